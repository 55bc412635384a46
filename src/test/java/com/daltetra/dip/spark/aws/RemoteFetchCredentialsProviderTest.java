/*
 * Starts Backend on the port of DKU_BACKEND_URL, then walks one Configuration through
 * RemoteFetchCredentialsProvider. It expects the configured session token first, backend
 * credentials when a refresh is forced, and errors for an unknown connection or missing settings.
 */
package com.daltetra.dip.spark.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import backend.Backend;
import com.amazonaws.auth.AWSSessionCredentials;

import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.junit.Test;

public class RemoteFetchCredentialsProviderTest {
	@Test
	public void servesConfiguredThenBackendCredentials() throws Exception {
		// The server takes its port from the same variable, so requests sent to DKU_BACKEND_URL
		// reach it.
		Backend.main(new String[] {"" + URI.create(System.getenv("DKU_BACKEND_URL")).getPort(), "src/test/resources/connections.json"});
		Configuration conf = new Configuration(false);
		conf.set("fs.s3a.access.key", "key");
		conf.set("fs.s3a.secret.key", "secret");
		conf.set("fs.s3a.session.token", "token");
		// Expiry is in epoch milliseconds, one hour (3600000 ms) ahead, so the configured
		// credentials are still current.
		conf.set("fs.s3a.session.expirationTime", "" + (System.currentTimeMillis() + 3600000));
		conf.set("fs.s3a.dku.connectionName", "s3-data");
		assertEquals("token", ((AWSSessionCredentials) provider(conf).getCredentials()).getSessionToken());
		// When the first refresh is forced, the test expects the backend's backendKey for s3-data
		// instead of the configured key.
		conf.set("fs.s3a.session.forceInitialRefresh", "true");
		AWSSessionCredentials fresh = (AWSSessionCredentials) provider(conf).getCredentials();
		assertEquals("backendKey", fresh.getAWSAccessKeyId());
		assertNotNull(fresh.getSessionToken());
		conf.set("fs.s3a.dku.connectionName", "unknown");
		// Backend answers 404 for a name missing from its connections file, which the provider is
		// expected to raise as a RuntimeException.
		assertThrows(RuntimeException.class, () -> provider(conf).getCredentials());
		conf.unset("fs.s3a.dku.connectionName");
		// Without a connection name, construction itself must fail, before any credentials are
		// requested.
		assertThrows(IllegalArgumentException.class, () -> provider(conf));
		conf.set("fs.s3a.dku.connectionName", "s3-data");
		conf.unset("fs.s3a.session.token");
		// A missing session token is likewise expected to fail at construction.
		assertThrows(IllegalArgumentException.class, () -> provider(conf));
	}

	private static RemoteFetchCredentialsProvider provider(Configuration conf) {
		return new RemoteFetchCredentialsProvider(URI.create("s3a://bucket"), conf);
	}
}

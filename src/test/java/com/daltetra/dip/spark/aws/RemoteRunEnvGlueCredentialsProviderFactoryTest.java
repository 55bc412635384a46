/*
 * Checks that the Glue credentials factory, given a default Configuration, returns session
 * credentials envKey, envSecret and envToken, so the test environment must supply those values.
 */
package com.daltetra.dip.spark.aws;

import static org.junit.Assert.assertEquals;

import com.amazonaws.auth.AWSSessionCredentials;

import org.apache.hadoop.conf.Configuration;
import org.junit.Test;

public class RemoteRunEnvGlueCredentialsProviderFactoryTest {
	@Test
	public void servesEnvDefCredentials() {
		AWSSessionCredentials creds = (AWSSessionCredentials) new RemoteRunEnvGlueCredentialsProviderFactory().buildAWSCredentialsProvider(new Configuration()).getCredentials();
		assertEquals("envKey", creds.getAWSAccessKeyId());
		assertEquals("envSecret", creds.getAWSSecretKey());
		assertEquals("envToken", creds.getSessionToken());
	}
}

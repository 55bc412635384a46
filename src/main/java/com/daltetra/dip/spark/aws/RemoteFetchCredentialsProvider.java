/*
 * Supplies AWS SDK credentials that start from Hadoop S3A configuration keys and are renewed by
 * calling a static refreshCredentials method, looked up by reflection, with the configured
 * connection name and project key. The constructor fills the shared cred holder and rejects
 * incomplete settings. Each getCredentials call checks the stored expiry and runs refresh first
 * when it is near, and refresh swaps in a whole new holder.
 */
package com.daltetra.dip.spark.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;

// This class is not multi-thread safe
public class RemoteFetchCredentialsProvider implements AWSCredentialsProvider {
	private static final Logger logger = Logger.getLogger("dku.aws.creds");
	/**
	 * Milliseconds, because it is compared with a difference of epoch-millisecond values: a
	 * refresh happens once less than 60 seconds remain.
	 */
	private static final int MIN_TOKEN_EXPIRY = 60000;
	private final String connectionName;
	private final String projectKey;
	public static class RawSerializableAWSCredential {
		public String accessKey;
		public String secretKey;
		public String sessionToken;
		public long expirationTime;

	}

	/**
	 * The current credentials; refresh replaces this object rather than editing it.
	 */
	private RawSerializableAWSCredential cred = new RawSerializableAWSCredential();

	public RemoteFetchCredentialsProvider(URI uri, Configuration conf) {
		cred.accessKey = conf.get("fs.s3a.access.key", null);// explicit credentials
		cred.secretKey = conf.get("fs.s3a.secret.key", null);
		cred.sessionToken = conf.get("fs.s3a.session.token", null);
		// A missing key gives 0, which getCredentials treats as never expiring; a non-numeric
		// value throws NumberFormatException.
		cred.expirationTime = Long.parseLong(conf.get("fs.s3a.session.expirationTime", "0"));
		if ("true".equals(conf.get("fs.s3a.session.forceInitialRefresh",null))) {
			// 1 ms after the epoch is long past, so the first getCredentials call sees a positive
			// expiry with far less than 60000 ms left and refreshes at once.
			cred.expirationTime = 1;
		}
		// All three values are required here, even though a later refresh may leave the session
		// token null.
		if(cred.accessKey == null || cred.secretKey == null || cred.sessionToken == null) {
			throw new IllegalArgumentException("Credentials not found");
		}
		connectionName = conf.get("fs.s3a.dku.connectionName", null);
		if (connectionName == null) {
			throw new IllegalArgumentException("Connection name not found");			
		}
		projectKey = conf.get("fs.s3a.dku.projectKey", "__DKU_ANY_PROJECT__");
	}


	@Override
	public AWSCredentials getCredentials() {
		// Example: expiry at now+30000 gives 30000 < 60000, so refresh runs; an expiry of 0 skips
		// the check entirely.
		if(cred.expirationTime > 0 && cred.expirationTime - System.currentTimeMillis() < MIN_TOKEN_EXPIRY) {
			refresh();
		}
		// The token can only be null after a refresh whose result had no sessionToken field.
		if (cred.sessionToken != null) {
			return new BasicSessionCredentials(cred.accessKey, cred.secretKey, cred.sessionToken);
		}
		return new BasicAWSCredentials(cred.accessKey, cred.secretKey);
	}


	@Override
	public void refresh() {
		logger.info("Refresh credentials");
		// Refresh token
		try {
			Class<?> cloudStorageConnectionClazz;
			try {
				// The loader of this class is tried first; the thread's context loader is the
				// fallback.
				cloudStorageConnectionClazz = getClass().getClassLoader().loadClass("com.daltetra.dip.connections.AbstractCloudStorageConnection");
			} catch (ClassNotFoundException e) {
				logger.warn("Class not found in hadoop's classloader");
				cloudStorageConnectionClazz = Thread.currentThread().getContextClassLoader().loadClass("com.daltetra.dip.connections.AbstractCloudStorageConnection"); 
			}
			Method refreshCredentialsMethod = cloudStorageConnectionClazz.getDeclaredMethod("refreshCredentials", String.class, String.class, boolean.class, boolean.class);
			// A null target means a static call; the result is cast to JsonObject.
			JsonObject creds = (JsonObject) refreshCredentialsMethod.invoke(null, connectionName, projectKey, false, false);
			// Fields missing from the result keep their defaults: no expirationTime leaves 0, so
			// no further refresh happens.
			cred = new RawSerializableAWSCredential();
			cred.accessKey = creds.get("accessKey").getAsString();
			cred.secretKey = creds.get("secretKey").getAsString();
			if (creds.has("sessionToken")) {
				cred.sessionToken = creds.get("sessionToken").getAsString();
			}
			if (creds.has("expirationTime")) {
				cred.expirationTime = creds.get("expirationTime").getAsLong();
			}
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			// Reflection failures are rethrown unchecked, because refresh cannot declare checked
			// exceptions.
			throw new RuntimeException("Can't access remote creds", e);
		}
	}

}

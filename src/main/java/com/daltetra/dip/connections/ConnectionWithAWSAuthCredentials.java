/*
 * Plain key, secret and session-token holder whose public fields Gson can fill from JSON.
 */
package com.daltetra.dip.connections;

public interface ConnectionWithAWSAuthCredentials {
	class SerializableAWSCredential {
		public String accessKey;
		public String secretKey;
		public String sessionToken;
	}
}

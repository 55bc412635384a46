/*
 * Shape that Gson maps the remote run env def JSON into, reaching the credential through
 * jobExecEnv.awsCredential.
 */
package com.daltetra.dip.remoterun;

import com.daltetra.dip.connections.ConnectionWithAWSAuthCredentials.SerializableAWSCredential;

public class RemoteRunEnvDef {
	public JobExecEnv jobExecEnv;

	public static class JobExecEnv {
		public SerializableAWSCredential awsCredential;
	}
}

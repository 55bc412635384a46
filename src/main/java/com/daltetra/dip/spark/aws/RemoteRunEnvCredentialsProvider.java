/*
 * Returns AWS credentials taken from the remote run environment definition, reading that
 * definition again on each call rather than caching it, so refresh has nothing to do.
 */
package com.daltetra.dip.spark.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.daltetra.dip.connections.ConnectionWithAWSAuthCredentials;
import com.daltetra.dip.remoterun.RemoteRunEnvDef;
import com.daltetra.dip.remoterun.RemoteRunEnvHelper;

public class RemoteRunEnvCredentialsProvider implements AWSCredentialsProvider {
	public RemoteRunEnvCredentialsProvider() {
	}

	@Override
	public AWSCredentials getCredentials() {
		RemoteRunEnvDef envDef = RemoteRunEnvHelper.getEnvDef();
		ConnectionWithAWSAuthCredentials.SerializableAWSCredential dssCred = envDef.jobExecEnv.awsCredential;
		// A session token yields temporary credentials; otherwise only the key pair is used.
		if (dssCred.sessionToken != null) {
			return new BasicSessionCredentials(dssCred.accessKey, dssCred.secretKey, dssCred.sessionToken);
		}
		return new BasicAWSCredentials(dssCred.accessKey, dssCred.secretKey);
	}

	@Override
	public void refresh() {
	}

}

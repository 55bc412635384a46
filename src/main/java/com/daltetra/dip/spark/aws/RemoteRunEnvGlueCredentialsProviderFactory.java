/*
 * Glue catalog credentials factory that ignores both the Hive and the Hadoop configuration and
 * returns a new remote-run-environment provider on each call, so credentials come only from the
 * environment definition.
 */
package com.daltetra.dip.spark.aws;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.glue.catalog.metastore.AWSCredentialsProviderFactory;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hive.conf.HiveConf;

public class RemoteRunEnvGlueCredentialsProviderFactory implements AWSCredentialsProviderFactory {

	public AWSCredentialsProvider buildAWSCredentialsProvider(HiveConf hiveConf) {
		return new RemoteRunEnvCredentialsProvider();
	}

	public AWSCredentialsProvider buildAWSCredentialsProvider(Configuration conf) {
		return new RemoteRunEnvCredentialsProvider();
	}

}

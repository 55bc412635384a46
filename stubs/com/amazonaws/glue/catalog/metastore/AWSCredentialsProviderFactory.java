// Stand-in for the interface of the AWS Glue Data Catalog client for Hive, which no registry serves.
package com.amazonaws.glue.catalog.metastore;

import com.amazonaws.auth.AWSCredentialsProvider;

import org.apache.hadoop.conf.Configuration;

public interface AWSCredentialsProviderFactory {
	AWSCredentialsProvider buildAWSCredentialsProvider(Configuration conf);
}

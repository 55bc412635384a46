/*
 * Loads the credentials provider factory class named by the first argument through a Hadoop
 * Configuration, builds a provider from that configuration and prints the access key id it yields.
 */
import com.amazonaws.glue.catalog.metastore.AWSCredentialsProviderFactory;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.util.ReflectionUtils;

public class GlueClientExample {
	public static void main(String[] args) {
		Configuration conf = new Configuration();
		conf.set("aws.catalog.credentials.provider.factory.class", args[0]);
		// ReflectionUtils.newInstance also passes conf to the new factory if it implements
		// Configurable.
		AWSCredentialsProviderFactory factory = ReflectionUtils.newInstance(
				conf.getClass("aws.catalog.credentials.provider.factory.class", null, AWSCredentialsProviderFactory.class), conf);
		System.out.println(factory.buildAWSCredentialsProvider(conf).getCredentials().getAWSAccessKeyId());
	}
}

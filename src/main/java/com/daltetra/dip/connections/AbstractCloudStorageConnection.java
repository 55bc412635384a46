/*
 * Asks the backend at DKU_BACKEND_URL to refresh credentials for one connection and project, and
 * returns the JSON object it replies with.
 */
package com.daltetra.dip.connections;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;

public abstract class AbstractCloudStorageConnection {
	public static JsonObject refreshCredentials(String connectionName, String projectKey, boolean flag1, boolean flag2) throws IOException {
		// Both names are URL-encoded so spaces or ampersands cannot break the query, while the
		// flags go in as literal true or false.
		URL url = new URL(System.getenv("DKU_BACKEND_URL") + "/connections/refresh-credentials?connectionName=" + URLEncoder.encode(connectionName, "UTF-8")
				+ "&projectKey=" + URLEncoder.encode(projectKey, "UTF-8") + "&flag1=" + flag1 + "&flag2=" + flag2);
		// On an HTTP error such as 404, openStream throws an IOException instead of returning a
		// body; the reader is closed either way.
		try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
			return new JsonParser().parse(reader).getAsJsonObject();
		}
	}
}

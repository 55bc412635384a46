/*
 * Parses the JSON file named by DKU_REMOTE_RUN_ENV_DEF into a RemoteRunEnvDef on first use and
 * returns that cached object afterwards.
 */
package com.daltetra.dip.remoterun;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class RemoteRunEnvHelper {
	private static RemoteRunEnvDef envDef;

	/**
	 * Synchronized so that concurrent first calls parse the file once; a failed read leaves envDef
	 * null, so a later call tries again.
	 */
	public static synchronized RemoteRunEnvDef getEnvDef() {
		if (envDef == null) {
			String path = System.getenv("DKU_REMOTE_RUN_ENV_DEF");
			try (Reader reader = new FileReader(path)) {
				envDef = new Gson().fromJson(reader, RemoteRunEnvDef.class);
			} catch (IOException e) {
				throw new RuntimeException("Can't read remote run env def " + path, e);
			}
		}
		return envDef;
	}
}

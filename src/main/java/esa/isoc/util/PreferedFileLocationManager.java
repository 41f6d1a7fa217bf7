package esa.isoc.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A method to store file locations, folders... in the preference
 * API of java.
 */
public class PreferedFileLocationManager {

	private String pathName;

	public PreferedFileLocationManager(String categoryPrefix) {
		pathName = categoryPrefix;
	}

	public void store(String key, File path) throws IOException {
		Preferences node = Preferences.userRoot().node(pathName);
		// The canonical path resolves relative paths and ".." so a stored location does not depend
		// on the working directory.
		node.put(key, path.getCanonicalPath());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			// don't care, just try
		}
	}

	public File get(String key, File defaultPath) {
		try {
			// nodeExists is checked first so that a lookup does not create an empty preference
			// node.
			if (Preferences.userRoot().nodeExists(pathName)) {
				Preferences node = Preferences.userRoot().node(pathName);
				if (Arrays.asList(node.keys()).contains(key)) {
					String s = node.get(key, null);
					if (s != null) {
						File f = new File(s);
						// A stored path that no longer exists falls back to the default.
						if (f.exists()) {
							return f;
						}
					}
				}
			}
		} catch (BackingStoreException e) {
			// does not exists or any other problem... do nothing, just return default
		}
		return defaultPath;
	}
}

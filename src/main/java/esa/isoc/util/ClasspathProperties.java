package esa.isoc.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class for loading static properties from the classpath. The constructor
 * finds the absolute path of the properties file.
 * 
 * This class will sometimes throw exceptions at load time and sometimes will return
 * null values, so be careful.
 */
public class ClasspathProperties {

	private Properties properties;

	private String path;

	/**
	 * Raw map from filename to instance, created lazily; access is not synchronized, so concurrent
	 * first calls may build two instances.
	 */
	private static Map instances;

	/**
	 * Get an instance of ClasspathProperties; no more than one instance per properties
	 * filename will be created.
	 * 
	 * @param filename
	 *            Name of the properties file.
	 * @return A ClasspathProperties instance for use of reading the contents of the
	 *         properties.
	 */
	public static ClasspathProperties getInstance(String filename) {
		if(instances == null)
			instances = new HashMap();

		// A repeated filename returns the cached instance, so the file is read only once per
		// process.
		if(instances.containsKey(filename))
			return (ClasspathProperties) instances.get(filename);

		instances.put(filename, new ClasspathProperties(filename));
		return (ClasspathProperties) instances.get(filename);
	}

	/**
	 * Constructor. Load the properties from the classpath, find the full path of the file and
	 * keep that in property path.
	 * 
	 * @param filename
	 *            File with properties.
	 */
	private ClasspathProperties(String filename) {

	     // The leading slash makes the name absolute from the classpath root rather than relative
	     // to this class's package.
	     InputStream pIn = getClass().getResourceAsStream("/" + filename);
		if(pIn == null) {
			// Prints the classpath to standard output to help diagnose the missing resource before
			// failing.
			System.out.println(System.getProperty("java.class.path"));
			throw new RuntimeException("Could not find '" + filename
					+ "' in classpath.");
		}

	    // getPath returns a URL path, so spaces and other special characters stay percent-encoded.
	    path = getClass().getResource("/" + filename).getPath();
		
		properties = new Properties();
		try (InputStream in = pIn) {
			properties.load(in);
		} catch (IOException e) {
			throw new RuntimeException("Failed to load properties from "
					+ getPath());
		}
	}

	/**
	 * Default constructor for subclasses. If you use this constructor then you should
	 * also have a properties file in the same location as the one that would be used
	 * in a release.
	 */
	protected ClasspathProperties() {
	}

	/**
	 * Get a string property value.
	 * 
	 * @param key
	 *            Name of the property.
	 * @return Value of the property, or null if not found.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Get a string property value.
	 * 
	 * @param key
	 *            Name of the property.
	 * @param defaultValue
	 *            The default value to use if key was not found.
	 * @return Value of the property, or the default value if not found.
	 */
	public String getProperty(String key, String defaultValue) {

		return properties.getProperty(key, defaultValue);
	}

	
	/**
	 * Returns the live Properties object, so changes by callers are seen by every user of this
	 * instance.
	 */
	public java.util.Properties getProperties(){
		return properties;
	}
	
	/**
	 * Find the path of the properties file.
	 * 
	 * @return Full path to the properties file.
	 */
	public String getPath() {
		return path;
	}
}

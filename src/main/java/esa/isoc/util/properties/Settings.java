/*
 * Lazily created singleton holding the application's configuration as a Properties object.
 * Construction sets the JVM default time zone to GMT and loads built-in defaults from Defaults. It
 * then overlays a file named by the Properties system property, or core.properties from the
 * classpath. Several old system properties are only reported, never applied. Callers read typed
 * values through the getters and may call check() to require the mandatory keys. isValid() reports
 * whether loading and checking succeeded. reset() discards the instance and builds a new one,
 * rereading the file.
 */
package esa.isoc.util.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to access static configuration variables stored in a standard Java
 * properties file.
 */
public class Settings implements Defaults {
    /**
     * Classpath resource used when the Properties system property is absent; it only matters if
     * changed before the instance is first built.
     */
    public static String PROP_FILE_NAME = "core.properties";

    private static Settings instance = null;

    private static Log log = LogFactory.getLog(Settings.class.getName());

    private String propertiesFilename = null;

    private boolean isValid = false;

    private Properties props;

    /**
     * Both time-zone settings are global to the JVM, so they affect all code running in it, not
     * only this object.
     */
    private Settings() {
        // Make sure the whole application works with the same Timezone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        System.setProperty("user.timezone", "GMT");

        initProps();
        log.debug("Default timezone: " + TimeZone.getDefault().getDisplayName());
    }

    /**
     * Code that kept a reference to the old instance keeps the old Properties after this.
     */
    public static void reset(){
        instance = null;
        getInstance();
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static final synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }

        return instance;
    }

    /**
     * Only clears the flag; if failure came before props was created, props stays null and the
     * getters throw NullPointerException.
     */
    private void handleError() {
        isValid = false;
    }

    private void initProps() {
        try {
            // read ini properties
            InputStream pIn;

            // A missing file throws RuntimeException, which none of the catches below match. It
            // propagates out of getInstance and leaves instance null, so the next call tries
            // again.
            if (System.getProperty("Properties") != null) {
                // specified on command line
                String filename = System.getProperty("Properties");

                File file = new File(filename);

                if (file.exists() == false) {
                    log.debug("Could not find file " + filename + " on classpath:\n" + System.getProperty("java.class.path"));
                    throw new RuntimeException("Could not find properties file: " + filename);
                }

                pIn = new FileInputStream(file);
                propertiesFilename = filename;

                if (log.isInfoEnabled())
                    log.info("Using properties file specified on command line: " + filename);
            } else {
                // default properties
                pIn = this.getClass().getResourceAsStream("/" + PROP_FILE_NAME);

                if (pIn == null) {
                    log.debug("Could not find default file " + PROP_FILE_NAME + " on classpath:\n" + System.getProperty("java.class.path"));
                    throw new RuntimeException("Could not find " + PROP_FILE_NAME + " in classpath.");
                } else {
                    // Takes the path part of the resource URL, which for a resource inside a jar
                    // is not a plain file path.
                    propertiesFilename = getClass().getResource("/" + PROP_FILE_NAME).getFile();
                }
            }

            try {
                log.info("Using properties file: " + propertiesFilename);

                // Defaults go in before load so that entries in the file replace them.
                props = new Properties();

                // First we need to set the defaults
                for (int i = 0; i < DEFAULT_PROPERTIES.length; i++)
                    props.setProperty(DEFAULT_PROPERTIES[i][0], DEFAULT_PROPERTIES[i][1]);

                // overwrite with properties in ini file
                props.load(pIn);

                // obsolete system property overrides are ignored, only reported
                if (System.getProperty("dbUser") != null) {
                    // Only dbUser is tested, but both the user and password overrides are
                    // reported.
                    warnObsoletePropertyOverride("db.daemonUser", "dbUser");
                    warnObsoletePropertyOverride("db.daemonPass", "dbPass");
                }

                if (System.getProperty("database") != null) {
                    warnObsoletePropertyOverride("db.sid", "database");
                }

                if (System.getProperty("host") != null) {
                    warnObsoletePropertyOverride("db.host", "host");
                }

                if (System.getProperty("filerepos") != null) {
                    warnObsoletePropertyOverride("dir.basedir", "filerepos");
                }

                if (System.getProperty("scripts") != null) {
                    warnObsoletePropertyOverride("import.scriptDir", "scripts");
                } else {
                    // Makes the script directory absolute as working dir + separator + value +
                    // separator; for example, /home/app with "scripts" gives /home/app/scripts/.
                    String root = System.getProperty("user.dir");
                    String fileSeperator = System.getProperty("file.separator");
                    String scrpt = props.getProperty("import.scriptDir");

                    props.setProperty("import.scriptDir",root + fileSeperator + scrpt + fileSeperator);
                }

                if( System.getProperty("deltaCatalogue") != null)
                    warnObsoletePropertyOverride("isocx.omc.catalogueFilename", "deltaCatalogue");

                if( System.getProperty("omcPsCmd") != null )
                    warnObsoletePropertyOverride("isocx.omc.psCommand", "omcPsCmd");

                // override for PosCheck
                if (System.getProperty("DnoPosCheck") != null)
                    warnObsoletePropertyOverride("SuppressPOSCheck", "DnoPosCheck");

                isValid = true;
            } finally {
                // Closes the stream whether or not load succeeded.
                pIn.close();
            }
        } catch (FileNotFoundException e) {
            log.error(e.getMessage(), e);
            handleError();
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            handleError();
        } catch (NumberFormatException e) {
            log.error(e.getMessage(), e);
            handleError();
        }
    }

    public String getProperty(String key, String def) {
        String tmp = getProperty(key);
        // def is returned only when the key is absent, not when its value is empty.
        return tmp != null ? tmp : def;
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    public Properties getProperties() {
        return props;
    }

    public void putProperty(String key, String value){
        props.put(key, value);
    }

    public String getPropertiesFilename() {
        return propertiesFilename;
    }

    public int getInt(String key) {
        try {
            // A missing key also ends here, since Integer.parseInt(null) throws
            // NumberFormatException; the exception is logged and rethrown.
            return Integer.parseInt(props.getProperty(key));
        } catch (NumberFormatException e) {
            log.error("NumberFormatException reading value of property " + key + " as int.", e);
            throw e;
        }
    }

    public boolean getBool(String key) {
        try {
            // Only a case-insensitive "true" gives true; any other text or a missing key gives
            // false.
            return Boolean.valueOf(props.getProperty(key)).booleanValue();
        } catch (NumberFormatException e) {
            log.error("NumberFormatException reading value of property " + key + " as boolean.", e);
            throw e;
        }
    }

    public double getDouble(String key) {
        try {
            // A missing key gives NullPointerException from Double.parseDouble, which this catch
            // does not handle.
            return Double.parseDouble(props.getProperty(key));
        } catch (NumberFormatException e) {
            log.error("NumberFormatException reading value of property " + key + " as double.", e);
            throw e;
        }
    }

    /**
     * Gets a directory name relative to the basedir.
     *
     * @param key the property name, or "dir....."
     * @return the base directory followed by the value of the property
     */
    public String getDirectory(String key) {
        // Plain concatenation with no separator added; for example, /isoc/data and /OMC give
        // /isoc/data/OMC. A missing property shows up as the text "null".
        String bd = props.getProperty("dir.basedir");
        return bd + props.getProperty(key);
    }

    /**
     * Return path containing the scripts.
     * @return the script location (default userdir/scripts/)
     */
    public String getScriptPath(){
        return props.getProperty("import.scriptDir");
    }

    public boolean exists(String key) {
        return props.getProperty(key) != null;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Prefix match over every key, defaults included, in the unsorted order of the Properties
     * enumeration; returns null, not an empty array, when nothing matches.
     */
    public String[] list(String keyPart) {
        Vector tmp = new Vector();

        Enumeration e = props.propertyNames();

        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();

            if (key.startsWith(keyPart)) {
                tmp.addElement(key);
            }
        }

        if (tmp.size() == 0) {
            return null;
        }

        String[] a = new String[tmp.size()];

        for (int i = 0; i < a.length; i++) {
            a[i] = (String) tmp.elementAt(i);
        }

        return a;
    }

    /**
     * Looks through the file and checks if all mandatory
     * properties have set. Throws exception if not.
     */
    public void check() {
        // Prints and collects each absent key. It throws whenever isValid is false afterwards,
        // including when loading had already failed, in which case the message lists no keys. One
        // missing key reads "property: key"; more read "properties:" followed by one key per line.
        StringBuffer missing = new StringBuffer();

        int count = 0;

        for (int i = 0; i < MANDATORY_PROPERTIES.length; i++) {
            String key = MANDATORY_PROPERTIES[i][0];
            if (!exists(key)) {
                isValid = false;
                System.out.println("Missing " + key + "\n");
                missing.append( key + "\n");
                count++;
            }
        }

        if (!isValid)
            throw new RuntimeException("Missing propert" + ((count == 1)?"y: ":"ies:\n") + missing.toString());
    }

    /**
     * Fills placeholders {0} to {4} with quoteReplacement, so $ and \ in values stay literal.
     * Values of keys ending in Pass are masked as ***. When the override equals the file's value
     * it logs a warning, otherwise an error. The override value is never stored in props.
     */
    private void warnObsoletePropertyOverride(String key, String overrideKey)
    {
        String value = getProperty(key);
        String overrideValue = System.getProperty(overrideKey);
        // password values are not written to the log
        boolean secret = key.endsWith("Pass");
        String message = "Property override blocked: property {0}={1}, the override from {2}={3} is ignored - adapt value for {0} in the properties file '{4}' instead!";
        message = message.replaceAll("\\{0\\}", Matcher.quoteReplacement(key))
                .replaceAll("\\{1\\}",  (value == null) ?"[null]" : secret ? "***" : Matcher.quoteReplacement(value))
                .replaceAll("\\{2\\}", Matcher.quoteReplacement(overrideKey))
                .replaceAll("\\{3\\}", (overrideValue == null) ? "[null]" : secret ? "***" : Matcher.quoteReplacement(overrideValue))
                .replaceAll("\\{4\\}", Matcher.quoteReplacement(propertiesFilename));

        if( overrideValue != null && overrideValue.equals(value) )
            log.warn(message);
        else
            log.error(message);
    }
}

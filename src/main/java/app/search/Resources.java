package app.search;

import java.util.Hashtable;

import ketabche.romankhoneh;

/**
 * The application's texts (resource /texts.txt) and its properties: values set while it runs,
 * else the MIDlet's own (JAD) properties.
 */
public class Resources {

	private static Resources instance;

	private PropertyFile texts = new PropertyFile();
	private Hashtable properties = new Hashtable();

	public static synchronized Resources getInstance() {
		if (instance == null) {
			instance = new Resources();
			try {
				// A missing or unreadable texts file is only logged, so the instance is still made
				// and kept.
				instance.texts.load(Resources.class.getResourceAsStream("/texts.txt"), "UTF-8");
			} catch (Exception e) {
				Logger.logError("Resources", "texts not found", e);
			}
		}
		return instance;
	}

	public String getText(String key) {
		return texts.getProperty(key);
	}

	public String getProperty(String key) {
		String value = (String) properties.get(key);
		// Values set with setProperty win over the MIDlet's own; before the MIDlet instance
		// exists, only values set here are found.
		if (value == null && romankhoneh.instance != null) {
			value = romankhoneh.instance.getAppProperty(key);
		}
		return value;
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}
}

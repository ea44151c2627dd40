package jalvovex;

import java.util.Hashtable;

import unnamed.BaseView;
import unnamed.TextUtil;
import unnamed.CacheStore;
import unnamed.ApiClient;

public final class AppConfig
{
	//-----------------------------------------------------------------------------------
	// Public constants
	//-----------------------------------------------------------------------------------
	public static String		getAppName() {
		return "Vextor JalvoVex (2.0.3)";
	}
	public static String		getResourcePath() {
		return "/d.res";
	}
	//-----------------------------------------------------------------------------------
	// Private members
	//-----------------------------------------------------------------------------------
	private static final String[]	emptyArgs = new String[0];
	private Hashtable		strings = null;
	//
	private static AppConfig	instance = null;
	// Reference to the MIDlet - used for platformRequest approaches
	public static JalvoVex			midlet = null;

	/**
	 * Constructor
	 */
	private AppConfig() {
		CacheStore.setDbName("cleanbolddb");
		ApiClient	client = ApiClient.init("http://m.mobileapp.example/m/",
			BaseView.getCurrentView());
		client.setAppInfo("JalvoVex", "2.0.3");
		// Initialize the routes
		client.addRoutes(emptyArgs);
		// Initialize the strings
		strings = new Hashtable();
	}

	/**
	 * The application instance - singleton
	 */
	public static AppConfig	getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
	/**
	 * Get a locale string for the given key in the application
	 * for the current locale
	 */
	public final String localize(String key) {
		if (strings.containsKey(key)) {
			return BaseView.passThrough((String) strings.get(key));
		}
		// Try a check with ':'
		String[] parts = TextUtil.split(key, ":");
		if (parts != null && strings.containsKey(parts[0])) {
			String	v = (String) strings.get(parts[0]);
			for (int i = 1; i < parts.length; i++) {
				v += ":" + parts[i];
			}
			return BaseView.passThrough(v);
		}
    	return BaseView.passThrough(key);
	}
}

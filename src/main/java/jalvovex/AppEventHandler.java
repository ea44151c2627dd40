package jalvovex;

import unnamed.ViewListener;
import unnamed.WidgetKey;
import unnamed.ResponseData;

public final class AppEventHandler implements ViewListener
{
	// Process loading the data result
	public final boolean applyNotifyParams(ResponseData result) {
		return false;
	}
	// Process a notice event
	public final boolean openView(String type, ResponseData data) {
		return false;
	}
	/**
	 * Process the event from the view
	 */
	public final boolean applyOptions(String tag, WidgetKey[] data) {
		for (int i = 0; i < data.length; i++) {
			System.err.println("JalvoVex: "+data[i].getKey() + "," + data[i].getValue());
			if (data[i].getKey().equalsIgnoreCase("downloadurl")) {
				AppConfig.midlet.openPlatformUrl(data[i].getValue());
			} else if (data[i].getKey().equalsIgnoreCase("sys_tos")) {
				AppConfig.midlet.showTermsIfNeeded();
			}
		}
		return false;
	}
	/**
	 * Gets a localized string to be shown to the user
	 * by views - based on the current locale
	 */
	public final String translate(String key) {
		return AppConfig.getInstance().localize(key);
	}

}

package unnamed;

/**
 * Menu item that loads a feed url, the upgrade feed, or
 * notifies the listener with its title.
 */
public final class TitledMenuItem extends BaseView
{
	private String		title = null;
	private String		url = null;
	private Request	feed = null;
	
	public final String getTitle() {
		return title;
	}
	/**
	 * Menu item for a feed url
	 */
	public TitledMenuItem(String title, String url) {
		this.title = title;
		this.url = url;
	}
	/**
	 * Upgrade menu item - special case feed
	 */
	public TitledMenuItem(String title, int mode) {
		this.feed = ApiClient.getInstance().newUpgradeRequest();
		this.title = title;
	}
	// Loads the screen
	protected final void buildScreen(Pane vg) {
		if (feed != null) {
			ApiClient.getInstance().fetchWithDialog(feed, "loading...");
		} else if (url != null) {
			ApiClient.getInstance().fetchWithDialog(
				ApiClient.getInstance().newRequest(url, null), "loading...");
		} else {
			ApiClient.getInstance().getListener().applyOptions(title, (feed == null)? null : feed.params);
		}
	}
	public final String getKind() {
		return "any";
	}
}

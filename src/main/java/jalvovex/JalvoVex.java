package jalvovex;

import javax.microedition.midlet.MIDlet;

import unnamed.TitledMenuItem;
import unnamed.BaseView;
import unnamed.HtmlView;
import unnamed.FormPage;
import unnamed.IconMenu;
import unnamed.MailBoxes;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Animator;
import unnamed.Event;
import unnamed.ActionListener;
import unnamed.Platform;
import unnamed.CacheStore;

/**
 * Main MIDlet of the application
 */
public class JalvoVex extends MIDlet implements ActionListener
{
	// Has the MIDlet been started?
	private boolean started = false;
	// Application Event Handler
	private AppEventHandler		eventHandler = null;
	// Top level menu listing
	private final BaseView[]	menuItems;
	// Icon paths for the menu items
	private final String[]	iconPaths;
	// General use - Exit command
	private static final Command	exitCommand = new Command("Exit", 1);

	/**
	 * MIDlet constructor
	 */
	public JalvoVex() {
		// Entries 0, 2 and 3 are filled in when the app is started
		menuItems = new BaseView[] {
			null,
			new TitledMenuItem("Live Matches", "cric/matches/"),
			null,
			null,
			FormPage.create("Feedback",
				"[{'name':'name','type':'text','l':'Name','c':'user','w':40,'csz':3},{'name':'email','type':'text','l':'email','c':'email','t':1,'w':40,'csz':8},{'name':'desc','type':'text','l':'desc','r':5,'w':40,'csz':10},{'name':'type','type':'combo','l':'type','w':40,'v':['General comment','Report a problem','Requesting feature']}]",
				"feedback"),
			new HtmlView("Help", "file:///help.html"),
		};
		
		iconPaths = new String[] {	"/news.png",
									"/cric.png",
									"/themes.png",
									"/download.png",
									"/comment.png",
									"/help.png"
							};
	}

	protected void startApp()
	{
		Platform.init();
		try {
			// Attach the splash animation to this MIDlet
			Animator.attach(this);
			// Ignore repeated start calls
			if (started) {
				return;
			}
			// Mark the midlet as started - so that multiple instances are not started
			started = true;
			// Create the event handler - required to get notified from the widgets
			eventHandler = new AppEventHandler();
			// Application configuration object, must be initialized once
			AppConfig.getInstance();
			BaseView.init(eventHandler, AppConfig.getResourcePath(), "theme");
			// Initialize the midlet to be used by AppConfig - whenever required
			AppConfig.midlet = this;
			// Menu items that need the initialized views
			MailBoxes feeds = MailBoxes.getInstance();
			feeds.setTitle(AppConfig.getInstance().localize("News Feeds"));
			menuItems[0] = feeds;
			menuItems[2] = FormPage.create("Themes",
				new StringBuffer("[{'name':'theme', 'type': 'radio','l':'Select theme color:', 'c':'theme', 'v':")
						.append(BaseView.getThemeNames()).append("}]")
						.toString(),
				null);
			menuItems[3] = new TitledMenuItem("Upgrade", 1001);
			// Show the top level menu
			BaseView.setMainMenu(new IconMenu(AppConfig.getAppName(), menuItems, iconPaths));
			// Hand the startup task to the animator
			Animator.getInstance().setOnFinish(new StartupTask(this));
		} catch (Throwable t) {
			t.printStackTrace();
			Dialog.show("Exception", t.getMessage(), "OK", null);
			return;
		}
	}
	
	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {
		CacheStore.getInstance().close();
	}

	final void showTermsIfNeeded() {
		// Check if the terms need to be shown
		CacheStore cs = CacheStore.getInstance();
		String tnc_shown = cs.getValue("sys_tos");
		if (tnc_shown != null && Integer.parseInt(tnc_shown) != 0) {
			BaseView.getCurrentView().showWithBack(exitCommand, this);
		} else {
			FormPage f = FormPage.create("Terms of Service",
					"[{'name':'lbl1','type':'label','l':'By downloading and using this software and service, you agree to the terms and conditions of JalvoVex (Please refer to http://www.vextor.example/tos for details)','r':4},"
					+"{'name':'sys_tos','type':'combo','v':['No','Yes'],'l':'I agree','d':0,'c':'sys_tos'}]",
				null);
		
			f.showWithBack(exitCommand, this);
		}
	}
		
	// Handle a command from the right soft key
	public final void onCommand(Event evt) {
		Command	cmd = evt.getCommand();
		switch (cmd.getId()) {
		case 1: {
			if (Dialog.show("Confirmation", "Are you sure, you want to exit ?", "Yes", "No")) {
				destroyApp(true);
				notifyDestroyed();
			}
			break;
		}
		}
	}

	/**
	 * Launches a url through the platform and then exits the MIDlet.
	 * Shows an error dialog if the request fails.
	 */
	public final void openPlatformUrl(String url) {
		try {
			pauseApp();
			notifyPaused();
			boolean platformCall = platformRequest(url);
			System.err.println("Call to platform:" + platformCall);
			destroyApp(true);
			notifyDestroyed();
		} catch (Exception e) {
			System.out.println(e);
			Dialog.show("Exception", e.getMessage(), "OK", null);
			return;
		}
	}
}

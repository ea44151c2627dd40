package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task that does this stuff
 *  1. Field where the user can type, list of results,
 *     and a live suggestions checkbox
 *  2. When the live suggestions is not checked, when activated, reads the
 *     current value and displays results for the same
 *  3. When the live suggestions is checked, updates as the entry changes
 *     if it has a valid value
 * As the [prefix+value] results change, it would update the page
 * It also remembers the checkbox state in the preferences
 */
public final class LiveSuggestions extends TimerTask
	implements Callback, ActionListener, ChangeListener
{
	private TextChoice		searchField = null;
	private ArrowPart	liveSuggestions = null;
	private Checkbox		liveCheck = null;
	private StringList	resultGroup = new StringList();
	private  long	lastInputTime = System.currentTimeMillis();
	private boolean		queryDirty = false;
	private String		urlPrefix = null;
	
	private String		currentQuery = "";
	private Pane		vg = null;
	private Timer		timer = null;
	
	private boolean		isLiveSuggestActive = false;
	
	/**
	 * Initialize live suggestions panes
	 * @param vg2 pane to draw this to
	 * @param text the title of the pane
	 * @param field the label of the suggestion field
	 * @param urlPrefix the url prefix
	 * @param type text field type
	 */
	public LiveSuggestions(Pane vg2, String text, String field, String urlPrefix, int type) {
		this.urlPrefix = urlPrefix;
		
		searchField = new TextChoice(field, type);
		searchField.setValueListener(this);
		
		liveSuggestions = new ArrowPart(resultGroup);
		
		String val = CacheStore.getInstance().getValue("live");
		int		islive = 0;
		if (val != null) {
			islive = Integer.parseInt(val);
		}
		isLiveSuggestActive = islive != 0;
		
		Group	g = new Group(new Layout(2));
		g.add(new Label(text));
		liveCheck = new Checkbox("live suggestions");
		liveCheck.setChecked(isLiveSuggestActive);
		liveCheck.setActionListener(this);
		liveSuggestions.setActionListener(this);
		
		g.add(searchField);
		g.add(liveCheck);
		g.add(liveSuggestions);
		g.setFocusable(true);
		vg2.add(g);
		vg = vg2;
		timer = new Timer();
		timer.schedule(this, 0, 1000);
	}

	/**
	 * Returns the search field choice bar
	 */
	public final TextChoice getSearchField() {
		if (isLiveSuggestActive && liveSuggestions.getSelected() != null) {
			setQuery(liveSuggestions.getSelected().toString());
		}
		return searchField;
	}
	
	// Set the query
	private void setQuery(String q) {
		currentQuery = q;
		searchField.setText(q);
	}
	// Callback to process the suggestions
	public final void onEvent(ResponseData evt) {
		queryDirty = false;
		try {
			String vals[] = evt.getValues("result");
			resultGroup = new StringList(vals);
			liveSuggestions.setItems(resultGroup);
		} catch (Exception e) {
		}
		vg.refresh();
	}
	/**
	 * Callback from the choice box when the user does
	 * something with it
	 */
	public final void onInput(int action, int index) {
		lastInputTime = System.currentTimeMillis();
	}
	/**
	 * Runs periodically every second
	 */
	public final void run() {
		if (!isLiveSuggestActive)
			return;
		
		String v = null;
		if ((v = searchField.getText()) != null && v.trim().length()!= 0) {
			v = v.trim();
			if (!v.equalsIgnoreCase(currentQuery)
				&& ((System.currentTimeMillis() - 1000) > lastInputTime)
				&& !queryDirty) {
				System.err.println("May be time to update:"+v);
				queryDirty = true;
				ApiClient.getInstance().fetchWithCallback(
					ApiClient.getInstance().newRequest(urlPrefix + v, null), this);
				currentQuery = v;
			}
		}
	}

	/**
	 * Callback to process action
	 */
	public final void onCommand(Event evt) {
		if (liveCheck.isChecked() != isLiveSuggestActive) {
			isLiveSuggestActive = liveCheck.isChecked();
			String val = Integer.toString(isLiveSuggestActive ? 1 : 0);
			CacheStore.getInstance().putValue("live", val);
			System.err.println("  [Save] live = " + val);
		} else {
			if (liveSuggestions.getSelected() != null) {
				setQuery(liveSuggestions.getSelected().toString());
			}
		}
	}
}

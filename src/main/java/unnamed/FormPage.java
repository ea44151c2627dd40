/*
 * Turns a JSON array of widget descriptions into an input form. buildScreen adds one control per
 * entry to the pane and records three parallel lists: the value-bearing object, a WidgetKey
 * holding the entry's name and cache key, and a minimum length. FormSubmitAction later reads the
 * first two through the static accessors; it receives the third directly. Several entry types
 * pre-fill their value from CacheStore, using the key in "c", which takes the place of the default
 * in "d". Entries that fail to parse are logged and skipped, so the rest of the form still builds.
 */
package unnamed;

import java.util.Vector;

public final class FormPage extends BaseView {

    /**
     * widgets and widgetNames stay index-aligned: element i of each describes the same form entry,
     * and cspan in buildScreen follows the same order.
     */
    private Vector widgets;
    private Vector widgetNames;

    /**
     * title and uri are package-visible because FormSubmitAction reads them directly. A null uri
     * makes submit hand the values to a listener instead of sending a request.
     */
    String title = null;
    private JsonArray source = null;
    String uri = null;

    public final String getTitle() {
        return title;
    }

    /**
     * Returns null when the text is not a valid JSON array, so callers must check for null before
     * showing the page.
     */
    public static FormPage create(String title, String json, String uri) {
        JsonArray jarr = null;
        try {
            jarr = new JsonArray(json);
        } catch (JsonException e) {
            System.err.println("Json Exception:" + jarr + " ==>" + e);
            return null;
        }
        return new FormPage(title, jarr, uri);
    }

    private FormPage(String title, JsonArray source, String uri) {
        this.widgets = null;
        this.widgetNames = null;
        this.title = null;
        this.source = null;
        this.uri = null;
        this.title = title;
        this.source = source;
        this.uri = uri;
    }

    protected final void buildScreen(Pane container) {
        container.setLayout(new Layout(2));
        JsonArray jarr = source;
        Pane pane = container;
        if (jarr != null) {
            FormPage that = this;
            this.widgets = new Vector();
            this.widgetNames = new Vector();
            Vector cspan = new Vector();
            // Each entry is handled inside its own try block, so a malformed entry only loses that
            // entry.
            for (int i = 0; i < jarr.length(); i++) {
                
                try {
                    JsonObject jo;
                    Object o;
                    // Entries that are not objects are turned into a JsonException, so they are
                    // logged and skipped like any other malformed entry.
                    if (!((o = jarr.get(i)) instanceof JsonObject)) {
                        throw new JsonException((new StringBuffer()).append("JSONArray[").append(i).append("] is not a JSONObject.").toString());
                    }
                    jo = (JsonObject) o;

                    String id = jo.getString("name");
                    String type = jo.getString("type");
					// The "c" value is stored as the WidgetKey value; on submit, the entered text
					// is saved back to the cache under this key.
					String cls = jo.optString("c", "");
					
                    // Labels are display-only. They go into the pane but not into widgets, so they
                    // take no part in submission.
                    if (type.equalsIgnoreCase("label")) {
                        JsonObject jo1 = jo;
                        Pane pane1 = pane;
                        int r = jo1.optInt("r", 1);
                        String l = jo1.getString("l");
                        // A single row gives a plain Label. More rows give a read-only,
                        // borderless, unfocusable text field of r rows and w columns.
                        if (r == 1) {
							pane1.add(new Label(l));
						} 
                        else {
                            int w = jo1.optInt("w", 40);
                            TextField _tf;
                            (_tf = new TextField(l, r, w)).setEditable(false);
							_tf.setBordered(false);
							_tf.setFillWidth(true);
							_tf.setFocusable(false);
                            pane1.add(_tf);
                        }

                    }
                    else if (type.equalsIgnoreCase("text")) {
                        Vector vector = that.widgets;
                        JsonObject jo1 = jo;
                        Pane pane1 = pane;
                        String l = jo1.optString("l", "");
                        String d = jo1.optString("d", "");
                        String c = jo1.optString("c", "");
                        String lang = jo1.optStringValue("lang");
                        int w = jo1.optInt("w", 40);
						int lw = jo1.optInt("lw", 40);
                        int r = jo1.optInt("r", 1);
						int t = jo1.optInt("t", 0);
						// Setting crd to 1 makes the field read-only, through tao below; any other
						// value leaves it editable.
						int crd = jo1.optInt("crd", 0);
						
						String x = d;
                        
						// set defaults from cache
						String tCache;
                        // A cached value replaces the default from "d" only when the entry names a
                        // cache key and the cache holds a value for it.
                        if (c.length() > 0 && (tCache = CacheStore.getInstance().getValue(c)) != null)
							x = (String) tCache;
                        
						boolean tao = (crd != 1);
                        Object _tmp;
                        // A non-empty "lang" selects a ValueWidget, which adds its own controls to
                        // the pane. The ValueWidget is stored, and submit reads its inner field.
                        if (lang.length() > 0) {
                            _tmp = new ValueWidget(pane1, l, lang, x, r, w, lw, tao);
                            
						} else if (r == 1) {
                            TextChoice _ta;
                            (_ta = new TextChoice(x, w)).setEditable(tao);
							_ta.setInputType(t);
							// Input type 2 also limits the input modes to "123".
							if (t == 2)
								_ta.setInputModes(new String[]{"123"});

                            // With no label, the bare control is added. Otherwise buildLayout
                            // pairs the label and the control, using the label width from "lw".
                            if (l.length() == 0) {
								pane1.add(_ta);
							} else {
								pane1.add(BaseView.buildLayout(l, _ta, lw));
							}
                            
							
                            _tmp = _ta;
                        } else {
                            TextField _tf = new TextField(x, r, w);
                            _tmp = _tf;
                            _tf.setEditable(tao);
                            
                            _tf.setInputType(t);
                            if (l.length() == 0) {
                                pane1.add(_tf);
                            }
                            else {
                                pane1.add(BaseView.buildLayout(l, _tf, lw));
                            }
                        }
                        vector.addElement(_tmp);

                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        // "csz" sets the minimum text length checked on submit. It defaults to 1,
                        // and submit never lets it fall below 1.
                        int csz = jo.optInt("csz", 1);
                        cspan.addElement(new Integer(csz));
                    }
                    else if (type.equalsIgnoreCase("ajax")) {
                        Vector vector = that.widgets;
                        JsonObject jo1 = jo;
                        Pane pane1 = pane;
                        String l = jo1.optString("l", "");
                        String d = jo1.optString("d", "");
                        String c = jo1.optString("c", "");
                        String uri = jo1.optString("uri", "");
                        int w = jo1.optInt("w", 40);
						int r = jo1.optInt("r", 1);
                        String x = d;
                        String tCache;
                        if (c.length() > 0 && (tCache = CacheStore.getInstance().getValue(c)) != null)
							x = (String) tCache;
                        
                        LiveSuggestions sug;
                        // The LiveSuggestions object is stored as the value holder; submit reads
                        // the text of its search field.
                        vector.addElement(sug = new LiveSuggestions(pane1, l, x, uri, w));
                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        int csz = jo.optInt("csz", 1);
                        cspan.addElement(new Integer(csz));
                    }
                    else if (type.equalsIgnoreCase("combo")) {
                        // The combo and radio builders add their controls to the pane themselves
                        // and return the object whose selected index is submitted.
                        that.widgets.addElement(buildCombo(pane, jo));
                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        cspan.addElement(new Integer(1));
                    }
                    else if (type.equalsIgnoreCase("radio")) {
                        that.widgets.addElement(buildRadio(pane, jo));
                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        cspan.addElement(new Integer(1));
                    }
                    else if (type.equalsIgnoreCase("prop")) {
                        Vector vector = that.widgets;
                        String l = jo.getString("l");
                        // The label text becomes the current screen height or width as a decimal
                        // string, or "" for any other name. The Label is stored for submission but
                        // never added to the pane, so it is sent without being shown.
                        String s = l.equalsIgnoreCase("height") ? Integer.toString(Animator.getInstance().getHeight()) : l.equalsIgnoreCase("width") ? Integer.toString(Animator.getInstance().getWidth()) : "";
                        Label _tmp;
                        vector.addElement(_tmp = new Label(s));
                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        cspan.addElement(new Integer(1));
                    }
                    else if (type.equalsIgnoreCase("check")) {
                        Vector vector = that.widgets;
                        JsonObject jo1 = jo;
                        Pane pane1 = pane;
                        String l = jo1.optString("l", "");
                        // For a checkbox, "d" and the cached value are read as integers, and any
                        // non-zero value starts the box checked; on submit it is sent as 1 or 0.
                        int _tmp = jo1.optInt("d", 0);
                        String c = jo1.optString("c", "");
                        int x = _tmp;
                        String tCache;
                        if (c.length() > 0 && (tCache = CacheStore.getInstance().getValue(c)) != null) {
                            x = Integer.parseInt((String) tCache);
                        }
                        _tmp = x;
                        
						Checkbox _cb;
                        (_cb = new Checkbox(l)).setChecked(_tmp != 0);
						pane1.add(_cb);
                        vector.addElement(_cb);

                        that.widgetNames.addElement(new WidgetKey(id, cls));
                        cspan.addElement(new Integer(1));
						
                    }

                } catch (JsonException e) {
                    System.err.println("Exception loading widget:" + i + " =>" + e);
                }
            }

            // The Submit command is installed only when at least one value-bearing widget exists
            // and both lists have the same length, since submit indexes them together.
            if (that.widgets.size() > 0
					&& that.widgets.size() == that.widgetNames.size()) {
                pane.setDefaultCommand(new FormSubmitAction(that,
                        "Submit", cspan));
            }
        }
    }

    /**
     * Option labels come from the "v" array in order. The selected index is "d", or the cached
     * value when one exists; for example, with a cached "2" the third option starts selected. The
     * control is labelled using "w" as the label width.
     */
    private static Object buildCombo(Pane pane, JsonObject jobj) throws JsonException {
        String l = jobj.optString("l", "");
        int _tmp = jobj.optInt("d", 0);
		int w = jobj.optInt("w", 40);
        
		int x = _tmp;
        String cKey = jobj.optString("c", "");
        JsonArray values = jobj.getArray("v");
		
		// Read from cache it available
        String tCache;
        if (cKey.length() > 0
				&& (tCache = CacheStore.getInstance().getValue(cKey)) != null) {
            x = Integer.parseInt((String) tCache);
        }
        _tmp = x;

        String options[] = new String[values.length()];
        for (int c = 0; c < values.length(); c++) {
            options[c] = values.getString(c);
        }

        Choice choice;
        (choice = new Choice(options)).setSelectedIndex(_tmp);
		
        if (l.length() == 0) {
            pane.add(choice);
        }
        else {
            pane.add(BaseView.buildLayout(l, choice, w));
        }
        return choice;
    }

    /**
     * Builds a group holding an optional label followed by one Radio per entry in "v", with all
     * Radio objects joined in one RadioGroup. The initial index comes from "d" or the cache. The
     * RadioGroup, not the panel, is returned, because submit reads its selected index.
     */
    private static Object buildRadio(Pane pane, JsonObject jobj) throws JsonException {
        String l = jobj.optString("l", "");
        int _tmp = jobj.optInt("d", 0);
		int w = jobj.optInt("w", 40);
		
		int x = _tmp;
        String cKey = jobj.optString("c", "");
        JsonArray values = jobj.getArray("v");
		
		// Read from cache it available
        String tCache;
        if (cKey.length() > 0
				&& (tCache = CacheStore.getInstance().getValue(cKey)) != null) {
            x = Integer.parseInt((String) tCache);
        }
        _tmp = x;

        Group ctxPanel = new Group(new Layout(2));
        if (l.length() != 0) {
			ctxPanel.add(new Label(l));
		}

        RadioGroup dp = new RadioGroup();
        for (int i = 0; i < values.length(); i++) {
            Radio r = new Radio(values.getString(i));
            dp.addRadio(r);
            ctxPanel.add(r);
        }

        dp.setSelectedIndex(_tmp);
		
		pane.add(ctxPanel);
        return dp;
    }

    /**
     * Navigator compares against this kind and does not push form pages onto its back history.
     */
    public final String getKind() {
        return "form";
    }

	// from FormSubmitAction
    static Vector getWidgets(FormPage formpage) {
        return formpage.widgets;
    }

	// from FormSubmitAction
    static Vector getWidgetNames(FormPage formpage) {
        return formpage.widgetNames;
    }

}

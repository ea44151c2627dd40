/*
 * Submit command for a FormPage. It walks the page's widgets in order, reads each value as a
 * string, and checks its length. The first invalid field shows a dialog and stops the submit. Each
 * value is cached under its cache key, and all values are collected as name/value pairs. It then
 * either sends a request to the form's uri or, when no uri is set, passes the pairs to the client
 * listener.
 */
package unnamed;

import java.util.Vector;

final class FormSubmitAction extends Command {

    private FormPage form;
    /**
     * The per-widget minimum lengths built by FormPage, index-aligned with its widget list.
     */
    private final Vector values;

    FormSubmitAction(FormPage _form, String name, Vector vctCspans) {
        super(name);
        this.form = _form;
        this.values = vctCspans;
    }

    public final void perform(Event _ev) {
        String pref_uri = this.form.uri;
        // A trailing slash is added to a non-null uri, so "save" becomes "save/".
        if (pref_uri != null && !pref_uri.endsWith("/")) {
            pref_uri = (new StringBuffer()).append(pref_uri).append("/").toString();
        }

        Request request = ApiClient.getInstance().newRequest(pref_uri, null);
        // params has one slot per widget, and slot i is filled from widget i; the loop returns
        // early on the first invalid field.
        request.params = new WidgetKey[FormPage.getWidgets(this.form).size()];

        for (int i = 0; i < FormPage.getWidgets(this.form).size(); i++) {
            String name = ((WidgetKey) FormPage.getWidgetNames(this.form).elementAt(i)).getKey();
            String cKey = ((WidgetKey) FormPage.getWidgetNames(this.form).elementAt(i)).getValue();

            String str = "";
            int cspn = (((Integer) values.elementAt(i)).intValue());
            // For selection widgets and labels, which set no maximum, the limit stays at 40
            // characters.
            int len = 40;

            // The type tests run in order and the first match wins. A widget that matches none
            // keeps the empty string and then fails the minimum-length check.
            if (FormPage.getWidgets(this.form).elementAt(i) instanceof TextChoice) {
                TextChoice tx = (TextChoice) FormPage.getWidgets(this.form).elementAt(i);
                str = tx.getText().trim();
                len = tx.getMaxLength();
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof TextField) {
                TextField tx = (TextField) FormPage.getWidgets(this.form).elementAt(i);
                str = tx.getText().trim();
                len = tx.getMaxLength();
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof ValueWidget) {
                ValueWidget vp = (ValueWidget) FormPage.getWidgets(this.form).elementAt(i);
                str = vp.field.getText().trim();
                len = vp.field.getMaxLength();
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof LiveSuggestions) {
                LiveSuggestions lts = (LiveSuggestions) FormPage.getWidgets(this.form).elementAt(i);
                str = lts.getSearchField().getText().trim();
                len = lts.getSearchField().getMaxLength();
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof Choice) {
                Choice ch = (Choice) FormPage.getWidgets(this.form).elementAt(i);
                str = Integer.toString(ch.getSelectedIndex());
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof RadioGroup) {
                RadioGroup dp = (RadioGroup) FormPage.getWidgets(this.form).elementAt(i);
                str = Integer.toString(dp.getSelectedIndex());
            } 
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof Checkbox) {
                Checkbox cb = (Checkbox) FormPage.getWidgets(this.form).elementAt(i);
                str = Integer.toString(cb.isChecked() ? 1 : 0);
            }
			else if (FormPage.getWidgets(this.form).elementAt(i) instanceof Label) {
                Label lb = (Label) FormPage.getWidgets(this.form).elementAt(i);
                str = lb.getDisplayText();
            }


            // Check input values
            int minLen = Math.max(1, cspn);
            if (str.length() < minLen) {
                Dialog.show((new StringBuffer()).append("[").append(this.form.title).append("]").toString(), (new StringBuffer()).append("Invalid input in field '").append(name).append("'; Atleast ").append(minLen).append(" characters expected!. Please fix it.").toString(), "OK", null);
                return;
            } 
			
            if (str.length() > len) {
                Dialog.show((new StringBuffer()).append("[").append(this.form.title).append("]").toString(), (new StringBuffer()).append("Field '").append(name).append("' should NOT exceed ").append(len).append(" characters!. Please fix it.").toString(), "OK", null);
                return;
            }
			
			// Save in cache
            if (cKey.length() > 0) {
                CacheStore.getInstance().putValue(cKey, str);
                System.err.println((new StringBuffer()).append("  [Save] ").append(cKey).append(" = ").append(str).toString());
            }

            request.params[i] = new WidgetKey(name, str);
        }

        if (this.form.uri != null) {
            ApiClient.getInstance().fetchWithDialog(request, "submiting...");
        } 
		else {
            ApiClient.getInstance().getListener().applyOptions(this.form.title, request.params);
        }
    }
}

/*
 * Command named after an HtmlView menu entry. Performing it forwards the name and the view's
 * payload to the view's listener, or, when there is no listener, fetches the name from the view's
 * uri with a progress dialog.
 */
package unnamed;

final class LinkCommand extends Command {

	private HtmlView outer;

	LinkCommand(HtmlView htmlView, String title) {
		super(title);
		this.outer = htmlView;
	}

	public final void perform(Event event) {
		Command cmd = event.getCommand();
		if (outer.ml != null) {
			outer.ml.handle(cmd.getName(), outer.payload);
		} else {
			ApiClient.getInstance().fetchWithDialog(
			        ApiClient.getInstance().newRequest(outer.uri, cmd.getName()), "fetching...");
		}
	}

}

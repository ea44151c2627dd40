package unnamed;

final class LinkCommand extends Command {

	private HtmlView outer;

	LinkCommand(HtmlView htmlView, String title) {
		super(title);
		this.outer = htmlView;
	}

	public final void onCommand(Event cevent) {
		Command cmd = cevent.b();
		if (outer.ml != null) {
			outer.ml.handle(cmd.b(), outer.payload);
		} else {
			ApiClient.getInstance().fetchWithDialog(
			        ApiClient.getInstance().newRequest(outer.uri, cmd.b()), "fetching...");
		}
	}

}

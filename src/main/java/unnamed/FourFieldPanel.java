package unnamed;

/**
 * panel with 4 fields
 */
final class FourFieldPanel extends bu implements eu {

    /** name field */
    private cg nameField = new cg("");

    private cg streetField = new cg("");

    private cg cityField = new cg("");

    private cg stateField = new cg("");

    /** extra button */
    private cg button = new cg("");

	/**
	 * constructor
	 */
	public FourFieldPanel(av page) {
        ca color = ad.g();

		a(new en());
		a("West", cityField);

		bu idPanel = new bu(new eo(2));
        nameField.q().c(0);
        nameField.q().a(color);
        nameField.ah().a(color);

        streetField.q().c(0);
        streetField.q().a(color);
        streetField.ah().a(color);
        streetField.p(true);

        cityField.q().c(0);

        stateField.q().c(0);
        stateField.q().a(color);
        stateField.ah().a(color);

        bu nameStatePanel = new bu(new en());
        nameStatePanel.a("West", nameField);
        nameStatePanel.a("East", stateField);

        idPanel.d(nameStatePanel);
        idPanel.d(streetField);

		a("Center", idPanel);

        button.g(true);
	}

	/**
	 * @return set object
	 */
	public final bs a(Object obj, int index, boolean selected) {
        if (obj != null) {
            au item = (au)obj;
			nameField.f(item.a());

			streetField.f(item.b());
            cityField.a(item.c());
            stateField.f(item.d());
        }
		return this;
	}

	/**
	 * @return button
	 */
	public final bs a_() {
		return button;
	}
}

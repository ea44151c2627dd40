/*
 * Renders list rows by filling one reusable panel from a ListEntry: the icon sits at the west
 * edge, and the centre holds a name and description pair above the url. The same instance is
 * returned for every row, and getFocusCell supplies a separate bordered label.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * panel with 4 fields
 */
final class FourFieldPanel extends Group implements CellRenderer {

    /** name field */
    private Label nameField = new Label("");

    private Label urlField = new Label("");

    private Label iconField = new Label("");

    private Label descriptionField = new Label("");

    /** extra button */
    private Label button = new Label("");

	/**
	 * constructor
	 */
	public FourFieldPanel(ListPage page) {
        Font font = BaseView.getSmallFont();

		setLayout(new BorderLayout());
		addAt("West", iconField);

		Group idPanel = new Group(new Layout(2));
        nameField.getStyle().setOpacity(0);
        // Name, url and description use the same small font in both normal and focused styles.
        nameField.getStyle().setFont(font);
        nameField.getFocusStyle().setFont(font);

        urlField.getStyle().setOpacity(0);
        urlField.getStyle().setFont(font);
        urlField.getFocusStyle().setFont(font);
        urlField.setFillWidth(true);

        iconField.getStyle().setOpacity(0);

        descriptionField.getStyle().setOpacity(0);
        descriptionField.getStyle().setFont(font);
        descriptionField.getFocusStyle().setFont(font);

        Group nameDescriptionPanel = new Group(new BorderLayout());
        nameDescriptionPanel.addAt("West", nameField);
        nameDescriptionPanel.addAt("East", descriptionField);

        // The name and description pair is added before the url, so it appears first in idPanel.
        idPanel.add(nameDescriptionPanel);
        idPanel.add(urlField);

		addAt("Center", idPanel);

        button.setBordered(true);
	}

	/**
	 * @return set object
	 */
	public final Item getCell(Object obj, int index, boolean selected) {
        // A null entry leaves the labels holding the previous row's values.
        if (obj != null) {
            ListEntry item = (ListEntry)obj;
			nameField.setText(item.getName());

			urlField.setText(item.getUrl());
            iconField.setIcon(item.getImage());
            descriptionField.setText(item.getDescription());
        }
		// Every index gets this same panel, so each call overwrites the texts that earlier calls
		// set.
		return this;
	}

	/**
	 * @return button
	 */
	public final Item getFocusCell() {
		return button;
	}
}

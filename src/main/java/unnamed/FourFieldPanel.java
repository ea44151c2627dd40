package unnamed;

import javax.microedition.lcdui.Font;

/**
 * panel with 4 fields
 */
final class FourFieldPanel extends Group implements CellRenderer {

    /** name field */
    private Label nameField = new Label("");

    private Label streetField = new Label("");

    private Label cityField = new Label("");

    private Label stateField = new Label("");

    /** extra button */
    private Label button = new Label("");

	/**
	 * constructor
	 */
	public FourFieldPanel(ListPage page) {
        Font font = BaseView.getSmallFont();

		setLayout(new BorderLayout());
		addAt("West", cityField);

		Group idPanel = new Group(new Layout(2));
        nameField.getStyle().setOpacity(0);
        nameField.getStyle().setFont(font);
        nameField.getFocusStyle().setFont(font);

        streetField.getStyle().setOpacity(0);
        streetField.getStyle().setFont(font);
        streetField.getFocusStyle().setFont(font);
        streetField.setFillWidth(true);

        cityField.getStyle().setOpacity(0);

        stateField.getStyle().setOpacity(0);
        stateField.getStyle().setFont(font);
        stateField.getFocusStyle().setFont(font);

        Group nameStatePanel = new Group(new BorderLayout());
        nameStatePanel.addAt("West", nameField);
        nameStatePanel.addAt("East", stateField);

        idPanel.add(nameStatePanel);
        idPanel.add(streetField);

		addAt("Center", idPanel);

        button.setBordered(true);
	}

	/**
	 * @return set object
	 */
	public final Item getCell(Object obj, int index, boolean selected) {
        if (obj != null) {
            ListEntry item = (ListEntry)obj;
			nameField.setText(item.getName());

			streetField.setText(item.getUrl());
            cityField.setIcon(item.getImage());
            stateField.setText(item.getDescription());
        }
		return this;
	}

	/**
	 * @return button
	 */
	public final Item getFocusCell() {
		return button;
	}
}

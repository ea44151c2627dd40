/*
 * Pairs an editable text field with a preview of its text after TextConverter. With one row, the
 * preview is a label; with more rows, it is a read-only multi-row field. Both are built in the
 * constructor, and onInput refreshes whichever one exists each time the field's input changes.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ValueWidget implements ChangeListener {

	private Label icon = null;
	private TextField text = null;

	/**
	 * Package-visible so FormSubmitAction can read the entered text and its maximum length.
	 */
	TextChoice field = null;

	public ValueWidget(Pane panel, String name, String lang, String value,
			int rows, int width, int labelWidth, boolean allowEmpty) {

		Font large = BaseView.getLargeFont();
		
		field = new TextChoice(value, width);
		// The allowEmpty argument decides whether the field can be edited.
		field.setEditable(allowEmpty);
		field.setValueListener(this);
		
		Label _lbl = new Label(TextConverter.convert(lang));
		_lbl.getStyle().setFont(large);

		// Only one of icon and text is created. The single-row case lays out name and field, then
		// the language label and preview; the multi-row case stacks four items, with a preview
		// rows high and labelWidth wide.
		if (rows <= 1) {
			icon = new Label(TextConverter.convert(field.getText()));
			icon.getStyle().setFont(large);
			panel.add(BaseView.buildLayout(name, field, labelWidth));
			panel.add(BaseView.buildLayout(_lbl, icon, labelWidth));
		} else {
			text = new TextField(TextConverter.convert(field.getText()), rows, labelWidth);
			text.getStyle().setFont(large);
			text.getFocusStyle().setFont(large);
			text.setEditable(false);
			
			panel.add(new Label(name));
			panel.add(field);
			panel.add(_lbl);
			panel.add(text);
		}

	}

	/**
	 * The type and index arguments are ignored. The preview is always rebuilt from the field's
	 * full current text.
	 */
	public final void onInput(int type, int index) {
		if (icon != null) {
			icon.setText(TextConverter.convert(field.getText()));
		}
		if (text != null) {
			text.setText(TextConverter.convert(field.getText()));
		}
	}
}

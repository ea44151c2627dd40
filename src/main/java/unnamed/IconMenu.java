/*
 * Shows a grid of icon buttons, one for each child view, under a header label that displays
 * announcements. buildScreen builds the buttons, maps each one to its view, and sizes the grid
 * from the largest button. Either a button's action listener or the Select command, which uses the
 * focused button, looks up that map, sets current, and shows the chosen view with a Back command
 * to this menu.
 */
package unnamed;

import java.util.Hashtable;

public final class IconMenu extends BaseView implements ActionListener {

    private String title = null;
    private BaseView[] items = null;
    private String[] names = null;
    /**
     * Set by the selection listener and command to the view that was opened last.
     */
    BaseView current;

    /**
     * Maps each IconButton to its BaseView; lookups use the event source or the focused item as
     * the key.
     */
    private Hashtable buttons = new Hashtable();
    private boolean loaded = false;
    private Label label = new Label();

    public final String getTitle() {
        return title;
    }

    public IconMenu(String title, BaseView items[], String names[]) {
        this.title = title;
        this.items = items;
        this.names = names;
    }

    protected final void buildScreen(Pane pane) {
        WrapperPanel wp = (WrapperPanel) pane;
        wp.setTransition(Transition.of(400));

        wp.setLayout(new BorderLayout());
        Group panel1;
        (panel1 = new Group(new Layout(1))).getStyle().setOpacity(100);
		panel1.getStyle().setBackground(0xe6e6fa);
        
        label.getStyle().setOpacity(0);
		label.setFillWidth(true);
		panel1.add(label);
		wp.addAt("North", panel1);
		
        Group center = new Group(new FlowLayout());
        wp.addAt("Center", center);

        int width = Animator.getInstance().getWidth();
        int height = Animator.getInstance().getHeight();
        int maxw = 0;
        int maxh = 0;

        Bitmap[] images = new Bitmap[items.length];
        IconMenuSelectListener selectListener = new IconMenuSelectListener(this);
        
		for (int index = 0; index < items.length; index++) {
            try {
                String name = names[index].toLowerCase();
                // The image name is the lowercased item name. A load failure is logged and leaves
                // a null image for that button.
                images[index] = Bitmap.load(name);
            } 
			catch (Exception ex) {
                System.err.println("Exception on loading image:" + ex);
            }

            IconButton btn;
            (btn = new IconButton(items[index].getTitle(), images[index])).setName("IconButton");

			btn.setTextPosition(4);

            btn.setSpacing(2);
            btn.getStyle().setFont(getLargeFont());
            center.add(btn);
            btn.setActionListener(selectListener);
            btn.setFocusListener(new IconButtonFocusListener(this, wp, btn));
            buttons.put(btn, items[index]);
            
			maxw = Math.max(btn.getPreferredWidth(), maxw);
            // Each row gets 30 pixels beyond the tallest button's preferred height.
            maxh = Math.max(btn.getPreferredHeight() + 30, maxh);
        }

        // Columns are the screen width divided by the widest button, and at least 1. Rows are the
        // item count divided by the columns, raised to as many rows as fit on screen. For example,
        // width 240, maxw 70, 7 items: 3 columns, 7/3 = 2 rows; with height 320 and maxh 100, rows
        // become 3.
        int cols = Math.max(1, width / Math.max(1, maxw));
        int rows = items.length / cols;
		
        rows = Math.max(height / Math.max(1, maxh), rows);
        center.setLayout(new GridLayout(rows, cols));
        wp.setDefaultCommand(new IconSelectAction(this, "Select", wp));
    }

    protected final void onAnnouncement(String announce) {
        label.setText(announce);
    }

    public final String getKind() {
        return "icon";
    }

    static Hashtable getButtons(IconMenu menu) {
        return menu.buttons;
    }
}

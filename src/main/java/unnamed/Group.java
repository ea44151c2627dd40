package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Container of widgets, placed by its layout
 */
public class Group extends Item {
    private final Vector children = new Vector();
    private final Hashtable constraints = new Hashtable();
    private Layout layout;
    // index the next addAt puts its item at, replacing the one there
    private int cellPosition = -1;

    public Group() {
        this(new Layout(2));
    }

    public Group(Layout layout) {
        this.layout = layout;
        getStyle().setPadding(0, 0, 0, 0);
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
        invalidate();
    }

    public final Layout getLayout() {
        return layout;
    }

    public final void add(Item item) {
        addAt(null, item);
    }

    public final void addAt(Object constraint, Item item) {
        if (item.parent != null) {
            item.parent.remove(item);
        }
        item.parent = this;
        if (constraint != null) {
            constraints.put(item, constraint);
        }
        if (cellPosition >= 0 && cellPosition < children.size()) {
            Item old = (Item) children.elementAt(cellPosition);
            constraints.remove(old);
            old.parent = null;
            children.setElementAt(item, cellPosition);
        } else {
            children.addElement(item);
        }
        cellPosition = -1;
        invalidate();
    }

    // the next addAt replaces the child at this index
    public final void setCellPosition(int index) {
        this.cellPosition = index;
    }

    public final void remove(Item item) {
        if (children.removeElement(item)) {
            constraints.remove(item);
            item.parent = null;
            invalidate();
        }
    }

    public void removeAll() {
        for (int i = 0; i < children.size(); i++) {
            ((Item) children.elementAt(i)).parent = null;
        }
        children.removeAllElements();
        constraints.clear();
        invalidate();
    }

    public final int getChildCount() {
        return children.size();
    }

    public final Item getChild(int index) {
        return (Item) children.elementAt(index);
    }

    public final Item getFirstChild() {
        return children.size() == 0 ? null : (Item) children.firstElement();
    }

    public final Item getLastChild() {
        return children.size() == 0 ? null : (Item) children.lastElement();
    }

    public final Object getConstraint(Item item) {
        return constraints.get(item);
    }

    public Pane getPane() {
        return parent == null ? null : parent.getPane();
    }

    protected Dimension computeSize() {
        Dimension d = layout.getPreferredSize(this);
        Insets p = getPadding();
        return new Dimension(d.getWidth() + p.getHorizontal(), d.getHeight() + p.getVertical());
    }

    /**
     * places the children inside this group's bounds, then their children
     */
    public final void layoutChildren() {
        Skin s = getStyle();
        int left = s.getStartInset(false, 1);
        int top = s.getStartInset(false, 0);
        layout.layout(this, x + left, y + top, width - left - s.getStartInset(false, 3),
                height - top - s.getStartInset(false, 2));
        for (int i = 0; i < children.size(); i++) {
            Item child = (Item) children.elementAt(i);
            if (child instanceof Group) {
                ((Group) child).layoutChildren();
            }
        }
    }

    // width of the laid out children
    public final int getMinCellWidth() {
        int right = 0;
        for (int i = 0; i < children.size(); i++) {
            Item child = (Item) children.elementAt(i);
            right = Math.max(right, child.x + child.width - getOffsetX());
        }
        return right;
    }

    // height of the laid out children
    public final int getMinCellHeight() {
        int bottom = 0;
        for (int i = 0; i < children.size(); i++) {
            Item child = (Item) children.elementAt(i);
            bottom = Math.max(bottom, child.y + child.height - getOffsetY());
        }
        return bottom;
    }

    public void paint(Canvas c) {
        for (int i = 0; i < children.size(); i++) {
            ((Item) children.elementAt(i)).draw(c);
        }
        paintGrid(c);
    }

    // lines drawn over the children; tables draw their grid here
    protected void paintGrid(Canvas c) {
        // plain groups have no grid
    }

    /**
     * adds the focusable items below this group, in order
     */
    final void collectFocusable(Vector list) {
        for (int i = 0; i < children.size(); i++) {
            Item child = (Item) children.elementAt(i);
            if (!child.isVisible()) {
                continue;
            }
            int before = list.size();
            if (child instanceof Group) {
                ((Group) child).collectFocusable(list);
            }
            if (list.size() == before && child.isFocusable()) {
                list.addElement(child);
            }
        }
    }

    // tells the items below that their pane is shown
    final void attachAll() {
        for (int i = 0; i < children.size(); i++) {
            Item child = (Item) children.elementAt(i);
            child.attach();
            if (child instanceof Group) {
                ((Group) child).attachAll();
            }
        }
    }
}

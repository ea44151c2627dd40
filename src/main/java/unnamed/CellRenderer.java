package unnamed;

/**
 * Gives the widget that paints a list entry
 */
public interface CellRenderer {
    Item getCell(Object value, int index, boolean selected);

    // widget painted over the selected entry
    Item getFocusCell();
}

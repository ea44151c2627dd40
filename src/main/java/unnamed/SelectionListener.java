package unnamed;

/**
 * A client that follows the selection of a list model
 */
public interface SelectionListener {
}

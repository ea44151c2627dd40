package unnamed;

/**
 * Marker type of the objects that SettingsStore and CacheStore keep as
 * objects: every Record (and so every SortedIndex) is a Value.
 */
public interface Value {
}

/*
 * A lazily created singleton opens a Store under the current database name and keeps a
 * SettingsStore dictionary read from that store's root record. Label and text accessors trim and
 * lowercase their keys, and ignore null, empty or whitespace-only keys and values. Object
 * accessors use keys exactly as given. Each successful write and each remove calls save, which
 * flushes the dictionary and then replaces it with the root read back from the store.
 */
package unnamed;

/**
 * The CacheStore class provides methods to save and retrieve strings, text,
 * and objects from a persistent storage.
 * */
public final class CacheStore {
   private Store store;
   private SettingsStore dictionary;
   private static CacheStore instance = null;
   private boolean fresh = true;
   /**
    * Only the constructor reads this, so setDbName changes the store only if it runs before the
    * first getInstance call.
    */
   private static String dbName = "aroache";

    private CacheStore() {
        this.store = new Store(dbName);
        if (!this.store.isOpen()) {
           System.err.println("Failed to open database:" + dbName);
        } else {
            // A missing root means the store holds no dictionary yet, so a new one is written as
            // root and fresh stays true; an existing root clears fresh.
            this.dictionary = (SettingsStore)this.store.readRoot();
            if (this.dictionary == null) {
                this.dictionary = new SettingsStore();
                this.store.writeRoot(this.dictionary);
            } else {
                this.fresh = false;
            }

        }
    }

    public static void setDbName(final String name) {
        dbName = name;
    }

    public final void close() {
        this.store.close();
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }

        return instance;
    }

    public final boolean isFresh() {
        return this.fresh;
    }

    public final String getValue(String key) {
        if (key == null) {
            return null;
        } else {
            // Keys are normalized exactly as putValue normalizes them, so " Foo " and "foo" find
            // the same label.
            key = key.trim();
            key = key.toLowerCase();
            return key.length() <= 0 ? null : this.dictionary.getLabel(key);
        }
    }

    public final void putValue(String key, String value) {
        if (key == null) {
            return;
        } else if (value == null) {
            return;
        } else {
            key = key.trim();
            key = key.toLowerCase();
            // Values are trimmed too, so a value such as "  " becomes empty and is dropped without
            // saving.
            value = value.trim();
            if (key.length() > 0 && value.length() > 0) {
                this.dictionary.setLabel(key, value);
                this.save();
                return;
            } else {
                return;
            }
        }
    }

    public final String getText(String key) {
        if (key == null) {
            return null;
        } else {
            key = key.trim();
            key = key.toLowerCase();
            return key.length() <= 0 ? null : this.dictionary.getText(key);
        }
    }

    public final void putText(String key, String value) {
        if (key == null) {
            return;
        } else if (value == null) {
            return;
        } else {
            key = key.trim();
            key = key.toLowerCase();
            value = value.trim();
            if (key.length() > 0 && value.length() > 0) {
                this.dictionary.setText(key, value);
                this.save();
                return;
            } else {
                return;
            }
        }
    }

    public final Object getObject(String key) {
        if (key == null) {
            return null;
        } else {
            // Object keys are not trimmed or lowercased, so "Foo" and "foo" are separate entries
            // here.
            return this.dictionary.getEntry(key);
        }
    }

    public final void putObject(String key, Value value) {
        if (key == null) {
            return;
        } else if (value == null) {
            return;
        } else {
            this.dictionary.setEntry(key, value);
            this.save();
        }
    }

    public final void remove(String key) {
        // The dictionary hands back the removed record, which is also deleted from the store; a
        // failing delete is ignored and save still runs.
        Record removed = this.dictionary.remove(key);
        if (removed != null) {
            try {
                this.store.delete(removed);
            } catch (Exception ignored) {
                ;
            }
        }

        this.save();
    }

    public final Store getStore() {
        return this.store;
    }

    public final void save() {
        this.store.flush(this.dictionary);
        this.dictionary = (SettingsStore)this.store.readRoot();
    }
}

package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A graph of Records kept in one RMS record store, one RMS record per
 * Record. The first RMS record is a header naming the root record. Loaded
 * records stay in memory: readRoot returns the same root instance until the
 * store is closed, and flush writes back the records that changed.
 */
public final class Store {
    private static final int MAGIC = 0x4A565831;

    private final String name;
    private RecordStore rs = null;
    private int headerId = 0;
    private int rootId = 0;
    private Record root = null;

    /** the records this store holds in memory, by record id */
    private final Hashtable live = new Hashtable();

    /** during a flush: the records reached so far, and those still to write */
    private Hashtable reached = null;
    private Vector pending = null;

    /**
     * Opens (creating when needed) the RMS record store of this name.
     */
    public Store(String name) {
        this.name = name;
        try {
            this.rs = RecordStore.openRecordStore(name, true);
            if (this.rs.getNumRecords() == 0) {
                this.headerId = this.rs.addRecord(null, 0, 0);
                writeHeader(0);
            } else {
                readHeader();
            }
        } catch (Exception e) {
            System.err.println("Store " + name + " failed to open: " + e.toString());
            if (this.rs != null) {
                try {
                    this.rs.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            this.rs = null;
        }
    }

    public final synchronized boolean isOpen() {
        return this.rs != null;
    }

    /**
     * Returns the root record, loading it and everything it refers to on the
     * first call; null when the store has no root (or cannot be read).
     */
    public final synchronized Record readRoot() {
        if (this.root != null || this.rs == null || this.rootId == 0) {
            return this.root;
        }
        try {
            this.root = load(this.rootId);
        } catch (Exception e) {
            System.err.println("Store " + this.name + " failed to read: " + e.toString());
            this.root = null;
            this.live.clear();
        }
        return this.root;
    }

    /**
     * The root record, which is the application's SettingsStore.
     */
    public final Record getSettings() {
        return readRoot();
    }

    /**
     * Makes the record the root and writes it with everything it refers to;
     * records no longer reachable from it are deleted.
     */
    public final synchronized void writeRoot(Record record) {
        if (this.rs == null || record == null) {
            return;
        }
        this.root = record;
        flush(record);
    }

    /**
     * Writes the record and every record reachable from it whose bytes
     * changed. Flushing the root also deletes the RMS records that are no
     * longer reachable from it.
     */
    public final synchronized void flush(Record record) {
        if (this.rs == null || record == null) {
            return;
        }
        this.reached = new Hashtable();
        this.pending = new Vector();
        try {
            reference(record);
            while (this.pending.size() > 0) {
                Record next = (Record) this.pending.elementAt(0);
                this.pending.removeElementAt(0);
                save(next);
            }
            if (record == this.root) {
                if (this.rootId != record.recordId) {
                    writeHeader(record.recordId);
                }
                sweep();
            }
        } catch (Exception e) {
            System.err.println("Store " + this.name + " failed to write: " + e.toString());
        } finally {
            this.reached = null;
            this.pending = null;
        }
    }

    /**
     * Deletes the record's RMS record now (the records it refers to go at the
     * next flush of the root, when nothing else reaches them).
     */
    public final synchronized void delete(Record record) {
        if (record == null || record.store != this) {
            return;
        }
        if (this.rs != null && record.recordId != 0) {
            try {
                this.rs.deleteRecord(record.recordId);
            } catch (InvalidRecordIDException gone) {
            } catch (RecordStoreException e) {
                System.err.println("Store " + this.name + " failed to delete: " + e.toString());
            }
        }
        if (record == this.root) {
            this.root = null;
            try {
                writeHeader(0);
            } catch (RecordStoreException e) {
                System.err.println("Store " + this.name + " failed to write: " + e.toString());
            }
        }
        forget(record);
        record.store = null;
        record.recordId = 0;
        record.image = null;
    }

    /**
     * Writes the root back, then closes the record store.
     */
    public final synchronized void close() {
        if (this.rs == null) {
            return;
        }
        if (this.root != null) {
            flush(this.root);
        }
        try {
            this.rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.err.println("Store " + this.name + " failed to close: " + e.toString());
        }
        this.rs = null;
        this.root = null;
        this.live.clear();
    }

    /**
     * Loads the record of this id, or returns it when already in memory;
     * null when the RMS record was deleted.
     */
    final Record load(int id) {
        Integer key = new Integer(id);
        Record record = (Record) this.live.get(key);
        if (record != null) {
            return record;
        }
        byte[] bytes;
        try {
            bytes = this.rs.getRecord(id);
        } catch (InvalidRecordIDException e) {
            return null;
        } catch (RecordStoreException e) {
            throw new RuntimeException("record " + id + ": " + e.toString());
        }
        if (bytes == null) {
            throw new IllegalStateException("record " + id + " is empty");
        }
        RecordReader in = new RecordReader(bytes, this);
        record = RecordReader.newRecord(in.readString());
        record.store = this;
        record.recordId = id;
        record.image = bytes;
        this.live.put(key, record);
        record.readFields(in);
        return record;
    }

    /**
     * Gives the record an id in this store when it has none and queues it
     * for writing in the running flush. Returns its record id.
     */
    final int reference(Record record) {
        Integer key = new Integer(record.recordId);
        if (record.store != this || record.recordId == 0 || this.live.get(key) != record) {
            int id;
            try {
                id = this.rs.addRecord(null, 0, 0);
            } catch (RecordStoreException e) {
                throw new RuntimeException(e.toString());
            }
            record.store = this;
            record.recordId = id;
            record.image = null;
            key = new Integer(id);
            this.live.put(key, record);
        }
        if (this.reached != null && !this.reached.containsKey(key)) {
            this.reached.put(key, record);
            this.pending.addElement(record);
        }
        return record.recordId;
    }

    /**
     * Stops tracking a record (see Record.release).
     */
    final synchronized void forget(Record record) {
        Integer key = new Integer(record.recordId);
        if (this.live.get(key) == record) {
            this.live.remove(key);
        }
    }

    private void save(Record record) throws RecordStoreException {
        RecordWriter out = new RecordWriter(this);
        out.write(record.getClass().getName());
        record.writeFields(out);
        byte[] bytes = out.toByteArray();
        if (!same(bytes, record.image)) {
            this.rs.setRecord(record.recordId, bytes, 0, bytes.length);
            record.image = bytes;
        }
    }

    private void sweep() throws RecordStoreException {
        Vector dead = new Vector();
        RecordEnumeration all = this.rs.enumerateRecords(null, null, false);
        try {
            while (all.hasNextElement()) {
                int id = all.nextRecordId();
                if (id != this.headerId && !this.reached.containsKey(new Integer(id))) {
                    dead.addElement(new Integer(id));
                }
            }
        } finally {
            all.destroy();
        }
        for (int i = 0; i < dead.size(); i++) {
            Integer key = (Integer) dead.elementAt(i);
            this.rs.deleteRecord(key.intValue());
            Record record = (Record) this.live.get(key);
            if (record != null) {
                this.live.remove(key);
                record.store = null;
                record.recordId = 0;
                record.image = null;
            }
        }
    }

    private void readHeader() throws RecordStoreException {
        RecordEnumeration all = this.rs.enumerateRecords(null, null, false);
        int lowest = 0;
        try {
            while (all.hasNextElement()) {
                int id = all.nextRecordId();
                if (lowest == 0 || id < lowest) {
                    lowest = id;
                }
            }
        } finally {
            all.destroy();
        }
        this.headerId = lowest;
        byte[] bytes = this.rs.getRecord(lowest);
        this.rootId = 0;
        if (bytes != null && bytes.length == 8) {
            RecordReader in = new RecordReader(bytes);
            if (in.readInt() == MAGIC) {
                this.rootId = in.readInt();
            }
        }
        if (this.rootId == 0) {
            System.err.println("Store " + this.name + " has no root");
        }
    }

    private void writeHeader(int id) throws RecordStoreException {
        RecordWriter out = new RecordWriter();
        out.write(MAGIC);
        out.write(id);
        byte[] bytes = out.toByteArray();
        this.rs.setRecord(this.headerId, bytes, 0, bytes.length);
        this.rootId = id;
    }

    private static boolean same(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
}

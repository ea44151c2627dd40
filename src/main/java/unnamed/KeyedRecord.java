package unnamed;

public final class KeyedRecord extends Record {
  private String label = null;
  private String note = null;
  private long key = 48815L;
  private short flags = 0;
  
  public KeyedRecord() {}
  
  public KeyedRecord(String label, long key, String note) {
      this.label = label;
      this.key = key;
      this.flags = 0;
      this.note = note;
  }
  
  public final long getKey() {
    return key;
  }
  
  public final String getLabel() {
    return label;
  }

  public final void readFields(DataReader data) {
    long key = data.readLong();
    String label = data.readString();
    int flags = data.readShort();
    String note = data.readString();

    this.label = label;
    this.key = key;
    this.flags = (short)flags;
    this.note = note;
  }

  public final void writeFields(DataWriter data) {
    data.writeLong(this.key);
    data.writeString(this.label);
    data.writeShort(this.flags);
    data.writeString(note);
  }
}

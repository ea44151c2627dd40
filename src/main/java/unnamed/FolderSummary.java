package unnamed;

public final class FolderSummary extends Record {
	String name;
	int messageCount;
	int unreadCount;

	public FolderSummary() {
	}

	public FolderSummary(String name) {
		this.name = name;
	}

	public final String toString() {
		String sep = "|";
		return new StringBuffer(String.valueOf(this.name)).append(sep).append(this.messageCount)
			.append(sep).append(this.unreadCount).toString();
	}

	public final void readFields(RecordReader data) {
		String name = data.readString();
		int messageCount = data.readInt();
		int unreadCount = data.readInt();
		
		this.name = name;
		this.messageCount = messageCount;
		this.unreadCount = unreadCount;
	}

	public final void writeFields(RecordWriter data) {
    data.write(this.name);
    data.write(this.messageCount);
    data.write(this.unreadCount);
	}
}

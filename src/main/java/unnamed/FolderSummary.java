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

	public final void readFields(DataReader data) {
		String name = data.readString();
		int messageCount = data.readInt();
		int unreadCount = data.readInt();
		
		this.name = name;
		this.messageCount = messageCount;
		this.unreadCount = unreadCount;
	}

	public final void writeFields(DataWriter data) {
    data.writeString(this.name);
    data.writeInt(this.messageCount);
    data.writeInt(this.unreadCount);
	}
}

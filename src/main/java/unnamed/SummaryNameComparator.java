package unnamed;

public final class SummaryNameComparator extends SortComparator {
	public final int compare(Object o1, Object o2) {
		FolderSummary s1 = (FolderSummary) o1, s2 = (FolderSummary) o2;

		return (s1).name.toLowerCase().compareTo(
				s2.name.toLowerCase());
	}

	public final int compareToKey(Object o1, Object key) {
		FolderSummary s1 = (FolderSummary) o1;

		return (s1).name.toLowerCase().compareTo(
				((String) key).toLowerCase());
	}
}

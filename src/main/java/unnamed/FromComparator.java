package unnamed;

public final class FromComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
    Message s1 = (Message)o1, s2 = (Message)o2;

    int compare = 0;
    if (s1.getSender() != null && s2.getSender() != null) {
       compare = s1.getSender().toLowerCase().compareTo(s2.getSender().toLowerCase());
    }
    if (compare == 0) {
      compare = new DateComparator().compare(o1, o2);
    }

    return compare;
  }
  
  public final int compareToKey(Object o1, Object k) {
    Message s1 = (Message)o1;
    String key = (String)k;
      
    int compare = (s1.getSender() != null && key != null) ? 
      s1.getSender().toLowerCase().compareTo(key.toLowerCase()) 
      : key == null ? -1 
        : 1;
    
    return compare;
  }
}

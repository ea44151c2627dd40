package unnamed;

public final class TagComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
      Message s1 = (Message)o1, s2 = (Message)o2;

      int compare = 0;
      if (s1.getTag() != null && s2.getTag() != null) {
        compare = s1.getTag().toLowerCase().compareTo(s2.getTag().toLowerCase());
        
        if (compare == 0) {
          compare = new DateComparator().compare(o1, o2);
        }
      } else if (s1.getTag() != s2.getTag()) {
        compare = s1.getTag() == null ? -1 : 1;
      }

      return compare;
  }
  
  public final int compareToKey(Object o1, Object k) {
      Message s1 = (Message)o1;
      String key = (String)k;

      int compare = (s1.getTag() == null) ? -1 : s1.getTag().toLowerCase().compareTo(key.toLowerCase());
      
      return compare;
  }
}

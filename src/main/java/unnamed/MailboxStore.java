package unnamed;

import java.util.Vector;

public final class MailboxStore {
  private static MailboxStore instance = null;
  private static MailboxStore altInstance = null;

  private SortedIndex uidIndex;
  private SortedIndex dateIndex;
  private SortedIndex fromIndex;
  private SortedIndex tagIndex;
  private SortedIndex summaryIndex;
  private SortedIndex sysIndex;
  private Vector listeners = new Vector();
  
  public static MailboxStore getInstance() {
    if (instance == null) {
      instance = new MailboxStore();
    }
    return instance;
  }
  
  public static MailboxStore getAltInstance() {
    if (altInstance == null) {
      altInstance = new MailboxStore();
    }
    return altInstance;
  }
  
  private MailboxStore() {
    String page = "";
    Store store = CacheStore.getInstance().getStore();
    SettingsStore settings = (SettingsStore)store.getSettings();
    boolean flush = false;
		
    this.uidIndex = (SortedIndex)settings.getEntry(page + "mbox");
    if (this.uidIndex == null) {
      this.uidIndex = new SortedIndex(new UidComparator(), true);
      settings.setEntry(page + "mbox", this.uidIndex);
      flush = true;
    }
    
    this.dateIndex = (SortedIndex)settings.getEntry(page + "mbox.date");
    if (this.dateIndex == null) {
    	this.dateIndex = new SortedIndex(new DateComparator(), false);
      settings.setEntry(page + "mbox.date", this.dateIndex);
      flush = true;
		}

    this.fromIndex = (SortedIndex)settings.getEntry(page + "mbox.from");
    if (this.fromIndex == null) {
    	this.fromIndex = new SortedIndex(new FromComparator(), false);
      settings.setEntry(page + "mbox.from", this.fromIndex);
      flush = true;
		}

    this.tagIndex = (SortedIndex)settings.getEntry(page + "mbox.tag");
    if (this.tagIndex == null) {
    	this.tagIndex = new SortedIndex(new TagComparator(), false);
      settings.setEntry(page + "mbox.tag", this.tagIndex);
      flush = true;
		}
    
    this.summaryIndex = (SortedIndex)settings.getEntry(page + "mbox.summary");
    if (this.summaryIndex == null) {
    	this.summaryIndex = new SortedIndex(new SummaryNameComparator(), true);
      settings.setEntry(page + "mbox.summary", this.summaryIndex);
      flush = true;
		}
    
    this.sysIndex = (SortedIndex)settings.getEntry(page + "mbox.sys");
    if (this.sysIndex == null) {
    	this.sysIndex = new SortedIndex(new SysNameComparator(), true);
      settings.setEntry(page + "mbox.sys", this.sysIndex);
      flush = true;
		}

    if (flush) {
      this.resetSysEntry(-1, null);
    }
  }
  
	public final Message getMessage(long uid) {
		return (Message)this.uidIndex.find(new Long(uid));
	}
	
	public final void addMessage(Message s, String tag) {
		if (!this.uidIndex.add(s)) {
			System.err.println("message already present:" + s.getId());
			System.err.println("message:" + this.getMessage(s.getId()).toString());
			return;
		}

		if (!this.dateIndex.add(s)) {
			System.err.println("DateIdx threw error for:" + s.getSender());
			return;
		}

		if (!this.fromIndex.add(s)) {
			System.err.println("FromIdx threw error for:" + s.getSender());
			return;
		}

		if (s.getSender() != null) {
			this.incrementTag(s.getSender());
		}

		if (s.getTag() != null) {
			this.tagIndex.add(s);
			this.incrementTag(s.getTag());
		}
    
    SysEntry entry = null;
    long stamp = s.getId();
    if ((entry = (SysEntry)this.sysIndex.find(tag)) != null) {
      if (entry.getStamp() <= stamp) {
        this.sysIndex.remove(entry);
        entry = new SysEntry(entry);
        entry.stamp = stamp;
        this.sysIndex.add(entry);
      }
    }
	}
	
	private void incrementTag(String tagName) {
		FolderSummary ts = (FolderSummary) this.summaryIndex.find(tagName);
		FolderSummary tss = new FolderSummary(tagName);
		if (ts != null) {
			tss.messageCount = ts.messageCount;
			tss.unreadCount = ts.unreadCount;
			this.summaryIndex.remove(ts);
			ts.release();
		}
		tss.messageCount+=1;
		tss.unreadCount+=1;
		this.summaryIndex.add(tss);
	}

	private void decrementTag(String tagName) {
		FolderSummary ts = (FolderSummary) this.summaryIndex.find(tagName);
		FolderSummary tss = new FolderSummary(tagName);
		if (ts != null) {
			tss.messageCount = ts.messageCount - 1;
			tss.unreadCount = ts.unreadCount - 1;
			this.summaryIndex.remove(ts);
			ts.release();
			
			if (tss.messageCount > 0) {
				this.summaryIndex.add(tss);
			}
		}
	}

	
	public final Message removeMessage(long uid) {
		Message removed = this.getMessage(uid);
		if (removed != null) {
			this.fromIndex.remove(removed);
			this.dateIndex.remove(removed);
			
			if (removed.getSender() != null) {
				this.decrementTag(removed.getSender());
			}
			
			if (removed.getTag() != null) {
				this.tagIndex.remove(removed);
				this.decrementTag(removed.getTag());
			}
			
			this.uidIndex.remove(removed);
			removed.release();
		}
		return removed;
	}
	
	public final void removeMessages(Object messages[]) {
		for (int i = 0; messages != null && i < messages.length; i++) {
			Object message = messages[i];
			if (message != null) {
				removeMessage(((Message)message).getId());
			}
		}
	}
  
  public final void putSysEntryIfAbsent(String label, SysEntry entry) {
    if (this.sysIndex.find(label) == null) {
      this.sysIndex.add(entry);
    }
  }
  
  public final void resetSysEntry(int nevent, String label) {
    SysEntry entry = null;
    if (label != null && (entry = (SysEntry)this.sysIndex.find(label)) != null) {
      int stamp = entry.getPosition();
      
      // drop the entry's messages from its position onwards
      Object messages[] = this.findMessages(entry.getName());
      if (messages != null && stamp <= messages.length) {
        for (int i = stamp; i < messages.length; i++) {
          Object message = messages[i];
          
          if (message != null) {
            this.removeMessage(((Message)message).getId());
          }
        }
      }
    }
    
    CacheStore.getInstance().save();
    Animator.getInstance().post(new NotifyTask(this, nevent));
  }
  
  public final void addListener(MailboxListener l) {
    listeners.addElement(l);
  }
  
	public final void notifyListeners(int id, int nevent) {
		for (int i = 0; i < listeners.size(); i++) {
			((MailboxListener)listeners.elementAt(i)).onChanged(nevent);
		}
	}
  
  public final Object[] findMessages(String text) {
    Object messages[] = this.fromIndex.findAll(text, text);
    if (messages == null || messages.length == 0) {
      messages = this.tagIndex.findAll(text, text);
    }
    return messages;
  }
  
  public final Object[] getSysEntries() {
    return sysIndex.toArray();
  }
}

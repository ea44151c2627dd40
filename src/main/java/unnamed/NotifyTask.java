package unnamed;

final class NotifyTask implements Runnable {
  private MailboxStore store;
  
  private final int nevent;
  
  NotifyTask(MailboxStore store, int nevent) {
    this.store = store;
    this.nevent = nevent;
  }
  
  public final void run() {
    store.notifyListeners(2, nevent);
  }
}

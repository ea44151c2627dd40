package unnamed;

/**
 * Told when the data of a MailboxStore changes
 */
public interface MailboxListener {
    void onChanged(int type);
}

package unnamed;

/**
 * Callback interface notifies actions like click etc
 */
public interface Callback {

    /**
     * callback event
     */
    public void onEvent(ResponseData e);
}

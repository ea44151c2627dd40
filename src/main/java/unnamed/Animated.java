package unnamed;

/**
 * Something that moves: the animator calls it once a frame
 */
public interface Animated {
    /**
     * one step; true while it needs further frames
     */
    boolean nextFrame();
}

package picedit.lightingtext.lightingtextphoto.listener;

/**
 * Told when a touch should take every sticker out of edit mode.
 */
public interface EditStateCallback {
    /**
     * Called on each first finger down on the photo, before it moves.
     */
    void resetEditState();
}

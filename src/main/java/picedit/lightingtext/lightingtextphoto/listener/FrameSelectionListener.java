package picedit.lightingtext.lightingtextphoto.listener;

/**
 * Receives the drawable of the frame tapped in the frame list.
 */
public interface FrameSelectionListener {
    void setFrameResource(int resource);
}

package picedit.lightingtext.lightingtextphoto.model;

/**
 * One entry of the frame list: the frame's drawable.
 */
public class FrameItem {
    private int imageId;

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * 0 until setImageId has been called.
     */
    public int getImageResource() {
        return imageId;
    }
}

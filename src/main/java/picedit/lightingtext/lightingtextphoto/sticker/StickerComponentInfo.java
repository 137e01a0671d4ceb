/*
 * Holds a sticker's position, size, rotation, picture and two type strings in package-visible
 * fields. The setters fill it in, and StickerView reads the fields directly when it places and
 * draws the sticker. No setter checks its value.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.graphics.Bitmap;

/**
 * Where and how a StickerView shows its picture.
 */
public class StickerComponentInfo {
    float posX, posY, rotation;
    int width, height, resourceId;
    /**
     * StickerView stretches this picture over the sticker's whole box, and a null picture leaves
     * that box undrawn.
     */
    Bitmap bitmap;
    String colorType, type;

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setType(String type) {
        this.type = type;
    }
}

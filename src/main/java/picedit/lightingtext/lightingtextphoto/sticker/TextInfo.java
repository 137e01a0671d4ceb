/*
 * Plain holder of a text sticker's layout and style: position, size and rotation, the text and its
 * font name, colours with their alphas, shadow strength, and the names of a background and a
 * texture picture. TextStickerView reads the package-visible fields to draw and copies them into
 * the editor's extras. As the sticker moves, it writes the geometry back through the setters.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

/**
 * What a TextStickerView draws and where: the values the text editor returns.
 */
public class TextInfo {
    float posX, posY, rotation;
    /**
     * textAlpha is a percentage, which TextStickerView scales by 255/100. bgAlpha goes to
     * Paint.setAlpha unscaled, so it is read on the 0–255 scale. shadowProgress is the shadow blur
     * radius, and 0 means no shadow is drawn.
     */
    int width, height, textColor, textAlpha, shadowColor, shadowProgress, bgColor, bgAlpha;
    /**
     * For bgDrawable and textGradientImage, the name "0" means no picture; any other name is an
     * asset file that TextStickerView loads. An empty fontName selects the default typeface.
     */
    String text, fontName, bgDrawable, textGradientImage;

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

    public void setText(String text) {
        this.text = text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public void setTextGradientImage(String textGradientImage) {
        this.textGradientImage = textGradientImage;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}

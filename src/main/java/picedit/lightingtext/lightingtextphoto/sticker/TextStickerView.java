/*
 * Draws a text sticker from its TextInfo: a background picture or a colour fill, then each line of
 * the text, centred and sized to fit the box, with an optional shadow and tiled texture.
 * setTextInfo must run before the first draw, because it loads the typeface and pictures that
 * drawContent uses, and drawContent reads info without a null check. onChanged writes the current
 * geometry back into that same TextInfo. Two taps close together open TextActivity for a result
 * with request code 100, passing every field as extras.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.InputStream;

import picedit.lightingtext.lightingtextphoto.TextActivity;

/**
 * A text on the canvas, drawn from its TextInfo, which it keeps up to date as it is moved. A
 * double tap opens the text editor on it.
 */
public class TextStickerView extends StickerView {
    private TextInfo info;
    private TextStickerListener textListener;
    private Typeface typeface;
    private Bitmap background, texture;
    /**
     * Half of Long.MIN_VALUE keeps now minus it from overflowing yet far above any double-tap
     * timeout. The field is reset to this value after a double tap, so a third tap begins a new
     * pair.
     */
    private long lastTap = Long.MIN_VALUE / 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface TextStickerListener extends StickerView.StickerViewListener {
        void onEditorShown();
    }

    public TextStickerView(Context context) {
        super(context);
    }

    /**
     * Loads dir/name from the app's assets. The name "0" means no picture; an unreadable file or
     * undecodable data also gives null, and drawContent treats null as absent.
     */
    private Bitmap asset(String dir, String name) {
        if ("0".equals(name)) {
            return null;
        }
        try (InputStream in = getContext().getAssets().open(dir + "/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        place(info.posX, info.posY, info.width, info.height, info.rotation);
        // An empty font name gives the default typeface; any other name is loaded from the fonts
        // folder in assets. fontName must be non-null.
        typeface = info.fontName.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), "fonts/" + info.fontName);
        background = asset(TextActivity.BACKGROUND_DIR, info.bgDrawable);
        texture = asset(TextActivity.TEXTURE_DIR, info.textGradientImage);
    }

    /**
     * The same object is also set as the StickerView listener, so it receives touch and delete
     * reports as well as onEditorShown.
     */
    public void setTextStickerListener(TextStickerListener listener) {
        this.textListener = listener;
        setStickerViewListener(listener);
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        paint.reset();
        // reset clears the ANTI_ALIAS_FLAG given when the paint was built, so anti-aliasing is
        // switched on again. The reset also keeps the previous draw's shadow and shader out of
        // this one.
        paint.setAntiAlias(true);
        if (background != null) {
            // A background picture is stretched over the box in place of the colour fill.
            canvas.drawBitmap(background, null, box, null);
        } else {
            paint.setColor(info.bgColor);
            // bgAlpha is set after setColor, because setColor also takes the alpha from the
            // colour's top byte.
            paint.setAlpha(info.bgAlpha);
            canvas.drawRect(box, paint);
        }
        paint.setTypeface(typeface);
        paint.setColor(info.textColor);
        // The percentage is mapped to 0–255 with integer division, so 40 gives 40*255/100 = 102.
        paint.setAlpha(info.textAlpha * 255 / 100);
        if (info.shadowProgress > 0) {
            paint.setShadowLayer(info.shadowProgress, 2, 2, info.shadowColor);
        }
        if (texture != null) {
            // The tiled texture fills the glyphs in place of textColor, and the paint's alpha
            // still applies to it.
            paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // The largest size at which every line fits the box.
        String[] lines = info.text.split("\n");
        paint.setTextSize(100);
        // The width starts at 1 rather than 0, so a text whose lines all measure zero cannot cause
        // a divide by zero below.
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        // Text width grows in proportion to size, so the widest line measured at size 100 spans
        // 90% of the box at 100*0.9*width/widest. The other bound gives each line an equal share
        // of 80% of the box height. For a 400x200 box, a widest line of 500 and two lines: min(72,
        // 80) = 72.
        paint.setTextSize(Math.min(100 * box.width() * .9f / widest, box.height() * .8f / lines.length));
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = paint.getFontSpacing();
        // The middle of the text block lands on the box centre. The first baseline rises by half
        // the spacing of the extra lines. Subtracting (ascent+descent)/2, where ascent is
        // negative, moves each baseline so the glyphs' vertical middle sits on that point.
        float y = box.centerY() - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, box.centerX(), y, paint);
            y += lineHeight;
        }
    }

    @Override
    protected void onChanged() {
        // Keeps the TextInfo in step with the view's current geometry, which openEditor then sends
        // to the editor.
        info.setPosX(posX);
        info.setPosY(posY);
        info.setWidth(width);
        info.setHeight(height);
        info.setRotation(rotation);
    }

    @Override
    protected void onTouchEnd(boolean tapped) {
        // The superclass's onTouchUp report happens before tap counting.
        super.onTouchEnd(tapped);
        if (tapped) {
            long now = SystemClock.uptimeMillis();
            // Compares this tap with the previous counted tap. Within the platform's double-tap
            // timeout, in milliseconds, the editor opens; otherwise this tap becomes the first of
            // a possible pair.
            if (now - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTap = Long.MIN_VALUE / 2;
                openEditor();
            } else {
                lastTap = now;
            }
        }
    }

    // Brought to the front first: the editor's result updates the canvas's last child.
    private void openEditor() {
        bringToFront();
        // textListener is called without a null check, so setTextStickerListener must come before
        // a double tap. The view must also sit in an Activity context, because the start call
        // casts getContext().
        textListener.onEditorShown();
        Bundle extras = new Bundle();
        // The position is sent truncated to int, while rotation keeps its float value.
        extras.putInt("X", (int) info.posX);
        extras.putInt("Y", (int) info.posY);
        extras.putInt("wi", info.width);
        extras.putInt("he", info.height);
        extras.putString("text", info.text);
        extras.putString("fontName", info.fontName);
        extras.putInt("tColor", info.textColor);
        extras.putInt("tAlpha", info.textAlpha);
        extras.putInt("shadowColor", info.shadowColor);
        extras.putInt("shadowProg", info.shadowProgress);
        extras.putString("bgDrawable", info.bgDrawable);
        extras.putString("txtgrtimg", info.textGradientImage);
        extras.putInt("bgColor", info.bgColor);
        extras.putInt("bgAlpha", info.bgAlpha);
        extras.putFloat("rotation", info.rotation);
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), TextActivity.class).putExtras(extras), 100);
    }
}

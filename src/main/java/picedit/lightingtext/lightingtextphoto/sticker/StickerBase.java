package picedit.lightingtext.lightingtextphoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A picture or text laid over the whole canvas and drawn at its own position, size and rotation.
 * A drag inside it moves it; with its border shown, the handle at the top left deletes it and the
 * one at the bottom right scales and rotates it. Touches outside it are not taken, so they reach
 * the views below.
 */
public abstract class StickerBase extends View {
    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    /**
     * Package-private so subclasses set position and size directly; BitmapSticker reads width 0 as
     * unset.
     */
    float posX, posY, rotation;
    int width, height;
    boolean borderVisible;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle;
    private int mode = NONE;
    private float downX, downY, lastX, lastY, startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    public StickerBase(Context context) {
        super(context);
        // 12 dp in pixels, the handles' drawn radius.
        handle = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handle / 6);
    }

    protected abstract void drawContent(Canvas canvas, RectF box);

    protected void onTouchStart() {
    }

    protected void onTouchEnd(boolean tapped) {
    }

    // Called once the sticker has been taken off the canvas by its delete handle.
    protected void onDelete() {
    }

    // Called after each move, scale or rotation.
    protected void onChanged() {
    }

    void place(float x, float y, int w, int h, float degrees) {
        posX = x;
        posY = y;
        width = w;
        height = h;
        rotation = degrees;
        invalidate();
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = new RectF(posX, posY, posX + width, posY + height);
        canvas.save();
        // Rotates about the box's centre, the same pivot the touch code unrotates about.
        canvas.rotate(rotation, box.centerX(), box.centerY());
        drawContent(canvas, box);
        if (borderVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(box.left, box.top, handle, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(box.right, box.bottom, handle, paint);
        }
        canvas.restore();
    }

    private boolean near(float[] point, float x, float y) {
        // Handles answer only while the border shows, within 1.5 times their drawn radius.
        return borderVisible && Math.hypot(point[0] - x, point[1] - y) <= handle * 1.5;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // During a scale the box is recentred on this point each move, so it stays fixed.
        float cx = posX + width / 2f, cy = posY + height / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch point in the sticker's own, unrotated frame.
                float[] p = {x, y};
                Matrix unrotate = new Matrix();
                unrotate.setRotate(-rotation, cx, cy);
                unrotate.mapPoints(p);
                if (near(p, posX, posY)) {
                    ((ViewGroup) getParent()).removeView(this);
                    onDelete();
                    return true;
                }
                // Delete is tested first, so where the two handle areas overlap on a small
                // sticker, delete wins.
                if (near(p, posX + width, posY + height)) {
                    mode = SCALE;
                    startDistance = (float) Math.hypot(x - cx, y - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    startRotation = rotation;
                    startWidth = width;
                    startHeight = height;
                } else if (p[0] >= posX && p[0] <= posX + width && p[1] >= posY && p[1] <= posY + height) {
                    mode = DRAG;
                } else {
                    // False leaves the gesture to the views below.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                onTouchStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    posX += x - lastX;
                    posY += y - lastY;
                } else if (mode == SCALE) {
                    // Scales about the centre by the handle's distance from it, and turns by its angle.
                    float scale = (float) Math.hypot(x - cx, y - cy) / startDistance;
                    // Never smaller than two handle radii on a side.
                    width = Math.max((int) (2 * handle), Math.round(startWidth * scale));
                    height = Math.max((int) (2 * handle), Math.round(startHeight * scale));
                    posX = cx - width / 2f;
                    posY = cy - height / 2f;
                    // Turns by the handle's change of angle about the centre: a quarter turn of
                    // the finger turns the sticker 90 degrees.
                    rotation = startRotation + (float) Math.toDegrees(Math.atan2(y - cy, x - cx)) - startAngle;
                }
                lastX = x;
                lastY = y;
                onChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                // A cancel runs the same tap test as an up.
                onTouchEnd(Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop());
                return true;
        }
        return true;
    }
}

/*
 * Lets the user crop the shared picture in SelectedImageHolder.bitmap. The activity hands that
 * picture to CropView, which fits it to the screen and keeps a crop rectangle in the picture's own
 * pixels. Touches are mapped back into picture pixels, so the rectangle never depends on screen
 * size. Done cuts the rectangle out with Bitmap.createBitmap and writes the result back to the
 * holder for the caller to read.
 */
package picedit.lightingtext.lightingtextphoto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import picedit.lightingtext.lightingtextphoto.util.SelectedImageHolder;

/**
 * Crops SelectedImageHolder.bitmap: Done keeps the part inside the rectangle and returns
 * RESULT_OK; back returns RESULT_CANCELED and leaves the picture as it was.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        final CropView cropView = (CropView) findViewById(R.id.cropView);
        // onSizeChanged and onDraw both dereference the bitmap, so it has to be set here in
        // onCreate, before the view is first laid out.
        cropView.setBitmap(SelectedImageHolder.bitmap);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the shared picture with the cut, and RESULT_OK tells the caller to read
                // it back from the holder.
                SelectedImageHolder.bitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the picture fitted to the view with the crop rectangle over it. A drag inside the
     * rectangle moves it; a drag from its bottom right corner resizes it.
     */
    public static class CropView extends View {
        private Bitmap bitmap;
        // The crop in the picture's own pixels.
        private final RectF crop = new RectF();
        private final Paint paint = new Paint();
        /**
         * scale, left and top map picture pixels to view pixels; lastX and lastY hold the previous
         * touch, in picture pixels.
         */
        private float scale = 1, left, top, lastX, lastY;
        private boolean resizing;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Starts with a tenth trimmed from each side, e.g. a 1000x800 picture gives the crop
            // (100, 80, 900, 720).
            crop.inset(bitmap.getWidth() / 10f, bitmap.getHeight() / 10f);
            invalidate();
        }

        public Bitmap getCroppedBitmap() {
            // The float edges are truncated to whole pixels. The move and resize clamps keep the
            // rectangle inside the picture.
            return Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top, (int) crop.width(), (int) crop.height());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fits the whole picture and centres it, e.g. a 500x800 view and a 1000x800 picture
            // give scale 0.5, left 0 and top (800 - 400) / 2 = 200.
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The canvas is scaled, so dividing by scale keeps the outline 4 screen pixels wide at
            // any zoom.
            paint.setStrokeWidth(4 / scale);
            canvas.drawRect(crop, paint);
            canvas.drawCircle(crop.right, crop.bottom, 12 / scale, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The touch in the picture's pixels.
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 24 / scale picture pixels is 24 screen pixels around the corner circle.
                resizing = Math.hypot(x - crop.right, y - crop.bottom) < 24 / scale;
                if (!resizing && !crop.contains(x, y)) {
                    // Returning false refuses the gesture, so this view gets no moves for a touch
                    // that starts outside the rectangle.
                    return false;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (resizing) {
                    // Keeps the crop at least 10 picture pixels wide and high, and its corner
                    // inside the picture.
                    crop.right = Math.max(crop.left + 10, Math.min(x, bitmap.getWidth()));
                    crop.bottom = Math.max(crop.top + 10, Math.min(y, bitmap.getHeight()));
                } else {
                    // dx is clamped to [-left, width - right], so the rectangle slides up to the
                    // picture's edge but never past it.
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                }
                invalidate();
            }
            // Also set on ACTION_DOWN, so the first move's delta is measured from the touch-down
            // point.
            lastX = x;
            lastY = y;
            return true;
        }
    }
}

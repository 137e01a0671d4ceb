package picedit.lightingtext.lightingtextphoto.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the photo with one finger and scales it with two, so it can be fitted under the frame.
 * Every touch first clears the stickers' edit state.
 */
public class CanvasTouchListener implements View.OnTouchListener {
    private final EditStateCallback callback;
    private float lastX, lastY, startSpacing, startScale;
    private boolean resync;

    public CanvasTouchListener(EditStateCallback callback) {
        this.callback = callback;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.resetEditState();
                resync = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // The pinch is relative to the scale when the second finger went down, so
                // successive pinches build on each other.
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may be the one that was tracked, so the next move starts afresh.
                resync = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Guards the division when both fingers start on the same point.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!resync) {
                    // Raw coordinates, because the view moves under the finger.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                // One move after a pointer up only resyncs the last position, so the photo does
                // not jump to the remaining finger.
                resync = false;
                break;
        }
        // Kept for every event except a pointer up, so a one-finger move measures from the
        // previous event.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}

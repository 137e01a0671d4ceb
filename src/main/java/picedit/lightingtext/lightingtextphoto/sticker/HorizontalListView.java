/*
 * A horizontal AdapterView that builds one view per adapter item, all at once, with no recycling.
 * It sizes each child as a square the height of the row and places them left to right, shifted by
 * a scroll offset. A horizontal drag changes the offset and lays the row out again. A touch that
 * stays within the touch slop is turned back into an item position and passed to performItemClick.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side in square cells as high as the row, that scrolls
 * sideways by touch and reports a tap on an item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Horizontal scroll in pixels; onLayout keeps it between 0 and the row's overflow.
     */
    private int offset;
    private float downX, lastX;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item's view is built here, so adapter changes made later are not shown until
            // setAdapter is called again.
            addViewInLayout(adapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // The view has no selection: there is no selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured exactly as a square of the row's measured height.
        int side = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(side, side);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int side = bottom - top;
        // With 5 children of side 100 in a view 300 wide, the offset stays in [0, 200]. If the
        // items fit in the view, the offset is 0.
        offset = Math.max(0, Math.min(offset, getChildCount() * side - (right - left)));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * side - offset, 0, (i + 1) * side - offset, side);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes lastX - x positive, so the offset grows and the row
                // scrolls toward later items.
                offset += (int) (lastX - x);
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // For example, x = 150 with offset 120 and height 100 gives position 2. A tap
                    // past the last item gives a position too large and is ignored.
                    int position = (int) (x + offset) / getHeight();
                    if (position < getChildCount()) {
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                break;
        }
        // Also recorded on ACTION_DOWN, so the first move scrolls by the distance from the
        // touch-down point.
        lastX = x;
        return true;
    }
}

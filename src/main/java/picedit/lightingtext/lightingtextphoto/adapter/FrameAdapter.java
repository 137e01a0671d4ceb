/*
 * Shows frame images in a RecyclerView and reports the drawable of a tapped frame to a
 * FrameSelectionListener. onCreateViewHolder and onBindViewHolder forward to typed helpers that
 * inflate a frame row and bind a FrameItem's image. A tap is reported only when its adapter
 * position differs from selectedPosition, which then remembers that position.
 */
package picedit.lightingtext.lightingtextphoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.R;
import picedit.lightingtext.lightingtextphoto.listener.FrameSelectionListener;
import picedit.lightingtext.lightingtextphoto.model.FrameItem;

public class FrameAdapter extends RecyclerView.Adapter {
    // Kept per adapter so the same frame is not reported twice in a row.
    private int selectedPosition = -1;
    private ArrayList<FrameItem> frames = new ArrayList<>();
    private FrameSelectionListener listener;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public FrameAdapter(ArrayList<FrameItem> frames, FrameSelectionListener listener) {
        // The list created by the field initializer is replaced here, so the adapter reads the
        // caller's list directly.
        this.frames = frames;
        this.listener = listener;
    }

    public FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_list_row, parent, false));
    }

    public void bindFrame(final FrameViewHolder holder, int position) {
        final FrameItem item = this.frames.get(position);
        holder.imageView.setImageResource(item.getImageResource());
        // A new listener is attached on each bind, and it captures that binding's item and holder.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound. For
                // example, tapping position 2 twice reports once, while tapping 3 and then 2
                // reports both.
                if (selectedPosition != holder.getAdapterPosition()) {
                    listener.setFrameResource(item.getImageResource());
                    selectedPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    /**
     * These overrides are the RecyclerView hooks for item count, creation and binding.
     */
    public int getItemCount() {
        return this.frames.size();
    }

    /**
     * Forwards to createFrameViewHolder, which inflates one frame row without attaching it to the
     * parent.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFrameViewHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFrame((FrameViewHolder) holder, position);
    }
}

/*
 * Shows a grid of image files from a list of paths, loading each thumbnail with Glide from a file
 * Uri. getPath and getItem return the path at a position, and removeItem drops one entry and
 * refreshes the grid. Rows are reused through a ViewHolder kept in the view's tag.
 */
package picedit.lightingtext.lightingtextphoto.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.R;

public class GalleryAdapter extends BaseAdapter {
    ArrayList<String> paths;
    LayoutInflater inflater;
    Context context;

    static class ViewHolder {
        ImageView imageView;
    }

    public GalleryAdapter(Context c, ArrayList<String> paths) {
        // The empty list is replaced by paths right away, so the adapter shares the caller's list.
        this.paths = new ArrayList<>();
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        this.paths = paths;
    }

    public String getPath(int i) {
        return this.paths.get(i);
    }

    public void removeItem(int position) {
        // The list belongs to the caller as well, so this removal changes the caller's list too.
        // notifyDataSetChanged then redraws the grid, and every later position shifts down by one.
        this.paths.remove(position);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int i) {
        return getPath(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse, and its holder is stored in the
        // tag for later binds.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.custom_gallery_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        try {
            // Glide loads the image asynchronously into the reused ImageView. Any exception thrown
            // by the call is only logged, and the row view is still returned.
            Glide.with(this.context).load(Uri.fromFile(new File(this.paths.get(position)))).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

/*
 * Fills a list with one row per font asset path, and draws each row's label in that font. getView
 * reuses rows through a ViewHolder stored in the view's tag, and loads the Typeface from the
 * context's assets on every bind. The context must be an Activity, because its layout inflater is
 * used.
 */
package picedit.lightingtext.lightingtextphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import picedit.lightingtext.lightingtextphoto.R;

public class FontStyleAdapter extends BaseAdapter {
    private Context context;
    private final String[] fontPaths;

    static class ViewHolder {
        TextView label;
        Typeface typeface;
    }

    public FontStyleAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    public int getCount() {
        return this.fontPaths.length;
    }

    public Object getItem(int position) {
        // No item objects or real ids are exposed, so callers work from the row position alone.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.listitem_fontstyle, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new Typeface is created from the asset each time a row is bound, so scrolling loads
        // the fonts again.
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[position]);
        holder.label.setTypeface(holder.typeface);
        return convertView;
    }
}

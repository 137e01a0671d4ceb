/*
 * Lists font file names, and shows each one as the fixed word TEXT drawn in the font loaded from
 * the fonts folder of the assets. Rows are inflated once and then reused through the ViewHolder
 * tag. getItem and getItemText return the file name at a position, and the position also serves as
 * the id.
 */
package picedit.lightingtext.lightingtextphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.R;

public class FontTextAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;

    class ViewHolder {
        TextView textView;
    }

    public FontTextAdapter(Context c, ArrayList<String> items) {
        this.context = c;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getItemText(int i) {
        return this.items.get(i);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return getItemText(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no view to reuse. A reused view already carries
        // its holder in its tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.libtext_grid_assets, null);
            holder.textView = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        }
        // Names are relative to fonts/, so the item a.ttf loads fonts/a.ttf from the assets. The
        // font is created again on every bind.
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.items.get(position));
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every row shows the same sample word, and only the typeface differs between rows.
        holder.textView.setText("TEXT");
        holder.textView.setTypeface(tf);
        return convertView;
    }
}

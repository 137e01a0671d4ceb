package picedit.lightingtext.lightingtextphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.R;

/**
 * Grid of stickers loaded from the "stickers" asset folder.
 */
public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> stickers;
    LayoutInflater inflater;

    class ViewHolder {
        ImageView imageView;

        ViewHolder() {
        }
    }

    public StickerAdapter(Context c, ArrayList<String> s) {
        this.context = c;
        this.stickers = s;
        // Reconfigures the shared image loader each time an adapter is created.
        initImageLoader(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    // The display options built here are not used; the loader is configured without default options.
    public static void initImageLoader(Context context) {
        new c_2.a().a(true).b(true).a((int) android.R.drawable.stat_sys_download).b((int) android.R.drawable.ic_dialog_alert).c((int) android.R.drawable.stat_notify_error).d(true).a(Bitmap.Config.RGB_565).a(com.a.a.b.a.d.EXACTLY_STRETCHED).a();
        // Three threads, LIFO order so the latest requested cells load first, and null default
        // display options.
        e_2 config = new e_2.a(context).a(3).a().a(new com.a.a.a.a.b.c()).a(g.LIFO).a((c_2) null).b();
        d_2.a().a(config);
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(int i) {
        return this.stickers.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.activity_horizantal_adapter, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        }
        StickerAdapter.ViewHolder holder2 = (StickerAdapter.ViewHolder)convertView.getTag();
        d_2.a().a("assets://stickers/" + ((String) this.stickers.get(position)), holder2.imageView);
        return convertView;
    }
}

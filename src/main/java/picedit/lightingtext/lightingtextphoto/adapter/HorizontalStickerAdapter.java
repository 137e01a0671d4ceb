package picedit.lightingtext.lightingtextphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import picedit.lightingtext.lightingtextphoto.R;

public class HorizontalStickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> items;
    String assetDir;
    LayoutInflater inflater;

    class ViewHolder {
        ImageView imageView;
    }

    public HorizontalStickerAdapter(Context c, ArrayList<String> items, String assetDir) {
        this.context = c;
        this.items = items;
        this.assetDir = assetDir;
        // The loader must be configured before the first getView call. Doing it here means it is
        // set up before the list asks for rows.
        initImageLoader(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // The display options built here are not used; the loader is configured without default options.
    public static void initImageLoader(Context context) {
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(android.R.drawable.stat_sys_download).showImageForEmptyUri(android.R.drawable.ic_dialog_alert).showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Uses three loader threads and LIFO order, so the most recent requests, which are the
        // rows now on screen, load first. Disk cache files are named by MD5, and only one size of
        // each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(null).build();
        // ImageLoader is a process-wide singleton, so every adapter that calls this shares one
        // loader and one configuration.
        ImageLoader.getInstance().init(config);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public int getItemViewType(int position) {
        // Using the position as the view type, with one type per item, means a reused view always
        // comes from a row at the same position. For example, 5 stickers give types 0 to 4.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.libtext_btxt_lst_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage("assets://" + this.assetDir + "/" + this.items.get(position), holder.imageView);
        return convertView;
    }

    public int getViewTypeCount() {
        // Declares one type per item, so every value that getItemViewType returns, from 0 to count
        // minus 1, is a valid type.
        return getCount();
    }
}

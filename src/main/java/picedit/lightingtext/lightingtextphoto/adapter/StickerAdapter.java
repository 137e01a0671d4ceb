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

public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> stickers;
    LayoutInflater inflater;

    class ViewHolder {
        ImageView imageView;
    }

    public StickerAdapter(Context c, ArrayList<String> stickers) {
        this.context = c;
        this.stickers = stickers;
        // The configuration must be in place before getView calls displayImage, so it is applied
        // as soon as the adapter is built.
        initImageLoader(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // The display options built here are not used; the loader is configured without default options.
    public static void initImageLoader(Context context) {
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(android.R.drawable.stat_sys_download).showImageForEmptyUri(android.R.drawable.ic_dialog_alert).showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Uses three threads and LIFO order so that rows currently shown load first. Disk cache
        // names are MD5 based, and the memory cache keeps one size of each image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(null).build();
        // The loader is one shared instance, so this configuration also applies wherever else
        // ImageLoader is used.
        ImageLoader.getInstance().init(config);
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(int i) {
        return this.stickers.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no view to reuse, and its holder is stored
        // in the tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.activity_horizantal_adapter, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage("assets://stickers/" + this.stickers.get(position), holder.imageView);
        return convertView;
    }
}

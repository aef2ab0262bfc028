package cn.com.obdenex.android.forpublic.Utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.obdenex.android.forpublic.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading through Universal Image Loader (configured in MyApplication), as
 * com.example.xiaoke.picshow.view.LoadImageUtil, except that show(String, ImageView) keeps the
 * images set by setLoadErrorImage.
 */
public class LoadImageUtil {

    private static ImageLoader imageloader = ImageLoader.getInstance();
    /**
     * One builder is shared and mutated by both setters; options is always rebuilt from it with
     * memory and disk caching on.
     */
    private static DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    //  显示图片的配置
    private static DisplayImageOptions options = builder.cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void show(String url, ImageView image) {
        imageloader.displayImage(url, image, options);
    }

    /**
     * Sets the loading and failure images, as setLoadErrorImage(int, int), then shows url.
     */
    public static void show(String url, ImageView image, int loadImg, int errorImg) {
        setLoadErrorImage(loadImg, errorImg);
        show(url, image);
    }

    public static Bitmap getBitmap(String uri) {
        return imageloader.loadImageSync(uri);
    }

    /*
     * 回复默认的加载失败页面
     */
    public static void setLoadErrorImage() {
        setLoadErrorImage(R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    /*
     * 设置加载中及加载失败页面
     */
    public static void setLoadErrorImage(int loadImg, int errorImg) {
        builder.showImageOnLoading(loadImg);
        builder.showImageOnFail(errorImg);
        options = builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}

/*
 * Loads images through Universal Image Loader's singleton with memory and disk caching. One static
 * builder and the options built from it are shared by all calls. Each show resets the builder's
 * loading and failure images and rebuilds the options before displaying, so those placeholders
 * last until the next reset.
 */
package com.example.xiaoke.picshow.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.xiaoke.picshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadImageUtil {

    private static ImageLoader imageloader = ImageLoader.getInstance();
    /**
     * Kept so that later calls can change the placeholders and rebuild the options.
     */
    private static DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    //  显示图片的配置
    private static DisplayImageOptions options = builder.cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void show(String url, ImageView image) {
        setLoadErrorImage();
        imageloader.displayImage(url, image, options);
    }

    /**
     * Shows url with the given loading and failure images.
     */
    public static void show(String url, ImageView image, int loadImg, int errorImg) {
        setLoadErrorImage(loadImg, errorImg);
        imageloader.displayImage(url, image, options);
    }

    /**
     * Blocks the caller until the image is loaded and decoded, and passes none of the shared
     * options.
     */
    public static Bitmap getBitmap(String uri) {
        return imageloader.loadImageSync(uri);
    }

    /*
     * 回复默认的加载失败页面
     */
    public static void setLoadErrorImage() {
        builder.showImageOnLoading(R.mipmap.ic_launcher);
        builder.showImageOnFail(R.mipmap.ic_launcher);
        options = builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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

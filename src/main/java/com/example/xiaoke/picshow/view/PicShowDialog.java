/*
 * A Dialog with a full-screen, no-title theme holds a ViewPager, and PicPagerAdapter makes one
 * ImageView per url as the pager asks for pages. The page-change listener and the first setText
 * keep the counter in step with the page on show. Each page's tap listener dismisses the dialog.
 */
package com.example.xiaoke.picshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.xiaoke.picshow.R;
import com.example.xiaoke.picshow.view.photoView.DepthPageTransformer;
import com.example.xiaoke.picshow.view.photoView.PhotoTextView;

import java.util.List;

/**
 * Full-screen viewer for a list of image urls: swipe between them, a counter ("2/5") at the
 * bottom, a tap on an image closes it. Opens on the image at position.
 */
public class PicShowDialog extends Dialog {

    private List<String> urls;
    private int position;

    public PicShowDialog(Context context, List<String> urls, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.urls = urls;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_show);
        ViewPager viewPager = findViewById(R.id.pic_show_vp);
        final PhotoTextView indexText = findViewById(R.id.pic_show_index);
        // True asks the pager to draw its pages in reverse order while DepthPageTransformer
        // animates the swipe.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setAdapter(new PicPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 and the counter from 1: the second of five pages shows 2/5.
                indexText.setText((position + 1) + "/" + urls.size());
            }
        });
        // At position 0 the pager is already on that page and onPageSelected does not fire, so the
        // next line sets the counter itself.
        viewPager.setCurrentItem(position);
        indexText.setText((position + 1) + "/" + urls.size());
    }

    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a view matches only
            // its own key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            LoadImageUtil.show(urls.get(position), imageView);
            // The page fills the pager. destroyItem removes this same view when the pager drops
            // the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Adapter for an AbsListView. getCount and getItem read the url list, and getView reuses a
 * recycled ImageView or makes a new one. It then hands that cell's url to LoadImageUtil.show.
 */
package com.example.xiaoke.picshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.List;

/**
 * Grid of image thumbnails, one cell per url, each 100dp tall and cropped to fill its cell.
 */
public class GvAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;

    public GvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always one this method made, so the cast holds. Only a new cell gets
        // its size and scale type set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 100dp in pixels: at density 2.0 the cell is 200px tall, while its width follows the
            // grid column.
            int height = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        LoadImageUtil.show(urls.get(position), imageView);
        return imageView;
    }
}

/*
 * Grid adapter that shows one image for each path in the list it is given. It uses the
 * convertView-and-tag holder pattern, so a recycled grid cell reuses its ImageView. The list is
 * held by reference, so changes to it appear on the next getView.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.ArrayList;

public class FImageAdapter extends android.widget.BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> feedBackImagePath;

    public FImageAdapter(Context context, ArrayList<String> feedBackImagePath) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.feedBackImagePath = feedBackImagePath;
    }

    @Override
    public int getCount() {
        return feedBackImagePath.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path, so a caller that wants the path must
        // read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh cell is inflated once and its ImageView is set to center-crop; later binds of a
        // recycled cell read the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.fgrid_item, null);
            viewHolder.image = convertView.findViewById(R.id.fchild_iv);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything from the first "@" on is dropped, e.g. "a.jpg@200w" loads "a.jpg". Without
        // "@" the whole path is loaded.
        LoadImageUtil.show(feedBackImagePath.get(position).split("@")[0], viewHolder.image);
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
    }
}

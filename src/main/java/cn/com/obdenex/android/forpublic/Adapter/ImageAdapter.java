/*
 * Binds a list of picked local images plus one extra trailing tile. Rows before the list size show
 * an image with a delete button. The row whose position equals the list size is an add tile, and
 * tapping it calls the Click given through setClick. Deleting an image removes it from the list in
 * place and redraws every row.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Interface.Click;
import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.List;

public class ImageAdapter extends BaseAdapter<ImageItem> {
    private Context context;
    private Click click;

    public ImageAdapter(List<ImageItem> mList, Context context, int layoutId) {
        super(mList, context, layoutId, 1);
        this.context = context;
    }


    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<ImageItem> mList, final int position) {

        // This is the add tile: the same ImageView shows the add_click drawable, and the delete
        // button is hidden.
        if (position == mList.size()) {
            ((ImageView) holder.getView(R.id.child_iv)).setImageResource(R.drawable.add_click);
            holder.getView(R.id.child_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.child_delete).setVisibility(View.GONE);

            holder.getView(R.id.child_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.click();
                }
            });
            // When four images are already listed, the add tile sits at position 4 and is hidden,
            // so no more images can be added through it.
            if (position == 4) {
                holder.getView(R.id.child_iv).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.child_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.child_iv).setOnClickListener(null);
            // The glide_uri tag remembers the path last loaded into this view, so rebinding the
            // same path skips reloading it.
            if (!mList.get(position).getPath().equals(holder.getView(R.id.child_iv).getTag(R.id.glide_uri))){
                LoadImageUtil.show("file://" + mList.get(position).getPath(), holder.getView(R.id.child_iv));
                holder.getView(R.id.child_iv).setTag(R.id.glide_uri,mList.get(position).getPath());
            }

            holder.getView(R.id.child_delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.child_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mList.remove(position);
                    // Clearing the tag forces the next bind of this view to load whatever path has
                    // shifted into this position.
                    holder.getView(R.id.child_iv).setTag(R.id.glide_uri,"");
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }
}

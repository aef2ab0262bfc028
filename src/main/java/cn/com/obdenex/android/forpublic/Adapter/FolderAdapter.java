/*
 * Binds each ImageFloder into a folder-picker row with its first image as a thumbnail, its name
 * and its image count, and marks the row that holds currentImageFolder.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;

import cn.com.obdenex.android.forpublic.Bean.ImageFloder;
import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.List;

public class FolderAdapter extends BaseAdapter<ImageFloder> {


    /**
     * Compared by reference in convert, so the check mark shows only on the row holding this exact
     * object; after changing it, a caller must rebind the rows to move the mark.
     */
    public ImageFloder currentImageFolder;
    private Context context;
    public FolderAdapter(List<ImageFloder> mList, Context context, int layoutId, ImageFloder imageFloder) {
        super(mList, context, layoutId);
        this.currentImageFolder=imageFloder;
        this.context=context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<ImageFloder> mList, int position) {
        ImageFloder imageFloder = mList.get(position);
        LoadImageUtil.show("file://"+imageFloder.getFirstImagePath(), holder.getView(R.id.id_dir_item_image));
        holder.setText(R.id.id_dir_item_name,imageFloder.getName());
        // The size of images followed by "张"; for example, 12 images give "12张".
        holder.setText(R.id.id_dir_item_count,imageFloder.images.size()+"张");
        holder.getView(R.id.choose).setVisibility(currentImageFolder==imageFloder?View.VISIBLE:View.GONE);
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }
}

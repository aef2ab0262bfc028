/*
 * Binds a list of ScreenBean items into rows of R.layout.screen_item. Each row shows the item's
 * name in a TextView, coloured blue when the name equals the string passed to setSelected and grey
 * otherwise.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.ScreenBean;
import cn.com.obdenex.android.forpublic.R;

import java.util.List;

public class ScreenAdapter extends BaseAdapter<ScreenBean>

{
    /**
     * Compared with an exact, case-sensitive equals against each item's name. setSelected only
     * stores the value, so rows already drawn keep their colour until they are bound again.
     */
    private String selected = "";

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public ScreenAdapter(List<ScreenBean> mList, Context mContext) {
        super(mList, mContext, R.layout.screen_item);
    }
    
    @Override
    public void convert(BaseRecyclerHolder holder, List<ScreenBean> mList, int position) {
        TextView textView = holder.getView(R.id.item_tv);
        textView.setText(mList.get(position).getName());
        // getName() is the receiver of equals, so an item whose name is null throws here instead
        // of being treated as unselected.
        if (mList.get(position).getName().equals(selected)) {
            textView.setTextColor(Color.parseColor("#577eff"));

        } else {
            textView.setTextColor(Color.parseColor("#666666"));

        }

        
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
    

    }

}

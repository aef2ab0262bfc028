/*
 * Lists City names as rows styled by type. Type 0 gives a pale blue row with the divider hidden.
 * Any other type gives a white row with the divider shown. The row whose name equals the selected
 * string is drawn with the border_consult text colour on white. setSelected only stores the name
 * and does not refresh rows itself.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.City;
import cn.com.obdenex.android.forpublic.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter<City>{
    private Context context;
    private int type;
    private List<City> mList;
    private String selected = "";
    
    public void setSelected(String select) {this.selected = select;}
    
    public AreaAdapter(List<City> mList, Context context, int type) {
        super(mList, context, R.layout.select_item);
        this.context = context;
        this.type = type;
        this.mList = mList;
    }
    
    @Override
    public void convert(BaseRecyclerHolder holder, List<City> mList, int position) {
        ((View) holder.itemView).setBackgroundColor(Color.parseColor(type==0?"#eef5ff":"#ffffff"));
        // The divider follows the same type rule as the row background set just above.
        holder.getView(R.id.selcet_diver).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.select_text, mList.get(position).getName());
        TextView tv = holder.getView(R.id.select_text);
        if (mList.get(position).getName().equals(selected)) {
            tv.setTextColor(context.getResources().getColor(R.color.border_consult));
            tv.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.textColor));
            // Only type 0 resets the unselected text background here. Other types leave it as it
            // was.
            if (type == 0) tv.setBackgroundColor(Color.parseColor("#eef5ff"));
        }
    }
    
    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
    }
    
    /**
     * Counts the list reference given to the constructor, the same one handed to super.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }
}

/*
 * Binds SpecialtyBean items into R.layout.speciality_item rows, each showing an icon resource and
 * a specialty name, with fixed vertical padding on every row and a message for the empty view.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.obdenex.android.forpublic.Bean.SpecialtyBean;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;

import java.util.List;

public class SpecialtyAdapter extends BaseAdapter<SpecialtyBean>

{
    private Context context;
    public SpecialtyAdapter(List<SpecialtyBean> mList, Context mContext) {
        super(mList, mContext, R.layout.speciality_item, 0);
        this.context = mContext;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<SpecialtyBean> mList, int position) {
        // DensityUtils converts the padding from dp on every bind: 10 on top and 15 below, with no
        // horizontal padding.
        holder.itemView.setPadding(0,DensityUtils.dip2px(10),0,DensityUtils.dip2px(15));
        SpecialtyBean specialtyBean = mList.get(position);
        ImageView imageView = holder.getView(R.id.special_icon);
        imageView.setImageResource(specialtyBean.getSpecialtyIcon());
        holder.setText(R.id.special_name,specialtyBean.getSpecialty());
       
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        // Fills the empty layout's R.id.tv_empet view with a fixed message.
        holder.setText(R.id.tv_empet,"暂无推荐律师");

    }

}

/*
 * Binds service price options. Each row shows price per duration, a fixed purchase tip and label
 * chosen by position, and an expiry date counted from now. Badges appear on the first two
 * positions, and the radio image comes from bean.isChoose(). Both text arrays have four entries,
 * so the list must hold at most four options or binding throws ArrayIndexOutOfBoundsException.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.PrivateLawyerBean;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;

import java.util.List;

public class PrivateLawyerAdapter extends BaseAdapter<PrivateLawyerBean.ServicePriceBean> {
    public PrivateLawyerAdapter(List<PrivateLawyerBean.ServicePriceBean> mList, Context context, int layoutResId) {
        super(mList, context, layoutResId);

    }

    /**
     * Indexed by row position, so labels belong to slots, not to particular prices.
     */
    private String[] buyTips = new String[]{"近30天1000+人购买", "近30天2000+人购买", "近30天700+人购买", "近30天700+人购买"};
    private String[] buydesc = new String[]{"实惠之选", "最多人买", "最佳时长", "超长服务"};


    @Override
    public void convert(BaseRecyclerHolder helper, List<PrivateLawyerBean.ServicePriceBean> mList, int position) {
        PrivateLawyerBean.ServicePriceBean bean = mList.get(position);
        helper.setText(R.id.item_private_price, bean.getPrice() + "元/" + getTime(bean.getDuration()));
        helper.setText(R.id.item_private_num, buyTips[position]);
        helper.setText(R.id.item_private_endtime, getEndTime(bean.getDuration()));
        helper.setText(R.id.item_private_desc, buydesc[position]);
        TextView desc = helper.getView(R.id.item_private_desc2);
        ImageView hot = helper.getView(R.id.item_private_hot);
        // Position 0 shows the lowest-price text with no hot icon. Position 1 shows the popular
        // text plus the hot icon. Other positions hide both.
        if (position == 0) {
            desc.setVisibility(View.VISIBLE);
            desc.setText("价格最低");
            hot.setVisibility(View.GONE);
        } else if (position == 1) {
            desc.setVisibility(View.VISIBLE);
            desc.setText("最受欢迎");
            hot.setVisibility(View.VISIBLE);
        } else {
            hot.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        }
        ImageView imageView = helper.getView(R.id.item_private_img);
        // The adapter only displays isChoose(); toggling it and refreshing the list is left to the
        // caller.
        if (bean.isChoose()) {
            imageView.setImageResource(R.mipmap.radio_selected);
        } else {
            imageView.setImageResource(R.mipmap.radio_normal);
        }
    }

    /**
     * Duration is in hours. 72 gives 3 days, shown as "3天". 48 gives 2 days, below the threshold,
     * so it shows as "48小时". 80 rounds down to "3天".
     */
    private String getTime(int duration) {
        int day = duration / 24;
        if (day >= 3) {
            return day + "天";
        } else {
            return duration + "小时";
        }


    }

    private String getEndTime(int duration) {
        // The 3600L literal makes the product long: 720 hours is 2,592,000,000 ms, which would
        // overflow an int.
        return "到期日：" + DateUtil.longToString(System.currentTimeMillis() + duration * 3600L * 1000L, "yyyy.MM.dd");
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }


}

/*
 * Feeds QualityConsultInfoBeam items to an XMarqueeView. It inflates scroll_item for each view and
 * writes the item's info text into it with one span highlighted.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.QualityConsultInfoBeam;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.XMarqueeView.XMarqueeView;
import cn.com.obdenex.android.forpublic.XMarqueeView.XMarqueeViewAdapter;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<QualityConsultInfoBeam> {

    /**
     * The same list handed to the base class, kept here so onBindView can read items by position.
     */
    private List<QualityConsultInfoBeam> dataList;

    public MarqueeViewAdapter(List<QualityConsultInfoBeam> list) {
        super(list);
        this.dataList = list;
    }


    @Override
    public View onCreateView(XMarqueeView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_item, null);
    }

    @Override
    public void onBindView(View parent, View view, int position) {
        TextView infoTv = view.findViewById(R.id.scroll_info);
        String info = dataList.get(position).getInfo();
        // The highlight runs from just after the first "的用户" (three characters long, hence the +3)
        // up to the last "成功"; for example, "A的用户B成功C" highlights "B" in #E4593F.
        String name = info.substring(info.indexOf("的用户") + 3, info.lastIndexOf("成功"));
        infoTv.setText(new TextViewUtil(info).setTextColor(name,Color.parseColor("#E4593F")).create());
    }

}

/*
 * Binds each Notifty in the list to one row, filling the title, the creation time, the summary and
 * a picture that LoadImageUtil shows in the row's ImageView.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.obdenex.android.forpublic.Bean.Notifty;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;

import java.util.List;

public class ActivityNotiAdapter extends BaseAdapter<Notifty> {
    private Context context;
    public ActivityNotiAdapter(List<Notifty> mList, Context context, int length) {
        super(mList, context, length);
        this.context=context;
    }
    
    @Override
    public void convert(BaseRecyclerHolder holder, List<Notifty> mList, int position) {
        Notifty notifty = mList.get(position);
        holder.setText(R.id.activitynoti_title, notifty.getTitle());
        // The pattern gives a four-digit year, then a two-digit month and day, separated by dots.
        holder.setText(R.id.activitynoti_time, DateUtil.longToString(notifty.getCreateTime(),"yyyy.MM.dd"));
        holder.setText(R.id.activitynoti_content, notifty.getSummary());
        ImageView imgView = holder.getView(R.id.activitynoti_iv);
        LoadImageUtil.show(notifty.getPic(), imgView);
    }
    
    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        // Puts a fixed "no activity notifications yet" message into the tv_empet text of the
        // holder passed in.
        holder.setText(R.id.tv_empet,"暂无活动通知");
    }
}

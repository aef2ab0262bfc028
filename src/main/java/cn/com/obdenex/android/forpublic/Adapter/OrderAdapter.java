/*
 * Binds order rows. Each row shows a type label with icon and colour, a state label, and a delete
 * control that is live or faded by state. It also shows an unread red dot, question or call-length
 * text, price, a lawyer line and the avatar. Every click goes to the OnItemClickListener set
 * through setOnItemClickListener, which must be set before any tap. A row tap first marks an
 * unread state-4 order as read and lowers the shared Config.NO_REAGORDER counter. When the counter
 * reaches zero, it posts JiuWenEvent(21).
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.GreenDao.OrderBean;
import cn.com.obdenex.android.forpublic.Interface.OnItemClickListener;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends BaseAdapter<OrderBean> {
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Kept from the constructor, but convert reads its own list parameter instead.
     */
    private List<OrderBean> mList;

    public OrderAdapter(List<OrderBean> mList, Context context, int layoutId) {
        super(mList, context, layoutId, true, 2);
        this.mContext = context;
        this.mList = mList;
    }


    @Override
    public void convert(final BaseRecyclerHolder helper, List<OrderBean> mList, final int position) {
        // Only the first row gets extra top margin, padding and a 140dp delete width, all
        // converted from dp to px.
        if (position == 0) {
            int margin10 = DensityUtils.dip2px(10);
            int padding = DensityUtils.dip2px(15);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pa.setMargins(margin10, margin10, margin10, 0);
            helper.getView(R.id.order_main).setLayoutParams(pa);
            helper.getView(R.id.order_main).setPadding(padding, padding, padding, DensityUtils.dip2px(5));
            LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT);
            pa1.setMargins(margin10, margin10, 0, 0);
            helper.getView(R.id.order_delete).setLayoutParams(pa1);
            helper.getView(R.id.order_delete).setPadding(padding, 0, padding, 0);
        }
        OrderBean orderBean = mList.get(position);
        int state = orderBean.getState();
        // A positive lawyerId means a lawyer is matched; the description line below uses this to
        // pick its text.
        boolean isMany = orderBean.getLawyerId() > 0;

        TextView tvType = helper.getView(R.id.order_type);
        String typeText;
        int drawableId;
        int typeColor;
        // questionType 0 picks the quick-question set and any other value picks the special set.
        // Within each set, type 1 is the picture-and-text variant and any other type is phone.
        if (orderBean.getQuestionType() == 0) {
            typeText = orderBean.getType() == 1 ? "图文快问" : "电话快问";
            drawableId = orderBean.getType() == 1 ? R.drawable.ic_wenzi : R.drawable.ic_dianhua;
            typeColor = R.color.quickColor;
        } else {
            typeText = orderBean.getType() == 1 ? "图文专问" : "电话专问";
            drawableId = orderBean.getType() == 1 ? R.drawable.ic_wenzi_zhuan : R.drawable.ic_dianhua_zhuan;
            typeColor = R.color.zhuanColor;

        }
        tvType.setText(typeText);
        tvType.setTextColor(ResourceUtil.getColor(typeColor));
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so the
        // icon would not show without this call.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvType.setCompoundDrawables(drawable, null, null, null);

        TextView tvState = helper.getView(R.id.order_state);
        String s = "";
        int resId = R.color.orderstate;
        final TextView operation = helper.getView(R.id.order_operation);
        // Only state 5 shows the operation button; every other state hides it.
        operation.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        // Applied to the delete view after the switch; 0.2 fades it for states that cannot be
        // deleted.
        float alpha = 1;

        // States 3, 6, 8 and 9 bind delete to this position. States 0, 2, 4, 5 and 7 end with no
        // listener and alpha 0.2. An unknown state keeps empty text, the default colour and alpha
        // 1.
        switch (state) {
            case 7:

                // The listener is cleared on purpose: a recycled row may still carry a delete
                // listener bound for another position.
                helper.getView(R.id.order_delete).setOnClickListener(null);
                s = "已申请退款";
                alpha = 0.2f;
                resId = R.color.order_complain;
                break;


            case 3:

                delete(helper, position);
                s = "已关闭";
                break;


            case 6:

                delete(helper, position);
                s = "已完成";
                break;
            case 8:

                delete(helper, position);
                s = "退款成功";
                resId = R.color.order_complain;
                break;
            case 9:
                delete(helper, position);
                s = "退款失败";
                resId = R.color.order_complain;
                break;

            case 0:

                delete(helper, position);
                s = "未支付";
                helper.getView(R.id.order_delete).setOnClickListener(null);
                alpha = 0.2f;
                resId = R.color.order_complain;
                break;
            case 4:

                // In state 4, type 2 shows completed text in the default colour; any other type
                // shows in-service text in the star colour.
                if (orderBean.getType() == 2) {
                    s = "服务已完成";
                } else {
                    s = "服务中";
                    resId = R.color.starColor;
                }


                helper.getView(R.id.order_delete).setOnClickListener(null);
                alpha = 0.2f;
                break;
            case 2:

                helper.getView(R.id.order_delete).setOnClickListener(null);
                s = "待服务";
                alpha = 0.2f;
                resId = R.color.order_complain;
                break;

            case 5:

                helper.getView(R.id.order_delete).setOnClickListener(null);
                s = "服务已完成";
                // State 5 turns the operation button into an evaluate action that reports through
                // onOperationClick.
                operation.setBackgroundResource(R.drawable.operation_click);
                operation.setTextColor(ResourceUtil.getColor(R.color.order_click));
                operation.setText("评价");
                alpha = 0.2f;
                break;

        }

        tvState.setText(s);
        tvState.setTextColor(ResourceUtil.getColor(resId));
        // Cleared so the same variable can build the question text below.
        s = "";
        //未查看的已答复图文订单显示小红点
        if (orderBean.getHasRead() == 0 && orderBean.getState() == 4 && orderBean.getType() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.circle_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvState.setCompoundDrawables(drawable, null, null, null);
            // Posted each time such a row is bound, so scrolling back to it posts again.
            EventBus.getDefault().post(new JiuWenEvent(15));
        } else {
            // Clears any dot a recycled view kept from an earlier unread row.
            tvState.setCompoundDrawables(null, null, null, null);
        }


        if (orderBean.getType() == 1) {
            s = orderBean.getContent();
        } else {

            // Phone orders in states 0, 2, 3 and 4 describe the category. Other states read
            // content as a call length in seconds, and Integer.parseInt throws if it is not
            // numeric.
            if (orderBean.getState() == 0 || orderBean.getState() == 2 || orderBean.getState() == 3 || orderBean.getState() == 4) {
                s = "我想咨询" + orderBean.getCategory() + "方面的问题";
            } else {
                int duration = Integer.parseInt(orderBean.getContent());

                // 120 gives "2m", 45 gives "45s" and 125 gives "2m5s". Zero takes the first branch
                // and gives "0m".
                if (duration % 60 == 0) {
                    s += "服务已结束,通话时长约" + duration / 60 + "m";
                } else if (duration < 60) {
                    s += "服务已结束,通话时长约" + duration % 60 + "s";
                } else {
                    s += "服务已结束,通话时长约" + duration / 60 + "m" + duration % 60 + "s";
                }
            }

        }
        helper.setText(R.id.order_question, s);

        helper.setText(R.id.order_price, "¥" + orderBean.getMoney());
        if (orderBean.getType() != 1) {
            // Integer division rounds down, so a buySecond of 1799 shows as 29 minutes.
            s = isMany ? orderBean.getAppellation() + "    " + orderBean.getCategory() + "    " + "预约时长:  " + (orderBean.getBuySecond() / 60) + "分钟" : "律师未匹配    " + orderBean.getCategory() + "    " + "预约时长:  " + (orderBean.getBuySecond() / 60) + "分钟";
        } else {
            s = isMany ? orderBean.getAppellation() + "    " + orderBean.getCategory() : "律师未匹配    " + orderBean.getCategory();
        }
        // The view tag holds the URL loaded last, so rebinding the same order skips reloading the
        // avatar.
        if (!orderBean.getHeadUrl().equals(helper.getView(R.id.order_lawyerHead).getTag())) {
            LoadImageUtil.show(orderBean.getHeadUrl(), helper.getView(R.id.order_lawyerHead));
            helper.getView(R.id.order_lawyerHead).setTag(orderBean.getHeadUrl());
        }
        helper.setText(R.id.order_describe, s);
        helper.getView(R.id.order_delete).setAlpha(alpha);

        // The lambda changes the captured orderBean, so the read flag persists in the list object
        // for later binds.
        helper.getView(R.id.order_main).setOnClickListener(view -> {
            // 修改item为已读 改变小红点的状态
            if (orderBean.getHasRead() == 0 && orderBean.getState() == 4) {
                orderBean.setHasRead(1);
                // Config.NO_REAGORDER is a static counter shared across the app. It is reset to 0
                // whenever it drops to zero or below.
                Config.NO_REAGORDER--;
                tvState.setCompoundDrawables(null, null, null, null);
                if (Config.NO_REAGORDER <= 0) {
                    EventBus.getDefault().post(new JiuWenEvent(21));
                    Config.NO_REAGORDER = 0;
                }

            }
            // Called after the read handling, so the listener already sees hasRead set to 1.
            mListener.onItemClick(view, position);
        });

        // Set on every bind, but the button is only visible in state 5.
        operation.setOnClickListener(view -> mListener.onOperationClick(view, position));
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        holder.setText(R.id.tv_empet, "您还未咨询任何问题");
    }

    /**
     * Binds the delete view to onDeleteClick with the position captured at bind time.
     */
    private void delete(BaseRecyclerHolder helper, final int position) {
        helper.getView(R.id.order_delete).setOnClickListener(view -> mListener.onDeleteClick(position));
    }

    /**
     * 设置监听接口
     *
     * @param mListener 点击接口
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}

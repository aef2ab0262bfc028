/*
 * Binds each order record to a list row, filling its category, state label and color, description,
 * price, lawyer name and avatar, and nests one inflated child row under it for each light trade.
 * covert runs for each bound position: it toggles the divider, lets dealOrder fill the parent
 * views through the holder, then clears child_layout and has dealLightTrade fill each newly
 * inflated child view. Both fill methods map the numeric state to a label, a color and an optional
 * action button in parallel ways. They post JiuWenEvent(15) when an unread state-4 record of type
 * 1 or 6 is bound, and route button taps to the OrderPageAdapterCallback registered through
 * setCallback.
 */
package cn.com.obdenex.android.forpublic.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import cn.com.obdenex.android.forpublic.Bean.LightTrade
import cn.com.obdenex.android.forpublic.Bean.OrderPage
import cn.com.obdenex.android.forpublic.Custom.CircleImageView
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent
import cn.com.obdenex.android.forpublic.R
import com.example.xiaoke.picshow.view.LoadImageUtil
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil
import cn.com.obdenex.android.forpublic.common.BaseAdapter

import org.greenrobot.eventbus.EventBus

class OrderPageAdapter(mList: ArrayList<OrderPage>, context: Context) : BaseAdapter<OrderPage>(mList, context) {
    /**
     * Holds the same list reference that was handed to the base adapter; covert reads rows from
     * here by position rather than from its mList parameter.
     */
    private var dataList: ArrayList<OrderPage> = mList
    private var mContext: Context = context
    /**
     * Stays null until setCallback is called; button taps before that are ignored because both
     * listeners check for null.
     */
    private var callBack: OrderPageAdapterCallback? = null

    /**
     * Can be called after rows are bound, since the listeners read callBack at tap time rather
     * than capturing it at bind time.
     */
    fun setCallback(callBack: OrderPageAdapterCallback) {
        this.callBack = callBack
    }

    override fun getContentLength(): Int {
        // Returns a fixed 20, independent of how many entries dataList holds.
        return 20
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_layout
    }

    /**
     * childBtnClick receives the parent row's adapter position, not the child index, together with
     * the tapped LightTrade.
     */
    interface OrderPageAdapterCallback {
        fun btnClick(position: Int, itemData: OrderPage)
        fun childBtnClick(position: Int, itemData: LightTrade)
    }

    override fun covert(holder: BaseRecyclerHolder?, mList: MutableList<OrderPage>?, position: Int) {
        // Indexes dataList directly, so position must be within its bounds.
        val orderPage = dataList[position]

        // The parent row's divider is shown only when at least one child row will be added below
        // it.
        if (orderPage.lightTrade != null && orderPage.lightTrade!!.isNotEmpty()) {
            holder?.getView<View>(R.id.item_order_line)!!.visibility = View.VISIBLE
        } else {
            holder?.getView<View>(R.id.item_order_line)!!.visibility = View.GONE
        }

        dealOrder(orderPage, holder, position)

        val childLayout = holder?.getView<LinearLayout>(R.id.child_layout)
        // Holders are reused, so children added for a previous record must be cleared before this
        // record's children are added; otherwise rows would accumulate.
        childLayout?.removeAllViews()
        if (orderPage.lightTrade != null && orderPage.lightTrade!!.isNotEmpty()) {
            for (i in orderPage.lightTrade!!.indices) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_order_child, null, false)

                // Hides the divider of the last child only; for three trades, indices 0 and 1 keep
                // it and index 2 loses it.
                if (i == orderPage.lightTrade!!.size - 1) {
                    view.findViewById<View>(R.id.item_order_line).visibility = View.GONE
                }
                val itemData = orderPage.lightTrade!![i]
                // The parent's appellation is passed as the lawyer name, so every child row shows
                // the parent order's lawyer.
                dealLightTrade(view, itemData, position, orderPage.appellation)
                childLayout?.addView(view)
            }
        }
    }

    private fun dealLightTrade(rootView: View, lightTradeInfo: LightTrade, position: Int, lawyerName: String) {
        (rootView.findViewById<View>(R.id.item_category_txt) as AppCompatTextView).text = lightTradeInfo.questionType

        val btn = rootView.findViewById<AppCompatButton>(R.id.item_order_btn)
        // Starts hidden; only state 0, state 4, and states 5 or 6 with isComment 0 make it
        // visible.
        btn.visibility = View.GONE
        var stateStr = ""
        // Default color kept by states 3, 5, 6 and 10, and also by an unlisted state, which
        // additionally leaves the label empty.
        var color = R.color.orderstate
        when (lightTradeInfo.state) {
            0 -> {
                color = R.color.order_complain
                stateStr = "未支付"
                btn.visibility = View.VISIBLE
                btn.text = "立即支付"
            }
            5, 6 -> {
                if (lightTradeInfo.isComment == 0) {
                    stateStr = "服务已完成"
                    btn.visibility = View.VISIBLE
                    btn.text = "评价"
                } else {
                    stateStr = "已完成"
                }
            }
            4 -> {
                color = R.color.starColor
                stateStr = "服务中"
                btn.visibility = View.VISIBLE
                btn.text = "售后服务"
                // Delivery overrides the label and color set just above, keeping the button
                // visible with different text.
                if (lightTradeInfo.isDelivery == 1) {
                    stateStr = "制作已完成"
                    color = R.color.orderstate
                    btn.text = "查看"
                }
            }
            7 -> {
                color = R.color.order_complain
                stateStr = "已申请退款"
            }
            8 -> {
                color = R.color.order_complain
                stateStr = "退款成功"
            }
            9 -> {
                color = R.color.order_complain
                stateStr = "退款失败"
            }
            3 -> stateStr = "已关闭"
            10 -> stateStr = "已完成"
            2 -> {
                color = R.color.order_complain
                stateStr = "待服务"
            }
        }
        val stateView = rootView.findViewById<AppCompatTextView>(R.id.item_order_state_txt)
        stateView.text = stateStr
        stateView.setTextColor(ResourceUtil.getColor(color))
        // The red dot appears only for an unread record in state 4 of type 1 or 6; every other
        // case clears the compound drawables.
        if (lightTradeInfo.hasRead == 0 && lightTradeInfo.state == 4) {
            if (lightTradeInfo.type == 1 || lightTradeInfo.type == 6) {
                val drawable = mContext.resources.getDrawable(R.drawable.circle_red)
                // setCompoundDrawables uses the drawable's own bounds, so without these bounds the
                // dot would draw with zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                stateView.setCompoundDrawables(drawable, null, null, null)
                // Posted on every bind that shows the dot, so scrolling the same row into view
                // again posts the event again.
                EventBus.getDefault().post(JiuWenEvent(15))
            } else {
                stateView.setCompoundDrawables(null, null, null, null)
            }
        } else {
            stateView.setCompoundDrawables(null, null, null, null)
        }
        (rootView.findViewById<View>(R.id.item_order_content) as AppCompatTextView).text = lightTradeInfo.title
        (rootView.findViewById<View>(R.id.item_order_money) as AppCompatTextView).text = "¥ " + lightTradeInfo.money
        (rootView.findViewById<View>(R.id.item_order_lawyer_name) as AppCompatTextView).text = if (lightTradeInfo.lawyerId > 0) lawyerName else "律师未匹配"
        (rootView.findViewById<View>(R.id.item_order_lawyer_category) as AppCompatTextView).text = lightTradeInfo.category
        LoadImageUtil.show(lightTradeInfo.headUrl, rootView.findViewById(R.id.item_order_lawyer_icon))
        // Captures the parent position and this trade at bind time; the null check on callBack
        // runs at tap time.
        btn.setOnClickListener { if(callBack!=null)callBack!!.childBtnClick(position, lightTradeInfo) }
    }

    private fun dealOrder(orderItem: OrderPage, holder: BaseRecyclerHolder?, position: Int) {
        // Null or empty questionType gets a fixed label; "0" and "1" each pick one of two labels
        // depending on whether type is 1; any other value is shown as is. For example,
        // questionType "1" with type 2 gets the second label of the "1" pair.
        var type:String?=""
        if(orderItem.questionType.isNullOrEmpty()){
            type = "图文专问"
        }else{
            type = when(orderItem.questionType){
                "0" -> {
                    if(orderItem.type == 1) "图文快问" else "电话快问"
                }
                "1" -> {
                    if(orderItem.type == 1) "图文专问" else "电话专问"
                }
                else -> orderItem.questionType
            }
        }
        holder?.setText(R.id.item_category_txt,type)
        var stateStr = ""
        var color =R.color.orderstate
        val btn =  holder?.getView<AppCompatButton>(R.id.item_order_btn)
        // Hidden first so a reused holder does not keep a button shown for a previous record's
        // state; the state branches below show it again where needed.
        btn?.visibility = View.GONE
        when(orderItem.state){
            0 -> {
                color = R.color.order_complain
                stateStr = "未支付"
                btn?.visibility = View.VISIBLE
                holder?.setText(R.id.item_order_btn,"立即支付")
            }
            // Unlike the child rows, states 5 and 6 always show the button here and only switch
            // its text on isComment.
            5,6 -> {
                stateStr = "服务已完成"
                btn?.visibility = View.VISIBLE
                if(orderItem.isComment == 0){
                    holder?.setText(R.id.item_order_btn,"评价")
                }else{
                    holder?.setText(R.id.item_order_btn,"查看评价")
                }
            }
            4 -> {
                // In state 4, type 2 gets the same label as states 5 and 6 with the default color.
                // Type 6 adds the button and the delivery override. Any other type shows only the
                // in-service label in starColor, without a button.
                if(orderItem.type == 2){
                    btn?.visibility = View.VISIBLE
                    stateStr = "服务已完成"
                    if(orderItem.isComment == 0){
                        holder?.setText(R.id.item_order_btn,"评价")
                    }else{
                        holder?.setText(R.id.item_order_btn,"查看评价")
                    }
                }else{
                    color = R.color.starColor
                    stateStr = "服务中"
                    if(orderItem.type == 6){
                        btn?.visibility = View.VISIBLE
                        holder?.setText(R.id.item_order_btn,"售后服务")
                        if(orderItem.isDelivery == 1){
                            stateStr = "制作已完成"
                            color = R.color.orderstate
                            btn?.setText("查看")
                        }else{
                            color = R.color.starColor
                        }
                    }
                }
            }
            7 -> {
                stateStr = "已申请退款"
                color = R.color.order_complain
            }
            8 -> {
                stateStr = "退款成功"
                color = R.color.order_complain
            }
            9 -> {
                stateStr = "退款失败"
                color = R.color.order_complain
            }
            3 -> {
                stateStr = "已关闭"
            }
            10 -> {
                stateStr = "已完成"
            }
            2 -> {
                color = R.color.order_complain
                stateStr = "待服务"
            }

        }
        val styview =  holder?.getView<AppCompatTextView>(R.id.item_order_state_txt)
        styview?.text = stateStr
        styview?.setTextColor(ResourceUtil.getColor(color))
        // Same rule as for child rows; the drawables are cleared in the other cases because the
        // holder may still carry the dot from a previous record.
        if (orderItem.hasRead == 0 && orderItem.state == 4) {
            if (orderItem.type == 1 ||orderItem.type == 6) {
                val drawable = mContext.resources.getDrawable(R.drawable.circle_red)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                styview?.setCompoundDrawables(drawable, null, null, null)
                EventBus.getDefault().post(JiuWenEvent(15))
            } else {
                styview?.setCompoundDrawables(null, null, null, null)
            }
        } else {
            styview?.setCompoundDrawables(null, null, null, null)
        }

        // Type 1 shows content and type 6 shows title; other types show a generated sentence
        // naming the category while the state is 0, 2, 3 or 4, and the call duration from
        // callSecond otherwise.
        when(orderItem.type){
            1 ->{
                holder?.setText(R.id.item_order_content,orderItem.content)
            }
            6 ->{
                holder?.setText(R.id.item_order_content,orderItem.title)
            }
            else->{
                when(orderItem.state){
                    0,2,3,4 ->{
                        holder?.setText(R.id.item_order_content,"我想咨询"+orderItem.category+"方面的问题")
                    }
                    else->{
                        // Example durations: 125 s gives "2m5s", 120 s gives "2m" and 45 s gives
                        // "45s". Because seconds == 0 is checked first, 0 s gives "0m".
                        val seconds = orderItem.callSecond % 60
                        if(seconds == 0){
                            holder?.setText(R.id.item_order_content,"服务已结束,通话时长约"+orderItem.callSecond / 60 + "m")

                        }else if(orderItem.callSecond < 60){
                            holder?.setText(R.id.item_order_content,"服务已结束,通话时长约"+ seconds +"s")
                        }else{
                            holder?.setText(R.id.item_order_content,"服务已结束,通话时长约"+orderItem.callSecond / 60 + "m" + seconds +"s")
                        }

                    }
                }
            }
        }

        holder?.setText(R.id.item_order_money,"¥" + orderItem.money)
        // appellation is shown only when lawyerId is positive; otherwise a fixed text stands in
        // for the lawyer name.
        holder?.setText(R.id.item_order_lawyer_name,if(orderItem.lawyerId > 0) orderItem.appellation else "律师未匹配")
        holder?.setText(R.id.item_order_lawyer_category,orderItem.category)
        LoadImageUtil.show(orderItem.headUrl,holder?.getView<CircleImageView>(R.id.item_order_lawyer_icon))

        // Set again on every bind so that the listener refers to the record now in this holder.
        btn?.setOnClickListener {
            if(callBack!=null)callBack!!.btnClick(position,orderItem)
        }
    }
}

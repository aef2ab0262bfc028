package cn.com.obdenex.android.forpublic.Fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obdenex.android.forpublic.Adapter.OrderPageAdapter
import cn.com.obdenex.android.forpublic.Bean.CallMessage
import cn.com.obdenex.android.forpublic.Bean.ChatMessage
import cn.com.obdenex.android.forpublic.Bean.CommentBean
import cn.com.obdenex.android.forpublic.Bean.LightTrade
import cn.com.obdenex.android.forpublic.Bean.OrderPage
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent
import cn.com.obdenex.android.forpublic.Event.OrderEvent
import cn.com.obdenex.android.forpublic.Global.Config
import cn.com.obdenex.android.forpublic.Http.MyHttp
import cn.com.obdenex.android.forpublic.Interface.Callback
import cn.com.obdenex.android.forpublic.Interface.ItemClick
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter
import cn.com.obdenex.android.forpublic.R
import cn.com.obdenex.android.forpublic.Utils.DensityUtils
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil
import cn.com.obdenex.android.forpublic.Utils.NetUtil
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil
import cn.com.obdenex.android.forpublic.Utils.ToastUtil
import cn.com.obdenex.android.forpublic.Weex.WeexActivity
import cn.com.obdenex.android.forpublic.activity.Call_Consult
import cn.com.obdenex.android.forpublic.activity.CommentLawyer
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom
import cn.com.obdenex.android.forpublic.activity.LightTrade_ChatRoom
import cn.com.obdenex.android.forpublic.activity.RePayPublic
import cn.com.obdenex.android.forpublic.activity.ServiceCenterActivity
import cn.com.obdenex.android.forpublic.common.EmptyView

import com.alibaba.fastjson.JSONObject
import com.torteto.refreshlayout.SmartRefreshLayout
import com.torteto.refreshlayout.api.RefreshLayout
import com.torteto.refreshlayout.listener.OnLoadmoreListener
import com.torteto.refreshlayout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListPage :BaseFragment(){

    private var adapter : OrderPageAdapter ?= null
    var page = 0
    private var orderList = arrayListOf<OrderPage>()
    private var tradeId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    override fun immersionInit() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Registered here so onEventMainThread receives OrderEvent on the main thread; paired with
        // unregister in onDestroyView.
        EventBus.getDefault().register(this)
        initView()
        // Content taps are blocked while refreshing or loading, while rows may be replaced.
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setDisableContentWhenLoading(true)
        requireView().findViewById<RecyclerView>(R.id.order_recyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                super.getItemOffsets(outRect, itemPosition, parent)
                // Adds 20dp of bottom space under the last row only.
                if (itemPosition == orderList.size -1){
                    outRect.set(0,0,0, DensityUtils.dip2px(20F))
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page must be 0 and the list empty before fetching. Otherwise getOrderTime would
                // send the old last item's time and the new rows would be appended after stale
                // ones.
                page = 0
                orderList.removeAll(orderList)
                getOrderList()
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Without a network, load-more shows the no-network view instead of sending a
                // request.
                if (!NetUtil.isNetworkConnected()){
                    showEmptyViewWithNoNetwork()
                }else{
                    showEmptyViewWithLoading()
                    getOrderList()
                }

            }
        })
        initEmptyView(requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).id,object : EmptyView.EmptyCallBack {
            override fun onReload() {
                loadData()
            }
        })



        return view
    }


    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.order_recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = OrderPageAdapter(orderList,mActivity)
        requireView().findViewById<RecyclerView>(R.id.order_recyclerView).adapter = adapter
        adapter!!.setCallback(object : OrderPageAdapter.OrderPageAdapterCallback {
            // Handles the button on a nested LightTrade. State 0 pays, state 4 opens the chat or
            // the service centre, and states 5 and 6 open the comment page. Any other state is
            // ignored.
            override fun childBtnClick(position: Int, itemData: LightTrade) {
                when(itemData.state){
                    0 ->{//未支付 去支付
                        goPayLightOrder(
                            itemData.title,
                            itemData.money, itemData.id,
                            itemData.category, itemData.questionType,itemData.tradeId
                        )
                        return
                    }
                    // Phone orders (type 2) do nothing in state 4. Delivered trades open the order
                    // chat, and the rest go to the service centre.
                    4 ->{
                        if (itemData.type == 2){//如果是电话律师
                            return
                        }
                        if (itemData.isDelivery == 1){//去订单聊天页
                            DotRecordUtil.getInstance().sendBaiDot(mActivity,"OrderListClick","")
                            // The tradeId extra is read from the row at position in orderList, not
                            // from the LightTrade.
                            startActivity(Intent(mActivity,LightTrade_ChatRoom::class.java)
                                .putExtra("tradeId",orderList[position].tradeId)
                                .putExtra("createTime",itemData.createTime))
                        }else{
                            goComplaint(itemData.refundState,itemData.id.toString(),0,if (itemData.appellation.isNullOrEmpty()) itemData.lawyerName else itemData.appellation,itemData.headUrl,itemData.money,itemData.title,itemData.type.toString())
                            return
                        }

                        return
                    }
                    5,6 ->{//已完成，去评价
                        toJumpLightEvaluate(itemData)
                        return
                    }
                    else ->{
                        return
                    }
                }
            }

            // Handles the button on a top-level order. Type 6 orders take the light-trade pay and
            // comment paths. In state 4 only types 2 and 6 react.
            override fun btnClick(position: Int, itemData: OrderPage) {
                when(itemData.state){
                    0 ->{//未支付 去支付
                        if (itemData.type == 6){
                            goPayLightOrder(
                                itemData.title,
                                itemData.money, itemData.id,
                                itemData.category, itemData.questionType,itemData.tradeId
                            )
                        }else{
                            goPayOrder(itemData.content,itemData.money,itemData.tradeId,itemData.lawyerId,if (itemData.appellation.isNullOrEmpty()) itemData.lawyerName else itemData.appellation,itemData.type)
                        }
                        return
                    }
                    4 ->{
                        if (itemData.type == 2){
                            toJumpEvaluate(itemData)
                        }else if (itemData.type == 6){
                            if (itemData.isDelivery == 1){//去订单聊天页
                                startActivity(Intent(mActivity,LightTrade_ChatRoom::class.java)
                                    .putExtra("tradeId",itemData.id.toString())
                                    .putExtra("createTime",itemData.createTime))
                            }else{
                                goComplaint(itemData.refundState,itemData.id.toString(),0,if (itemData.appellation.isNullOrEmpty()) itemData.lawyerName else itemData.appellation,itemData.headUrl,itemData.money,itemData.title,itemData.type.toString())
                            }
                        }
                        return
                    }
                    5,6 ->{//已完成，去评价
                        if (itemData.type == 6){//专属快问去评价
                            toJumpLightEvaluates(itemData)
                        }else{//不是专属快问的去评价
                            toJumpEvaluate(itemData)
                        }
                        return
                    }
                    else ->{
                        return
                    }
                }
            }

        })
        adapter!!.addItemClickListener(object : ItemClick<OrderPage> {
            override fun onItemClick(view: View, item: OrderPage, position: Int) {
                // States 0 and 3 return early. Every other state opens a chat page and then marks
                // the order read.
                when(item.state){
                    0 ->{//待支付
                        //支付页面
                        if (item.type == 6){
                            goPayLightOrder(
                                item.title,
                                item.money, item.id,
                                item.category, item.questionType,item.tradeId
                            )
                        }else{
                            goPayOrder(item.content,item.money,item.tradeId,item.lawyerId,if (item.appellation.isNullOrEmpty()) item.lawyerName else item.appellation,item.type)
                        }
                        return
                    }
                    3 ->{
                        ToastUtil.show("该订单已关闭无法查看")
                        return
                    }
                }
                // Type 6 orders pass their numeric id as the tradeId extra, while other orders
                // pass tradeId.
                if (item.type == 6){//专属快问订单 直接跳订单聊天页
                    DotRecordUtil.getInstance().sendBaiDot(mActivity,"OrderListClick","")

                    startActivity(Intent(mActivity,LightTrade_ChatRoom::class.java)
                        .putExtra("tradeId",item.id.toString()).putExtra("createTime",item.createTime))
                }else{//跳聊天页
                    jumpChat(item)
                }
                upDataNoReadNumber(item.tradeId)
            }

        })
    }

    override fun loadData() {
        // An empty stored JSESSIONID is treated as logged out, so the no-data view is shown and no
        // request is made.
        val sessionId = SharedPreferencesUtil.Obtain("JSESSIONID","")!!.toString()
        if (sessionId.isEmpty()){
            showEmptyViewWithNoData("您还未咨询任何问题")
            return
        }
        if (!NetUtil.isNetworkConnected()){
            showEmptyViewWithNoNetwork()
        }else{
            showEmptyViewWithLoading()
            getOrderList()
        }
    }

    fun getOrderList() {
        val orderTime = getOrderTime()

        MyHttp().apply {
            json["tradeTime"] = orderTime
        }.post("getTradeListV2",OrderListCallback(this))
    }

    /**
     * Builds the tradeTime cursor for each request. Page 0 sends the current time in milliseconds.
     * Later pages send createTime of the last loaded order, so each request continues from where
     * the list ends. If a later page finds the list empty, it falls back to the current time.
     */
    private fun getOrderTime(): String {
        return if (page == 0){
            System.currentTimeMillis().toString()
        }else{
            if (orderList.size > 0){
                orderList[orderList.size -1].createTime.toString()
            } else{
                System.currentTimeMillis().toString()
            }
        }
    }

    fun dealOrderList(jsonArray: ArrayList<OrderPage>?) {
        if (jsonArray == null || jsonArray.size <= 0){
            showEmptyViewWithNoData("您还未咨询任何问题")
            return
        }
        // A full page is 20 rows. Fewer rows means no older orders remain, so load-more is
        // switched off.
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setEnableLoadmore(jsonArray.size == 20)
        orderList.addAll(jsonArray)
        getNoReadNumber()
        //刷新页面
        adapter!!.notifyDataSetChanged()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderEvent) {
        when(event.state){
            0 ->{
                orderList.removeAll(orderList)
                showEmptyViewWithNoData("您还未咨询任何问题")
            }
            1 ->{//查询订单数量
                // Refreshes only once isDataInitiated is set; before that, loadData does the first
                // fetch.
                if (isDataInitiated){
                    requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh)?.autoRefresh()
                }
            }
            2->{//追问 更改状态
                // States 2 to 10 require event.tradeId, and a null throws NullPointerException.
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 0, 1,1)
            }
            3->{//追问 更改状态
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 5, 1,-1)
            }
            4->{//支付成功 修改状态
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 4, 0,-1)
            }
            5->{//评价成功 标为已读 刷新页面
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 4, 1,-1)
            }
            6->{//抢单 改完成值和名字头像
                tradeId = event.tradeId!!
                updateOrderInfo(tradeId,event.lawyerName!!,event.lawyerHead)
            }
            7->{//抢单失败  改完成值和名字头像
                tradeId = event.tradeId!!
                updateOrderInfo(tradeId,event.lawyerName!!,event.lawyerHead)
            }
            8->{//律师同意关闭
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 7, 1,-1)
            }
            9 ->{//新消息
                tradeId = event.tradeId!!
                updateOrderState(tradeId, event.orderState, 1,-1)
            }
            10 ->{//系统关闭
                tradeId = event.tradeId!!
                updateOrderState(tradeId, 2, 1,-1)
                // A system-closed order also has its lawyer name and head image cleared.
                updateOrderInfo(tradeId,"","")
            }
            11 ->{
                showEmptyViewWithLoading()
                requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh)?.autoRefresh()
            }
        }
    }

    /**
     * Overwrites lawyer name and head for every row with this top-level tradeId and sets lawyerId
     * to 1. Nested trades are not matched.
     */
    private fun updateOrderInfo(tradeId: String, lawyerName: String, lawyerHead: String) {
        for (i in 0 until orderList.size){
            val item = orderList[i]
            if (tradeId == item.tradeId){
                item.lawyerName = lawyerName
                item.headUrl = lawyerHead
                item.lawyerId = 1
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Applies a pushed change to the matching rows. A newState of 0 means keep the current state,
     * so state can never be set to 0 here. An isComment of -1 means keep the current flag.
     * isReaded is always written. Ids containing "app" are matched against OrderPage.tradeId. Any
     * other id is parsed with toLong, which throws NumberFormatException if it is not numeric.
     * That number is matched against the id of type 6 orders or of nested lightTrade entries.
     */
    private fun updateOrderState(tradeId: String, newState: Int, isReaded: Int,isComment:Int) {
        if (tradeId.contains("app")){
            for (i in 0 until orderList.size){
                if (tradeId == orderList[i].tradeId){
                    if (newState != 0){
                        orderList[i].state = newState
                    }
                    orderList[i].hasRead = isReaded
                    if (-1 != isComment){
                        orderList[i].isComment = isComment
                    }
                }
            }
        }else{
            for (j in 0 until orderList.size){
                val itemPage = orderList[j]
                if (itemPage.type == 6){
                    if (itemPage.id == tradeId.toLong()) {
                        if (newState != 0){
                            orderList[j].state = newState
                        }
                        itemPage.hasRead = isReaded
                        if (-1 != isComment){
                            itemPage.isComment = isComment
                        }
                    }
                }else{
                    if (itemPage.lightTrade != null && itemPage.lightTrade.isNotEmpty()){
                        for (k in 0 until itemPage.lightTrade.size){
                            val light = itemPage.lightTrade[k]
                            if (light.id == tradeId.toLong()){
                                if (newState != 0){
                                    light.state = newState
                                }
                                light.hasRead = isReaded
                                // For a nested trade the comment flag is written on the parent
                                // order, while state and hasRead go to the LightTrade itself.
                                if (-1 != isComment){
                                    itemPage.isComment = isComment
                                }
                            }
                        }
                    }
                }
            }
        }
        //刷新页面
        adapter?.notifyDataSetChanged()
        getNoReadNumber()
    }

    /**
     * Recounts Config.NO_REAGORDER from zero. Each order with state 4 and hasRead 0 adds one, and
     * so does each such nested lightTrade. For example, two unread state-4 orders, one of which
     * holds one unread state-4 lightTrade, give 3.
     */
    private fun getNoReadNumber() {
        Config.NO_REAGORDER =0
        orderList?.let {
            // Stores the list size minus one, so 20 loaded orders save 19 and an empty list saves
            // -1.
            SharedPreferencesUtil.Save("orderNumber",orderList!!.size - 1)
            for (i in 0 until orderList!!.size){
                val itemPage = orderList!![i]
                if (itemPage.state == 4 && itemPage.hasRead == 0){
                    Config.NO_REAGORDER++
                }
                if (itemPage.lightTrade.size > 0){
                    for (j in 0 until itemPage.lightTrade.size){
                        val light = itemPage.lightTrade[j]
                        if (light.state == 4 && light.hasRead == 0){
                            Config.NO_REAGORDER++
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the opened order read and decrements the unread counter once for each row it changes.
     * Every unread nested lightTrade in every order is also marked read, whatever its tradeId.
     * When the counter reaches zero or below, it is reset to 0 and JiuWenEvent(21) is posted.
     */
    private fun upDataNoReadNumber(tradeId: String) {
        for (i in 0 until orderList.size){
            val item = orderList[i]
            if (item.tradeId == tradeId && item.hasRead == 0){
                item.hasRead = 1
                Config.NO_REAGORDER--
            }
            if (item.lightTrade != null && item.lightTrade.size > 0){
                for (j in 0 until item.lightTrade.size){
                    val light = item.lightTrade[j]
                    if (light.hasRead == 0){
                        light.hasRead = 1
                        Config.NO_REAGORDER--
                    }
                }
            }

        }
        if (Config.NO_REAGORDER <= 0){
            EventBus.getDefault().post(JiuWenEvent(21))
            Config.NO_REAGORDER = 0
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Type 1 orders open Consult_ChatRoom and every other type opens Call_Consult. If the order is
     * not in state 4, a nested lightTrade with state 2 or above, other than 3, sends the user to
     * LightTrade_ChatRoom instead. The first such entry decides.
     */
    private fun jumpChat(orderPage: OrderPage) {
        //正常订单跳正常聊天页
        var jumpCls:Class<*> = if (orderPage.type == 1) Consult_ChatRoom::class.java else Call_Consult::class.java
        if (orderPage.lightTrade.isNotEmpty() && orderPage.state != 4){
            for (i in 0 until orderPage.lightTrade.size){
                val light = orderPage.lightTrade[i]
                if (light.state >= 2 && light.state != 3){//如果追问中  直接跳专属快问聊天页
                    jumpCls = LightTrade_ChatRoom::class.java
                    break
                }
            }
        }

        startActivity(Intent(mActivity,jumpCls).putExtra("tradeId",orderPage.tradeId).putExtra("createTime",orderPage.createTime))
    }

    /**
     * categoryId is always 0, and the lawyer name goes into both lawyerName and appellation.
     */
    private fun goPayOrder(
        content: String,
        money: Double,
        tradeId: String,
        lawyerId: Long,
        lawyerName: String,
        type: Int
    ) {

        val jsonObject = JSONObject().apply {
            this["content"] = content
            this["money"] = money
            this["tradeId"] = tradeId
            this["categoryId"] = 0
            this["lawyerId"] = lawyerId
            this["lawyerName"] = lawyerName
            this["appellation"] = lawyerName
            this["type"] = type
        }
        startActivity(Intent(mActivity, RePayPublic::class.java).putExtra("data",jsonObject.toString()))
    }

    private fun goPayLightOrder(
        title: String,
        money: Double,
        lightId: Long,
        category: String,
        questionType: String,
        tradeId: String
    ) {
        val jsonObject = JSONObject().apply {
            this["title"] = title
            this["money"] = money
            this["id"] = lightId
            this["category"] = category
            // The question type is sent under the key "type".
            this["type"] = questionType
            this["tradeId"] = tradeId
        }
        startActivity(Intent(mActivity,WeexActivity::class.java).putExtra("url","https://weex.consult.example/user/3.0.2/js/LightTradePayPage.js")
            .putExtra("data",jsonObject.toString())
            .putExtra("title","购买服务"))
    }

    /**
     * Loads the trade detail first because the existing comment is read from it. Type 1 detail is
     * cast to ChatMessage and any other type to CallMessage. A questionType of "0" picks the
     * quick-question title, and anything else picks the dedicated one.
     */
    private fun toJumpEvaluate(orderBean:OrderPage){
        //评价律师  跳落地页
        ChatPresenter.getTradeDetail(
            mActivity,
            this,
            orderBean.tradeId,
            orderBean.createTime.toString(),
            orderBean.type,
            null,
            object : Callback<Any?> {
                override fun get(data: Any?) {
                    val comment: CommentBean?
                    val title:String
                    if (orderBean.type == 1){
                        comment = (data as ChatMessage).comment
                        title = if (orderBean.questionType == "0") "图文快问" else "图文专问"
                    }else{
                        comment = (data as CallMessage).comment
                        title = if (orderBean.questionType == "0") "电话快问" else "电话专问"
                    }
                    val jsonObject = JSONObject().apply {
                        this["lawyerName"] = orderBean.lawyerName
                        this["appellation"] = if (orderBean.appellation.isNullOrEmpty()) orderBean.lawyerName else orderBean.appellation
                        this["lawyerHead"] = orderBean.headUrl
                        this["lawyerId"] = orderBean.lawyerId
                        this["title"] = title
                        this["tradeId"] = orderBean.tradeId
                        this["state"] = orderBean.state
                        this["delayTime"] = orderBean.delayTime
                        this["money"] = orderBean.money
                        this["type"] = orderBean.type.toString()
                        this["questionContent"] = if (orderBean.type == 1) orderBean.content else "咨询${orderBean.category}问题"
                        this["refundState"] = orderBean.refundState
                    }
                    // An order that is marked commented and has a comment opens the read-only
                    // view. Otherwise CommentLawyer opens to write one.
                    if (orderBean.isComment != 0 && comment != null) {
                        jsonObject["content"] = comment.content
                        jsonObject["specialty"] = comment.specialty
                        jsonObject["service"] = comment.serviceAttitude
                        jsonObject["speed"] = comment.responseSpeed
                        jsonObject["time"] = comment.createTime
                        //查看评价
                        startActivity(
                            Intent(mActivity, WeexActivity::class.java).putExtra(
                                "url",
                                "https://weex.consult.example/user/3.0.2/js/CommentTradeShow.js"
                            )
                                .putExtra("data", jsonObject.toString())
                                .putExtra("title", "查看评价")
                        )
                    }else{
                        //评价页面
                        mActivity?.let {
                            startActivity(
                                Intent(mActivity, CommentLawyer::class.java)
                                    .putExtra("data",jsonObject.toString())
                            )
                        }
                    }
                }
            }
        )

    }

    /**
     * lawyerName gets the appellation when present, while appellation always gets the raw
     * lawyerName. This is the reverse of toJumpEvaluate.
     */
    private fun toJumpLightEvaluate(itemData: LightTrade) {
        //评价律师  跳落地页
        val jsonObject = JSONObject().apply {
            this["lawyerName"] = if (itemData.appellation.isNullOrEmpty()) itemData.lawyerName else itemData.appellation
            this["lawyerHead"] = itemData.headUrl
            this["lawyerId"] = itemData.lawyerId
            this["title"] = itemData.title
            this["tradeId"] = itemData.id
            this["state"] = itemData.state
            this["appellation"] = itemData.lawyerName
            this["money"] = itemData.money
            this["type"] = itemData.type.toString()
            this["questionContent"] = itemData.title
            this["refundState"] = itemData.refundState
        }

        startActivity(Intent(mActivity, CommentLawyer::class.java).putExtra("data",jsonObject.toString()))

    }

    /**
     * Same payload as toJumpLightEvaluate, built from an OrderPage. The numeric id is sent as
     * tradeId.
     */
    private fun toJumpLightEvaluates(itemData: OrderPage) {
        //评价律师  跳落地页
        val jsonObject = JSONObject().apply {
            this["lawyerName"] = if (itemData.appellation.isNullOrEmpty()) itemData.lawyerName else itemData.appellation
            this["lawyerHead"] = itemData.headUrl
            this["lawyerId"] = itemData.lawyerId
            this["title"] = itemData.title
            this["tradeId"] = itemData.id
            this["state"] = itemData.state
            this["appellation"] = itemData.lawyerName
            this["money"] = itemData.money
            this["type"] = itemData.type.toString()
            this["questionContent"] = itemData.title
            this["refundState"] = itemData.refundState
        }

        startActivity(Intent(mActivity, CommentLawyer::class.java).putExtra("data",jsonObject.toString()))

    }

    /**
     * Every caller here passes 0 for isDelayTime.
     */
    private fun goComplaint(refundState:Int,tradeId:String,isDelayTime:Int,appellation:String,headUrl:String,consultPrce:Double,title:String,type:String){
        val jsonObject = JSONObject().apply {
            this["refundState"] = refundState
            this["tradeId"] = tradeId
            this["isDelayTime"] = isDelayTime
            this["appellation"] = appellation
            this["lawyerHead"] = headUrl
            this["money"] = consultPrce
            this["questionContent"] = title
            this["type"] = type
        }
        startActivity(Intent(mActivity, ServiceCenterActivity::class.java).putExtra("data",jsonObject.toString()))

    }



}

/*
 * Shows the user's orders in a paged list, loading pages through OrderPresenter when the network
 * is connected and from the local order database when it is not, and storing each fetched order in
 * that database. The fields orderList and page are shared state: refresh, load-more, the
 * empty-view retry and the EventBus handler all clear, fill or index into the same orderList,
 * which the adapter holds by reference. Order events arriving on the main thread patch matching
 * entries in both the list and the database, then recount unread orders into Config.NO_REAGORDER.
 * Taps route by order state to payment, a toast, or a chat or call screen, and a swipe delete is
 * confirmed in a dialog before it runs.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.Adapter.OrderAdapter;
import cn.com.obdenex.android.forpublic.Bean.CallMessage;
import cn.com.obdenex.android.forpublic.Bean.ChatMessage;
import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Custom.SwipeItemLayout;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.GreenDao.OrderBean;
import cn.com.obdenex.android.forpublic.GreenDao.OrderDBManager;
import cn.com.obdenex.android.forpublic.Interface.OnItemClickListener;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.Presenter.OrderPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.NetUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.Call_Consult;
import cn.com.obdenex.android.forpublic.activity.CommentLawyer;
import cn.com.obdenex.android.forpublic.activity.Consult_ChatRoom;
import cn.com.obdenex.android.forpublic.activity.RePayPublic;

import com.alibaba.fastjson.JSONObject;
import com.torteto.refreshlayout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */

public class Order extends BaseFragment {
    /**
     * Both view fields are assigned directly by Order_ViewBinding during ButterKnife.bind, so they
     * cannot be private.
     */
    @BindView(R.id.rv_order)
    RecyclerView orderRecyclerView;
    @BindView(R.id.refresh_order)
    SmartRefreshLayout orderRefresh;
    /**
     * The adapter is built over this same instance, so it is cleared in place with removeAll
     * rather than replaced.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private OrderDBManager orderDBManager;
    /**
     * Count of pages read so far; 0 means the next successful load builds a new adapter instead of
     * notifying the existing one.
     */
    private int page = 0;
    private OrderAdapter orderAdapter;
    /**
     * Kept so a cancelled delete can close the item that is currently swiped open.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener listener;
    private String tradeId = "";

    @Override
    protected void immersionInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind needs the view returned here to find rv_order and refresh_order.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        orderDBManager = OrderDBManager.getInstance(getContext());
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        orderRecyclerView.setLayoutManager(manager);

        //侧滑监听
        listener = new SwipeItemLayout.OnSwipeItemTouchListener(mActivity);
        orderRecyclerView.addOnItemTouchListener(listener);


        // Touches on the list are blocked while orderList may be cleared and refilled.
        orderRefresh.setDisableContentWhenRefresh(true);
        orderRefresh.setDisableContentWhenLoading(true);
        //刷新订单列表
        orderRefresh.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at the first page with the current time as the cursor.
            orderList.removeAll(orderList);
            page = 0;
            getTradeList();
        });
        //加载更多订单
        orderRefresh.setOnLoadmoreListener(refreshLayout -> {

            if (!NetUtil.isNetworkConnected()) {
                // Offline paging reads 20 orders per page from the local database, at the page
                // index after the ones already read, then advances it.
                loadCache(orderDBManager.queryOrders(page++, 20));
            } else {
                // Online load-more leaves page alone; getTradeList advances it only after a
                // non-empty result.
                showEmptyViewWithLoading();
                getTradeList();
            }
        });
        // The empty view's retry runs loadData again.
        initEmptyView(orderRefresh.getId(), this::loadData);
        return view;
    }

    /**
     * With no stored JSESSIONID, the no-data view is shown and nothing is loaded.
     */
    @Override
    public void loadData() {
        //未登录时显示无数据状态
        if (!SharedPreferencesUtil.Obtain("JSESSIONID", "").toString().isEmpty()) {
            if (!NetUtil.isNetworkConnected()) {
                loadCache(orderDBManager.queryOrders(page++, 20));
            } else {
                showEmptyViewWithLoading();
                getTradeList();
            }
        } else {
            showEmptyViewWithNoData("您还未咨询任何问题");
        }
    }

    /**
     * 获取订单信息
     */
    private void getTradeList() {
        // Builds the paging cursor: the first page passes the current time, later pages pass the
        // createTime of the last order in orderList. Example: if the last loaded order has
        // createTime 1000, the next request sends "1000".
        String time;
        if (page == 0) {
            time = System.currentTimeMillis() + "";
        } else {
            time = orderList.get(orderList.size() - 1).getCreateTime() + "";
        }
        OrderPresenter.getTradeList(mActivity, this, time, orderRefresh, list -> {
            if (list != null && list.size() > 0) {
                orderList.addAll(list);
                // Later pages only notify, because the existing adapter already holds orderList.
                if (page == 0) {
                    orderAdapter = new OrderAdapter(orderList, mActivity, R.layout.order_newitem);
                    orderRecyclerView.setAdapter(orderAdapter);
                    initClick(orderAdapter, orderList);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
                getNoReadNumber();
                //将获取到的订单信息存入数据库
                for (int i = 0; i < list.size(); i++) {
                    // Only orders that the database does not already hold are inserted, so
                    // refreshing does not duplicate rows.
                    if (!orderDBManager.queryOrder(list.get(i))) {
                        orderDBManager.insertOrder(list.get(i));
                    }
                }
                // A null or empty result leaves page unchanged, so the next load repeats the same
                // cursor.
                page++;
            } else if (page == 0) {
                // On a null or empty first page, shows an adapter over a new empty list without
                // click handlers. orderList and page stay as they were.
                orderAdapter = new OrderAdapter(new ArrayList<>(), mActivity, R.layout.order_newitem);
                orderRecyclerView.setAdapter(orderAdapter);
            } else if (list != null) {
                // An empty later page only means there are no older orders: the loaded ones stay.
                hideEmptyView();
            }
        });
    }

    /**
     * 统计未查看的订单个数
     */
    private void getNoReadNumber() {
        // Resets the count and then counts over the whole list: orders with state 4 and hasRead 0.
        // Example: entries (4,0), (4,1), (5,0) give 1. "orderNumber" is saved as size minus one,
        // so 3 orders save 2 and an empty list saves -1.
        Config.NO_REAGORDER = 0;
        if (orderList != null) {
            int size = orderList.size();
            SharedPreferencesUtil.Save("orderNumber", size - 1);
            for (int i = 0; i < size; i++) {
                if (orderList.get(i).getState() == 4 && orderList.get(i).getHasRead() == 0) {
                    Config.NO_REAGORDER++;
                }
            }
        }
    }

    /**
     * 设置缓存数据或无数据状态
     */
    private void loadCache(List<OrderBean> list) {
        // In both page branches a non-empty cache result is appended and the adapter is rebuilt
        // with click handlers over the whole orderList.
        if (list != null && list.size() > 0) {
            orderList.addAll(list);
            if (page == 0) {
                orderAdapter = new OrderAdapter(orderList, mActivity, R.layout.order_newitem);
                orderRecyclerView.setAdapter(orderAdapter);
                initClick(orderAdapter, orderList);
            } else {
                orderAdapter = new OrderAdapter(orderList, mActivity, R.layout.order_newitem);
                orderRecyclerView.setAdapter(orderAdapter);
                initClick(orderAdapter, orderList);
            }
            getNoReadNumber();
        } else {
            // When the cache is empty, the retry action is swapped for one that resets page and
            // fetches from the network.
            initEmptyView(orderRefresh.getId(), () -> {
                page = 0;
                showEmptyViewWithLoading();
                getTradeList();
            });
            showEmptyViewWithNoNetwork("连接失败，点击重试");
            if (page == 0) {
                orderAdapter = new OrderAdapter(orderList, mActivity, R.layout.order_newitem);
                orderRecyclerView.setAdapter(orderAdapter);
                initClick(orderAdapter, orderList);
            }
        }

    }

    /**
     * 初始化点击事件
     */
    private void initClick(OrderAdapter adapter, List<OrderBean> orderList) {
        // Positions from the adapter index into the orderList passed here, which is the list the
        // adapter shows.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list ignores the tap instead of indexing into it.
                if(orderList.size()>0){
                    OrderBean bean = orderList.get(position);
                    // State 0 opens payment and state 3 shows a toast. Any other state opens
                    // Consult_ChatRoom for type 1 or Call_Consult otherwise, passing tradeId and
                    // createTime.
                    if (bean.getState() == 0) {
                        jumpToPay(bean);
                    } else if (bean.getState() == 3) {
                        Toast.makeText(mActivity, "该订单已关闭无法查看", Toast.LENGTH_SHORT).show();
                    } else {
                        Class mClass = bean.getType() == 1 ? Consult_ChatRoom.class : Call_Consult.class;
                        startActivity(new Intent(mActivity, mClass).putExtra("tradeId", bean.getTradeId()).putExtra("createTime", bean.getCreateTime()));
                    }
                }
            }

            @Override
            public void onDeleteClick(int pos) {
                final BaseDialog dialog = BaseDialog.Build(mActivity, 1);
                dialog.setContent("删除后,您将无法查看此订单,确认删除?");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setOnDialoClick(new BaseDialog.DialogClick() {
                    @Override
                    public void OnPositionClick() {
                        dialog.dismiss();
                        // The order is removed only if deleteTrade's callback reports success.
                        deleteTrade(orderList, pos);
                    }

                    @Override
                    public void OnNegationClick() {
                        dialog.dismiss();
                        // Cancelling closes the swiped row so its delete button no longer shows.
                        listener.getmCaptureItem().close();
                    }
                });
            }

            @Override
            public void onOperationClick(View view, int position) {
                OrderBean bean = orderList.get(position);
                // Only states 5 and 6 open the evaluation flow; other states ignore the operation
                // click.
                if (bean.getState() == 5 || bean.getState() == 6) {
                    //跳转去评价页面
                    toJumpEvaluate(bean);
                }
            }
        });
    }

    /**
     * 跳转去支付
     */
    private void jumpToPay(OrderBean bean) {
        // Sends the order's fields to RePayPublic as a single JSON string extra named "data", with
        // categoryId fixed at 0.
        JSONObject ob = new JSONObject();
        ob.put("content", bean.getContent());
        ob.put("money", bean.getMoney());
        ob.put("tradeId", bean.getTradeId());
        ob.put("categoryId", 0);
        ob.put("lawyerId", bean.getLawyerId());
        ob.put("lawyerName", bean.getLawyerName());
        ob.put("appellation", bean.getAppellation());
        ob.put("type", bean.getType());
        startActivity(new Intent(mActivity, RePayPublic.class).putExtra("data", ob.toString()));
    }

    /**
     * 跳转去评价页面
     */
    private void toJumpEvaluate(OrderBean bean) {
        // Fetches the trade detail first, then casts it to ChatMessage for type 1 or CallMessage
        // otherwise, the same split onItemClick uses for screens. Integer.parseInt throws
        // NumberFormatException if serverCount is not numeric.
        ChatPresenter.getTradeDetail(mActivity, this, bean.getTradeId(), bean.getCreateTime() + "", bean.getType(), null, chatMessage -> {
            //进入评价页面
            double grade;
            String serverCount;
            if (bean.getType() == 1) {
                grade = ((ChatMessage) chatMessage).getGrade();
                serverCount = ((ChatMessage) chatMessage).getServerCount();
            } else {
                grade = ((CallMessage) chatMessage).getGrade();
                serverCount = ((CallMessage) chatMessage).getServerCount();
            }
            JSONObject ob = new JSONObject();
            ob.put("grade", grade);
            ob.put("commentCount", Integer.parseInt(serverCount));
            ob.put("tradeId", bean.getTradeId());
            ob.put("lawyerName", bean.getLawyerName());
            ob.put("appellation", bean.getAppellation());
            ob.put("lawyerId", bean.getLawyerId());
            ob.put("lawyerHead", bean.getHeadUrl());
            // The three ratings start at 5, the comment is empty and refundState is -1 as the
            // values CommentLawyer receives.
            ob.put("specialty", 5);
            ob.put("service", 5);
            ob.put("speed", 5);
            ob.put("commentContent", "");
            ob.put("money", bean.getMoney());
            ob.put("type", bean.getType());
            ob.put("questionContent", bean.getContent());
            ob.put("refundState", -1);
            // The detail arrives later, so navigation is skipped if mActivity is null by then.
            if (mActivity != null) {
                startActivity(new Intent(mActivity, CommentLawyer.class).putExtra("data", ob.toString()));
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteTrade(List<OrderBean> list, int position) {
        // A position past the end of the list is ignored without a request.
        if (position < list.size()) {
            OrderPresenter.deleteTrade(mActivity, list.get(position).getCreateTime() + "", list.get(position).getTradeId(), aBoolean -> {
                // The database row is deleted before list.remove, while list.get(position) still
                // returns the deleted order.
                if (aBoolean == 1) {
                    orderDBManager.deleteOrder(list.get(position));
                    list.remove(position);
                    // An emptied list gets a fresh adapter without click handlers; otherwise the
                    // existing adapter is notified.
                    if (list.size() == 0) {
                        orderAdapter = new OrderAdapter(list, mActivity, R.layout.order_newitem);
                        orderRecyclerView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public static Order newInstance() {
        return new Order();
    }

    /**
     * EventBus delivers on the main thread, so each case may touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        switch (event.getState()) {
            // Clears the list and shows the no-data view without fetching anything.
            case 0:
                orderList.removeAll(orderList);
                page = 0;
                showEmptyViewWithNoData("您还未咨询任何问题");
                break;
            //刷新订单列表
            case 1:
                // When isDataInitiated is not set, a refresh event is ignored.
                if (isDataInitiated) {
                    orderList.removeAll(orderList);
                    page = 0;
                    loadData();
                }
                break;
            case 2:
                tradeId = event.getTradeId();
                // Each state event updates the visible list and then the database with the same
                // state and hasRead.
                updateOrderState(tradeId, 6, 1);
                orderDBManager.updateOrder(tradeId, 6, 1);
                break;
            case 3:
                tradeId = event.getTradeId();
                updateOrderState(tradeId, 5, 1);
                orderDBManager.updateOrder(tradeId, 5, 1);
                break;
            case 4:
                tradeId = event.getTradeId();
                updateOrderState(tradeId, 4, 0);
                orderDBManager.updateOrder(tradeId, 4, 0);
                break;
            case 5:
                tradeId = event.getTradeId();
                updateOrderState(tradeId, 4, 1);
                orderDBManager.updateOrder(tradeId, 4, 1);
                break;
            case 6:
                tradeId = event.getTradeId();
                updateOrderInfo(tradeId, event.getLawyerName(), event.getLawyerHead());
                orderDBManager.updateOrder(tradeId, event.getLawyerName(), event.getLawyerHead());
                break;
            // Behaves the same as case 6.
            case 7:
                tradeId = event.getTradeId();
                updateOrderInfo(tradeId, event.getLawyerName(), event.getLawyerHead());
                orderDBManager.updateOrder(tradeId, event.getLawyerName(), event.getLawyerHead());
                break;
            case 8:
                tradeId = event.getTradeId();
                updateOrderState(tradeId, 7, 1);
                orderDBManager.updateOrder(tradeId, 7, 1);
                break;
            case 9:
                tradeId = event.getTradeId();
                updateOrderState(tradeId, event.getOrderState(), 1);
                orderDBManager.updateOrder(tradeId, event.getOrderState(), 1);
                break;
            case 10:
                tradeId = event.getTradeId();
                // Only the list also clears lawyer name and head here, which through
                // updateOrderInfo sets lawyerId to 1; the database receives only the state and
                // hasRead.
                updateOrderState(tradeId, 2, 1);
                updateOrderInfo(tradeId, "", "");
                orderDBManager.updateOrder(tradeId, 2, 1);
                break;
            case 11:
                // Reloads from the network whatever the connection state, unlike loadData.
                showEmptyViewWithLoading();
                orderList.removeAll(orderList);
                page = 0;
                getTradeList();
                break;

        }
    }

    /**
     * 更新订单律师信息
     */
    private void updateOrderInfo(String tradeId, String lawyerName, String headUrl) {
        // Every entry with a matching tradeId is updated, and each match also gets lawyerId 1.
        int size = orderList.size();
        for (int i = 0; i < size; i++) {
            OrderBean order = orderList.get(i);
            if (tradeId.equals(order.getTradeId())) {
                order.setLawyerName(lawyerName);
                order.setHeadUrl(headUrl);
                order.setLawyerId(1);
            }
        }
        // An adapter exists only after the first load.
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新订单状态及已读标记
     */
    private void updateOrderState(String tradeId, int state, int hasRead) {
        int size = orderList.size();
        for (int i = 0; i < size; i++) {
            OrderBean order = orderList.get(i);
            if (tradeId.equals(order.getTradeId())) {
                order.setState(state);
                order.setHasRead(hasRead);
            }
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        // State changes can alter hasRead, so the unread count is rebuilt after every update.
        getNoReadNumber();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
}

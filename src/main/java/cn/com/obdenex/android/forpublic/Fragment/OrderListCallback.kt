/*
 * Handles the reply to an order list request made by OrderListPage and updates that page. Each
 * reply first ends the refresh layout's load-more and pull-to-refresh states. A body is decoded
 * with the SDK encoding and parsed by Gson inside tryCatch. Code 1 passes the orders to the page
 * and moves its page counter on; -1006 runs auto login and then asks for the list again; any other
 * code shows the server message as a toast. A failed request shows a no-network view that invites
 * a retry.
 */
package cn.com.obdenex.android.forpublic.Fragment

import cn.com.obdenex.android.forpublic.Bean.OrderPage
import cn.com.obdenex.android.forpublic.Http.HttpResult
import cn.com.obdenex.android.forpublic.Interface.LoginCall
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback
import cn.com.obdenex.android.forpublic.R
import cn.com.obdenex.android.forpublic.Utils.LoginUtil
import cn.com.obdenex.android.forpublic.Utils.ToastUtil
import cn.com.obdenex.android.forpublic.Utils.tryCatch

import com.alibaba.cloudapi.sdk.constant.SdkConstant
import com.alibaba.cloudapi.sdk.model.ApiResponse
import com.torteto.refreshlayout.SmartRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OrderListCallback(private val orderListPage: OrderListPage) : MyApiResponseCallback {
    override fun OnSuccess(response: ApiResponse?) {
        // Both states end before the body is checked, so the spinner stops even when the body is
        // null, empty or fails to parse. requireView throws if the fragment has no view at this
        // point.
        orderListPage.requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).finishLoadmore()
        orderListPage.requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).finishRefresh()
        response?.let {
            val result = String(it.body, SdkConstant.CLOUDAPI_ENCODING)
            // An empty body does nothing more: no empty view, no toast and no page change.
            if (result.isNotEmpty()){
                tryCatch {
                    // The anonymous TypeToken subclass keeps the nested generic type, which Gson
                    // needs to build the OrderPage list.
                    val orderList = Gson().fromJson<HttpResult<ArrayList<OrderPage>>>(result, object : TypeToken<HttpResult<ArrayList<OrderPage>>>() {}.type)
                    when(orderList.code){
                        1 ->{
                            val jsonArray = orderList.data
                            // An empty result shows the empty view only on the first page. On
                            // later pages the loading view goes, the list stays as it is and page
                            // is not advanced.
                            if (jsonArray.isNullOrEmpty() || jsonArray.size <= 0){
                                if (orderListPage.page == 0){
                                    orderListPage.showEmptyViewWithNoData("您还未咨询任何问题")
                                }else{
                                    orderListPage.hideEmptyView()
                                }
                                return@tryCatch
                            }
                            orderListPage.hideEmptyView()
                            orderListPage.dealOrderList(jsonArray)
                            // Example: the first non-empty load takes page from 0 to 1.
                            orderListPage.page = orderListPage.page + 1
                        }
                        -1006 ->{
                            //自动登陆
                            LoginUtil.getInstance().autoLogin(orderListPage.activity, object : LoginCall{
                                override fun autoLogin() {
                                    // The list is requested again only after auto login calls back
                                    // through LoginCall.
                                    orderListPage.getOrderList()
                                }

                            })
                        }
                        else ->{
                            ToastUtil.show(orderList.msg)
                        }
                    }

                }
            }
        }

    }

    override fun onException(e: java.lang.Exception?) {
        orderListPage.requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).finishLoadmore()
        orderListPage.requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).finishRefresh()
        // The view is shown whatever page was being loaded.
        orderListPage.showEmptyViewWithNoNetwork("连接失败，点击重试")
    }
}

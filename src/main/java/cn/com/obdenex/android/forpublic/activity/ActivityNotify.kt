/*
 * Screen listing activity notifications in a RecyclerView inside a SmartRefreshLayout. onCreate
 * sets a vertical list layout and a pull-to-refresh listener, then initViews sets up the toolbar
 * and refresh layout, and initDatas sets up an empty view and calls beginLoad on it. Both
 * pull-to-refresh and the empty view's reload call getNofityList, which asks NotificationPresenter
 * for the list. Tapping a row opens LoadWeb for that notification.
 */
package cn.com.obdenex.android.forpublic.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obdenex.android.forpublic.Adapter.ActivityNotiAdapter
import cn.com.obdenex.android.forpublic.Bean.Notifty
import cn.com.obdenex.android.forpublic.Interface.CallListback
import cn.com.obdenex.android.forpublic.Interface.ItemClick
import cn.com.obdenex.android.forpublic.Presenter.NotificationPresenter
import cn.com.obdenex.android.forpublic.R
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil
import cn.com.obdenex.android.forpublic.common.EmptyView

import com.torteto.refreshlayout.SmartRefreshLayout
import com.torteto.refreshlayout.api.RefreshLayout
import com.torteto.refreshlayout.listener.OnRefreshListener

/**
 * @Fuenction 活动通知
 */
class ActivityNotify : BaseActivity() {

    /**
     * Null until the first list arrives, then replaced on every fetch.
     */
    var adapter: ActivityNotiAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noti)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = manager
        }
        findViewById<SmartRefreshLayout>(R.id.noti_refresh)?.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    getNofityList()
                }
            })
        }
        initViews()
        initDatas()
    }

    private fun initDatas() {
        // The empty view is tied to the refresh layout through its view id; a null result from
        // initEmptyView makes the !! on the next line throw.
        val emptyView = initEmptyView(findViewById<SmartRefreshLayout>(R.id.noti_refresh)!!.id,
                object : EmptyView.EmptyCallBack {
                    override fun onReload() {
                        getNofityList()
                    }
                })
        emptyView!!.beginLoad()
    }

    private fun getNofityList() {
        // Passes the refresh layout and a callback that receives the fetched notifications.
        NotificationPresenter.getNofityList(this, findViewById(R.id.noti_refresh), object : CallListback<Notifty> {
            override fun get(list: MutableList<Notifty>) {

                // Each result builds a new adapter and swaps it in, so a refresh replaces the
                // shown rows instead of adding to them.
                adapter = ActivityNotiAdapter(list, this@ActivityNotify, R.layout.activitynoti_item)
                findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
                adapter!!.addItemClickListener(object : ItemClick<Notifty> {
                    override fun onItemClick(view: View?, item: Notifty, adapterPosition: Int) {
                        // The row's title and url travel to LoadWeb as the "title" and "url"
                        // extras.
                        startActivity(Intent(this@ActivityNotify, LoadWeb::class.java).putExtra("title", item.title).putExtra("url", item.url))
                    }
                })
            }
        })
    }

    private fun initViews() {
        initBaseViews()
        setBack()
        setCenter("活动通知")
        setoolbarTitleTColor(R.color.titleColor)
        setToolbarBackground(R.color.white)
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "ActivityNotify")
        findViewById<SmartRefreshLayout>(R.id.noti_refresh)!!.setEnableLoadmore(true)
        // Content stops taking touches while a refresh or load runs, so rows that are about to be
        // replaced cannot be tapped.
        findViewById<SmartRefreshLayout>(R.id.noti_refresh)!!.setDisableContentWhenRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.noti_refresh)!!.setDisableContentWhenLoading(true)
    }
}

/*
 * Lets the user search lawyers by name and shows the results in a paged list. A search from the
 * keyboard or a pull-to-refresh resets the page counter and clears the shared result list, then
 * asks LawyerPresenter for page zero; load-more asks for the current page and appends. The city
 * and category filters come from the intent and go with every query. The first page creates a new
 * adapter over the same list object, and later pages only notify it. Tapping a row opens that
 * lawyer's home screen.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.LawyerAdapter;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Custom.ClearEditText;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.InputUtil;

import com.torteto.refreshlayout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SerachLawyer extends BaseActivity {
    @BindView(R.id.search_name)
    ClearEditText searchName;
    @BindView(R.id.search_refresh)
    SmartRefreshLayout searchRefresh;
    @BindView(R.id.search_result)
    RecyclerView searchResult;
    /**
     * Filters read from the intent; 0 when the extra is missing.
     */
    private int cityId = 0;
    private int categoryId = 0;
    /**
     * Index of the next page to request; starts at 0 and grows by one after each non-null result.
     */
    private int page = 0;
    private LawyerAdapter adapter;
    /**
     * One list shared with every adapter built here, so appending to it and notifying is enough to
     * show a new page.
     */
    private List<MoreLawyerInfo> lawyers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_lawyer);
        ButterKnife.bind(this);
        initView();
        initEvent();
        // Read after initView and initEvent, but only the callbacks use these values, and those
        // run after onCreate returns.
        cityId = getIntent().getIntExtra("cityId", 0);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        ActivityManagerUtil.getInstance().addDestroyActivity(this,"SerachLawyer");
    }

    private void initEvent() {
        // Returns false in every case, so the editor's default action handling still runs.
        searchName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchName.getText().toString().isEmpty()) {
                    Toast.makeText(this, "搜索条件不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Only text that passes InputUtil.checkNameChese starts a search; anything
                    // else shows a toast instead.
                    if (InputUtil.checkNameChese(searchName.getText().toString())) {
                        page = 0;
                        // Clearing before the query keeps a new search from mixing with rows of
                        // the previous one.
                        lawyers.removeAll(lawyers);
                        searchLawyer();
                        // Hides the soft keyboard once the search has been sent.
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                    } else {
                        Toast.makeText(this, "搜索条件不能包含字母或数字", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return false;
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        searchResult.setLayoutManager(layoutManager);
        // Blocks touches on the list while a refresh or load is running, so rows are not tapped
        // while the list is being replaced.
        searchRefresh.setDisableContentWhenRefresh(true);
        searchRefresh.setDisableContentWhenLoading(true);
        searchRefresh.setOnRefreshListener(refreshLayout -> {
            page = 0;
            lawyers.removeAll(lawyers);
            searchLawyer();
        });
        // Load-more leaves page as it is, so it fetches the page after the last one that arrived.
        searchRefresh.setOnLoadmoreListener(refreshLayout -> {
            searchLawyer();
        });

        // The empty view's action repeats the query with the current page and text.
        initEmptyView(searchRefresh.getId(),()->{
            searchLawyer();
        });
    }

    @OnClick(R.id.toolbar_backIcon)
    public void onViewClicked() {
        // The keyboard is hidden after finish; finish only requests the close, so the window is
        // still present here.
        finish();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    private void searchLawyer() {
        // The callback receives the rows of the requested page, or null.
        LawyerPresenter.searchLawyer(this, page, categoryId, cityId, searchName.getText().toString(), searchRefresh, list -> {
            if (list != null) {
                lawyers.addAll(list);
                // Example: a first search runs with page 0 and ten rows arrive, so an adapter is
                // created over lawyers and page becomes 1. A load-more then asks for page 1,
                // appends, notifies and moves page to 2.
                if (page == 0) {
                    adapter = new LawyerAdapter(lawyers, this, 3, 0);
                    searchResult.setAdapter(adapter);
                    initClick(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                page++;
            } else {
                // A null result on page 0 still installs an adapter over the now empty list, so
                // the rows of an earlier search disappear. On later pages a null result leaves
                // both the list and page unchanged.
                if (page == 0) {
                    adapter = new LawyerAdapter(lawyers, this, 3, 0);
                    searchResult.setAdapter(adapter);
                    initClick(adapter);
                }
            }
        });
    }


    private void initClick(LawyerAdapter adapter) {
        // Each row tap opens LawyerHome with that row's lawyerId as an extra.
        adapter.addItemClickListener((view, obj, integer) -> {
            startActivity(new Intent(SerachLawyer.this, LawyerHome.class).
                    putExtra("lawyerId", obj.getLawyerId())
            );
        });
        // A consult tap hands the tapped view and the row's info to
        // LawyerPresenter.getLawyerPrice.
        adapter.addConsultListener((view, info) -> {
            LawyerPresenter.getLawyerPrice(this, view, info,1);
        });
    }
}

/*
 * Lists a lawyer's comments inside a header-view-pager page and exposes its RecyclerView as the
 * scrollable view. The first comments come from the "comments" argument or from setData. The
 * load-more gesture fetches further pages through LawyerPresenter and appends them to the same
 * list the adapter holds. Refresh is disabled, so load-more is the only fetch the user can start.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.EvaluteNoScoreAdapter;
import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.Interface.CallListback;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;

import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.torteto.refreshlayout.api.RefreshLayout;
import com.torteto.refreshlayout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluateNew extends HeaderViewPagerFragment {

    @BindView(R.id.evaluate_recyclerView)
    RecyclerView evaluateRecyclerView;
    @BindView(R.id.fragment_evaluate_SRL)
    SmartRefreshLayout fragment_evaluate_SRL;
    Unbinder unbinder;
    private Activity activity;
    /**
     * Next page to request; it starts at 1 and advances only when a page arrives.
     */
    private int page=1;
    private EvaluteNoScoreAdapter evaluteAdapter;
    private ArrayList<Comment> allcomments=new ArrayList<>();
    public void setData(ArrayList<Comment> result){
        // Removing the list from itself empties it, so result replaces the old comments in place.
        allcomments.removeAll(allcomments);
        allcomments.addAll(result);
        // Before the view exists the list is only stored, and initView builds the adapter from it.
        if (evaluateRecyclerView != null){
            evaluteAdapter= new EvaluteNoScoreAdapter(allcomments,activity,R.layout.evalute_itemnew);
            evaluateRecyclerView.setAdapter(evaluteAdapter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // Replaces the field's starting list with the one passed as the "comments" argument.
            allcomments=getArguments().getParcelableArrayList("comments");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_home_evaluate,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
    private void initView(){
        fragment_evaluate_SRL.setEnableRefresh(false);
        fragment_evaluate_SRL.setDisableContentWhenRefresh(true);
        fragment_evaluate_SRL.setDisableContentWhenLoading(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        evaluateRecyclerView.setLayoutManager(manager);
        // The adapter holds allcomments itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show more pages.
        evaluteAdapter= new EvaluteNoScoreAdapter(allcomments,activity,R.layout.evalute_itemnew);
        evaluateRecyclerView.setAdapter(evaluteAdapter);
        fragment_evaluate_SRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getLawyerHomeMoreEvalute();
                // Records the load-more gesture as an event.
                DotRecordUtil.getInstance().send("1_23");
            }
        });
    }

    private void getLawyerHomeMoreEvalute(){
        LawyerPresenter.getHomeMoreEvalute(activity,fragment_evaluate_SRL,0,page, new CallListback<Comment>() {
            @Override
            public void get(List<Comment> list) {
                // Page advances only here, when a list comes back, so the next load-more asks for
                // the following page.
                page++;
                allcomments.addAll(list);
                evaluteAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity= (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View getScrollableView() {
        // Lets the header pager follow this list's scrolling; this is null while the view is
        // unbound.
        return evaluateRecyclerView;
    }

}

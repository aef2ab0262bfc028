/*
 * Carries a state code plus, depending on the constructor, a category id, a string parameter, or a
 * RecyclerView and TextView pair. Fields a constructor does not set stay 0 or null, and none can
 * change afterwards.
 */
package cn.com.obdenex.android.forpublic.Event;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FindlawyerEvent {
    private int state,categoryId;
    private String parameter;
    /**
     * Stored as references, not copies, so the receiver works on the sender's actual views.
     */
    private RecyclerView recyclerView;
    private TextView tv;


    public int getCategoryId() {
        return categoryId;
    }

    public FindlawyerEvent(int state,int categoryId){
        this.state = state;
        this.categoryId = categoryId;
    }

    public FindlawyerEvent(int state){
        this.state = state;
    }

    public FindlawyerEvent(int state, String parameter){
        this.state = state;
        this.parameter = parameter;
    }

    public int getState() {
        return state;
    }

    public String getParameter() {
        return parameter;
    }

    public FindlawyerEvent(int state, RecyclerView recyclerView, TextView tv){
        this.state = state;
        this.recyclerView = recyclerView;
        this.tv = tv;
    }

    public TextView getTv() {
        return tv;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}

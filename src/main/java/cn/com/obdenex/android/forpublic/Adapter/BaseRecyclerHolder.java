/*
 * Row holder that caches child views by id in a SparseArray, so each id is looked up with
 * findViewById once per holder. setText and setTextSize work on top of that cache. length only
 * sets the cache's initial capacity.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
        SparseArray<View> mView;
        private int itemLength=0;
        private View item;
        private Context context;
        public BaseRecyclerHolder(View itemView, int length, Context context) {
            super(itemView);
            item=itemView;
            this.context = context;
            itemLength=length;
            mView=new SparseArray<View>(itemLength);
        }
    
        public static BaseRecyclerHolder getBaseRecyclerHolder(View itemView, int length, Context context){
            BaseRecyclerHolder holder =new BaseRecyclerHolder(itemView, length, context);
            return holder;
        }
        //添加findviewById的代替方法getView(int viewId),将findviewById的结果放入SparseArray
        @SuppressWarnings("unchecked")
        public  <T extends View> T getView(int viewId){
            // A miss triggers findViewById, and the result is stored even if it is null. A stored
            // null reads back as a miss, so the lookup runs again next time.
            View v=mView.get(viewId);
            if (v==null){
                v=item.findViewById(viewId);
                mView.put(viewId,v);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the caller assigns the result.
            return (T) v;
        }
    
        public  void setText(int viewId, String s){
            TextView v=getView(viewId);
            v.setText(s);
        }
        
    public void setTextSize(int viewId,int b){
        TextView v=getView(viewId);
        // b is taken in dp, so 14 means 14 density-independent pixels.
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, b);
    }

}

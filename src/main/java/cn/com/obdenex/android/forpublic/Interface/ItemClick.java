/*
 * Generic item listener that receives the view, the item of type T and its position.
 */
package cn.com.obdenex.android.forpublic.Interface;

import android.view.View;

public interface ItemClick<T> {
    public void onItemClick(View view, T t, int position);
}

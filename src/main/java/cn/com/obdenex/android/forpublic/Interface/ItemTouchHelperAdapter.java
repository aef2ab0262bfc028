/*
 * Single-method listener that receives an item position.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface ItemTouchHelperAdapter {
    // 当Item被删除的时候
    void onItemDelete(int position);
}

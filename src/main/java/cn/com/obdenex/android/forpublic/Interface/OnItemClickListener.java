/*
 * Item listener with three events, two taking a view and position and one delete taking only a
 * position.
 */
package cn.com.obdenex.android.forpublic.Interface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);

    void onOperationClick(View v, int position);

    void onDeleteClick(int position);
}

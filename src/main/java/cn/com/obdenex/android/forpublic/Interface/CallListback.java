/*
 * Generic callback that hands a whole list to its listener, as the presenters here do with parsed
 * server lists.
 */
package cn.com.obdenex.android.forpublic.Interface;

import java.util.List;

public interface CallListback<T> {
    void get(List<T> list);
}

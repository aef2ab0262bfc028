/*
 * Marks fragments as scrollable containers for HeaderScrollHelper.
 */
package com.torteto.HeaderView;

import androidx.fragment.app.Fragment;

public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

}

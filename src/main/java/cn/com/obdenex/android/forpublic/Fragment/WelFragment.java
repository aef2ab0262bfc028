/*
 * Builds one page of an image pager. newInstance stores the page index in the fragment's
 * arguments, and onCreateView binds the layout with ButterKnife and shows the IMAGES entry at that
 * index.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.R;

/**
 * One page of the first-run intro. The page index picks the image it shows.
 */
public class WelFragment extends Fragment {

    private static final String POSITION = "position";

    /**
     * Indexed by the page position, so it needs one entry per page Welcome creates.
     */
    private static final int[] IMAGES = {R.mipmap.logo, R.mipmap.ic_launcher};

    @BindView(R.id.welcome_iv)
    ImageView welcomeIv;

    private Unbinder unbinder;

    /**
     * Keeping the index in the arguments bundle lets it survive when the system recreates the
     * fragment. The position must be 0 or 1, or onCreateView throws
     * ArrayIndexOutOfBoundsException.
     */
    public static WelFragment newInstance(int position) {
        WelFragment fragment = new WelFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments() is only non-null when the fragment was made through newInstance.
        welcomeIv.setImageResource(IMAGES[getArguments().getInt(POSITION)]);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings so welcomeIv stops referring to a destroyed view, since
        // the fragment can outlive its view.
        unbinder.unbind();
    }
}

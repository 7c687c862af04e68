/*
 * Shows a single image whose URL arrives in the fragment's arguments. getPhotoUrl builds the
 * instance and stores the URL under "url". onCreateView inflates the layout and keeps the
 * ImageView, and onActivityCreated then loads the URL into it.
 */
package com.evderel.fragment.mine.setfm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evderel.R;
import com.evderel.util.CommonUtil;

public class FmListFragment extends Fragment {
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_list, container, false);
        imageView = (ImageView) view.findViewById(R.id.fm_fragment);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getArguments() is set only by getPhotoUrl, so creating the fragment any other way leaves
        // it null here. A missing "url" key falls back to the literal "wu".
        String url = getArguments().getString("url", "wu");
        CommonUtil.loadImage(R.mipmap.ic_default_uploadphoto, imageView, url);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Factory that packs the URL into the arguments Bundle so onActivityCreated can read it later.
     */
    public static Fragment getPhotoUrl(String photourl) {
        FmListFragment fmListFragment = new FmListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", photourl);
        fmListFragment.setArguments(bundle);
        return fmListFragment;
    }

}

package com.albenix.estmeshmobile.client.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ads.banner.BannerView;

public final class ScoreFragment extends Fragment {
    /**
     * Creates a new ScoreFragment.
     */
    public static ScoreFragment newInstance() {
        return new ScoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new BannerView(getActivity());
    }
}

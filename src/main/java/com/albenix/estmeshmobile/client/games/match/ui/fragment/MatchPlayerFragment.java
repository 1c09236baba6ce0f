package com.albenix.estmeshmobile.client.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.toolbar.BannerPanel;

public final class CardsFragment extends Fragment {
    /**
     * Creates a new CardsFragment.
     */
    public static CardsFragment newInstance() {
        return new CardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new BannerPanel(getActivity());
    }
}

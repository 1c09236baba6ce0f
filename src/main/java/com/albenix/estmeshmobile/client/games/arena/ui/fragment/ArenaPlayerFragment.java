package com.albenix.estmeshmobile.client.ui.chart.panel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.adview.AdView;

/**
 * {@code DetailFragment} — Fragment whose view is an {@link AdView}.
 */
public final class DetailFragment extends Fragment {

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new AdView(getActivity());
    }
}

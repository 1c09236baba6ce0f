package com.albenix.estmeshmobile.client.ui.chart.panel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer.AdContainer;

/**
 * {@code ReportFragment} — Fragment whose view is an {@link AdContainer}.
 */
public final class ReportFragment extends Fragment {

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new AdContainer(getActivity());
    }
}

/*
 * Each onCreateView returns a new BannerPanel built on the hosting activity, ignoring the
 * inflater, container and saved state. newInstance sets no arguments, so nothing survives
 * recreation beyond what BannerPanel reads itself.
 */
package com.albenix.estmeshmobile.client.games.match.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.toolbar.BannerPanel;

public final class MatchPlayerFragment extends Fragment {
    /**
     * Creates a new MatchPlayerFragment.
     */
    public static MatchPlayerFragment newInstance() {
        return new MatchPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new BannerPanel(getActivity());
    }
}

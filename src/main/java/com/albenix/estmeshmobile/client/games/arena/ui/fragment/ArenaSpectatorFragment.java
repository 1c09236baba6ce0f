/*
 * Supplies a fragment whose view is a new AdContainer built from the hosting activity on every
 * onCreateView. The inflater, container and saved state go unused, and newInstance sets no
 * arguments.
 */
package com.albenix.estmeshmobile.client.games.arena.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer.AdContainer;

/**
 * {@code ArenaSpectatorFragment} — Fragment whose view is an {@link AdContainer}.
 */
public final class ArenaSpectatorFragment extends Fragment {

    public static ArenaSpectatorFragment newInstance() {
        return new ArenaSpectatorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new AdContainer(getActivity());
    }
}

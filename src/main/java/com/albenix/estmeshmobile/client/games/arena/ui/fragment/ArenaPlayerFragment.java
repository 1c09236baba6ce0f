/*
 * Each onCreateView builds a fresh AdView on the hosting activity and ignores the inflater, the
 * container and the saved state. newInstance sets no arguments.
 */
package com.albenix.estmeshmobile.client.games.arena.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.adview.AdView;

/**
 * {@code ArenaPlayerFragment} — Fragment whose view is an {@link AdView}.
 */
public final class ArenaPlayerFragment extends Fragment {

    public static ArenaPlayerFragment newInstance() {
        return new ArenaPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new AdView(getActivity());
    }
}

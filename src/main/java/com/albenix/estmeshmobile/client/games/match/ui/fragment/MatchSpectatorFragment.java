/*
 * Hosts the spectator screen. Each onCreateView builds a new BannerView, which reads
 * MatchManager's current room in its constructor, so a room must be current before the view is
 * created.
 */
package com.albenix.estmeshmobile.client.games.match.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ads.banner.BannerView;

public final class MatchSpectatorFragment extends Fragment {
    /**
     * Creates a new MatchSpectatorFragment.
     */
    public static MatchSpectatorFragment newInstance() {
        return new MatchSpectatorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new BannerView(getActivity());
    }
}

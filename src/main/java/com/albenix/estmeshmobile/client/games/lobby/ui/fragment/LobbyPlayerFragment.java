/*
 * Hosts the seated player's room screen. Each onCreateView builds a new AdBanner, which reads
 * LobbyManager's current room in its constructor, so a room must be current before the view is
 * created.
 */
package com.albenix.estmeshmobile.client.games.lobby.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ad.banner.AdBanner;

public final class LobbyPlayerFragment extends Fragment {

    public static LobbyPlayerFragment newInstance() {
        return new LobbyPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return new AdBanner(getActivity());
    }
}

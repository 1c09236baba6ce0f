/*
 * Each onCreateView returns a new AdContainerView built on the hosting activity. The inflater,
 * container and saved state are unused, and newInstance is a plain constructor call with no
 * arguments.
 */
package com.albenix.estmeshmobile.client.games.lobby.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ui.game.screens.main.panels.play.AdContainerView;

public final class LobbySpectatorFragment extends Fragment {

    public static LobbySpectatorFragment newInstance() {
        return new LobbySpectatorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return new AdContainerView(getActivity());
    }
}

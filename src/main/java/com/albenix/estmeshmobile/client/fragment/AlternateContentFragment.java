/*
 * Supplies a fragment whose whole view is a new GameLobbyView built on the host activity; the
 * inflater, container and saved state are never used.
 */
package com.albenix.estmeshmobile.client.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.lobby.GameLobbyView;

public final class AlternateContentFragment extends Fragment {

  public static AlternateContentFragment newInstance()
  {
    return new AlternateContentFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    // No layout is inflated, so each call to onCreateView yields a fresh view with nothing
    // restored from an earlier one.
    return new GameLobbyView(getActivity());
  }

}

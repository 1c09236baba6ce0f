/*
 * Supplies a fragment whose whole view is a new ConnectionStatusView built on the host activity;
 * the inflater, container and saved state are never used.
 */
package com.albenix.estmeshmobile.client.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.lobby.ConnectionStatusView;

public final class ContentFragment extends Fragment {

  public static ContentFragment newInstance()
  {
    return new ContentFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    // getActivity() is the view's context, which is available here because onCreateView only runs
    // while the fragment is attached.
    return new ConnectionStatusView(getActivity());
  }

}

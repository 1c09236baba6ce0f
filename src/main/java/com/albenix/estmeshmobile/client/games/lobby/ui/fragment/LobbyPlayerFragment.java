package com.albenix.estmeshmobile.client.ui.panel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.ad.banner.AdBanner;

public final class ListFragment extends Fragment {

    public static ListFragment create() {
        return new ListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return new AdBanner(getActivity());
    }
}

/*
 * Hosts the suggestion list with a detail panel layered over it, and rebuilds the list adapter
 * whenever setSuggestions is called. While attached it registers itself with ResourceTracker and
 * as the shared ListenerHolder listener, then removes those registrations on detach. Tracker add,
 * remove, state and refresh events re-sort the adapter. A tapped row or a tracker message slides
 * the detail panel in from the left.
 */
package com.albenix.estmeshmobile.client.presence;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.events.AddListener;
import com.albenix.estmeshmobile.client.runtime.events.MessageListener;
import com.albenix.estmeshmobile.client.runtime.events.RefreshListener;
import com.albenix.estmeshmobile.client.runtime.events.RemoveListener;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.events.StateListener;
import com.albenix.estmeshmobile.client.runtime.events.model.ConnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.DisconnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.MessageHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.NameHolder;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.ItemListView;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;

import java.util.ArrayList;
import java.util.Comparator;

final class SuggestionView
        extends RelativeContainer
        implements PlayerListener, StateListener, RefreshListener, AddListener, RemoveListener, MessageListener {

    private ItemListView list;

    private PlayerListAdapter adapter;

    private PlayerDetailView preview;

    SuggestionView(Context context, ViewGroup.LayoutParams params) {
        super(context);
        setLayoutParams(params);
        initViews(context);
        registerListeners();
    }

    private void initViews(Context context) {
        setBackgroundColor(ColorPalette.white);
        setPadding(ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2));
        setClickable(true);

        // The adapter field is still null at this point; the list only gets a real adapter once
        // setSuggestions runs.
        list = new ItemListView(context, new RelativeLayout.LayoutParams(-1, -1), adapter);

        preview = new PlayerDetailView(context, new RelativeLayout.LayoutParams(-1, -1));
        preview.setVisibility(GONE);

        addView(list);
        addView(preview);
    }

    private void registerListeners() {
        ListenerHolder.listener = this;
        ResourceTracker.addAddListener(this);
        ResourceTracker.addRemoveListener(this);
        ResourceTracker.addStateListener(this);
        ResourceTracker.addRefreshListener(this);
        ResourceTracker.addMessageListener(this);
    }

    private void unregisterListeners() {
        // Only clears the shared slot if it still points here, so a newer SuggestionView that
        // registered later is not disconnected.
        if (ListenerHolder.listener == this) {
            ListenerHolder.listener = null;
        }
        ResourceTracker.removeAddListener(this);
        ResourceTracker.removeRemoveListener(this);
        ResourceTracker.removeStateListener(this);
        ResourceTracker.removeRefreshListener(this);
        ResourceTracker.removeMessageListener(this);
    }

    private void sortAdapter() {
        // Events that arrive before setSuggestions has created an adapter are ignored.
        if (adapter == null) {
            return;
        }

        adapter.sort(new Comparator<String>() {

            private int compareStrings(String a, String b) {
                // Plain String.compareTo orders by UTF-16 code values, so uppercase sorts first:
                // "Bob" comes before "alice" because 'B' is 66 and 'a' is 97. A null entry would
                // throw here.
                return a.compareTo(b);
            }

            @Override
            public int compare(String a, String b) {
                return compareStrings(a, b);
            }

        });
    }

    @Override
    public void onRefresh() {
        sortAdapter();
    }

    public void setSuggestions(Context context, ArrayList<String> values) {
        adapter = new PlayerListAdapter(context, android.R.layout.simple_list_item_1, values);
        list.setAdapter(adapter);
        // INVISIBLE rather than VISIBLE means the next player selection takes the slide-in branch
        // below and starts the panel off-screen again.
        preview.setVisibility(INVISIBLE);
    }


    @Override
    public void onStateChanged(MessageHolder holder) {
        sortAdapter();
    }

    @Override
    public void onAdd(ConnectHolder holder) {
        sortAdapter();
    }

    @Override
    public void onRemove(DisconnectHolder holder) {
        sortAdapter();
    }

    @Override
    public void onMessage(NameHolder holder) {
        preview.setPlayer(holder.name);
        // When the panel is not yet showing, it is first placed just beyond the left edge. With a
        // 300-pixel width and a 4-pixel gap, x becomes -304, and the animation then moves it to 4
        // in 200 ms.
        if (preview.getVisibility() != VISIBLE) {
            preview.setVisibility(VISIBLE);
            preview.setX((preview.getWidth() + ScreenMetrics.toPixels(2)) * -1);
        }
        // Runs on every call, so a panel that is already shown simply animates back to its resting
        // x after its content changes.
        preview.animate().x(ScreenMetrics.toPixels(2)).setDuration(200).start();
    }

    // Implement PlayerListener
    @Override
    public void onPlayerChanged(String name) {
        preview.setPlayer(name);
        if (preview.getVisibility() != VISIBLE) {
            preview.setVisibility(VISIBLE);
            preview.setX((preview.getWidth() + ScreenMetrics.toPixels(2)) * -1);
        }
        preview.animate().x(ScreenMetrics.toPixels(2)).setDuration(200).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, ResourceTracker and ListenerHolder would keep referring to a detached view
        // and keep calling into it.
        unregisterListeners();
    }

}

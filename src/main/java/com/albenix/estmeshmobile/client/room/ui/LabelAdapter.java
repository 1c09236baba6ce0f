/*
 * Turns a list of strings into tappable rows, each a 48 dp container holding one text view that
 * shows the item, and a tap on a row passes the shown text to ResourceTracker.sendMessage.
 */
package com.albenix.estmeshmobile.client.room.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;

import java.util.ArrayList;

/**
 * Backed by the list given to the constructor, so rows show that list's entries as they are when
 * each row is drawn.
 */
final class LabelAdapter extends ArrayAdapter<String> {

    LabelAdapter(Context context, int textResourceId, ArrayList<String> list) {
        super(context, textResourceId, list);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call builds a fresh container and label, and each
        // row gets its own click listener tied to its own label.
        LinearContainer containerView = new LinearContainer(getContext(), android.R.attr.buttonBarButtonStyle,
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48)));

        containerView.setPadding(0, 0, 0, 0);

        final UserNameTextView labelView = new UserNameTextView(getContext(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(48)), TextSizer.textSize + 2, getItem(index));
        labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labelView.setPadding(
                ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(2));

        // The tag holds the same string the label is given as its text.
        labelView.setTag(getItem(index));
        containerView.addView(labelView);

        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the label's text at click time rather than the item at index, so the
                // message is whatever the label shows.
                ResourceTracker.sendMessage(labelView.getText().toString());
            }
        });
        return containerView;
    }

}

/*
 * Builds the rows of a string list: each row is a fixed-height container holding one label with
 * the item's text, and tapping a row passes that label's current text to
 * ResourceTracker.sendMessage.
 */
package com.albenix.estmeshmobile.client.room.ui2;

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

final class FilterOptionAdapter extends ArrayAdapter<String> {
    FilterOptionAdapter(final Context context, final int resource, final ArrayList<String> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not reused; the container and the
        // label share the same 48-unit height from ScreenMetrics.toPixels, so the label fills the
        // row.
        final LinearContainer container = new LinearContainer(getContext(), android.R.attr.buttonBarButtonStyle, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        container.setPadding(0, 0, 0, 0);

        final UserNameTextView label = new UserNameTextView(getContext(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)), TextSizer.textSize + 2f, getItem(position));
        label.setGravity(Gravity.CENTER_VERTICAL|Gravity.START);
        label.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(2.0));
        // The tag keeps the raw item string on the label, alongside its displayed text.
        label.setTag(getItem(position));
        container.addView(label);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the row is tapped, not captured by position, so the
                // message carries whatever the label shows at that moment.
                ResourceTracker.sendMessage(label.getText().toString());
            }
        });
        return container;
    }
}

/*
 * Turns each option string into a fixed-height row holding one text label, and a tap anywhere on
 * the row passes that label's text to ResourceTracker.sendMessage. The layout resource given to
 * the constructor is handed to ArrayAdapter, but getView builds every row in code.
 */
package com.albenix.estmeshmobile.client.rooms.filter;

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

final class FilterItemAdapter extends ArrayAdapter<String> {
    FilterItemAdapter(Context context, int layoutResId, ArrayList<String> filterOptions) {
        super(context, layoutResId, filterOptions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh container is built on every call and convertView is not reused. -1 is
        // MATCH_PARENT, so the row spans the list width and is 48 units tall after
        // ScreenMetrics.toPixels.
        LinearContainer itemContainer = new LinearContainer(this.getContext(), android.R.attr.buttonBarButtonStyle, new AbsListView.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));
        itemContainer.setPadding(0, 0, 0, 0);
        // The text is drawn two sizes above the shared TextSizer.textSize.
        UserNameTextView labelView = new UserNameTextView(this.getContext(), new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)), TextSizer.textSize + 2.0f, this.getItem(position));
        labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labelView.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(2.0));
        labelView.setTag(this.getItem(position));
        itemContainer.addView(labelView);
        // The listener sits on the container, not the label, so the whole row is the touch target;
        // the text is read at click time.
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceTracker.sendMessage(labelView.getText().toString());
            }
        });
        return itemContainer;
    }
}

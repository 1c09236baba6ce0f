/*
 * Feeds SessionManager.SessionEntry items into a list view, one ListItemView per row. A recycled
 * row is rebound to the entry at its new position; otherwise a fresh row is built for that entry.
 */
package com.albenix.estmeshmobile.client.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.runtime.session.SessionManager;

import java.util.ArrayList;

final class ListItemAdapter extends ArrayAdapter<SessionManager.SessionEntry> {
    ListItemAdapter(Context context, int textViewResourceId, ArrayList<SessionManager.SessionEntry> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;

        // The cast holds because this adapter only ever creates ListItemView rows, so every
        // recycled view is one of them.
        if (convertView != null) {
            itemView = convertView;
            ((ListItemView) itemView).bind(getItem(position));
        } else {
            itemView = new ListItemView(getContext(), getItem(position));
        }

        return itemView;
    }

}

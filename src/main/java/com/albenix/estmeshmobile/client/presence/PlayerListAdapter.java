/*
 * Adapts a list of player name strings for an Android list, showing each one as a
 * SuggestionItemView. getView rebinds a recycled view to the item at that position, or builds a
 * new view when none is passed.
 */
package com.albenix.estmeshmobile.client.presence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

final class PlayerListAdapter extends ArrayAdapter<String> {

    PlayerListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;

        // The cast works because this method only ever creates SuggestionItemView rows.
        if (convertView != null) {
            itemView = convertView;
            ((SuggestionItemView) itemView).bind(getItem(position));
        }
        else {
            itemView = new SuggestionItemView(getContext(), getItem(position));
        }

        return itemView;
    }
}

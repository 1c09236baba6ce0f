/*
 * Adapts a list of RoomDetail objects into RoomView rows, reusing a recycled row by rebinding it
 * to the new room rather than building a new view.
 */
package com.albenix.estmeshmobile.client.room.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.game.RoomDetail;

import java.util.ArrayList;

final class RoomAdapter extends ArrayAdapter<RoomDetail> {

    RoomAdapter(Context context, int textViewResourceId, ArrayList<RoomDetail> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to always be a RoomView, since this adapter creates no other
        // kind of row.
        if (convertView != null) {
            final RoomView view = (RoomView) convertView;
            view.bindRoom(getItem(position));
            return view;
        }

        return new RoomView(getContext(), getItem(position));
    }
}

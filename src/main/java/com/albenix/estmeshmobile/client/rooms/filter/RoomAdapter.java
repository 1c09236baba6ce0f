/*
 * Supplies the room list with one RoomView per RoomDetails item. A recycled row is refilled by
 * pushing the new item into it rather than being rebuilt.
 */
package com.albenix.estmeshmobile.client.rooms.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.messages2.RoomDetails;

import java.util.ArrayList;

final class RoomAdapter extends ArrayAdapter<RoomDetails> {
    RoomAdapter(Context context, int resource, ArrayList<RoomDetails> roomInfos) {
        super(context, resource, roomInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomView view;
        // A recycled view is cast to RoomView, so the list must only hand back views that this
        // adapter created.
        if (convertView != null) {
            view = (RoomView)convertView;
            view.setRoomInfo(getItem(position));
        } else {
            view = new RoomView(getContext(), getItem(position));
        }
        return view;
    }
}

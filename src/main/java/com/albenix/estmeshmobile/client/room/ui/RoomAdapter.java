/*
 * Supplies a RoomView for each RoomSummary in a list, rebinding recycled rows to the item at their
 * new position instead of building new ones.
 */
package com.albenix.estmeshmobile.client.room.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.protocol.messages.RoomSummary;

import java.util.ArrayList;

final class RoomAdapter extends ArrayAdapter<RoomSummary> {

	RoomAdapter(final Context context, final int resource, final ArrayList<RoomSummary> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled view is always a RoomView, because this adapter creates no other kind.
		if(convertView != null) {
			((RoomView) convertView).bindRoom(getItem(position));
		} else {
			convertView = new RoomView(getContext(), getItem(position));
		}
		return convertView;
	}

}

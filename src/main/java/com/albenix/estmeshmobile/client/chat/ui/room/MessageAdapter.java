/*
 * Supplies the room's message list with one freshly built MessageBubble per row; convertView is
 * ignored, so no row view is reused.
 */
package com.albenix.estmeshmobile.client.chat.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.messages2.ChatMessage;

import java.util.ArrayList;

final class MessageAdapter extends ArrayAdapter<ChatMessage> {

    MessageAdapter(Context context, int resource, ArrayList<ChatMessage> data) {
        super(context, resource, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new MessageBubble(getContext(), getItem(position));
    }
}

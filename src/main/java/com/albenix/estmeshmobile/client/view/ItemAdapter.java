/*
 * Supplies the rows of a chat message list: an ArrayAdapter over ChatMessage objects that draws
 * each row as a ChatMessageView built from the message at that position.
 */
package com.albenix.estmeshmobile.client.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;

import java.util.ArrayList;

final class ItemAdapter extends ArrayAdapter<ChatMessage>
{
    ItemAdapter(final Context context, final int etSplit, final ArrayList<ChatMessage> messages)
    {
        super(context, etSplit, messages);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Each call builds a new view from the message at this position.
        final ChatMessageView chatMessageView = new ChatMessageView(getContext(), getItem(position));

        return chatMessageView;
    }
}

/*
 * Supplies chat log entries to a list view: each row is a MessageView built from the message at
 * that position in the list passed to the constructor.
 */
package com.albenix.estmeshmobile.client.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.protocol.messages.ChatMessage;

import java.util.ArrayList;

final class MessageAdapter extends ArrayAdapter<ChatMessage>
{
  MessageAdapter(Context context, int layoutId, ArrayList<ChatMessage> logEntries)
  {
    super(context, layoutId, logEntries);
  }

  @Override
  public View getView(int position, View recycledView, ViewGroup parent)
  {
    // The recycled view is ignored, so every call builds a new row.
    return new MessageView(getContext(), getItem(position));
  }
}

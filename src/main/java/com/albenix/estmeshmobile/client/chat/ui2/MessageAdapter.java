package com.albenix.estmeshmobile.client.chat.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.albenix.estmeshmobile.client.game.ChatMessage;

import java.util.ArrayList;

/** List adapter for chat messages in the chat view; each item is a message bubble. */
final class MessageAdapter extends ArrayAdapter<ChatMessage> {
  
  /**
   * Each message row is a MessageBubble built from one ChatMessage.
   */
  MessageAdapter(Context context, int resource, ArrayList<ChatMessage> items) {
    super(context, resource, items);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Every row gets a new bubble and convertView is not reused, so no bubble shows state left
    // over from another message.
    return new MessageBubble(getContext(), getItem(position));
  }

}

package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.ChatShortcutRemoveEvent;

/**
 * Single-method callback that receives a ChatShortcutRemoveEvent when one is delivered.
 */
public interface ConfigListener {

    public void onConfig(ChatShortcutRemoveEvent message);
}

package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.ChatShortcutAddEvent;

/**
 * Single-method callback that receives a ChatShortcutAddEvent when one is delivered.
 */
public interface LoadListener {

    public void onLoad(ChatShortcutAddEvent message);
}

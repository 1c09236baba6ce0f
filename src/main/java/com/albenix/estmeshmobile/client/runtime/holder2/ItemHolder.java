/*
 * Immutable wrapper whose public final value field keeps the ChatMessage reference given to the
 * constructor, read without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.ChatMessage;

/**
 * Wraps the ChatMessage that the Estimation room manager hands to its listeners.
 */
public final class ItemHolder {

    public final ChatMessage value;

    public ItemHolder(ChatMessage value) {
        this.value = value;
    }
}

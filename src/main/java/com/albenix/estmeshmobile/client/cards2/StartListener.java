/*
 * Callback with no arguments; implementers react in onStart without event data.
 */
package com.albenix.estmeshmobile.client.cards2;

public interface StartListener {
    void onStart();
}

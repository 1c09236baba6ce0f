/*
 * Callback interface with a single onStart method that takes no arguments.
 */
package com.albenix.estmeshmobile.client.cards;

public interface StartListener {
    void onStart();
}

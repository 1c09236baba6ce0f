/*
 * Callback interface with a single onStop method that takes no arguments.
 */
package com.albenix.estmeshmobile.client.cards;

public interface StopListener {
    void onStop();
}

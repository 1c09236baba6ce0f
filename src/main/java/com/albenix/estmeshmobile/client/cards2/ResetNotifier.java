/*
 * Callback with no arguments; implementers react in onReset without event data.
 */
package com.albenix.estmeshmobile.client.cards2;

public interface ResetNotifier {
    void onReset();
}

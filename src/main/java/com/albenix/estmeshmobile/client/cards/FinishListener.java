/*
 * Callback interface with a single onFinish method that takes no arguments.
 */
package com.albenix.estmeshmobile.client.cards;

public interface FinishListener {
    void onFinish();
}

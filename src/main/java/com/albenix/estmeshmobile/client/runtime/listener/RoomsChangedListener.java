/*
 * Argument-free callback: implementers learn only that something changed and must read the state
 * themselves.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

/**
 * Told after any change to MatchManager's rooms.
 */
public interface RoomsChangedListener {

    void onRoomsChanged();
}

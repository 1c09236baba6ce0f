package com.albenix.estmeshmobile.client.runtime.arena;

/**
 * Declares no methods, so any class can implement it without adding code.
 */
public interface ArenaRoomListener {
}

package com.albenix.estmeshmobile.client.runtime.callbacks;

/**
 * Declares no methods, so any class can implement it without adding code.
 */
public interface Marker {
}

/*
 * Keeps a single static PlayerListener slot for this package; it is null until something assigns
 * it.
 */
package com.albenix.estmeshmobile.client.presence;

final class ListenerHolder {
    static PlayerListener listener;
}

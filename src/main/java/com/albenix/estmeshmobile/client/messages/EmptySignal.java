/*
 * Has nothing to carry; Gson produces {} for it and discards incoming keys.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptySignal {}

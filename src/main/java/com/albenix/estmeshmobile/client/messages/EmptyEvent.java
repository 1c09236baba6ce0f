/*
 * A fieldless message type; Gson serializes it as {} and ignores unknown properties on input.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyEvent {}

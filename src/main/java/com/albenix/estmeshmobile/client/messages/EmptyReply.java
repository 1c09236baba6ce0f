/*
 * A fieldless type that serializes to {} and accepts any JSON object on input.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyReply {}

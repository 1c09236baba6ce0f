/*
 * Field-less type; with Gson it serializes to an empty JSON object.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

public final class EmptyPing {
}

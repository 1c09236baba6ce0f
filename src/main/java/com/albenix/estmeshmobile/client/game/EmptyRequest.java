/*
 * Has no fields, so Gson reads and writes it as an empty JSON object.
 */
package com.albenix.estmeshmobile.client.game;

public final class EmptyRequest {
}

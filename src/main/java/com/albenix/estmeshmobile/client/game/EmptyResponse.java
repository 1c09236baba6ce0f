/*
 * Has no fields, so Gson maps it to an empty JSON object.
 */
package com.albenix.estmeshmobile.client.game;

public final class EmptyResponse {
}

/*
 * Has no fields, so Gson writes it as an empty JSON object and skips any incoming keys.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyAck {}

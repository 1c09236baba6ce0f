/*
 * Declares no fields; Gson reads any object into it and writes back {}.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyQuery {}

/*
 * An empty type whose Gson form is {}; extra keys in parsed JSON are dropped.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyNotice {}

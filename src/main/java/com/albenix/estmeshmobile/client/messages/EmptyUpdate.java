/*
 * An empty message class, written by Gson as {} whatever its use.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyUpdate {}

/*
 * Contains no fields, so its JSON form is always the empty object {}.
 */
package com.albenix.estmeshmobile.client.messages;

public final class EmptyMessage {}

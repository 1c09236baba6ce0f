/*
 * Immutable wrapper whose public final value field keeps the ResultResponse reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.ResultResponse;

/**
 * Carries the 4/16 registration reply as ChatSession delivers it to its listeners.
 */
public final class ResultEvent {

    public final ResultResponse value;

    public ResultEvent(ResultResponse value) {
        this.value = value;
    }
}

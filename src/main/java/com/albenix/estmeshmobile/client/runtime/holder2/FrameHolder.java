/*
 * Immutable wrapper whose public final value field keeps the PreviewRequest reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.PreviewRequest;

/**
 * Wraps the PreviewRequest that the Estimation room manager hands to its listeners.
 */
public final class FrameHolder {

    public final PreviewRequest value;

    public FrameHolder(PreviewRequest value) {
        this.value = value;
    }
}

/*
 * Immutable wrapper whose public final value field keeps the ContactCall reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.ContactCall;

/**
 * Carries the 4/38 contact details reply as ChatSession delivers it to its listeners.
 */
public final class ContactEvent {

    public final ContactCall value;

    public ContactEvent(ContactCall value) {
        this.value = value;
    }
}

/*
 * Wraps one UserStatus in a public, reassignable field that the constructor sets without checks.
 */
package com.albenix.estmeshmobile.client.runtime.events.model;

import com.albenix.estmeshmobile.client.data.model.UserStatus;

public final class MessageHolder {

    /**
     * status message
     */
    public UserStatus message;

    public MessageHolder(UserStatus message) {
        this.message = message;
    }
}

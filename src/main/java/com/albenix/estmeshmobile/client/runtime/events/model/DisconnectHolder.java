/*
 * Wraps one UserRef in a public, reassignable field; the constructor stores its argument
 * unchecked.
 */
package com.albenix.estmeshmobile.client.runtime.events.model;

import com.albenix.estmeshmobile.client.data.model.UserRef;

public final class DisconnectHolder {

    public UserRef disconnect;

    public DisconnectHolder(UserRef disconnect) {
        this.disconnect = disconnect;
    }
}

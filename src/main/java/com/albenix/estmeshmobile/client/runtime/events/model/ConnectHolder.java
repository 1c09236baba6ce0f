/*
 * Wraps one UserEntry in a public, reassignable field; the constructor stores its argument
 * unchecked.
 */
package com.albenix.estmeshmobile.client.runtime.events.model;

import com.albenix.estmeshmobile.client.data.model.UserEntry;

public final class ConnectHolder {

    public UserEntry connect;

    public ConnectHolder(UserEntry connect) {
        this.connect = connect;
    }
}

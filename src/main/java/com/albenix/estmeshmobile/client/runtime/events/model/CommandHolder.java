/*
 * Wraps one OnlineUsersResponse in a public, reassignable field; the constructor stores its
 * argument unchecked.
 */
package com.albenix.estmeshmobile.client.runtime.events.model;

import com.albenix.estmeshmobile.client.data.model.OnlineUsersResponse;

public final class CommandHolder {

    public OnlineUsersResponse command;

    public CommandHolder(OnlineUsersResponse command) {
        this.command = command;
    }
}

/*
 * Wraps a single name string in a public, reassignable field.
 */
package com.albenix.estmeshmobile.client.runtime.events.model;

public final class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}

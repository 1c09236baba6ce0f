/*
 * Immutable pair of a name and an int, both fixed by the constructor and read as public final
 * fields.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

/**
 * A user name with the id of the room that user was in.
 */
public final class NamedIntHolder {

    public final String name;

    public final int count;

    public NamedIntHolder(String name, int count) {
        this.name = name;
        this.count = count;
    }
}

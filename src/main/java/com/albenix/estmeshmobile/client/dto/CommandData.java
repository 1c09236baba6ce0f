/*
 * Plain category, type and data triple with no Gson key names; category defaults to 0 and data may
 * hold any object.
 */
package com.albenix.estmeshmobile.client.dto;

@SuppressWarnings({"unused"})
public final class CommandData {

    public int category = 0;

    public int type;

    public Object data;

    public CommandData() {

    }

    public CommandData(int category, int type, Object data) {
        this.category = category;
        this.type = type;
        this.data = data;
    }

}

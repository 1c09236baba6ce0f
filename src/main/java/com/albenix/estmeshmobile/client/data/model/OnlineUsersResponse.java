/*
 * Gson maps a JSON reply's Request, Result and OnlineUsers keys here, and the list starts empty if
 * OnlineUsers is absent.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public final class OnlineUsersResponse {

    @SerializedName("Request")
    public UserRequest request;

    @SerializedName("Result")
    public boolean result;

    @SerializedName("OnlineUsers")
    public ArrayList<UserStats> onlineUsers = new ArrayList<>();

}

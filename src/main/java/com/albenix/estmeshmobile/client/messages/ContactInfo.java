/*
 * Email address and phone number as JSON strings; either stays null when its key is omitted.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ContactInfo {
    @SerializedName("EmailAddress")
    public String emailAddress;

    @SerializedName("PhoneNumber")
    public String phoneNumber;
}

package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.UserAccountEvent;

/**
 * Single-method callback that receives a UserAccountEvent when one is delivered.
 */
public interface InputListener {

    public void onInput(UserAccountEvent message);
}

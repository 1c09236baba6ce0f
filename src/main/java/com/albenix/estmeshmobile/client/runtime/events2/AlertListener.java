package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.PasswordChangeEvent;

/**
 * Single-method callback that receives a PasswordChangeEvent when one is delivered.
 */
public interface AlertListener {

    public void onAlert(PasswordChangeEvent message);
}

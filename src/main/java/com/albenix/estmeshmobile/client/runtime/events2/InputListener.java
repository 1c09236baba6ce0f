package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.InputEvent;

/**
 * Single-method callback that receives an InputEvent when one is delivered.
 */
public interface InputListener {

    public void onInput(InputEvent message);
}

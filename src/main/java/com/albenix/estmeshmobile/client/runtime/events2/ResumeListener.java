package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ResumeEvent;

/**
 * Single-method callback that receives a ResumeEvent when one is delivered.
 */
public interface ResumeListener {

    public void onResume(ResumeEvent message);
}

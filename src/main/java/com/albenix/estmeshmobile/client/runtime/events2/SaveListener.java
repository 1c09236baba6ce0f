package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyAddEvent;

/**
 * Single-method callback that receives an EnemyAddEvent when one is delivered.
 */
public interface SaveListener {

    public void onSave(EnemyAddEvent message);
}

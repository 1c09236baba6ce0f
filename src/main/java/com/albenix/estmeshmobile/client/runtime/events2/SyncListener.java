package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyRemoveEvent;

/**
 * Single-method callback that receives an EnemyRemoveEvent when one is delivered.
 */
public interface SyncListener {

    public void onSync(EnemyRemoveEvent message);
}

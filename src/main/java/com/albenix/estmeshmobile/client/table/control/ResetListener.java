/*
 * Signalled with no data after a new seat at level 4 clears all state.
 */
package com.albenix.estmeshmobile.client.table.control;

public interface ResetListener {
    void onReset();
}

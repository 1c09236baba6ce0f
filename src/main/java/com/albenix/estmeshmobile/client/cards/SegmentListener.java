/*
 * Callback interface that receives a SegmentListWrapper through its onSegments method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;

public interface SegmentListener {

    void onSegments(SegmentListWrapper wrapper);
}

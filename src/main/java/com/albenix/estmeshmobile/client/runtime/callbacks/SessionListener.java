/*
 * Callback that receives one AdCampaignEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdCampaignEvent;

public interface SessionListener {
	void onEvent(AdCampaignEvent event);
}

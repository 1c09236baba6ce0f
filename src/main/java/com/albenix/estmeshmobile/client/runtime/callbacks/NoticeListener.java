package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.Notice;

/**
 * A single-method interface whose parameter is a Notice despite its name, config.
 */
public interface NoticeListener {
	void onEvent(Notice config);
}

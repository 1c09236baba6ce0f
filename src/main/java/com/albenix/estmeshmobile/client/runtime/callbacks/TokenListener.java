package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.Config;

/**
 * Has one method, dispatch, which receives a Config and can be a lambda.
 */
public interface TokenListener {
	void dispatch(Config config);
}

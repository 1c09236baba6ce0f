package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.ErrorInfo;

/**
 * Has one method, dispatch, and a lambda on ErrorInfo can implement it.
 */
public interface RequestListener {
	void dispatch(ErrorInfo route);
}

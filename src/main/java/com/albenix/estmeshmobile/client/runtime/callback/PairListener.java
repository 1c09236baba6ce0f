/*
 * Callback whose dispatch method receives a PairHolder, which carries the roomId and playerId
 * ints.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.callback.event.PairHolder;

/**
 * A single-method interface whose one method receives a PairHolder object.
 */
public interface PairListener {
	void dispatch(PairHolder holder);
}

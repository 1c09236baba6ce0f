/*
 * Callback whose dispatch method receives a StateHolder; the UserScore payload is in holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.StateHolder;

/**
 * A single-method interface whose one method receives a StateHolder object.
 */
public interface StateListener {
	void dispatch(StateHolder holder);
}

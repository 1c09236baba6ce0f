/*
 * Callback whose dispatch method receives a ViewHolder; the LogInResponse payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.ViewHolder;

/**
 * A single-method interface whose one method receives a ViewHolder object.
 */
public interface ViewListener {
	void dispatch(ViewHolder holder);
}

/*
 * Callback whose dispatch method receives an ActionHolder; the SeedInfo payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.ActionHolder;

/**
 * A single-method interface whose one method receives a ActionHolder object.
 */
public interface ActionListener {
	void dispatch(ActionHolder holder);
}

/*
 * Callback whose dispatch method receives an ItemHolder; the ChatMessage payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.ItemHolder;

/**
 * A single-method interface whose one method receives a ItemHolder object.
 */
public interface ItemListener {
	void dispatch(ItemHolder holder);
}

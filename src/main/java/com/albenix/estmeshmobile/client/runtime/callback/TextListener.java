/*
 * Callback whose dispatch method receives a TextHolder; the CallMadeNotice payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.TextHolder;

/**
 * A single-method interface whose one method receives a TextHolder object.
 */
public interface TextListener {
	void dispatch(TextHolder holder);
}

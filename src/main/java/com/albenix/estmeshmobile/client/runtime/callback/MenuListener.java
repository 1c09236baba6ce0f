/*
 * Callback whose dispatch method receives a MenuHolder; the CardPlayedNotice payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.MenuHolder;

/**
 * A single-method interface whose one method receives a MenuHolder object.
 */
public interface MenuListener {
	void dispatch(MenuHolder holder);
}

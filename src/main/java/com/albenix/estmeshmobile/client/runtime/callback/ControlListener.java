/*
 * Callback whose dispatch method receives a ControlHolder; the ChangePasswordRequest payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.ControlHolder;

/**
 * A single-method interface whose one method receives a ControlHolder object.
 */
public interface ControlListener {
	void dispatch(ControlHolder holder);
}

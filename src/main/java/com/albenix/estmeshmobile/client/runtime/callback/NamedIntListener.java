/*
 * Callback whose dispatch method receives a NamedIntHolder and reads the user name and the room id
 * stored in count.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.NamedIntHolder;

/**
 * A single-method interface whose one method receives a NamedIntHolder object.
 */
public interface NamedIntListener {
	void dispatch(NamedIntHolder holder);
}

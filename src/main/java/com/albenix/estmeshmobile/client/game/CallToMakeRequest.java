/*
 * Wraps one trump call under the CallToMake JSON key, and the constructor starts it as an empty
 * call.
 */
package com.albenix.estmeshmobile.client.game;

public final class CallToMakeRequest {
	@com.google.gson.annotations.SerializedName("CallToMake")
	public TrumpCall callToMake;

	public CallToMakeRequest() {
		this.callToMake = new TrumpCall();
	}
}

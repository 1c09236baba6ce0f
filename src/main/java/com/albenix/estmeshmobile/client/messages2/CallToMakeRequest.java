/*
 * Gson-mapped request that holds a single CallBid, created empty by the constructor.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class CallToMakeRequest
{
	@SerializedName("CallToMake")
	public CallBid callToMake;
	
	public CallToMakeRequest()
	{
		callToMake = new CallBid();
	}
}

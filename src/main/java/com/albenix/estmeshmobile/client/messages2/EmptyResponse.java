/*
 * Fieldless response type, which Gson writes as an empty JSON object.
 */
package com.albenix.estmeshmobile.client.messages2;

public final class EmptyResponse
{
	public EmptyResponse()
	{

	}
}

/*
 * Fieldless notice type; Gson serializes an instance as an empty JSON object.
 */
package com.albenix.estmeshmobile.client.messages2;

public final class EmptyNotice
{
	public EmptyNotice()
	{

	}
}

/*
 * Wraps one card under the CardToPlay key, starting from a card that holds the default values.
 */
package com.albenix.estmeshmobile.client.game;

public final class CardToPlayRequest {
	@com.google.gson.annotations.SerializedName("CardToPlay")
	public Card cardToPlay;

	public CardToPlayRequest() {
		this.cardToPlay = new Card();
	}
}

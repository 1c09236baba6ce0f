/*
 * Checks that Deck.deal, given a seed set directly on the field, returns four hands of 13 cards.
 * The 52 cards must be distinct and repeat exactly for the same seed. Each hand must also count at
 * least 4 high-card points, with card numbers 9 to 12 scoring 1 to 4.
 */
package com.albenix.estmeshmobile.client.bridge.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albenix.estmeshmobile.client.board.model.Row;
import com.albenix.estmeshmobile.client.game.Card;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DeckTest {
    private static ArrayList<Row> deal(int seed) {
        Deck deck = new Deck();
        deck.seed = seed;
        return deck.deal();
    }

    @Test
    public void dealGivesFourHandsOfThirteenDistinctCardsSameForSameSeed() {
        ArrayList<Row> first = deal(1234);
        ArrayList<Row> second = deal(1234);
        assertEquals(4, first.size());
        Set<Integer> all = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            assertEquals(13, first.get(i).items.size());
            int points = 0;
            for (int j = 0; j < 13; j++) {
                Card a = first.get(i).items.get(j);
                Card b = second.get(i).items.get(j);
                assertEquals(a.cardType, b.cardType);
                assertEquals(a.cardNumber, b.cardNumber);
                // cardType * 13 + cardNumber keys each card, so a failed add means a card was
                // dealt twice.
                assertTrue(all.add(a.cardType * 13 + a.cardNumber));
                // Only numbers above 8 score. For example, 12 gives 4 and 10 gives 2.
                points += Math.max(0, a.cardNumber - 8);
            }
            assertTrue("each hand has at least 4 high-card points", points >= 4);
        }
        assertEquals(52, all.size());
    }
}

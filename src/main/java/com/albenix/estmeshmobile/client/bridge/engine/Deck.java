/*
 * Deals a reproducible set of four hands from an integer seed. dealCards shuffles 0..51 with a
 * Random built from seed, splits the cards round-robin into four groups of 13, and sorts and
 * regroups each group by suit. buildHands then turns each group into a Row of Card objects. deal
 * repeats this until allHandsValid accepts every hand. setSeedAndRound should run first, and each
 * dealCards call advances seed, so the same starting seed always yields the same sequence of
 * deals.
 */
package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.board.model.Row;
import com.albenix.estmeshmobile.client.game.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Deals a seeded, shuffled 52-card deck into four {@link Row}s of {@link Card}s.
 */
final class Deck {
    private Random random;

    public int seed;
    public int roundId;

    /**
     * Returns four Rows, index 0 to 3, of 13 cards each. Each redeal uses the seed already
     * advanced by the previous dealCards call, so every retry gets a different shuffle.
     */
    ArrayList<Row> deal() {
        ArrayList<ArrayList<Integer>> deck = dealCards();
        ArrayList<Row> hand = buildHands(deck);

        // Redeal until every hand holds at least 4 points.
        while (!allHandsValid(hand)) {
            deck = dealCards();
            hand = buildHands(deck);
        }

        return hand;
    }

    /**
     * Counts 1 for cardNumber 9, 2 for 10, 3 for 11 and 4 for 12; other numbers count 0. The first
     * hand under 4 rejects the whole deal. For example, a hand whose only scoring card is an 11
     * totals 3 and fails, while a hand with two 10s totals 4 and passes.
     */
    private boolean allHandsValid(ArrayList<Row> hands) {
        for (Row row : hands) {
            int score = 0;
            for (Card card : row.items) {
                switch (card.cardNumber) {
                    case 9: // j
                        score++;
                        break;
                    case 10: // q
                        score += 2;
                        break;
                    case 11: // k
                        score += 3;
                        break;
                    case 12: // a
                        score += 4;
                        break;
                    default:
                }
            }

            if (score < 4) {
                return false;
            }
        }

        return true;
    }

    /**
     * Subtracts 13 per suit to turn each integer into a suit and a number within that suit. For
     * example, 30 falls in 26..38, so it becomes cardType 3 with cardNumber 4. A value outside
     * 0..51 matches no branch and is not added.
     */
    private Row buildRow(int playerIndex, int roomId, ArrayList<Integer> row) {
        Row rowToAdd = new Row();
        rowToAdd.index = playerIndex;
        for (int value : row) {
            Card card = new Card();
            card.playerId = playerIndex;
            card.roomId = roomId;
            if (isSuitOne(value)) {
                card.cardNumber = value;
                card.cardType = 1;
                rowToAdd.items.add(card);
                continue;
            }

            if (isSuitTwo(value)) {
                card.cardNumber = value - 13;
                card.cardType = 2;
                rowToAdd.items.add(card);
                continue;
            }

            if (isSuitThree(value)) {
                card.cardNumber = value - 26;
                card.cardType = 3;
                rowToAdd.items.add(card);
                continue;
            }

            if (isSuitFour(value)) {
                card.cardNumber = value - 39;
                card.cardType = 4;
                rowToAdd.items.add(card);
            }
        }
        return rowToAdd;
    }

    /**
     * Expects at least four lists. List i becomes the Row for player i, and every card is stamped
     * with the current roundId as its roomId.
     */
    private ArrayList<Row> buildHands(ArrayList<ArrayList<Integer>> deck) {
        ArrayList<Row> rows = new ArrayList<>(4);

        for (int i = 0; i < 4; i++) {
            ArrayList<Integer> row = deck.get(i);
            int roomId = this.roundId;
            rows.add(buildRow(i, roomId, row));
        }

        return rows;
    }

    private ArrayList<ArrayList<Integer>> dealCards() {
        ArrayList<ArrayList<Integer>> deck = new ArrayList<>(4);
        int[] first = new int[13];
        int[] second = new int[13];
        int[] third = new int[13];
        int[] fourth = new int[13];
        ArrayList<Integer> firstHand = new ArrayList<>(13);
        ArrayList<Integer> secondHand = new ArrayList<>(13);
        ArrayList<Integer> thirdHand = new ArrayList<>(13);
        ArrayList<Integer> fourthHand = new ArrayList<>(13);

        // The Random is built before seed is advanced, so this shuffle uses the caller's seed. The
        // advance adds 5, or wraps to 0 once seed reaches 1999999995.
        random = new Random(seed);
        // Advance the seed so the next deal differs.
        seed = (seed < 1999999995) ? seed + 5 : 0;
        int[] randomDeck = shuffledDeck();

        // Deals round-robin: positions 0, 4, 8 and so on go to the first hand, 1, 5, 9 and so on
        // to the second, and so on. This uses all 52 cards exactly once.
        int i2 = 0;
        for (int i = 0; i < 13; i++) {
            int one = randomDeck[i2++];
            int two = randomDeck[i2++];
            int three = randomDeck[i2++];
            int four = randomDeck[i2++];
            first[i] = one;
            second[i] = two;
            third[i] = three;
            fourth[i] = four;
        }

        // Each suit fills its own block of 13 integers, so an ascending sort also groups a hand by
        // suit.
        Arrays.sort(first);
        Arrays.sort(second);
        Arrays.sort(third);
        Arrays.sort(fourth);

        // These four passes rebuild each hand in suit order 13..25, then 0..12, then 26..38, then
        // 39..51, keeping cards ascending within a suit. This is the order the cards appear in
        // each Row.
        for (int i = 0; i < 13; i++) {
            if (isSuitTwo(first[i])) {
                firstHand.add(first[i]);
            }

            if (isSuitTwo(second[i])) {
                secondHand.add(second[i]);
            }

            if (isSuitTwo(third[i])) {
                thirdHand.add(third[i]);
            }

            if (isSuitTwo(fourth[i])) {
                fourthHand.add(fourth[i]);
            }
        }

        for (int i = 0; i < 13; i++) {
            if (isSuitOne(first[i])) {
                firstHand.add(first[i]);
            }

            if (isSuitOne(second[i])) {
                secondHand.add(second[i]);
            }

            if (isSuitOne(third[i])) {
                thirdHand.add(third[i]);
            }

            if (isSuitOne(fourth[i])) {
                fourthHand.add(fourth[i]);
            }
        }

        for (int i = 0; i < 13; i++) {
            if (isSuitThree(first[i])) {
                firstHand.add(first[i]);
            }

            if (isSuitThree(second[i])) {
                secondHand.add(second[i]);
            }

            if (isSuitThree(third[i])) {
                thirdHand.add(third[i]);
            }

            if (isSuitThree(fourth[i])) {
                fourthHand.add(fourth[i]);
            }
        }

        for (int i = 0; i < 13; i++) {
            if (isSuitFour(first[i])) {
                firstHand.add(first[i]);
            }

            if (isSuitFour(second[i])) {
                secondHand.add(second[i]);
            }

            if (isSuitFour(third[i])) {
                thirdHand.add(third[i]);
            }

            if (isSuitFour(fourth[i])) {
                fourthHand.add(fourth[i]);
            }
        }

        deck.add(firstHand);
        deck.add(secondHand);
        deck.add(thirdHand);
        deck.add(fourthHand);

        return deck;
    }

    private boolean isSuitOne(int value) {
        return (value >= 0) && (value < 13);
    }

    private boolean isSuitTwo(int value) {
        return (value > 12) && (value < 26);
    }

    private boolean isSuitThree(int value) {
        return (value > 25) && (value < 39);
    }

    private boolean isSuitFour(int value) {
        return (value > 38) && (value < 52);
    }

    /**
     * Both values are read by deal: seed drives the shuffle and round becomes every card's roomId.
     */
    public void setSeedAndRound(int randomSeed, int round) {
        this.seed = randomSeed;
        roundId = round;
    }

    /**
     * Fisher–Yates shuffle: each step swaps the last unshuffled slot with a random slot at or
     * below it, so the same Random state always gives the same order.
     */
    private int[] shuffledDeck() {
        int[] deck = new int[52];

        for (int i = 0; i < 52; i++) {
            deck[i] = i;
        }

        for (int i = deck.length; i > 1; i--) {
            int n = random.nextInt(i);
            int temp = deck[n];
            deck[n] = deck[i - 1];
            deck[i - 1] = temp;
        }

        return deck;
    }
}

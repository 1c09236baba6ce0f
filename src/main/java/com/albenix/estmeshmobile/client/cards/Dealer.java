/*
 * Deals a 52-card deck into four 13-card hands from a seeded Random, so a given seed always
 * reproduces the same deal. deal runs shuffleAndSplit, which seeds Random from seed, advances
 * seed, shuffles the ids 0..51, deals them round-robin and orders each hand by id range.
 * buildHands then turns each id list into a Group of Card objects tagged with the player index and
 * round. setState should run before deal so the seed and round are fixed.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.state.Group;
import com.albenix.estmeshmobile.client.messages2.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

final class Dealer {
    /**
     * Seed for the next deal; every shuffleAndSplit call consumes it and advances it by 5,
     * wrapping to 0 once it reaches 1999999995.
     */
    public int seed;
    /**
     * Copied into the roomId of every Card that buildHands creates.
     */
    public int round;

    /**
     * Recreated from seed on each deal; shuffle depends on shuffleAndSplit having set it first.
     */
    private Random random;

    /**
     * The id range picks cardType 1 to 4, and the range start is subtracted so cardNumber is
     * 0..12; for example, id 30 lies in 26..38, giving cardType 3 and cardNumber 4. An id outside
     * 0..51 matches no branch and is dropped from the group.
     */
    private Group buildHand(int index, int roomIndex, ArrayList<Integer> cards) {
        Group group = new Group();
        group.index = index;

        for (int card : cards) {
            Card child = new Card();
            child.playerId = index;
            child.roomId = roomIndex;
            if (isFirstSuit(card)) {
                child.cardNumber = card;
                child.cardType = 1;
                group.children.add(child);
                continue;
            } else if (isSecondSuit(card)) {
                card -= 13;
                child.cardNumber = card;
                child.cardType = 2;
                group.children.add(child);
                continue;
            } else if (isThirdSuit(card)) {
                card -= 26;
                child.cardNumber = card;
                child.cardType = 3;
                group.children.add(child);
                continue;
            } else if (isFourthSuit(card)) {
                card -= 39;
                child.cardNumber = card;
                child.cardType = 4;
                group.children.add(child);
                continue;
            }
        }

        return group;
    }

    /**
     * Expects at least four lists; list i becomes the Group for player index i.
     */
    private ArrayList<Group> buildHands(ArrayList<ArrayList<Integer>> hands) {
        ArrayList<Group> playerCards = new ArrayList<>(4);

        for (int index = 0; index < 4; index++) {
            playerCards.add(buildHand(index, this.round, hands.get(index)));
        }
        return playerCards;
    }

    private boolean isFirstSuit(int card) {
        return card >= 0 && card < 13;
    }

    /**
     * Returns four lists of 13 ids each; every id from 0 to 51 appears exactly once across them.
     */
    private ArrayList<ArrayList<Integer>> shuffleAndSplit() {
        ArrayList<ArrayList<Integer>> hands = new ArrayList<>(4);

        int[] deckOne = new int[13];
        int[] deckTwo = new int[13];
        int[] deckThree = new int[13];
        int[] deckFour = new int[13];

        ArrayList<Integer> handOne = new ArrayList<>(13);
        ArrayList<Integer> handTwo = new ArrayList<>(13);
        ArrayList<Integer> handThree = new ArrayList<>(13);
        ArrayList<Integer> handFour = new ArrayList<>(13);

        // Seeding from seed alone makes the deal reproducible, and the seed update right after
        // makes consecutive deal calls differ; for example, seed 10 deals with 10 and leaves 15.
        random = new Random(this.seed);
        this.seed = this.seed < 1999999995 ? this.seed + 5 : 0;

        int k = 0;
        int[] cards = shuffle();
        // Round-robin dealing: shuffled position k goes to deck k mod 4, so every deck gets
        // exactly 13 cards.
        for (int j = 0; j < 13; j++) {
            deckOne[j] = cards[k++];
            deckTwo[j] = cards[k++];
            deckThree[j] = cards[k++];
            deckFour[j] = cards[k++];
        }
        // Sorting ascending makes each range pass below emit its cards in increasing order.
        Arrays.sort(deckOne);
        Arrays.sort(deckTwo);
        Arrays.sort(deckThree);
        Arrays.sort(deckFour);

        // The 13..25 range is collected before 0..12, so each hand ends up ordered by range as
        // second, first, third, fourth.
        for (int j = 0; j < 13; j++) {
            if (isSecondSuit(deckOne[j])) handOne.add(deckOne[j]);
            if (isSecondSuit(deckTwo[j])) handTwo.add(deckTwo[j]);
            if (isSecondSuit(deckThree[j])) handThree.add(deckThree[j]);
            if (isSecondSuit(deckFour[j])) handFour.add(deckFour[j]);
        }
        for (int j = 0; j < 13; j++) {
            if (isFirstSuit(deckOne[j])) handOne.add(deckOne[j]);
            if (isFirstSuit(deckTwo[j])) handTwo.add(deckTwo[j]);
            if (isFirstSuit(deckThree[j])) handThree.add(deckThree[j]);
            if (isFirstSuit(deckFour[j])) handFour.add(deckFour[j]);
        }

        for (int j = 0; j < 13; j++) {
            if (isThirdSuit(deckOne[j])) handOne.add(deckOne[j]);
            if (isThirdSuit(deckTwo[j])) handTwo.add(deckTwo[j]);
            if (isThirdSuit(deckThree[j])) handThree.add(deckThree[j]);
            if (isThirdSuit(deckFour[j])) handFour.add(deckFour[j]);
        }
        for (int j = 0; j < 13; j++) {
            if (isFourthSuit(deckOne[j])) handOne.add(deckOne[j]);
            if (isFourthSuit(deckTwo[j])) handTwo.add(deckTwo[j]);
            if (isFourthSuit(deckThree[j])) handThree.add(deckThree[j]);
            if (isFourthSuit(deckFour[j])) handFour.add(deckFour[j]);
        }
        hands.add(handOne);
        hands.add(handTwo);
        hands.add(handThree);
        hands.add(handFour);

        return hands;
    }

    private boolean isSecondSuit(int card) {
        return card > 12 && card < 26;
    }

    private boolean isThirdSuit(int card) {
        return card > 25 && card < 39;
    }

    /**
     * Fisher–Yates shuffle: walking down from the end, slot i-1 is swapped with a random index in
     * [0, i), which yields a uniform permutation of 0..51 determined entirely by random.
     */
    private int[] shuffle() {
        int[] randomCards = new int[52];
        for (int i = 0; i < 52; i++) {
            randomCards[i] = i;
        }
        // Shuffle the array
        for (int i = randomCards.length; i > 1; i--) {
            int j = random.nextInt(i);
            int temp = randomCards[i - 1];
            randomCards[i - 1] = randomCards[j];
            randomCards[j] = temp;
        }

        return randomCards;
    }

    private boolean isFourthSuit(int card) {
        return card > 38 && card < 52;
    }

    /**
     * Each call advances seed, so calling it again without setState gives a different deal.
     */
    ArrayList<Group> deal() {
        return buildHands(shuffleAndSplit());
    }

    /**
     * The room argument is stored as round and later stamped onto every card.
     */
    public void setState(int seed, int room) {
        this.seed = seed;
        this.round = room;
    }
}

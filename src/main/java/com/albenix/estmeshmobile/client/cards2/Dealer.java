/*
 * Deals a 52-card deck into four 13-card hands from a seeded java.util.Random, so the same seed
 * always yields the same deal. deal() runs buildDeck, which shuffles, splits the cards
 * round-robin, then sorts and groups each hand by suit. buildHands then turns each hand into a
 * Sequence of CardPlayInfo rows tagged with seat and table. setup should run first to fix seed and
 * tableId, and each deal moves the seed on.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.game.data.Sequence;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

final class Dealer {

    /**
     * Advanced by buildDeck after every deal, so it changes between calls to deal.
     */
    public int seed;
    /**
     * Copied into every CardPlayInfo.roomId.
     */
    public int tableId;
    /**
     * Rebuilt from seed on each deal, so a deal depends only on the seed and not on earlier deals.
     */
    private Random random;

    // Cards 0..51 are split into four suits of 13; the card number is relative to its suit.
    private Sequence buildHand(int playerId, int tableId, ArrayList<Integer> hand) {
        Sequence sequence = new Sequence();
        sequence.start = playerId;
        int i;
        CardPlayInfo play;
        Iterator<Integer> i1 = hand.iterator();
        while (i1.hasNext()) {
            i = i1.next().intValue();
            play = new CardPlayInfo();
            play.playerId = playerId;
            play.roomId = tableId;
            // Suit sets cardType (1 spade, 2 heart, 3 diamond, 4 club), and cardNumber is the
            // index minus the suit's base, e.g. card 30 gives cardType 3, cardNumber 4. A value
            // outside 0..51 matches no branch and is dropped.
            if (isSpade(i)) {
                play.cardNumber = i;
                play.cardType = 1;
                sequence.rows.add(play);
            } else if (isHeart(i)) {
                play.cardNumber = i - 13;
                play.cardType = 2;
                sequence.rows.add(play);
            } else if (isDiamond(i)) {
                play.cardNumber = i - 26;
                play.cardType = 3;
                sequence.rows.add(play);
            } else if (isClub(i)) {
                play.cardNumber = i - 39;
                play.cardType = 4;
                sequence.rows.add(play);
            }
        }
        return sequence;
    }

    private ArrayList<Sequence> buildHands(ArrayList<ArrayList<Integer>> deck) {
        ArrayList<Sequence> result = new ArrayList(4);
        // deck must hold at least four hands, and hand i goes to seat i.
        for (int i = 0; i < 4; i++) {
            result.add(buildHand(i, this.tableId, deck.get(i)));
        }
        return result;
    }

    private boolean isSpade(int i) {
        return i >= 0 && i < 13;
    }

    // Deals 13 cards to each of four hands; each hand is ordered hearts, spades, diamonds, clubs.
    private ArrayList<ArrayList<Integer>> buildDeck() {
        int i = 0;
        ArrayList<ArrayList<Integer>> deck = new ArrayList(4);
        int[] s1 = new int[13];
        int[] s2 = new int[13];
        int[] s3 = new int[13];
        int[] s4 = new int[13];
        ArrayList<Integer> list1 = new ArrayList(13);
        ArrayList<Integer> list2 = new ArrayList(13);
        ArrayList<Integer> list3 = new ArrayList(13);
        ArrayList<Integer> list4 = new ArrayList(13);
        this.random = new Random(this.seed);
        int[] shuffled = shuffle();
        // The seed moves on only after shuffling, so this deal uses the current value. Stepping by
        // 5 with a wrap to 0 keeps it within int range, e.g. 1999999994 becomes 1999999999, and
        // the next deal resets it to 0.
        if (this.seed < 1999999995) {
            this.seed += 5;
        } else {
            this.seed = 0;
        }
        int j = 0;
        // Round-robin: pass i gives shuffled[4i] to s1, 4i+1 to s2, 4i+2 to s3 and 4i+3 to s4, so
        // j ends at 52.
        for (i = 0; i < 13; i++) {
            int k = j + 1;
            s1[i] = shuffled[j];
            j = k + 1;
            s2[i] = shuffled[k];
            k = j + 1;
            s3[i] = shuffled[j];
            j = k + 1;
            s4[i] = shuffled[k];
        }
        // Sorting first leaves each suit's cards ascending, because the suit passes below only
        // filter and keep array order.
        Arrays.sort(s1);
        Arrays.sort(s2);
        Arrays.sort(s3);
        Arrays.sort(s4);
        // Every card matches exactly one of the four suit passes, so each list ends with 13
        // entries.
        for (i = 0; i < 13; i++) {
            if (isHeart(s1[i])) {
                list1.add(Integer.valueOf(s1[i]));
            }
            if (isHeart(s2[i])) {
                list2.add(Integer.valueOf(s2[i]));
            }
            if (isHeart(s3[i])) {
                list3.add(Integer.valueOf(s3[i]));
            }
            if (isHeart(s4[i])) {
                list4.add(Integer.valueOf(s4[i]));
            }
        }
        for (i = 0; i < 13; i++) {
            if (isSpade(s1[i])) {
                list1.add(Integer.valueOf(s1[i]));
            }
            if (isSpade(s2[i])) {
                list2.add(Integer.valueOf(s2[i]));
            }
            if (isSpade(s3[i])) {
                list3.add(Integer.valueOf(s3[i]));
            }
            if (isSpade(s4[i])) {
                list4.add(Integer.valueOf(s4[i]));
            }
        }
        for (i = 0; i < 13; i++) {
            if (isDiamond(s1[i])) {
                list1.add(Integer.valueOf(s1[i]));
            }
            if (isDiamond(s2[i])) {
                list2.add(Integer.valueOf(s2[i]));
            }
            if (isDiamond(s3[i])) {
                list3.add(Integer.valueOf(s3[i]));
            }
            if (isDiamond(s4[i])) {
                list4.add(Integer.valueOf(s4[i]));
            }
        }
        for (i = 0; i < 13; i++) {
            if (isClub(s1[i])) {
                list1.add(Integer.valueOf(s1[i]));
            }
            if (isClub(s2[i])) {
                list2.add(Integer.valueOf(s2[i]));
            }
            if (isClub(s3[i])) {
                list3.add(Integer.valueOf(s3[i]));
            }
            if (isClub(s4[i])) {
                list4.add(Integer.valueOf(s4[i]));
            }
        }
        deck.add(list1);
        deck.add(list2);
        deck.add(list3);
        deck.add(list4);
        return deck;
    }

    private boolean isHeart(int i) {
        return i > 12 && i < 26;
    }

    private boolean isDiamond(int i) {
        return i > 25 && i < 39;
    }

    // Fisher-Yates shuffle of the 52 card indices.
    private int[] shuffle() {
        int[] deck = new int[52];
        for (int i = 0; i < 52; i++) {
            deck[i] = i;
        }
        int n = deck.length;
        while (n > 1) {
            // k lies in 0..n-1, so an element may swap with itself, and every index 0..51 appears
            // exactly once in the result.
            int k = this.random.nextInt(n);
            n--;
            int temp = deck[n];
            deck[n] = deck[k];
            deck[k] = temp;
        }
        return deck;
    }

    private boolean isClub(int i) {
        return i > 38 && i < 52;
    }

    ArrayList<Sequence> deal() {
        return buildHands(buildDeck());
    }

    public void setup(int newSeed, int newTableId) {
        this.seed = newSeed;
        this.tableId = newTableId;
    }
}

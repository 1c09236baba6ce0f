/*
 * A plain mutable holder for one seat's call. Its public fields start at 0 or false, and the class
 * comment gives the meaning of status and the flags.
 */
package com.albenix.estmeshmobile.client.game.data;

/**
 * One seat's call in a round. status is 1 while the seat may bid, 2 while it waits for its
 * estimation call and 3 once closed. made marks the auction winner, exact a With call and under a
 * call in the winning trump with fewer tricks; bonus counts the risk steps.
 */
public final class SeatState {
    public int seat;
    public int tricks;
    public int trump;
    public int status;
    public boolean made;
    public boolean exact;
    public boolean under;
    public int bonus;
}

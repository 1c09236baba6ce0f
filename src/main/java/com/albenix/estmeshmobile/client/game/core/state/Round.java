/*
 * Mutable round state holding rank, phase, multiplier, a paused flag, Chain groups and Moves; a
 * new instance starts paused with multiplier 1 and rank -1.
 */
package com.albenix.estmeshmobile.client.game.core.state;

import java.util.ArrayList;

public final class Round
{
    public int                 rank;
    public int                 phase;
    public int                 multiplier;

    public boolean             paused;

    public ArrayList<Chain> groups;
    public ArrayList<Move>  moves;

    public Round()
    {
        paused = true;
        multiplier = 1;
        rank = -1;
        groups = new ArrayList<>(13);
        moves = new ArrayList<>(4);

    }
}

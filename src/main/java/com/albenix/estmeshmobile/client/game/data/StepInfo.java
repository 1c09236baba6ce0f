/*
 * A SeatState detail with an x, y position and active and finished flags.
 */
package com.albenix.estmeshmobile.client.game.data;

public final class StepInfo {
    public SeatState detail = new SeatState();
    public boolean active;
    public int x, y;
    public boolean finished;
}

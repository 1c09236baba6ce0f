/*
 * Mutable record of a move's kind, value and two flags, which owns a CellData allocated on
 * construction.
 */
package com.albenix.estmeshmobile.client.game.core.state;

public final class Move
{
    public int      kind;
    public int      value;

    public boolean active;
    public boolean done;

    public CellData state;

    public Move()
    {
        state = new CellData();
    }
}

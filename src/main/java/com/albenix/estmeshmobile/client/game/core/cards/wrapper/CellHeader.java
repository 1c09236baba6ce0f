/*
 * Holds an int code, a Card and a length and offset pair in public mutable fields, set once by the
 * constructor.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.messages2.Card;

public final class CellHeader {
    public int code;
    public Card stateInfo;
    public int length;
    public int offset;

    public CellHeader(int code, Card stateInfo, int length, int offset) {
        this.code = code;
        this.stateInfo = stateInfo;
        this.length = length;
        this.offset = offset;
    }
}

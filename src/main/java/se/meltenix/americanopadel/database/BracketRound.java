/*
 * One round of a stored bracket, kept as a BracketRound row: bracketId points at its Bracket and
 * number orders the round; id stays 0 until setId gives the stored one.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class BracketRound implements Serializable {

    private long id;

    public long bracketId;

    private int number;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBracketId(long bracketId) {
        this.bracketId = bracketId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

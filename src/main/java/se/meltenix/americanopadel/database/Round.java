/*
 * One round of a tournament, kept as a Round row: americanoId points at its Americano and number
 * orders the round; id stays 0 until setId gives the stored one.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class Round implements Serializable {

    private long id;

    public long americanoId;

    private int number;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAmericanoId(long americanoId) {
        this.americanoId = americanoId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

/*
 * One court of a tournament as kept in the Court table. americanoId ties it to its Americano row,
 * and number and name label it. extraPoints starts at 0 because the constructor leaves it out, and
 * id stays 0 until setId gives the stored one.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class Court implements Serializable {

    private long id;

    public long americanoId;

    private int number;
    private String name;
    private int extraPoints;

    public Court(long americanoId, int number, String name) {
        this.americanoId = americanoId;
        this.number = number;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExtraPoints() {
        return extraPoints;
    }

    public void setExtraPoints(int extraPoints) {
        this.extraPoints = extraPoints;
    }
}

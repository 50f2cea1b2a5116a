/*
 * Holds a single bought flag, which stays false until setBought(true) is called.
 */
package se.meltenix.americanopadel.misc;

public class User {

    private boolean bought = false;

    public boolean isBought() {
        return this.bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }
}

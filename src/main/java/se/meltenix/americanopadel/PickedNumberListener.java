/*
 * Callback pair for a number choice: picked carries the chosen value, and dismissed passes no
 * data.
 */
package se.meltenix.americanopadel;

public interface PickedNumberListener {
    void picked(int number);
    void dismissed();
}

/*
 * Reports a name dialog's outcome: picked carries the entered text, and dismissed fires when the
 * dialog closes.
 */
package se.meltenix.americanopadel;

public interface PickedNameListener {
    void picked(String name);
    void dismissed();
}

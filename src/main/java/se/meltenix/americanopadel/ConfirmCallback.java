/*
 * Callback for a yes/no question, with one method per answer.
 */
package se.meltenix.americanopadel;

public interface ConfirmCallback {
    void yes();

    void no();
}

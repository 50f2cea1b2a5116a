/*
 * Callback that receives a ScoreModel each time a score is entered.
 */
package se.meltenix.americanopadel;

public interface EnteredScoreListener {
    void scoreEntered(ScoreModel scoreModel);
}

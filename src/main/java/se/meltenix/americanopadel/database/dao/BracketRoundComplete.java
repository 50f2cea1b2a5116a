/*
 * Groups one bracket round with its list of bracket games, so a bracket view nests round by round.
 */
package se.meltenix.americanopadel.database.dao;

import java.io.Serializable;
import java.util.List;

import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.BracketRound;

public class BracketRoundComplete implements Serializable {

    public BracketRound round;

    public List<BracketGame> games;
}

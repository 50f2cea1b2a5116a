/*
 * Pairs a bracket record with its rounds, each round carrying its own games.
 */
package se.meltenix.americanopadel.database.dao;

import java.io.Serializable;
import java.util.List;

import se.meltenix.americanopadel.database.Bracket;

public class BracketComplete implements Serializable {

    public Bracket bracket;

    public List<BracketRoundComplete> rounds;
}

/*
 * Pairs a round record with its games; AmericanoComplete holds a list of these.
 */
package se.meltenix.americanopadel.database.dao;

import java.io.Serializable;
import java.util.List;

import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Round;

public class RoundComplete implements Serializable {

    public Round round;
    public List<Game> games;
}

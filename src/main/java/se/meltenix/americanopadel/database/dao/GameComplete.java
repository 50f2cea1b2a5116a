/*
 * Holds a game with the players of each side in two lists.
 */
package se.meltenix.americanopadel.database.dao;

import java.util.List;

import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;

public class GameComplete {

    public Game game;
    public List<Player> team1;
    public List<Player> team2;
}

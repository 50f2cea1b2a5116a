/*
 * Declares the storage operations for americanos and their parts. There are reads by id that
 * return assembled views (a whole americano, a round with its games, a bracket with its rounds),
 * and insert, update and delete calls for each entity type. Each insert returns a long, and
 * getAllAmericanos returns a list of full views.
 */
package se.meltenix.americanopadel.database.dao;

import java.util.List;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.Bracket;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.BracketRound;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.Round;

public interface AmericanoDao {

    List<AmericanoComplete> getAllAmericanos();

    AmericanoComplete getAmericano(long id);

    RoundComplete getRound(long id);

    long insert(Americano americano);

    void update(Americano americano);

    void delete(Americano americano);

    long insert(Player player);

    void update(Player player);

    /**
     * Looks up players by the id of their americano, not by player id.
     */
    List<Player> getPlayers(long idAmericano);

    long insert(Court court);

    void update(Court court);

    long insert(Round round);

    long insert(Game game);

    void update(Game game);

    long insert(Bracket bracket);

    BracketComplete getBracketComplete(long id);

    void delete(Bracket bracket);

    long insert(BracketRound bracketRound);

    void delete(BracketRound bracketRound);

    long insert(BracketGame bracketGame);

    void update(BracketGame bracketGame);

    void delete(BracketGame bracketGame);
}

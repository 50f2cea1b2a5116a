/*
 * Bundles one americano with its players, rounds, bracket, courts and a uuid into one serializable
 * object, and exposes scoring settings read from the americano record.
 */
package se.meltenix.americanopadel.database.dao;

import java.io.Serializable;
import java.util.List;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Player;

public class AmericanoComplete implements Serializable {

    public String version;
    public Americano americano;
    public List<Player> players;
    public List<RoundComplete> rounds;
    public BracketComplete bracket;

    private String uuid;
    private List<Court> courts;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<Court> getCourts() {
        // Sorts the stored list in place by ascending court number on every call and returns that
        // same list; courts must be set first, since a null list throws here.
        this.courts.sort((o1, o2) -> new Integer(o1.getNumber()).compareTo(Integer.valueOf(o2.getNumber())));

        return courts;
    }

    public void setCourts(List<Court> courts) {
        this.courts = courts;
    }

    public Integer getGameDiffToWinSet() {
        // The value passes through only when an americano is present and its result number is -1;
        // any other result number, or no americano, gives null. The two getters below follow the
        // same rule.
        if (this.americano != null && this.americano.getResultNumber() == -1) {
            return this.americano.getGameDiffToWinSet();
        } else {
            return null;
        }
    }

    public Integer getPointsForEvenGame() {
        if (this.americano != null && this.americano.getResultNumber() == -1) {
            return this.americano.getPointsForEvenGame();
        } else {
            return null;
        }
    }

    public Integer getPointsForWonGame() {
        if (this.americano != null && this.americano.getResultNumber() == -1) {
            return this.americano.getPointsForWonGame();
        } else {
            return null;
        }
    }

    public boolean isSortByWins() {
        return this.americano != null && this.americano.isSortByWins();
    }
}

/*
 * Serializable game within a bracket round, holding its number in the round, the player ids for
 * each side and each side's result. The constructor starts both results at -1. The team sets are
 * created on first access, so neither getter returns null.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BracketGame implements Serializable {

    private long id;

    public long roundId;

    private int number;

    private int team1result;
    private int team2result;

    private Set<Long> team1;
    private Set<Long> team2;

    public BracketGame(long roundId, int number) {
        this.roundId = roundId;
        this.number = number;
        // -1 marks a result as not yet entered, which stays distinct from a real score of 0.
        setTeam1result(-1);
        setTeam2result(-1);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoundId() {
        return roundId;
    }

    public void setRoundId(long roundId) {
        this.roundId = roundId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTeam1result() {
        return team1result;
    }

    public void setTeam1result(int team1result) {
        this.team1result = team1result;
    }

    public int getTeam2result() {
        return team2result;
    }

    public void setTeam2result(int team2result) {
        this.team2result = team2result;
    }

    /**
     * Creates and keeps an empty set when none is present, so callers can add ids straight into
     * the returned set. Calling setTeam1(null) clears it again.
     */
    public Set<Long> getTeam1() {
        if (team1 == null) {
            team1 = new HashSet<>();
        }
        return team1;
    }

    public Set<Long> getTeam2() {
        if (team2 == null) {
            team2 = new HashSet<>();
        }
        return team2;
    }

    /**
     * Stores the given set itself, with no copy, so later changes to that set show through
     * getTeam1.
     */
    public void setTeam1(Set<Long> team1) {
        this.team1 = team1;
    }

    public void setTeam2(Set<Long> team2) {
        this.team2 = team2;
    }
}

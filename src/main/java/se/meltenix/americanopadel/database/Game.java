/*
 * Serializable game within a round, holding the player ids for each side, a result for each side
 * and a text of set scores. getSetWinner, getGames and getGamesDiff each parse that text with a
 * new ScoreModel on every call. From it they count sets won, total games, or games won minus games
 * lost for one side. Team sets are created on first access, and the results start at 0 because the
 * constructor leaves them unset.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import se.meltenix.americanopadel.ScoreModel;

public class Game implements Serializable {

    private long id;

    public long roundId;

    private int number;

    private int team1result;
    private int team2result;

    private Set<Long> team1;
    private Set<Long> team2;

    /**
     * Raw set-score text whose format ScoreModel defines. It is read back only through
     * getSetResults.
     */
    private String setResults;

    public Game(long roundId, int number) {
        this.roundId = roundId;
        this.number = number;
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

    public void setTeam1(Set<Long> team1) {
        this.team1 = team1;
    }

    public void setTeam2(Set<Long> team2) {
        this.team2 = team2;
    }

    /**
     * Never returns null: a missing text becomes "" and anything else comes back trimmed, so the
     * methods below can test for blank directly.
     */
    public String getSetResults() {
        if (setResults == null) {
            return "";
        }
        return setResults.trim();
    }

    public void setSetResults(String setResults) {
        this.setResults = setResults;
    }

    /**
     * Returns 1 or 2 for the side that won more sets, and 0 when set wins are level or there is no
     * set text. A set with equal games counts for neither side. For example, sets 6–4, 3–6 and 6–2
     * give team1Wins 2 and team2Wins 1, so the result is 1.
     */
    public int getSetWinner() {
        if (!getSetResults().trim().isEmpty()) {
            int team1Wins = 0;
            int team2Wins = 0;

            ScoreModel model = new ScoreModel(getSetResults());
            for (ScoreModel.SetModel set : model.getSets()) {
                if (set.getTeam1() > set.getTeam2()) {
                    team1Wins += 1;
                } else if (set.getTeam1() < set.getTeam2()) {
                    team2Wins += 1;
                }
            }

            if (team1Wins > team2Wins) {
                return 1;
            }
            if (team2Wins > team1Wins) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Adds up one side's games over every set. team must be 1 or 2, because any other value adds 0
     * per set. For example, sets 6–4 and 3–6 give 9 for team 1 and 10 for team 2.
     */
    public int getGames(int team) {
        int game;
        int result = 0;
        ScoreModel model;
        if (!getSetResults().trim().isEmpty()) {
            model = new ScoreModel(getSetResults());
            for (ScoreModel.SetModel set : model.getSets()) {
                game = 0;
                if (team == 1) {
                    game = set.getTeam1();
                } else if (team == 2) {
                    game = set.getTeam2();
                }

                result += game;
            }
        }
        return result;
    }

    /**
     * Adds up, set by set, the side's games minus the opponent's. For example, sets 6–4 and 3–6
     * give (6−4)+(3−6) = −1 for team 1 and +1 for team 2. A team other than 1 or 2 gives 0.
     */
    public int getGamesDiff(int team) {
        int game;
        int diff;
        int result = 0;
        ScoreModel model;
        if (!getSetResults().trim().isEmpty()) {
            model = new ScoreModel(getSetResults());
            for (ScoreModel.SetModel set : model.getSets()) {
                game = 0;
                diff = 0;
                if (team == 1) {
                    game = set.getTeam1();
                    diff = game - set.getTeam2();
                } else if (team == 2) {
                    game = set.getTeam2();
                    diff = game - set.getTeam1();
                }

                result += diff;
            }
        }
        return result;
    }
}

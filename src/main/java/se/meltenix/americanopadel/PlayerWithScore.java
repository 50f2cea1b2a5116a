/*
 * Extends a stored Player with tournament statistics that start at zero and are filled in through
 * setters. getScore is the ranking total, the raw score plus even and extra points, while
 * getOnlyScore gives the raw score alone. Two comparators sort players best first, one led by wins
 * and one by total score, and each falls back through the other measures. maxGames finds the most
 * games any player has.
 */
package se.meltenix.americanopadel;

import java.util.Comparator;
import java.util.List;

import se.meltenix.americanopadel.database.Player;

/**
 * Model class for a player including a score.
 */
public class PlayerWithScore extends Player {
    private int score = 0;
    private int wins = 0;
    private int losses = 0;
    private int ties = 0;
    private int diffPts = 0;
    private int games = 0;
    private int evenPoints = 0;
    private int extraPoints = 0;

    public PlayerWithScore(Player player) {
        // Copies americanoId, name, uuid, sex and playerId from the given player; no statistics
        // are taken from it.
        super(player.americanoId, player.getName(), player.getUuid(), player.getSex());
        setPlayerId(player.getPlayerId());
    }

    /**
     * An empty list gives 0; games of 3, 5 and 4 give 5.
     */
    public static int maxGames(List<PlayerWithScore> playerWithScores) {
        int maxGames = 0;
        for (PlayerWithScore p : playerWithScores) {
            if (p.getGames() > maxGames)
                maxGames = p.getGames();
        }
        return maxGames;
    }

    public int getOnlyScore() {
        return score;
    }

    public int getScore() {
        // For example, a raw score of 20 with 2 even points and 1 extra point gives 23.
        return score + getEvenPoints() + getExtraPoints();
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public void setEvenPoints(int evenPoints) {
        this.evenPoints = evenPoints;
    }

    public int getEvenPoints() {
        return evenPoints;
    }

    public int getExtraPoints() {
        return extraPoints;
    }

    public void setExtraPoints(int extraPoints) {
        this.extraPoints = extraPoints;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getTies() {
        return ties;
    }

    public void setTies(int ties) {
        this.ties = ties;
    }

    public int getDiffPts() {
        return diffPts;
    }

    public void setDiffPts(int diffPts) {
        this.diffPts = diffPts;
    }

    public static Comparator<? super PlayerWithScore> getComparatorByWins() {
        // Best first: more wins, then fewer losses, then higher total score, higher extra points
        // and higher diffPts. A player with 3 wins and 0 losses sorts above one with 3 wins and 1
        // loss. Integer.compare avoids the overflow that subtraction could cause.
        return (o1, o2) -> {
            int bWins = Integer.compare(o2.getWins(), o1.getWins());
            if (bWins != 0)
                return bWins;
            int bLosses = Integer.compare(o1.getLosses(), o2.getLosses());
            if (bLosses != 0)
                return bLosses;
            int bScore = Integer.compare(o2.getScore(), o1.getScore());
            if (bScore != 0)
                return bScore;
            int bExtraPoints = Integer.compare(o2.getExtraPoints(), o1.getExtraPoints());
            if (bExtraPoints != 0)
                return bExtraPoints;
            return Integer.compare(o2.getDiffPts(), o1.getDiffPts());
        };
    }

    public static Comparator<? super PlayerWithScore> getComparatorByScore() {
        // Same tiebreaks with total score moved to the front: two players on 30 points are split
        // by wins, then losses, extra points and diffPts.
        return (o1, o2) -> {
            int bScore = Integer.compare(o2.getScore(), o1.getScore());
            if (bScore != 0)
                return bScore;
            int bWins = Integer.compare(o2.getWins(), o1.getWins());
            if (bWins != 0)
                return bWins;
            int bLosses = Integer.compare(o1.getLosses(), o2.getLosses());
            if (bLosses != 0)
                return bLosses;
            int bExtraPoints = Integer.compare(o2.getExtraPoints(), o1.getExtraPoints());
            if (bExtraPoints != 0)
                return bExtraPoints;
            return Integer.compare(o2.getDiffPts(), o1.getDiffPts());
        };
    }
}

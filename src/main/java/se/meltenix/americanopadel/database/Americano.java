/*
 * Serializable record of one americano event: its kind, play time, result number, name and
 * timestamp, plus a set of scoring options. The constructor fills only the core fields. id and
 * linked keep their defaults until their setters run, and the scoring options start at zero or
 * false until they are set separately. Each field is reached only through a plain getter and
 * setter pair, with no checks on the values.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class Americano implements Serializable {

    /**
     * Stays 0 after construction until setId assigns a value.
     */
    private long id;
    private int minutesToPlay;
    private int resultNumber;
    private String name;
    /**
     * A boxed Long, so it can be null when nothing is linked. Callers that unbox getLinked into a
     * long throw NullPointerException in that case.
     */
    private Long linked;
    private long timestamp;
    private int kind;

    /**
     * The constructor does not set these scoring options, so a new event scores with all of them
     * at zero and sortByWins false.
     */
    private int extraPointsFromRound = 0;
    private int gameDiffToWinSet = 0;
    private int pointsForEvenGame = 0;
    private int pointsForWonGame = 0;
    private boolean sortByWins = false;

    /**
     * id and linked are not parameters, so a caller has to set them afterwards where they are
     * needed.
     */
    public Americano(int kind, int minutesToPlay, int resultNumber, String name, long timestamp) {
        this.kind = kind;
        this.minutesToPlay = minutesToPlay;
        this.resultNumber = resultNumber;
        this.name = name;
        this.timestamp = timestamp;
    }

    public int getMinutesToPlay() {
        return minutesToPlay;
    }

    public void setMinutesToPlay(int minutesToPlay) {
        this.minutesToPlay = minutesToPlay;
    }

    public int getResultNumber() {
        return resultNumber;
    }

    public void setResultNumber(int resultNumber) {
        this.resultNumber = resultNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getLinked() {
        return linked;
    }

    public void setLinked(Long linked) {
        this.linked = linked;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getExtraPointsFromRound() {
        return extraPointsFromRound;
    }

    public void setExtraPointsFromRound(int extraPointsFromRound) {
        this.extraPointsFromRound = extraPointsFromRound;
    }

    public int getGameDiffToWinSet() {
        return gameDiffToWinSet;
    }

    public void setGameDiffToWinSet(int gameDiffToWinSet) {
        this.gameDiffToWinSet = gameDiffToWinSet;
    }

    public int getPointsForEvenGame() {
        return pointsForEvenGame;
    }

    public void setPointsForEvenGame(int pointsForEvenGame) {
        this.pointsForEvenGame = pointsForEvenGame;
    }

    public int getPointsForWonGame() {
        return pointsForWonGame;
    }

    public void setPointsForWonGame(int pointsForWonGame) {
        this.pointsForWonGame = pointsForWonGame;
    }

    public boolean isSortByWins() {
        return sortByWins;
    }

    public void setSortByWins(boolean sortByWins) {
        this.sortByWins = sortByWins;
    }
}

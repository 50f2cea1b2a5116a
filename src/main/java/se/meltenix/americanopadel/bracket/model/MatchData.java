package se.meltenix.americanopadel.bracket.model;

/**
 * A bracket match: two competitors, the winner (0 or 1, null while undecided) and the height in
 * pixels its cell grows to.
 */
public class MatchData {

    private final CompetitorData competitorOne;
    private final CompetitorData competitorTwo;
    private Integer winner;
    private int height;

    public MatchData(CompetitorData competitorOne, CompetitorData competitorTwo) {
        this.competitorOne = competitorOne;
        this.competitorTwo = competitorTwo;
    }

    public CompetitorData getCompetitorOne() {
        return competitorOne;
    }

    public CompetitorData getCompetitorTwo() {
        return competitorTwo;
    }

    public Integer getWinner() {
        return winner;
    }

    public void setWinner(Integer winner) {
        this.winner = winner;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

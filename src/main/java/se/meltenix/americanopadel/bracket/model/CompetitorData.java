package se.meltenix.americanopadel.bracket.model;

/**
 * One side of a bracket match: its players' names and its score, "-" while unknown.
 */
public class CompetitorData {

    private String name;
    private String score;

    public CompetitorData(String name, String score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}

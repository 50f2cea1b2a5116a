package se.meltenix.americanopadel.bracket.fragment;

/**
 * One team slot of the bracket: round (column), match within the round and team (0 or 1).
 */
public class BracketPosition {

    private final int round;
    private final int match;
    private final int team;

    public BracketPosition(int round, int match, int team) {
        this.round = round;
        this.match = match;
        this.team = team;
    }

    public int getRound() {
        return round;
    }

    public int getMatch() {
        return match;
    }

    public int getTeam() {
        return team;
    }
}

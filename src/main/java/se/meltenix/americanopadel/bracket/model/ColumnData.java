/*
 * Keeps the list it is given, so heights set through getMatches change the caller's matches too.
 */
package se.meltenix.americanopadel.bracket.model;

import java.util.List;

/**
 * The matches of one bracket round.
 */
public class ColumnData {

    private final List<MatchData> matches;

    public ColumnData(List<MatchData> matches) {
        this.matches = matches;
    }

    public List<MatchData> getMatches() {
        return matches;
    }
}

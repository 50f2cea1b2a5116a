/*
 * Holds the matches of one round and checks for overlaps. One check asks whether a team already
 * appears in any round, and the other asks whether a new match shares a player with a match in
 * this round.
 */
package se.meltenix.americanopadel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoundModel {
    private List<Match> matches = new ArrayList<>();

    public static boolean contains(List<RoundModel> rounds, Team team) {
        for (RoundModel roundModel : rounds) {
            // Copied into a set because Match.containsTeam takes a Set; a new copy is made for
            // every round checked.
            Set<Match> match = new HashSet<>(roundModel.getMatches());
            if (Match.containsTeam(match, team))
                return true;
        }
        return false;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    /**
     * Builds the new match's player set once, then returns true on the first player also found in
     * an existing match; an empty round gives false.
     */
    public boolean contains(Match match) {
        Set<PlayerModel> newMatch = new HashSet<>(match.getTeam1().getPlayers());
        newMatch.addAll(match.getTeam2().getPlayers());

        for (Match match1 : matches) {
            Set<PlayerModel> xMatch = new HashSet<>(match1.getTeam1().getPlayers());
            xMatch.addAll(match1.getTeam2().getPlayers());
            for (PlayerModel p : xMatch) {
                for (PlayerModel p2 : newMatch) {
                    if (p.equals(p2))
                        return true;
                }
            }
        }
        return false;
    }
}

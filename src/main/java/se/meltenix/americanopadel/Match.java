/*
 * Models a match between two teams and checks whether a set of matches already uses a team or
 * shares a player with a new match. Equality ignores team order, so team A against B equals B
 * against A, and a constant hash keeps hashing consistent with that. The used flag can be set but
 * never cleared.
 */
package se.meltenix.americanopadel;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Match {
    private Team team1;
    private Team team2;
    private boolean used = false;

    public Match(Team team1, Team team2) {
        this.team1 = team1;
        this.team2 = team2;
    }

    public static boolean containsTeam(Set<Match> matches, Team team) {
        for (Match m : matches) {
            if (m.getTeam1().equals(team) || m.getTeam2().equals(team))
                return true;
        }
        return false;
    }

    /**
     * Returns true on the first player that newMatch shares with any match in rounds, using
     * PlayerModel equality; an empty set gives false.
     */
    public static boolean containsAnyPlayer(Set<Match> rounds, Match newMatch) {
        for (Match m : rounds) {
            Set<PlayerModel> players = m.getPlayers();
            for (PlayerModel p: players) {
                for (PlayerModel p2 : newMatch.getPlayers()) {
                    if (p.equals(p2))
                        return true;
                }
            }
        }
        return false;
    }

    private Set<PlayerModel> getPlayers() {
        Set<PlayerModel> players = new HashSet<>();
        players.addAll(getTeam1().getPlayers());
        players.addAll(getTeam2().getPlayers());
        return players;
    }

    public Team getTeam1() {
        return team1;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    public void setUsed() {
        used = true;
    }

    public boolean isUsed() {
        return used;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Match match = (Match) o;
        return (Objects.equals(team1, match.team1) && Objects.equals(team2, match.team2)) ||
                (Objects.equals(team1, match.team2) && Objects.equals(team2, match.team1));
    }

    @Override
    public int hashCode() {
        // Every match hashes to 1, so mirrored matches land in the same bucket and hash sets
        // decide membership through equals alone.
        return 1;
    }
}

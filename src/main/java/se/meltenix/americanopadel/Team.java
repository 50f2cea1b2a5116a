/*
 * Holds an unordered set of players as a team, compared and hashed by that set alone, so the same
 * two players form equal teams in any order. A used flag is carried along but is left out of
 * equality.
 */
package se.meltenix.americanopadel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class Team {

    private Set<PlayerModel> players = new HashSet<>();
    private boolean used = false;

    public Team(Set<PlayerModel> players) {
        // Copies the given players, so later changes to the argument don't reach this team;
        // setPlayers instead keeps the caller's set itself.
        this.players.addAll(players);
    }

    public Team(PlayerModel player) {
        players.add(player);
    }

    public Team(PlayerModel p1, PlayerModel p2) {
        players.add(p1);
        players.add(p2);
    }

    public Set<PlayerModel> getPlayers() {
        return players;
    }

    public void setPlayers(Set<PlayerModel> players) {
        this.players = players;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Team team = (Team) o;
        return players.equals(team.players);
    }

    @Override
    public int hashCode() {
        return Objects.hash(players);
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean contains(PlayerModel player) {
        return players.contains(player);
    }

    @Override
    public String toString() {
        // Needs at least two players; with fewer, the second next call throws
        // NoSuchElementException. The name order follows the HashSet.
        Iterator<PlayerModel> iterator = getPlayers().iterator();
        return iterator.next().getName() + " & " + iterator.next().getName();
    }
}

/*
 * Serializable bracket that ties a team count to one americano through americanoId. americanoId is
 * public as well as having a getter and setter, and id stays 0 until setId is called.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class Bracket implements Serializable {

    private long id;

    public long americanoId;

    private int teams;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAmericanoId() {
        return americanoId;
    }

    public void setAmericanoId(long americanoId) {
        this.americanoId = americanoId;
    }

    public int getTeams() {
        return teams;
    }

    public void setTeams(int teams) {
        this.teams = teams;
    }
}

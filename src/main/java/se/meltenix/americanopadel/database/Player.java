/*
 * One stored player of a tournament, kept as a Player row: americanoId ties it to its Americano
 * and sex is kept as the given int. uuid is what PlayerModel.map uses as the model id when ids are
 * kept, and playerId stays 0 until setPlayerId gives the stored one.
 */
package se.meltenix.americanopadel.database;

import java.io.Serializable;

public class Player implements Serializable {

    private long playerId;

    public long americanoId;

    private String name;
    private String uuid;
    private int sex;

    public Player(long americanoId, String name, String uuid, int sex) {
        this.americanoId = americanoId;
        this.name = name;
        this.uuid = uuid;
        this.sex = sex;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSex() {
        return sex;
    }
}

package se.meltenix.americanopadel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import se.meltenix.americanopadel.database.Player;

/**
 * A player while rounds are drawn up. The id is the stored player's uuid, or a new one.
 */
public class PlayerModel {

    private String id;
    private String name;
    private int sex;
    private int played;
    private int rested;

    public PlayerModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public PlayerModel(String id, String name, int sex) {
        this(id, name);
        this.sex = sex;
    }

    /**
     * Models of stored players that keep their uuids as ids.
     */
    public static List<PlayerModel> map(List<Player> players) {
        return map(players, true);
    }

    /**
     * With keepIds each model's id is its player's uuid; without, every model gets a new id, so
     * the players become new ones.
     */
    public static List<PlayerModel> map(List<Player> players, boolean keepIds) {
        List<PlayerModel> models = new ArrayList<>();
        for (Player player : players) {
            models.add(new PlayerModel(keepIds ? player.getUuid() : UUID.randomUUID().toString(), player.getName(), player.getSex()));
        }
        return models;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public void setRested(int rested) {
        this.rested = rested;
    }
}

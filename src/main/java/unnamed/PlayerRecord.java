package unnamed;

/**
 * A named value of the player (PLAYER_RECORDS_RES, config tables).
 */
public final class PlayerRecord {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

package unnamed;

/**
 * One entry of the activity calendar: its id, name and time text, the colour of its row, and the
 * map position the player can be sent to when teleporting is allowed.
 */
public final class Activity {
    private long id;
    private String name;
    private String time;
    private int color;
    private int mapId;
    private int x;
    private int y;
    private boolean teleport;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMapId() {
        return this.mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean canTeleport() {
        return this.teleport;
    }

    public void setTeleport(boolean teleport) {
        this.teleport = teleport;
    }
}

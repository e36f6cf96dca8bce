package unnamed;

/**
 * Where the player is walking to: the goal, the tiles of the path found to it, and what to do on
 * arrival (state 1: interact with the target there; mode 1: a move chosen on the map view).
 */
public final class MovePath {
    private int goalX;
    private int goalY;
    private String mapName;
    private PathNode[] nodes;
    private int state;
    private int mode;

    public MovePath(int goalX, int goalY, String mapName, PathNode[] nodes) {
        this.goalX = goalX;
        this.goalY = goalY;
        this.mapName = mapName;
        this.nodes = nodes;
    }

    public final int getGoalX() {
        return this.goalX;
    }

    public final int getGoalY() {
        return this.goalY;
    }

    public final String getMapName() {
        return this.mapName;
    }

    public final PathNode[] getNodes() {
        return this.nodes;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}

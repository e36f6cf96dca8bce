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

    public MovePath(int goalX, int goalY, String mapName, PathNode[] nodes) {
        this.goalX = goalX;
        this.goalY = goalY;
        this.mapName = mapName;
        this.nodes = nodes;
    }

}

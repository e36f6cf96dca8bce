package unnamed;

import java.util.Vector;

/**
 * The walkable grid of a scene: columns by rows cells of tileWidth by tileHeight map units, some
 * blocked. Paths run between the centres of free cells, to the four neighbours.
 */
public final class Terrain {
    private final int columns;
    private final int rows;
    private final int tileWidth;
    private final int tileHeight;
    private final boolean[] blocked;

    public Terrain(int columns, int rows, int tileWidth, int tileHeight, boolean[] blocked) {
        this.columns = columns;
        this.rows = rows;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.blocked = blocked;
    }

    public final int columnAt(int x) {
        return x < 0 ? -1 : x / this.tileWidth;
    }

    public final int rowAt(int y) {
        return y < 0 ? -1 : y / this.tileHeight;
    }

    /**
     * Cells outside the grid count as blocked.
     */
    public final boolean isBlocked(int column, int row) {
        if (column < 0 || row < 0 || column >= this.columns || row >= this.rows) {
            return true;
        }
        return this.blocked[row * this.columns + column];
    }

    /**
     * Whether the straight line from (x0, y0) to (x1, y1) crosses free cells only, sampled every
     * quarter tile.
     */
    public final boolean isClear(short x0, short y0, short x1, short y1) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int step = Math.max(1, Math.min(this.tileWidth, this.tileHeight) / 4);
        int steps = Math.max(Math.abs(dx), Math.abs(dy)) / step + 1;
        for (int i = 0; i <= steps; i++) {
            int x = x0 + dx * i / steps;
            int y = y0 + dy * i / steps;
            if (this.isBlocked(this.columnAt(x), this.rowAt(y))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tiles from the one after (fromX, fromY) to the one holding (toX, toY), each as a node at
     * the tile's centre; empty when already there, null when the goal cannot be reached.
     */
    public final PathNode[] findPath(int fromX, int fromY, int toX, int toY) {
        int startColumn = this.columnAt(fromX);
        int startRow = this.rowAt(fromY);
        int goalColumn = this.columnAt(toX);
        int goalRow = this.rowAt(toY);
        if (this.isBlocked(goalColumn, goalRow)) {
            return null;
        }
        if (startColumn == goalColumn && startRow == goalRow) {
            return new PathNode[0];
        }
        // a fresh graph per search, since the finder leaves its marks on the nodes
        PathNode[] nodes = new PathNode[this.columns * this.rows];
        for (int row = 0; row < this.rows; row++) {
            for (int column = 0; column < this.columns; column++) {
                if (!this.isBlocked(column, row)) {
                    nodes[row * this.columns + column] = new PathNode((short) (column * this.tileWidth + this.tileWidth / 2),
                            (short) (row * this.tileHeight + this.tileHeight / 2), column, row);
                }
            }
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                this.link(nodes, nodes[i], nodes[i].column, nodes[i].row - 1);
                this.link(nodes, nodes[i], nodes[i].column, nodes[i].row + 1);
                this.link(nodes, nodes[i], nodes[i].column - 1, nodes[i].row);
                this.link(nodes, nodes[i], nodes[i].column + 1, nodes[i].row);
            }
        }
        PathNode start = new PathNode((short) fromX, (short) fromY, startColumn, startRow);
        Vector first = new Vector(4);
        if (!this.isBlocked(startColumn, startRow)) {
            first.addElement(nodes[startRow * this.columns + startColumn]);
        } else {
            // standing on a blocked cell: leave it by any free neighbour
            this.collect(nodes, first, startColumn, startRow - 1);
            this.collect(nodes, first, startColumn, startRow + 1);
            this.collect(nodes, first, startColumn - 1, startRow);
            this.collect(nodes, first, startColumn + 1, startRow);
        }
        PathNode[] startNeighbors = new PathNode[first.size()];
        first.copyInto(startNeighbors);
        PathNode goal = nodes[goalRow * this.columns + goalColumn];
        PathNode end = new PathNode(goal.x, goal.y, goalColumn, goalRow);
        PathNode[] path = PathFinder.findPath(start, end, startNeighbors, new PathNode[] {goal});
        if (path.length == 0) {
            return null;
        }
        // the start's own tile is only the way in
        if (path[0].column == startColumn && path[0].row == startRow && path.length > 1) {
            PathNode[] rest = new PathNode[path.length - 1];
            System.arraycopy(path, 1, rest, 0, rest.length);
            return rest;
        }
        return path;
    }

    private void link(PathNode[] nodes, PathNode node, int column, int row) {
        if (!this.isBlocked(column, row)) {
            node.neighbors.addElement(nodes[row * this.columns + column]);
        }
    }

    private void collect(PathNode[] nodes, Vector into, int column, int row) {
        if (!this.isBlocked(column, row)) {
            into.addElement(nodes[row * this.columns + column]);
        }
    }
}

package unnamed;

import java.util.Vector;

/**
 * Class representing a single block (tile) in the pathfinding network
 */
public final class PathNode {
	public short x;
	public short y;
	public short value;
	public Vector neighbors;
	int costFromStart;
	int costToGoal;
	boolean visited;
	boolean closed;
	PathNode parent;
	public int column;
	public int row;

	public PathNode(short x, short y) {
		this.neighbors = new Vector(Config.initialCapacity);
		this.x = x;
		this.y = y;
	}

	/**
	 * A node of a tile grid: x and y are the tile's centre, column and row its cell.
	 */
	public PathNode(short x, short y, int column, int row) {
		this(x, y);
		this.column = column;
		this.row = row;
	}

	/**
	 * Two nodes are equal when x and y match. Value, neighbours and search state are ignored.
	 */
	public final boolean equals(Object o) {
		PathNode other;
		return o instanceof PathNode && (other = (PathNode) o).x == this.x
				&& other.y == this.y;
	}
}

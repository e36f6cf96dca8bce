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
	int _fromStart;
	int _toEnd;
	boolean _visited;
	boolean _inClosedSet;
	PathNode parent;

	public PathNode(short x, short y) {
		this.neighbors = new Vector(Config.initialCapacity);
		this.x = x;
		this.y = y;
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

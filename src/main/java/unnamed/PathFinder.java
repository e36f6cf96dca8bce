/*
 * Finds a route between PathNodes with a heap-ordered best-first search. costToGoal accumulates
 * step cost from start, and costFromStart holds that plus the Manhattan distance to end, which the
 * heap ranks by. The start expands only to the given startNeighbors; every other node uses its own
 * neighbors list with AutoBattle.distance as the step cost.
 */
package unnamed;

import java.util.Vector;

public final class PathFinder implements ObjectComparator {
   /**
    * Ranks by costFromStart ascending, so the heap polls the lowest estimate first; equal costs
    * give 0.
    */
   public final int compare(Object a, Object b) {

      PathNode aNode = (PathNode) a;
      PathNode bNode = (PathNode) b;

      if(aNode == bNode) {
         return 0;
      }
      else if (aNode.costFromStart < bNode.costFromStart) {
         return -1;
      }
      else if (aNode.costFromStart > bNode.costFromStart) {
         return 1;
      }
      else {
         return 0;
      }
   }

   /**
    * Only endTiles are matched, never end itself; the matched tile is stored in end.parent. The
    * result runs from the node after start to that tile, and is empty when nothing matched or when
    * start itself matched.
    */
   public static PathNode[] findPath(PathNode start, PathNode end, PathNode[] startNeighbors, PathNode[] endTiles) {

      Heap heap = new Heap(new PathFinder());
      Vector vector = new Vector(Config.initialCapacity);

      heap.add(start);
      start.visited = true;

      while(heap.size() > 0)
      {
         PathNode current;
         current = (PathNode)heap.poll();
         // Cleared on poll, so visited marks nodes still waiting in the heap.
         current.visited = false;
         for(int i = 0; i < endTiles.length; i++)
         {
            if(current.equals(endTiles[i]))
            {
               end.parent = endTiles[i];
               break;
            }
         }
         // end.parent has to be null on entry, otherwise the search stops after the first poll.
         if(end.parent != null)
         {
            break;
         }

         vector.addElement(current);
         current.closed = true;
         int tentativeScore;
         if(current == start)
         {
            for(int i = 0; i < startNeighbors.length; i++)
            {
               // start.costToGoal is used as given. Example: with start at row 0, column 0 and
               // cost 0, a neighbor at row 0, column 1 gets cost 1, and with end at row 3, column
               // 4 its estimate is 1 + 3 + 3 = 7.
               startNeighbors[i].costToGoal = current.costToGoal + manhattan(current, startNeighbors[i]);
               startNeighbors[i].costFromStart = startNeighbors[i].costToGoal + manhattan(startNeighbors[i], end);
               startNeighbors[i].parent = current;
               heap.add(startNeighbors[i]);
               startNeighbors[i].visited = true;
            }
         }
         else
         {
            for(int i = 0; i < current.neighbors.size(); i++)
            {
               PathNode currentNeighbor = (PathNode)current.neighbors.elementAt(i);
               tentativeScore = current.costToGoal + AutoBattle.distance(currentNeighbor.column, currentNeighbor.row,
               current.column, current.row);
               // A queued or closed neighbor reached more cheaply loses its flag here, so the test
               // below re-adds it with the lower cost and this node as parent.
               if(currentNeighbor.visited && tentativeScore < currentNeighbor.costToGoal)
               {
                  heap.update(currentNeighbor);
                  currentNeighbor.visited = false;
               }
               if(currentNeighbor.closed && tentativeScore < currentNeighbor.costToGoal)
               {
                  vector.removeElement(currentNeighbor);
                  currentNeighbor.closed = false;
               }
               if((!currentNeighbor.visited) && (!currentNeighbor.closed))
               {
                  currentNeighbor.costToGoal = tentativeScore;
                  currentNeighbor.costFromStart = currentNeighbor.costToGoal + manhattan(currentNeighbor, end);
                  currentNeighbor.parent = current;
                  heap.add(currentNeighbor);
                  currentNeighbor.visited = true;
               }
            }
         }
      }

      if(end.parent == null)
      {
         return new PathNode[0];
      }
      else
      {
         Vector tmp = new Vector(Config.initialCapacity);
         PathNode prev = end.parent;
         while(prev != start && prev != null)
         {
            tmp.addElement(prev);
            prev = prev.parent;
         }

         PathNode[] nodes = new PathNode[tmp.size()];

         for(int i = 0; i < nodes.length; i++)
         {
            nodes[i] = (PathNode) tmp.elementAt(nodes.length - 1 - i);
         }

         heap.clear();
         vector.removeAllElements();

         return nodes;
      }
   }

   // Manhattan heuristic
   private static int manhattan(PathNode current, PathNode goal) {
      return Math.abs(goal.row - current.row) + Math.abs(goal.column - current.column);
   }
}

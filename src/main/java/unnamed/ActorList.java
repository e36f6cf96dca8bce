/*
 * Holds map actors in a linked NodeList with a running count. It finds them by uid, or by
 * MapActor.equals, which compares uid and type. add appends only actors not already present by
 * equals, so a list filled through add never holds two equal actors. remove drops only the first
 * match. Every walk starts at the first node and skips null values, and toVector copies the values
 * in list order.
 */
package unnamed;

import java.util.Vector;

public final class ActorList {
   private NodeList list = new NodeList();
   private int count = 0;

   public final NodeList getList() {
      return this.list;
   }

   /**
    * The actors as the map renderer paints them.
    */
   public final NodeList getImages() {
      return this.list;
   }

   public final Vector toVector() {
      Vector result = new Vector(Config.initialCapacity);

      for(ListNode node = this.list.first(); node != null; node = this.list.next(node)) {
         if(node.getValue() != null) {
            result.addElement(node.getValue());
         }
      }

      return result;
   }

   public final MapActor findByUid(long uid) {
      for(ListNode node = this.list.first(); node != null; node = this.list.next(node)) {
         MapActor actor;
         // Matches on uid alone, unlike contains, which also compares the type. The first actor in
         // list order with that uid is returned whatever its type.
         if((actor = (MapActor)node.getValue()) != null && actor.uid == uid) {
            return actor;
         }
      }

      return null;
   }

   public final boolean contains(MapActor actor) {
      ListNode node = this.list.first();

      while(node != null) {
         if(actor.equals(node.getValue())) {
            return true;
         }

         node = this.list.next(node);
      }

      return false;
   }

   public final boolean containsUid(long uid) {
      ListNode node = this.list.first();

      while(node != null) {
         MapActor actor;
         if((actor = (MapActor)node.getValue()) != null && actor.uid == uid) {
            return true;
         }

         node = this.list.next(node);
      }

      return false;
   }

   public final void add(MapActor actor) {
      if(!this.contains(actor)) {
         this.list.addLast(actor);
         ++this.count;
      }
   }

   public final void remove(MapActor actor) {
      for(ListNode node = this.list.first(); node != null; node = this.list.next(node)) {
         if(actor.equals(node.getValue())) {
            this.list.remove(node);
            // The count drops only when a node actually matched. Removing an absent actor leaves
            // it unchanged.
            --this.count;
            return;
         }
      }

   }

   public final void clear() {
      this.list.clear();
      this.count = 0;
   }
}

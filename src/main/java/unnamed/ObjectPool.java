/*
 * Holds an object array, a grow limit, and size, hit and miss counters. The constructor sets them
 * up as a table of 1024 slots.
 */
package unnamed;

public final class ObjectPool {
   private Object[] items;
   private int size = 0;
   private int tableSize = 1;
   private int growLimit = 32;
   private long hits = 0L;
   private long misses = 0L;

   public ObjectPool() {
      this(1000, 1024);
   }

   private ObjectPool(int capacity, int limit) {
      this.tableSize = 1;

      // smallest power of two not below 1000
      while(this.tableSize < 1000) {
         this.tableSize <<= 1;
      }

      this.growLimit = 1024;
      // The grow limit never stays below the table size. With 1024 for both here, it remains 1024.
      if(this.growLimit < this.tableSize) {
         this.growLimit = this.tableSize;
      }

      this.items = new Object[this.tableSize];
      this.size = 0;
   }
}

/*
 * Item entity with a level requirement and one further key requirement. isMet first needs the
 * player's level to be at least minLevel. With mode2 0, requiredItem must also appear among the
 * camera's starts. Otherwise an itemKey of 3 passes, and any other itemKey must appear among the
 * camera's ends. The grade and the group key share one field, so setting either changes both.
 */
package unnamed;

public final class UnlockCondition extends Entity {
   private byte mode2;
   private byte groupKey;
   private int minLevel;
   private byte typeKey;
   private byte itemKey;
   private byte requiredItem;
   public int bonus = 0;
   private byte durability;

   public final void setItemKey(byte itemKey) {
      this.itemKey = itemKey;
   }

   public final void setRequiredItem(byte requiredItem) {
      this.requiredItem = requiredItem;
   }

   public final boolean isMet() {
      GameSession session;
      // The session is assumed to have a player. The level is read before any key test, so a low
      // level fails without checking the keys.
      short level = (session = GameSession.instance()).getPlayer().getLevel();
      boolean found;
      if(level < this.minLevel) {
         return false;
      } else if(this.mode2 == 0) {
         int[] requiredIds = session.getCamera().getStarts();
         found = false;

         for(int index = 0; index < requiredIds.length; ++index) {
            // The byte is widened to int for the comparison, so requiredItem 5 matches a start of
            // 5. A negative byte matches only a negative start.
            if(this.requiredItem == requiredIds[index]) {
               found = true;
               break;
            }
         }

         if(!found) {
            return false;
         } else {
            return true;
         }
      } else if(this.itemKey == 3) {
         return true;
      } else {
         int[] itemIds = session.getCamera().getEnds();
         found = false;

         for(int index = 0; index < itemIds.length; ++index) {
            // An empty ends array leaves found false, so the condition is not met.
            if(this.itemKey == itemIds[index]) {
               found = true;
               break;
            }
         }

         if(!found) {
            return false;
         } else {
            return true;
         }
      }
   }

   /** The strengthening level, the "+N" of the name: the group key. */
   public final byte getGrade() {
      return this.groupKey;
   }

   public final void setGrade(byte grade) {
      this.groupKey = grade;
   }

   public final byte getDurability() {
      return this.durability;
   }

   public final void setDurability(byte durability) {
      this.durability = durability;
   }

   public final void setMinLevel(int minLevel) {
      this.minLevel = minLevel;
   }

   public final byte getTypeKey() {
      return this.typeKey;
   }

   public final void setTypeKey(byte typeKey) {
      this.typeKey = typeKey;
   }

   public final byte getGroupKey() {
      return this.groupKey;
   }

   public final void setGroupKey(byte groupKey) {
      this.groupKey = groupKey;
   }

   public final byte getMode2() {
      return this.mode2;
   }

   public final void setMode2(byte mode2) {
      this.mode2 = mode2;
   }
}

/*
 * Abstract base for actors on the map. It holds a uid, a position and bounds, an optional route
 * that drives timed movement, a list of effect slots, floating texts, a per-actor frame cache and
 * mark bits. Subclasses supply the move state, facing, type and event handling. setRoute starts a
 * route at the current Clock time and sets move state 1. followRoute then places the actor along
 * the route until the end time, when stop clears it. Equality combines uid and type, which
 * ActorList relies on to avoid duplicates.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class MapActor extends Sprite implements Updatable {
   protected long uid;
   protected int slotIndex = -1;
   protected DataRecord route = null;
   private Vector effects = new Vector(Config.initialCapacity);
   public int screenX;
   public int screenY;
   public int category;
   protected int hp;
   protected int maxHp;
   private GameMap map = new GameMap();
   private Hashtable frameCache = new Hashtable(Config.tableCapacity);

   public abstract byte getMoveState();

   public abstract void setMoveState(byte state);

   public abstract void setFacing(byte facing);

   public abstract byte getFacing();

   // faces along the dominant axis of the movement from (fromX, fromY) to (toX, toY)
   private void chooseFacing(int fromX, int fromY, int toX, int toY) {
      short dx = (short)(fromX > toX?fromX - toX:toX - fromX);
      short dy = (short)(fromY > toY?fromY - toY:toY - fromY);
      // Vertical wins ties. Facing 0 means y decreases, 1 means y increases, 2 means x decreases
      // and 3 covers the rest. Example: from (0,0) to (3,-3), dy 3 >= dx 3 and y falls, so facing
      // is 0. To (4,-3), dx wins and x rises, so facing is 3.
      if(toY <= fromY && dy >= dx) {
         this.setFacing((byte)0);
      } else if(toY >= fromY && dy >= dx) {
         this.setFacing((byte)1);
      } else if(toX <= fromX && dx >= dy) {
         this.setFacing((byte)2);
      } else {
         this.setFacing((byte)3);
      }
   }

   /**
    * Only turns the actor toward the target; x and y are not changed. A target equal to the
    * current position leaves the facing as it is.
    */
   public final void moveTo(int targetX, int targetY) {
      if(this.x != targetX || this.y != targetY) {
         this.chooseFacing(this.x, this.y, targetX, targetY);
      }
   }

   public abstract void attachTo(GameSession session);

   protected final void followRoute() {
      DataRecord route = this.route;
      if(this.route == null) {
         return;
      }

      long now;
      // Once the end time has passed, the actor snaps to the route's end point and stop clears the
      // route and the moving state.
      if((now = Clock.now()) >= route.getEndTime()) {
         this.setPosition(route.getEndX(), route.getEndY());
         this.stop();
         return;
      }

      // Before the start time, the actor is held at the first key point.
      if(now < route.getStartTime()) {
         this.setPosition(route.keysX[0], route.keysY[0]);
         return;
      }

      int offset;
      int segment = 0;
      if((offset = route.indexAt(now)) > 0) {
         // find the segment that contains the elapsed offset
         while(offset > 0 && offset >= route.durations[segment]) {
            offset -= route.durations[segment];
            ++segment;
         }
      }

      int posX;
      int posY;
      if(offset == 0) {
         posX = route.keysX[segment];
         posY = route.keysY[segment];
         // When every duration has been consumed, the actor sits on the last key point and stops
         // moving.
         if(segment == route.durations.length) {
            this.stop();
         }
      } else {
         // linear interpolation between the segment's key points, rounded to the nearest unit
         short duration;
         int elapsed = offset;
         // offset is reused to hold the remaining time, and the Y weighting below relies on that.
         // Example: keys x 10 to 20, duration 200, elapsed 55. Remaining is 145, weighted is
         // 145*10 + 55*20 = 2550, and 2550/200 = 12 with remainder 150 > 100, so posX rounds up to
         // 13.
         int weighted = (offset = (duration = route.durations[segment]) - offset) * route.keysX[segment];
         posX = (weighted += elapsed * route.keysX[segment + 1]) / duration;
         if(weighted % duration > duration >> 1) {
            ++posX;
         }

         weighted = offset * route.keysY[segment];
         posY = (weighted += elapsed * route.keysY[segment + 1]) / duration;
         if(weighted % duration > duration >> 1) {
            ++posY;
         }
      }

      this.setPosition(posX, posY);
      // The facing follows the direction of the segment being travelled, not the step just taken.
      this.chooseFacing(route.keysX[segment], route.keysY[segment], route.keysX[segment + 1], route.keysY[segment + 1]);
   }

   /**
    * Position changes must go through here so the bounds and centre follow x and y.
    */
   public final void setPosition(int newX, int newY) {
      this.x = newX;
      this.y = newY;
      this.updateBounds();
   }

   public final void enterTileSlot(AnimationFrame frame, int slotIndex) {
      this.enterTile(frame);
      this.slotIndex = slotIndex;
   }

   public final void enterTile(AnimationFrame frame) {
      super.enterTile(frame);
      this.updateBounds();
   }

   /**
    * Bounds are horizontal only: top and bottom both equal y. Example: x 100 with hitbox offsets
    * -8 and 12 gives bounds 92 to 112 and centre 102. Without a usable hitbox, the bounds span 2
    * units either side of x.
    */
   private void updateBounds() {
      if(this.hitbox != null && this.hitbox.minOffset != this.hitbox.maxOffset) {
         this.boundLeft = this.x + this.hitbox.minOffset;
         this.boundTop = this.y;
         this.boundRight = this.x + this.hitbox.maxOffset;
         this.boundBottom = this.y;
         this.centerX = (this.boundLeft + this.boundRight) / 2;
         this.centerY = this.y;
      } else {
         this.boundLeft = this.x - 2;
         this.boundTop = this.y;
         this.boundRight = this.x + 2;
         this.boundBottom = this.y;
         this.centerX = this.x;
         this.centerY = this.y;
      }
   }

   public abstract void handleEvent(int event, Object data);

   public abstract byte getType();

   public final void setUid(long uid) {
      this.uid = uid;
   }

   public final long getUid() {
      return this.uid;
   }

   /**
    * Two actors are equal only when both uid and getType match, so actors of different types may
    * share a uid.
    */
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other instanceof MapActor) {
         MapActor actor;
         return (actor = (MapActor)other).uid == this.uid && actor.getType() == this.getType();
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.getType() << (int)(24L + this.uid);
   }

   public final int getSlotIndex() {
      return this.slotIndex;
   }

   public final DataRecord getRoute() {
      return this.route;
   }

   public final void setRoute(DataRecord route) {
      // Routes with fewer than two key points are ignored. An accepted route is tagged with this
      // actor's type and uid, and its start time is reset to now, so followRoute measures elapsed
      // time from this call. The actor also turns toward the second key point.
      if(route != null && route.keysX.length > 1) {
         this.route = route;
         route.setKind(this.getType());
         route.setOwnerId(this.uid);
         route.setStartTime(Clock.now());
         this.setMoveState((byte)1);
         this.moveTo(route.keysX[1], route.keysY[1]);
      }
   }

   /**
    * Only move state 1 is reset to 0. Any other state survives stopping.
    */
   public void stop() {
      this.route = null;
      if(this.getMoveState() == 1) {
         this.setMoveState((byte)0);
      }

   }

   public final void addSlot(Slot effect) {
      // Slots without a template are dropped. A template that is not marked occupied is queued for
      // loading through the shared ByteReader loader.
      if(effect.template != null) {
         this.effects.addElement(effect);
         if(!effect.template.occupied) {
            ByteReader.INSTANCE.loader.requestLoad(effect.template, false);
         }
      }

   }

   public final void removeSlot(int kind, int slotIndex) {
      int index = this.effects.size();

      while(true) {
         do {
            --index;
            if(index < 0) {
               return;
            }
         } while(((Slot)this.effects.elementAt(index)).id != 4 || ((Slot)this.effects.elementAt(index)).slotIndex != slotIndex);

         this.effects.removeElementAt(index);
      }
   }

   public final void removeSlots(int kind) {
      // Walks backward so that removals do not shift elements that are still to be visited.
      for(int index = this.effects.size() - 1; index >= 0; --index) {
         if(((Slot)this.effects.elementAt(index)).id == kind) {
            this.effects.removeElement(this.effects.elementAt(index));
         }
      }

   }

   public final void clearEffects() {
      this.effects.removeAllElements();
   }

   public final Slot findSlot(int kind, int slotIndex) {
      // Searches from the newest slot, so when several match, the last one added wins.
      for(int index = this.effects.size() - 1; index >= 0; --index) {
         if(((Slot)this.effects.elementAt(index)).id == kind && ((Slot)this.effects.elementAt(index)).slotIndex == slotIndex) {
            return (Slot)this.effects.elementAt(index);
         }
      }

      return null;
   }

   public final Slot findSlot(int kind, int slotIndex, int width, int height) {
      for(int index = this.effects.size() - 1; index >= 0; --index) {
         if(((Slot)this.effects.elementAt(index)).id == kind && ((Slot)this.effects.elementAt(index)).slotIndex == slotIndex && ((Slot)this.effects.elementAt(index)).width == width && ((Slot)this.effects.elementAt(index)).height == height) {
            return (Slot)this.effects.elementAt(index);
         }
      }

      return null;
   }

   public final Slot[] getEffects() {
      // Returns a snapshot array, so later changes to the list do not alter it. With no effects,
      // the array is empty rather than null.
      Slot[] result = new Slot[this.effects.size()];
      if(result.length > 0) {
         this.effects.copyInto(result);
      }

      return result;
   }

   /**
    * Each tick moves every effect's x down by 100 and advances its frame modulo the frame count.
    * count 0 loops forever, count 1 plays its frames once (it goes when the frame wraps to 0),
    * count 2 lives while x > 0 (x=250 survives two ticks and goes on the third), and any other
    * count or a missing template removes the effect.
    */
   protected final void updateEffects() {
      // The floating texts are advanced every tick along with the effects.
      this.map.update();
      // Walks backward so removeElementAt does not skip the next element.
      for(int index = this.effects.size() - 1; index >= 0; --index) {
         Slot effect = (Slot)this.effects.elementAt(index);
         effect.x -= 100;
         if(effect.template != null) {
            effect.level = (effect.level + 1) % effect.template.getFrameCount();
         }

         boolean alive;
         if(effect.template != null) {
            if(effect.count == 0) {
               alive = true;
            } else if(effect.count == 1) {
               alive = effect.level != 0;
            } else if(effect.count == 2) {
               alive = effect.x > 0;
            } else {
               alive = false;
            }
         } else {
            alive = false;
         }

         if(!alive) {
            this.effects.removeElementAt(index);
         }
      }

   }

   public int getModifier(int type) {
      return 0;
   }

   public int getSpeed() {
      return 0;
   }

   /**
    * The floating texts shown over this actor.
    */
   public final GameMap getMap() {
      return this.map;
   }

   /**
    * Value and maximum of the actor's bar, as the server reports them.
    */
   public void updateValues(int value, int max) {
      this.hp = value;
      this.maxHp = max;
   }

   /**
    * Animation frames loaded for this actor alone, by frame id.
    */
   public final void cacheFrame(AnimationFrame frame) {
      // Keyed by the frame id boxed in a Short. A later frame with the same id replaces the
      // earlier one.
      this.frameCache.put(new Short(frame.id), frame);
   }

   public final AnimationFrame getCachedFrame(short id) {
      return (AnimationFrame)this.frameCache.get(new Short(id));
   }

   public final AnimationFrame[] getFrames() {
      AnimationFrame[] frames = new AnimationFrame[this.frameCache.size()];
      int i = 0;
      // The array's order is the Hashtable's enumeration order, which follows no rule.
      for(Enumeration e = this.frameCache.elements(); e.hasMoreElements(); ++i) {
         frames[i] = (AnimationFrame)e.nextElement();
      }

      return frames;
   }

   public final void clearFrames() {
      this.frameCache.clear();
   }

    // bits of marks, one per mark effect drawn over the actor
    public static final int MARK_HEAD = 1;
    public static final int MARK_BODY = 2;
    public static final int MARK_CROWN = 4;
    public static final int MARK_BACK = 8;
    public static final int MARK_STATUS = 16;
    public static final int MARK_CARD = 32;
    public static final int MARK_SWING = 64;
    /**
     * Bit set tested by the has...Mark methods. setMarks replaces all bits at once, so marks 5
     * sets head and crown and clears the rest.
     */
    private int marks;
    private int badgeLevel;

    public final void setMarks(int marks) {
        this.marks = marks;
    }

    public final boolean hasHeadMark() {
        return (this.marks & MARK_HEAD) != 0;
    }

    public final boolean hasBodyMark() {
        return (this.marks & MARK_BODY) != 0;
    }

    public final boolean hasCrownMark() {
        return (this.marks & MARK_CROWN) != 0;
    }

    public final boolean hasBackMark() {
        return (this.marks & MARK_BACK) != 0;
    }

    public final boolean hasStatusMark() {
        return (this.marks & MARK_STATUS) != 0;
    }

    public final boolean hasCardMark() {
        return (this.marks & MARK_CARD) != 0;
    }

    public final boolean hasSwingMark() {
        return (this.marks & MARK_SWING) != 0;
    }

    public final int getBadgeLevel() {
        return this.badgeLevel;
    }

    public final void setBadgeLevel(int badgeLevel) {
        this.badgeLevel = badgeLevel;
    }
}

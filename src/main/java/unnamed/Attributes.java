/*
 * Keeps a large set of per-object values, each in its own field with a getter and setter that
 * store or return the value unchanged, with no range checks. Two dispatchers, handleEvent and
 * setSecondary, take a field number and a boxed value, unbox it and route it to the matching
 * setter, so a caller can fill the object generically. getModifier reads six byte fields back by
 * number. Because the dispatchers go through the setters, a subclass that overrides a non-final
 * setter also sees every mapped write to that field. Fields marked transient are left out of Java
 * serialization.
 */
package unnamed;

/**
 * Abstract, so instances come only from subclasses, which can hook onEvent and the seven non-final
 * setters: setData, setVisible, setFlipped, setScale, setBuffer, setMask and setDuration.
 */
public abstract class Attributes extends MapActor {

   /**
    * Protected, so subclasses may read or change the label directly as well as through getLabel
    * and setLabel.
    */
   protected String label;
   private byte kind;
   private byte level;
   private byte priority;
   private short weight;

   /**
    * Transient while endTime and lastTime are not, so after deserialization startTime reads 0
    * until setStartTime or setSecondary case 0 sets it again.
    */
   private transient long startTime;
   private long endTime;
   private long lastTime;
   private int count;
   private transient int index;

   /**
    * Written by setFlags or handleEvent case 1 and read back by updateBounds and getModifier case
    * 4.
    */
   private byte flags;

   /**
    * Stored by setMoveState and read by getMoveState and getModifier case 2; protected, so
    * subclasses can also change it without the setter.
    */
   protected transient byte tone;
   /**
    * Stored by setFacing and read by getFacing and getModifier case 3.
    */
   private transient byte speed;
   /**
    * Has a setter but no getter; the only read path here is getModifier case 5.
    */
   protected transient byte volume;
   /**
    * The base setData keeps the caller's array reference rather than a copy, so later writes to
    * that array show through getData.
    */
   protected transient byte[] data;
   private transient byte shift;
   /**
    * Set by setGain or handleEvent case 5 and read only through getModifier case 0.
    */
   protected transient byte gain;

   protected transient boolean visible;
   private transient short spacing;
   protected transient boolean enabled;
   protected transient boolean locked;
   private transient boolean active;
   private transient boolean ready;
   private transient boolean selected;
   private transient boolean hidden;
   /**
    * Has no setter; handleEvent case 14 is the only code here that writes it.
    */
   private transient boolean dirty;

   private byte phase;
   protected transient boolean flipped;
   protected int capacity;
   private int offset;
   private transient int bias;
   private transient int depth;
   private transient int radius;
   private transient short rank;
   protected transient short scale;
   private transient short span;
   private transient short stride;
   private transient short pitch;
   private transient short yaw;

   private transient int total;
   private transient int limit;
   private transient int bound;
   private transient short mass;
   private transient int extent;
   private transient short gap;
   private transient short slot;
   private transient short turn;
   private transient short step;
   private transient short mark;
   private transient int cost;
   private transient int reach;
   private transient short zone;
   private short rate;
   private short ratio;
   protected byte[] buffer;
   protected byte[] mask;
   private short sequence;
   private byte option;
   private transient byte axis;

   private transient short sample;
   private transient short shade;
   private transient String caption;
   private transient byte signal;
   /**
    * Has no setter; setSecondary case 38 assigns it directly and isOpen reads it.
    */
   private transient boolean open;
   private transient boolean closed;
   private transient byte lane;
   private transient byte group;

   private String summary;
   private transient int position;
   private String hint;
   private int rating;
   private boolean checked;
   /**
    * Reachable from both dispatchers, handleEvent case 34 and setSecondary case 40, and both go
    * through the overridable setDuration.
    */
   protected long duration;

   /**
    * Also settable from both dispatchers: handleEvent case 35 and setSecondary case 41.
    */
   private int seed;

   /**
    * Always 0, and final, so no subclass can report a different value.
    */
   public final int getMappingType() {
      return 0;
   }

   public final void setLabel(String p0) {
      this.label = p0;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setKind(byte p0) {
      this.kind = p0;
   }

   public final byte getKind() {
      return this.kind;
   }

   public final void setLevel(byte p0) {
      this.level = p0;
   }

   public final byte getLevel() {
      return this.level;
   }

   public final void setPriority(byte p0) {
      this.priority = p0;
   }

   public final byte getPriority() {
      return this.priority;
   }

   public final void setWeight(short p0) {
      this.weight = p0;
   }

   public final short getWeight() {
      return this.weight;
   }

   public final void setStartTime(long p0) {
      this.startTime = p0;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final void setEndTime(long p0) {
      this.endTime = p0;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final void setLastTime(long p0) {
      this.lastTime = p0;
   }

   public final long getLastTime() {
      return this.lastTime;
   }

   public final void setCount(int p0) {
      this.count = p0;
   }

   public final int getCount() {
      return this.count;
   }

   public final void setIndex(int p0) {
      this.index = p0;
   }

   public final int getIndex() {
      return this.index;
   }

   public final void setFlags(byte p0) {
      this.flags = p0;
   }

   /**
    * Only returns the flags byte last stored by setFlags or handleEvent case 1; nothing else is
    * read or changed.
    */
   public final byte updateBounds() {
      return this.flags;
   }

   /**
    * Stores into tone, the same byte that getMoveState returns.
    */
   public final void setMoveState(byte p0) {
      this.tone = p0;
   }

   public final byte getMoveState() {
      return this.tone;
   }

   /**
    * Stores into speed, which getFacing and getModifier case 3 read.
    */
   public final void setFacing(byte p0) {
      this.speed = p0;
   }

   public final byte getFacing() {
      return this.speed;
   }

   public final void setVolume(byte p0) {
      this.volume = p0;
   }

   /**
    * Non-final, unlike most setters here, so handleEvent case 2 runs any subclass override.
    */
   public void setData(byte[] p0) {
      this.data = p0;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final void setShift(byte p0) {
      this.shift = p0;
   }

   public final byte getShift() {
      return this.shift;
   }

   public final void setGain(byte p0) {
      this.gain = p0;
   }

   /**
    * Non-final; handleEvent case 6 calls through it, so an override also sees mapped writes.
    */
   public void setVisible(boolean p0) {
      this.visible = p0;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setSpacing(short p0) {
      this.spacing = p0;
   }

   public final short getSpacing() {
      return this.spacing;
   }

   public final void setEnabled(boolean p0) {
      this.enabled = p0;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setLocked(boolean p0) {
      this.locked = p0;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final void setActive(boolean p0) {
      this.active = p0;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final void setReady(boolean p0) {
      this.ready = p0;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final void setSelected(boolean p0) {
      this.selected = p0;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final void setHidden(boolean p0) {
      this.hidden = p0;
   }

   public final boolean isHidden() {
      return this.hidden;
   }

   public final boolean isDirty() {
      return this.dirty;
   }

   public final void setPhase(byte p0) {
      this.phase = p0;
   }

   public final byte getPhase() {
      return this.phase;
   }

   /**
    * Non-final; setSecondary case 7 calls through it.
    */
   public void setFlipped(boolean p0) {
      this.flipped = p0;
   }

   public final boolean isFlipped() {
      return this.flipped;
   }

   public final void setCapacity(int p0) {
      this.capacity = p0;
   }

   public final int getCapacity() {
      return this.capacity;
   }

   public final void setOffset(int p0) {
      this.offset = p0;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final void setBias(int p0) {
      this.bias = p0;
   }

   public final int getBias() {
      return this.bias;
   }

   public final void setDepth(int p0) {
      this.depth = p0;
   }

   public final int getDepth() {
      return this.depth;
   }

   public final void setRadius(int p0) {
      this.radius = p0;
   }

   public final int getRadius() {
      return this.radius;
   }

   public final void setRank(short p0) {
      this.rank = p0;
   }

   public final short getRank() {
      return this.rank;
   }

   /**
    * Non-final; handleEvent case 20 calls through it.
    */
   public void setScale(short p0) {
      this.scale = p0;
   }

   public final short getScale() {
      return this.scale;
   }

   public final void setSpan(short p0) {
      this.span = p0;
   }

   public final short getSpan() {
      return this.span;
   }

   public final void setStride(short p0) {
      this.stride = p0;
   }

   public final short getStride() {
      return this.stride;
   }

   public final void setPitch(short p0) {
      this.pitch = p0;
   }

   public final short getPitch() {
      return this.pitch;
   }

   public final void setYaw(short p0) {
      this.yaw = p0;
   }

   public final short getYaw() {
      return this.yaw;
   }

   public final void setTotal(int p0) {
      this.total = p0;
   }

   public final int getTotal() {
      return this.total;
   }

   public final void setLimit(int p0) {
      this.limit = p0;
   }

   public final int getLimit() {
      return this.limit;
   }

   public final void setBound(int p0) {
      this.bound = p0;
   }

   public final int getBound() {
      return this.bound;
   }

   public final void setMass(short p0) {
      this.mass = p0;
   }

   public final short getMass() {
      return this.mass;
   }

   public final void setExtent(int p0) {
      this.extent = p0;
   }

   public final int getExtent() {
      return this.extent;
   }

   public final void setGap(short p0) {
      this.gap = p0;
   }

   public final short getGap() {
      return this.gap;
   }

   public final void setSlot(short p0) {
      this.slot = p0;
   }

   public final short getSlot() {
      return this.slot;
   }

   public final void setTurn(short p0) {
      this.turn = p0;
   }

   public final short getTurn() {
      return this.turn;
   }

   public final void setStep(short p0) {
      this.step = p0;
   }

   public final short getStep() {
      return this.step;
   }

   public final void setMark(short p0) {
      this.mark = p0;
   }

   public final short getMark() {
      return this.mark;
   }

   public final void setCost(int p0) {
      this.cost = p0;
   }

   public final int getCost() {
      return this.cost;
   }

   public final void setReach(int p0) {
      this.reach = p0;
   }

   public final int getReach() {
      return this.reach;
   }

   public final void setZone(short p0) {
      this.zone = p0;
   }

   public final short getZone() {
      return this.zone;
   }

   public final void setRate(short p0) {
      this.rate = p0;
   }

   public final short getRate() {
      return this.rate;
   }

   public final void setRatio(short p0) {
      this.ratio = p0;
   }

   public final short getRatio() {
      return this.ratio;
   }

   /**
    * Non-final; setSecondary case 33 calls through it and the base keeps the array reference as
    * given.
    */
   public void setBuffer(byte[] p0) {
      this.buffer = p0;
   }

   public final byte[] getBuffer() {
      return this.buffer;
   }

   /**
    * Non-final; setSecondary case 34 calls through it.
    */
   public void setMask(byte[] p0) {
      this.mask = p0;
   }

   public final byte[] getMask() {
      return this.mask;
   }

   public final void setSequence(short p0) {
      this.sequence = p0;
   }

   public final short getSequence() {
      return this.sequence;
   }

   public final void setOption(byte p0) {
      this.option = p0;
   }

   public final byte getOption() {
      return this.option;
   }

   public final void setAxis(byte p0) {
      this.axis = p0;
   }

   public final byte getAxis() {
      return this.axis;
   }

   public final void setSample(short p0) {
      this.sample = p0;
   }

   public final short getSample() {
      return this.sample;
   }

   public final void setShade(short p0) {
      this.shade = p0;
   }

   public final short getShade() {
      return this.shade;
   }

   public final void setCaption(String p0) {
      this.caption = p0;
   }

   public final String getCaption() {
      return this.caption;
   }

   public final void setSignal(byte p0) {
      this.signal = p0;
   }

   public final byte getSignal() {
      return this.signal;
   }

   public final boolean isOpen() {
      return this.open;
   }

   public final void setClosed(boolean p0) {
      this.closed = p0;
   }

   public final boolean isClosed() {
      return this.closed;
   }

   public final void setLane(byte p0) {
      this.lane = p0;
   }

   public final byte getLane() {
      return this.lane;
   }

   public final void setGroup(byte p0) {
      this.group = p0;
   }

   public final byte getGroup() {
      return this.group;
   }

   public final void setSummary(String p0) {
      this.summary = p0;
   }

   public final String getSummary() {
      return this.summary;
   }

   public final void setPosition(int p0) {
      this.position = p0;
   }

   public final int getPosition() {
      return this.position;
   }

   public final void setHint(String p0) {
      this.hint = p0;
   }

   public final String getHint() {
      return this.hint;
   }

   public final void setRating(int p0) {
      this.rating = p0;
   }

   public final int getRating() {
      return this.rating;
   }

   public final void setChecked(boolean p0) {
      this.checked = p0;
   }

   public final boolean isChecked() {
      return this.checked;
   }

   public void setDuration(long p0) {
      this.duration = p0;
   }

   public final long getDuration() {
      return this.duration;
   }

   public final void setSeed(int p0) {
      this.seed = p0;
   }

   public final int getSeed() {
      return this.seed;
   }

   /**
    * Empty hook: handleEvent case 36 and setSecondary case 42 pass their Integer here, so a
    * subclass that overrides it receives those values, while the base class drops them.
    */
   public void onEvent(int p0) {}

   // Stores a mapped value by field number; some numbers only unbox the value without storing it.
   public final void handleEvent(int fn, Object v) {
      // Each case casts v to one boxed type: a value of another type throws ClassCastException,
      // and null in a primitive case throws NullPointerException on unboxing, while null in case 2
      // or a String case is stored as null. A number outside 0 to 36 matches no case and does
      // nothing.
      switch (fn) {
       case 0: this.setWeight(((Short) v).shortValue()); break;
       case 1: this.setFlags(((Byte) v).byteValue()); break;
       case 2: this.setData((byte[]) v); break;
       case 3: this.setShift(((Byte) v).byteValue()); break;
       // Cases 4, 9, 27 and 31 store nothing, but the cast and unboxing still run, so a wrongly
       // typed or null value throws here as well.
       case 4: ((Byte) v).byteValue(); break;
       case 5: this.setGain(((Byte) v).byteValue()); break;
       case 6: this.setVisible(((Boolean) v).booleanValue()); break;
       case 7: this.setEnabled(((Boolean) v).booleanValue()); break;
       case 8: this.setLocked(((Boolean) v).booleanValue()); break;
       case 9: ((Boolean) v).booleanValue(); break;
       case 10: this.setActive(((Boolean) v).booleanValue()); break;
       case 11: this.setReady(((Boolean) v).booleanValue()); break;
       case 12: this.setSelected(((Boolean) v).booleanValue()); break;
       case 13: this.setHidden(((Boolean) v).booleanValue()); break;
       // Assigns the field directly, as dirty has no setter.
       case 14: this.dirty = ((Boolean) v).booleanValue(); break;
       case 15: this.setPhase(((Byte) v).byteValue()); break;
       case 16: this.setCapacity(((Integer) v).intValue()); break;
       case 17: this.setOffset(((Integer) v).intValue()); break;
       case 18: this.setDepth(((Integer) v).intValue()); break;
       case 19: this.setRadius(((Integer) v).intValue()); break;
       case 20: this.setScale(((Short) v).shortValue()); break;
       case 21: this.setAxis(((Byte) v).byteValue()); break;
       case 22: this.setCaption((String) v); break;
       case 23: this.setSignal(((Byte) v).byteValue()); break;
       case 24: this.setClosed(((Boolean) v).booleanValue()); break;
       case 25: this.setLane(((Byte) v).byteValue()); break;
       case 26: this.setGroup(((Byte) v).byteValue()); break;
       case 27: ((Integer) v).intValue(); break;
       case 28: this.setSummary((String) v); break;
       case 29: this.setPosition(((Integer) v).intValue()); break;
       case 30: this.setHint((String) v); break;
       case 31: ((Long) v).longValue(); break;
       case 32: this.setRating(((Integer) v).intValue()); break;
       case 33: this.setChecked(((Boolean) v).booleanValue()); break;
       case 34: this.setDuration(((Long) v).longValue()); break;
       case 35: this.setSeed(((Integer) v).intValue()); break;
       // Forwarded to onEvent instead of a field, so with the base no-op nothing changes.
       case 36: this.onEvent(((Integer) v).intValue()); break;
       
      }
   }

   // Stores a second set of mapped values by field number; some numbers only unbox the value.
   public final void setSecondary(int fn, Object v) {
      // Follows the same rules as handleEvent: a wrong boxed type throws ClassCastException, null
      // in a primitive case throws NullPointerException, and a number outside 0 to 42 is ignored.
      // The numbering is separate from handleEvent's, so the same number sets different fields in
      // the two methods.
      switch (fn) {
       case 0: this.setStartTime(((Long) v).longValue()); break;
       case 1: this.setEndTime(((Long) v).longValue()); break;
       case 2: this.setLastTime(((Long) v).longValue()); break;
       case 3: this.setCount(((Integer) v).intValue()); break;
       case 4: this.setIndex(((Integer) v).intValue()); break;
       case 5: this.setSpacing(((Short) v).shortValue()); break;
       // Cases 6, 9, 27, 28, 29, 37 and 39 store nothing, yet their casts still reject a value of
       // the wrong type.
       case 6: ((Short) v).shortValue(); break;
       case 7: this.setFlipped(((Boolean) v).booleanValue()); break;
       case 8: this.setBias(((Integer) v).intValue()); break;
       case 9: ((Short) v).shortValue(); break;
       case 10: this.setRank(((Short) v).shortValue()); break;
       case 11: this.setSpan(((Short) v).shortValue()); break;
       case 12: this.setStride(((Short) v).shortValue()); break;
       case 13: this.setPitch(((Short) v).shortValue()); break;
       case 14: this.setYaw(((Short) v).shortValue()); break;
       case 15: this.setTotal(((Integer) v).intValue()); break;
       case 16: this.setLimit(((Integer) v).intValue()); break;
       case 17: this.setBound(((Integer) v).intValue()); break;
       case 18: this.setMass(((Short) v).shortValue()); break;
       case 19: this.setExtent(((Integer) v).intValue()); break;
       case 20: this.setGap(((Short) v).shortValue()); break;
       case 21: this.setSlot(((Short) v).shortValue()); break;
       case 22: this.setTurn(((Short) v).shortValue()); break;
       case 23: this.setStep(((Short) v).shortValue()); break;
       case 24: this.setMark(((Short) v).shortValue()); break;
       case 25: this.setCost(((Integer) v).intValue()); break;
       case 26: this.setReach(((Integer) v).intValue()); break;
       case 27: ((Short) v).shortValue(); break;
       case 28: ((Short) v).shortValue(); break;
       case 29: ((Short) v).shortValue(); break;
       case 30: this.setZone(((Short) v).shortValue()); break;
       case 31: this.setRate(((Short) v).shortValue()); break;
       case 32: this.setRatio(((Short) v).shortValue()); break;
       case 33: this.setBuffer((byte[]) v); break;
       case 34: this.setMask((byte[]) v); break;
       case 35: this.setSequence(((Short) v).shortValue()); break;
       case 36: this.setOption(((Byte) v).byteValue()); break;
       case 37: ((Integer) v).intValue(); break;
       // Direct assignment, since open has no setter.
       case 38: this.open = ((Boolean) v).booleanValue(); break;
       case 39: ((Long) v).longValue(); break;
       case 40: this.setDuration(((Long) v).longValue()); break;
       case 41: this.setSeed(((Integer) v).intValue()); break;
       case 42: this.onEvent(((Integer) v).intValue()); break;
       
      }
   }

   // Returns the mapped byte field with the given number.
   public final int getModifier(int fn) {
      // Each byte is widened to int with its sign, so a stored byte with all bits set comes back
      // as -1, not 255.
      int n;
      switch (fn) {
       // Numbers 0 to 5 read gain, kind, tone, speed, flags and volume in that order; this
       // numbering is unrelated to the dispatchers' field numbers.
       case 0: n = this.gain; break;
       case 1: n = this.kind; break;
       case 2: n = this.tone; break;
       case 3: n = this.speed; break;
       case 4: n = this.flags; break;
       case 5: n = this.volume; break;
       // Unlike the two dispatchers, an unknown number is not ignored: getModifier(6) throws
       // IllegalArgumentException with the number in its message.
       default: throw new IllegalArgumentException("Illegal mapping field:" + fn);
      }
      return n;
   }
}

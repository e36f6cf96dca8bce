/*
 * Holds the shared state of a game object: a numeric id, a name and small attributes exposed
 * through plain accessors. Equality and hashing depend on the id alone, and the display name adds
 * the group key of an UnlockCondition plus a suffix when the object is hidden.
 */
package unnamed;

public class Entity {
    /**
     * The only field equals and hashCode read, so two objects with the same id are equal whatever
     * their other fields hold.
     */
    protected long id;
    private String name;
    private int tier;
    private byte level;
    private byte rank;
    private boolean hidden;
    private int stack;
    private byte kind = 0;
    private byte mode = 0;
    private boolean active;
    private int position;
    private byte sortKey;
    private int iconId;
    private byte quality;

    static {
        String[] typeNames = new String[]{Messages.entityTypeFirst, Messages.entityTypeSecond, Messages.entityTypeThird, Messages.entityTypeFourth, Messages.entityTypeFifth, Messages.entityTypeSixth, Messages.entityTypeSeventh, Messages.entityTypeEighth};
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final byte getMode() {
        return this.mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final byte getLevel() {
        return this.level;
    }

    public final void setLevel(byte level) {
        this.level = level;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Example: name "Key", an UnlockCondition whose group key is 3, and hidden set give "Key+3"
     * followed by Messages.hiddenSuffix; a group key of 0 or less drops the "+3" part.
     */
    public final String getDisplayName() {
        Entity self = this;
        String suffix;
        if (this.hidden) {
            suffix = Messages.hiddenSuffix;
        } else {
            suffix = "";
        }

        UnlockCondition condition;
        // The cast runs only after the instanceof check passes, so other subclasses never reach
        // getGroupKey.
        if (this instanceof UnlockCondition && (condition = (UnlockCondition)self).getGroupKey() > 0) {
            return this.name + "+" + condition.getGroupKey() + suffix;
        } else {
            return this.name + suffix;
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getTier() {
        return this.tier;
    }

    public final void setTier(int tier) {
        this.tier = tier;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final int getStack() {
        return this.stack;
    }

    public final void setStack(int stack) {
        this.stack = stack;
    }

    public final byte getSortKey() {
        return this.sortKey;
    }

    public final void setSortKey(byte sortKey) {
        this.sortKey = sortKey;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public final byte getQuality() {
        return this.quality;
    }

    public final void setQuality(byte quality) {
        this.quality = quality;
    }

    public final byte getRank() {
        return this.rank;
    }

    public final void setRank(byte rank) {
        this.rank = rank;
    }

    /**
     * Accepts any Entity subclass, so objects of different subclasses with equal ids compare
     * equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof Entity) {
            Entity entity;
            return (entity = (Entity)other).id == this.id;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Keeps only the low 32 bits of the id; ids differing only above them share a hash code,
        // which stays consistent with equals.
        return (int)this.id;
    }
}

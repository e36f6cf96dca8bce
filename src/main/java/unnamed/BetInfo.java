package unnamed;

/**
 * A value change reported by the server. In a change around the player, id and type name the
 * actor (type 0 monsters, 1 items, 2 projectiles) and value/maxValue its new bar; in a change of
 * the player, target names the attribute and amount its new value.
 */
public final class BetInfo {
    private long id;
    private int type;
    private int target;
    private int amount;
    private int value;
    private int maxValue;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget() {
        return this.target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}

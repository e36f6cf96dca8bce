package unnamed;

/**
 * One offer of a shop: the item (timestamp holds its id, count the stack), the price and its
 * currency (price type 0 gold, 1 silver, 2 diamond, 3 the free price label), an optional level and
 * item requirement, a note, and whether it is in stock.
 */
public final class ItemEntry extends RecordData {
    private String note;
    private int priceType;
    private int priceGold;
    private int priceSilver;
    private int priceDiamond;
    private String priceLabel;
    private String requiredLevel;
    private String requirementName;
    private boolean requirement;
    private boolean inStock;

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPriceType() {
        return this.priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceGold() {
        return this.priceGold;
    }

    public void setPriceGold(int priceGold) {
        this.priceGold = priceGold;
    }

    public int getPriceSilver() {
        return this.priceSilver;
    }

    public void setPriceSilver(int priceSilver) {
        this.priceSilver = priceSilver;
    }

    public int getPriceDiamond() {
        return this.priceDiamond;
    }

    public void setPriceDiamond(int priceDiamond) {
        this.priceDiamond = priceDiamond;
    }

    public String getPriceLabel() {
        return this.priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public String getRequiredLevel() {
        return this.requiredLevel;
    }

    public void setRequiredLevel(String requiredLevel) {
        this.requiredLevel = requiredLevel;
    }

    public String getRequirementName() {
        return this.requirementName;
    }

    public void setRequirementName(String requirementName) {
        this.requirementName = requirementName;
    }

    public boolean hasRequirement() {
        return this.requirement;
    }

    public void setRequirement(boolean requirement) {
        this.requirement = requirement;
    }

    public boolean isInStock() {
        return this.inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }
}

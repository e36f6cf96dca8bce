/*
 * A mutable holder for a skill's name, two style strings, range and description. The strings start
 * empty and the range starts at 0, so the getters return null only after a setter has been given
 * null.
 */
package unnamed;

public final class SkillStyle {
    private String name = "";
    private String style1 = "";
    private String style2 = "";
    /**
     * No setter checks its value, so any int, including a negative one, is kept.
     */
    private int range = 0;
    private String description = "";

    public SkillStyle() {
        super();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getStyle2() {
        return style2;
    }

    public final void setStyle2(String style2) {
        this.style2 = style2;
    }

    public final int getRange() {
        return range;
    }

    public final void setRange(int range) {
        this.range = range;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getStyle1() {
        return style1;
    }

    public final void setStyle1(String style1) {
        this.style1 = style1;
    }
}

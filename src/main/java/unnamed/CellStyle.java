package unnamed;

/**
 * Inks and paints of one cell style of the Theme.
 */
public final class CellStyle {
    public TextRenderer[][] textInks;
    public TextRenderer[][] borderInks;
    public FrameBorder[][] cellPaints;
    public FrameBorder[] iconPaints;
}

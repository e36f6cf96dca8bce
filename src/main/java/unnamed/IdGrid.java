package unnamed;

/**
 * A grid of ids addressed by row and column; it grows as cells are set.
 */
public final class IdGrid {
    private long[][] cells = new long[0][];

    public final void set(int row, int column, long id) {
        if (row >= this.cells.length) {
            long[][] grown = new long[row + 1][];
            System.arraycopy(this.cells, 0, grown, 0, this.cells.length);
            this.cells = grown;
        }
        long[] line = this.cells[row];
        if (line == null || column >= line.length) {
            long[] grown = new long[column + 1];
            if (line != null) {
                System.arraycopy(line, 0, grown, 0, line.length);
            }
            this.cells[row] = line = grown;
        }
        line[column] = id;
    }

}

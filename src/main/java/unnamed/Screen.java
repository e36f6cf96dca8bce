package unnamed;

/**
 * Marker for a module screen that shows full-canvas panels.
 */
public interface Screen {
}

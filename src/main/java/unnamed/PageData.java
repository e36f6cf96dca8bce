package unnamed;

/**
 * Target page of a menu item.
 */
public class PageData {
}

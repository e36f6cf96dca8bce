/*
 * Window that has only the standard screen title, with no children or commands of its own.
 */
package unnamed;

public final class EmptyScreen extends BaseWindow {

    public EmptyScreen() {
        super(Strings.screenTitle);
    }
}

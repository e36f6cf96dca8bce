/*
 * Window titled with the current scene name that shows a MapRangeView sized to the game screen.
 * Picking a cell in the view asks the owning ChatSession to move there and ends targeting; a
 * nonzero move result is reported in an alert. Either soft key closes the window.
 */
package unnamed;

public final class MapRangeWindow extends BaseWindow
{
    private ChatSession owner;
    
    public MapRangeWindow(final ChatSession owner, final GameScreen gameScreen) {
        super(new StringBuffer().append(GameSession.instance().getScene().getName()).append(Strings.mapRangeTitle).toString(), 7, 1);
        this.owner = null;
        this.owner = owner;
        this.name = "MapRangeWindow";
        final int topMargin = MapRangeWindow.CONTENT_TOP;
        // The view sits 8 pixels in from each side. Its height takes CONTENT_TOP, BOTTOM_MARGIN
        // and two more 8-pixel gaps off the screen height.
        final MapRangeView widget = new MapRangeView(8, topMargin, gameScreen.getWidth() - 8 - 8, gameScreen.getHeight() - MapRangeWindow.CONTENT_TOP - 8 - BOTTOM_MARGIN - 8, owner, this);
        this.addChild(widget);
        // The Header is placed right at the view's bottom edge.
        this.addChild(new Header(widget.getY() + widget.getHeight(), this.getWidth()));
        this.setStyle(3);
        this.layoutChildren();
        // Both soft keys use action 55, which handleCommand answers with close().
        this.setSoftKey(48, new ActionButton("", this, 55));
        this.setSoftKey(-7, new ActionButton("", this, 55));
    }
    
    @Override
    public final void handleCommand(final Widget widget) {
        if (widget instanceof MapRangeView) {
            final int tryMoveTo = this.owner.tryMoveTo(((MapRangeView)widget).getCellX(), ((MapRangeView)widget).getCellY(), GameSession.instance().getScene(), false, this.owner.getFlags());
            if (this.owner.getTarget() != null) {
                this.owner.getTarget().setMode(1);
            }
            GameSession.instance().abortTarget(Strings.mapMoveNotice);
            // A result of 0 shows nothing, 1 shows moveFailed, and any other value shows
            // moveRefused.
            if (tryMoveTo != 0) {
                this.addChild(new Alert2((tryMoveTo == 1) ? Strings.moveFailed : Strings.moveRefused));
            }
            return;
        }
        if (widget instanceof ActionButton) {
            switch (((ActionButton)widget).getActionId()) {
                case 53: {
                    this.close();
                    return;
                }
                case 55: {
                    this.close();
                    break;
                }
                default:
                    break;
            }
        }
    }
}

/*
 * Panel widget that draws a MapActor's current sprite frame. The actor is set in the constructor
 * or later with setSprite, and paint draws nothing while none is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Avatar extends Widget {

    public final MapActor getSprite() {
        return this.sprite;
    }

    public Avatar() {
    }

    public Avatar(int x, int y) {
        super(8, y, 45, 70);
    }

    public Avatar(MapActor sprite, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.sprite = sprite;
    }

    public final void setSprite(MapActor sprite) {
        this.sprite = sprite;
    }

    @Override
    protected final void paint(Graphics g, Display2 display) {
        if (this.sprite != null) {
            // The anchor is centred horizontally and sits 32 pixels below the vertical middle, so
            // a 45x70 box draws at (22, 67).
            ObjectRenderer.drawSpriteFull(this.sprite.getSpriteId(), this.sprite.getFrame(),
                this.getWidth() >> 1, this.getHeight() / 2 + 32, g);
        }
    }

    private MapActor sprite;
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen: a title, a progress bar over weighted stages, the current step text, a
 * hint and one of the rotating messages. The bar shows the weights of the finished stages plus
 * the done part (progress / total) of the current one.
 */
public class ProgressView extends Display2 {
    /** Tips shown under the bar, one after another. */
    public static String[] messages;

    private final GameScreen screen;
    private final String title;
    private final String hint;
    private final int[] stageWeights;
    private int stage;
    private int progress;
    private int total = 1;
    private String text = "";

    public ProgressView(GameScreen screen, String title, String hint, int[] stageWeights, int stage, int progress) {
        super(0, 0, screen.getWidth(), screen.getHeight());
        this.screen = screen;
        this.title = title == null ? "" : title;
        this.hint = hint == null ? "" : hint;
        this.stageWeights = stageWeights;
        this.stage = stage;
        this.progress = progress;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /** Back to the start of the first stage. */
    public final void reset() {
        this.stage = 0;
        this.progress = 0;
        this.total = 1;
    }

    public final void setStage(int stage) {
        this.stage = stage;
        this.progress = 0;
    }

    public final void setTotal(int total) {
        this.total = total < 1 ? 1 : total;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /** One more step done. */
    public final void step() {
        this.progress++;
    }

    public final void refresh() {
        this.screen.repaintRegion(getX(), getY(), getWidth(), getHeight());
    }

    /** Takes the screen size again after it changed. */
    public final void relayout() {
        setWidth(this.screen.getWidth());
        setHeight(this.screen.getHeight());
    }

    /** Done part of the whole, in thousandths. */
    private int permille() {
        int all = 0;
        int done = 0;
        for (int i = 0; i < this.stageWeights.length; i++) {
            all += this.stageWeights[i];
            if (i < this.stage) {
                done += this.stageWeights[i];
            }
        }
        if (all == 0) {
            return 0;
        }
        int current = this.stage < this.stageWeights.length ? this.stageWeights[this.stage] : 0;
        int part = Math.min(this.progress, this.total);
        long value = (long) done * 1000 + (long) current * 1000 * part / this.total;
        return (int) Math.min(1000, value / all);
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setFont(Theme.defaultFont);
        g.setColor(0xffffff);
        g.drawString(this.title, w >> 1, h / 4, Graphics.TOP | Graphics.HCENTER);
        int barW = w * 3 / 4;
        int barX = (w - barW) >> 1;
        int barY = h >> 1;
        int barH = 8;
        g.setColor(0x504333);
        g.drawRect(barX - 1, barY - 1, barW + 1, barH + 1);
        g.setColor(0xf77526);
        g.fillRect(barX, barY, barW * permille() / 1000, barH);
        g.setColor(0xffffff);
        g.drawString(this.text, w >> 1, barY + barH + 4, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xb3b2b0);
        g.drawString(this.hint, w >> 1, barY - Theme.fontHeight - 4, Graphics.TOP | Graphics.HCENTER);
        if (messages != null && messages.length > 0) {
            String tip = messages[(int) (System.currentTimeMillis() / 5000 % messages.length)];
            g.drawString(tip, w >> 1, h - BaseWindow.FOOTER_HEIGHT - Theme.fontHeight * 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}

/*
 * Shows one or two logo frames centred on the canvas, then waits for resources and hands the
 * canvas to an OptionsScreen. The first paint with a non-empty channel loads the frames and starts
 * run on its own thread. run swaps the frames, forces repaints and, in its finally block, replaces
 * itself with the options screen even after an error. Soft-key presses, or taps in the soft-key
 * corners, set GameFlags.enabled before that switch.
 */
package module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseWindow;
import unnamed.GameFlags;
import unnamed.ImageLoader;
import unnamed.Resources;
import unnamed.Stack;
import unnamed.Display2;

/**
 * This class displays the splash screen when you start your program.
 */
public final class SplashScreen implements Stack, Runnable {
   
    /**
     * How long each animation frame stays on screen, in milliseconds.
     */
    private int[] frameDelays;
    
    /**
     * Basic constructor.
     *
     * @param controller The MIDlet (not used).
     * @param canvas The {@link GameCanvas canvas} to draw on.
     */
    public SplashScreen(MIDlet controller, final GameCanvas canvas) {
        this.display = canvas;
        animating = false;
    }

    public final void paint(Graphics g) {
        // Draw a background colour.
        if (GameCanvas.channel.startsWith("U9YFC") && !finished) {
            g.setColor(0xF78638);
        } else {
            g.setColor(0xFFFFFF);
        }
        g.fillRect(0, 0, display.getWidth(), display.getHeight());

        try {
            if (animating) {
                if (currentFrame != null) {
                    // Centring halves the spare space, so a 100-pixel-wide frame on a 240-pixel
                    // screen is drawn at x 70.
                    g.drawImage(currentFrame, (display.getWidth() - currentFrame.getWidth()) >> 1,
                                (display.getHeight() - currentFrame.getHeight()) >> 1,
                                Graphics.LEFT | Graphics.TOP);
                }
                g.setColor(0x000000);
            } else {
                // An empty channel never starts the animation, so the screen stays on the plain
                // background. A load failure is swallowed and leaves animating false, so the next
                // paint tries again.
                if (!GameCanvas.channel.equals("")) {
                    if (GameCanvas.channel.startsWith("U9YFC")) {
                        // Screens of at least 240 by 240 get the large channel logo. Both channel
                        // variants end on logo_0.png for 1500 ms, while other channels show only
                        // that image for 2000 ms.
                        if (display.getWidth() >= 240 && display.getHeight() >= 240) {
                            frames = new Image[] { ImageLoader.loadImage("/logo_9u.png"),
                                                   ImageLoader.loadImage("/logo_0.png") };
                        } else {
                            frames = new Image[] { ImageLoader.loadImage("/logo_9u_small.png"),
                                                   ImageLoader.loadImage("/logo_0.png") };
                        }
                        frameDelays = new int[] { 1000, 1500 };
                    } else {
                        frames = new Image[] { ImageLoader.createImage("/logo_0.png") };
                        frameDelays = new int[] { 2000 };
                    }
                    currentFrame = frames[0];
                    animating = true;
                    animThread = new Thread(this);
                    animThread.start();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void keyReleased(int keyCode) {
        // -6 turns GameFlags on and -7 turns it off; a tap in the left or right soft-key corner
        // sends the same codes, and other keys are ignored.
        if (keyCode == -6) {
            GameFlags.enabled = true;
            started = false;
            return;
        }

        if (keyCode == -7) {
            GameFlags.enabled = false;
            started = false;
            return;
        }
    }

    public final void activate() {
    }

    public final void clear() {
    }

    public final void show(Display2 d) {
    }

    public final void forwardKeyPressed(int x1) {
    }

    public final void keyRepeated(int x) {
    }

    public final void run() {
        try {
            // Each frame stays up for its delay. finished is set as the last frame starts, which
            // ends the channel colour, and then Resources.loaded is polled every 50 ms.
            for (int i = 0; i < frameDelays.length; i++) {
                if (i == frameDelays.length - 1) {
                    finished = true;
                }

                // Show the next frame.
                currentFrame = frames[i];
                display.repaint();
                display.serviceRepaints();
                Thread.sleep(frameDelays[i]);
            }

            // Wait for artwork to load
            while (!Resources.loaded) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        } finally {
            // Remove anim frame and thread.
            for (int i = 0; i < frames.length; i++) {
                // The finally block runs on every exit, so even a failed animation moves on to the
                // options screen.
                frames[i] = null;
            }
            currentFrame = null;
            animThread = null;
            // Hand over to the options screen.
            OptionsScreen o = new OptionsScreen(display, true);
            display.setScreen((Stack) o);
        }
    }

    public final void tick(long now) {
    }

    public final void relayout() {
    }

    public final boolean onPointerPressed(int code, int type) {
        return false;
    }

    public final boolean onPointerReleased(int x, int y, boolean force) {
        // Taps in the bottom soft-key strip act as soft keys: within softKeyWidth of the left edge
        // as -6 and of the right edge as -7. The middle of the strip and the rest of the screen do
        // nothing, but the event is still reported as handled.
        if (y >= display.getHeight() - BaseWindow.softKeyHeight) {
            if (x < BaseWindow.softKeyWidth) {
                keyReleased(-6);
            } else if (x > display.getWidth() - BaseWindow.softKeyWidth) {
                keyReleased(-7);
            }
        }
        return true;
    }

    public final boolean onPointerDrag(int x1, int y1, int x2, int y2) {
        return false;
    }

    /**
     * The display Canvas that we draw on.
     */
    private GameCanvas display;
    /**
     * The frames of the animation.
     */    
    private Image[] frames;
    /**
     * The frame currently displayed.
     */
    private Image currentFrame;
    /**
     * Whether we are animating.
     */
    private boolean animating;
    /**
     * The thread that runs the animation.
     */
    private Thread animThread;

    /**
     * Set when the last frame starts; paint then stops using the channel colour.
     */
    private boolean finished;
    private boolean started = false;
}

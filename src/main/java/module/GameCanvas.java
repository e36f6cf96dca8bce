package module;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.Alert2;
import unnamed.BaseWindow;
import unnamed.ByteReader;
import unnamed.ChatSession;
import unnamed.Character;
import unnamed.Clock;
import unnamed.Config;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.GameFlags;
import unnamed.GameScreen;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.InfoPanel;
import unnamed.HudRenderer;
import unnamed.ImageLoader;
import unnamed.ItemHandler;
import unnamed.NetworkClient;
import unnamed.ObjectDeque;
import unnamed.Packet;
import unnamed.PacketDecoder;
import unnamed.PacketHandler;
import unnamed.QuickSlots;
import unnamed.Resources;
import unnamed.ResponseHandler;
import unnamed.SaveStorage;
import unnamed.ScreenListener;
import unnamed.Skill;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.TextRenderer;
import unnamed.Theme;
import unnamed.UiUtil;
import unnamed.HttpRequest;

public final class GameCanvas extends Canvas implements ResponseHandler, ItemHandler, GameScreen, Runnable, PlayerListener, PacketHandler
{
    public static final String appTag = Strings.appTag;
    public static String platform = "";
    public static String channel = "";
    public static boolean twhamChannel;
    /** Whether the client came through a distribution channel (a /c.dat was found) */
    public static boolean channelBuild;
    /** Game code sent with the version check */
    public static String gameCode = "RPG";
    /** When the player last entered the world */
    public static long enterGameTime;
    private static int frameDelay = 80;
    public static GameCanvas instance;
    /** The reference of {@link GameFlags}*/
    private GameFlags uiManager;

    /**MIDlet*/
    private MIDlet midlet;
    /**The current screen*/
    private Stack currentScreen;
    /**
     * The main message session.
     */
    private NetworkClient mainSession;

    /**
     * The secondary message session.
     */
    private NetworkClient secondarySession;

    /**
     * Message handler, a class for processing messages
     * that does not need to be displayed in real time
     */
    private DefaultProtocolHandler messageHandler;

    /**
     * Processor for events that need to be real-time displayed
     */
    private ScreenListener callback;

   /**Message queue*/
    private ObjectDeque messageQueue = new ObjectDeque();

    /**The width of the screen*/
    private int screenWidth = 240;

    /**The height of screen*/
    private int screenHeight = 320;
    /** The left coordinate of flash box */
    private int flashX;
    /** The top coordinate of flash box */
    private int flashY;
    /** The width of flash box */
    private int flashWidth;
    /** The height of flash box */
    private int flashHeight;
    /** The timestamp of flash refresh */
    private long lastFlashTime;
    /** whether in visible */
    private boolean flashVisible;
    /** Show a flashing box around the given area */
    public final void repaintRegion(int x, int y, int w, int h)
    {
        flashVisible = true;
        flashX = x;
        flashY = y;
        flashWidth = w;
        flashHeight = h;
        lastFlashTime = System.currentTimeMillis();
    }

    /** The url to visit */
    public String redirectUrl = null;

    /**Channel prefix, redirect URL and display host, in groups of three*/
    private String[] channelUrls =
            { "U9YFC", "http://channel-a.example/Url.Aspx?Id=193",
            "channel-a.example",
           "OUCWB", "http://channel-b.example", "channel-b.example",
            "O17SY", "http://channel-c.example/?p=ref001",
            "wap.channel-c.example" };

    /**The sync lock*/
    private Object lock = new Object();

    public static long lastCheckTime = 0L;

    /**Time when the last frame drawing is completed*/
    private long lastFrameTime;

    /**
     * The client status:
     * 0: running state
     * 1: dormancy status
     * 2: destroy status
     * 3: showing the exit notice
     */
    private byte state = 0;

    /**Whether repaints must be serviced immediately*/
    private boolean needsServiceRepaints;

    public GameCanvas(MIDlet midlet)
    {
        new Hashtable(Config.capacity);
        setFullScreenMode(true);
        instance = this;
        GameSession.instance().level = this;
        Display2.setCanvas(this);
        Clock.canvas = this;
        this.midlet = midlet;
        ByteReader.INSTANCE = new ByteReader(1, ImageLoader.INSTANCE);
        // Size is read before the first layout pass. Layout also reads getWidth and getHeight
        // directly.
        screenWidth = super.getWidth();
        screenHeight = super.getHeight();
        onResize();
    }


    public final MIDlet getMidlet()
    {
        return midlet;
    }

    /**The touch screen computes the coordinates only when it is used at the beginning, and then does not calculate it again*/
    private boolean pointerActive = false;


    public final void clearScreen()
    {
        if (currentScreen!=null)
        {
            currentScreen.clear();
        }
    }

    private static boolean keyHeld = false;

    /**
     * Key press event
     *
     * @param keyCode key code
     */
    protected final synchronized void keyPressed(int keyCode)
    {
        keyHeld = true;
        try
        {
           
            if (currentScreen!=null)
            {
                currentScreen.forwardKeyPressed(keyCode);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Whitelist fetch stage; the whitelist is only stored
     * once this has reached 2
     */
    private int whitelistRetries =0;

    /**Select the corresponding URL based on the prefix of the client*/
    private String pickRedirectUrl()
    {
        // channelUrls holds groups of three, so the loop steps by 3. The first group whose prefix
        // starts the channel wins, otherwise the default URL is used.
        int i;
        String url = "http://ql.homesite.example"; //默认URL
        for (i = 0; i < channelUrls.length; i+=3)
        {
            if (channel.startsWith(channelUrls[i]))
            {
                //获得URL
                url = channelUrls[i + 1];
                break;
            }
        }
        return url;
    }

    /**
     * The key releases events
     *
     * @param keyCode Key code
     */
    protected final synchronized void keyReleased(int keyCode)
    {
        try
        {
           
            // A release counts only after a press reached this canvas, so a stray release is
            // ignored. pointerReleased sets keyHeld before its synthetic releases so they get past
            // this check.
            if (!keyHeld)
                return;
            keyHeld = false;
            if (state == 3)
            {
                // On the exit notice, the right soft key exits without a redirect. getGameAction
                // maps the left soft key to 8, so the left key, FIRE (8) and GAME_A (9) all exit
                // through the channel URL.
                if (keyCode == -7)
                {
                    state = 2;
                }
                else
                {
                    int action;
                    if ((action = getGameAction(keyCode))  ==  8 || action == 9)
                    {
                       //get game corresponding URL
                        redirectUrl = pickRedirectUrl();
                        state = 2;
                    }
                }
            }
            // The release is still forwarded, but setBusy and redirectAndExit clear the screen, so
            // on the notice nothing usually receives it.
            if (currentScreen!=null)
            {
                currentScreen.keyReleased(keyCode);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    protected final synchronized void keyRepeated(int arg0)
    {
        try
        {
            if (currentScreen!=null)
            {
                currentScreen.keyRepeated(arg0);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drawing method
     */
    protected final void paint(Graphics graphics)
    {
        try
        {
            // Paint drives the screen tick and heartbeat while the canvas is drawn. The run loop
            // calls checkHeartbeat itself only when it does not draw, so there is one tick per
            // frame either way.
            checkHeartbeat(100L);


            UiUtil.resetGraphics(graphics);

            

            if (state == 3)
            {
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, getWidth(), getHeight());
                graphics.setColor(0xffffff);

                int i;
                String[] warnings = null;

                // Channels with a known prefix see that group's display host. All others get the
                // generic exit text.
                for (i = 0; i < channelUrls.length; i+=3)
                {
                    if (channel.startsWith(channelUrls[i]))
                    {
                        warnings = new String[]
                        { Strings.channelNotice,
                            Strings.channelSitePrefix + channelUrls[i+2] };
                        break;
                    }
                }

                if (warnings==null)
                {
                    warnings = new String[]
                    { Strings.exitNotice,
                        Strings.exitNoticeDetail };

                }
                 // Center the text vertically above the soft keys
                int y = (getHeight() - BaseWindow.softKeyHeight - warnings.length * Theme.fontHeight) / 2;
                for (i = 0; i < warnings.length; i++)
                {
                    graphics.drawString(warnings[i], getWidth() >> 1, y, Graphics.HCENTER | Graphics.BASELINE);
                    y += Theme.fontHeight + 5;
                }

                //绘制操作按键
                //down left key
                BaseWindow.drawSoftKey(graphics, 0, 0, getHeight()
                        - BaseWindow.softKeyHeight, true);
                //down right key
                BaseWindow.drawSoftKey(graphics, 13, getWidth()
                        - BaseWindow.softKeyWidth, getHeight()
                        - BaseWindow.softKeyHeight, true);

            }
            else if (currentScreen!=null)
            {
                currentScreen.paint(graphics);
            }
            if (flashVisible && lastFlashTime + 500 > System.currentTimeMillis())
            {
                // Reset the clip to the full canvas because the screen's paint may have narrowed
                // it.
                graphics.setClip(0, 0, getWidth(), getHeight());
                graphics.setColor(0xff0000);
                graphics.drawRect(flashX, flashY, flashWidth, flashHeight);
                graphics.setColor(0xf78508);
                graphics.drawRect(flashX + 1, flashY + 1, flashWidth - 2,
                        flashHeight - 2);
                // This clears the flag after the first draw, so each repaintRegion call shows the
                // box on one frame at most, and only within 500 ms of the call.
                flashVisible = !flashVisible;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Clock.logError(e,
                           "GameControl paint");
        }
    }

    /**
     * Detect heartbeat timer
     */
    private void checkHeartbeat(long timeElapsed)
    {
        
        // Refresh the timer of the current interface
        if (currentScreen!=null)
            currentScreen.tick(100L);

        long now;
        // lastCheckTime starts at 0, so the first check sends a heartbeat right away. After that,
        // one goes out at most every 5000 ms, through whichever session is open.
        if ((now = System.currentTimeMillis()) - lastCheckTime > 5000)
        {
            // Map id of the current player
            short mapId = 0;
            ChatSession ch;
            if ((ch=GameSession.instance().getPlayer()) != null)
            {
                mapId = (short) ch.getMapId();
            }
            // Heartbeat interval (5 s)
            lastCheckTime = now;
            // Prefer the main session, else the secondary one
            if (instance.mainSession != null)
            {
                instance.popView(PacketDecoder.buildLongShortPacket(Clock.getTime(), mapId),
                              true);
            }
            else if (instance.secondarySession != null)
            {
                instance.pushView(PacketDecoder.buildLongShortPacket(Clock.getTime(), mapId),
                                       true);
            }
        }
    }

    /**
     * Set a new current interface
     */
    public final void setScreen(Stack immediateSwitch)
    {
        // null is ignored. The new screen is activated and the width cache cleared before it
        // becomes current, so its first paint measures text afresh.
        if (immediateSwitch!=null)
        {
            immediateSwitch.activate();
            TextRenderer.clearWidthCache();
            this.currentScreen = immediateSwitch;
        }
    }

    /**
     * Get the current interface
     */
    public final Stack getCurrentScreen()
    {
        return currentScreen;
    }


    /**
     * Set to wait or disable status
     */
    public final void setBusy(boolean status)
    {
        // true shows the exit notice (state 3), and false ends the run loop (state 2). In both
        // cases the sessions and the screen are dropped, so paint shows only the notice.
        state = (byte) (status
                            ? 3
                            : 2);
        // close both sessions
        flush();
        refresh();
        currentScreen = null;
    }

    /**
     * 페이지 마감
     */
    public final void redirectAndExit()
    {
        // close both sessions
        flush();
        refresh();
        currentScreen = null;
        // State 2 ends the run loop, which then launches this URL.
        redirectUrl = pickRedirectUrl();
        state = 2;
    }

    /**
     * Start the heartbeat afresh for a new login: the next check sends one at once
     */
    public final void resetSession()
    {
        lastCheckTime = 0L;
    }

    /**
     * Open the help pages over the current screen
     */
    public final void openHelp()
    {
        if (currentScreen != null)
        {
            currentScreen.show(new InfoPanel(false, Strings.gameHelp));
        }
    }

    /**
     * Show a window over the current screen, drawing it at once if asked
     */
    public final void showScreen(Display2 window, boolean immediately)
    {
        if (currentScreen != null)
        {
            currentScreen.show(window);
            if (immediately)
            {
                repaint();
            }
        }
    }

    /**
     * Get the main session
     */
    public final NetworkClient getMainSession()
    {
        return mainSession;
    }

    /**
     * Get the secondary session
     */
    public final NetworkClient getSettings()
    {
        return secondarySession;
    }

    /**
     * Send a packet through the secondary session
     */
    public final void pushView(Packet paramStreamWriter, boolean immediately)
    {
        if (secondarySession != null)
            secondarySession.send(paramStreamWriter, immediately);
    }

    /**
     * Send a packet through the main session
     */
    public final void popView(Packet paramStreamWriter, boolean immediately)
    {
        if (mainSession != null)
            mainSession.send(paramStreamWriter, immediately);
    }

    /**
     * Log out and close the main session
     */
    public final void flush()
    {
        synchronized (lock)
        {
            if (mainSession != null)
            {
                // Detach the callback first so the closing session delivers no more packets here.
                // The logout packet is then queued without forcing it out.
                mainSession.clearCallback(null);
                Packet paramStreamWriter = PacketDecoder.buildFourStringPacketB(
                        PatchDownloader.clientIdText, CharacterCreateScreen.accountName,
                        CharacterCreateScreen.accountId, CharacterCreateScreen.roleCode);
                mainSession.send(paramStreamWriter, false);
                try
                {
                    // Holds the lock for 500 ms so the logout can go out before stop. Callers
                    // closing both sessions wait up to one second.
                    Thread.sleep(500L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                // Drop the reference only after stop so the session is never left running
                // unreferenced.
                mainSession.stop(true);
                mainSession = null;
            }
        }
    }

    /**
     * Log out and close the secondary session
     */
    public final void refresh()
    {
        synchronized (lock)
        {
            if (secondarySession != null)
            {
                secondarySession.clearCallback(null);
                // Log out
                Packet paramStreamWriter = PacketDecoder.buildFourStringPacketB(
                        PatchDownloader.clientIdText, CharacterCreateScreen.accountName,
                        CharacterCreateScreen.accountId, CharacterCreateScreen.roleCode);
                secondarySession.send(paramStreamWriter, false);
                // Give the logout packet 500 ms to go out
                try
                {
                    Thread.sleep(500L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // Stop the session
                secondarySession.stop(true);
                secondarySession = null;
            }
        }
    }

    /**
     * Open a new main session
     */
    public final void showAlert(String text, byte soundType, byte msgVersion)
    {
        // cancel the main session
        flush();
        // cancel the secondary session
        refresh();
        // Clearing the queue keeps packets from the closed sessions out of the handler that serves
        // the new one.
        synchronized (messageQueue)
        {
            // empty the command of the message queue
            messageQueue.clear();
        }
        mainSession = new NetworkClient(soundType, text, msgVersion,
                                          this);
        // start the session
        mainSession.start();
    }

    /**
     * Open a new secondary session
     */
    public final void openSecondarySession(String paramString, byte paramByte1, byte paramByte2)
    {
        // Close both sessions
        flush();
        refresh();
        synchronized (messageQueue)
        {
            // empty the command of the message queue
            messageQueue.clear();
        }
        secondarySession = new NetworkClient(paramByte1, paramString, paramByte2, this);
        // start the session
        secondarySession.start();
    }

   /**
    * Set event listening processor
    */
    public final void setHandler(ScreenListener callback)
    {
        this.callback = callback;
    }

    /**
     * Set message processor
     */
    public final void setScreen(DefaultProtocolHandler handler)
    {
        messageHandler = handler;
    }

    /**
     * Get the Display of the MIDlet
     */
    public final Display getDisplay()
    {
        return Display.getDisplay(midlet);
    }

    /**
     * Map a key code to a game action; the left soft key counts as FIRE
     */
    public final int getGameAction(int para)
    {
        // -6 is the left soft key, reported as FIRE (8). Key codes the platform rejects give 0,
        // which matches no action.
        if (para == -6)
        {
            return 8;
        }
        else
        {
            try
            {
                return super.getGameAction(para);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * The command processed by the process being obtained from the dialog
     */
    public final void updateItems(Packet[] cmds, boolean reset)
    {
        // The packets are not used; only the reset flag reaches the listener.
        if (callback!=null)
        {
            callback.setActive(reset);
        }
    }

    /**
     * select command from the response session
     */
    public final void selectItemFrom(NetworkClient client, Packet cmd)
    {
       
        // Without a listener every packet is dropped here, including 3865, which otherwise becomes
        // a type 3 message.
        if (callback!=null)
        {
            switch (cmd.type)
            {
                case 3865:
                    showMessage(3, Strings.code3865Message);
                    break;
                default:
                    callback.onSelect(cmd);
                    break;
            }
        }
    }


    /**
     * For the commands of the main session
     */
    public final void selectItem(Packet cmd)
    {
        switch (cmd.type)
        {
            case 16:
            case 3876:
            // These codes are dispatched at once on the session's thread, not the main loop.
            // Everything else waits in the queue and is handled up to five per frame.
            case 0xFFFF01:
            case 0xFFFF02:
            case 0x80000F23:
                try
                {
                    // handle these commands immediately
                    if (messageHandler!=null)
                    {
                        PacketDecoder.dispatch(cmd, messageHandler);
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    Clock.logError(e, "GameControl tick handleMessage:0x"
                                   + cmd);
                }
                break;
            default:
                // queue the command for the main loop
                synchronized (messageQueue)
                {
                    messageQueue.addLast(cmd);
                }
                break;
        }
    }

    
    /**
     * Forward a message type to the listener; the text is not used
     */
    public final void showMessage(int type, String msg)
    {
        if (callback!=null)
        {
            callback.setLevel(type);
        }

    }

    /**
     * Content to be executed in dialog thread 0
     */
    public final void run()
    {
        // Verify whether the interface listens
        if ((state == 0 || state == 3)
                && isShown())
        {
            // Drawing
            repaint();
            // Some devices need an immediate repaint
            if (needsServiceRepaints)
            {
                serviceRepaints();
            }
        }
        // 识别手机型号
        platform = System.getProperty("microedition.platform");
        // A missing /c.dat becomes the literal "null", so the startsWith lookups on channel never
        // see null.
        if ((channel = ByteReader.readResource(this,
                                                       "/c.dat")) == null)
        {
            channel = "null";
        }
        System.out.println("channel= "+channel);
        twhamChannel = channel.indexOf("TWHAM") >= 0;
        channelBuild = !channel.equals("null");
        if (platform == null)
        {
            platform = "null";
        }
        // The cache capacity is fixed here, after the constructor has already used Config.capacity
        // once.
        boolean isN73 = platform.indexOf("NokiaN73") >= 0;
        if (!isN73)
        {
            Config.capacity = 10;
        }
        else
        {
            // The Nokia N73 gets a larger cache
            Config.capacity = 500;
           
        }
        // Some systems need immediate drawing refresh
        needsServiceRepaints = platform.indexOf("N72") >= 0
                                   || platform.indexOf("N70") >= 0;
        platform.indexOf("E63");

        if (channel == null)
            channel = "homesite";
        CharacterCreateScreen.loadSettings();
        CharacterCreateScreen.applySettings();
        PatchDownloader.loadRecords(midlet);
        Resources.init();

        // The initialization frame frequency is 100 ms, that is, 10 times of processing data per second
        lastFrameTime = System.currentTimeMillis();

        long now;
        // The loop runs in states 0, 1 and 3 and stops only at 2. While hidden (state 1), it still
        // dispatches packets and sends heartbeats.
        while (state != 2)
        {

            //The frequency of control frames is about 100 ms
            now = 100 - (System.currentTimeMillis() - lastFrameTime);
            try
            {
                if (now > 0)
                    Thread.sleep(now);
            }
            catch (InterruptedException e2)
            {
            }

            now = System.currentTimeMillis();
            lastFrameTime = now;
            // The game clock is local time shifted by the session's offset, refreshed once per
            // frame.
            Clock.setTime(now + NetworkClient.getTimeOffset());

            // Processing information
            try
            
            {
                Packet packet;
                // A cap of five packets per frame keeps a burst from stalling drawing. The rest
                // stay queued for the following frames.
                for (int ii = 0; ii < 5; ii++)
                {
                    // The emptiness check is outside the lock, and the main loop is the only place
                    // that removes packets, so it can only miss packets added just now. The null
                    // check covers an empty remove.
                    if (messageQueue.isEmpty())
                        break;

                    // Remove (processed) when processing information
                    synchronized (messageQueue)
                    {
                        packet = (Packet) messageQueue.removeFirst();
                    }
                    // Dispatch runs outside the queue lock so session threads can keep adding
                    // while a packet is handled.
                    if (messageHandler!=null && packet != null)
                    {
                        try
                        {
                            // handle information
                            PacketDecoder.dispatch(packet, messageHandler);
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                Clock.logError(e, "The main thread error");
            }
            // Judging whether there is a drawing
            if ((state == 0 || state == 3)
                    && isShown())
            {
                // Drawing
                repaint();
                // Some devices need an immediate repaint
                if (needsServiceRepaints)
                {
                    serviceRepaints();
                }

                // Wrap the tick counter
                if (++Clock.tickCount > 2340)
                {
                    Clock.tickCount = 0;
                }
            }
            else
            {
                checkHeartbeat(100);
            }
        }
        ImageLoader.INSTANCE.release();
        if (mainSession != null)
        {
            mainSession.stop(false);
        }
        // stop the secondary session
        if (secondarySession != null)
        {
            secondarySession.stop(false);
        }
        // With a redirect URL, UrlLauncher runs on its own thread. Otherwise the MIDlet is
        // destroyed here.
        if (redirectUrl != null)
        {
            // redirection
            new Thread(new UrlLauncher(this)).start();
        }
        else
        {
            midlet.notifyDestroyed();
        }
    }

    /**
     * Pause when this canvas is hidden.
     */
    protected final void hideNotify()
    {
        // Only a running client goes dormant, so the exit notice (state 3) and the destroy state
        // survive hiding.
        if (state == 0)
        {
            state = 1;
        }
    }

    /**
     * Resume when this canvas is shown; exit if already destroyed.
     */
    protected final void showNotify()
    {
        if (state == 1)
        {
            state = 0;
        }
        // A client that reached state 2 while hidden is destroyed as soon as it is shown again.
        if (state == 2)
        {
            midlet.notifyDestroyed();
        }
    }

    private int pressX, pressY;
    private int lastX, lastY;
    /**
     * The screen touch event
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    protected final synchronized void pointerPressed(int x, int y)
    {
        // Layout is recomputed once, on the first touch, so touch-only sizing is applied when
        // touch is first used.
        if (!pointerActive)
        {
            pointerActive = true;
            computeLayout();
        }
        try
        {
           
            pressX = lastX = x;
            pressY = lastY = y;

            if (currentScreen!=null)
            {
                currentScreen.onPointerPressed(x, y);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    protected final synchronized void pointerReleased(int x, int y)
    {
        try
        
        {
            if (state == 3)
            {
                // Touches on the soft key bar act as soft keys
                if (y >= getHeight() - BaseWindow.softKeyHeight)
                {
                    if (x < BaseWindow.softKeyWidth)
                    {
                        // Press the left key
                        keyHeld = true;
                        keyReleased(-6);
                    }
                    else if (x > getWidth() - BaseWindow.softKeyWidth)
                    {
                        keyHeld = true;
                        keyReleased(-7);
                    }
                }
            }


            // The Manhattan distance from press to release marks a drag at 20 or more. For
            // example, pressing at (10,10) and releasing at (22,19) gives 12 + 9 = 21.
            int offset = Math.abs(pressX - x) + Math.abs(pressY - y);

            if (currentScreen!=null)
            {
                currentScreen.onPointerReleased(x, y, offset >= 20);
            }


        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    protected final synchronized void pointerDragged(int x, int y)
    {
        try
        {
            // The deltas are measured from the previous drag event, not from the press point.
            int dx = x - lastX, dy = y - lastY;
            lastX = x;
            lastY = y;

            if (currentScreen!=null)
            {
                currentScreen.onPointerDrag(x, y, dx, dy);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calculate layout size
     */
    private void computeLayout()
    {
        // Bars take three font lines on screens taller than 320, else two, plus 5. A font height
        // of 16 gives 53 or 37.
        GameState.menuBarHeight
                = GameState.bottomBarHeight = (Theme.fontHeight * (screenHeight > 320
                ? 3
                : 2) + 5);

        // Set the size of the map
        HudRenderer.mapSize = getWidth() >= 360
                                ? 60
                                : 46;
        // Screens matching neither branch leave cellSize, slotCount, columns and mode as they
        // were.
        if (screenWidth >= 480)
        {
            // Key button size from the screen height
            int i = screenHeight / 6;
            // Clamp the size to 34..80
            if (i < 34)
            {
                i = 34;
            }
            else if (i > 80)
            {
                i = 80;
            }
            HudRenderer.cellSize = i;
            // Two columns of key buttons
            HudRenderer.columns = 2;
            // Number of key buttons, at most 8
            HudRenderer.slotCount = ((screenHeight / HudRenderer.cellSize) * HudRenderer.columns) - 4;
            HudRenderer.mode = 1;
            if (HudRenderer.slotCount > 8)
            {
                HudRenderer.slotCount = 8;
            }
        }
        else if (screenWidth >= 320 && screenHeight >= 480)
        {
            // Key button size from the screen height
            int i = screenHeight / 12;
            // Adjust the size
            if (i < 34)
            {
                i = 34;
            }
            // One column of key buttons
            HudRenderer.cellSize = i;
            HudRenderer.columns = 1;
            HudRenderer.slotCount = ((screenHeight / HudRenderer.cellSize) * HudRenderer.columns) - 4;
            HudRenderer.mode = 1;

        }
        // Large portrait screens use the keypad layout
        if ((screenWidth < screenHeight) && screenHeight >= 480)
        {
            HudRenderer.setLayout(screenWidth, screenHeight);
            HudRenderer.mode = 2;
            HudRenderer.columns = 0;
        }

        // calculate the height of the game
        if (1 == HudRenderer.mode)
        {
            GameState.viewportHeight = getHeight() - GameState.bottomBarHeight;
        }
        else
        {
            GameState.viewportHeight = getHeight() - (25
                    + GameState.bottomBarHeight);

            if (HudRenderer.mode == 2 && HudRenderer.compactKeypad)
            {
                GameState.viewportHeight -= 4 * HudRenderer.keyHeight + 12;
            }
        }

        // recalculate the starting position of the map
        HudRenderer.mapX = (getWidth() - HudRenderer.mapSize - 2
                - (HudRenderer.columns * HudRenderer.cellSize));
        HudRenderer.barLength = (HudRenderer.mapX / 2) - 51;
    }

    /**
     * Handle a size change
     */
    private void onResize()
    {
        computeLayout();
        if ( currentScreen!=null)
        {
            currentScreen.relayout();
        }
    }

    protected final void sizeChanged(int width, int height)
    {
        // Only relayout when the size really changes
        if (screenWidth != width | screenHeight != height)
        {
            screenWidth = width;
            screenHeight = height;
            // Recalculate the layout
            onResize();
        }

    }

    public final void pause()
    {
    }

    public final void playerUpdate(Player player, String event, Object eventData)
    {
    }

    public final void onSessionClosed(ChatSession chat)
    {
        // Nothing is sent when the session has no record.
        if (chat.getCurrentMove() != null)
        {
            pushView(PacketDecoder.buildRecordMessage(chat.getCurrentMove()), false);
        }
    }

    public final void onSessionOpened(ChatSession chat)
    {
        // Coordinates are cast to short, so values outside -32768..32767 wrap.
        pushView(PacketDecoder.buildByteLongShortMessage(
                                (byte) 2, (byte) 0, chat.getUid(),
                                (short) chat.getX(), (short) chat.getY()), false);
    }

    public final void onLevelChanged(int levelCode)
    {
        pushView(PacketDecoder.buildIndexMessage(levelCode), false);
        if (currentScreen!=null)
        {
            Alert2 msg = new Alert2(Strings.levelChangedNotice);
            msg.setTimeout(3000);
            currentScreen.show(msg);
        }
    }


    public final void onPlayerUpdate(ChatSession chat, long flags, short key,
                                     short direction, short action,
                                     short[] bytes)
    {
        pushView(PacketDecoder.buildComplexMessage(Clock.getTime(), key,
                flags, (short) chat.getX(), (short) chat.getY(),
                direction, action, bytes),
                       false);
    }

    public final void onMove(Skill data, int tx, int ty)
    {
        pushView(PacketDecoder.buildThreeShortMessage((short) tx, (short) ty,
                (short) data.getId()), false);
    }

   public final void onSkillUsed(Skill skill, Character character)
    {
        pushView(PacketDecoder.buildShortByteLongMessage(
                                (short) character.getX(),
                                (short) character.getY(), character.getKind(), character.getUid(), (short) skill.getId()),false);
    }

    /**Synchronize the grid*/
    public final void onItemChanged(byte bagId, short itemType, byte itemIndex)
    {
        pushView(PacketDecoder.buildPacket246(bagId, itemType, itemIndex), false);
    }

    /**Synchronize the time*/
    public final void onTimeUpdate(long newTime)
    {
        pushView(PacketDecoder.buildPacket222(newTime), false);
    }

    /**Notify the server to update data*/
    public final void onListUpdated(int type, long[] ids)
    {
        pushView(PacketDecoder.buildPacket3854(type, ids), false);
    }

    /**Update quick keyboard data*/
    public final void onSessionRefresh(ChatSession chat)
    {
        QuickSlots.sendSlotUpdates(chat, QuickSlots.INSTANCE.getPrimarySlots());
    }

    /**错误代码*/
    public final void onErrorCode(int type)
    {
        pushView(PacketDecoder.encodeIntValue(type), false);
    }

    /**
     * Task entry method:
     * Use the thread to get the whitelist
     */
    public final void fetchWhitelist()
    {
        // The fetch starts only when a server token exists and no fetch has started yet.
        if (PatchDownloader.serverNotice == null && PatchDownloader.serverToken.length() > 0)
        {

            // Mark as started so that it only runs once
            PatchDownloader.serverNotice = "";
            // 获取白名单
            whitelistRetries = 0;
            new StringBuffer().append("[Get whitelist]:").append
                    (PatchDownloader.serverToken).append("Set Timeout:").append(15000).toString();
            HttpRequest whitelistFetcher =
                    new HttpRequest(0,
                                               PatchDownloader.serverToken, this, 15000);
            new Thread(whitelistFetcher).start();

        }
    }

    public final void handleResponse(int callbackIndex, byte[] data, String errorMsg, String filter)
    {
       // Only callback index 0, the whitelist fetch, is handled.
       if (callbackIndex == 0)
       {
           if (errorMsg == null && data != null)
           {
               // Successfully obtained whitelist
               StringBuffer whitelist = new StringBuffer(filter);
               whitelist.append("\n");
               whitelist.append(new String(data));
               new StringBuffer().append("\u3010Successfully obtained whitelist").append(whitelist).toString();
               // Only the response that arrives once the stage is 2 is stored. The saved notice is
               // the filter, a newline, then the data, while record 4 gets the raw data alone.
               if (whitelistRetries >= 2)
               {
                   PatchDownloader.serverNotice = whitelist.toString();
                   // Send it over the main session, or else the secondary one
                   NetworkClient session = this.mainSession;
                   // Uses the main session if one is open, else the secondary one. With neither
                   // open, the notice is stored but not sent.
                   if (session == null)
                   {
                       session = secondarySession;
                   }
                   if (session != null)
                   {
                       session.send(PacketDecoder.buildFourStringPacket(
                                           PatchDownloader.clientIdText,
                                           CharacterCreateScreen.accountName,
                                           CharacterCreateScreen.accountId,
                                           PatchDownloader.serverNotice), false);
                   }
                   try
                   {
                       // A failure to save is only printed, and the notice above stays set.
                       SaveStorage.saveRecord(4, data);
                   }
                   catch (RecordStoreException e)
                   {
                       e.printStackTrace();
                   }
               }
           }
           else
           {//Failed to get the whitelist.
               new StringBuffer().append("[Fail] Get whitelist").append(errorMsg != null
                       ? errorMsg
                       : "").toString();
           }
           // The first response of any kind starts one more fetch and moves the stage to 2, so at
           // most two fetches run, and only a successful second response is kept.
           if (whitelistRetries < 2)
           {
               HttpRequest whitelistFetcher
                       = new HttpRequest(0,
                                                  PatchDownloader.serverToken,
                                                  this, 15000);
               new Thread(whitelistFetcher).start();
               whitelistRetries = 2;
           }
       }
    }

    public final void resume()
    {
        Clock.tick();
    }

    public final void onStatsChanged(short id, short hp, short mp)
    {
        pushView(PacketDecoder.buildThreeShortRequest(hp, mp, id), false);
    }

    /**Send events*/
    public final void onEvent(short id, short first, short second,
                                byte kind, long value)
    {
        pushView(PacketDecoder.buildMixedRequest(first, second, kind, value, id),
                                  false);
    }

	/**
	 * Static access to the MIDlet of a given canvas.
	 */
	static MIDlet getMidletOf(GameCanvas canvas)
    {
        return canvas.midlet;
    }
}

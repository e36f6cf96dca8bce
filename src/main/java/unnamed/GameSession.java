/*
 * Holds the one shared client session: the player, scene and camera references, three actor lists
 * sorted by kind, client settings and many public flags, two message queues and the state for
 * following a target. Other code reaches it through instance() and reads or writes most fields
 * directly. Text reaches the HUD in two ways: plain lines queued in messages are passed on by
 * endFrame, and addMessage keeps up to three floating messages whose lifetimes endFrame counts
 * down. updateTarget works only when it is called over and over, since it sends move orders on a
 * timer. A follow starts with setTargetId and ends with abortTarget, which queues its reason for
 * the next endFrame.
 */
package unnamed;

import java.util.Hashtable;

public final class GameSession {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, which
     * instance() returns.
     */
    private static GameSession instance = new GameSession();
    public PacketHandler level;
    private MapScene scene;
    private ChatSession player;
    private ChannelData camera;
    /**
     * Actors kept by kind: addEntity looks for Attributes in monsters, NpcTemplate in items and
     * EffectEntity in projectiles, and clearAll empties all three.
     */
    private ActorList monsters = new ActorList();
    private ActorList items = new ActorList();
    private ActorList projectiles = new ActorList();
    private AutoBattle hud;
    private TargetSelector inputState;
    public final Registry timers = new Registry();
    private ChannelRegistry menu;
    public ItemInfo2[] sprites;
    public MenuItemData[] levels;
    /** Achievement series (PlayerInfoWindow tab 5). */
    public ItemGroup[] tiles;
    private int speedLevel;
    private int cursorIndex;

    public final int getSpeedLevel() { return speedLevel; }
    public final void setSpeedLevel(int speed) { speedLevel = speed; }
    public final int getScrollOffset() { return scrollOffset; }
    public final void setScrollOffset(int offset) { scrollOffset = offset; }
    public final int getCursorIndex() { return cursorIndex; }
    public final void setCursorIndex(int index) { cursorIndex = index; }
    public final int getLives() { return lives; }
    public final void setLives(int value) { lives = value; }

    private int scrollOffset;
    private int lives;
    public Hashtable cache = new Hashtable(Config.tableCapacity);
    public boolean paused = false;
    /**
     * Id of the actor being followed; -1 means none, and updateTarget does nothing while it is
     * negative.
     */
    private long targetId = -1L;
    /**
     * Time of the last move order toward the target, compared in updateTarget against a wait of 1
     * s or 20 s.
     */
    private long lastMoveTime = Clock.now();
    public boolean waiting = false;
    /**
     * Text lines waiting for the HUD log; endFrame empties it each frame, and abortTarget puts its
     * reason here.
     */
    public ObjectDeque messages = new ObjectDeque();
    /**
     * Floating MoveTrack messages, newest first; addMessage caps the count and endFrame ages them.
     */
    public ObjectDeque pendingMessages = new ObjectDeque();
    /**
     * Both flags are private and set only by freeze and unfreeze, so they always hold the same
     * value.
     */
    private boolean frozen;
    private boolean busy;

    public final void freeze() { frozen = true; busy = true; }
    public final void unfreeze() { frozen = false; busy = false; }
    public final boolean isFrozen() { return frozen; }
    public final boolean isBusy() { return busy; }

    public boolean visible = true;
    public boolean enabled = true;
    public boolean active = true;

    /** Client settings (SettingWindow; saved in RMS record 1 by CharacterCreateScreen.saveSettings) */
    public boolean fullscreen, vibration, showPaperShadows, showPlayerBlood, showNpcName, systemPrompts,
            showMonsterName, teamTips, tradeTips, clickMove, gangTips, learnTips, showTeammateName,
            skillEffects, showFiguresBlood, showFriendlyPlayerName, showHostilePlayerName, showTeamPanel,
            showTitle, landscapeMode, mapAnimation;
    public int smallMapEffect, chatSubtitles, viewOption, fontSize;
    /** Traffic level 1..4, sent to the server with the screen size */
    public int networkTraffic = 1;
    /** Map size and slots given by PLAYER_ENTER_RES */
    public int mapWidth, mapHeight;
    public short[] slots;
    public boolean dirty = false;
    public boolean paintPending = false;
    public boolean loading = false;
    public boolean soundOn = true;
    public boolean debug = false;
    public boolean autoTarget = true;
    public boolean running = true;
    public boolean musicOn = true;
    public boolean showHud = true;
    public boolean gameOver = false;
    public boolean pickupEnabled = true;
    public boolean animating = true;
    public int difficulty = 1;
    public boolean hasFocus = true;
    public int zoom = 2;
    public boolean ready = false;
    public boolean smoothScroll = true;
    public boolean touchEnabled = true;
    public boolean keyEnabled = true;
    public boolean vibrate = true;
    public boolean canSave = true;
    public int score;
    public int stage = 1;
    public int multiplier = 1;
    public int turnCount = 0;
    public int moveCount = 0;
    public short[] gridData;
    /** Colour monster names by level difference. */
    public boolean showLevelColors = true;
    /** Screen shake asked for by a hit. */
    public boolean shakeRequested;
    /** Current map id and data (PlayingModule map load). */
    public int mapId;
    public short[] mapData;
    /** Stored world/game maps whose size word is smaller are fetched again. */
    public int minWorldSize = 1;
    public int minMapSize = 1;
    /** Tile table handed to every MapScene. */
    public short[] tileTable = new short[0];
    public NameTable nameTable;

    /**
     * Fields not set here keep Java's default of false, so fullscreen, vibration, landscapeMode
     * and the other unlisted flags start off.
     */
    private GameSession() {
        // Settings before any are saved: names, bars and tips shown, touch moves, effects on.
        showPaperShadows = showPlayerBlood = showNpcName = systemPrompts = showMonsterName = true;
        teamTips = tradeTips = clickMove = gangTips = learnTips = showTeammateName = skillEffects = true;
        showFiguresBlood = showFriendlyPlayerName = showHostilePlayerName = showTeamPanel = showTitle = true;
        mapAnimation = true;
    }

    public final ChannelRegistry getMenu() { return menu; }
    public final void setMenu(ChannelRegistry m) { menu = m; }
    public static GameSession instance() { return instance; }

    public final void setScene(MapScene s) { scene = s; }
    public final MapScene getScene() { return scene; }

    public final ActorList getMonsters() { return monsters; }
    public final ActorList getItems() { return items; }
    public final ActorList getProjectiles() { return projectiles; }

    /**
     * Returns the contains result of the list that matches the unit's type. Checks run in order,
     * so a unit of several types is only looked up in the first matching list; a unit of none of
     * the three types gives false.
     */
    public final boolean addEntity(MapActor unit) {
        if (unit instanceof Attributes) return monsters.contains(unit);
        if (unit instanceof NpcTemplate) return items.contains(unit);
        if (unit instanceof EffectEntity) return projectiles.contains(unit);
        return false;
    }

    public final ChatSession getPlayer() { return player; }
    public final void setPlayer(ChatSession p) { player = p; }
    public final ChannelData getCamera() { return camera; }
    public final void setCamera(ChannelData cam) { camera = cam; }

    public final void clearAll() {
        monsters.clear();
        items.clear();
        projectiles.clear();
    }

    public final AutoBattle getHud() { return hud; }
    public final void setHud(AutoBattle h) { hud = h; }

    public final TargetSelector getInputState() { return inputState; }
    public final void setInputState(TargetSelector s) { inputState = s; }

    public final void addMessage(String text) {
        MoveTrack msg = new MoveTrack(text, 0);
        // Lifetime is counted in endFrame calls, so the message lasts 100 frames.
        msg.lifetime = 100;
        // Trimming before adding keeps three at most: with three queued, the oldest, at the end,
        // goes and the new one goes in front.
        if (pendingMessages.size() > 2) pendingMessages.removeLast();
        pendingMessages.addFirst(msg);
    }

    /** A system line for the HUD log. */
    public final void addSystemMessage(String text) {
        GameState.addMessage(text);
    }

    public final void showNotice(String text) {
        GameState.show(text);
    }

    /** Player input changed the session. */
    public final void postEvent(String event) {
        dirty = true;
    }

    public final boolean isDirty() { return dirty; }

    /** Takes the change in: the next frame paints it. */
    public final void refresh() {
        dirty = false;
        paintPending = true;
    }

    /** End of a game frame: queued lines go to the HUD log, floating messages age. */
    public final void endFrame() {
        // Lines go out oldest first, since they are added at the end and taken from the front.
        while (messages.size() > 0) {
            GameState.addMessage((String) messages.removeFirst());
        }
        // Newest first, all with the same lifetime, so the expired ones are at the end.
        for (int i = 0; i < pendingMessages.size(); i++) {
            ((MoveTrack) pendingMessages.peekAt(i)).lifetime--;
        }
        while (pendingMessages.size() > 0 && ((MoveTrack) pendingMessages.peekAt(pendingMessages.size() - 1)).lifetime <= 0) {
            pendingMessages.removeLast();
        }
    }

    /** Drops the queued messages. */
    public final void flush() {
        messages.clear();
        pendingMessages.clear();
    }

    public final void updateTarget() {
        if (targetId < 0L || monsters == null || player == null) return;
        // The monsters list is searched by uid and the entry found is used as a ChatSession.
        ChatSession target = (ChatSession) monsters.findByUid(targetId);
        boolean inParty = false;
        boolean exists = target != null;
        if (target == null) {
            // Not among the nearby players: look the target up in the party
            if (player.getTeam() != null && player.getTeam().contains(targetId)) {
                inParty = true;
                ChatSession[] members = player.getTeam().getEntries();
                for (int i = 0; i < members.length; i++) {
                    if (members[i].getUid() == targetId) { target = members[i]; break; }
                }
            }
        } else {
            // A target seen nearby lifts a pause; one found only through the party leaves the
            // pause as it is.
            paused = false;
        }

        // Following oneself, or following while dead, ends the follow.
        if (target == player || player.isDead()) {
            abortTarget(Strings.targetLost);
            return;
        }
        if (target == null) {
            // If the party lists the id but no member entry matched, the target is kept for a
            // later call; an unknown target is dropped.
            if (!inParty) {
                abortTarget(Strings.targetLost);
            }
            return;
        }
        if (paused) return;

        // A target seen nearby gets a new move order every second at most; one known only through
        // the party, every 20 seconds.
        long waitMs = exists ? 1000L : 20000L;
        // Reads the scene of the shared instance, so a scene must be set there before any target
        // is followed.
        boolean sameScene = GameSession.instance.scene.getMapName().equals(target.getMapName());
        if (sameScene) {
            int dist = AutoBattle.distance(target.getX(), target.getY(), player.getX(), player.getY());
            // On the same map, a distance under 10 counts as arrived and no order is sent.
            if (dist < 10) return;
        } else if (player.getPath() != null) {
            // On another map an existing path is left to run its course.
            return;
        }
        // With no path, moving the time back by 10 s plus the wait makes the check below pass at
        // once: lastMoveTime + waitMs comes to now - 10000.
        if (player.getPath() == null) lastMoveTime = Clock.now() - 10000L - waitMs;
        if (lastMoveTime + waitMs < Clock.now()) {
            player.moveTo(target.getX(), target.getY(), target.getMapName());
            lastMoveTime = Clock.now();
            // If moveTo still leaves no path, the follow is ended.
            if (player.getPath() == null) abortTarget(Strings.targetLost);
        }
    }

    public final void abortTarget(String reason) {
        waiting = false;
        // The reason is queued and the player stopped only for a positive id with a player set;
        // the id and the timer are reset in every case.
        if (targetId > 0L && player != null) {
            if (reason != null) messages.addLast(reason);
            player.stopMoving(true);
        }
        targetId = -1L;
        lastMoveTime = 0L;
    }

    /**
     * Clearing the timer and the pause lets the next updateTarget act on the new id at once.
     */
    public final void setTargetId(long id) {
        targetId = id;
        lastMoveTime = 0L;
        paused = false;
    }
}

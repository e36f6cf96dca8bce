/*
 * Runs the in-game screen: it answers server protocol callbacks, routes key and pointer input,
 * paints the map, HUD and window stack, and moves the world forward once per tick. Entering a map
 * goes from the constructor to activate, then to map bytes taken from SaveStorage or collected
 * from server chunks (onGetGamedataRes allocates buffer, onGameDataReq fills it), then a loading
 * thread, then image batches counted in onImageServerReq, and finally onEnterGameRes, which sets
 * active so input and ticks reach the world. Every window hangs off activeWindow as one chain:
 * pushPanel, replacePanel and swapNamedPanel change it, and findDialog searches it by name.
 * Package helper classes reach the module's fields through the static accessors at the end, and
 * most other state lives in singletons such as GameSession, QuickSlots, ByteReader and
 * ImageLoader.
 */
package module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.ActionButton;
import unnamed.AutoBattle;
import unnamed.ChannelRegistry;
import unnamed.ChatSession;
import unnamed.ChoiceGroup2;
import unnamed.Display2;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.IndexMap;
import unnamed.ImageLoader;
import unnamed.NetworkClient;
import unnamed.PacketDecoder;
import unnamed.QuickSlots;
import unnamed.Resources;
import unnamed.SaveStorage;
import unnamed.TargetFinder;
import unnamed.TargetSelector;
import unnamed.TextInput;
import unnamed.TextRenderer;
import unnamed.Theme;
import unnamed.Tooltip;
import unnamed.ActionTimer;
import unnamed.AnimationFrame;
import unnamed.ByteReader;
import unnamed.DataRecord;
import unnamed.DwellArea;
import unnamed.Element;
import unnamed.HudRenderer;
import unnamed.MapRenderer;
import unnamed.ObjectRenderer;
import unnamed.Strings;
import unnamed.ProgressView;
import unnamed.Notifier;
import unnamed.Packet;
import unnamed.PendingEvent;
import unnamed.PositionedBox;
import unnamed.Tracker;
import unnamed.Stack;
import unnamed.StatusTimer;
import unnamed.ActionIcon;
import unnamed.ActionPanel;
import unnamed.Alert2;
import unnamed.AuctionEntry;
import unnamed.AuctionWindow;
import unnamed.BaseWindow;
import unnamed.BillboardWindow;
import unnamed.ChatTemplates;
import unnamed.ChatWindow;
import unnamed.CheckBox;
import unnamed.Clock;
import unnamed.CommandListener2;
import unnamed.DefaultProtocolHandler;
import unnamed.ExchangeWindow;
import unnamed.GridLayout;
import unnamed.Header;
import unnamed.KnapsackWindow;
import unnamed.Label;
import unnamed.MemberListForm;
import unnamed.MoveTrack;
import unnamed.ScreenListener;
import unnamed.SkillWindow;
import unnamed.SmsSender;
import unnamed.TextPanel;
import unnamed.UiUtil;
import unnamed.Widget;
import unnamed.WidgetGroup;
import unnamed.ActorList;
import unnamed.ChannelInfo;
import unnamed.CurrencyMenu;
import unnamed.DialogScreen;
import unnamed.EntityRegistry;
import unnamed.GameMap;
import unnamed.ListNode;
import unnamed.MapActor;
import unnamed.MapRangeWindow;
import unnamed.MethodInfo;
import unnamed.NodeList;
import unnamed.NpcOptions;
import unnamed.NpcTemplate;
import unnamed.ScreenFactory;
import unnamed.ConfigTables;
import unnamed.SkillTable;
import unnamed.Slot;
import unnamed.SlotMenuScreen;
import unnamed.ChargeWindow;
import unnamed.EditorField;
import unnamed.ListWindow;
import unnamed.Localizer;
import unnamed.NameCache;
import unnamed.RecommendWindow;
import unnamed.SellItem;
import unnamed.ShortTable;
import unnamed.SlotList;
import unnamed.AccountInfo;
import unnamed.BattlefieldWindow;
import unnamed.CharacterInfo;
import unnamed.Entity;
import unnamed.IdCache;
import unnamed.IdGrid;
import unnamed.InlayWindow;
import unnamed.ItemInfo2;
import unnamed.ItemRecord;
import unnamed.ItemScreen;
import unnamed.ItemSelectWindow;
import unnamed.ActivityWindow;
import unnamed.NpcWindow;
import unnamed.PlayerInfoWindow;
import unnamed.Record;
import unnamed.RankWindow;
import unnamed.RecordWindow;
import unnamed.ResourceWindow;
import unnamed.ResurrectWindow;
import unnamed.ScrollPanel;
import unnamed.SaveData;
import unnamed.SelectWindow;
import unnamed.SkillStyle;
import unnamed.ShopWindow;
import unnamed.StorageWindow;
import unnamed.StatusHolder;
import unnamed.Stats;
import unnamed.StrengthenWindow;
import unnamed.TeamWindow;
import unnamed.UnlockCondition;
import unnamed.EmailListWindow;
import unnamed.AuctionData;
import unnamed.ItemData;
import unnamed.MailComposeWindow;
import unnamed.Mailbox;
import unnamed.Config;
import unnamed.SkillController;
import unnamed.BetInfo;
import unnamed.MailItem;
import unnamed.AttackAnimator;
import unnamed.ItemBag;
import unnamed.ItemGroup;
import unnamed.EquipItem;
import unnamed.NameTable;
import unnamed.PickUpWindow;
import unnamed.PlayerRecord;
import unnamed.Character;
import unnamed.ListPanel;
import unnamed.MemberEditor;
import unnamed.MenuItemData;
import unnamed.UnitData;
import unnamed.MapScene;
import unnamed.Activity;
import unnamed.NpcInfo;
import unnamed.Option;
import unnamed.Profile;
import unnamed.TaskEntity;
import unnamed.ItemDetails;
import unnamed.ItemEntry;
import unnamed.PlayerEntry;
import unnamed.ShotRule;
import unnamed.ActionRecord;
import unnamed.PotInfo;
import unnamed.ShotPattern;
import unnamed.ProjectileAttack;
import unnamed.ConditionalSkill;
import unnamed.ChannelData;

/**
 * Acts as the canvas screen (Stack), its input listener (ScreenListener) and the target of most
 * buttons (CommandListener2), whose action ids handleCommand dispatches. The constructor stores
 * the newest module in the static instance field.
 */
public final class PlayingModule extends DefaultProtocolHandler
        implements Stack, ScreenListener, CommandListener2 {
	public static final String VERSION = Strings.version;

	/**
	 * Read only through getRoomKey, for helper classes of this package.
	 */
	private static final String ROOM_KEY = Strings.joinRoom;

	/**
	 * Read through getHelpKey by helper classes.
	 */
	private static final String HELP_KEY = Strings.joinHelp;

	/**
	 * Title of the window that buildDialog creates, and also returned by getTitleKey.
	 */
	private static final String TITLE_KEY = Strings.joinTitle;

	/**
	 * Text before the colon on the label in buildDialog.
	 */
	private static final String LABEL_PREFIX = Strings.joinLabel;

	/**
	 * Text shown by onGangCreateRes when the result code is 0; on a non-zero code the server's
	 * text is shown.
	 */
	private static final String defaultMessage = Strings.gangCreatedText;

	/**
	 * Set by the constructor to the module being built, so it always points at the newest module.
	 */
	public static PlayingModule instance;

	private GameCanvas canvas;

	private GameSession session;

	/**
	 * Target selector built around a TargetFinder at the screen centre; interaction, ticks and
	 * skill broadcasts read and move its target.
	 */
	private TargetSelector camera;

	/**
	 * The local player. onEnterGameRes adds it to the session's monster list, so each per-actor
	 * pass over that list covers it as well.
	 */
	private ChatSession player;

	/**
	 * Draws the map. closeAllWindows sets it to null, so paint, tick and the pointer handlers
	 * check it before use.
	 */
	private MapRenderer renderer;

	/**
	 * Renders objects for the map renderer, which receives it in the constructor; tick calls its
	 * tick once per frame, and enterGame loads its sprites and overlays.
	 */
	private ObjectRenderer chatPanel;

	/**
	 * HUD renderer: it paints the HUD and its overlay, gets first claim on pointer events while no
	 * window is open, and picks the chat channel in onHintReq.
	 */
	private HudRenderer chatPanel2;

	//The main active panel. It is used as a container of the current widget (if any).
	private Display2 activeWindow;

	/**
	 * Trade screen opened by onDealCreatedReq. onDealCancelReq and onDealMakedReq dispose of it
	 * and set it to null, and onDealUpdateReq does nothing while it is null.
	 */
	private GameSetupScreen helper = null;

	/**
	 * Raw map data. checkGameMap loads it from storage, and onGetGamedataRes allocates it at the
	 * size the server states before onGameDataReq copies chunks in. It is set to null once a
	 * MapScene has been built from it.
	 */
	private byte[] buffer;

	/**
	 * Number of chunks announced by onGetGamedataRes; onGameDataReq treats the map as complete
	 * when chunksReceived reaches it.
	 */
	private int chunkCount;

	private int chunksReceived;

	/**
	 * Name of the current game map's store. It starts as the player's map name and is replaced by
	 * onChangeGameReq or by a fallback.
	 */
	private String currentTarget;

	/**
	 * Name of the map held before the last onChangeGameReq. If entering or downloading the new map
	 * fails, the module switches back to it and sets this to null, so a second failure shows an
	 * alert and does not loop.
	 */
	private String statusText = "";

	/**
	 * The scene image counters: helper threads set the expected counts and reset the received
	 * counts through the static accessors, and onImageServerReq cases 7 and 8 count arrivals
	 * against them.
	 */
	private int expectedLandImages;

	private int landImagesReceived;

	private int expectedBuildingImages;

	private int buildingImagesReceived;

	/** Whether direction input is handled. */
	private boolean active = false;

	/**
	 * Loading progress view created lazily by requestPanel. onEnterGameRes sets it to null, so the
	 * next load gets a new view.
	 */
	private ProgressView lastRequest;

	/** Game action currently held. */
	private int heldKey = 0;

	/** Last released game action, for double-tap detection. */
	private int lastReleasedKey = 0;

	/** Time of the last release (ms), for double-tap detection. */
	private long lastReleaseTime = 0;

	/**
	 * Description panel of the newest window from buildNpcWindow, handed to the input listener
	 * through getInventory.
	 */
	private TextPanel inventory;

	/**
	 * After buildNpcWindow exactly one of itemTable and mapRegion is non-null: itemTable for input
	 * types 0 and 1, mapRegion for every other type.
	 */
	private EditorField itemTable;

	private TextInput mapRegion;

	/**
	 * World map scene set by beginWorldLoad. While it is non-null, activate goes straight to the
	 * game map and requestPanel uses the second layout array.
	 */
	private MapScene dialog;

	/**
	 * The world image counters, set through the static accessors and compared in onImageServerReq
	 * cases 107 and 108.
	 */
	private int expectedWorldLandImages;

	private int receivedWorldLandImages;

	private int expectedWorldBuildingImages;

	private int receivedWorldBuildingImages;

	/**
	 * One array per billboard menu entry, made by splitting that entry's option text on ':' in
	 * onGetBillboardMenuRes.
	 */
	String[][] optionGroups;

	/**
	 * Passed to each BillboardWindow that onGetBillboardRes builds; this class never assigns it.
	 */
	String pendingName;

	int pendingAction;

	/**
	 * Menu bytes kept from onGetBillboardMenuRes, next to optionGroups.
	 */
	byte[] data;

	/**
	 * Passed to BillboardWindow; when it is 0, onGetBillboardRes also asks for the owner ids it
	 * does not know yet.
	 */
	byte flags;

	/**
	 * Holds a record id rather than a time: onOpenAcceptTaskWindowReq stores the id it is waiting
	 * for, and -1 means no record is awaited.
	 */
	private long lastSyncTime = -1;

	/**
	 * Automatic hunting controller. tick updates it, death and a lock turn it off, and
	 * onQueryAutoFightingInfoRes loads its settings.
	 */
	public AutoHunt autoMover;

	/**
	 * Tells tick which exit to take once connectionTimer reaches 2: 1 comes from showErrorDialog
	 * and leads to CharacterCreateScreen mode 0 after an alert, 2 comes from showDisconnectDialog
	 * and leads to mode 1.
	 */
	private int levelValue;

	/**
	 * Ticks since an error dialog, capped at 100. Example: showErrorDialog sets 0, the next two
	 * ticks raise it to 1 and 2, and the tick after that leaves the game. Below 100 the
	 * silent-connection check is skipped.
	 */
	private int connectionTimer = 100;

	/**
	 * WorldMapThread started by beginWorldLoad.
	 */
	Thread mainThread;

	/**
	 * MapGenerationThread started by startGameThread.
	 */
	Thread auxThread = null;

	/**
	 * Position in directionOffsets for the screen shake. Any value at or above the array length
	 * means no shake, and advanceShake resets it to 0 to start one.
	 */
	private int shakeIndex = 1000;

	// screen shake offsets, applied one per frame
	private int[][] directionOffsets = { { 0, -5 }, { 0, 5 }, { -5, 0 }, { 5, 0 } };

	/**
	 * Flips each frame in which a window is painted, so the red alert border in paint shows on
	 * every second frame.
	 */
	private boolean busy = false;

	/**
	 * Thread started by onImageServerReq once every scene image of a batch has arrived.
	 */
	Thread eventThread = null;

	/**
	 * Set by onPlayerDeadReq when auto hunting was on in wide mode, so that a successful
	 * onPlayerRevivedRes turns auto hunting back on.
	 */
	private boolean resurrectionPending;

	/**
	 * Gang name remembered by onGangInviteReq; onGangCreateRes reads it as the new guild name.
	 */
	String pendingTarget = "";

	/**
	 * hudPressed and active2 track a press on the on-screen keypad on screens at least 640 wide.
	 * onPointerPressed sets them, and the next onPointerReleased resets the keypad and consumes
	 * the release.
	 */
	private boolean hudPressed;

	private boolean active2;

	/**
	 * Set by relayout and cleared by paint when it applies the resize. Each relayout pushes
	 * resizeDeadline 200 ms forward, so a burst of size changes causes one renderer resize, 200 ms
	 * after the last change.
	 */
	private boolean sizeDirty = false;

	private long resizeDeadline = 0;


	public PlayingModule(GameCanvas gameCanvas,
	                     ChatSession chatSession,
	                     Tracker[] buffs) {
		// stage records how far construction got, so a failure is logged with its step. The object
		// is then left partly wired and no exception propagates.
		int stage = 0;
		try {
			canvas = gameCanvas;
			player = chatSession;
			currentTarget = chatSession.getMapName();
			// Published before the rest of the setup, so the static instance already points here
			// even if a later step throws.
			instance = this;
			stage = 1;
			camera = new TargetSelector(
					new TargetFinder(canvas.getWidth() >> 1, canvas.getHeight() >> 1), chatSession);
			session = GameSession.instance();
			stage = 2;
			// The session is emptied before the new player, input state, menu registry and HUD are
			// attached, so no actor from an earlier module remains.
			session.clearAll();
			session.setPlayer(chatSession);
			session.setInputState(camera);
			session.setMenu(ChannelRegistry.getInstance());
			session.setHud(new AutoBattle(chatSession, camera));
			autoMover = new AutoHunt(chatSession, camera, session, gameCanvas, this);
			stage = 3;
			chatPanel = new ObjectRenderer(camera);
			chatPanel2 = new HudRenderer(chatSession, camera, gameCanvas, this);
			stage = 4;
			renderer = new MapRenderer(chatPanel, Resources.mapTiles);
			renderer.setBounds(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
			// The renderer gets the image lists of the three actor lists: monsters, items and
			// projectiles.
			renderer.setPlayers(session.getMonsters().getImages());
			renderer.setNpcs(session.getItems().getImages());
			renderer.setEffects(session.getProjectiles().getImages());
			stage = 5;
			// Null entries in the buff array are skipped, so a sparse array is fine.
			for (int i = 0; i < buffs.length; i++) {
				if (buffs[i] == null)
					continue;
				chatSession.addBuff(buffs[i]);
			}
			stage = 6;
			// Unfreezing comes last, after everything the session needs has been attached.
			session.unfreeze();
		} catch (Throwable e) {
			Clock.logError(e, new StringBuffer().append("PM construct:").append(stage).toString());
		}
	}

	private ProgressView requestPanel() {
		// Lazy creation. Building a new view also drops every open window, so the loading view is
		// what paint shows.
		if (lastRequest == null) {
			activeWindow = null;
			// Without a world map scene the view uses the first layout array; once one is loaded
			// it uses the second.
			if (dialog == null)
				lastRequest = new ProgressView(canvas, "", "", new int[] { 20, 10, 60, 40, 10 }, 0, 0);
			else
				lastRequest = new ProgressView(canvas, "", "", new int[] { 1, 1, 90, 40, 10 }, 0, 0);
			lastRequest.reset();
		}
		return lastRequest;
	}

	private void initScreens() {
		if (canvas.getSettings() != null)
			canvas.getSettings().clearWaitWindow();
		// A group id other than 0 adds one more request with argument -1 ahead of the fixed
		// sequence.
		if (player.getGroupId() != 0)
			canvas.pushView(PacketDecoder.buildPacket3840(-1), false);
		// The fixed set of start-up requests, passed in this order to canvas.pushView.
		// onPlayerReconnRes calls this method again to repeat the set after a reconnect.
		canvas.pushView(PacketDecoder.buildIntMessage(player.getRoleCode()), false);
		canvas.pushView(PacketDecoder.buildPacket245((byte) 0), false);
		canvas.pushView(PacketDecoder.buildPacket244(), false);
		canvas.pushView(PacketDecoder.buildPacket226(), false);
		canvas.pushView(PacketDecoder.encodeEmptyMessage(), false);
		canvas.pushView(PacketDecoder.buildPacket3889(), false);
		canvas.pushView(PacketDecoder.encodeEmptyQ(), false);
		canvas.pushView(PacketDecoder.encodeHandshake(), false);
		canvas.pushView(PacketDecoder.buildSecondEmptyPacket(), false);
	}

	public final void activate() {
		int stage = 0;
		try {
			// Registers this module as the canvas screen and as its input handler before any
			// request goes out, so replies and keys arrive here.
			canvas.setScreen((DefaultProtocolHandler) this);
			canvas.setHandler((ScreenListener) this);
			stage = 1;
			initScreens();
			stage = 2;
			// A loaded world map scene means only the game map is left to fetch.
			if (dialog != null) {
				stage = 3;
				checkGameMap(currentTarget);
				stage = 4;
			} else {
				// check worldmap
				stage = 5;
				byte[] d = SaveStorage.loadStore("WorldMap");
				stage = 6;
				// A missing store, or one shorter than the 4-byte size header, counts as absent,
				// so the world map is requested again.
				if (d == null || d.length < 4) {
					stage = 13;
					showMapMessage("WorldMap", Strings.worldMapMissing);
				} else {
					stage = 7;
					// The first 4 bytes hold an unsigned size; a value below GameSession's
					// minWorldSize marks the stored copy as incomplete.
					int i = (int) PacketDecoder.decodeUInt32(d, 0, 4);
					stage = 8;
					if (i < GameSession.instance().minWorldSize) {
						stage = 9;
						showMapMessage("WorldMap", Strings.worldMapMissing);
					} else {
						stage = 10;
						MapScene w = null;
						try {
							// A world map scene gets an empty tile table; game maps use
							// session.tileTable.
							w = new MapScene(d, new short[0]);
						} catch (Throwable e) {
							// A corrupt stored copy is requested again instead of ending
							// activation.
							e.printStackTrace();
							showMapMessage("WorldMap", Strings.worldMapMissing);
							w = null;
						}
						stage = 11;
						if (w != null) {
							beginWorldLoad(w);
						}
						stage = 12;
					}
				}
			}
			stage = 15;
			// Runs on both branches, preloading the player's frames while the maps load.
			spawnObjects();
		} catch (Throwable e) {
			Clock.logError(e, new StringBuffer().append("PM init:").append(stage).toString());
		}
	}

	private void spawnObjects() {
		// The current direction is saved so it can be put back after the loop changes it.
		byte v = player.getDirection();
		IndexMap b = ByteReader.INSTANCE.getIndexMap(player.getAppearance());
		// Loads the frame for each pair of stance (0 or 1) and direction (0 to 3), eight pairs in
		// all. A negative index from frameFor means that pair has no frame and is skipped.
		for (byte rotation = 0; rotation <= 1; rotation++) {
			player.setStance(rotation);
			for (byte scale = 0; scale <= 3; scale++) {
				player.setDirection(scale);
				short n;
				if ((n = b.frameFor(player)) >= 0) {
					AnimationFrame afe = ByteReader.INSTANCE.loadFrame(
							n, player.getSkin(), ImageLoader.INSTANCE);
					player.cacheFrame(afe);
					ImageLoader.INSTANCE.load(afe, true);
				}
			}
		}
		// Afterwards the stance is always 0, whatever it was before, and the saved direction is
		// restored.
		player.setStance((byte) 0);
		player.setDirection(v);
	}

	private void showMapMessage(String type, String text) {
		// Passes the store name to canvas.pushView. onGetGamedataRes and onGameDataReq then branch
		// on the same name, WorldMap or another.
		canvas.pushView(PacketDecoder.buildStringMessage(type), true);
		activeWindow = null;
		// Progress stage 0 for the world map and 2 for any other map. The view is reset, given the
		// text and a total of 300.
		requestPanel().setStage(type.equals("WorldMap") ? 0 : 2);
		requestPanel().reset();
		requestPanel().setText(text);
		requestPanel().setTotal(300);
	}

	private void checkGameMap(String type) {
		int stage = 0;
		try {
			// Sets the loading view to stage 2 before anything can fail, so an early return still
			// leaves a game-map progress display.
			requestPanel().setStage(2);
			requestPanel().setTotal(300);
			stage = 2;
			buffer = SaveStorage.loadStore(type);
			stage = 3;
			// Missing or shorter than 4 bytes: ask for the map and wait for the chunk flow.
			if (buffer == null || buffer.length < 4) {
				stage = 8;
				showMapMessage(type, Strings.gameMapMissing);
				return;
			}
			stage = 4;
			int i;
			// Same size-header check as activate, against minMapSize; the stale buffer is dropped
			// before the map is asked for again.
			if ((i = (int) PacketDecoder.decodeUInt32(buffer, 0, 4)) < GameSession.instance().minMapSize) {
				stage = 5;
				buffer = null;
				showMapMessage(type, Strings.gameMapMissing);
				return;
			}
			stage = 6;
			MapScene w = null;
			try {
				// Game maps are built with the session's tile table.
				w = new MapScene(buffer, session.tileTable);
			} catch (Exception e) {
				e.printStackTrace();
				showMapMessage(type, Strings.gameMapMissing);
				w = null;
			}
			// The bytes are released once the scene exists or has failed, so only the MapScene
			// holds map data.
			buffer = null;
			stage = 7;
			if (w != null)
				startGameThread(w);
		} catch (Throwable e) {
			new StringBuffer().append(e.getClass().getName()).append("@@").append(e.getMessage()).append("@@")
					.append("checkGameMap").append(stage).toString();
			// Any other failure goes to the error dialog, which makes tick leave to character
			// creation.
			showErrorDialog();
		}
	}

	public final void showErrorDialog() {
		// Timeout -2 is the value used for the blocking alerts in this class. Setting
		// connectionTimer to 0 starts the countdown in tick, and level 1 selects the exit that
		// shows an alert and opens CharacterCreateScreen in mode 0.
		Alert2 message;
		(message = new Alert2(Strings.connectionError)).setTimeout(-2);
		activeWindow = message;
		connectionTimer = 0;
		levelValue = 1;
	}

	private void showDisconnectDialog() {
		// Same countdown as showErrorDialog, but level 2 exits to CharacterCreateScreen mode 1 and
		// clears the wait window.
		Alert2 message;
		(message = new Alert2(Strings.connectionError)).setTimeout(-2);
		activeWindow = message;
		connectionTimer = 0;
		levelValue = 2;
	}

	private void beginWorldLoad(MapScene map) {
		// Storing the scene first lets WorldMapThread read it through getDialog, and later loads
		// see a world map as present.
		dialog = map;
		requestPanel().setText(Strings.loadingWorldMap);
		mainThread = null;
		mainThread = new WorldMapThread(this);
		mainThread.start();
	}

	private void startGameThread(MapScene map) {
		// The scene must be in the session before MapGenerationThread starts, because the thread
		// works from the session.
		session.setScene(map);
		requestPanel().setText(Strings.loadingGameMap);
		auxThread = null;
		auxThread = new MapGenerationThread(this);
		auxThread.start();
	}

	public final void clear() {
		// Drops the whole window chain and the cached tooltip renderings and text widths, then
		// clears the player map's messages. Button id 51 comes here.
		activeWindow = null;
		Tooltip.renderCache.clear();
		TextRenderer.clearWidthCache();
		player.getMap().clear();
	}

	public final void forwardKeyPressed(int key) {
		// An open window takes every key (state 1 = press), and the map sees keys only when no
		// window is open and active is true.
		if (activeWindow != null) {
			activeWindow.handleKey(key, 1, true);
			return;
		}
		if (active) {
			keyPressed(key);
		}
	}

	public final void keyReleased(int key) {
		// Release is state 0 for windows. -6 and -7 are the codes the pointer handler sends for
		// taps on the left and right soft-key strips.
		if (activeWindow != null)
			activeWindow.handleKey(key, 0, true);
		else if (active)
			if (key == -6) {
				String msg = Strings.commandHint;
				String targetName = Strings.commandTarget;
				// Left soft key: the command menu, whose listener also receives the first label
				// and the hint.
				String[] labels = new String[] {
						targetName,
						Strings.commandItem2,
						Strings.commandItem3,
						Strings.commandItem4,
						Strings.commandItem5,
						Strings.commandItem6,
						Strings.commandItem7,
						Strings.commandItem8,
						Strings.commandItem9,
						Strings.commandItem10
				};

				CommandListener2 listener = new MainMenuListener(this, targetName, msg);

				Display2 newDialog = createDialog(Strings.commandMenuTitle, labels, listener);

				pushPanel(newDialog);
			} else if (key == -7) {
				String labels[];
				int keys[];
				// The twhamChannel variant has one entry fewer (no channelItemExtra) and no key 35
				// at the end of its key list.
				if (GameCanvas.twhamChannel) {
					labels = new String[]{Strings.channelItem1
							, Strings.channelItem2
							, Strings.channelItem3
							, Strings.channelItem4
							, Strings.channelItem5
							, Strings.channelItem6
							, Strings.channelItem7
							, Strings.channelItem8
							, "GM", Strings.channelItemSecondLast
							, Strings.channelItemLast
					};
					keys = new int[]{49, 50, 51, 52, 53, 54, 55, 56
							, 57, 42, 48};
				} else {
					labels = new String[]{Strings.channelItem1
							, Strings.channelItem2
							, Strings.channelItem3
							, Strings.channelItem4
							, Strings.channelItem5
							, Strings.channelItem6
							, Strings.channelItem7
							, Strings.channelItem8
							, "GM", Strings.channelItemExtra
							, Strings.channelItemSecondLast
							, Strings.channelItemLast
					};
					keys = new int[]{49, 50, 51, 52, 53, 54, 55, 56
							, 57, 42, 48, 35};
				}
				MenuActionListener j1 = new MenuActionListener(this);

				Display2 newDialog = createDialog(Strings.channelMenuTitle, labels, j1);
				pushPanel(newDialog);
			} else if ((key < 48 || key > 57) && canvas.getGameAction(key) == 8) {
				if (!player.isBusy()) {
					interactWithTarget();
				}
			} else
				gameKeyReleased(key);
	}

	public final void keyRepeated(int key) {
		// Repeats are sent to windows as state -1. With no window, a repeat goes to keyUp, which
		// may renew the held move.
		if (activeWindow != null)
			activeWindow.handleKey(key, -1, true);
		else if (active)
			keyUp(key);
	}

	private void advanceShake() {
		// Starts a shake only if the session asks for one and no shake is running; a running shake
		// is not restarted.
		if (session.shakeRequested && shakeIndex >= directionOffsets.length)
			shakeIndex = 0;
	}

	public final void paint(Graphics gg) {
		int stage = 0;
		try {
			int gw = canvas.getWidth();
			int gh = canvas.getHeight();
			// Before onEnterGameRes sets active, only the loading view is painted.
			if (!active) {
				gg.setColor(0);
				if (lastRequest != null)
					lastRequest.paint(gg);
				gg.setClip(0, 0, gw, gh);
			} else {
				if (renderer != null) {
					// skip the map when a window covers the whole screen
					boolean v = false;
					// A window at least as wide and as tall as the canvas hides the map, so map
					// and HUD painting are skipped.
					if (activeWindow != null) {
						PositionedBox s;
						if ((s = activeWindow.getBounds()).getWidth() < canvas.getWidth() || s.getHeight() < canvas.getHeight())
							v = false;
						else
							v = true;
					}
					if (!v) {
						long l = System.currentTimeMillis();
						// The deferred resize from relayout is applied once its deadline has
						// passed, centred on the player at the elevation-adjusted height.
						if (sizeDirty && resizeDeadline <= l) {
							sizeDirty = false;
							renderer.resize(canvas.getWidth(), canvas.getHeight(), player.getX(),
									player.getY() - player.elevation);
						}

						stage = 1;
						gg.setColor(0);
						gg.fillRect(0, 0, gw, gh);

						// One offset per frame: four frames of shake, moving 5 pixels up, down,
						// left and right in turn.
						if (shakeIndex < directionOffsets.length) {
							int[] offset = directionOffsets[shakeIndex];
							gg.translate(offset[0], offset[1]);
							shakeIndex++;
						}
						renderer.paint(gg);
						// Graphics.translate adds to the current origin, so translating by the
						// negative of the current translation puts the origin back at (0, 0) after
						// any shake.
						gg.translate(-gg.getTranslateX(), -gg.getTranslateY());

						gg.setClip(0, 0, gw, gh);
						stage = 2;

						// The HUD is told whether no window is open, and whether the on-screen
						// keypad should show, which needs no window as well.
						chatPanel2.paint(gg, session, activeWindow == null, activeWindow == null
								&& GameState.instance().keypad.isVisible());
						stage = 3;
					}
				}
			}
			stage = 4;
			if (activeWindow != null) {
				try {
					activeWindow.paint(gg);
				} catch (Throwable e) {
					// The window's label goes into the log, so a faulty dialog can be identified
					// while the frame still finishes.
					String cry = activeWindow.getLabel();
					e.printStackTrace();
					Clock.logError(e, new StringBuffer().append("PM Dlg:").append(cry).toString());
				}
				// flashing red border on alternate frames
				if (active && busy && player.isAlerted()) {
					gg.setColor(0xff0000);
					gg.setClip(0, 0, gw, gh);
					int v = 3;
					gg.fillRect(0, 0, gw, v);
					gg.fillRect(0, gh - v, gw, v);
					gg.fillRect(0, v, v, gh - (v + v));
					gg.fillRect(gw - v, v, v, gh - (v + v));
				}
				busy = !busy;
			}
			stage = 5;
			// The HUD overlay is painted last, on top of any window.
			if (active && renderer != null) {
				chatPanel2.paintOverlay(gg, session);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Clock.logError(e, new StringBuffer().append("PlayingModule Paint :").append(stage)
					.toString());
		}
		stage = 6;
	}

	public final void tick(long ticker) {
		int stage = 0;
		try {
			// Two ticks after showErrorDialog or showDisconnectDialog the module leaves the game.
			// After an acknowledgement is sent, all module state is cleared and the screen
			// changes, so nothing further runs on this tick.
			if (connectionTimer == 2)
				if (levelValue == 1) {
					canvas.pushView(PacketDecoder.buildAckMessage(), false);
					canvas.refresh();
					canvas.showAlert(PatchDownloader.gatewayUrl, PatchDownloader.clientId,
							PatchDownloader.serverId);
					closeAllWindows();
					canvas.setScreen(
							(Stack) new CharacterCreateScreen(canvas, false, (byte) 0));
					return;
				} else if (levelValue == 2) {
					canvas.pushView(PacketDecoder.buildAckMessage(), false);
					closeAllWindows();
					canvas.setScreen((Stack) new CharacterCreateScreen(
							canvas, false, (byte) 1));
					if (canvas.getSettings() != null)
						canvas.getSettings().clearWaitWindow();
					return;
				} else
					return;
			// The timer stops at 100; at that value the connection check below is allowed.
			if (connectionTimer < 100)
				connectionTimer++;

			long l;
			// More than 5000 ms since GameCanvas.lastCheckTime, and no activity within 60000 ms
			// according to the settings, counts as a lost connection.
			if ((connectionTimer >= 100)
					&& ((l = System.currentTimeMillis()) - GameCanvas.lastCheckTime > 5000)) {
				// connection silent for too long: show a notice and reconnect
				if (canvas.getSettings() != null
						&& canvas.getSettings().isWithinTimeout(60000, l) == false) {
					Alert2 odlg;
					Alert2 reconnecting;
					// Only one reconnect attempt at a time: nothing happens while a disconnected
					// alert or a RECONNECTING alert is open.
					if ((odlg = (Alert2) findDialog(Strings.disconnectedTag)) == null
							&& (reconnecting = (Alert2) findDialog("RECONNECTING")) == null) {
						(reconnecting = new Alert2(Strings.reconnectingMessage)).setTimeout(-2);
						reconnecting.name = "RECONNECTING";
						pushPanel(reconnecting);
						canvas.openSecondarySession(
								CharacterCreateScreen.selectedRoleDef.description,
								CharacterCreateScreen.selectedRoleDef.genderCode,
								CharacterCreateScreen.selectedRoleDef.colorCode);
						canvas.pushView(PacketDecoder.buildStringIntStringPacket(
								CharacterCreateScreen.accountName,
								CharacterCreateScreen.authToken,
								(int) player.getCharacterId(),
								"Y1JNBUF240x320"), false);
					}
				}
				Alert2 sdlg;
				// While the reconnecting alert is open, lastCheckTime is set to now, so the
				// silence test can fire again only 5 s later.
				if ((sdlg = (Alert2) findDialog("RECONNECTING")) != null) {
					GameCanvas.lastCheckTime = l;
				}
			}
			stage = 1;
			if (active && renderer != null) {
				// The HUD is updated only when no window has focus.
				if (chatPanel2 != null && activeWindow == null) {
					chatPanel2.update(this);
				}
				stage = 2;
				if (autoMover != null)
					autoMover.update();
				chatPanel.tick();
				stage = 3;
				// Marks and badges are synced for all three actor lists on every tick, so changed
				// flags show within one frame.
				applyEquipmentEffects(session.getMonsters(), session);
				stage = 4;
				applyEquipmentEffects(session.getItems(), session);
				stage = 5;
				applyEquipmentEffects(session.getProjectiles(), session);
				stage = 6;
				// Dwell areas are tested against the player only while auto hunting is off.
				if (autoMover.isActive() == false) {
					DwellArea[] d = session.getScene().getDwellAreas();
					for (int i = 0; i < d.length; i++)
						d[i].check(player);
				}
				stage = 7;
				// The view follows the player, lifted by its elevation.
				renderer.scrollTo(player.getX(), player.getY() - player.elevation);
				stage = 8;
				ActionTimer.getInstance().update(session, canvas.getMainSession());
				stage = 9;
				session.getHud().update(session);
				stage = 10;
				camera.update(session);
				stage = 11;
				GameState.instance();
				GameState.update(Theme.fontHeight);
				stage = 12;

				// Every 5 seconds, a request is sent only while the notifier dialog is open;
				// StatusTimer below does the same for its own dialog.
				if (System.currentTimeMillis() > Notifier.nextCheckTime) {
					Notifier.nextCheckTime = System.currentTimeMillis() + 5000;
					Notifier jdlg;
					if ((jdlg = (Notifier) findDialog(Strings.notifierTag)) != null) {
						canvas.pushView(PacketDecoder.buildAckRequest(), false);
					}
				}
				if (System.currentTimeMillis() > StatusTimer.nextCheckTime) {
					StatusTimer udlg;
					StatusTimer.nextCheckTime = System.currentTimeMillis() + 5000;
					if ((udlg = (StatusTimer) findDialog(Strings.statusTag)) != null) {
						canvas.pushView(PacketDecoder.buildBeatRequest(), false);
					}
				}
				PendingEvent event;
				// A pending event is taken off the player and dropped, so it is cleared once per
				// tick.
				if ((event = player.getPendingEvent()) != null) {
					player.setPendingEvent((PendingEvent) null);
				}
				stage = 13;
				// Animation frames are refreshed after the effect slots, for all three lists.
				refreshItemStats(session.getMonsters());
				stage = 14;
				refreshItemStats(session.getItems());
				stage = 15;
				refreshItemStats(session.getProjectiles());
				stage = 16;
				session.updateTarget();
				session.endFrame();
				// Both quick-slot pages update each tick; empty positions are null and skipped.
				Element[] slots = QuickSlots.INSTANCE.getPrimarySlots();
				for (int j = 0; j < slots.length; j++)
					if (slots[j] != null)
						slots[j].update();
				slots = QuickSlots.INSTANCE.getSecondarySlots();
				for (int j = 0; j < slots.length; j++)
					if (slots[j] != null)
						slots[j].update();
			}
		} catch (Throwable e) {
			Clock.logError(e, new StringBuffer().append("PM TICK:").append(stage).toString());
		}
	}

	public final void setLevel(int level) {
		// The level argument is not used: this always shows the disconnected alert.
		showDialog(null, false);
	}

	private void showDialog(String title, boolean reliable) {
		// The player is paused even when no alert follows.
		player.setPaused(true);
		if (!reliable) {
			// An empty or null title falls back to the standard disconnected message.
			if (title == null || title.length() <= 0)
				title = Strings.disconnectedMessage;
			Alert2 k;
			(k = new Alert2(title, 1)).addButton(new ActionButton(Strings.confirm, this, 57));
			k.name = Strings.disconnectedTag;
			// Replaces the whole window chain, unless a blocking alert is open.
			replacePanel(k);
		}
	}

	public final void setActive(boolean active) {
		// true only pauses the player; false also shows the disconnected alert.
		showDialog(null, active);
	}

	public final void onSelect(Packet tr) {
		findDialog(Strings.disconnectedTag);
	}

	public final void onActiveTestReq(int ppp) {
		// Sends the received value back in a raw int packet.
		canvas.pushView(PacketDecoder.buildRawIntPacket(ppp), false);
	}

	public final void onTimeSettingReq(long serverTime, long rtt) {
		// rtt is stored first; the server time plus rtt is the estimate of the server clock now.
		NetworkClient.setCurrentTimeStamp(rtt);
		long serverTime2 = serverTime + rtt;
		// rescale the running cooldown to the server clock
		DataRecord record;
		long endTime;
		long remaining;
		// Rescales the current move so that it keeps its end time while its remaining part lines
		// up with the new clock. The old offset is used here, which is why the offset is replaced
		// only afterwards.
		if ((record = player.getCurrentMove()) != null
				&& (remaining = (endTime = record.getEndTime())
						- (System.currentTimeMillis() + NetworkClient.getTimeOffset())) != 0L) {
			// Example: start 1000, end 2000, local estimate of now 1500, so remaining is 500;
			// serverTime2 is 1600, so end - serverTime2 is 400, and the new start is 2000 - 1000 *
			// 400 / 500 = 1200.
			record.setStartTime(endTime - (endTime - record.getStartTime()) * (endTime - serverTime2) / remaining);
		}
		// New offset: estimated server time minus the local clock.
		NetworkClient.setTimeOffset(serverTime2 - System.currentTimeMillis());
	}

	public final void onTimeSyncReq(int v, long v2) {
		// Sends both values back unchanged.
		canvas.pushView(PacketDecoder.buildRawMessage(v, v2), false);
	}

	public final void onGameDataReq(String mapName, int offset, byte[] rA) {
		// Chunks are accepted only after onGetGamedataRes has allocated buffer and announced a
		// chunk count.
		if (buffer != null && chunkCount > 0) {
			// A chunk that is null, at a negative offset, or that would run past the end of the
			// buffer is dropped without being counted.
			if (rA == null || offset < 0 || offset > buffer.length - rA.length)
				return;
			System.arraycopy(rA, 0, buffer, offset, rA.length);
			// Completion counts chunks, not bytes.
			chunksReceived++;
			requestPanel().step();
			if (mapName.equals("WorldMap")) {
				requestPanel().setText(Strings.worldMapProgress);
				// When the last chunk arrives, the map is saved to its store, so the next activate
				// can use the stored copy, and then built and loaded.
				if (chunksReceived == chunkCount) {
					SaveStorage.saveStore(mapName, buffer);
					MapScene wA;
					wA = new MapScene(buffer, new short[0]);
					buffer = null;
					beginWorldLoad(wA);
					buffer = null;
				}
			} else {
				requestPanel().setText(Strings.gameMapProgress);
				if (chunksReceived == chunkCount) {
					SaveStorage.saveStore(mapName, buffer);
					MapScene wA2;
					// Game maps use the session tile table, the same as checkGameMap.
					wA2 = new MapScene(buffer, session.tileTable);
					buffer = null;
					startGameThread(wA2);
				}
			}
		}
	}



    private void pushPanel( final Display2 v )
    {
		// With no window open the panel becomes the root of the chain.
		if( activeWindow == null ) {
            activeWindow = v;
            return;
        }

        // While a blocking alert is open, every new panel is dropped.
        final Alert2 messageBox = ( Alert2 ) findDialog( Strings.blockingAlertName );
		if( messageBox != null ) {
            return;
        }

		// A resurrection window only lets a chat window, or the RECONNECTING alert, be stacked
		// over it. The name must not be null, because equals is called on it.
		if( !v.name.equals("RECONNECTING")  ) {
            if( activeWindow instanceof ResurrectWindow && !(v instanceof ChatWindow)) {
                return;
            }
		}

        // In all other cases the panel is pushed onto the current chain.
        activeWindow.push( v );
	}

    /**
     * Pushes the specified panel onto the active window.
     * @see PlayingModule#activeWindow
     */
    public final void showPanel( final Display2 v ) {
        // Public entry point for other classes; it applies the same blocking rules as pushPanel.
        pushPanel(v);
    }

    public final void show( final Display2 v ) {
        pushPanel(v);
    }

    private void replacePanel( final Display2 v )
    {
		// Swaps the whole chain for the new panel unless a blocking alert is open, in which case
		// the panel is dropped.
		final Alert2  msgbox = ( Alert2 ) findDialog( Strings.blockingAlertName );
		if( msgbox == null ) {
			activeWindow = v;
		}
	}

    private boolean swapNamedPanel(final Display2 newPanel, final String name)
    {
		Display2 it,v;
		// Walks the chain through getNext and replaces the first panel with the given name in
		// place.
		for( it = activeWindow; it != null; it = it.getNext() ) {
			v = it;
			if( v.name.equals( name ) ) {
				final Display2  next =v.getNext();
				final Display2 parent = v.parent();
				// A match with no parent is the root, so the new panel becomes activeWindow.
				if( parent == null ) {
					activeWindow = newPanel;
				}		else {
					parent.relink( newPanel );
				}
				// The new panel is linked to the old panel's successor, so the chain after it stays
				// reachable.
				newPanel.relink( next );
				return true;
			}
		}
		// false tells the caller that nothing was replaced, and callers then push the panel.
		return false;
	}

    public final Display2 findDialog( final String name )
    {
        // Searches the chain from activeWindow; with no window open the search starts from null.
        return UiUtil.findByName(activeWindow, name );
	}

    public final void enterGame()
	{
        // loading step reported on failure
        int step = 0;
		try {
            requestPanel().setText(Strings.enterGame);
			// Binding the loader to the progress view lets image loading move the same progress
			// bar.
			ImageLoader.INSTANCE.bind(requestPanel());
            step = 1;
			requestPanel().setText( Strings.loadingDataText );
			requestPanel().setProgress( 4 );
            requestPanel().setTotal( 10 );
			
			// The enter-game request carries the account, the current map name and a fixed client
			// string. Its reply arrives in onEnterGameRes.
			canvas.pushView( PacketDecoder.buildEnterGameMessage(player.getAccount(), currentTarget, "Y1JNBUF240x320"), true );
            step = 2;

            final ByteReader in = ByteReader.INSTANCE;
			
			// Sections 3 and 6 of the shared ByteReader give the object renderer's sprites and
			// overlays; an absent section leaves the current value unchanged.
			if( in.getSection( 3 ) != null) {
				chatPanel.setSprites( in.getSection(3).decode(in) );
			}
            step = 3;

			if( in.getSection( 6 ) != null ) {
				chatPanel.setOverlays( in.getSection(6).decode(in) );
			}
            step = 4;

            // Preloads the player's frames again after the data is decoded.
            spawnObjects();
			
		}catch( Throwable t ) {
            // Failures are logged with the last step reached and not rethrown.
            Clock.logError(t,"PM,enterGame:" + step);
		}
	}

    public final Display2 createDialog( final String name, final String[] choices, final CommandListener2 listener ) {
		final ChoiceGroup2 g = new ChoiceGroup2(0,0, choices );

        // The window is the list plus 8 pixels on each side, and the list's height plus the
        // content top and an 8-pixel bottom margin.
        final int w = g.getWidth() + 8 + 8;
        final int h = g.getHeight() + BaseWindow.CONTENT_TOP + 8;

        g.setX(8);
        g.setY( BaseWindow.CONTENT_TOP );
        g.setActive(true);
        g.setListener(listener);
        g.setTitle(name);

        // Centred on the canvas: a 116-pixel-wide window on a 240-pixel screen sits at x = (240 -
        // 116) >> 1 = 62.
        final BaseWindow dlg = new BaseWindow( ( canvas.getWidth() - w ) >> 1, ( canvas.getHeight() - h ) >> 1, w, h );
        dlg.setTitle(name);

        dlg.name = name;

        dlg.setAlign(3);
		dlg.setBackground(-1);
		dlg.setBorder(-1);
        // Modal, with the right soft key (-7) bound to action 53, which closes the window that
        // contains the button.
        dlg.modal = true;

        dlg.addChild(g);

        dlg.setSoftKey(-7, new ActionButton("", this, 53));

        dlg.layoutChildren();
        return dlg;
    }

	public final Display2 buildCategoryView() {
		final BaseWindow win = new BaseWindow( Strings.categoryTitle, 2, 1 );
        final int width = win.getInnerWidth();

        final TextPanel infoPanel = new TextPanel( width, 240 );

        // The slot icon sheet is read as ten equal columns in one row.
        final int iconWidth = Resources.slotIcons.getWidth() / 10;
        final int iconHeight = Resources.slotIcons.getHeight() ;

        final WidgetGroup slotLabels = new WidgetGroup(8,
                BaseWindow.CONTENT_TOP,
                width,
                iconHeight + 4);
		slotLabels.setLayout(new GridLayout(1,9));

		// A 1-by-1 piece at the sheet origin stands in for the first grid cell, so the eight icons
		// (columns 1 to 8) line up over the eight slot columns below.
		final Label splitter = new Label(Resources.slotIcons, 0, 0, 1, 1 );
        slotLabels.addChild(splitter);

		for ( int i = 1; i <= 8; i++ ) {
			final Label sp = new Label(Resources.slotIcons,
                iconWidth * i,
                0,
                iconWidth,
                iconHeight );
			slotLabels.addChild(sp);
		}

		win.addChild(slotLabels);
		
		final WidgetGroup slots  = new WidgetGroup(8,
                BaseWindow.CONTENT_TOP +  slotLabels.getHeight(),
                width,
                ( Theme.minRowHeight + 2 << 1 ) + 4);
		final GridLayout slotLayout = new GridLayout( 2, 9 );

		slots.setLayout( slotLayout );
				
        // The tiles read and write QuickSlots' primary slot array directly.
        final Element[] gameSlots = QuickSlots.INSTANCE.getPrimarySlots();
		
		final SkillWindow skills = new SkillWindow(1,player,session.getCamera() );

		final KnapsackWindow knapsack = new KnapsackWindow(
            GameSession.instance().getPlayer(),
            Strings.knapsackTitle,
            1,
            canvas
        );
		
		final int slotCount = gameSlots.length;
		final String[] labels = { Strings.optionOff, Strings.optionOn };

		// A row icon goes in before slot 0 and before slot 8, so with 16 slots each row of the 2
		// by 9 grid holds one icon and eight tiles.
		for( int i = 0; i < slotCount; ++i ){
			if( i == 0 ) {
				final Label p = new Label(Resources.firstRowIcon);
				slots.addChild( p );
			}else if( i == 8 ){
				final Label p = new Label(Resources.secondRowIcon);
				slots.addChild( p );
			}
	 		final ActionPanel tile = new ActionPanel(
                i,
                gameSlots,
                labels,
                infoPanel,
                skills,
                knapsack,
                null,
                canvas.getSettings(),
                false);
			slots.addChild(tile);
		}
		// The check box below starts from the stored flag.
		win.addChild(slots);

        // The check box starts from QuickSlots.hasData, and its changes reach handleCommand
        // through this module as listener.
        final CheckBox extraSlotsBox = new CheckBox(Strings.extraSlotsText);
		extraSlotsBox.setChecked(QuickSlots.INSTANCE.hasData);
		extraSlotsBox.setListener(this);
		extraSlotsBox.setX(( win.getInnerWidth() - extraSlotsBox.getWidth() ) >> 1);
		extraSlotsBox.setY(slots.getY() +  slots.getHeight());
        // Linked to the slot grid above it.
        extraSlotsBox.linkTo( slots );
		win.addChild(extraSlotsBox);

        final Header leftHeader = new Header(extraSlotsBox.getY() + extraSlotsBox.getHeight(),
                win.getWidth());
        win.addChild(leftHeader);

        final Header rightHeader = new Header(win.getHeight() - BaseWindow.FOOTER_HEIGHT - 16,
            win.getWidth());

        infoPanel.setX(8);
        infoPanel.setY(leftHeader.getY() + 8);
        // The info panel fills the gap between the two headers.
        infoPanel.setHeight(rightHeader.getY() - infoPanel.getY());
        infoPanel.setTextColor(0xffffff);

        win.addChild(infoPanel);
		win.addChild( rightHeader );

        win.addChild( win.createLabel(ChatTemplates.footerText ));
        win.layoutChildren();
        // The right soft key closes the view through action 53.
        win.setSoftKey(-7, new ActionButton("", this, 53));

		return win;
	}
	
	public final void handleCommand( final Widget w ) {
		if( w instanceof ActionButton ) {
			// Action ids: 50 and 57 leave the game through the error dialog, 51 closes every
			// window, 52 moves the player to a dwell area, 53 closes the button's window, 61 takes
			// the disconnect path, 62 acknowledges and clears state, and 70 sends the binding SMS.
			switch ( ((ActionButton)w).getActionId() ) {
				case 50: {
					showErrorDialog();
                    return;
                }
				case 51: {
                    clear();
                    return;
                }
				case 52: {
                    // The button's data must be a DwellArea; the player is moved to its map and
                    // entry point in its current direction.
                    final DwellArea data = (DwellArea)w.getData();

					player.moveTo(
						data.getMapId(),
						data.getEntryPoint(),
						session.getScene(),
                        false,
						player.getDirection());

                    // A move in progress is marked with state 1, the same state interactWithTarget
                    // gives the walk toward an NPC.
                    if( player.getTarget() != null ) {
                        player.getTarget().setState( 1 );
                    }

                    GameSession.instance().showNotice(Strings.dwellSavedText);
					clear();
					return;
				}
				case 53:
					w.getWindow().close();
					return;
				case 57: {
					showErrorDialog();
					return;
				}
				case 61:
					showDisconnectDialog();
					return;
				case 62: {
					// The acknowledgement and cleanup happen only when canProceed allows it; a
					// locked, visible player gets an alert and stays.
					if( canProceed() ) {
						canvas.pushView( PacketDecoder.buildAckMessage(), false);
						closeAllWindows();
						canvas.setBusy(true);
					}
					break;
				}

                case 70: {
                    // The SMS goes to the channel code, with the channel name, account name and
                    // account id on separate lines.
                    final SmsSender sender = new SmsSender(
                            PatchDownloader.channelCode,
                            PatchDownloader.channelName +
                                    '\n' + CharacterCreateScreen.accountName +
                                    '\n' + CharacterCreateScreen.accountId, 1, true );
                    sender.startSending();
                    clear();
                    return;
                }

                default:
                    break;
			}			
			
		} else if( w instanceof CheckBox ) {
			final Element[] tiles = QuickSlots.INSTANCE.getPrimarySlots();
			// Checking the box puts ActionIcon kinds 0 to 3 at primary positions 9, 15, 11 and 13,
			// so at least 16 primary slots are needed.
			if( ((CheckBox)w).isChecked() ) {
				QuickSlots.INSTANCE.hasData = true;
				tiles[9] = new ActionIcon(0);
				tiles[15] = new ActionIcon(1);
				tiles[11] = new ActionIcon(2);
				tiles[13] = new ActionIcon(3);

			}else {
				QuickSlots.INSTANCE.hasData = false;
				// Unchecking removes every ActionIcon of kind below 4 at any position, leaving
				// other elements in place.
				for( int i = 0; i < tiles.length; ++i ) {

					if( tiles[i] instanceof  ActionIcon  ) {

						final ActionIcon icon = ((ActionIcon)tiles[i]);

						 if( icon.getKind() < 4 ) {
                             tiles[i] = Element.EMPTY;
                         }
						
					 }
				}
            }			
			
			// The quick-slot state is saved after either change.
			QuickSlots.INSTANCE.saveIfNeeded(false);
		 }		
	}

	public final void onQiecuoInviteRes(byte b, final String target)
	{
        final String name = target;

		// Only a non-zero result needs handling: the session is unfrozen and the returned text is
		// shown.
		if (b != 0)
		{
            session.unfreeze();
            final Alert2 err = new Alert2(name, true);
			pushPanel(err);
		}
	}


	public final void onQiecuoBeInvitedReq(final long id, final String nm) {

		// With duel invites turned off, a line of text is shown and no reply is sent.
		if (!GameSession.instance().learnTips )		{
            String msg = nm + Strings.duelInvitesOffText;
            GameState.instance();
            GameState.show(msg);
			return;
		}

        String msg;
		ActionButton dismiss;
		ActionButton accept;
		Alert2 alert;

		// A free player is frozen while the invite is open. The accept and refuse buttons share
		// one listener holding the inviter id, and after 30 s the alert runs DelayedCommandTask.
		if(session.isBusy() == false)		{
			session.freeze();
			msg = nm + Strings.duelInviteText;
			alert = new Alert2( msg, 2 );
			
            final ToggleResponseListener listener = new ToggleResponseListener(this, id);

			accept = new ActionButton(
                Strings.acceptText,
                listener,
                0);

			dismiss = new ActionButton(
                Strings.refuse,
                listener,
                1);

			alert.addButton(accept);
			alert.addButton(dismiss);

			alert.setTimeout(30000);

			alert.setTimeoutAction(new DelayedCommandTask(this, id));
			pushPanel(alert);
		}else	{
		  msg = "i'm busy!!! " + nm;
			// A busy player refuses at once with reply code 2.
			canvas.pushView( PacketDecoder.buildDuelReply((byte)2, id), false );
		}
	}

	public final void onQiecuoInviteResponseReq(byte b, final String nm) {
		String msg;

		if (b != 0)
		{
			// Code 1 means refused, any other non-zero code means failed; in both cases the
			// session is unfrozen and the text shown. Code 0 changes nothing here.
			if (b == 1)
			{
				msg = nm + Strings.duelRefusedText;
				session.unfreeze();
				GameState.instance();
				GameState.show(msg);
				return;
			}
			msg = nm + Strings.duelFailedText;
			session.unfreeze();
			GameState.instance();
			GameState.show(msg);
		}
	}

	public final void onQiecuoStartReq(final long opponent)
	{
		GameSession.instance().freeze();

		MoveTrack  track;
						
		// Four countdown texts stacked 10 pixels apart, at offsets 0, -10, -20 and -30.
		track = new MoveTrack(Strings.duelCountdownFirst, 0xFFFFFF);
		player.getMap().addMessage(track);

		track = new MoveTrack(Strings.duelCountdownSecond,0xFFFFFF);
        track.offsetY = -0x0a;
		player.getMap().addMessage(track);
				
		track = new MoveTrack(Strings.duelCountdownThird,0xFFFFFF);
        track.offsetY = -0x14;
		player.getMap().addMessage(track);
		
		track = new MoveTrack(Strings.duelCountdownFourth,0xFFFFFF);
        track.offsetY = -0x1e;
		player.getMap().addMessage(track);

        final long _beat[] = new long[] {0, opponent };
        final int _duration = 3500;
        // The duel starts on the player with the opponent id and 3500 ms.
        player.startDuel(_beat, _duration);
	}

	public final void onQiecuoEndReq(boolean b, final String opponent ) {
		String msg;

		// true picks the win text and false the loss text, each followed by the opponent's name.
		if (b)	{
			msg = Strings.duelWinText + opponent + " !";
		}	else	{
			msg = Strings.duelLoseText + opponent  + " !";
		}

        session.unfreeze();
		
		Alert2 alert = new Alert2( msg, true);
		pushPanel(alert);

		player.endDuel();
	}

	public final void onGangListMemberRes(final String[] names,
                                          final long[] goldOffers,
                                          final int[] ranks,
                                          final int[] levels,
                                          final boolean[] status,
                                          final int[] bonuses,
                                          final int[] counts,
                                          final long[] entervalues,
                                          final int total) {
        final Display2 panel;

        // The list is updated only if the member list form is open; otherwise the reply is
        // dropped.
        if (( ( MemberListForm ) (panel = findDialog(Strings.memberListName))) != null) {
            ((MemberListForm)panel).setMembers(
                    names,
                    goldOffers,
                    ranks,
                    levels,
                    status,
                    bonuses,
                    counts,
                    entervalues,
                    total);
        }
	}

	public final void onGangDetailRes(
            String a_ganzz,
            String a_leader,
            int a_allGuildMem,
            int a_guildMaxMem,
            String a_description,
            String a_commID,
            int membersCount,
            int a_imgVersion) {

        Display2 panel;
        // The member list takes precedence; the billboard gets the details only when no member
        // list is open.
        if( ( panel = (findDialog(Strings.memberListName))) != null) {
            ((MemberListForm)panel).selectedName = a_commID;
            ((MemberListForm)panel).showInfo(
                    a_ganzz,
                    a_leader,
                    a_allGuildMem,
                    a_guildMaxMem,
                    a_description,
                    membersCount,
                    a_imgVersion);
        }else if( ( panel = (findDialog(Strings.billboardName))) != null) {
            ((BillboardWindow)panel).message = a_commID;
            ((BillboardWindow)panel).showDetails(
                    a_ganzz,
                    a_leader,
                    a_allGuildMem,
                    a_guildMaxMem,
                    a_description,
                    membersCount,
                    a_imgVersion);
        }
	}

	public final void onGangCreateRes(byte b, final String error) {
        Alert2 resultAlert;
        // Result 0 shows the fixed success text; any other code shows the server's error.
        resultAlert = new Alert2( b == 0 ? defaultMessage : error);
        pushPanel(resultAlert);
        if (b == 0) { // the name ConfirmListener sent; the founder leads it (MemberListForm.rankNames[0])
            player.setGuild(pendingTarget);
            player.setRole((byte) 0);
            player.setLabelIndex(0);
        }
	}


	public final void onGangInviteReq(final String gangName,
                                      final String a_szInviteName) {

        String msg;
		
		// With gang invites turned off, the invite becomes a line of text and nothing else
		// happens.
		if (!GameSession.instance().gangTips )		{
			msg = gangName + Strings.gangInvitesOffText;
            GameState.instance();
            GameState.show(msg);
			return;
		}

        // A busy player gets no dialog for the invite.
        if(session.isBusy() == false) {

            // The gang name is remembered so the package listeners and onGangCreateRes can read
            // it.
            pendingTarget = gangName;

            msg = Strings.gangInvitePrefix+ gangName + Strings.gangInviteMiddle + a_szInviteName+ " 。";
            final Alert2 alert = new Alert2(msg, 2 );

            final FlagToggleListener listener = new FlagToggleListener(this);

            final ActionButton accept = new ActionButton(
                    Strings.acceptText,
                    listener,
                    0);


            final ActionButton dismiss = new ActionButton(
                    Strings.refuse,
                    listener,
                    1);

            alert.addButton(accept);
            alert.addButton(dismiss);

            pushPanel(alert);
        }
	}

	public final void onGangNoticeSetRes(byte b, final String str) {
		final Display2 panel;

        // This handler and the three after it follow one pattern: if the member list is open,
        // result 0 shows a fixed confirmation, and any other code shows the server's text.
        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( Strings.bulletinUpdated );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangTitleSetRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( Strings.titleChanged );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangKickoutRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( Strings.playerExpelled );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}


	public final void onGangForbidRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( Strings.muzzleStateChanged );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangInviteAgreeReq(boolean flag, final String nm) {

		// true picks the accepted text and false the refused text, each after the member's name.
		final String msg = flag ? Strings.gangJoinAcceptedText : Strings.gangJoinRefusedText;
		final Alert2 alert = new Alert2( nm + msg );
		pushPanel(alert);
	}

	
	public final void onGangLeaveRes(byte b, final String szError) {
        final Display2 panel;
        if (b == 0) player.setGuild(null); // also when the member list closed before the answer

        // With the list open, success shows an alert and failure the error text inside the list.
        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            Alert2 alert = null;
            if (b == 0) {
                alert = new Alert2(Strings.mustLeaveGang);
                pushPanel(alert);
                return;
            }
            ((MemberListForm)panel).showMessage(szError);
        }
	}

	public final void onGangDismissReq() {
		player.setGuild(null);
	}

    public final void onGangConfirmCreateReq(final String info, String a_text) {
        final String text = a_text;

		// Two-button confirmation whose listener keeps the text for the creation step.
		final Alert2 alert = new Alert2(info, 2);

        final NameEntryListener listener = new NameEntryListener(this, text);

        final String yes = ChatTemplates.confirmText;
        final ActionButton accept = new ActionButton(
                yes,
                listener, 0);

        final String no = ChatTemplates.cancelText ;


        final ActionButton dismiss = new ActionButton(no,
                listener, 1);

		alert.addButton(accept);
		alert.addButton(dismiss);
		pushPanel(alert);
	}



	/*Auction*/

	public final void onAuctionListRes(final long[]	aucids,
                                       final long[]		itemids,
                                       final int[]		downs,
                                       final int[]	 	ttoffer,
                                       final int[]		tfloat,
                                       final int[]		nbids,
                                       final String[]	last,
                                       final int[]		nvbid,
                                       final int[]		add_bid,
                                       final int[]		ofntes,
                                       final long[]	 	ttdown,
                                       final String[]	notes,
                                       final int 	tax_pc,
                                       final int		apage,
                                       final  int		pages)
	{
        new StringBuffer().append("handle_AUCTION_LIST_RES ").append(aucids.length).append("taxRate : ").append(tax_pc).append("totalPage:").append(pages).toString();

		// The reply is dropped when no auction window is open, and then no item ids are requested.
		final AuctionWindow window = ( AuctionWindow) findDialog(Strings.auctionName);
		if( window == null) {
			return;
		}
		final AuctionEntry[] items = new AuctionEntry[aucids.length];
		// Asks for details of any item id that is not yet in the registry.
		requestUnseenIds(itemids);
		// Every parallel array must be at least as long as aucids.
		for( int i = 0; i < items.length; ++i ) {
			items[i] = new AuctionEntry(
                aucids[i],
                itemids[i],
                downs[i],
                ttoffer[i],
                tfloat[i],
                last[i] ,
                nbids[i] ,
                nvbid[i] ,
                add_bid[i] ,
                ofntes[i] ,
                ttdown[i],
                notes[i] );
		}
		window.setEntries( items, tax_pc, pages );

	}

	public final void onAuctionHintRes(byte b, String res) {
        new StringBuffer().append("handle_AUCTION_HINT_RES [").append(b).append("]").append(res).toString();

		final AuctionWindow window = ( AuctionWindow) findDialog(Strings.auctionName);
		if( window == null) {
			return;
		}
		// An empty text is replaced by a built-in hint: one per code 0, 1 and 2, and a default
		// text for any other code.
		if( res.length() <= 0 ) {
            switch ( b ) {
                case 0:
                    res = Strings.auctionHintFirst;
                    break;
                case 1:
                    res = Strings.auctionHintSecond;
                    break;
                case 2:
                    res = Strings.auctionHintThird;
                    break;
                default:
                    res = Strings.auctionHintDefault;
                    break;
            }
        }
		final Alert2 alert = new Alert2( res );
		// A 1-second alert shown inside the auction window, which is then refreshed.
		alert.setTimeout( 1000 );
		window.showAlert( alert );
		window.refresh();
	}

	
	public final void onAuctionTypeGetRes(int[]    types,
                                           final String[] gans,
                                           final String[] labels,
                                           final String[] names,
                                          final int[]    prices,
                                          final String[] showtype,
                                          final int[]    nbids,
                                          String[] szKeywords,
                                          int[] downs,
                                          String[] strings) {
        new StringBuffer().append("handle_AUCTION_TYPE_GET_RES ").append(types.length).toString();

        for( int i = 0; i < types.length; ++i ) {
            new StringBuffer().append(gans[i]).append(",").append(labels[i]).append(",").append(names[i]).toString();
        }

        // The reply is ignored if the type list is empty or its first parallel arrays differ in
        // length.
        if( types.length <= 0 || types.length != gans.length || types.length != labels.length || types.length != names.length ) {
           return;
       }

        // The tables are static on AuctionWindow, so every auction window shares them.
        AuctionWindow.itemIds = types;
        AuctionWindow.sellerNames = gans;

        AuctionWindow.itemSubIds = new int[types.length][];
        AuctionWindow.sellerSubNames = new String[types.length][];

        String[] numbers;
        String[] categories;

        for( int i = 0; i < AuctionWindow.itemSubIds.length; ++i ) {

            // An empty name list gives a category with no sub-entries.
            if( names[i].length() <= 0 ) {
                AuctionWindow.itemSubIds[i] = new int[0];
                AuctionWindow.sellerSubNames[i] = new String[0];
            } else {

                // Each category's numbers and names are comma-separated lists; unequal counts
                // leave that category empty. A non-numeric entry makes Integer.parseInt throw.
                numbers = UiUtil.split( labels[i], ",");
                categories = UiUtil.split( names[i], ",");
                if (numbers.length != categories.length) {
                    new StringBuffer().append("handle_AUCTION_TYPE_GET_RES : Error 小类 length,index:").append(i).toString();
                    AuctionWindow.itemSubIds[i] = new int[0];
                    AuctionWindow.sellerSubNames[i] = new String[0];
                    continue;
                }
                AuctionWindow.itemSubIds[i] = new int[numbers.length];
                AuctionWindow.sellerSubNames[i] = categories;

                for( int index = 0; index < numbers.length; ++index ) {
                    AuctionWindow.itemSubIds[i][index] = Integer.parseInt(numbers[index]);
                }
            }
        }

        // Each remaining pair of arrays is kept only if its two lengths match; otherwise both are
        // set to empty arrays.
        if( prices.length == showtype.length ) {
            AuctionWindow.prices = prices;
            AuctionWindow.durations = showtype;
        } else {
            AuctionWindow.prices = new int[0];
            AuctionWindow.durations = new String[0];
        }

        if( nbids.length == szKeywords.length ) {
            AuctionWindow.quantities = nbids;
            AuctionWindow.conditions = szKeywords;
        } else {
            AuctionWindow.quantities = new int[0];
            AuctionWindow.conditions = new String[0];
        }

        if( downs.length == strings.length ) {
            AuctionWindow.counts = downs;
            AuctionWindow.categoryNames = strings;
            return;
        }

        AuctionWindow.counts = new int[0];
        AuctionWindow.categoryNames = new String[0];
	}
	
	
	public final void onExchangeQueryMarketRes(
                                               final long baseratio,
                                               final long tansfmoney,
                                               final long cash,
                                               final long gold,
                                               final int mode,
                                               final long[] codes,
                                               final long[] rates)
	{
        new StringBuffer().append("handle_EXCHANGE_QUERY_MARKET_RES ").append(rates.length).toString();
		Display2 panel;

        // Market figures reach the exchange window only while it is open.
        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
			
			((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
			((ExchangeWindow)panel).setRates(mode, codes, rates);
		}
	}


	public final void onExchangePlaceOrderRes(long baseratio, long tansfmoney, long cash, long gold) {

		final Display2 panel;

        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
			((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
		}
	}

    public final void onExchangeTakeMoneyRes(long baseratio, long tansfmoney, long cash, long gold) {

        final Display2 panel;

        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
            ((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
        }
    }
	


    public final void onInsertArticleComposeRes(long coins, int maxSlots, int total, String[] slotNames) {
        // The coins value is passed to requestUnseenIds as an id as well.
        requestUnseenIds(new long[] { coins });
        SlotMenuScreen menu;
        // The compose screen takes the limits, the cost and the labels only while it is open.
        if ((menu = (SlotMenuScreen) findDialog(Strings.SLOT_MENU_KEY)) != null) {
            menu.maxSlots = maxSlots;
            menu.smithCost = total;
            menu.pickLabels = slotNames;
            menu.setCoins(coins);
        }
    }

    public final void onArticleComposeRes() {
    }

    public final void keyPressed(int keyCode) {
        // # (code 35) toggles the HUD and picks a target again.
        if (keyCode == 35) {
            session.getHud().toggle();
            camera.retarget(session);
            return;
        }
        // * opens the chat window.
        if (keyCode == 42) { // KEY_STAR
            ChatWindow ssn = new ChatWindow(player, canvas);
            PlayingModule self = this;
            self.pushPanel(ssn);
            return;
        }
        /* KEY_NUM1-KEY_NUM8: quick slots */
        if (keyCode >= 49 && keyCode <= 56) {
            // Keys 1 to 8 (codes 49 to 56) select primary quick slots 0 to 7.
            HudRenderer.highlightSlot(keyCode - 49);
            Element e = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
            if (e instanceof ActionIcon) {
                // An ActionIcon with a non-zero getCost value is treated as a game action and
                // passed to keyHeld, so a slot whose value is 1, 2, 5 or 6 moves the player like a
                // direction key.
                int id = ((ActionIcon) e).getCost();
                if (id == 0) {
                    QuickSlots.INSTANCE.activatePrimary(keyCode - 49, canvas, this);
                } else {
                    keyHeld(id);
                }
            } else {
                QuickSlots.INSTANCE.activatePrimary(keyCode - 49, canvas, this);
            }
            return;
        }
        /* KEY_NUM9 */
        if (keyCode == 57) {
            // Key 9 highlights slot 8 and switches the quick-slot page.
            HudRenderer.highlightSlot(keyCode - 49);
            QuickSlots.INSTANCE.togglePage();
            return;
        }
        /* KEY_NUM0 */
        if (keyCode == 48) {
            // Key 0 opens the map range window.
            MapRangeWindow mc = new MapRangeWindow(player, canvas);
            PlayingModule self = this;
            self.pushPanel(mc);
            return;
        }
        // The left soft key (-6) is handled on release in keyReleased; every other key goes on as
        // a game action.
        if (keyCode != -6) {
            keyHeld(canvas.getGameAction(keyCode));
        }
    }

    /** Starts moving in the direction of a pressed game action. */
    public final void keyHeld(int action) {
        // Only MIDP's UP (1), DOWN (6), LEFT (2) and RIGHT (5) game actions move the player, as
        // directions 0 to 3; nothing moves before active is set.
        if (active && (action == 1 || action == 6 || action == 2 || action == 5)) {
            if (action == 1) {
                player.move(0, false);
            } else if (action == 6) {
                player.move(1, false);
            } else if (action == 2) {
                player.move(2, false);
            } else {
                player.move(3, false);
            }
            // The held action is recorded so handleTap and releaseKey can recognise the same key.
            heldKey = action;
            System.currentTimeMillis();
            session.postEvent(Strings.INPUT_EVENT);
        }
    }

    public final void gameKeyReleased(int keyCode) {
        if (keyCode != 35) {
            // Releasing a quick slot ends a direction only if the slot carries a non-zero action;
            // other quick-slot releases do nothing here, because the slot was activated on press.
            if (keyCode >= 49 && keyCode <= 56) {
                /* Quick-slot item activation */
                Element j = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
                if (j instanceof ActionIcon) {
                    int id = ((ActionIcon) j).getCost();
                    if (id != 0) {
                        handleTap(id);
                    }
                }
                return;
            }
            // Keys 9 and 0 and the left soft key act on press or through keyReleased, so their
            // releases are ignored.
            if (keyCode != 57 && keyCode != 48
                    && !(keyCode == -6)) {
                handleTap(canvas.getGameAction(keyCode));
            }
        }
    }
    
    /** Handles a released direction; a quick second tap of the same direction moves with the run flag. */
    public final void handleTap(int action) {
        if (active && (action == 1 || action == 6 || action == 2 || action == 5)) {
            // A second release of the same direction within 400 ms of the first, while it is the
            // held key, starts a run. Example: release UP at 1000 ms, press again, release at 1300
            // ms: 300 < 400, so the player runs.
            if (lastReleasedKey == action && heldKey == action
                    && System.currentTimeMillis() - lastReleaseTime < 400L) {
                if (action == 1) {
                    player.move(0, true);
                } else if (action == 6) {
                    player.move(1, true);
                } else if (action == 2) {
                    player.move(2, true);
                } else {
                    player.move(3, true);
                }
            } else if (heldKey == action) {
                player.stop();
            }
            // Every release records the key and time for the next double-tap test.
            lastReleasedKey = action;
            lastReleaseTime = System.currentTimeMillis();
            session.postEvent(Strings.INPUT_EVENT);
        }
    }

    /** Handles a key going up: quick slots (keys 1-8) and direction keys. */
    public final void keyUp(int keyCode) {
        // Called from keyRepeated in this class, so it runs while a key is held down; # is
        // ignored.
        if (keyCode != 35) {
            if (keyCode >= 49 && keyCode <= 56) { // 1-8: quick-slot
                Element j = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
                if (j instanceof ActionIcon) {
                    int id = ((ActionIcon) j).getCost();
                    if (id != 0) {
                        releaseKey(id);
                    }
                }
                return;
            }
            if (keyCode != 57 && keyCode != 48
                    && !(keyCode == -6)) {
                releaseKey(canvas.getGameAction(keyCode));
            }
        }
    }

    /** Ends the held direction once the current move is missing or mostly elapsed. */
    public final void releaseKey(int action) {
        DataRecord chatTimer;
        // The move is renewed only when there is none, it has zero length, or more than 80 % of it
        // has passed. Example: start 1000, end 1500, now 1420: 420 * 100 / 501 = 83 > 80, so it is
        // renewed; at 1300 the result is 59 and the move is left alone. The +1 keeps the divisor
        // positive.
        if (active && heldKey == action
                && ((chatTimer = player.getCurrentMove()) == null
                        || chatTimer.getEndTime() == chatTimer.getStartTime()
                        || (Clock.now() - chatTimer.getStartTime()) * 100L
                                / (chatTimer.getEndTime() - chatTimer.getStartTime() + 1L) > 80L)) {
            // No active move, or the move is more than 80% elapsed
            if (action == 1) {
                player.move(0, false);
            } else if (action == 6) {
                player.move(1, false);
            } else if (action == 2) {
                player.move(2, false);
            } else {
                player.move(3, false);
            }
            // If the move could not start and no action is running, the player is given action 1.
            if (player.getCurrentMove() == null && player.actions.isIdle()) {
                player.setAction((byte) 1);
            }
        }
    }

    /** Interact with the currently targeted actor. */
    private void interactWithTarget() {
        // Any move in progress is cancelled before the interaction.
        if (player.getCurrentMove() != null) {
            player.cancelMove(true);
        }
        MapActor actor = camera.getTarget();
        int interactionResult = player.checkInteraction(actor);
        // Targeting oneself only moves the camera focus.
        if (actor == player) {
            camera.focus(session);
        } else if (actor instanceof ChatSession) {
            ChatSession chat = (ChatSession) actor;
            // Interaction result 2 with another player opens the currency exchange menu. Any other
            // non-zero result, or a hidden player, does nothing. A busy local player sees the busy
            // text in red; otherwise the HUD starts its action.
            if (interactionResult == 2) {
                CurrencyMenu exchange = new CurrencyMenu(canvas, chat, player);
                PlayingModule self = this;
                self.pushPanel(exchange);
            } else if (interactionResult != 0) {
            } else if (chat.isHidden()) {
            } else if (player.isBusy()) {
                player.getMap().addMessage(new MoveTrack(Strings.busy, 16711680));
            } else {
                session.getHud()
                        .start(null, 1, false);
            }
        } else if (actor instanceof NpcTemplate && !player.isBusy()) {
            NpcTemplate npc;
            // NPC kind 1, sub-kind 9: an interactive one is walked to when far, and when near it
            // starts a 2000 ms NPC action timer.
            if ((npc = (NpcTemplate) actor).getKind() == 1 && npc
                    .getSubKind() == 9) {
                if (npc.isInteractive()) {
                    if (!isNear(GameSession.instance().getPlayer(), npc)) {
                        player.moveTo(actor.getX(),
                                actor.getY(),
                                session.getScene(), false,
                                player.getMoveMode());
                        // The walk is marked with state 1, as the dwell move in handleCommand is.
                        if (player.getCurrentMove() != null)
                            player.getCurrentMove().setState(1);
                    } else {
                        ActionTimer.getInstance().start(player, npc,
                                ActionTimer.NPC_ACTION,
                                (short) 2000, 1);
                    }
                }
            } else if (npc.opensScreen()) {
                if (npc.isInteractive()) {
                    if (!isNear(GameSession.instance().getPlayer(), npc)) {
                        player.moveTo(actor.getX(),
                                actor.getY(),
                                session.getScene(), false,
                                player.getMoveMode());
                        if (player.getCurrentMove() != null)
                            player.getCurrentMove().setState(1);
                    } else {
                        canvas.showScreen(ScreenFactory.forNpc(npc.getId()), true);
                    }
                }
            } else {
                // A zero interaction result starts the HUD action (the same call used for
                // players); kind 1, sub-kind 11 NPCs are skipped.
                if (interactionResult == 0) {
                    session.getHud()
                            .start(null, 1,
                                    false);
                } else if (npc
                        .getKind() == 1
                        && npc.getSubKind() == 11) {
                } else if (!isNear(
                        GameSession.instance()
                                .getPlayer(),
                        npc)) {
                    player.moveTo(actor.getX(),
                            actor.getY(),
                            session.getScene(),
                            false,
                            player.getMoveMode());
                    if (player.getCurrentMove() != null)
                        player.getCurrentMove().setState(1);
                } else {
                    // The NPC name is parsed into option ids. With exactly one option whose state
                    // is not 1, state 0 opens the channel record's dialog (mode 1) and state 2
                    // opens the player's task entity dialog (mode 2), each only if that data
                    // exists.
                    int[] chIds = NpcOptions.parse(
                            npc.getName());
                    if (npc.hasOptions()
                            && chIds != null
                            && chIds.length == 1
                            && player.getOptionState(chIds[0])
                                    != 1) {
                        // Single option setup
                        if (player
                                .getOptionState(chIds[0]) == 0) {
                            ChannelInfo ci;
                            if ((ci = ChannelRegistry
                                    .getInstance().get(chIds[0])) != null) {
                                DialogScreen choice = new DialogScreen(
                                        ci, 1,
                                        canvas);
                                choice.prepare();
                                DialogScreen dialog = choice;
                                PlayingModule self = this;
                                self.pushPanel(dialog);
                            }
                        } else if (player
                                .getOptionState(chIds[0]) == 2) {
                            TaskEntity ai;
                            if ((ai = GameSession
                                    .instance()
                                    .getPlayer()
                                    .getCharacter(chIds[0])) != null
                                    && ai
                                            .getDetails() != null) {
                                DialogScreen choice = new DialogScreen(
                                        ai,
                                        2,
                                        canvas);
                                choice.prepare();
                                DialogScreen dialog = choice;
                                PlayingModule self = this;
                                self.pushPanel(dialog);
                            }
                        }
                    } else {
                        int[] size = NpcOptions.parse(npc
                                .getName());
                        if (size != null
                                && size.length > 0) {
                            for (int idx = 0; idx < size.length; idx++)
                                ChannelRegistry.getInstance()
                                        .get(size[idx]);
                        }
                        // Any other case queries the NPC through showNpcDialog and shows its name
                        // with a suffix while waiting.
                        showNpcDialog(npc
                                .getId(),
                                npc
                                        .getName() + Strings.NPC_NAME_SUFFIX);
                    }
                }
            }
        }
    }

    private static boolean isNear(ChatSession chat, MapActor actor) {
        int dx;
        // Axis distances are compared separately, so the near area is a square: a gap of 79 on
        // both axes is near, while 80 on either axis is not.
        if ((dx = chat.getX()
                - actor.getX()) < 0) {
            dx = -dx;
        }
        int dy;
        if ((dy = chat.getY()
                - actor.getY()) < 0) {
            dy = -dy;
        }
        if (dx < 80 && dy < 80) {
            return true;
        }
        return false;
    }

    private static void applyEquipmentEffects(ActorList list, GameSession session) {
        NodeList nodelist = list.getList();
        // Runs each tick for every actor in the list, attaching it to the session before syncing
        // its effect slots.
        for (ListNode node = nodelist
                .first(); node != null; node = nodelist.next(node)) {
            MapActor act;
            (act = (MapActor) node
                    .getValue()).attachTo(session);
            if (act instanceof NpcTemplate) {
                // NPC effects: group 4 (marks) and group 5 (badge)
                NpcTemplate o2 = (NpcTemplate) act;
                IndexMap m4 = ByteReader.INSTANCE
                        .getMap(4);
                // Each NPC flag keeps exactly one group-4 slot: it is added only when missing and
                // removed when the flag is off, so running every tick creates no duplicates. Head
                // and crown marks sit at minus the actor's height, above it.
                if (o2.hasHeadMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 2)) == null) {
                        int i4 = m4.frameAt(2);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 2, f,
                                0, 0, 0,
                                -act.getHeight()));
                    }
                } else {
                    o2.removeSlot(4, 2);
                }
                if (o2.hasBodyMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 3)) == null) {
                        int i4 = m4.frameAt(3);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 3, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 3);
                }
                if (o2.hasCrownMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 4)) == null) {
                        int i4 = m4.frameAt(4);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 4, f,
                                0, 0, 0,
                                -o2.getHeight()));
                    }
                } else {
                    o2.removeSlot(4, 4);
                }
                if (o2.hasBackMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 8)) == null) {
                        int i4 = m4.frameAt(8);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 8, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 8);
                }
                if (o2.hasStatusMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 5)) == null) {
                        int i4 = m4.frameAt(5);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 5, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 5);
                }
                if (o2.hasCardMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 12)) == null) {
                        int i4 = m4.frameAt(12);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 12, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 12);
                }
                if (o2.isInteractive()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 1)) == null) {
                        int idx1 = m4.frameAt(1);
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(idx1);
                        o2.addSlot(new Slot(4, 1, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 1);
                }
                IndexMap em = ByteReader.INSTANCE.getMap(5);
                // Badge level L shows group-5 frame L - 1. When that slot is missing, every
                // group-5 slot is removed first, so a new level replaces the old badge and does
                // not add a second one.
                if (o2.getBadgeLevel() > 0) {
                    int ei = o2.getBadgeLevel() - 1;
                    Slot e;
                    if ((e = o2.findSlot(5,
                            ei)) == null) {
                        o2.removeSlots(5);
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(em.frameAt(ei));
                        o2.addSlot(new Slot(5, ei, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlots(5);
                }
            } else if (act instanceof ChatSession) {
                ChatSession cs;
                // fade moves cellStep per tick toward cellWidth while the player is busy and back
                // to 0 when not, clamped at both ends. With step 4 and width 10 it goes 0, 4, 8,
                // 10, and then 6, 2, 0.
                if ((cs = (ChatSession) act)
                        .isBusy()) {
                    if (cs.fade
                            + Theme.cellStep < Theme.cellWidth) {
                        cs.fade += Theme.cellStep;
                    } else {
                        cs.fade = Theme.cellWidth;
                    }
                } else if (cs.fade
                        - Theme.cellStep > 0) {
                    cs.fade -= Theme.cellStep;
                } else {
                    cs.fade = 0;
                }
                IndexMap m4 = ByteReader.INSTANCE
                        .getMap(4);
                // Title marks: group 4, frames 13/14/15
                if (cs.getTitleLevel() == 1
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            13)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(13));
                        cs.addSlot(new Slot(4, 13, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 13);
                }
                if (cs.getTitleLevel() == 2
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            14)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(14));
                        cs.addSlot(new Slot(4, 14, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 14);
                }
                if (cs.getTitleLevel() == 3
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            15)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(15));
                        cs.addSlot(new Slot(4, 15, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 15);
                }
                if (cs.hasHeadMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 2)) == null) {
                        int index = m4.frameAt(2);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(index);
                        cs.addSlot(new Slot(4, 2, f, 0, 0, 0, -act.getHeight()));
                    }
                } else {
                    cs.removeSlot(4, 2);
                }
                if (cs.hasBodyMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 3)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(3));
                        cs.addSlot(new Slot(4, 3, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 3);
                }
                if (cs.hasCrownMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 4)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(4));
                        cs.addSlot(new Slot(4, 4, f, 0, 0, 0, -act.getHeight()));
                    }
                } else {
                    cs.removeSlot(4, 4);
                }
                if (cs.hasBackMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 8)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(8));
                        cs.addSlot(new Slot(4, 8, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 8);
                }
                if (cs.hasStatusMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 5)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(5));
                        cs.addSlot(new Slot(4, 5, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 5);
                }
                if (cs.hasCardMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 12)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(12));
                        cs.addSlot(new Slot(4, 12, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 12);
                }
                // Players also have a swing mark, frame 10, which NPCs do not.
                if (cs.hasSwingMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 10)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(10));
                        cs.addSlot(new Slot(4, 10, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 10);
                }
                // Badge: group 5
                IndexMap em = ByteReader.INSTANCE.getMap(5);
                if (cs.getBadgeLevel() > 0) {
                    int ei = cs.getBadgeLevel() - 1;
                    Slot en;
                    if ((en = cs.findSlot(5,
                            ei)) == null) {
                        cs.removeSlots(5);
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(em.frameAt(ei));
                        cs.addSlot(new Slot(5, ei, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlots(5);
                }
                // Active skill: group 8
                IndexMap em2 = ByteReader.INSTANCE.getMap(8);
                // The active skill shows one group-8 slot found by index, skill key and parameter
                // 2. A mismatch clears group 8 and adds a new slot at offset 25 and 10 pixels
                // below the actor's height. A missing group-8 map, or no active skill, removes the
                // slots.
                if (cs.getActiveSkillId() > 0L && em2 != null) {
                    MethodInfo sk;
                    if ((sk = cs.getSkill(cs.getActiveSkillId())) != null) {
                        int index = cs.getSkillSlot();
                        Slot es;
                        if ((es = cs.findSlot(8,
                                index, sk.key, sk.getParam(2))) == null) {
                            cs.removeSlots(8);
                            AnimationFrame f = ByteReader.INSTANCE.getFrame(em2.frameFor(sk));
                            cs.addSlot(new Slot(8, index, sk.key, sk.getParam(2), f,
                                    0, 0, 25, -act.getHeight() + 10));
                        }
                    }
                } else {
                    cs.removeSlots(8);
                }
            }
        }
    }

    /**
     * Updates each actor's animation frame when the frame index its
     * category expects differs from the one it shows.
     */
    private static void refreshItemStats(ActorList actors_proto) {
        NodeList nodes_proto = actors_proto.getList();
        for (ListNode node_proto = nodes_proto
                .first(); node_proto != null
                ; node_proto = nodes_proto.next(node_proto)) {
            MapActor act;
            short current;
            IndexMap map;
            // The index map used is the one whose id is the actor's getSpeed() value; a negative
            // frame index means the actor has nothing to show.
            if ((current = (map = ByteReader.INSTANCE
                    .getMap((act = (MapActor) node_proto.getValue()).getSpeed()))
                            .frameFor(act)) < 0)
                continue; // no frame for this actor
            // Actors already showing the expected frame are skipped, so frames load only on
            // change.
            if (act.getSlotIndex() == current
                    // already shows this frame
            )
                continue;
            AnimationFrame f2;
            if (act instanceof ChatSession) {
                ChatSession c2;
                // Check frame cache first
                if ((f2 = (c2 = (ChatSession) act)
                        .getCachedFrame(current)) == null) {
                    if ((f2 = ByteReader.INSTANCE.loadFrame(
                            current, c2.getSpriteKey(),
                            ImageLoader.INSTANCE)) != null)
                        c2.cacheFrame(f2);
                }
            } else if (act instanceof NpcTemplate) {
                NpcTemplate c2 = (NpcTemplate) act;
                // NPCs use a per-NPC cache only when the map is empty; otherwise, like items and
                // projectiles, they use the shared frame table.
                if (map.isEmpty()) {
                    if ((f2 = c2.getCachedFrame(current)) == null) {
                        if ((f2 = ByteReader.INSTANCE.loadFrame(
                                current, c2.getSpriteKey(),
                                ImageLoader.INSTANCE)) != null)
                            c2.cacheFrame(f2);
                    }
                } else {
                    f2 = ByteReader.INSTANCE.getFrame(current);
                }
            } else {
                f2 = ByteReader.INSTANCE.getFrame(current);
            }
            if (f2 != null) {
                act.enterTileSlot(f2, current);
                // Frames not yet marked occupied are registered with the loader.
                if (!f2.occupied)
                    ImageLoader.INSTANCE.register(f2, false);
            }
        }
    }

    private static void swapEntities(ActorList list, MapActor[] added, MapActor[] removed) {
        // remove expired actors
        for (int i = 0; i < removed.length; i++)
            list.remove(removed[i]);
        // add new actors
        for (int i = 0; i < added.length; i++)
            list.add(added[i]);
    }

    private boolean canProceed() {
        // A locked player who is not hidden is stopped with an alert; the caller then skips its
        // action.
        if (player.isLocked() && !player.isHidden()) {
            pushPanel(new Alert2(Strings.LOCKED_MESSAGE, true));
            return false;
        }
        return true;
    }

    /**
     * MapScene module cleanup: releases the module's objects and clears
     * the shared caches and registries.
     */
    private void closeAllWindows() {
        // clearState runs while renderer and chatPanel2 are still set, because it clears them too;
        // after that the references are dropped.
        clearState();
        dialog = null;
        renderer = null;
        if (chatPanel2 != null) {
            chatPanel2.release();
        }
        chatPanel2 = null;
        activeWindow = null;
        SkillTable.clearSkills();
        ByteReader.INSTANCE.clear();
        ImageLoader.INSTANCE.clearAll();
        GameState.instance().reset();
        ChannelRegistry.getInstance().clear();
        EntityRegistry.instance.clear();
        // The shared caches, registries, the clock counter and the session timers and pending
        // messages are reset, so the next module starts empty.
        Clock.counter = 0;
        GameSession.instance().timers.clear();
        GameSession.instance().pendingMessages.clear();
    }

    /**
     * Stops input handling and clears the scene, the player's state and
     * the loaded animation frames.
     */
    private void clearState() {
        // Turning active off first cuts map input and world ticks before the scene goes away.
        active = false;
        session.setScene((MapScene) null);
        session.clearAll();
        player.resetState();
        GameMap quadTree;
        (quadTree = player.getMap()).tracks.removeAllElements();
        // The session stays paused until it is resumed.
        session.paused = true;
        if (chatPanel2 != null) {
            chatPanel2.resetInput();
        }
        TextRenderer.clearWidthCache();
        if (renderer != null) {
            renderer.clear();
        }
        // Pending image loads are cancelled before the cache is cleared, so none lands in the new
        // cache.
        ImageLoader.INSTANCE.cancelPending();
        ImageLoader.INSTANCE.clearCache();
        // The player's cached frames are registered with the loader, with true, before the cache
        // is emptied.
        AnimationFrame[] effectMgr = player.getFrames();
        for (int i = 0; i < effectMgr.length; i++)
            ImageLoader.INSTANCE.register(effectMgr[i], true);
        player.clearFrames();
    }



	public final void onExchangeQueryOrderRes(
			int queryType,
			int count,
			int pageCount,
			long[] orderIds,
			int[] itemIds,
			int[] quantities,
			int[] prices,
			byte[] kinds,
			byte[] states,
			String[] sellerNames) {
		// trace text, built but not printed
		new StringBuffer().append("handle_EXCHANGE_QUERY_ORDER_RES num ").append(count).toString();
		// Every parallel array must be at least as long as orderIds.
		SellItem[] items = new SellItem[orderIds.length];
		for (int i = 0; i < orderIds.length; i++) {
			items[i] = new SellItem(orderIds[i], itemIds[i], quantities[i], prices[i], kinds[i], states[i], sellerNames[i]);
		}
		ExchangeWindow exchangeWindow;
		// The rows are built even when no exchange window is open, and are then dropped.
		if ((exchangeWindow = (ExchangeWindow) this.findDialog(Strings.exchangeTitle)) != null) {
			exchangeWindow.setPageInfo(queryType, pageCount, items);
		}
	}

	public final void onExchangeCancelOrderRes(long soldCount, long soldAmount, long boughtCount, long boughtAmount) {
		ExchangeWindow exchangeWindow;
		if ((exchangeWindow = (ExchangeWindow) this.findDialog(Strings.exchangeTitle)) != null) {
			exchangeWindow.setLimits(soldCount, soldAmount, boughtCount, boughtAmount);
			// The window gets the new totals and goes back to tab 0.
			exchangeWindow.selectTab(0);
		}
	}

	public final void onCardSavingRes(byte result, String message) {
		ChargeWindow chargeWindow;
		if ((chargeWindow = (ChargeWindow) this.findDialog(Strings.chargeTitle)) != null) {
			// Result 0 shows the window's default hint; any other code shows the server text.
			// Either stays for 5000 ms.
			chargeWindow.showMessage(result == 0 ? ChargeWindow.defaultHint : message, 5000);
		}
	}

	public final void onSavingHistoryRes(String[] choices, int count, int defaultIndex) {
		ChargeWindow chargeWindow;
		if ((chargeWindow = (ChargeWindow) this.findDialog(Strings.chargeTitle)) != null) {
			chargeWindow.setChoices(choices, defaultIndex);
		}
	}

	public final void onConfirmWindowReq(int dialogId, String message, String[] buttons) {
		int buttonCount = buttons.length;
		Alert2 alert;
		// With buttons, one ActionButton per label, each carrying its index through a listener
		// that knows the dialog id.
		if (buttonCount > 0) {
			alert = new Alert2(message, buttonCount);
			ValueSelectListener listener = new ValueSelectListener(this, dialogId);
			for (int i = 0; i < buttonCount; i++) {
				alert.addButton(new ActionButton(buttons[i], listener, i));
			}
		} else {
			alert = new Alert2(message);
		}
		// Named from the dialog id, for example "AlertWindow:7", so a later request with the same
		// id replaces it in place.
		alert.name = new StringBuffer().append("AlertWindow:").append(dialogId).toString();
		Display2 window = alert;
		// Ids 0 and -1 always push a new alert; any other id replaces the window of that name, or
		// pushes when there is none.
		if (dialogId == 0 || dialogId == -1 || !swapNamedPanel(window, window.name)) {
			pushPanel(alert);
		}
	}

	public final void onInputWindowReq(int windowId, String caption, String description, byte inputType, byte defaultInput, String leftLabel, String rightLabel, byte[] portrait) {
		Display2 window;
		(window = this.buildNpcWindow(caption, description, defaultInput, inputType, windowId, leftLabel, rightLabel, portrait)).name = new StringBuffer().append("NpcWindow").append(windowId).toString();
		if (windowId == 0 || windowId == -1 || !swapNamedPanel(window, window.name)) {
			pushPanel(window);
		}
	}

	private Display2 buildNpcWindow(
		String caption,
		String description,
		int defaultInput,
		int inputType,
		int windowId,
		String leftLabel,
		String rightLabel,
		byte[] portrait) {
		// Margin is 1/30 of the width, and the window is two thirds of the width, centred. On a
		// 240-pixel screen: margin 8, width 160, x = 40.
		int margin = canvas.getWidth() / 30;
		BaseWindow baseWindow =
			new BaseWindow((canvas.getWidth() - (canvas.getWidth() << 1) / 3) / 2,
				0, (canvas.getWidth() << 1) / 3, canvas.getHeight());
		baseWindow.setTitle(caption);

		inventory = new TextPanel(baseWindow.getInnerWidth() - (margin << 1), baseWindow.getInnerHeight(), "", -1);
		inventory.setText(Localizer.format(description));
		inventory.setX(margin + 8);

		OptionSelectListener listener = new OptionSelectListener(this, windowId);
		// types 0 and 1 use the editor field, any other type a plain text input
		if (inputType != 0 && inputType != 1) {
			itemTable = null;
			mapRegion = new TextInput("", defaultInput, baseWindow.getInnerWidth() - (margin << 1), canvas);
			mapRegion.setX(margin + 8);
		} else {
			mapRegion = null;
			itemTable = new EditorField("", defaultInput, baseWindow.getInnerWidth() - (margin << 1), canvas);
			itemTable.setX(margin + 8);
			if (inputType == 0) {
				itemTable.setConstraints(new int[] { 2 });
			}
		}
		ActionButton leftButton = new ActionButton(leftLabel, listener, 0);
		ActionButton rightButton = new ActionButton(rightLabel, listener, 1);
		WidgetGroup buttonRow;
		(buttonRow = new WidgetGroup(margin + 8, 0, baseWindow.getInnerWidth() - (margin << 1), leftButton.getHeight() << 1))
			.setLayout(new GridLayout(1, 2));
		buttonRow.addChild(leftButton);
		buttonRow.addChild(rightButton);
		Label portraitLabel = null;
		// A portrait that cannot be decoded is left out and the window is built without it.
		if (portrait.length > 0) {
			try {
				Image image;
				if ((image = Image.createImage(portrait, 0, portrait.length)) != null) {
					portraitLabel = new Label(image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int textHeight = inventory.getTextHeight() + 4;
		int portraitHeight = portraitLabel != null ? portraitLabel.getHeight() : 0;
		// When itemTable is null, buildNpcWindow has just created mapRegion, so one of them always
		// gives the height.
		int inputHeight = itemTable != null ? itemTable.getHeight() : mapRegion.getHeight();
		// The text may use whatever height the screen leaves after the margins, the content top,
		// the input, the buttons and the portrait; longer text is cut to that and paged.
		int maxTextHeight = canvas.getHeight() - 8 - BaseWindow.CONTENT_TOP - inputHeight - buttonRow.getHeight() - portraitHeight - (margin << 1);
		if (textHeight > maxTextHeight) {
			inventory.setHeight(maxTextHeight);
		} else {
			inventory.setHeight(textHeight);
		}
		// The window height is the sum of its parts, and it is then centred vertically.
		int windowHeight = 0 + 8 + BaseWindow.CONTENT_TOP + inventory.getHeight() + inputHeight + buttonRow.getHeight() + portraitHeight;
		baseWindow.setHeight(windowHeight);
		baseWindow.setY((canvas.getHeight() - baseWindow.getHeight()) / 2);
		// Children are stacked from the content top: text, optional portrait, input, buttons.
		int y = 0 + BaseWindow.CONTENT_TOP;
		inventory.setY(y);
		baseWindow.addChild(inventory);
		y += inventory.getHeight();
		if (portraitLabel != null) {
			portraitLabel.setX((baseWindow.getWidth() - portraitLabel.getWidth()) / 2);
			portraitLabel.setY(y);
			baseWindow.addChild(portraitLabel);
			y += portraitLabel.getHeight();
		}
		if (itemTable != null) {
			itemTable.setY(y);
			baseWindow.addChild(itemTable);
			y += itemTable.getHeight();
		} else {
			mapRegion.setY(y);
			baseWindow.addChild(mapRegion);
			y += mapRegion.getHeight();
		}
		buttonRow.setY(y);
		baseWindow.addChild(buttonRow);
		// Text with more than one page binds # (35) to listener action 100.
		if (inventory.getPageCount() > 1) {
			baseWindow.setSoftKey(35, new ActionButton("", listener, 100));
		}
		// -1 clears the default soft keys, so only the row buttons act.
		baseWindow.setLeftSoftKey(-1);
		baseWindow.setRightSoftKey(-1);
		baseWindow.layoutChildren();
		return baseWindow;
	}

	private void requestUnseenIds(long[] ids) {
		int count = 0;
		long[] unseen = new long[ids.length];
		// Zero, negative and already registered ids are skipped. Example: {5, 0, 7} with 7 known
		// asks for {5}. A duplicate unknown id is sent as many times as it appears.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] > 0L && !EntityRegistry.instance.containsEntry(ids[i])) {
				unseen[count++] = ids[i];
			}
		}
		// A packet goes out only when at least one id is unknown, and then holds exactly the
		// unknown ids.
		if (count > 0) {
			long[] request = new long[count];
			System.arraycopy(unseen, 0, request, 0, count);
			canvas.pushView(PacketDecoder.buildPacket243(request), false);
		}
	}
	
	public final boolean onPointerReleased(int x, int y, boolean down) {
		if (activeWindow != null) {
			// On screens at least 640 wide, the release that follows a keypad press only resets
			// the keypad and is consumed.
			if (canvas.getWidth() >= 640 && active2 && hudPressed) {
				active2 = false;
				HudRenderer.resetKeypad();
				hudPressed = false;
				return true;
			}
			// A release with down set is consumed without reaching the window.
			if (down) {
				return true;
			}
			if (activeWindow.pointerReleased(x, y, down) || activeWindow.hitTest(x, y)) {
				return true;
			}
		}
		if (activeWindow != null) {
			// taps on the soft-key strip at the bottom of the screen
			if (y > canvas.getHeight() - BaseWindow.softKeyHeight) {
				if (x < BaseWindow.softKeyWidth) {
					activeWindow.handleKey(-6, 1, true);
					activeWindow.handleKey(-6, 0, true);
					Display2.getRoot().repaint(0, canvas.getHeight() - BaseWindow.softKeyHeight,
						BaseWindow.softKeyWidth, BaseWindow.softKeyHeight);
				} else if (x > canvas.getWidth() - BaseWindow.softKeyWidth) {
					activeWindow.handleKey(-7, 1, true);
					activeWindow.handleKey(-7, 0, true);
					Display2.getRoot().repaint(canvas.getWidth() - BaseWindow.softKeyWidth,
						canvas.getHeight() - BaseWindow.softKeyHeight,
						BaseWindow.softKeyWidth, BaseWindow.softKeyHeight);
				}
			}
		} else if (active && renderer != null) {
			// With no window, the HUD sees the tap first; if the map reports 1 for it, the player
			// interacts with the current target unless busy.
			if (!chatPanel2.pointerPressed(x, y)) {
				if (1 == renderer.pointerPressed(x, y)) {
					if (!player.isBusy()) {
						interactWithTarget();
					}
				}
			}
		}
		// Every pointer event counts as handled.
		return true;
	}

	public final boolean onPointerPressed(int x, int y) {
		if (activeWindow != null) {
			if (canvas.getWidth() >= 640) {
				// On wide screens, if the HUD menu or shortcut area lies apart from the window,
				// the on-screen keypad works: a hit becomes a key press for the window, and the
				// matching release resets it.
				if (UiUtil.rectsSeparated(HudRenderer.getMenuBounds(), activeWindow.getBounds()) ||
					UiUtil.rectsSeparated(HudRenderer.getShortcutBounds(), activeWindow.getBounds()))
				{
					active2 = true;

					int keyCode;
					if ((keyCode = HudRenderer.hitTestKeypad(x, y)) != 0) {
						activeWindow.handleKey(keyCode, 1, true);
						hudPressed = true;
						return true;
					}
				}
			}
			if (activeWindow.pointerPressed(x, y, false) || activeWindow.hitTest(x, y)) {
				return true;
			}
		} else if (active && renderer != null) {
			// With no window the HUD handles the press; otherwise the renderer's pointer state is
			// cleared.
			if (this.chatPanel2.pointerReleased(x, y)) {
				return true;
			}
			renderer.clearPointer();
		}
		return true;
	}

	public final boolean onPointerDrag(int x, int y, int width, int height) {
		if (activeWindow != null) {
			activeWindow.pointerDragged(x, y, width, height);
		} else if (active && renderer != null) {
			if (chatPanel2.pointerDragged(x, y)) {
				return true;
			}
		}
		return true;
	}

	public final Display2 getActiveWindow() {
		return activeWindow;
	}

	public final void onGangwarehouseGetRes(
		long[] sellerIds,
		long[] buyerIds,
		long[] itemIds,
		int[] ages,
		int[] score,
		int[] rank,
		long log,
		int page,
		int pages) {
		// Rows 0 to 2 of the player's slot lists get seller, buyer and item ids with counts
		// truncated to short; a negative id clears its slot.
		NameCache.entries.clear();
		long[][] idLists = new long[3][];
		idLists[0] = sellerIds;
		idLists[1] = buyerIds;
		idLists[2] = itemIds;
		int[][] valueLists = new int[3][];
		valueLists[0] = ages;
		valueLists[1] = score;
		valueLists[2] = rank;
		SlotList[] slotLists = player.getSlotLists();
		for (int i = 0; i < idLists.length; i++) {
			slotLists[i].resize(idLists[i].length);
			requestUnseenIds(idLists[i]);
			for (int j = 0; j < idLists[i].length; j++) {
				long id;
				if ((id = idLists[i][j]) >= 0L) {
					slotLists[i].setSlot(j, id, (short) valueLists[i][j]);
				} else {
					slotLists[i].clearSlot(j);
				}
			}
		}
		// An open ListWindow with ids shows the list for its own mode and the new journal value;
		// otherwise a new ListWindow in mode 1 is built with the page data and pushed.
		if (activeWindow != null && activeWindow instanceof ListWindow && ((ListWindow) activeWindow).ids != null) {
			((ListWindow) activeWindow).ids.setItems(slotLists[((ListWindow) activeWindow).mode]);
			((ListWindow) activeWindow).list = log;
			if ((ListWindow) activeWindow != null) {
				((ListWindow) activeWindow).owner.setText(new StringBuffer().append(ListWindow.message).append(":")
					.append(((ListWindow) activeWindow).list).toString());
				return;
			}
		} else {
			Display2 window;
			((ListWindow) (window = new ListWindow(player, canvas, (byte) 1))).list = log;
			((ListWindow) window).rank = page;
			((ListWindow) window).screen = pages;
			((ListWindow) window).owner.setText(new StringBuffer().append(ListWindow.message).append(":")
				.append(((ListWindow) window).list).toString());
			((ListWindow) window).initialize();
			pushPanel((ListWindow) window);
		}
	}

	public final void onMapPolygonModifyReq(byte action, short[] key, short[] value) {
		MapScene scene;
		if ((scene = session.getScene()) != null) {
			// action 0 appends the pair; any other action removes the matching pair
			if (action == 0) {
				ShortTable table = scene.table;
				short[][] keys = new short[table.keys.length + 1][];
				short[][] values = new short[table.values.length + 1][];
				for (int i = 0; i < table.keys.length; i++) {
					keys[i] = table.keys[i];
				}
				keys[table.keys.length] = key;
				for (int i = 0; i < table.values.length; i++) {
					values[i] = table.values[i];
				}
				values[table.values.length] = value;
				table.keys = keys;
				table.values = values;
				return;
			}
			ShortTable table = scene.table;
			int found = -1;
			// Removal searches from the end for the last pair whose key has the same length and
			// whose key and value elements all match. The value array needs at least as many
			// elements as the key.
			for (int i = table.keys.length - 1; i >= 0; i--) {
				if (table.keys[i].length == key.length) {
					int matches = 1;
					for (int j = 0; j < key.length; j++) {
						if (key[j] != table.keys[i][j] || value[j] != table.values[i][j]) {
							matches = 0;
							break;
						}
					}
					if (matches == 1) {
						found = i;
						break;
					}
				}
			}
			// The matching pair is removed by shifting. Example: three pairs with a match at 1
			// leave [pair 0, pair 2].
			if (found >= 0) {
				short[][] keys = new short[table.keys.length - 1][];
				short[][] values = new short[table.values.length - 1][];
				for (int i = 0; i < found; i++) {
					keys[i] = table.keys[i];
				}
				for (int i = found; i < keys.length; i++) {
					keys[i] = table.keys[i + 1];
				}
				for (int i = 0; i < found; i++) {
					values[i] = table.values[i];
				}
				for (int i = found; i < values.length; i++) {
					values[i] = table.values[i + 1];
				}
				table.keys = keys;
				table.values = values;
			}
			return;
		}
	}

	public final void onGangWarehouseJournalRes(int total, String[] entries) {
		// Journal pages apply only to an open ListWindow, and need entries and a positive total.
		if (activeWindow == null || !(activeWindow instanceof ListWindow)
			|| entries == null
			|| total <= 0) {
			return;
		}
		// five entries per page
		((ListWindow) activeWindow).pageCount = total / 5;
		// Five entries per page, rounded up: a total of 12 gives 2 + 1 = 3 pages.
		if ((total % 5) != 0) {
			((ListWindow) activeWindow).pageCount++;
		}
		((ListWindow) activeWindow).ids2 = entries;
		((ListWindow) activeWindow).resetPage();
		((ListWindow) activeWindow).showPage(((ListWindow) activeWindow).getPage());
	}

	public final void onSkillCdModifyReq(long playerId, short skillId, byte type, long cooldown) {
		ChatSession localPlayer;
		// Cooldowns apply to the session's player, with the server time as reference.
		if ((localPlayer = session.getPlayer()) == null) {
			// trace text, built but not printed
			new StringBuffer().append("handle_SKILL_CD_MODIFY_REQ:\u6ca1\u6709\u627e\u5230\u73a9\u5bb6+").append(playerId)
				.toString();
			return;
		}
		localPlayer.actions.restore(skillId, type, cooldown, NetworkClient.serverTime());
	}

	public final void onPropsCdModifyReq(String propId, long cooldown, byte type) {
		session.timers.updatePropCooldown(propId, cooldown, type);
	}

	public final void onGetBillboardMenuRes(String[] titles, String[] options, byte[] menuData) {
		optionGroups = new String[options.length][];
		for (int i = 0; i < optionGroups.length; i++) {
			// Each option text is split on ':' for the menu's listener.
			optionGroups[i] = UiUtil.split(options[i], ":");
		}
		data = menuData;
		// The menu lists the titles, and its listener works from optionGroups and data.
		Display2 menu = createDialog(Strings.billboardMenuTitle, titles, new SelectionListener(this));
		pushPanel(menu);
	}

	public final void onGetBillboardRes(
		String[] headers,
		String[] names,
		long[] ids,
		String[] values,
		long[] ownerIds,
		int[] ranks,
		int page) {
		// An empty name list shows the empty-billboard alert.
		if (names.length > 0) {
			BillboardWindow billboard = new BillboardWindow(player, canvas, headers, pendingName, flags, names, ids, values, ownerIds, ranks, page);
			pushPanel(billboard);
			if (flags == 0) {
				requestUnseenIds(ownerIds);
			}
			return;
		}
		pushPanel(new Alert2(Strings.billboardEmpty));
	}

	public final void onGetCardChargeInfoRes(
		String[] itemTexts,
		byte[] cardTypes,
		String[] prompts,
		String[] notes,
		String[] labels) {
		ChargeWindow chargeWindow;
		(chargeWindow =
			new ChargeWindow(ChargeWindow.defaultTitle, canvas, (byte) 0,
				CharacterCreateScreen.accountName, CharacterCreateScreen.selectedRoleDef.colorCode, GameCanvas.appTag))
			.itemTexts = itemTexts;
		chargeWindow.cardTypes = cardTypes;
		chargeWindow.prompts = prompts;
		chargeWindow.notes = notes;
		// Each face-value list is a fixed header followed by the ':'-separated values: "10:20"
		// becomes [header, "10", "20"].
		chargeWindow.faceValues = new String[chargeWindow.notes.length][];
		for (int i = 0; i < chargeWindow.notes.length; i++) {
			String[] parts = UiUtil.split(chargeWindow.notes[i], ":");
			chargeWindow.faceValues[i] = new String[parts.length + 1];
			chargeWindow.faceValues[i][0] = Strings.faceValueHeader;
			System.arraycopy(parts, 0, chargeWindow.faceValues[i], 1, chargeWindow.faceValues[i].length - 1);
		}
		chargeWindow.labels = labels;
		// Amount lists start with an empty entry in place of a header.
		chargeWindow.amountTexts = new String[chargeWindow.labels.length][];
		for (int i = 0; i < chargeWindow.labels.length; i++) {
			String[] parts = UiUtil.split(chargeWindow.labels[i], ":");
			chargeWindow.amountTexts[i] = new String[parts.length + 1];
			chargeWindow.amountTexts[i][0] = "";
			System.arraycopy(parts, 0, chargeWindow.amountTexts[i], 1, chargeWindow.amountTexts[i].length - 1);
		}
		chargeWindow.buildPages();
		chargeWindow.finish();
		pushPanel(chargeWindow);
	}

	public final void onGetSmsChargeInfoRes(
		String[] menuItems,
		String[] headings,
		int[] multipliers,
		String[] optionValues,
		String[] serialNos,
		String[] names,
		int[] denoms,
		int balance,
		int pendingCount,
		int quantity,
		String[] titles,
		String[] subtitles) {
		ChargeWindow chargeWindow;
		(chargeWindow =
			new ChargeWindow(ChargeWindow.defaultTitle, canvas, (byte) 2,
				CharacterCreateScreen.accountName, CharacterCreateScreen.selectedRoleDef.colorCode, GameCanvas.appTag))
			.menuItems = menuItems;
		chargeWindow.headings = headings;
		chargeWindow.multipliers = multipliers;
		chargeWindow.optionValues = new String[optionValues.length][];
		for (int i = 0; i < chargeWindow.optionValues.length; i++) {
			String[] parts = UiUtil.split(optionValues[i], ":");
			chargeWindow.optionValues[i] = new String[parts.length];
			for (int j = 0; j < parts.length; j++) {
				// Values are divided by 100 as integers: "500:1050" becomes "5" and "10".
				chargeWindow.optionValues[i][j] = "" + (Integer.parseInt(parts[j]) / 100);
				// trace text, built but not printed
				new StringBuffer().append("value ").append(i).append(" ").append(j).append("=")
					.append(chargeWindow.optionValues[i][j]).toString();
			}
		}
		chargeWindow.serialNos = serialNos;
		chargeWindow.names = names;
		chargeWindow.denoms = denoms;
		// balance, quantity and pendingCount are divided by 100 as well, with the remainder
		// dropped.
		chargeWindow.balance = balance / 100;
		chargeWindow.quantity = quantity / 100;
		chargeWindow.pendingCount = pendingCount / 100;
		chargeWindow.titles = titles;
		chargeWindow.subtitles = subtitles;
		chargeWindow.buildPages();
		chargeWindow.finish();
		pushPanel(chargeWindow);
	}

	public final void onNewRecommendRes(
			String smsNumber,
			String smsText,
			String smsCode,
			String recommender,
			String reward,
			String extra,
			byte type) {
			String title = Strings.recommend;
			String message;
			// without an SMS code only a text is shown; otherwise the SMS is sent first
			if (smsCode.length() <= 0) {
				if (recommender.length() <= 0) {
					message = Strings.recommendNone;
				} else {
					StringBuffer stringbuffer;
					(stringbuffer = new StringBuffer(100)).append(Strings.recommendPrefix);
					stringbuffer.append(reward);
					stringbuffer.append(Strings.recommendSeparator);
					stringbuffer.append(recommender);
					if (extra.length() > 0) {
						stringbuffer.append(Strings.recommendExtra);
						stringbuffer.append(extra);
						// Type names are used only for 1 up to the table length minus 1; type 0
						// adds nothing.
						if (type > 0 && type < ChatTemplates.typeNames.length) {
							stringbuffer.append(Strings.recommendTypeLabel);
							stringbuffer.append(ChatTemplates.typeNames[type]);
						}
					}
					message = stringbuffer.toString();
				}
			} else {
				SmsSender smsSender;
				(smsSender =
					new SmsSender(smsNumber, new StringBuffer().append(smsText).append(Strings.smsSeparator)
						.append(smsCode).toString(), 1, false)).startSending();
				message = Strings.recommendSent;
			}
			RecommendWindow recommendWindow;
			// An open recommend window shows the message; otherwise it becomes a titled alert that
			// stays open (-2).
			if ((recommendWindow = (RecommendWindow) this.findDialog(Strings.recommendWindowTitle)) == null) {
				Alert2 alert;
				(alert = new Alert2(title, true)).setMessage(message);
				alert.setTimeout(-2);
				pushPanel(alert);
				return;
			}
			recommendWindow.showAlert(title, message);
		}


    // ═══════════════════════════════════════════════════════════
    // Category J: Team (팀)
    // ═══════════════════════════════════════════════════════════

    public final void onTaskSendActionRes(byte flag, String message) {
        // Only a non-zero flag needs handling: the message is shown and every window closes.
        if (flag != 0) {
            GameState.instance();
            GameState.addMessage(message);
            clear();
        }
    }

    public final void onTaskSendEntityReq(byte taskId, TaskEntity source) {
        String s = "handle_TASK_SEND_ENTITY_REQ = actionType = ";
        StringBuffer buffer = new StringBuffer().append(s);
        buffer.append(taskId);
        // The channel record, when found, supplies the entity's name and level.
        ChannelInfo channel = (ChannelRegistry.getInstance()).find(source.getChannelId());
        if (channel != null) {
            source.setName(channel.getName());
            source.setLevel(channel.getIcon());
        }
        String[] lines = player.handleEntity(source, taskId);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] != null) {
                    GameState.instance();
                    GameState.addMessage(lines[i]);
                    // If the last line equals the end mark, the HUD flash is reset to 0.
                    if (i == lines.length - 1 && lines[i].equals(
                            Strings.TASK_END_MARK)) {
                        PlayingModule.this.chatPanel2.resetFlash(0);
                    }
                }
            }
        }
        // The entity is also passed on with the task id for option handling.
        NpcOptions.dispatch(source, taskId);
    }

    @Override
    public final void onTeamChangeCaptainReq(long playerId) {
        if (player.getTeam() != null) {
            player.getTeam().setPreferredId(playerId);
        }
        // A message is shown only when the new captain is this player.
        if (playerId == player.getOwnerId()) {
            GameState.instance();
            GameState.addMessage(Strings.TEAM_CAPTAIN_CHANGED);
        }
    }

    @Override
    public final void onTeamDissolveReq() {
        // Clearing the team cache and notice ends team membership on the client side.
        player.setCache(null);
        player.setNotice(null);
        TeamWindow teamWindow =
                (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
        if (teamWindow != null) {
            teamWindow.close();
        }
        GameState.instance();
        GameState.addMessage(Strings.TEAM_DISSOLVED);
    }

    @Override
    public final void onTeamInviteNotifyReq(long inviterId, String inviterName) {
        // With team invites turned off, a text is shown and no reply is given.
        if (!GameSession.instance().teamTips) {
            GameState.instance();
            GameState.addMessage(
                    inviterName + Strings.NOT_ONLINE_MESSAGE);
            return;
        }
        // OK and cancel share a listener that holds the inviter id.
        ResultHandler callback =
                new ResultHandler(this, inviterId);
        Alert2 alert = new Alert2(
                inviterName + Strings.TEAM_INVITE_PROMPT, 2);
        alert.addButton(
                new ActionButton(Strings.BUTTON_OK, callback, 0));
        alert.addButton(
                new ActionButton(Strings.cancel, callback, 1));
        pushPanel(alert);
    }

    @Override
    public final void onTeamMemberLeaveReq(long memberId) {
        TeamWindow teamWindow =
                (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
        // If this player left, the team state is cleared and the window closed; otherwise only
        // that member is removed and the list refreshed.
        if (memberId == player.getOwnerId()) {
            player.setCache(null);
            player.setNotice(null);
            if (teamWindow != null) {
                teamWindow.close();
            }
            GameState.instance();
            GameState.addMessage(Strings.TEAM_LEFT_SELF);
        } else if (player.getTeam() != null) {
            player.getTeam().remove(memberId);
            if (teamWindow != null) {
                teamWindow.memberList.onOpen();
            }
        }
    }

    @Override
    public final void onTeamQueryRes(int teamId, long leaderId, long[] memberIds,
                               byte rule, byte ext) {
        // The team cache is built over the monster list, and the team id, as a string, becomes the
        // notice.
        player.setCache(
                new IdCache(teamId, ext, rule, leaderId, memberIds,
                        session.getMonsters(), canvas));
        player.setNotice(String.valueOf(teamId));
    }

    @Override
    public final void onTeamSetAssignRuleReq(byte rule, byte amount) {
        if (player.getTeam() != null) {
            player.getTeam().setPriority(rule);
            player.getTeam().setFlags(amount);
        }
    }

    @Override
    public final void onTeamApplyNotifyReq(long memberId, String memberName) {
        ItemUseListener callback =
                new ItemUseListener(this, memberId);
        // A 128 by 128 panel centred on the canvas.
        Display2 panel = new Display2(
                (canvas.getWidth() - 128) >> 1,
                (canvas.getHeight() - 128) >> 1,
                128, 128);
        panel.setLayout(new GridLayout(4, 1));
        panel.addChild(new Label(memberName));
        panel.addChild(new Label(Strings.TEAM_APPLY_TITLE));
        panel.addChild(new ActionButton(Strings.BUTTON_OK, callback, 0));
        panel.addChild(new ActionButton(Strings.cancel, callback, 1));
        // The right soft key sends action 51, which closes every window, not only this panel.
        panel.setSoftKey(-7, new ActionButton(
                "", PlayingModule.this, 51));
        panel.layoutChildren();
        pushPanel(panel);
    }

    @Override
    public final void onTeamMemberJoinReq(int channelType, long memberId,
                               String memberName) {
        // If the joining member is this player, a request with the channel type is sent, the same
        // request initScreens sends with -1 when the player is in a group.
        if (memberId == player.getOwnerId()) {
            canvas.pushView(
                    PacketDecoder.buildPacket3840(channelType),
                    false);
        } else if (player.getTeam() != null) {
            player.getTeam().add(memberId);
            TeamWindow teamWindow =
                    (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
            if (teamWindow != null) {
                teamWindow.memberList.onOpen();
            }
            GameState.instance();
            GameState.addMessage(
                    memberName + Strings.TEAM_MEMBER_JOINED);
        }
    }

    @Override
    public final void onTeamQueryPlayerRes(ChatSession[] playerbeans) {
        if (player.getTeam() != null) {
            player.getTeam().rebuild(playerbeans);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category K: Warehouse & Trade (창고 & 거래)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onWarehouseChangeReq(long[] itemIds, int[] counts) {
        // Negative ids clear their slot; counts are truncated to short.
        SlotList slots = player.getStock();
        slots.resize(itemIds.length);
        requestUnseenIds(itemIds);
        for (short i = 0; i < itemIds.length; i++) {
            long entryId = itemIds[i];
            if (entryId >= 0L) {
                slots.setSlot(i, entryId, (short) counts[i]);
            } else {
                slots.clearSlot(i);
            }
        }
    }

    @Override
    public final void onWarehouseGetRes(long[] itemIds, int[] counts) {
        SlotList slots = player.getStock();
        slots.resize(itemIds.length);
        requestUnseenIds(itemIds);
        for (short i = 0; i < itemIds.length; i++) {
            long entryId = itemIds[i];
            if (entryId >= 0L) {
                slots.setSlot(i, entryId, (short) counts[i]);
            } else {
                slots.clearSlot(i);
            }
        }
        // After the stock list is filled, a storage window is opened over it.
        StorageWindow exchangePanel =
                new StorageWindow(player, Strings.storageTitle, canvas);
        exchangePanel.open();
        pushPanel(exchangePanel);
    }

    @Override
    public final void onWarehouseGetoutArticleRes(String message) {
        // An empty text means there is nothing to report.
        if (message.length() > 0) {
            GameState.instance();
            GameState.addMessage(message);
        }
    }

    @Override
    public final void onWarehousePutArticleRes(String message) {
        if (message.length() > 0) {
            GameState.instance();
            GameState.addMessage(message);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category L: Death & Resurrection (사망 & 부활)
    // ═══════════════════════════════════════════════════════════

    public final void onPlayerDeadReq(int reviveTime) {
        // The built text is not shown.
        String s = "Tip resurrection =";
        StringBuffer buffer = new StringBuffer().append(s);
        buffer.append(reviveTime);
        ModeListener callback = new ModeListener(this);
        ResurrectWindow resurrectWindow = new ResurrectWindow(callback, reviveTime);
        // * (42) on the resurrect window sends action 2 to the same listener.
        resurrectWindow.setSoftKey(42, new ActionButton("", callback, 2));
        // Replacing the chain lets pushPanel keep everything but chat windows off this window
        // until revival.
        replacePanel(resurrectWindow);
        this.resurrectionPending = false;
        // Auto hunting stops on death. In wide mode it is marked for restart and a one-byte
        // request with value 1 is sent.
        if (autoMover.isActive()) {
            if (autoMover.getWideMode()) {
                this.resurrectionPending = true;
                canvas.pushView(
                        PacketDecoder.encodeByteOnly((byte) 1),
                        false);
            }
            autoMover.setActive(false);
        }
    }

    @Override
    public final void onPlayerRevivedRes(byte resultCode, String message, int hp,
                              int mp) {
        if (resultCode == 0) {
            if (player == null) {
                return;
            }
            // Success closes every window, the resurrect window included.
            clear();
            // The revived hp and mp values are stored, and the player is marked ready with status 0.
            player.setHp(hp);
            player.setMp(mp);
            player.setReady((byte) 1);
            player.setStatus((byte) 0);
            // Auto hunting resumes only if onPlayerDeadReq marked it.
            if (this.resurrectionPending) {
                autoMover.setActive(true);
            }
        } else if (message != null) {
            Alert2 resultAlert = new Alert2(
                    message, true);
            // A failure text appears inside the open window if there is one; a pending auto-hunt
            // restart is dropped.
            if (activeWindow != null) {
                activeWindow.showAlert(resultAlert);
            } else {
                pushPanel(resultAlert);
            }
            if (this.resurrectionPending) {
                this.resurrectionPending = false;
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category M: Chat & Social (채팅 & 소셜)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onChatMessageReq(CharacterInfo source, StatusHolder statusBean,
                            AccountInfo eargroudBean) {
        source.setStatus(statusBean);
        // A non-zero timestamp not yet in the registry is requested as an entity.
        if (statusBean.getTimestamp() > 0L
                && (EntityRegistry.instance)
                .getEntry(statusBean.getTimestamp()) == null) {
            canvas.pushView(
                    PacketDecoder.buildPacket243(
                            new long[] {statusBean.getTimestamp()}),
                    false);
        }
        // A non-negative account id selects that channel entry.
        if (eargroudBean != null && eargroudBean.getId() > -1L) {
            (ChannelRegistry.getInstance())
                    .select((int) eargroudBean.getId());
        }
        source.setAccount(eargroudBean);
        // The text is laid out for the canvas width minus 8 pixels on each side.
        ScrollPanel.layout(source, canvas.getWidth() - 8 - 8);
        GameState.instance().showPlayer(source, source.getId());
    }

    @Override
    public final void onChatFailedReq(String message) {
        Alert2 messageDialog = new Alert2(message);
        messageDialog.setTimeout(3000); // a notice: it closes itself
        pushPanel(messageDialog);
    }

    @Override
    public final void onFeeChatAllowReq(byte requestId, boolean feeAllowed,
                             String cost) {
        // Both buttons share a listener that holds the request id.
        SlotToggleListener confirmAction =
                new SlotToggleListener(this, requestId);
        String text;
        if (feeAllowed) {
            text = Strings.FEE_ALLOW_MESSAGE;
        } else {
            text = Strings.FEE_PREFIX
                    + cost + Strings.FEE_SUFFIX;
        }
        Alert2 feeDialog = new Alert2(text, 2);
        feeDialog.addButton(
                new ActionButton(Strings.BUTTON_YES, confirmAction, 0));
        feeDialog.addButton(
                new ActionButton(Strings.BUTTON_NO, confirmAction, 1));
        // setTimeout(0) on this dialog, where the other alerts use -2 or a number of milliseconds.
        feeDialog.setTimeout(0);
        pushPanel(feeDialog);
    }

    @Override
    public final void onChatChannelStatusRes(byte[] channelFlags) {
        // Flag i is on when byte i is non-zero.
        for (int i = 0; i < channelFlags.length; i++) {
            GameState.instance()
                    .setFlag(i, channelFlags[i] != 0);
        }
    }

    @Override
    public final void onChatChannelSetRes(byte[] channelFlags) {
        this.onChatChannelStatusRes(channelFlags);
    }

    // ═══════════════════════════════════════════════════════════
    // Category N: Ranking & Records (랭킹 & 기록)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onGetTypeplayerRes(byte type, long[] recordIds,
                          String[] recordNames, boolean[] recordComplete,
                          int[] recordLevels, byte[] channelTypes,
                          long[] recordTimes) {
        // The records are built before the type is checked; types other than 0, 1 and 2 are
        // dropped.
        Record[] records = new Record[recordIds.length];
        for (int i = 0; i < records.length; i++) {
            records[i] = new Record();
            records[i].id = recordIds[i];
            records[i].name = recordNames[i];
            records[i].enabled = recordComplete[i];
            records[i].size = recordTimes[i];
        }
        RecordWindow recordDialog = (RecordWindow) findDialog(
                Strings.RECORD_WINDOW_KEY);
        if (recordDialog != null) {
            if (type == 0) {
                recordDialog.firstRecords = records;
            } else if (type == 1) {
                recordDialog.secondRecords = records;
            } else if (type == 2) {
                recordDialog.thirdRecords = records;
            }
            recordDialog.list.onOpen();
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category O: Info & Inquiry (정보 & 조회)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onQueryReputeRes(ItemInfo2[] equipRecords) {
        PlayerInfoWindow infoDialog = (PlayerInfoWindow) findDialog(
                Strings.ITEM_INFO_KEY);
        if (infoDialog != null) {
            // The records are stored only while the info window is open, and the window refreshes
            // if it shows this player.
            session.sprites = equipRecords;
            infoDialog.refreshIfCurrent(player.getOwnerId());
        }
    }

    @Override
    public final void onTransientenemyChangeReq(byte queryType, byte category,
                                     long targetId) {
        // Query type 0 passes 3500 with the ids; type 1 passes the ids alone.
        if (queryType == 0) {
            player.sendIds(
                    new long[] {category, targetId}, 3500);
        } else if (queryType == 1) {
            player.sendIds(
                    new long[] {category, targetId});
        }
    }

    @Override
    public final void onQueryWindowRes(NpcInfo npcRecord, Option[] dialogOptions) {
        if (dialogOptions.length > 0) {
            Option[] filteredDialogOptions =
                    new Option[dialogOptions.length];
            int filteredOptionIndex = 0;
            // Options of type 3 with flag 0 are dropped. If all of them are dropped, the record
            // keeps its earlier options, because setOptions is not called.
            for (int i = 0; i < dialogOptions.length; i++) {
                if (dialogOptions[i].type != 3
                        || dialogOptions[i].flag != 0) {
                    filteredDialogOptions[filteredOptionIndex++] =
                            dialogOptions[i];
                }
            }
            if (filteredOptionIndex > 0) {
                if (filteredOptionIndex < dialogOptions.length) {
                    dialogOptions = new Option[filteredOptionIndex];
                    System.arraycopy(filteredDialogOptions, 0, dialogOptions, 0,
                            filteredOptionIndex);
                }
                npcRecord.setOptions(dialogOptions);
            }
        }
        NpcWindow npcDialog = new NpcWindow(npcRecord, canvas);
        npcDialog.name = "NpcWindow" + npcRecord.getNpcId();
        // NPC ids 0 and -1 always open a new window; any other id replaces the "NpcWindow" entry
        // of that id, for example the waiting alert from showNpcDialog.
        if (npcRecord.getNpcId() == 0L || npcRecord.getNpcId() == -1L
                || !swapNamedPanel(npcDialog, npcDialog.name)) {
            pushPanel(npcDialog);
        }
    }

    public final void showNpcDialog(long npcId, String dialogText) {
        // Queries the NPC and shows its text at once, for 3000 ms, under the NPC window name, so
        // the reply window can take its place.
        canvas.pushView(
                PacketDecoder.encodeLongStatus(npcId),
                true);
        Alert2 npcDialog = new Alert2(dialogText);
        npcDialog.name = "NpcWindow" + npcId;
        npcDialog.setTimeout(3000);
        pushPanel(npcDialog);
    }

    @Override
    public final void onNpcRepairQueryRes(long[] itemIds, int[] costs) {
        for (int i = 0; i < itemIds.length; i++) {
            ((UnlockCondition) (EntityRegistry.instance)
                    .getEntry(itemIds[i])).bonus = costs[i];
            // The item's cached details predate the new cost: they are asked for again when shown.
            Tooltip.renderCache.remove(EntityRegistry.instance.getEntry(itemIds[i]));
        }
    }

    @Override
    public final void onQueryEquipmentUpgradeRes(byte resultCode, String message,
                                      long equipmentHandle, int materialAmount,
                                      int materialId, String description,
                                      int slotNode, int successDisplayCount,
                                      String[] section) {
        StringBuffer buffer = new StringBuffer().append(
                "handle_QUERY_EQUIPMENT_UPGRADE_RES = ");
        buffer.append(resultCode);
        StrengthenWindow strengthenerDialog =
                (StrengthenWindow) findDialog(Strings.STRENGTHEN_KEY);
        // Success fills the open upgrade window. On failure its stone is cleared and an alert
        // shown, unless the same text is already the top alert.
        if (resultCode == 0) {
            if (strengthenerDialog != null) {
                strengthenerDialog.level = materialId;
                strengthenerDialog.materialName = description;
                strengthenerDialog.requiredCount = slotNode;
                strengthenerDialog.ownedCount = successDisplayCount;
                strengthenerDialog.acceptedNames = section;
                strengthenerDialog.setTarget(equipmentHandle);
            }
        } else {
            if (strengthenerDialog != null) {
                strengthenerDialog.clearStone();
            }
            if (!isPendingRoute(
                    activeWindow, message)) {
                pushPanel(new Alert2(message, true));
            }
        }
    }

    @Override
    public final void onEquipmentUpgradeRes(byte reasonType, String message,
                                 long equipmentHandle, int upgradeHandle) {
        StringBuffer buffer = new StringBuffer().append(
                "handle_EQUIPMENT_UPGRADE_RES = ");
        buffer.append(reasonType);
        // The result text is shown on every outcome unless the same alert is already on top.
        if (!isPendingRoute(
                activeWindow, message)) {
            pushPanel(new Alert2(message, true));
        }
        // Codes 0 and 1 set the item's new group key and ask for its details again.
        if (reasonType == 0 || reasonType == 1) {
            Entity targetItem = (EntityRegistry.instance)
                    .getEntry(equipmentHandle);
            if (targetItem instanceof UnlockCondition) {
                ((UnlockCondition) targetItem).setGroupKey((byte) upgradeHandle);
            }
            canvas.pushView(
                    PacketDecoder.encodeLongQ(equipmentHandle),
                    false);
        }
    }

    // Writes the ids into one row of the session's id grid and into the slot list that
    // NOTIFY_EQUIPMENT_TABLECHANGE_REQ updates.
    private static void fillIdRow(ChatSession chatSession, long[] ids, int row) {
        IdGrid grid = chatSession.getIdGrid();
        for (int i = 0; i < ids.length; i++) {
            grid.set(row, i, ids[i]);
            // Each slot is set with count 1.
            chatSession.getSlotLists()[row].setSlot(i, ids[i], 1);
        }
    }

    @Override
    public final void onQueryEquipmentInlayRes(long targetHandle, byte gemId,
                                    long[] equipmentHandles, String[] descriptions) {
        StringBuffer buffer = new StringBuffer().append("inlayNum = ");
        buffer.append(gemId);
        StringBuffer buffer2 = new StringBuffer().append(
                "gemIds = ");
        buffer2.append(equipmentHandles.length);
        // Inlay data reaches only an open inlay window, which also triggers the requests for
        // unknown ids.
        InlayWindow inlayerDialog =
                (InlayWindow) findDialog(Strings.INLAY_KEY);
        if (inlayerDialog != null) {
            inlayerDialog.setInlay(
                    targetHandle, gemId, equipmentHandles, descriptions);
            requestUnseenIds(equipmentHandles);
        }
    }

    @Override
    public final void onQueryAvailableTasksRes(ItemRecord[] equipmentRecords) {
        // Task records are stored in the registry even when no rank window is open.
        ChannelRegistry.getInstance()
                .records = equipmentRecords;
        RankWindow rankWindow =
                (RankWindow) findDialog(Strings.RANK_KEY);
        if (rankWindow != null) {
            rankWindow.list.onOpen();
        }
    }

    @Override
    public final void onEquipmentCompoundPrepareReq(long targetHandle,
                                      String previewName, long[] materialHandles,
                                      int[] materialSuccessRates,
                                      int[] materialOwnedCounts, int targetCount,
                                      boolean allRequired) {
        ItemSelectWindow compoundSelectionDialog = new ItemSelectWindow(
                targetHandle, previewName, materialHandles,
                materialSuccessRates, materialOwnedCounts, targetCount,
                allRequired, canvas);
        pushPanel(compoundSelectionDialog);
        requestUnseenIds(materialHandles);
    }

    @Override
    public final void onEquipmentCompoundRes(byte compoundResult, String message) {
        // Success closes the selection window and swaps in the default notice text.
        if (compoundResult == 0) {
            ItemSelectWindow compoundSelectionDialog =
                    (ItemSelectWindow) findDialog(Strings.ITEM_SELECT_KEY);
            if (compoundSelectionDialog != null) {
                compoundSelectionDialog.close();
            }
            message = Strings.DEFAULT_NOTICE;
        }
        if (!isPendingRoute(
                activeWindow, message)) {
            pushPanel(new Alert2(message, true));
        }
    }

    @Override
    public final void onEquipmentDrillRes(byte resultCode, byte action,
                               String message, long targetHandle,
                               long[] resourceHandles, int openedSlots,
                               int itemMaxSlots,
                               String mineralName, int extraSlotsUsed,
                               String[] spendStoneNames,
                               int mineralItemId, int addStoneSlots) {
        ResourceWindow drillOptionDialog = (ResourceWindow)
                findDialog(Strings.EQUIP_DRILL_KEY);
        // Without an open drill window the reply is dropped and no ids are requested.
        if (drillOptionDialog == null) {
            return;
        }
        drillOptionDialog.pageNumber = mineralItemId;
        drillOptionDialog.selectedName = mineralName;
        drillOptionDialog.maxSlots = extraSlotsUsed;
        drillOptionDialog.pageIds = resourceHandles;
        drillOptionDialog.total = openedSlots;
        drillOptionDialog.labels = spendStoneNames;
        drillOptionDialog.select(
                targetHandle, addStoneSlots);
        requestUnseenIds(resourceHandles);
        // Code 0 rebuilds the slots, and a non-zero action also clears the selection and shows the
        // text. Code 1 reselects for action 1 and shows the text. Code 2 asks for confirmation,
        // with the drill window handling actions 2 and 53. Code 3 only reselects.
        if (resultCode == 0) {
            drillOptionDialog.rebuildSlots();
            if (action != 0) {
                drillOptionDialog.clearSelection();
                if (!isPendingRoute(
                        activeWindow, message)) {
                    pushPanel(new Alert2(message, true));
                    return;
                }
            }
        } else if (resultCode == 1) {
            if (action == 1) {
                drillOptionDialog.total = openedSlots;
                drillOptionDialog.select(
                        targetHandle, addStoneSlots);
            }
            if (!isPendingRoute(
                    activeWindow, message)) {
                pushPanel(new Alert2(message, true));
                return;
            }
        } else {
            if (resultCode == 2) {
                String acceptLabel = Strings.ACCEPT_LABEL;
                String cancelLabel = Strings.cancel;
                String confirmMessage = message;
                ResourceWindow resourceDialog =
                        drillOptionDialog;
                Alert2 confirmDialog =
                        new Alert2(confirmMessage, 2);
                confirmDialog.addButton(
                        new ActionButton(acceptLabel,
                                resourceDialog, 2));
                confirmDialog.addButton(
                        new ActionButton(cancelLabel,
                                resourceDialog, 53));
                resourceDialog.showAlert(confirmDialog);
                return;
            }
            if (resultCode == 3) {
                drillOptionDialog.select(
                        targetHandle, addStoneSlots);
            }
        }
    }

    @Override
    public final void onShopBuyRes(String shopKey, int entryIndex, String text) {
        BaseWindow shopWindow = (BaseWindow) findDialog(shopKey);
        // The note is set only on an open ShopWindow and only for an index inside its entry list.
        if (shopWindow != null && shopWindow instanceof ShopWindow
                && ((ShopWindow) shopWindow).shopEntry
                .getEntries().length > entryIndex) {
            ((ShopWindow) shopWindow).shopEntry
                    .getEntries()[entryIndex].setNote(text);
            ((ShopWindow) shopWindow).actionMenu.repaint();
        }
    }

    @Override
    public final void onQueryActivitiesInfoRes(Activity[] dayRecords1,
                                    Activity[] dayRecords2,
                                    Activity[] dayRecords3,
                                    Activity[] dayRecords4,
                                    Activity[] dayRecords5,
                                    Activity[] dayRecords6,
                                    Activity[] dayRecords7) {
        // Seven lists, one per day, replace the window's data and refresh its list.
        ActivityWindow activityWindow = (ActivityWindow) findDialog(
                Strings.ACTIVITY_KEY);
        if (activityWindow != null) {
            activityWindow.eventsByDay[0] = dayRecords1;
            activityWindow.eventsByDay[1] = dayRecords2;
            activityWindow.eventsByDay[2] = dayRecords3;
            activityWindow.eventsByDay[3] = dayRecords4;
            activityWindow.eventsByDay[4] = dayRecords5;
            activityWindow.eventsByDay[5] = dayRecords6;
            activityWindow.eventsByDay[6] = dayRecords7;
            activityWindow.eventList.onOpen();
        }
    }

    @Override
    public final void onQueryActivitiesDetailRes(long eventId, String description) {
        ActivityWindow activityWindow = (ActivityWindow) findDialog(
                Strings.ACTIVITY_KEY);
        if (activityWindow != null) {
            // The first event with the id in any day gets the parsed description as its tooltip.
            for (int dayIdx = 0; dayIdx < activityWindow.eventsByDay.length; dayIdx++) {
                for (int i = 0; i < activityWindow.eventsByDay[dayIdx].length; i++) {
                    if (activityWindow.eventsByDay[dayIdx][i]
                            .getId() == eventId) {
                        Stats drawString =
                                Localizer.lookup(description);
                        Tooltip.renderCache.put(
                                activityWindow.eventsByDay[dayIdx][i], drawString);
                        return;
                    } // end if
                } // end for - i
            } // end for - dayIdx
        }
    }

    @Override
    public final void onEquipmentResetRes(int tipCount, long parentHandle,
                               String bottomAlignedName, String damageChange) {
        BaseWindow itemScreenDialog =
                (BaseWindow) findDialog(Strings.ITEM_SCREEN_KEY);
        // An open item screen is updated; otherwise a new one is built, updated and pushed.
        if (itemScreenDialog != null && itemScreenDialog instanceof ItemScreen) {
            ((ItemScreen) itemScreenDialog).update(
                    parentHandle, tipCount, damageChange);
        } else {
            ItemScreen itemScreenDialog2 = new ItemScreen(
                    player, Strings.ITEM_SCREEN_KEY, canvas,
                    parentHandle, tipCount, bottomAlignedName, damageChange);
            itemScreenDialog2.update(
                    parentHandle, tipCount, damageChange);
            pushPanel(itemScreenDialog2);
        }
    }

    @Override
    public final void onQueryMastersAndPrenticesRes() {
    }

    @Override
    public final void onQueryBattlefieldlistRes(SkillStyle[] entryInfos) {
        BattlefieldWindow battlefieldDialog = ((BattlefieldWindow)
                findDialog(Strings.BATTLEFIELD_KEY));
        // An empty list leaves the window unchanged.
        if (battlefieldDialog != null && entryInfos.length > 0) {
            battlefieldDialog.setList(entryInfos);
        }
    }

    @Override
    public final void onQueryBattlefieldInfoRes(String title, boolean isWin,
                                     String tag, SaveData[] entryDetails) {
        // Every entry's message is cached as its tooltip first, whether or not a window shows it.
        for (int i = 0; i < entryDetails.length; i++) {
            Stats drawString =
                    Localizer.lookup(
                            entryDetails[i].getMessage());
            Tooltip.renderCache.put(entryDetails[i],
                    drawString);
        }
        SelectWindow battlefieldInfoDialog = (SelectWindow)
                findDialog(Strings.BATTLEFIELD_INFO_KEY);
        if (entryDetails.length > 0) {
            // When no window is open, one is created only if isWin is true.
            if (battlefieldInfoDialog == null) {
                if (!isWin) {
                    return;
                }
                battlefieldInfoDialog =
                        new SelectWindow(canvas, player);
                pushPanel(battlefieldInfoDialog);
            }
            battlefieldInfoDialog.setTitle(title);
            battlefieldInfoDialog.titleText = title;
            // A non-empty tag replaces the title set just before it.
            if (tag.length() > 0) {
                battlefieldInfoDialog.setTitle(tag);
            }
            int shopEntryCount0 = 0;
            int shopEntryCount1 = 0;
            battlefieldInfoDialog.entries = entryDetails;
            // Two passes: count, then fill. Entries whose score equals the player's local id go to
            // primaryEntries, all others to secondaryEntries.
            for (int i = 0; i < entryDetails.length; i++) {
                if (entryDetails[i].getScore() == player.getLocalId()) {
                    shopEntryCount0++;
                } else {
                    shopEntryCount1++;
                }
            }
            battlefieldInfoDialog.primaryEntries =
                    new SaveData[shopEntryCount0];
            battlefieldInfoDialog.secondaryEntries =
                    new SaveData[shopEntryCount1];
            int shopEntryIndex0 = 0;
            int shopEntryIndex1 = 0;
            for (int i = 0; i < entryDetails.length; i++) {
                if (entryDetails[i].getScore() == player.getLocalId()) {
                    battlefieldInfoDialog
                            .primaryEntries[shopEntryIndex0] =
                            entryDetails[i];
                    shopEntryIndex0++;
                } else {
                    battlefieldInfoDialog
                            .secondaryEntries[shopEntryIndex1] =
                            entryDetails[i];
                    shopEntryIndex1++;
                }
            }
            battlefieldInfoDialog.rebuild();
            battlefieldInfoDialog.refresh();
        }
    }

    public final void onDisplayInfoOnScreen(String[] allText,  int[] modeNo,
                                  boolean isActive) {
        GameState.instance().multiLine = isActive;
        // The array is stored as it is, so the joining below also changes the caller's array.
        GameState.instance().lines = allText;
        GameState.instance().lineColors = modeNo;
        if (isActive) {
            for (int i = 1; i < allText.length; i++) {
                StringBuffer buffer = new StringBuffer();
                GameState.instance().lines[0] =
                        buffer.append(GameState.instance().lines[0])
                                .append(GameState.instance().lines[i])
                                .toString();
            }
        }
    }

    @Override
    public final void onOpenArticleComposeRes(byte[] handles) {
        SlotMenuScreen composeScreen = new SlotMenuScreen(
                GameSession.instance().getPlayer(),
                Strings.BL_TITLE,
                canvas);
        // The handles tell the compose screen which types to hide.
        composeScreen.hiddenTypes = handles;
        pushPanel(composeScreen);
    }



    public final void onAroundChangeReq(ChatSession[] b0, NpcTemplate[] b2, ItemData[] b3, ChatSession[] b4, NpcTemplate[] b5, ItemData[] b6, DataRecord[] b7, BetInfo[] b8) {
        // Nearby changes are ignored until the module is active.
        if (active) {
             int i = 0;
            while (i < b0.length) {
              // New players take the scene id and also the local player's status and sub-status.
              b0[i].setSceneId(session.getScene().getSceneId());
              b0[i].setStatus(player.getStatus());
              b0[i].setSubStatus(player.getSubStatus());
               i = i + 1;
            }
            // Each list first loses its departed actors and then gains its new ones.
            swapEntities(session.getMonsters(), b0, b4);
            swapEntities(session.getItems(), b2, b5);
            swapEntities(session.getProjectiles(), b3, b6);
            final boolean match = player.isLocked();
            // Value updates find their actor by type: 0 for monsters, 1 for items, 2 for
            // projectiles; other types are skipped.
            for (i = 0; i < b8.length; i++) {
                final BetInfo betInfo;
                final long id = (betInfo = b8[i]).getId();
                MapActor entry = null;
                switch (betInfo.getType()) {
                    case 0: {
                        entry = session.getMonsters().findByUid(id);
                        break;
                    }
                    case 1: {
                        entry = session.getItems().findByUid(id);
                        break;
                    }
                    case 2: {
                        entry = session.getProjectiles().findByUid(id);
                        break;
                    }
                }
                if (entry != null) {
                    entry.updateValues(betInfo.getValue(), betInfo.getMaxValue());
                }
            }
             // A lock change is reported once, comparing against the state before the updates.
             if(match!=player.isLocked())
             player.onLockChanged();
            // A locked player cannot auto hunt, so it is turned off.
            if (!player.isLocked() || !autoMover.isActive()) {
            } else {
               autoMover.setActive(false);
            }
            final int n = 0;
            for (i = n; i < b7.length; i++) {
                DataRecord dataRecord;
                final byte type = (dataRecord = b7[i]).getType();
                final long actorId = dataRecord.getId();
                MapActor mapActor = null;
                switch (type) {
                    case 0: {
                        mapActor = session.getMonsters().findByUid(actorId);
                        break;
                    }
                    case 1: {
                        mapActor = session.getItems().findByUid(actorId);
                        break;
                    }
                    case 2: {
                        mapActor = session.getProjectiles().findByUid(actorId);
                        break;
                    }
                }
                // Each route is unpacked, the actor placed at its first point, any running action
                // cancelled, and then the route followed.
                if (mapActor != null) {
                    dataRecord.unpack();
                    // place the actor at the first point of its path before following it
                    mapActor.setPosition(dataRecord.pathX[0], dataRecord.pathY[0]);
                    if (mapActor instanceof ChatSession) {
                        ((ChatSession)mapActor).actions.cancelCurrent();
                    }
                    else if (mapActor instanceof NpcTemplate) {
                        ((NpcTemplate)mapActor).actions.cancelCurrent();
                    }
                    mapActor.setRoute(dataRecord);
                }
            }
        }
    }

    public final void onChangeGameReq(final String currentTarget, final int mapId, final short[] mapData) {
        // The old scene is cleared first; the old map name is kept in statusText as the fallback
        // for a failed entry.
        this.clearState();
        this.statusText = this.currentTarget;
        this.currentTarget = currentTarget;
        GameSession.instance().mapId = mapId;
        GameSession.instance().mapData = mapData;
        this.checkGameMap(this.currentTarget);
    }

    public final void onCreateDealReq(final long dealId) {
        // With trades turned off, or when the other player is not in the monster list, only a
        // message is shown.
        if (!GameSession.instance().tradeTips) {
            GameState.instance();
            GameState.showMessage(Strings.dealUnavailable);
            return;
        }
        final ChatSession entry = (ChatSession)this.session.getMonsters().findByUid(dealId);
        if (entry == null) {
            GameState.instance();
            GameState.showMessage(Strings.dealTargetMissing);
            return;
        }
        final ChatSession monster = entry;
        // Both buttons share a listener that holds the other player.
        final ExitDialogListener callback = new ExitDialogListener(this, monster);
        final Alert2 alert = new Alert2(String.valueOf(monster.getName()) + Strings.dealPromptSuffix, 2);
        alert.addButton(new ActionButton(Strings.firstDealOption, callback, 0));
        alert.addButton(new ActionButton(Strings.secondDealOption, callback, 1));
        this.pushPanel(alert);
    }

    public final void onDealCancelReq() {
        GameState.instance();
        GameState.showMessage(Strings.dealCancelled);
        // Cancel and completion share the cleanup: no pending trade, the trade screen disposed,
        // bag marks cleared, all windows closed.
        this.player.setPendingTrade(null);
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        player.getBag().clearMarks();
        this.clear();
    }

    public final void onDealCreatedReq(final long n) {
        final ChatSession monster;
        // A partner who is not in the monster list is answered with a deal request carrying an
        // empty string, and no screen opens.
        if ((monster = (ChatSession)GameSession.instance().getMonsters().findByUid(n)) == null) {
            this.canvas.pushView(PacketDecoder.dealRequest(""), false);
            return;
        }
        this.helper = new GameSetupScreen(this.player, monster, this.canvas);
        this.player.setPendingTrade(monster);
        this.helper.getPanel().layoutChildren();
        final Display2 window = this.helper.getPanel();
        this.pushPanel(window);
    }

    public final void onDealMakedReq() {
        GameState.instance();
        GameState.showMessage(Strings.dealCompleted);
        this.player.setPendingTrade(null);
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
        this.player.getBag().clearMarks();
        this.clear();
    }

    public final void onDealUpdateReq(final long[] array, final int[] array2, final int n, final int[] array3, final boolean b, final long[] array4, final int[] array5, final int n2, final boolean b2) {
        if (this.helper == null) {
            return;
        }
        // Cached tooltips are dropped because the items offered may have changed.
        Tooltip.renderCache.clear();
        final SlotList extraItems = this.helper.pageItems;
        extraItems.resize(array.length);
        this.requestUnseenIds(array);
        for (short b3 = 0; b3 < array.length; ++b3) {
            final long n3;
            // Here only ids above 0 fill a slot; 0 and negative ids clear it.
            if ((n3 = array[b3]) > 0L) {
                extraItems.setSlot(b3, n3, (short)array2[b3]);
            }
            else {
                extraItems.clearSlot(b3);
            }
        }
        final SlotList extraItems2 = this.helper.extraItems;
        extraItems2.resize(array4.length);
        this.requestUnseenIds(array4);
        for (short b4 = 0; b4 < array4.length; ++b4) {
            final long n4;
            if ((n4 = array4[b4]) > 0L) {
                extraItems2.setSlot(b4, n4, (short)array5[b4]);
            }
            else {
                extraItems2.clearSlot(b4);
            }
        }
        this.helper.pageNumber = n;
        this.helper.totalCount = n2;
        this.helper.paused = b;
        this.helper.flagged = b2;
        this.player.getBag().clearMarks();
        // Bag positions listed in array3 are marked; -1 entries are skipped.
        for (int i = 0; i < array3.length; ++i) {
            if (array3[i] != -1) {
                this.player.getBag().setMarked(array3[i], true);
            }
        }
        this.helper.refreshLabels();
    }

    public final void onEnterGameRes(final byte b, final String message, final int x, final int y, final short n, final short n2) {
        int n3 = 0;
        try {
            // Result 0 places the player, adds it to the monster list, and starts the renderer at
            // its pixel position minus offsetY.
            if (b == 0) {
                this.player.setLoading(false);
                this.player.moveTo(x, y);
                this.player.setPosition(x, y);
                this.player.setStatus(n);
                this.player.setSubStatus(n2);
                this.player.setSceneId(this.session.getScene().getSceneId());
                this.requestPanel().repaint();
                this.session.getMonsters().add(this.player);
                this.renderer.init(this.session.getScene(), ImageLoader.INSTANCE.getTiles(), this.player.getPixelX(), this.player.getPixelY() - this.player.offsetY);
                this.requestPanel().repaint();
                this.player.onEnterScene();
                final Alert2 alert;
                // Windows are closed unless the reconnecting alert is open, which keeps the
                // reconnect dialog flow intact.
                if ((alert = (Alert2)this.findDialog("RECONNECTING")) == null) {
                    this.clear();
                }
                n3 = 7;
                // The function NPC list is reset, so onFunctionNpcRes builds it again for this
                // map.
                this.session.getScene().functionNpcs = null;
                this.canvas.pushView(PacketDecoder.enterGameRequest(), false);
                // Setting active here lets input and world ticks start, and dropping lastRequest
                // means the next load gets a new progress view.
                this.active = true;
                this.lastRequest = null;
                GameState.instance().resume();
                GameCanvas.enterGameTime = System.currentTimeMillis();
                n3 = 10;
            }
            else if (this.statusText != null && this.statusText.length() != 0) {
                n3 = 13;
                GameState.instance();
                GameState.showMessage(message);
                n3 = 14;
                this.clearState();
                this.currentTarget = this.statusText;
                this.statusText = null;
                n3 = 15;
                this.checkGameMap(this.currentTarget);
                n3 = 16;
            }
            else {
                n3 = 11;
                final Alert2 alert2;
                (alert2 = new Alert2(message, 1)).addButton(new ActionButton(Strings.enterFailLabel, this, 50));
                n3 = 12;
                this.replacePanel(alert2);
            }
            // On any outcome, an equipped item that is missing from the bag or has count 0 or less
            // is queried.
            if (this.player.getEquippedItemId() > 0L && (this.player.findItem(this.player.getEquippedItemId()) == null || this.player.findItem(this.player.getEquippedItemId()).getCount() <= 0L)) {
                this.canvas.pushView(PacketDecoder.entityInfoRequest(this.player.getEquippedItemId()), false);
            }
        }
        catch (Throwable t) {
            final StringBuffer sb = new StringBuffer();
            final Throwable t2 = t;
            sb.append(t.getClass().getName()).append("@@").append(t2.getMessage()).append("@@").append("ENTER_GAME").append(n3).toString();
            this.showErrorDialog();
        }
    }

    /**
     * Returns true only when the top window is an Alert2 whose message equals s exactly. A null
     * window gives false. Callers use it to avoid stacking the same alert twice.
     */
    public static boolean isPendingRoute(final Display2 display2, final String s) {
        if (display2 != null) {
            final Display2 topWindow;
            if ((topWindow = display2.getTopWindow()) instanceof Alert2) {
                final Alert2 alert = (Alert2)topWindow;
                if (alert.getMessage().equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void onHintReq(final byte b, final String s) {
        // Code 0 shows an alert unless it duplicates the top one, 1 shows a text, 2 switches chat
        // channels for three fixed texts and otherwise adds a system message, and 3 shows white
        // floating text over the player.
        if (b == 0) {
            if (!isPendingRoute(this.activeWindow, s)) {
                this.pushPanel(new Alert2(s, true));
            }
        }
        else if (b == 1) {
            GameState.instance();
            GameState.showMessage(s);
        }
        else if (b == 2) {
            if (s.equals(Strings.chatPanelHint0)) {
                this.chatPanel2.setChannel(0);
            }
            else if (s.equals(Strings.chatPanelHint2)) {
                this.chatPanel2.setChannel(2);
            }
            else if (s.equals(Strings.chatPanelHint1)) {
                this.chatPanel2.setChannel(1);
            }
            else {
                this.session.addSystemMessage(s);
            }
        }
        else if (b == 3) {
            final ChatSession target;
            (target = this.player).getMap().addMessage(new MoveTrack(s, 16777215));
        }
        // The session is refreshed if the hint marked it dirty.
        if (this.session.isDirty()) {
            this.session.refresh();
        }
        SlotMenuScreen slotMenuScreen;
        // indexOf must be above 0, so a keyword at the very start of the text does not reset the
        // slot menu.
        if (s.indexOf(Strings.slotRefreshKeyword1) > 0 || s.indexOf(Strings.slotRefreshKeyword2) > 0) {
            if ((slotMenuScreen = (SlotMenuScreen)this.findDialog(Strings.slotMenuTitle)) != null) {
                slotMenuScreen.resetSelection();
            }
        }
    }

    public final void onFunctionNpcRes(final AuctionData[] array) {
        // The first reply stores the array. Later replies only overwrite entries whose id is
        // already present, so new ids are not added.
        if (this.session.getScene().functionNpcs == null) {
            this.session.getScene().functionNpcs = array;
        }
        else {
            for (int i = 0; i < this.session.getScene().functionNpcs.length; ++i) {
                int j = 0;
                while (j < array.length) {
                    if (this.session.getScene().functionNpcs[i].id == array[j].id) {
                        this.session.getScene().functionNpcs[i] = array[j];
                    }
                    ++j;
                }
            }
        }
        // Entries with exactly one int register that int with the channel registry.
        for (int k = 0; k < this.session.getScene().functionNpcs.length; ++k) {
            if (this.session.getScene().functionNpcs[k].ints.length == 1) {
                ChannelRegistry.getInstance().register(this.session.getScene().functionNpcs[k].ints[0]);
            }
        }
    }

    public final void onGetGamedataRes(final String s, final byte b, final String message, final int size, final int chunkCount) {
        // Result 0 allocates the buffer at the stated size and resets the chunk count, ready for
        // onGameDataReq.
        if (b == 0) {
            this.buffer = new byte[size];
            this.chunkCount = chunkCount;
            this.chunksReceived = 0;
            return;
        }
        new StringBuffer().append(Strings.gamedataErrorPrefix).append(s).append("]").append(message).toString();
        // If the world map is not available, the game map is loaded without it.
        if (s.equals("WorldMap")) {
            this.checkGameMap(this.currentTarget);
            return;
        }
        // Other failures show an alert leaving the game when there is no earlier map, and
        // otherwise go back to the earlier map as onEnterGameRes does.
        if (this.statusText == null || this.statusText.length() == 0) {
            final Alert2 alert;
            (alert = new Alert2(String.valueOf(Strings.gamedataFailPrefix) + s + Strings.gamedataFailSuffix, 1)).addButton(new ActionButton(Strings.confirm, this, 50));
            this.replacePanel(alert);
            return;
        }
        GameState.instance();
        GameState.showMessage(message);
        this.clearState();
        this.currentTarget = this.statusText;
        this.statusText = null;
        this.checkGameMap(this.currentTarget);
    }

    public final void onImageServerReq(final byte b, final short n, final byte[] array) {
        try {
            this.requestPanel().refresh();
            this.requestPanel().repaint();
            switch (b) {
                case 107: {
                    // An empty image is still counted, so a failed image cannot hold up loading.
                    if (array.length > 0) {
                        ImageLoader.INSTANCE.putWorldLandImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_WORLD_LAND_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    ++this.receivedWorldLandImages;
                    this.requestPanel().setText(Strings.loadingWorldLand);
                    // continue only once every world image has arrived
                    if (this.receivedWorldLandImages != this.expectedWorldLandImages || this.receivedWorldBuildingImages != this.expectedWorldBuildingImages) {
                        break;
                    }
                    ImageLoader.INSTANCE.buildWorldMap(this.requestPanel());
                    this.checkGameMap(this.currentTarget);
                    break;
                }
                case 108: {
                    if (array.length > 0) {
                        ImageLoader.INSTANCE.putWorldBuildingImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_WORLD_BUILDING_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    ++this.receivedWorldBuildingImages;
                    this.requestPanel().setText(Strings.loadingWorldBuilding);
                    if (this.receivedWorldLandImages != this.expectedWorldLandImages || this.receivedWorldBuildingImages != this.expectedWorldBuildingImages) {
                        break;
                    }
                    ImageLoader.INSTANCE.buildWorldMap(this.requestPanel());
                    this.checkGameMap(this.currentTarget);
                    break;
                }
                case 7: {
                    ++this.landImagesReceived;
                    if (array.length > 0) {
                        ImageLoader.INSTANCE.putLandImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_LAND_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    this.requestPanel().setText(Strings.loadingLand);
                    // continue only once every scene image has arrived
                    if (this.landImagesReceived != this.expectedLandImages || this.buildingImagesReceived != this.expectedBuildingImages) {
                        break;
                    }
                    this.eventThread = null;
                    this.eventThread = new SessionResetThread(this);
                    this.eventThread.start();
                    break;
                }
                case 8: {
                    ++this.buildingImagesReceived;
                    if (array.length > 0) {
                        ImageLoader.INSTANCE.putBuildingImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_BUILDING_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    this.requestPanel().setText(Strings.loadingBuilding);
                    if (this.landImagesReceived != this.expectedLandImages || this.buildingImagesReceived != this.expectedBuildingImages) {
                        break;
                    }
                    this.eventThread = null;
                    this.eventThread = new SessionCleanupThread(this);
                    this.eventThread.start();
                    break;
                }
            }
        }
        catch (Throwable t) {
            Clock.logError(t, "IMAGE_SERVER_REQ");
        }
    }

    public final void onMailDeleteRes(final String s) {
        // An empty text means success: the current page is requested again, 20 per page.
        if (s.length() == 0) {
            this.canvas.pushView(PacketDecoder.encodeIntPair(Mailbox.get().page, 20), false);
        }
        else if (!isPendingRoute(this.activeWindow, s)) {
            this.pushPanel(new Alert2(s, true));
        }
    }

    public final void onMailGetRes(final byte b, final String sender, final String subject, final long n, final String body, final long[] array, final int[] array2, final int money, final int gold, final long n2, final long n3, final int status) {
        Tooltip.renderCache.clear();
        final Mailbox mailbox;
        (mailbox = Mailbox.get()).openMail.attachments.reset();
        mailbox.openMail.sender = sender;
        mailbox.openMail.subject = subject;
        mailbox.openMail.body = body;
        mailbox.openMail.money = money;
        mailbox.openMail.gold = gold;
        mailbox.openMail.status = status;
        final SlotList attachments = mailbox.openMail.attachments;
        attachments.resize(array.length);
        this.requestUnseenIds(array);
        for (short b3 = 0; b3 < array.length; ++b3) {
            final long n4;
            // Ids of 0 or less leave an empty attachment slot.
            if ((n4 = array[b3]) > 0L) {
                attachments.setSlot(b3, n4, (short)array2[b3]);
            }
            else {
                attachments.clearSlot(b3);
            }
        }
        final MailComposeWindow mailComposeWindow;
        if ((mailComposeWindow = (MailComposeWindow)this.findDialog(Strings.mailDetailTitle)) != null) {
            mailComposeWindow.refreshView(false);
        }
    }

    public final void onMailGetoutArticleRes(final String s) {
        if (s.length() == 0) {
            final MailItem attachment;
            // After a successful take-out, the list and the current mail are both requested again.
            if ((attachment = Mailbox.get().getCurrent()) != null) {
                this.canvas.pushView(PacketDecoder.encodeIntPair(Mailbox.get().page, 20), false);
                this.canvas.pushView(PacketDecoder.mailReadRequest(attachment.id), false);
            }
        }
        else if (!isPendingRoute(this.activeWindow, s)) {
            this.pushPanel(new Alert2(s, true));
        }
    }

    public final void onMailListRes(final long[] array, final byte[] kinds, final byte[] states, final String[] array2, final String[] array3, final long[] array4, final int pageCount, final int currentPage, final int[] array5) {
        final EmailListWindow list;
        final EmailListWindow list2;
        list = (EmailListWindow)this.findDialog(Strings.mailListTitle);
        final Vector mails = new Vector(Config.listCapacity);
        for (int i = 0; i < array.length; ++i) {
            final MailItem element;
            (element = new MailItem()).id = array[i];
            element.sender = array3[i];
            element.title = array2[i];
            element.kind = kinds[i];
            element.status = states[i];
            element.flag = array5[i];
            final long n;
            // remaining time until expiry, shown in days or whole hours
            if ((n = array4[i] - Clock.now()) > 0L) {
                if (n / 86400000L > 0L) {
                    element.expiryText = Strings.expiresInPrefix + n / 86400000L + Strings.daysSuffix;
                }
                else {
                    long n2;
                    if ((n2 = n / 3600000L) < 1L) {
                        n2 = 1L;
                    }
                    element.expiryText = Strings.expiresInPrefix + n2 + Strings.hoursSuffix;
                }
            }
            mails.addElement(element);
        }
        Mailbox.get().items = mails;
        final Mailbox mailbox;
        (mailbox = Mailbox.get()).pageCount = pageCount;
        mailbox.page = currentPage;
        // An open list refreshes and shows the page as 1-based, for example "2/5".
        if (list != null) {
            (list2 = list).list.onOpen();
            if (mailbox.pageCount > 0 && mailbox.page >= 0) {
                list2.setPageText(new StringBuffer().append(mailbox.page + 1).append("/").append(mailbox.pageCount).toString());
            }
        }
    }

    public final void onNontargetSkillBroadcastReq(final byte b, final long n, final short n2, final short n3, final int useSkillId, final byte useSkillLevel) {
        MapActor actor = null;
        SkillController skills = null;
        // Type 0 looks up a player and type 1 an NPC; any other type finds no caster.
        switch (b) {
            case 0: {
                if ((actor = this.session.getMonsters().findByUid(n)) != null) {
                    skills = ((ChatSession)actor).actions;
                    break;
                }
                break;
            }
            case 1: {
                if ((actor = this.session.getItems().findByUid(n)) != null) {
                    skills = ((NpcTemplate)actor).actions;
                    break;
                }
                break;
            }
        }
        if (actor != null) {
            skills.useSkill(useSkillId, useSkillLevel, 
                            null, n2, n3,
                                                  false,
                            false);
            // Skills cast by actors whose relation to the player is 0 are followed by the camera.
            if (this.player.getRelation(actor) == 0) {
                this.camera.track(actor);
            }
        }
    }

    public final void onNotifyBuffRemovedReq(final byte b, final long n, final int s) {
        // Type 0 updates a player and refreshes the info window if it shows them; type 1 updates
        // an NPC.
        switch (b) {
            case 0: {
                final ChatSession chatSession;
                if ((chatSession = (ChatSession)this.session.getMonsters().findByUid(n)) != null) {
                    chatSession.setStatus(s);
                    final PlayerInfoWindow playerInfoWindow;
                    if ((playerInfoWindow = (PlayerInfoWindow)this.findDialog(Strings.playerInfoTitle)) != null) {
                        playerInfoWindow.refreshIfCurrent(n);
                        return;
                    }
                    return;
                }
                break;
            }
            case 1: {
                final NpcTemplate npcTemplate;
                if ((npcTemplate = (NpcTemplate)this.session.getItems().findByUid(n)) != null) {
                    npcTemplate.setStatus(s);
                    break;
                }
                break;
            }
        }
    }

    public final void onNotifyBuffReq(final byte b, final long n, final Tracker buff) {
        switch (b) {
            case 0: {
                final ChatSession chatSession;
                if ((chatSession = (ChatSession)this.session.getMonsters().findByUid(n)) != null) {
                    chatSession.addBuff(buff);
                    final PlayerInfoWindow playerInfoWindow;
                    if ((playerInfoWindow = (PlayerInfoWindow)this.findDialog(Strings.playerInfoTitle)) != null) {
                        playerInfoWindow.refreshIfCurrent(n);
                        return;
                    }
                    return;
                }
                break;
            }
            case 1: {
                final NpcTemplate npcTemplate;
                if ((npcTemplate = (NpcTemplate)this.session.getItems().findByUid(n)) != null) {
                    npcTemplate.addBuff(buff);
                    break;
                }
                break;
            }
        }
    }

    public final void onNotifyDurabilityChangeReq(final long[] array, final byte[] array2) {
        // Durability changes only ids registered as UnlockCondition.
        for (int i = 0; i < array.length; ++i) {
            final Entity entry;
            if ((entry = EntityRegistry.instance.getEntry(array[i])) != null && entry instanceof UnlockCondition) {
                ((UnlockCondition)entry).setDurability(array2[i]);
            }
        }
    }

    public final void onNotifyEquipmentChangeReq(final UnlockCondition[] array) {
        for (int i = 0; i < array.length; ++i) {
            final Entity entry;
            // Only registered equipment takes the new grade and durability.
            if ((entry = EntityRegistry.instance.getEntry(array[i].getId())) != null && entry instanceof UnlockCondition) {
                UnlockCondition equipment;
                (equipment = (UnlockCondition)entry).setGrade(array[i].getGrade());
                equipment.setDurability(array[i].getDurability());
            }
        }
    }

    public final void onNotifyEquipmentTablechangeReq(final byte b, final short n, final long n2) {
        // A negative id clears the slot; any other id sets it with count 1.
        if (n2 >= 0L) {
            this.player.getSlotLists()[b].setSlot(n, n2, (short) 1);
            return;
        }
        this.player.getSlotLists()[b].clearSlot(n);
    }



	/** Shows the floating text that belongs to a notified event on its target. */
	public final void onNotifyEventReq(byte type, long uid, byte effectType, int value) {
		MapActor actor;
		// Type 0 looks in the player list; any other type in the NPC list, with a cast.
		if(type == 0){
			actor = (ChatSession) session.getMonsters().findByUid(uid);
		}else{
			actor = (unnamed.NpcTemplate) session.getItems().findByUid(uid);
		}
		if(actor != null){
			switch(effectType){
				case 0:
				{
					// Effect 0 attaches a group-4 effect slot to players only.
					IndexMap map2 = ByteReader.INSTANCE.readMap(4);
					if(actor instanceof ChatSession){
						((ChatSession) actor).addSlot(new Slot(4, 0, ByteReader.INSTANCE.getFrame(map2.getValueAt(0)), 2, 2000, 0, 0));
					}
				}
				break;

				case 20:
					MoveTrack move2;
					// Most numeric effects show only a positive value. On the local player damage
					// shows in red (16711680, 0xFF0000), on others in white or yellow.
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16776960);
						move2.mode = unnamed.MoveTrack.STYLE_YELLOW;
						actor.getMap().addMessage(move2);
					}
					unnamed.GameState.reset();
					unnamed.GameState.show(new StringBuffer().append(unnamed.Strings.EVENT_20_PREFIX).append(value).append(unnamed.Strings.EVENT_20_SUFFIX).toString());
				break;

				case 5:
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 65280);
						move2.mode = unnamed.MoveTrack.STYLE_GREEN;
						actor.getMap().addMessage(move2);
					}
				break;

				case 6:
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 65280);
						move2.mode = unnamed.MoveTrack.STYLE_WHITE;
						actor.getMap().addMessage(move2);
					}
				break;

				case 16:
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("+").append(value).append(unnamed.Strings.EVENT_PLUS_SUFFIX).toString(), 1810943);
						actor.getMap().addMessage(move2);
					}
				break;

				case 17:
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("+").append(value).append(unnamed.Strings.EVENT_PLUS_SUFFIX).toString(), 1810943);
						actor.getMap().addMessage(move2);
					}
				break;

				case 7:
					if(value > 0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);
						}else{
							move2 = new MoveTrack(Integer.toString(value), 16777215);
							move2.mode = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 8:
					if(value >0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_RED_ALT;
							actor.getMap().addMessage(move2);

						}else{
							move2 = new MoveTrack(new StringBuffer().append(value).append("").toString(), 16777215);
							move2.mode = unnamed.MoveTrack.STYLE_GOLD;
							actor.getMap().addMessage(move2);
							// Effects 8 and 10 on another actor also try to start the screen
							// shake.
							this.advanceShake();
						}
					}
				break;

				case 9:
					if(value > 0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);
						}else{
							move2 = new MoveTrack(Integer.toString(value), 16776960);
							move2.mode = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 10:
					if(value > 0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_RED_ALT;
							actor.getMap().addMessage(move2);

						}else{
							move2 = new MoveTrack(new StringBuffer().append(value).append("").toString(), 16776960);
							move2.mode = unnamed.MoveTrack.STYLE_GOLD;
							actor.getMap().addMessage(move2);
							this.advanceShake();
						}
					}
				break;

				case 13:
					if(player == actor){
						move2 = new MoveTrack(unnamed.Strings.EVENT_13_TEXT, 16711680);
						actor.getMap().addMessage(move2);
					}else{
						move2 = new MoveTrack(unnamed.Strings.EVENT_13_TEXT, 16777215);
						actor.getMap().addMessage(move2);
					}
				break;

				case 14:
					if(player == actor){
						move2 = new MoveTrack(unnamed.Strings.EVENT_14_TEXT, 16711680);
						actor.getMap().addMessage(move2);
					}else{
						move2 = new MoveTrack(unnamed.Strings.EVENT_14_TEXT, 16777215);
						actor.getMap().addMessage(move2);
					}
				break;

				case 23:
				{
					move2 = new MoveTrack(unnamed.Strings.EVENT_23_TEXT, 16711680);
					actor.getMap().addMessage(move2);
				}
				break;

				case 15:
				{
					move2 = new MoveTrack(unnamed.Strings.EVENT_15_TEXT, 1810943);
					actor.getMap().addMessage(move2);
				}
				break;

				case 22:
				{
					move2 = new MoveTrack(unnamed.Strings.EVENT_22_TEXT, 16777215);
					actor.getMap().addMessage(move2);
				}
				break;

				case 11:
					if(value > 0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);

						}else{
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.mode = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 12:
					if(value > 0){
						if(player == actor){
							move2 = new MoveTrack(new StringBuffer().append("-").append(value).append(unnamed.Strings.EVENT_12_SUFFIX).toString(), 16711680);
							actor.getMap().addMessage(move2);
						}else{
							move2 = new MoveTrack(new StringBuffer().append(value).append(unnamed.Strings.EVENT_12_SUFFIX).toString(), 16776960);
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 18:
					if(value>0){
						move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_18_PREFIX).append(value).toString(), 16776960);
						actor.getMap().addMessage(move2);
					}
				break;

				case 19:
					if(value>0){
						move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_19_PREFIX).append(value).toString(), 16776960);
						actor.getMap().addMessage(move2);
					}
				break;

				case 21:
				{
					move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_21_PREFIX).append(value).append(unnamed.Strings.EVENT_21_SUFFIX).toString(), 16776960);
					actor.getMap().addMessage(move2);
				}
				break;

				case 24:
				{
					move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16776960);
					move2.mode = unnamed.MoveTrack.STYLE_GOLD_ALT;
					actor.getMap().addMessage(move2);
				}
				break;

				default:
					new StringBuffer().append("NOTIFY_EVENT_REQ not recognize the type [").append(effectType).append("】").toString();
			}
		}else{
			new StringBuffer().append("NOTIFY_EVENT_REQ 目标 【").append(uid).append("] Does not exist").toString();
		}
	}

	/**
	 * Each NPC found by uid takes the matching flag.
	 */
	public final void onNotifyFlopavailableReq(long[] temp2, boolean[] temp3) {
		MapActor dialog;
		for(int i = 0;i<temp2.length;i++){
			if((dialog = this.session.getItems().findByUid(temp2[i]))!=null){
				unnamed.NpcTemplate m = (unnamed.NpcTemplate)dialog;
				boolean active = temp3[i];
				m.setActive(active);
			}
		}
	}

	public final void onNotifyKnapsackchangeReq(short pos, short temp1, long itemId) {
		// Count 0 empties the position, a negative id changes only the count, and any other id
		// sets item and count.
		if(temp1 == 0){
			player.getSlots().clearSlot(pos);
		}else{
			if(itemId < 0){
				player.getSlots().setCount(pos, temp1);
			}else{
				player.getSlots().setSlot(pos, itemId, temp1);
			}
		}

		// An open strengthen window refreshes; otherwise an open resource window updates its
		// counts.
		BaseWindow dlg = (BaseWindow) findDialog(Strings.DIALOG_STRENGTHEN);
		if (dlg != null) {
			((StrengthenWindow) dlg).refresh();
		} else {
			ResourceWindow d = (ResourceWindow) findDialog(Strings.DIALOG_RESOURCE);
			if (d != null)
				d.refreshCount();
		}

		// A positive item id not in the registry is queried.
		if(itemId > 0 && EntityRegistry.instance.getEntry(itemId) == null){
			long[] ta = new long[1];
			ta[0] = itemId;
			this.canvas.pushView(PacketDecoder.buildPacket243(ta), false);
		}

	}

	public final void onNotifySelfchangeReq(BetInfo[] entitys) {
		// Changes are applied from last to first.
		for (int i = entitys.length - 1; i >=0; i--) {
			player.applySlot(entitys[i].getTarget(), entitys[i].getAmount());
			if (entitys[i].getTarget() == 0 && entitys[i].getMaxValue() > 0)
				player.setMaxHp(entitys[i].getMaxValue()); // the hp change carries the maximum too (a level up raises it)
			if (entitys[i].getTarget() == 1 && entitys[i].getMaxValue() > 0)
				player.setMaxMp(entitys[i].getMaxValue()); // the mp change carries the maximum (HUD mp bar)
		}
	}

	public final void onOtherUserReq() {

	}

	public final void onQueryArticleInfoRes(long temp1, String type) {
		Stats temp2 = Localizer.parseStats(type);
		unnamed.QuickSlots.INSTANCE.bindSlotsById(temp1, temp2);
		// The tooltip is cached under the registry entity, or under a new entity that only has the
		// id when none is registered.
		Entity tupple2 = EntityRegistry.instance.getEntry(temp1);
		if(tupple2 == null){
			tupple2 = new Entity();
			tupple2.setId(temp1);
		}
		Tooltip.renderCache.put(tupple2, temp2);
	}

	public final void onQueryArticleRes(Entity[] temp1,
			unnamed.Unit[] temp2, unnamed.UnlockCondition[] temp3) {
		// All three arrays go into the registry before any window is updated.
		for (int i = 0; i < temp1.length; i++) {
			EntityRegistry.instance.putEntry(temp1[i]);
		}
		for (int i = 0; i < temp2.length; i++) {
			EntityRegistry.instance.putEntry(temp2[i]);
		}
		for (int i = 0; i < temp3.length; i++) {
			EntityRegistry.instance.putEntry(temp3[i]);
		}
		BaseWindow window;
		PlayerInfoWindow infoWindow;
		// The info window rebuilds its tab only if it is on the player-info tab and one of the
		// units matches the shown player's selected item.
		if ((window = (BaseWindow) findDialog(Strings.DIALOG_PLAYER_INFO)) != null
				&& (infoWindow = (PlayerInfoWindow) window).tabMenu.getItemText(infoWindow.tabMenu.getSelectedIndex()).equals(Strings.PLAYER_INFO_TAB)) {
			if (infoWindow.player != null) {
				if (infoWindow.player.getSelectedItemId() > 0L) {
					ChatSession target = infoWindow.player;
					EquipItem item;
					// redraw the current tab when a received unit matches the shown player's selected item
					if ((item = target.findItem(infoWindow.player.getSelectedItemId())) != null) {
						for (int i = 0; i < temp2.length; i++) {
							if (temp2[i].getId() == item.getId()) {
								infoWindow.buildTab(infoWindow.tabMenu.getSelectedIndex());
							}
						}
					}
				}
			}
		}
	}

	public final void onQueryCareerInfoRes(ChannelData bag, ItemBag[] groups, UnitData[] items, byte primaryCount) {
		// the first primaryCount items belong to the primary group, the rest to the secondary one
		for (int i = 0; i < primaryCount; i++) {
			items[i].slot = 0;
		}
		for (int i = primaryCount; i < items.length; i++) {
			items[i].slot = 1;
		}
		// each entry's mode is the level the player has learned of that skill (ChatSession.calcCost)
		for (int i = 0; i < items.length; i++) {
			player.setSkillLevel(items[i].getLevel(), items[i].getMode());
		}
		// groups[0] gets the first primaryCount items and groups[1] the rest; both groups must be
		// present.
		bag.startPoint = groups[0];
		bag.startPoint.setItems(items, 0, primaryCount);
		bag.endPoint = groups[1];
		bag.endPoint.setItems(items, primaryCount, items.length - primaryCount);
		session.setCamera(bag);
	}

	public final void onQueryEquipmentTableRes(byte state, long[] firstIds, long[] secondIds) {
		player.setEquipState(state);
		fillIdRow(player, firstIds, 0);
		fillIdRow(player, secondIds, 1);
		// Only the first row's ids are queried.
		requestUnseenIds(firstIds);
	}

	public final void onQueryOtherPlayerRes(long targetId, long[] itemIds, ChatSession info) {
		PlayerInfoWindow window;
		if ((window = (PlayerInfoWindow) findDialog(Strings.DIALOG_PLAYER_INFO)) != null) {
			ChatSession current;
			// An open window showing nobody or the same player is updated; a reply for another
			// player is dropped while the window shows someone else.
			if ((current = window.player) == null || current.getId() == targetId) {
				// A reply without a portrait keeps the portrait already shown.
				if (window.player != null && window.player.getPortrait() != null && info.getPortrait() == null) {
					info.setPortrait(window.player.getPortrait());
				}
				window.player = info;
				fillIdRow(info, itemIds, info.getEquipMode());
				requestUnseenIds(itemIds);
				window.refreshIfCurrent(targetId);
				if (info.getSelectedItemId() > 0L) {
					canvas.pushView(PacketDecoder.buildItemQuery(info.getSelectedItemId()), false);
				}
			}
			return;
		}
		// With no window open, a new info window opens for the player.
		fillIdRow(info, itemIds, info.getEquipMode());
		requestUnseenIds(itemIds);
		PlayerInfoWindow created = new PlayerInfoWindow(info, false, 0, canvas);
		pushPanel(created);
	}

	public final void onQueryKnapsackRes(long[] itemIds, short[] counts, Profile[] infos) {
		SlotList slots;
		(slots = player.getSlots()).resize(itemIds.length);
		// Negative ids clear their slot.
		for (short i = 0; i < itemIds.length; i++) {
			long itemId;
			if ((itemId = itemIds[i]) >= 0L) {
				slots.setSlot(i, itemId, counts[i]);
			} else {
				slots.clearSlot(i);
			}
		}
		// The session timers take the item profiles.
		GameSession.instance().timers.update(infos);
		requestUnseenIds(itemIds);
	}

	public final void onQueryShortcutRes(byte[] data) {
		QuickSlots.INSTANCE.loadSlots(data, session.getCamera(), player);
		// The quick slots use the player's attack animator.
		QuickSlots.INSTANCE.attackAnimator = player.attackAnimator;
	}

	public final void onQuerySkillinfoRes(short pos, byte mode, String text) {
		UnitData item;
		// The skill is looked up in the primary group first, then in the secondary group.
		if ((item = session.getCamera().startPoint.findById(pos)) == null) {
			item = session.getCamera().endPoint.findById(pos);
		}
		if (item != null) {
			Stats stats = Localizer.parseStats(text);
			// Mode 0 only caches the text and refreshes an open skill window; other modes also set
			// the skill's owner data.
			if (mode == 0) {
				Tooltip.renderCache.put(item, stats);
				Display2 skills = findDialog("SkillWindow"); // a new level's details, shown at once
				if (skills != null) {
					((SkillWindow) skills).showSelectedInfo();
				}
				return;
			}
			item.setOwner(stats);
			Tooltip.renderCache.put(item, stats); // the details panel finds them under the skill
		}
	}

	public final void onQueryTopoDiagramRes(String[] names, byte[] types, short[] values) {
		session.nameTable = new NameTable(names, types, values);
	}

	public final void onSendActiveskillReq(int[] values, ShotRule[] levels, TaskEntity[] skills, ActionRecord[] itemConfigs,
			PotInfo[] monsters, ShotPattern[] maps, ProjectileAttack[] quests, PlayerRecord[] shops, ConditionalSkill[] buffs) {
		// Loads every config and skill table in one pass, in this order.
		ConfigTables.load(skills);
		ConfigTables.load(itemConfigs);
		ConfigTables.load(monsters);
		SkillTable.registerSkills(maps);
		SkillTable.registerSkills(quests);
		ConfigTables.load(shops);
		SkillTable.registerSkills(buffs);
		SkillTable.registerSkills(levels);
		SkillTable.setWeaponSkillIds(values);
	}

	public final void onSetPositionReq(byte type, long uid, short x, short y) {
		ActorList list = null;
		switch (type) {
			case 0:
				list = session.getMonsters();
				break;
			case 1:
				list = session.getItems();
				break;
			case 2:
				list = session.getProjectiles();
				break;
			default:
				break;
		}
		MapActor object;
		// Types outside 0 to 2, or unknown ids, are ignored; a match is moved and placed at the
		// point.
		if (list != null && (object = list.findByUid(uid)) != null) {
			object.moveTo(x, y);
			object.setPosition(x, y);
		}
	}

	public final void onShopGetRes(String title, ItemEntry[] entries) {
		ItemGroup data = new ItemGroup();
		int missing = 0;
		long[] ids = new long[entries.length];
		for (int i = 0; i < entries.length; i++) {
			new StringBuffer().append("ID = ").append(entries[i].timestamp).toString();
			// Entries with a positive timestamp not in the registry are queried in one packet.
			if (entries[i].timestamp > 0L && EntityRegistry.instance.getEntry(entries[i].timestamp) == null) {
				ids[missing++] = entries[i].timestamp;
			}
		}
		if (missing > 0) {
			long[] request = new long[missing];
			System.arraycopy(ids, 0, request, 0, missing);
			canvas.pushView(PacketDecoder.buildPacket243(request), false);
		}
		data.setEntries(entries);
		data.setName(title);
		ShopWindow window;
		// An open list window is rebuilt with the new data; otherwise a new shop window opens.
		if ((window = (ShopWindow) findDialog(Strings.DIALOG_LIST)) != null) {
			window.buildLayout(player, data);
			return;
		}
		ShopWindow created = new ShopWindow(player, data, canvas, this);
		pushPanel(created);
	}

	public final void onQueryPlayerBuybackRes(String title, ItemEntry[] entries) {
		ItemGroup data = new ItemGroup();
		int missing = 0;
		long[] ids = new long[entries.length];
		for (int i = 0; i < entries.length; i++) {
			new StringBuffer().append("ID = ").append(entries[i].timestamp).toString();
			// Same flow as onShopGetRes, for the buyback list.
			if (entries[i].timestamp > 0L && EntityRegistry.instance.getEntry(entries[i].timestamp) == null) {
				ids[missing++] = entries[i].timestamp;
			}
		}
		if (missing > 0) {
			long[] request = new long[missing];
			System.arraycopy(ids, 0, request, 0, missing);
			canvas.pushView(PacketDecoder.buildPacket243(request), false);
		}
		data.setEntries(entries);
		data.setName(title);
		ShopWindow window;
		if ((window = (ShopWindow) findDialog(Strings.DIALOG_LIST)) != null) {
			window.buildLayout(player, data);
			return;
		}
		ShopWindow created = new ShopWindow(player, data, canvas, this);
		pushPanel(created);
	}

	public final void onTargetSkillBroadcastReq(byte attackerType, long attackerId, byte targetType, long targetId, int value, byte effect) {
		MapActor target;
		// Types 0 and 1 pick players and items; every other type looks in projectiles.
		switch (targetType) {
			case 0:
				target = session.getMonsters().findByUid(targetId);
				break;
			case 1:
				target = session.getItems().findByUid(targetId);
				break;
			default:
				target = session.getProjectiles().findByUid(targetId);
				break;
		}
		if (target != null) {
			MapActor attacker = null;
			AttackAnimator animator = null;
			switch (attackerType) {
				case 0:
					if ((attacker = session.getMonsters().findByUid(attackerId)) != null) {
						animator = ((ChatSession) attacker).attackAnimator;
					}
					break;
				case 1:
					if ((attacker = session.getItems().findByUid(attackerId)) != null) {
						animator = ((unnamed.NpcTemplate) attacker).attackAnimator;
					}
					break;
				default:
					break;
			}
			// A known attacker plays the attack on the target at its position.
			if (attacker != null) {
				animator.play(value, effect, (MapActor) target, target.getX(), target.getY(), false, false);
				// an attack on our side from outside it selects the attacker
				if (player.isFriendly(target) && !player.isFriendly(attacker)) {
					camera.select(attacker, false);
				}
			}
		}
	}

	public final void onTaskQueryTaskRes(ChannelInfo record, PlayerEntry[] attachments) {
		// The record is stored in the registry after its attachments are set.
		record.setAttachments(attachments);
		ChannelRegistry.getInstance().put(record.getId(), record);
		long senderId;
		if ((senderId = record.getSenderId()) > 0L && !EntityRegistry.instance.containsEntry(senderId)) {
			canvas.pushView(PacketDecoder.buildPacket243(new long[]{senderId}), false);
		}
		requestUnseenIds(record.getItemIds());
		// lastSyncTime holds the record id awaited by onOpenAcceptTaskWindowReq, and -1 means none. It is
		// cleared before opening, so a repeated detail for the same id opens no second window.
		if (lastSyncTime == record.getId()) {
			lastSyncTime = -1L;
			DialogScreen window = new DialogScreen(record, 1, canvas);
			pushPanel(window);
		}
	}

	public final void onTaskQueryEntitiesRes(TaskEntity[] records, String[] names, int[] values) {
		for (int i = 0; i < records.length; i++) {
			records[i].setName(names[i]);
			records[i].setValue(values[i]);
		}
		// The player's record list is replaced as a whole.
		player.records.removeAllElements();
		for (int i = 0; i < records.length; i++) {
			player.addRecord(records[i]);
		}
	}

	/**
	 * Opens the record at once when it is stored. Otherwise it queries the record, and
	 * onTaskQueryTaskRes opens it on arrival.
	 */
	public final void onOpenAcceptTaskWindowReq(int recordId) {
		ChannelInfo record;
		if ((record = ChannelRegistry.getInstance().get(recordId)) == null) {
			// remember the id so the window opens once the record arrives
			lastSyncTime = recordId;
			canvas.pushView(PacketDecoder.buildRecordQuery(recordId), false);
			return;
		}
		DialogScreen window = new DialogScreen(record, 1, canvas);
		pushPanel(window);
	}

	public final void onQueryFlopavailableRes(long uid, int count, Entity[] entities) {
		try {
			MapActor object;
			// A window opens only for a known NPC. It first tries to replace the NPC's waiting
			// alert, then a pick-up window already open, and is pushed otherwise.
			if ((object = session.getItems().findByUid(uid)) != null && object instanceof unnamed.NpcTemplate) {
				PickUpWindow window = new PickUpWindow(player, count, entities, ((unnamed.NpcTemplate) object).getId());
				// it takes the place of showNpcDialog's waiting notice, whose timeout would drop it, or of
				// the open list (resent after a refusal: the refused rows stay)
				if (!swapNamedPanel(window, "NpcWindow" + uid) && !swapNamedPanel(window, window.name))
				pushPanel(window);
			}
			return;
		} catch (Throwable e) {
			Clock.logError(e, "handle_QUERY_FLOPAVAILABLE_RES ");
			return;
		}
	}



  public final void onSmsBindRes(String message, byte mode)
  {
    // Mode 0 asks to bind: button 70 sends the binding SMS through handleCommand, button 53
    // closes, and the first button has focus.
    if (mode == 0) {
      Alert2 alert;
      (alert = new Alert2(message, 2)).addButton(new ActionButton(Strings.smsBindPrimaryButton, this, 70));
      alert.addButton(new ActionButton(Strings.smsBindSecondaryButton, this, 53));
      alert.setFocusIndex(0);
      pushPanel(alert);
      return;
    }
    new StringBuffer().append("PlayingModule SMS_BIND_RES did not deal with:").append(message).append(",mode=").append(mode).toString();
  }

  public final void relayout()
  {
    try {
      // The renderer resize waits for paint, so repeated size changes cost one resize.
      if (renderer != null) {
        sizeDirty = true;
        resizeDeadline = System.currentTimeMillis() + 200L;
      }

      if (lastRequest != null) {
        lastRequest.relayout();
      }
    }
    catch (Throwable error) {
      Clock.logError(error, "PM onSizeChanged");
    }
  }

  public final void onHeartbeatCheckRes(long id, short value)
  {
    // The heartbeat value is stored only while there is a player.
    if (player != null) {
      player.setHeartbeat(value);
    }
  }

  public final void onPlayerReconnRes(byte result, String message)
  {
    // Failure shows the disconnected alert with the server text.
    if (result != 0) {
      showDialog(message, false);
      return;
    }

    if (message.length() <= 0) {
      message = Strings.reconnectDefaultMessage;
    }

    int command = 51;

    // If the game was running, the start-up requests and a reconnect request are sent again, and
    // the confirm button (51) just closes windows. Otherwise the text gets a retry suffix and the
    // button (61) takes the disconnect path.
    if ((renderer != null) && (active)) {
      initScreens();
      canvas.pushView(PacketDecoder.encodeReconnect(player.getId(), currentTarget, "Y1JNBUF240x320"), true);
    }
    else {
      message = new StringBuffer().append(message).append(Strings.reconnectRetrySuffix).toString();
      command = 61;
    }

    Alert2 alert;
    (alert = new Alert2(message, 1)).addButton(new ActionButton(Strings.confirm, this, command));
    // The result takes the reconnecting alert's place, or is pushed when that alert is gone.
    if (!swapNamedPanel(alert, "RECONNECTING")) pushPanel(alert);
  }

  public final void onQueryHonorRes(MenuItemData[] honors)
  {
    PlayerInfoWindow infoWindow;
    if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) != null) {
      // Honours are grouped under one selected parent item per name. Hashtable enumeration order
      // is not defined, so the group order can vary.
      Hashtable groups = new Hashtable(Config.initialCapacity);

      // Group the honors by name
      for (int i = 0; i < honors.length; i++) {
        MenuItemData group;
        if ((group = (MenuItemData) groups.get(honors[i].getName())) == null) {
          (group = new MenuItemData()).markSelected(true);
          group.setDescription(honors[i].getName());
          groups.put(honors[i].getName(), group);
        }

        group.getChildren().addElement(honors[i]);
      }

      Vector groupList = new Vector(Config.initialCapacity);
      Enumeration elements = groups.elements();
      while (elements.hasMoreElements()) {
        groupList.addElement(elements.nextElement());
      }
      MenuItemData[] levels = new MenuItemData[groupList.size()];
      groupList.copyInto(levels);
      session.levels = levels;

      infoWindow.refreshIfCurrent(player.getId());
    }
  }

  public final void onQueryHonorInfoRes(int honorId, String info)
  {
    Stats stats = Localizer.parseStats(info);
    MenuItemData[] levels;
    if ((levels = session.levels) != null) {
      for (int i = 0; i < levels.length; i++) {
        // A top-level id match sets that group's target and caches its text. In a selected group,
        // a matching child sets the group's target and caches the text under the child.
        if (levels[i].getId() == honorId) {
          levels[i].setTarget(stats);
          Tooltip.renderCache.put(levels[i], stats);
        } else if (levels[i].isSelected()) {
          for (int j = 0; j < levels[i].getChildren().size(); j++) {
            MenuItemData child;
            if ((child = (MenuItemData) levels[i].getChildren().elementAt(j)).getId() == honorId) {
              levels[i].setTarget(stats);
              Tooltip.renderCache.put(child, stats);
            }
          }
        }
      }
    }
  }

  public final void onQueryMagicWeaponRes(MethodInfo weapon, UnitData[] skills, String[] skillInfos)
  {
    long ownerId = weapon.getOwnerId();
    weapon.setSkills(skills);

    for (int i = 0; i < skills.length; i++) {
      Tooltip.renderCache.put(skills[i], Localizer.parseStats(skillInfos[i]));
    }

    // A weapon with an owner goes to the shown info player and to that player in the monster list;
    // with no owner it is the local player's weapon.
    if (ownerId > 0L) {
      PlayerInfoWindow shown; // the info window shows its own copy of the owner (onQueryOtherPlayerRes)
      if ((shown = (PlayerInfoWindow) findDialog(Strings.DIALOG_PLAYER_INFO)) != null && shown.player.getId() == ownerId) {
        shown.player.setMagicWeapon(weapon);
      }
      ChatSession owner;
      if ((owner = (ChatSession) GameSession.instance().getMonsters().findByUid(ownerId)) != null) {
        owner.setMagicWeapon(weapon);
      }
    }
    else {
      player.setMagicWeapon(weapon);
    }

    Display2 window;
    // An open member editor takes the weapon and ends the update; otherwise the info window's
    // weapon tab is rebuilt when it shows the owner.
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setMember(weapon);
      return;
    }

    PlayerInfoWindow infoWindow;
    if (((window = findDialog(Strings.playerInfoTitle)) != null)
        && ((infoWindow = (PlayerInfoWindow) window).tabMenu.getItemText(infoWindow.tabMenu.getSelectedIndex()).equals(Strings.magicWeaponTab))) {
      if (infoWindow.player.getId() == weapon.getOwnerId()) {
        infoWindow.player.setMagicWeapon(weapon);
        infoWindow.buildTab(infoWindow.tabMenu.getSelectedIndex());

        requestUnseenIds(new long[] { weapon.getId() });
      }
    }
  }

  public final void onQueryMagicWeaponUpgradeRes(long weaponId, String name, int level, String[] labels, int[] values, int[] nextValues)
  {
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setParamInfo(weaponId, name, labels, values, nextValues);
    }
  }

  public final void onQueryMagicTalismanCompoundRes(String[] names, int[] values)
  {
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setInterfaces(names, values);
    }
  }

  public final void onMagicTalismanInsertRes(long weaponId, int slot, int value, String text)
  {
    requestUnseenIds(new long[] { weaponId });
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setValueText(weaponId, slot, value, text);
    }
  }

  public final void onQueryMagicWeaponRecastRes(String info, String text)
  {
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setAnnotationSource(Localizer.parseStats(info), text);
    }
  }

  public final void onMagicWeaponSkillCastReq(long weaponId, short[] skillIds)
  {
    MethodInfo weapon;
    // Skill ids are set only on the player's active weapon.
    if ((player.getMagicWeaponId() == weaponId)
        && ((weapon = player.findMagicWeapon(weaponId)) != null)) {
      weapon.setSkillIds(skillIds);
    }
  }

  public final void onNontargetMagicWeaponSkillBroadcastReq(long casterId, short x, short y, int skillId, byte skillLevel)
  {
    ChatSession caster;
    MethodInfo weapon;
    if (((caster = (ChatSession) session.getMonsters().findByUid(casterId)) != null)
        && ((weapon = caster.findMagicWeapon(caster.getMagicWeaponId())) != null)) {
      SkillController skills;
      (skills = weapon.skillController).useSkill(skillId, skillLevel, null, x, y, false, false);

      if (player.relationTo(caster) == 0) {
        camera.track(caster);
      }
    }
  }

  public final void onTargetMagicWeaponSkillBroadcastReq(long casterId, byte targetType, long targetId, int skillId, byte skillLevel)
  {
    MapActor target;
    switch (targetType) {
    case 0:
      target = session.getMonsters().findByUid(targetId);
      break;
    case 1:
      target = session.getItems().findByUid(targetId);
      break;
    default:
      target = session.getProjectiles().findByUid(targetId);
      break;
    }

    ChatSession caster;
    MethodInfo weapon;
    if ((target != null) && ((caster = (ChatSession) session.getMonsters().findByUid(casterId)) != null)
        && ((weapon = caster.findMagicWeapon(caster.getMagicWeaponId())) != null)) {
      SkillController skills;
      (skills = weapon.skillController).useSkill(skillId, skillLevel, (Character) target, target.getX(), target.getY(), false, false);

      // The camera follows the caster when the target is visible to the player and the caster is
      // not.
      if ((player.isVisible(target)) && (!player.isVisible(caster))) {
        camera.track(caster);
      }
    }
  }

  public final void onAncillaryMagicWeaponInsertRes(long pendingId, String filterName)
  {
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null)
    {
      MemberEditor editor;
      (editor = (MemberEditor) window).pendingId = pendingId;
      editor.filterName = filterName;
      System.out.println("handle_ANCILLARY_MAGIC_WEAPON_INSERT_RES");
    }
  }

  public final void onMagicWeaponMixRes(byte result)
  {
    Display2 window;
    if ((window = findDialog(MemberEditor.title)) != null)
    {
      MemberEditor editor;
      (editor = (MemberEditor) window).clearSelection();
      System.out.println("handle_MAGIC_WEAPON_MIX_RES");
    }
  }

  public final void onQueryAllAchievementSeriesRes(int[] seriesIds, String[] seriesNames, int[] progress, int speedLevel, int cursorIndex)
  {
    int count = seriesIds.length;

    // The series list is replaced, each entry with its id and name.
    session.tiles = new ItemGroup[count];
    for (int i = 0; i < session.tiles.length; i++) {
      session.tiles[i] = new ItemGroup();
      session.tiles[i].setId(seriesIds[i]);
      session.tiles[i].setName(seriesNames[i]);
    }
    session.setSpeedLevel(speedLevel);
    session.setCursorIndex(cursorIndex);
    PlayerInfoWindow infoWindow;
    if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) == null) {
      return;
    }
    infoWindow.showDetails((ItemDetails) null);
  }

  public final void onQueryAchievementSeriesRes(int seriesId, int[] values, String[] entries, int[] progress, int scrollOffset, int lives)
  {
    if (session.tiles != null) {
      // Only the first series with the id gets the values.
      for (int i = 0; i < session.tiles.length; i++) {
        if (session.tiles[i].getId() == seriesId)
        {
          session.tiles[i].setIds(values);
          session.tiles[i].setItems(entries);
          break;
        }
      }
      session.setScrollOffset(scrollOffset);
      session.setLives(lives);
      PlayerInfoWindow infoWindow;
      if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) == null) {
        return;
      }
      infoWindow.showDetails((ItemDetails) null);
    }
  }

  public final void onQueryAchievementRes(int achievementId, String name, long[] itemIds, String description, int state)
  {
    if (session.tiles != null) {
      ItemDetails detail;
      (detail = new ItemDetails()).setName(name);
      detail.setItemIds(itemIds);
      detail.setDescription(description);
      detail.setState(state);
      Integer key = new Integer(achievementId);
      boolean containsKey;
      // The detail for the id replaces any cached one.
      if (containsKey = session.cache.containsKey(key)) {
        session.cache.remove(key);
      }
      session.cache.put(key, detail);

      PlayerInfoWindow infoWindow;
      if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) == null) {
        return;
      }
      infoWindow.showDetails(detail);
      requestUnseenIds(itemIds);
    }
  }

  public final void onReleaseMagicWeaponRes(int result)
  {
    Display2 window;
    PlayerInfoWindow infoWindow;
    // Release only changes the info window for the local player on tab 3.
    if (((window = findDialog(Strings.playerInfoTitle)) != null) && (result == 0)
        && ((infoWindow = (PlayerInfoWindow) window).player != null) && (infoWindow.player.getId() == player.getId())
        && (infoWindow.tabMenu.getSelectedIndex() == 3)) {
      infoWindow.player.setMagicWeaponId(-1L);
      infoWindow.buildTab(infoWindow.tabMenu.getSelectedIndex());
    }
  }

  public final void onQueryMastersInfoRes(long masterId, String masterName, byte status, String info, byte relation)
  {
    ListPanel listPanel;
    if ((listPanel = (ListPanel) findDialog(Strings.mentorListTitle)) != null) {
      // Status 1 and relation 0 become the two booleans.
      listPanel.setMaster(masterId, masterName, status == 1, info, relation == 0);
    }
  }

  public final void onQueryPrenticesInfoRes(String[] names, long[] ids, byte[] states, String[] infos, boolean[] options, int count, int page)
  {
    ListPanel listPanel;
    if ((listPanel = (ListPanel) findDialog(Strings.mentorListTitle)) != null) {
      Record[] records = new Record[names.length];
      for (int i = 0; i < names.length; i++) {
        records[i] = new Record();
        records[i].name = names[i];
        records[i].id = ids[i];
        // State 1 marks a record as enabled.
        records[i].enabled = (states[i] == 1);
      }
      listPanel.setApprentices(records, options, infos, page, count);
    }
  }

  public final void onQueryHonorInfoByNameRes()
  {
    System.out.println("WARNING 11111: The client does not implement protocol handler QUERY_HONOR_INFO_BY_NAME_RES");
  }

  public final void onMasterAndPrenticeRelationshipChangedReq(byte result)
  {
    ListPanel listPanel;
    if ((listPanel = (ListPanel) findDialog(Strings.mentorListTitle)) != null) {
      listPanel.setRelationshipChanged(result == 0);
    }
  }

  public final void onTaiwanHistoryRes()
  {
  }

  public final void onTaiwanGetQkuUseridRes()
  {
  }

  public final void onTaiwanQueryExchangeItemListRes()
  {
  }

  public final void onTaiwanQbiExpendRes()
  {
  }

  public final void onUpdateAutoFightingInfoRes()
  {
  }

  public final void onQueryAutoFightingInfoRes(byte[] slotData, String settings)
  {
    // Settings are four ':'-separated integers; a parse failure keeps the previous settings and
    // the slot data is still loaded.
    if ((settings != null) && (!settings.equals(""))) {
      try {
        // Settings are "thresholdX:thresholdY:limitRange:wideMode"
        String[] parts;
        int thresholdX = Integer.parseInt((parts = UiUtil.split(settings, ":"))[0]);

        int thresholdY = Integer.parseInt(parts[1]);

        boolean limitRange = Integer.parseInt(parts[2]) == 1;

        boolean wideMode = Integer.parseInt(parts[3]) == 1;

        autoMover.setThresholdX(thresholdX);
        autoMover.setThresholdY(thresholdY);

        autoMover.setLimitRange(limitRange);
        autoMover.setWideMode(wideMode);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    try {
      QuickSlots.INSTANCE.loadSecondary(slotData, session.getCamera(), player);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Accessors used by helper classes of this package

  static MapScene getDialog(PlayingModule module)
  {
    return module.dialog;
  }

  static ProgressView getProgressView(PlayingModule module)
  {
    return module.requestPanel();
  }

  /**
   * The reset accessors ignore their value, set the counter to 0 and return 0.
   */
  static int resetReceivedWorldBuildingImages(PlayingModule module, int value)
  {
    module.receivedWorldBuildingImages = 0;
    return 0;
  }

  static int resetReceivedWorldLandImages(PlayingModule module, int value)
  {
    module.receivedWorldLandImages = 0;
    return 0;
  }

  static int setExpectedWorldLandImages(PlayingModule module, int expectedWorldLandImages)
  {
    module.expectedWorldLandImages = expectedWorldLandImages;
    return expectedWorldLandImages;
  }

  static int setExpectedWorldBuildingImages(PlayingModule module, int expectedWorldBuildingImages)
  {
    module.expectedWorldBuildingImages = expectedWorldBuildingImages;
    return expectedWorldBuildingImages;
  }

  static int getReceivedWorldLandImages(PlayingModule module)
  {
    return module.receivedWorldLandImages;
  }

  static int getExpectedWorldLandImages(PlayingModule module)
  {
    return module.expectedWorldLandImages;
  }

  static int getReceivedWorldBuildingImages(PlayingModule module)
  {
    return module.receivedWorldBuildingImages;
  }

  static int getExpectedWorldBuildingImages(PlayingModule module)
  {
    return module.expectedWorldBuildingImages;
  }

  static String getCurrentTarget(PlayingModule module)
  {
    return module.currentTarget;
  }

  static void callCheckGameMap(PlayingModule module, String text)
  {
    module.checkGameMap(text);
  }

  static GameCanvas getWindow(PlayingModule module)
  {
    return module.canvas;
  }

  static GameSession getSession(PlayingModule module)
  {
    return module.session;
  }

  static int resetLandImagesReceived(PlayingModule module, int value)
  {
    module.landImagesReceived = 0;
    return 0;
  }

  static int setExpectedLandImages(PlayingModule module, int expectedLandImages)
  {
    module.expectedLandImages = expectedLandImages;
    return expectedLandImages;
  }

  static int resetBuildingImagesReceived(PlayingModule module, int value)
  {
    module.buildingImagesReceived = 0;
    return 0;
  }

  static int setExpectedBuildingImages(PlayingModule module, int expectedBuildingImages)
  {
    module.expectedBuildingImages = expectedBuildingImages;
    return expectedBuildingImages;
  }

  static int getExpectedLandImages(PlayingModule module)
  {
    return module.expectedLandImages;
  }

  static int getExpectedBuildingImages(PlayingModule module)
  {
    return module.expectedBuildingImages;
  }

  static ChatSession getPlayer(PlayingModule module)
  {
    return module.player;
  }

  static Display2 getActiveWindow(PlayingModule module)
  {
    return module.activeWindow;
  }

  static String getTitleKey()
  {
    return TITLE_KEY;
  }

  static String getRoomKey()
  {
    return ROOM_KEY;
  }

  static String getHelpKey()
  {
    return HELP_KEY;
  }

  static Display2 buildDialog(PlayingModule module)
  {
    PlayingModule owner = module;
    BaseWindow window = new BaseWindow(TITLE_KEY);
    // Below 240 pixels the window takes 9/10 of the width, otherwise 3/4. A 176-pixel screen gives
    // 158.
    if (owner.canvas.getWidth() < 240) {
      window.setWidth(owner.canvas.getWidth() * 9 / 10);
    } else {
      window.setWidth(owner.canvas.getWidth() * 3 / 4);
    }

    Label label;
    (label = new Label(new StringBuffer().append(LABEL_PREFIX).append(":").toString())).setX(8);
    label.setY(BaseWindow.CONTENT_TOP);
    window.addChild(label);

    TextInput input;
    (input = new TextInput("", 6, owner.canvas.getWidth(), owner.canvas)).setWidth((window.getWidth() << 1) / 3);
    if (owner.canvas.getWidth() < 240) {
      input.setWidth((window.getWidth() << 2) / 5);
    }

    input.setX(8);
    input.setY(BaseWindow.CONTENT_TOP + label.getHeight());
    window.addChild(input);
    window.setFocus(input);

    ConfirmListener listener = new ConfirmListener(owner, input, window);

    // Both soft keys go to one listener, 0 for the left and 1 for the right, which can read the
    // input and the window.
    window.setSoftKey(-6, new ActionButton("", listener, 0));
    window.setSoftKey(-7, new ActionButton("", listener, 1));

    // The height covers the content top, the margin, the footer, the label, and twice the input's
    // height.
    window.setHeight(BaseWindow.CONTENT_TOP + 8 + BaseWindow.FOOTER_HEIGHT + label.getHeight() + (input.getHeight() << 1));

    // Center the dialog on the canvas
    window.setX((owner.canvas.getWidth() - window.getWidth()) / 2);
    window.setY((owner.canvas.getHeight() - window.getHeight()) / 2);

    return window;
  }

  static boolean callCanProceed(PlayingModule module)
  {
    return module.canProceed();
  }

  static void callShowDisconnectDialog(PlayingModule module)
  {
    module.showDisconnectDialog();
  }

  static Display2 clearActiveWindow(PlayingModule module, Display2 window)
  {
    // Drops the whole window chain and always returns null.
    module.activeWindow = null;
    return null;
  }

  static TargetSelector getCamera(PlayingModule module)
  {
    return module.camera;
  }

  static TextPanel getInventory(PlayingModule module)
  {
    return module.inventory;
  }

  static EditorField getItemTable(PlayingModule module)
  {
    return module.itemTable;
  }

  static TextInput getMapRegion(PlayingModule module)
  {
    return module.mapRegion;
  }
}

package module;

import javax.microedition.lcdui.Graphics;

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
import unnamed.TextView;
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
import unnamed.Handler;
import unnamed.InputPanel;
import unnamed.Listener;
import unnamed.Message;
import unnamed.Notifier;
import unnamed.Packet;
import unnamed.PacketHandler;
import unnamed.PendingEvent;
import unnamed.Rect;
import unnamed.ServerEntry;
import unnamed.Stack;
import unnamed.StatusTimer;
import unnamed.Ticker;
import unnamed.WorldMap;

public final class PlayingModule extends PacketHandler implements Stack, Handler, Listener {
	private GameCanvas canvas;

	private GameSession session;

	private TargetSelector camera;

	private ChatSession player;

	private MapRenderer renderer;

	private ObjectRenderer chatPanel;

	private HudRenderer chatPanel2;

	private Display2 activeWindow;

	private Group helper = null;

	private byte[] buffer;

	private int chunkCount;

	private int chunksReceived;

	private String currentTarget;

	private String statusText = "";

	private int expectedLandImages;

	private int retryCount;

	private int expectedBuildingImages;

	private int index;

	private boolean active = false;

	private InputPanel lastRequest;

	private int heldKey = 0;

	private int index2 = 0;

	private long lastTime = 0;

	private static final String titleText = Strings.titleText;

	private static final String closeText = Strings.closeText;

	private static final String retryText = Strings.retryText;

	private static final String quitText = Strings.quitText;

	private static final String defaultMessage = Strings.defaultMessage;

	public static final String VERSION = Strings.versionText;

	private TextView inventory;

	private ChoiceGroup2 itemTable;

	private TextInput mapRegion;

	private WorldMap dialog;

	private int expectedWorldLandImages;

	private int frameCount;

	private int expectedWorldBuildingImages;

	private int receivedWorldBuildingImages;

	String[][] menuLabels;

	String roomKey;

	int pendingAction;

	byte[] data;

	byte flags;

	private long lastSyncTime = -1;

	public static PlayingModule instance;

	public ChaseAi autoMover;

	private int levelValue;

	private int connectionTimer = 100;

	Thread mainThread;

	Thread auxThread = null;

	/**
	 * Any value at or past the end of directionOffsets means no shake is running. 1000 starts the
	 * screen still.
	 */
	private int shakeIndex = 1000;

	// screen shake offsets, applied one per frame
	private int[][] directionOffsets = { { 0, -5 }, { 0, 5 }, { -5, 0 }, { 5, 0 } };

	private boolean busy = false;

	Thread eventThread = null;

	private boolean resurrectionPending;

	String pendingTarget = "";

	private boolean resizeRequested;

	private boolean active2;

	private boolean sizeDirty = false;

	private long resizeDeadline = 0;

	public PlayingModule(GameCanvas gameCanvas,
	                     ChatSession chatSession,
	                     ServerEntry[] mainServers) {
		int stage = 0;
		try {
			canvas = gameCanvas;
			player = chatSession;
			currentTarget = chatSession.getName();
			instance = this;
			stage = 1;
			// The target finder is centred on the canvas, using half its width and height.
			camera = new TargetSelector(
					new TargetFinder(canvas.getWidth() >> 1, canvas.getHeight() >> 1), chatSession);
			session = GameSession.instance();
			stage = 2;
			session.clearAll();
			session.setPlayer(chatSession);
			session.setInputState(camera);
			session.setMenu(ChannelRegistry.getInstance());
			session.setHud(new AutoBattle(chatSession, camera));
			autoMover = new ChaseAi(chatSession, camera, session, gameCanvas, this);
			stage = 3;
			chatPanel = new ObjectRenderer(camera);
			chatPanel2 = new HudRenderer(chatSession, camera, gameCanvas, this);
			stage = 4;
			renderer = new MapRenderer(chatPanel, Resources.mapTiles);
			renderer.setBounds(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
			renderer.setTileSet(session.getMonsters().getImages());
			renderer.setFont(session.getItems().getImages());
			renderer.setInk(session.getProjectiles().getImages());
			stage = 5;
			// Null server entries are skipped.
			for (int i = 0; i < mainServers.length; i++) {
				if (mainServers[i] == null)
					continue;
				chatSession.addServer(mainServers[i]);
			}
			stage = 6;
			session.unfreeze();
		} catch (Throwable e) {
			// stage records how far construction got, so the logged number locates the failure.
			Ticker.logError(e, new StringBuffer().append("PM construct:").append(stage).toString());
		}
	}

	/**
	 * The panel is created once and then reused. Its layout array depends on whether a world map
	 * is already set in dialog.
	 */
	private InputPanel requestPanel() {
		if (lastRequest == null) {
			activeWindow = null;
			if (dialog == null)
				lastRequest = new InputPanel(canvas, "", "", new int[] { 20, 10, 60, 40, 10 }, 0, 0);
			else
				lastRequest = new InputPanel(canvas, "", "", new int[] { 1, 1, 90, 40, 10 }, 0, 0);
			lastRequest.reset();
		}
		return lastRequest;
	}

	private void initScreens() {
		if (canvas.getSettings() != null)
			canvas.getSettings().clear();
		// The group packet is sent only when the player has a nonzero group id.
		if (player.getGroupId() != 0)
			canvas.pushView(PacketDecoder.buildPacket3840(-1), false);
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

	public final void start() {
		int stage = 0;
		try {
			canvas.setPacketHandler((PacketHandler) this);
			canvas.setHandler((Handler) this);
			stage = 1;
			initScreens();
			stage = 2;
			// With a world map already loaded, only the game map stored under currentTarget is
			// loaded.
			if (dialog != null) {
				stage = 3;
				checkGameMap(currentTarget);
				stage = 4;
			} else {
				// check worldmap
				stage = 5;
				byte[] d = SaveStorage.loadStore("WorldMap");
				stage = 6;
				// The first 4 bytes hold a size. A store shorter than 4 bytes, or with a size
				// below minWorldSize, counts as missing.
				if (d == null || d.length < 4) {
					stage = 13;
					showMapMessage("WorldMap", Strings.worldMapMissing);
				} else {
					stage = 7;
					int i = (int) Ticker.readInt(d, 0, 4);
					stage = 8;
					if (i < GameSession.instance().minWorldSize) {
						stage = 9;
						showMapMessage("WorldMap", Strings.worldMapMissing);
					} else {
						stage = 10;
						WorldMap w = null;
						try {
							w = new WorldMap(d, new short[0]);
						} catch (Throwable e) {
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
			spawnObjects();
		} catch (Throwable e) {
			Ticker.logError(e, new StringBuffer().append("PM init:").append(stage).toString());
		}
	}

	private void spawnObjects() {
		byte v = player.getDirection();
		IndexMap b = ByteReader.INSTANCE.getIndexMap(player.getAppearance());
		// This preloads frames for stances 0 and 1 in each of directions 0 to 3, eight
		// combinations in all. A negative lookup means no frame exists for that combination.
		// Afterwards stance returns to 0 and the direction to its original value.
		for (byte rotation = 0; rotation <= 1; rotation++) {
			player.setStance(rotation);
			for (byte scale = 0; scale <= 3; scale++) {
				player.setDirection(scale);
				short n;
				if ((n = b.lookup(player)) >= 0) {
					AnimationFrame afe = ByteReader.INSTANCE.loadFrame(
							n, player.getSkin(), ImageLoader.INSTANCE);
					player.addFrame(afe);
					ImageLoader.INSTANCE.load(afe, true);
				}
			}
		}
		player.setStance((byte) 0);
		player.setDirection(v);
	}

	private void showMapMessage(String type, String text) {
		canvas.pushView(PacketDecoder.buildStringMessage(type), true);
		activeWindow = null;
		requestPanel().setMode(type.equals("WorldMap") ? 0 : 2);
		requestPanel().reset();
		requestPanel().setText(text);
		requestPanel().setDelay(300);
	}

	private void checkGameMap(String type) {
		int stage = 0;
		try {
			requestPanel().setMode(2);
			requestPanel().setDelay(300);
			stage = 2;
			buffer = SaveStorage.loadStore(type);
			stage = 3;
			// The same 4-byte size check is applied against minMapSize.
			if (buffer == null || buffer.length < 4) {
				stage = 8;
				showMapMessage(type, Strings.gameMapMissing);
				return;
			}
			stage = 4;
			int i;
			if ((i = (int) Ticker.readInt(buffer, 0, 4)) < GameSession.instance().minMapSize) {
				stage = 5;
				buffer = null;
				showMapMessage(type, Strings.gameMapMissing);
				return;
			}
			stage = 6;
			WorldMap w = null;
			try {
				w = new WorldMap(buffer, session.tileTable);
			} catch (Exception e) {
				e.printStackTrace();
				showMapMessage(type, Strings.gameMapMissing);
				w = null;
			}
			// buffer is cleared whether or not parsing succeeded.
			buffer = null;
			stage = 7;
			if (w != null)
				startGameThread(w);
		} catch (Throwable e) {
			new StringBuffer().append(e.getClass().getName()).append("@@").append(e.getMessage()).append("@@")
					.append("checkGameMap").append(stage).toString();
			showErrorDialog();
		}
	}

	public final void showErrorDialog() {
		Message message;
		(message = new Message(Strings.connectionError)).setPriority(-2);
		activeWindow = message;
		connectionTimer = 0;
		levelValue = 1;
	}

	private void showDisconnectDialog() {
		Message message;
		(message = new Message(Strings.connectionError)).setPriority(-2);
		activeWindow = message;
		connectionTimer = 0;
		levelValue = 2;
	}

	private void beginWorldLoad(WorldMap map) {
		dialog = map;
		requestPanel().setText(Strings.loadingWorldMap);
		mainThread = null;
		mainThread = new WorldMapThread(this);
		mainThread.start();
	}

	private void startGameThread(WorldMap map) {
		session.setScene(map);
		requestPanel().setText(Strings.loadingGameMap);
		auxThread = null;
		auxThread = new MapGenerationThread(this);
		auxThread.start();
	}

	public final void reset() {
		activeWindow = null;
		Tooltip.renderCache.clear();
		TextRenderer.clearWidthCache();
		player.getEffects().clear();
	}

	/**
	 * When a window is open it receives every key: state 1 on press, 0 from handleKey, and -1 on
	 * release. The game sees keys only when active is set.
	 */
	public final void onKeyPressed(int key) {
		if (activeWindow != null) {
			activeWindow.onKey(key, 1, true);
			return;
		}
		if (active) {
			keyPressed(key);
		}
	}

	public final void handleKey(int key) {
		if (activeWindow != null)
			activeWindow.onKey(key, 0, true);
		else if (active)
			if (key == -6) {
				String msg = Strings.commandHint;
				String targetName = Strings.commandTarget;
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

				CommandListener2 listener = new CommandListener2(this, targetName, msg);

				Display2 newDialog = createDialog(Strings.commandMenuTitle, labels, listener);

				pushPanel(newDialog);
			} else if (key == -7) {
				String labels[];
				int keys[];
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
					// labels and keys are parallel arrays. Codes 48 to 57 are the digits '0' to
					// '9', 42 is '*' and 35 is '#'. This variant leaves out channelItemExtra and
					// '#', giving 11 entries against 12.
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
				keyReleased(key);
	}

	public final void onKeyReleased(int key) {
		if (activeWindow != null)
			activeWindow.onKey(key, -1, true);
		else if (active)
			keyUp(key);
	}

	/**
	 * A new shake starts only after the previous one has used all four offsets.
	 */
	private void advanceShake() {
		if (session.shakeRequested && shakeIndex >= directionOffsets.length)
			shakeIndex = 0;
	}

	public final void render(Graphics gg) {
		int stage = 0;
		try {
			int gw = canvas.getWidth();
			int gh = canvas.getHeight();
			if (!active) {
				gg.setColor(0);
				if (lastRequest != null)
					lastRequest.paint(gg);
				gg.setClip(0, 0, gw, gh);
			} else {
				if (renderer != null) {
					// skip the map when a window covers the whole screen
					boolean v = false;
					if (activeWindow != null) {
						Rect s;
						if ((s = activeWindow.getBounds()).getWidth() < canvas.getWidth() || s.getHeight() < canvas.getHeight())
							v = false;
						else
							v = true;
					}
					if (!v) {
						long l = System.currentTimeMillis();
						// A resize waits until resizeDeadline has passed, so it happens on the
						// first frame after the deadline.
						if (sizeDirty && resizeDeadline <= l) {
							sizeDirty = false;
							renderer.resize(canvas.getWidth(), canvas.getHeight(), player.getX(),
									player.getY() - player.elevation);
						}

						stage = 1;
						gg.setColor(0);
						gg.fillRect(0, 0, gw, gh);

						if (shakeIndex < directionOffsets.length) {
							int[] offset = directionOffsets[shakeIndex];
							gg.translate(offset[0], offset[1]);
							shakeIndex++;
						}
						renderer.paint(gg);
						// This undoes the shake offset along with any other translation, so the
						// HUD and windows are drawn unshaken.
						gg.translate(-gg.getTranslateX(), -gg.getTranslateY());

						gg.setClip(0, 0, gw, gh);
						stage = 2;

						chatPanel2.paint(gg, session, activeWindow == null, activeWindow == null
								&& GameState.getInstance().keypad.isVisible());
						stage = 3;
					}
				}
			}
			stage = 4;
			if (activeWindow != null) {
				try {
					activeWindow.paint(gg);
				} catch (Throwable e) {
					String cry = activeWindow.getLabel();
					e.printStackTrace();
					Ticker.logError(e, new StringBuffer().append("PM Dlg:").append(cry).toString());
				}
				// flashing red border on alternate frames
				if (active && busy && player.isAlerted()) {
					gg.setColor(0xff0000);
					gg.setClip(0, 0, gw, gh);
					int v = 3;
					// The border is 3 pixels wide. Top and bottom span the full width, and the
					// sides fill only the gh - 6 pixels between them, so no area is drawn twice.
					gg.fillRect(0, 0, gw, v);
					gg.fillRect(0, gh - v, gw, v);
					gg.fillRect(0, v, v, gh - (v + v));
					gg.fillRect(gw - v, v, v, gh - (v + v));
				}
				// busy flips on every frame that a window is painted, so the border shows on
				// alternate frames.
				busy = !busy;
			}
			stage = 5;
			if (active && renderer != null) {
				chatPanel2.paintOverlay(gg, session);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Ticker.logError(e, new StringBuffer().append("PlayingModule Paint :").append(stage)
					.toString());
		}
		stage = 6;
	}

	/**
	 * connectionTimer counts up to 100 and stays there. The error dialogs reset it to 0, so the
	 * screen switch below happens on the third tick after the dialog appears.
	 */
	public final void tick(long ticker) {
		int stage = 0;
		try {
			// levelValue 1 reconnects to the gateway and opens CharacterCreateScreen with 0.
			// levelValue 2 opens it with 1 and clears settings. While the timer sits at 2, every
			// tick returns here.
			if (connectionTimer == 2)
				if (levelValue == 1) {
					canvas.pushView(PacketDecoder.buildAckMessage(), false);
					canvas.refresh();
					canvas.connect(PatchDownloader.gatewayUrl, PatchDownloader.clientId,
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
						canvas.getSettings().clear();
					return;
				} else
					return;
			if (connectionTimer < 100)
				connectionTimer++;

			long l;
			// The silence check runs only when no error countdown is pending, and at most once
			// every 5000 ms since lastCheckTime.
			if ((connectionTimer >= 100)
					&& ((l = System.currentTimeMillis()) - GameCanvas.lastCheckTime > 5000)) {
				// connection silent for too long: show a notice and reconnect
				if (canvas.getSettings() != null
						&& canvas.getSettings().isAlive(60000, l) == false) {
					Message odlg;
					Message reconnecting;
					// A new reconnect starts only if neither the disconnected dialog nor a
					// RECONNECTING dialog is open, so attempts never overlap.
					if ((odlg = (Message) findDialog(Strings.disconnectedTag)) == null
							&& (reconnecting = (Message) findDialog("RECONNECTING")) == null) {
						(reconnecting = new Message(Strings.reconnectingMessage)).setPriority(-2);
						reconnecting.tag = "RECONNECTING";
						pushPanel(reconnecting);
						canvas.reconnect(
								CharacterCreateScreen.selectedServer.address,
								CharacterCreateScreen.selectedServer.port,
								CharacterCreateScreen.selectedServer.id);
						canvas.pushView(PacketDecoder.buildStringIntStringPacket(
								CharacterCreateScreen.accountName,
								CharacterCreateScreen.authToken,
								player.getCharacterId(),
								CharacterCreateScreen.clientInfo), false);
					}
				}
				Message sdlg;
				// While a reconnect is pending, lastCheckTime keeps moving forward, which
				// postpones the next silence check.
				if ((sdlg = (Message) findDialog("RECONNECTING")) != null) {
					GameCanvas.lastCheckTime = l;
				}
			}
			stage = 1;
			if (active && renderer != null) {
				if (chatPanel2 != null && activeWindow == null) {
					chatPanel2.update(this);
				}
				stage = 2;
				if (autoMover != null)
					autoMover.update();
				chatPanel.update();
				stage = 3;
				updateLayer(session.getMonsters(), session);
				stage = 4;
				updateLayer(session.getItems(), session);
				stage = 5;
				updateLayer(session.getProjectiles(), session);
				stage = 6;
				// Dwell areas are checked only while autoMover is inactive.
				if (autoMover.isActive() == false) {
					DwellArea[] d = session.getScene().getDwellAreas();
					for (int i = 0; i < d.length; i++)
						d[i].check(player);
				}
				stage = 7;
				renderer.scrollTo(player.getX(), player.getY() - player.elevation);
				stage = 8;
				ActionTimer.getInstance().update(session, NetworkClient.getInstance());
				stage = 9;
				session.getHud().update(session);
				stage = 10;
				camera.update(session);
				stage = 11;
				GameState.getInstance();
				GameState.update(Theme.fontHeight);
				stage = 12;

				// Both polls fire at most once per 5000 ms, and only while their dialog is open.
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
				if ((event = player.getPendingEvent()) != null) {
					player.setPendingEvent((PendingEvent) null);
				}
				stage = 13;
				flushLayer(session.getMonsters());
				stage = 14;
				flushLayer(session.getItems());
				stage = 15;
				flushLayer(session.getProjectiles());
				stage = 16;
				session.endFrame();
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
			Ticker.logError(e, new StringBuffer().append("PM TICK:").append(stage).toString());
		}
	}

	public final void setLevel(int level) {
		showDialog(null, false);
	}

	private void showDialog(String title, boolean reliable) {
		player.setPaused(true);
		// A reliable call only pauses the player. Otherwise a disconnected dialog replaces the
		// current panel, with a confirm button using code 57 and a default text when the title is
		// null or empty.
		if (!reliable) {
			if (title == null || title.length() <= 0)
				title = Strings.disconnectedMessage;
			Message k;
			(k = new Message(title, 1)).addButton(new ActionButton(Strings.confirmLabel, this, 57));
			k.tag = Strings.disconnectedTag;
			replacePanel(k);
		}
	}

	public final void setActive(boolean active) {
		showDialog(null, active);
	}

	public final void onSelect(Packet tr) {
		findDialog(Strings.disconnectedTag);
	}

	public final void onActiveTestReq(int ppp) {
		canvas.pushView(PacketDecoder.buildRawIntPacket(ppp), false);
	}

	/**
	 * The server clock is taken as serverTime plus rtt. A running cooldown is rescaled so that the
	 * same fraction of it stays elapsed on the new clock. Example: start 1000, end 3000, local now
	 * 2000, so remaining is 1000 and half has elapsed. If server now is 2500, the new start is
	 * 3000 - 2000 * 500 / 1000 = 2000, so 500 of 1000 has elapsed, which is still half.
	 */
	public final void onTimeSettingReq(long serverTime, long rtt) {
		NetworkClient.setCurrentTimeStamp(rtt);
		long serverTime2 = serverTime + rtt;
		// rescale the running cooldown to the server clock
		DataRecord record;
		long endTime;
		long remaining;
		// A remaining time of zero skips the rescale, because it is the divisor.
		if ((record = player.getCooldown()) != null
				&& (remaining = (endTime = record.getEndTime())
						- (System.currentTimeMillis() + NetworkClient.getTimeOffset())) != 0L) {
			record.setStartTime(endTime - (endTime - record.getStartTime()) * (endTime - serverTime2) / remaining);
		}
		// The new offset must be stored after the rescale, because remaining above is measured
		// with the old offset.
		NetworkClient.setTimeOffset(serverTime2 - System.currentTimeMillis());
	}

	public final void onTimeSyncReq(int v, long v2) {
		canvas.pushView(PacketDecoder.buildRawMessage(v, v2), false);
	}

	/**
	 * Chunks are written only while buffer exists and chunkCount is positive. A null chunk, a
	 * negative offset, or a chunk that would run past the end of buffer is dropped without being
	 * counted.
	 */
	public final void onGameDataReq(String mapName, int offset, byte[] rA) {
		if (buffer != null && chunkCount > 0) {
			if (rA == null || offset < 0 || offset > buffer.length - rA.length)
				return;
			System.arraycopy(rA, 0, buffer, offset, rA.length);
			chunksReceived++;
			requestPanel().step();
			if (mapName.equals("WorldMap")) {
				requestPanel().setText(Strings.worldMapProgress);
				// The map is saved and parsed once the received count equals chunkCount. Nulling
				// buffer makes any later chunks for it be ignored.
				if (chunksReceived == chunkCount) {
					SaveStorage.saveStore(mapName, buffer);
					WorldMap wA;
					wA = new WorldMap(buffer, new short[0]);
					buffer = null;
					beginWorldLoad(wA);
					buffer = null;
				}
			} else {
				requestPanel().setText(Strings.gameMapProgress);
				if (chunksReceived == chunkCount) {
					SaveStorage.saveStore(mapName, buffer);
					WorldMap wA2;
					wA2 = new WorldMap(buffer, session.tileTable);
					buffer = null;
					startGameThread(wA2);
				}
			}
		}
	}

}

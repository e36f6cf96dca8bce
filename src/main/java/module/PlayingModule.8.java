package module;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import unnamed.ActionButton;
import unnamed.Alert2;
import unnamed.BaseWindow;
import unnamed.Character;
import unnamed.ChatSession;
import unnamed.Clock;
import unnamed.CommandListener2;
import unnamed.Config;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.EditorField;
import unnamed.GameSession;
import unnamed.HudRenderer;
import unnamed.ItemDetail;
import unnamed.Label;
import unnamed.ListPanel;
import unnamed.Localizer;
import unnamed.MapActor;
import unnamed.MemberEditor;
import unnamed.MenuItemData;
import unnamed.MessageBox;
import unnamed.MethodInfo;
import unnamed.ObjectRenderer;
import unnamed.PacketDecoder;
import unnamed.PlayerInfoWindow;
import unnamed.QuickSlots;
import unnamed.Record;
import unnamed.Renderer;
import unnamed.Scene;
import unnamed.ScreenListener;
import unnamed.SkillController;
import unnamed.Slot;
import unnamed.Stack;
import unnamed.Stats;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.TextInput;
import unnamed.TextPanel;
import unnamed.Tooltip;
import unnamed.UiUtil;
import unnamed.UnitData;

/**
 * Handles server responses while in play: each handler updates the session or player and refreshes
 * the matching dialog only if it is open.
 */
public final class PlayingModule extends DefaultProtocolHandler implements Stack, ScreenListener, CommandListener2
{
  private GameCanvas canvas;
  private GameSession session;
  private TargetSelector camera;
  private ChatSession player;
  private Renderer renderer;
  private ObjectRenderer chatPanel;
  private HudRenderer chatPanel2;
  private Display2 activeWindow;
  private GameSetupScreen helper = null;
  private byte[] buffer;
  private int chunksReceived;
  private String currentTarget;
  private String statusText = "";
  private int expectedLandImages;
  private int retryCount;
  private int expectedBuildingImages;
  private int index;
  private boolean active = false;
  private MessageBox lastRequest;
  private int index2 = 0;
  private long lastTime = 0L;
  private static final String ROOM_KEY = Strings.joinRoom;

  private static final String HELP_KEY = Strings.joinHelp;

  private static final String TITLE_KEY = Strings.joinTitle;

  private static final String LABEL_PREFIX = Strings.joinLabel;
  public static final String VERSION = Strings.version;
  private TextPanel inventory;
  private EditorField itemTable;
  private TextInput mapRegion;
  private Scene dialog;
  private int expectedWorldLandImages;
  private int frameCount;
  private int expectedWorldBuildingImages;
  private int receivedWorldBuildingImages;
  String[][] entries;
  String roomName;
  int pendingAction;
  byte[] data;
  byte flags;
  private long lastSyncTime = -1L;

  public ChaseAi autoMover;
  private int levelValue;
  private int connectionTimer = 100;
  Thread eventThread = null;
  private boolean sizeDirty = false;
  private long resizeDeadline = 0L;

  public final void onSmsBindRes(String message, byte mode)
  {
    if (mode == 0) {
      Alert2 alert;
      (alert = new Alert2(message, 2)).addButton(new ActionButton(Strings.smsBindPrimaryButton, this, 70));
      alert.addButton(new ActionButton(Strings.smsBindSecondaryButton, this, 53));
      alert.setSelectedButton(0);
      showScene(alert);
      return;
    }
    new StringBuffer().append("PlayingModule SMS_BIND_RES did not deal with:").append(message).append(",mode=").append(mode).toString();
  }

  /**
   * Relayout is deferred: each call sets the dirty flag and moves the deadline to 200 ms after the
   * latest event, so a burst of resizes settles on one deadline.
   */
  public final void sizeChanged()
  {
    try {
      // Before the renderer exists there is nothing to lay out, so only the pending message box is
      // refreshed.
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
    if (player != null) {
      player.setHeartbeat(value);
    }
  }

  public final void onPlayerReconnRes(byte result, String message)
  {
    if (result != 0) {
      showErrorDialog(message, false);
      return;
    }

    // An empty message is replaced so the alert never shows blank text.
    if (message.length() <= 0) {
      message = Strings.reconnectDefaultMessage;
    }

    int command = 51;

    // The reconnect packet goes out only when screens can be rebuilt. Otherwise the text gets a
    // retry suffix and the button sends command 61 instead of 51.
    if ((renderer != null) && (active)) {
      initScreens();
      canvas.send(PacketDecoder.encodeReconnect(player.getId(), currentTarget, "Y1JNBUF240x320"), true);
    }
    else {
      message = new StringBuffer().append(message).append(Strings.reconnectRetrySuffix).toString();
      command = 61;
    }

    Alert2 alert;
    (alert = new Alert2(message, 1)).addButton(new ActionButton(Strings.confirmLabel, this, command));
    showTaggedScene(alert, "RECONNECTING");
  }

  public final void onQueryHonorRes(MenuItemData[] honors)
  {
    PlayerInfoWindow infoWindow;
    // Runs only while the player info window is open, so session.levels is not updated when it is
    // closed.
    if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) != null) {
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
      // There is no break, so every entry with the id is updated. When the match is a child of a
      // selected group, the stats go to the group's setTarget and into the cache under the child.
      for (int i = 0; i < levels.length; i++) {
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

    // An owner id above zero means another actor. If that actor is not among the monsters, the
    // weapon is attached to no one.
    if (ownerId > 0L) {
      ChatSession owner;
      if ((owner = (ChatSession) GameSession.instance().getMonsters().find(ownerId)) != null) {
        owner.setMagicWeapon(weapon);
      }
    }
    else {
      player.setMagicWeapon(weapon);
    }

    Display2 window;
    // An open member editor takes precedence, and the info window is then not refreshed.
    if ((window = findDialog(MemberEditor.title)) != null) {
      MemberEditor editor;
      (editor = (MemberEditor) window).setMember(weapon);
      return;
    }

    PlayerInfoWindow infoWindow;
    // The info window is rebuilt only when its magic weapon tab is selected and the weapon belongs
    // to the shown player.
    if (((window = findDialog(Strings.playerInfoTitle)) != null)
        && ((infoWindow = (PlayerInfoWindow) window).tabMenu.getSelectedKey().equals(Strings.magicWeaponTab))) {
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
    if ((player.getMagicWeaponId() == weaponId)
        && ((weapon = player.findMagicWeapon(weaponId)) != null)) {
      weapon.setSkillIds(skillIds);
    }
  }

  public final void onNontargetMagicWeaponSkillBroadcastReq(long casterId, short x, short y, int skillId, byte skillLevel)
  {
    ChatSession caster;
    MethodInfo weapon;
    if (((caster = (ChatSession) session.getMonsters().find(casterId)) != null)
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
    // Type 0 looks up monsters and 1 items. Every other value falls through to projectiles.
    switch (targetType) {
    case 0:
      target = session.getMonsters().find(targetId);
      break;
    case 1:
      target = session.getItems().find(targetId);
      break;
    default:
      target = session.getProjectiles().find(targetId);
      break;
    }

    ChatSession caster;
    MethodInfo weapon;
    if ((target != null) && ((caster = (ChatSession) session.getMonsters().find(casterId)) != null)
        && ((weapon = caster.findMagicWeapon(caster.getMagicWeaponId())) != null)) {
      SkillController skills;
      (skills = weapon.skillController).useSkill(skillId, skillLevel, (Character) target, target.getX(), target.getY(), false, false);

      // The camera follows the caster when the target is visible but the caster is not.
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

    // The whole series list is replaced, dropping values and entries loaded by earlier series
    // queries. The names array must be at least as long as the ids.
    session.tiles = new Slot[count];
    for (int i = 0; i < session.tiles.length; i++) {
      session.tiles[i] = new Slot();
      session.tiles[i].setId(seriesIds[i]);
      session.tiles[i].setTitle(seriesNames[i]);
    }
    session.setSpeedLevel(speedLevel);
    session.setCursorIndex(cursorIndex);
    PlayerInfoWindow infoWindow;
    if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) == null) {
      return;
    }
    infoWindow.showDetails((ItemDetail) null);
  }

  public final void onQueryAchievementSeriesRes(int seriesId, int[] values, String[] entries, int[] progress, int scrollOffset, int lives)
  {
    // Ignored until the series list has arrived. An unknown series id still updates the scroll
    // offset and lives.
    if (session.tiles != null) {
      for (int i = 0; i < session.tiles.length; i++) {
        if (session.tiles[i].getId() == seriesId)
        {
          session.tiles[i].setValues(values);
          session.tiles[i].setEntries(entries);
          break;
        }
      }
      session.setScrollOffset(scrollOffset);
      session.setLives(lives);
      PlayerInfoWindow infoWindow;
      if ((infoWindow = (PlayerInfoWindow) findDialog(Strings.playerInfoTitle)) == null) {
        return;
      }
      infoWindow.showDetails((ItemDetail) null);
    }
  }

  public final void onQueryAchievementRes(int achievementId, String name, long[] itemIds, String description, int state)
  {
    // The detail is cached even when the info window is closed. Item ids are requested only when
    // it is open.
    if (session.tiles != null) {
      ItemDetail detail;
      (detail = new ItemDetail()).setName(name);
      detail.setItemIds(itemIds);
      detail.setDescription(description);
      detail.setState(state);
      Integer key = new Integer(achievementId);
      boolean containsKey;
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
    // Clears the weapon id only on success, for the local player's own window, with tab index 3
    // selected.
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
      listPanel.setMaster(masterId, masterName, status == 1, info, relation == 0);
    }
  }

  public final void onQueryPrenticesInfoRes(String[] names, long[] ids, byte[] states, String[] infos, boolean[] options, int count, int page)
  {
    ListPanel listPanel;
    if ((listPanel = (ListPanel) findDialog(Strings.mentorListTitle)) != null) {
      // The ids and states arrays are indexed by the names array and must be at least as long.
      Record[] records = new Record[names.length];
      for (int i = 0; i < names.length; i++) {
        records[i] = new Record();
        records[i].name = names[i];
        records[i].id = ids[i];
        records[i].online = (states[i] == 1);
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

  /**
   * All four settings are parsed before any is applied, so a malformed string, including one with
   * fewer than four parts, leaves the auto mover unchanged.
   */
  public final void onQueryAutoFightingInfoRes(byte[] slotData, String settings)
  {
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
    // Runs in its own try so quick slots load even when the settings string fails to parse.
    try {
      QuickSlots.INSTANCE.loadSecondary(slotData, session.getCamera(), player);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Accessors used by helper classes of this package

  static Scene getDialog(PlayingModule module)
  {
    return module.dialog;
  }

  static MessageBox getCurrentMessageBox(PlayingModule module)
  {
    return module.currentMessageBox();
  }

  /**
   * The value argument is ignored, and the count always resets to zero.
   */
  static int resetReceivedWorldBuildingImages(PlayingModule module, int value)
  {
    module.receivedWorldBuildingImages = 0;
    return 0;
  }

  /**
   * The value argument is ignored, and the count always resets to zero.
   */
  static int resetFrameCount(PlayingModule module, int value)
  {
    module.frameCount = 0;
    return 0;
  }

  /**
   * Returns the stored value so the caller can use the assignment as an expression.
   */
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

  static int getFrameCount(PlayingModule module)
  {
    return module.frameCount;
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

  static void callSubmitJoinInput(PlayingModule module, String text)
  {
    module.submitJoinInput(text);
  }

  static GameCanvas getCanvas(PlayingModule module)
  {
    return module.canvas;
  }

  static GameSession getSession(PlayingModule module)
  {
    return module.session;
  }

  /**
   * The value argument is ignored, and the count always resets to zero.
   */
  static int resetRetryCount(PlayingModule module, int value)
  {
    module.retryCount = 0;
    return 0;
  }

  static int setExpectedLandImages(PlayingModule module, int expectedLandImages)
  {
    module.expectedLandImages = expectedLandImages;
    return expectedLandImages;
  }

  /**
   * The value argument is ignored, and the index always resets to zero.
   */
  static int resetIndex(PlayingModule module, int value)
  {
    module.index = 0;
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

  /**
   * Builds the join dialog sized from the canvas. Narrow screens get a wider share: a 176 px
   * canvas gives a 158 px window (9/10), a 320 px canvas a 240 px one (3/4).
   */
  static Display2 buildDialog(PlayingModule module)
  {
    PlayingModule owner = module;
    BaseWindow window = new BaseWindow(TITLE_KEY);
    if (owner.canvas.getWidth() < 240) {
      window.setWidth(owner.canvas.getWidth() * 9 / 10);
    } else {
      window.setWidth(owner.canvas.getWidth() * 3 / 4);
    }

    Label label;
    (label = new Label(new StringBuffer().append(LABEL_PREFIX).append(":").toString())).setX(8);
    label.setY(BaseWindow.titleHeight);
    window.add(label);

    TextInput input;
    (input = new TextInput("", 6, owner.canvas.getWidth(), owner.canvas)).setWidth((window.getWidth() << 1) / 3);
    if (owner.canvas.getWidth() < 240) {
      input.setWidth((window.getWidth() << 2) / 5);
    }

    input.setX(8);
    input.setY(BaseWindow.titleHeight + label.getHeight());
    window.add(input);
    window.setFocus(input);

    ConfirmListener listener = new ConfirmListener(owner, input, window);

    // Both soft keys go to the same listener, with command 0 for -6 and 1 for -7.
    window.setSoftKey(-6, new ActionButton("", listener, 0));
    window.setSoftKey(-7, new ActionButton("", listener, 1));

    // Room for the title, an 8 px gap, the footer, the label and twice the input height.
    window.setHeight(BaseWindow.titleHeight + 8 + BaseWindow.footerHeight + label.getHeight() + (input.getHeight() << 1));

    // Center the dialog on the canvas
    window.setX((owner.canvas.getWidth() - window.getWidth()) / 2);
    window.setY((owner.canvas.getHeight() - window.getHeight()) / 2);

    return window;
  }

  static boolean callIsJoinAllowed(PlayingModule module)
  {
    return module.isJoinAllowed();
  }

  static void callRefresh(PlayingModule module)
  {
    module.refresh();
  }

  /**
   * The window argument is ignored, and the field is always cleared.
   */
  static Display2 clearActiveWindow(PlayingModule module, Display2 window)
  {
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

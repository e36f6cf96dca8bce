/*
 * Runs a chat panel on the game canvas: a list of chat modes across the top, a scroll panel below
 * it, and a native LCDUI form for writing a message. Widget taps arrive in handleCommand, which
 * changes the mode, builds the scroll panel's context menu, acts on the option picked, and inserts
 * tag or emoticon markers into the message field, while the form's own commands arrive in
 * commandAction. Some form commands switch back to the game canvas through openPending, which
 * records a mode number and a time; paint then opens the matching bag, list, emoticon or template
 * window once 500 ms have passed. sendMessage fills the shared draft from GameState and the
 * current player, pushes the encoded packet and returns to the canvas. The static pendingSend and
 * rememberInput flags outlive each instance, and rememberInput decides whether the draft text is
 * reloaded on construction and cleared after sending.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import module.GameCanvas;
import module.PlayingModule;

/**
 * Implements CommandListener so the native form's commands reach commandAction; taps on this
 * window's own widgets come in through handleCommand instead.
 */
public final class ChatWindow extends BaseWindow implements CommandListener {

    private GameScreen canvas;
    private ChatSession session = null;
    /**
     * Indexed directly by GameState's mode in getLabel, the notices and the alerts, so the mode
     * has to stay within 0..6 to match these seven entries.
     */
    private static final String[] modeNames = {Strings.dP, Strings.dQ, Strings.dR, Strings.dS, Strings.dT, Strings.dU, Strings.dV};

    /**
     * Static, so every instance shares it: true while the input form has been opened from this
     * window. Case 53 uses it to decide whether to return to the form, and sending, Apply and the
     * settings step set it back to false.
     */
    private static boolean pendingSend = false;
    /**
     * Copied from the form's checkbox on send, Apply and the settings step. When true the
     * constructor preloads the draft's text; when false sendMessage clears the field and both
     * tags.
     */
    private static boolean rememberInput = true;

    private Form inputForm = null;
    private Command sendCommand;
    private Command applyCommand;
    private Command emoteCommand;
    private Command clearFirstTagCommand;
    private Command stickerCommand;
    private Command clearSecondTagCommand;
    private Command skillCommand;
    private Command settingsCommand;
    private TextField messageField;
    private TextField nameField;
    private ChoiceGroup rememberChoice;

    private BlinkingList chatList;
    private ScrollPanel scrollPanel;

    /**
     * 0 means nothing is pending; openPending stores 1 to 4 and paint carries that action out
     * once, then resets this to 0.
     */
    private int mode = 0;
    /**
     * Time in milliseconds recorded by openPending; paint waits until 500 ms past it.
     */
    private long pendingActionTime = 0;

    public ChatWindow(ChatSession session, GameScreen canvas) {
        super(Strings.dW);
        this.title = Strings.dW;
        this.name = "ChatWindow";
        this.session = session;
        this.canvas = canvas;

        this.inputForm = new Form(Strings.dX);
        this.sendCommand = new Command(Strings.dY, Command.ITEM, 1);
        this.emoteCommand = new Command(Strings.dZ, Command.ITEM, 1);
        this.stickerCommand = new Command(Strings.ea, Command.ITEM, 1);
        this.clearFirstTagCommand = new Command(Strings.eb, Command.ITEM, 1);
        this.clearSecondTagCommand = new Command(Strings.ec, Command.ITEM, 1);
        this.skillCommand = new Command(Strings.ed, Command.ITEM, 1);
        this.settingsCommand = new Command(Strings.ee, Command.ITEM, 1);
        this.applyCommand = new Command(Strings.ef, Command.ITEM, 1);
        // The message is limited to 50 characters of any input type.
        this.messageField = new TextField(Strings.eg, "", 50, TextField.ANY);
        this.rememberChoice = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
        this.rememberChoice.append(Strings.eh, null);
        // The flags array is sized from the choice group, which holds one entry, and flag 0
        // mirrors the static rememberInput so the checkbox shows the last choice made.
        boolean[] selected = new boolean[this.rememberChoice.size()];
        selected[0] = rememberInput;
        this.rememberChoice.setSelectedFlags(selected);
        if (rememberInput) {
            this.messageField.setString(GameState.instance().getDraft().getMessage());
        }
        // 12-character name field; rebuildForm appends it only while the form's title is
        // Strings.dR.
        this.nameField = new TextField(Strings.ei, "", 12, TextField.ANY);

        // Adds the send command, the other commands and this listener to the form, which must be
        // in place before the form is first shown.
        rebuildForm();
        pendingSend = false;

        setStyle(2);

        // One list label per entry of GameState.modeIds, written as its decimal number; the
        // selection starts at the current mode.
        String[] labels = new String[GameState.modeIds.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(GameState.modeIds[i]);
        }
        this.chatList = new BlinkingList(1, 0, labels);
        this.chatList.setX(8);
        this.chatList.setY(BaseWindow.CONTENT_TOP);
        this.chatList.setActive(true);
        this.chatList.setWidth(this.getInnerWidth());
        this.chatList.setSelectedIndex(GameState.instance().getMode());
        this.chatList.setListener(this);
        this.addChild(this.chatList);

        // Sits 8 px below the list with 8 px side margins and fills the height left above the
        // soft-key band plus 16 px. Example: canvas height 320, list bottom 60, softKeyHeight 24
        // gives y = 68 and height 320 - 68 - 40 = 212.
        this.scrollPanel = new ScrollPanel(8, this.chatList.getY() + this.chatList.getHeight() + 8,
                canvas.getWidth() - 8 - 8,
                canvas.getHeight() - (this.chatList.getY() + this.chatList.getHeight() + 8) - (BaseWindow.softKeyHeight + 8 + 8),
                this, canvas);
        this.addChild(this.scrollPanel);

        // The two headers below read positions after layoutChildren, so they use the laid-out
        // places of the list and the panel.
        this.layoutChildren();

        int labelAreaHeight = this.chatList.getY() + this.chatList.getHeight();
        this.addChild(new Header(labelAreaHeight, this.getWidth()));
        int panelTop = this.scrollPanel.getY() + this.scrollPanel.getHeight();
        this.addChild(new Header(panelTop, this.getWidth()));

        // The first soft key maps to action 55 (collapse the info panel or close) and the second
        // to action 0 (validate and open the input form).
        this.setSoftKey(-7, new ActionButton("", this, 55));
        this.setSoftKey(42, new ActionButton("", this, 0));
    }

    @Override
    public final void handleCommand(Widget widget) {
        // Picking a list entry makes its index the current chat mode and takes focus away from the
        // scroll panel.
        if (widget == this.chatList) {
            GameState.instance().setMode(this.chatList.getSelectedIndex());
            this.scrollPanel.setActive(false);
        } else if (widget instanceof ActionButton) {
            int actionId = ((ActionButton) widget).getActionId();
            switch (actionId) {
                case 0: {
                    checkAndOpen();
                    break;
                }
                // Copies the active channel's id and name into the draft's second tag and inserts
                // the "/-2" marker. If the caret lies past the end of the text, the marker goes at
                // position 0 instead.
                case 5: {
                    GameState.instance().getDraft().getTagTwo().setId(ChannelRegistry.instance().getChannel(ChannelRegistry.instance().activeChannel).getId());
                    GameState.instance().getDraft().getTagTwo().setName(ChannelRegistry.instance().getChannel(ChannelRegistry.instance().activeChannel).getName());
                    if (this.messageField.getCaretPosition() <= this.messageField.getString().length()) {
                        this.messageField.insert("/-2", this.messageField.getCaretPosition());
                    } else {
                        this.messageField.insert("/-2", 0);
                    }
                    // With the tag's id now set, rebuildForm can show the tag's name and the clear
                    // command in place of the sticker command, as long as that id is above 0.
                    rebuildForm();
                    resetPending();
                    this.display.getDisplay().setCurrent(this.inputForm);
                    pendingSend = true;
                    break;
                }
                // Action of the emoticon grid's soft key: closes the overlays and goes back to the
                // form only when an edit was in progress.
                case 53: {
                    resetPending();
                    if (pendingSend) {
                        this.display.getDisplay().setCurrent(this.inputForm);
                    }
                    break;
                }
                // A first press collapses an expanded info panel (state 1); a press while it is
                // collapsed closes this window.
                case 55: {
                    if (getInfoPanel().getState() == 1) {
                        getInfoPanel().setState(0);
                    } else {
                        close();
                    }
                    break;
                }
                // Inserts the "/-1" marker at the caret, or at 0 when the caret lies past the
                // text, then shows the rebuilt form.
                case 501: {
                    if (this.messageField.getCaretPosition() <= this.messageField.getString().length()) {
                        this.messageField.insert("/-1", this.messageField.getCaretPosition());
                    } else {
                        this.messageField.insert("/-1", 0);
                    }
                    rebuildForm();
                    resetPending();
                    this.display.getDisplay().setCurrent(this.inputForm);
                    pendingSend = true;
                    break;
                }
                default:
                    break;
            }
            // Ids from 210 on are the emoticon buttons; the code is inserted as a two-digit tag
            if (actionId >= 210 && actionId < 210 + Resources.modeKeys.length) {
                int insertPos;
                if (this.messageField.getCaretPosition() <= this.messageField.getString().length()) {
                    insertPos = this.messageField.getCaretPosition();
                } else {
                    insertPos = 0;
                }
                // The emoticon index is the action id minus 210, padded to two digits: id 213
                // inserts "/03" and id 225 inserts "/15". This check runs after the switch for any
                // action id and returns at once when it matches.
                if (((ActionButton) widget).getActionId() - 210 > 9) {
                    this.messageField.insert("/" + (((ActionButton) widget).getActionId() - 210), insertPos);
                } else {
                    this.messageField.insert("/0" + (((ActionButton) widget).getActionId() - 210), insertPos);
                }
                resetPending();
                this.display.getDisplay().setCurrent(this.inputForm);
                pendingSend = true;
                return;
            }
        } else if (widget instanceof ChoiceGroup2) {
            ChoiceGroup2 cg2 = (ChoiceGroup2) widget;
            int selectedIdx = cg2.getSelectedIndex();
            String selectedOption = cg2.getItemText(selectedIdx);
            // A selection from the template dialog opened by paint's mode 4 (titled Strings.ej)
            // fills the message and sends it at once. When the target is the session owner, a self
            // template is used; otherwise the text is prefix + "[name]" + suffix at the same
            // index.
            if (widget.getParent() instanceof BaseWindow
                    && ((BaseWindow) widget.getParent()).title.equals(Strings.ej)) {
                resetPending();
                if (GameState.instance().getTargetCharacter().getId() == this.session.getOwnerId()) {
                    this.messageField.setString(ChatTemplates.selfTemplates[cg2.getSelectedIndex()]);
                } else {
                    this.messageField.setString(ChatTemplates.otherPrefixes[cg2.getSelectedIndex()]
                            + "[" + GameState.instance().getTargetCharacter().getName() + "]"
                            + ChatTemplates.otherSuffixes[cg2.getSelectedIndex()]);
                }
                this.sendMessage();
                return;
            }
            // The other options are matched by their text against the labels added in the
            // ScrollPanel branch below.
            if (selectedOption.equals(Strings.ek)) {
                checkAndOpen();
            } else if (selectedOption.equals(Strings.el)) {
                // Toggles the info panel. On opening, the entity is looked up by the selected
                // entity's timestamp, and a request packet is pushed for it when the tooltip cache
                // holds nothing for it yet.
                if (getInfoPanel().getState() == 0) {
                    getInfoPanel().setState(1);
                    Entity target = EntityRegistry.instance.getEntry(GameState.instance().getSelectedEntity().getTimestamp());
                    getInfoPanel().setContent(target);
                    if (target != null && !Tooltip.renderCache.containsKey(target)) {
                        this.canvas.pushView(PacketDecoder.buildPacket253(target.getId()), false);
                    }
                } else {
                    getInfoPanel().setState(0);
                }
                resetPending();
            } else if (selectedOption.equals(Strings.em)) {
                // The target entity's id is cast to int to find a channel, and the dialog opens
                // only when one is found.
                ChannelInfo guildInfo = ChannelRegistry.instance().getChannel((int) GameState.instance().getTargetEntity().getId());
                if (guildInfo != null) {
                    DialogScreen guildDialog = new DialogScreen(guildInfo, 4, this.canvas);
                    guildDialog.prepare();
                    this.addChild(guildDialog);
                }
            } else if (selectedOption.equals(Strings.en)) {
                // Opens the form titled Strings.dR with the target's name, so sendMessage sends in
                // mode 2 to that name.
                this.editMessage(GameState.instance().getTargetCharacter().getName());
                resetPending();
            } else if (selectedOption.equals(Strings.eo) || selectedOption.equals(Strings.ep)) {
                // The flag byte follows isLoggedIn, 0 when it is true and 1 otherwise, matching
                // which of the two labels the menu offered. Then a notice naming the current mode
                // is shown.
                if (GameState.instance().isLoggedIn()) {
                    this.canvas.pushView(PacketDecoder.encodeBytePair((byte) GameState.instance().getMode(), (byte) 0), false);
                    GameState.instance();
                    GameState.showNotice(Strings.eq + modeNames[GameState.instance().getMode()] + Strings.er);
                } else {
                    this.canvas.pushView(PacketDecoder.encodeBytePair((byte) GameState.instance().getMode(), (byte) 1), false);
                    GameState.instance();
                    GameState.showNotice(Strings.es + modeNames[GameState.instance().getMode()] + Strings.er);
                }
                resetPending();
            } else if (selectedOption.equals(Strings.cW)) {
                resetPending();
                // Opens the currency menu for the target character's id, name and level.
                CharacterInfo targetChar = GameState.instance().getTargetCharacter();
                int rechargeId = (int) targetChar.getId();
                this.push(new CurrencyMenu(this.canvas, rechargeId, targetChar.getName(), targetChar.getLevel(), this.session));
            }
        } else if (widget instanceof ChannelEvent) {
            // The session is asked for the character behind the event's channel id, and the dialog
            // opens only when that character and its details both exist.
            TaskEntity msg = this.session.getCharacter(((ChannelEvent) widget).getChannelId());
            if (msg != null && msg.getDetails() != null) {
                DialogScreen chatDialog = new DialogScreen(msg, 0, this.canvas);
                chatDialog.prepare();
                this.push(chatDialog);
            }
        } else if (widget instanceof ScrollPanel) {
            // Builds the scroll panel's context menu on top of the items built from
            // Config.menuItems.
            Vector menuOptions = new Vector<String>(Config.menuItems);
            // Outside mode 6, a team id of 0 adds only Strings.ek. Otherwise the entity and
            // channel options depend on their ids being above 0, and the direct-message and
            // currency options need a target that is not the owner, not in mode 6 and not named
            // Strings.E. In mode 6 only those entity and channel options are offered, and only
            // when the team id is not 0.
            if (GameState.instance().getMode() != 6) {
                if (GameState.instance().getTeamId() == 0) {
                    menuOptions.addElement(Strings.ek);
                } else {
                    if (GameState.instance().getSelectedEntity().getTimestamp() > 0) {
                        menuOptions.addElement(Strings.el);
                    }
                    if (GameState.instance().getTargetEntity().getId() > 0) {
                        menuOptions.addElement(Strings.em);
                    }
                    menuOptions.addElement(Strings.ek);
                    if (GameState.instance().getTargetId() > 0
                            && GameState.instance().getTargetId() != this.session.getOwnerId()
                            && GameState.instance().getTargetCharacter().getMode() != 6
                            && !GameState.instance().getTargetName().equals(Strings.E)) {
                        menuOptions.addElement(Strings.en);
                        menuOptions.addElement(Strings.cW);
                    }
                }
                if (GameState.instance().isLoggedIn()) {
                    menuOptions.addElement(Strings.eo);
                } else {
                    menuOptions.addElement(Strings.ep);
                }
            } else if (GameState.instance().getTeamId() != 0) {
                if (GameState.instance().getSelectedEntity().getTimestamp() > 0) {
                    menuOptions.addElement(Strings.el);
                }
                if (GameState.instance().getTargetEntity().getId() > 0) {
                    menuOptions.addElement(Strings.em);
                }
            }
            // Nothing is pushed when no option applies.
            if (menuOptions.size() > 0) {
                String[] menuArray = new String[menuOptions.size()];
                for (int i = 0; i < menuArray.length; i++) {
                    menuArray[i] = (String) menuOptions.elementAt(i);
                }
                this.push(UiUtil.createOptionsMenu(menuArray, 0, this, true));
            }
        }
    }

    @Override
    public final String getLabel(Object item) {
        // Ignores the item and labels the list with the current mode's name.
        return modeNames[GameState.instance().getMode()];
    }

    @Override
    public final Image getIcon(Object item) {
        return null;
    }

    @Override
    protected final void paint(Graphics g, Display2 disp) {
        super.paint(g, disp);
        // A pending action is carried out once the game canvas has been shown for 500 ms
        if (mode == 0 || System.currentTimeMillis() >= pendingActionTime + 500) {
            if (mode == 1) {
                // Mode 1: a bag window reporting back to this one. If PlayingModule finds no
                // dialog with this window's name, this window is shown again before the bag is
                // pushed.
                KnapsackWindow bagWin = new KnapsackWindow(GameSession.instance().getPlayer(), Strings.dZ, 2, this.canvas);
                bagWin.listener = this;
                if (PlayingModule.instance.findDialog(this.name) == null) {
                    PlayingModule.instance.showPanel(this);
                }
                push(bagWin);
            } else if (mode == 2) {
                // Mode 2: a list window built from the session, initialised before it is pushed.
                TaskListWindow stickerWin = new TaskListWindow(Strings.ea, this.session, 3, this.canvas);
                stickerWin.listener = this;
                stickerWin.init();
                if (PlayingModule.instance.findDialog(this.name) == null) {
                    PlayingModule.instance.showPanel(this);
                }
                push(stickerWin);
            } else if (mode == 3) {
                // Mode 3: one button per Resources.modeKeys entry, with ids 210 + i that
                // handleCommand turns into emoticon markers. Each button moves the column on by
                // its width + 2 and wraps when another button of the same width would not fit.
                // Example: inner width 100 and buttons 30 wide put buttons at x = 8 and 40, then
                // wrap because 72 + 32 > 100.
                BaseWindow settingsWin = new BaseWindow(Strings.ed);
                int col = 8;
                int row = BaseWindow.CONTENT_TOP;
                for (int i = 0; i < Resources.modeKeys.length; i++) {
                    ActionButton modeBtn = new ActionButton(Resources.getString(Resources.modeKeys[i]), this, i + 210);
                    modeBtn.setX(col);
                    modeBtn.setY(row);
                    settingsWin.addChild(modeBtn);
                    col += modeBtn.getWidth() + 2;
                    if (col + modeBtn.getWidth() + 2 > this.getInnerWidth()) {
                        col = 8;
                        row += modeBtn.getHeight() + 2;
                    }
                }
                settingsWin.layoutChildren();
                // The grid's soft key gives action 53, which returns to the form if an edit was
                // pending.
                settingsWin.setSoftKey(-7, new ActionButton("", this, 53));
                if (PlayingModule.instance.findDialog(this.name) == null) {
                    PlayingModule.instance.showPanel(this);
                }
                push(settingsWin);
            } else if (mode == 4) {
                // Mode 4: stores the checkbox and pushes the template dialog titled Strings.ej. It
                // also sets both draft tags and the active channel to -1, which rebuildForm counts
                // as empty because they are not above 0.
                boolean[] selected = new boolean[this.rememberChoice.size()];
                this.rememberChoice.getSelectedFlags(selected);
                rememberInput = selected[0];
                pendingSend = false;
                if (PlayingModule.instance != null) {
                    push(PlayingModule.instance.createDialog(Strings.ej, ChatTemplates.dialogOptions, this));
                    GameState.instance().getDraft().getTagOne().setTimestamp(-1L);
                    GameState.instance().getDraft().getTagTwo().setId(-1L);
                    ChannelRegistry.instance().activeChannel = -1;
                }
            }
            this.mode = 0;
        }
    }

    /**
     * Switches the display back to the game canvas first so paint runs there, then records which
     * action paint should perform and when.
     */
    private void openPending(int reason) {
        this.display.getDisplay().setCurrent(GameCanvas.instance);
        this.mode = reason;
        this.pendingActionTime = System.currentTimeMillis();
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == this.sendCommand) {
            this.sendMessage();
        } else if (command == this.emoteCommand) {
            this.openPending(1);
        } else if (command == this.stickerCommand) {
            this.openPending(2);
        } else if (command == this.clearFirstTagCommand) {
            // Resets tag one to 0 and removes its markers from the text. Example: "a/-1b/-1"
            // becomes "ab".
            GameState.instance().getDraft().getTagOne().setTimestamp(0L);
            // Strip every "/-1" tag marker from the message
            StringBuffer cleaned = new StringBuffer();
            String raw = this.messageField.getString();
            int idx;
            while ((idx = raw.indexOf("/-1")) >= 0) {
                cleaned.append(raw.substring(0, idx));
                raw = raw.substring(idx + 3);
            }
            cleaned.append(raw);
            this.messageField.setString(cleaned.toString());
            // With tag one reset, the rebuilt form offers the emote command again.
            this.rebuildForm();
        } else if (command == this.clearSecondTagCommand) {
            GameState.instance().getDraft().getTagTwo().setId(0L);
            // Strip every "/-2" tag marker from the message
            StringBuffer cleaned = new StringBuffer();
            String raw = this.messageField.getString();
            int idx;
            while ((idx = raw.indexOf("/-2")) >= 0) {
                cleaned.append(raw.substring(0, idx));
                raw = raw.substring(idx + 3);
            }
            cleaned.append(raw);
            this.messageField.setString(cleaned.toString());
            this.rebuildForm();
        } else if (command == this.skillCommand) {
            // Mode 3 opens the emoticon button grid and mode 4 the template dialog; both wait for
            // paint on the canvas.
            this.openPending(3);
        } else if (command == this.settingsCommand) {
            this.openPending(4);
        } else if (command == this.applyCommand) {
            // Returns to the canvas without sending, keeping the text and storing the checkbox
            // state.
            this.display.getDisplay().setCurrent(GameCanvas.instance);
            boolean[] selected = new boolean[this.rememberChoice.size()];
            this.rememberChoice.getSelectedFlags(selected);
            rememberInput = selected[0];
            pendingSend = false;
        }
    }

    private void sendMessage() {
        // An empty message sends nothing and leaves the form as it is.
        if (this.messageField.getString().equals("")) {
            return;
        }
        CharacterInfo draft = GameState.instance().getDraft();
        draft.setMode(GameState.instance().getMode());
        // The Strings.dR title marks a message to a named player: the draft switches to mode 2
        // with the typed name, unless that name is the session's own, which shows an alert and
        // stops.
        if (this.inputForm.getTitle().equals(Strings.dR)) {
            if (this.nameField.getString().equals(this.session.getName())) {
                Alert alert = new Alert(Strings.et);
                alert.setString(Strings.eu);
                alert.setTimeout(Alert.FOREVER);
                this.display.getDisplay().setCurrent(alert);
                return;
            }
            draft.setTargetName(this.nameField.getString());
            draft.setMode(2);
        } else if (GameState.instance().getMode() == 2) {
            draft.setTargetId(GameState.instance().getTargetId());
            draft.setTargetName(GameState.instance().getTargetName());
        }
        // The target name is kept in GameState unless it is the player's own; checkAndOpen uses it
        // to prefill the name field next time.
        if (!GameSession.instance().getPlayer().getName().equals(draft.getTargetName())) {
            GameState.instance().targetName = draft.getTargetName();
        }
        draft.setOwnerId(GameSession.instance().getPlayer().getOwnerId());
        draft.setSenderName(GameSession.instance().getPlayer().getName());
        draft.setLevel(GameSession.instance().getPlayer().getClassId());
        draft.setMessage(this.messageField.getString());
        // The checkbox is read here so that the clearing below follows the choice made at send
        // time.
        boolean[] selected = new boolean[this.rememberChoice.size()];
        this.rememberChoice.getSelectedFlags(selected);
        rememberInput = selected[0];
        draft.setTimestamp(Clock.now());
        // The packet carries the draft together with its two tags.
        this.canvas.pushView(PacketDecoder.buildPacket3586(draft, draft.getTagOne(), draft.getTagTwo()), false);
        this.display.getDisplay().setCurrent(GameCanvas.instance);
        pendingSend = false;
        // When input is not remembered, the text is cleared and both tags are reset to 0, so the
        // next form offers emote and sticker again.
        if (!rememberInput) {
            this.messageField.setString("");
            GameState.instance().getDraft().getTagOne().setTimestamp(0L);
            GameState.instance().getDraft().getTagTwo().setId(0L);
        }
    }

    /**
     * The Strings.dR title makes rebuildForm add the name field and makes sendMessage treat the
     * message as addressed to that name.
     */
    public final void editMessage(String name) {
        this.inputForm.setTitle(Strings.dR);
        this.nameField.setString(name);
        this.rebuildForm();
        this.display.getDisplay().setCurrent(this.inputForm);
        pendingSend = true;
    }

    /**
     * Removes every optional command and re-adds the set that fits the draft. Under MIDP, removing
     * a command that is absent and adding one already present both have no effect, so repeated
     * calls keep one copy each. The items are ordered name field (only for Strings.dR), message,
     * tag items, then the checkbox.
     */
    private void rebuildForm() {
        this.inputForm.deleteAll();
        this.inputForm.removeCommand(this.clearFirstTagCommand);
        this.inputForm.removeCommand(this.emoteCommand);
        this.inputForm.removeCommand(this.clearSecondTagCommand);
        this.inputForm.removeCommand(this.stickerCommand);
        this.inputForm.removeCommand(this.skillCommand);
        this.inputForm.removeCommand(this.settingsCommand);
        this.inputForm.removeCommand(this.applyCommand);
        this.inputForm.addCommand(this.sendCommand);
        if (this.inputForm.getTitle().equals(Strings.dR)) {
            this.inputForm.append(this.nameField);
        }
        this.inputForm.append(this.messageField);
        String tmp = "AAA = " + GameState.instance().getDraft().getTagOne().getTimestamp();
        // Tag one counts as set when its timestamp is above 0, and tag two when its id is above 0.
        // A set tag shows its name and a clear command; an empty one offers the emote or sticker
        // command.
        if (GameState.instance().getDraft().getTagOne().getTimestamp() > 0) {
            StringItem guildItem = new StringItem(Strings.ev, GameState.instance().getDraft().getTagOne().getName());
            this.inputForm.append(guildItem);
            this.inputForm.addCommand(this.clearFirstTagCommand);
        } else {
            this.inputForm.addCommand(this.emoteCommand);
        }
        if (GameState.instance().getDraft().getTagTwo().getId() > 0) {
            StringItem guildItem2 = new StringItem(Strings.ew, GameState.instance().getDraft().getTagTwo().getName());
            this.inputForm.append(guildItem2);
            this.inputForm.addCommand(this.clearSecondTagCommand);
        } else {
            this.inputForm.addCommand(this.stickerCommand);
        }
        this.inputForm.append(this.rememberChoice);
        this.inputForm.addCommand(this.skillCommand);
        this.inputForm.addCommand(this.settingsCommand);
        this.inputForm.addCommand(this.applyCommand);
        this.inputForm.setCommandListener(this);
    }

    public final int getSelectionIndex(Object item) {
        return 0;
    }

    @Override
    protected final void handleKey(long key) {
        // Only keys whose upper 32 bits are nonzero are handled, and the lower 32 bits hold the
        // key code. NUM1..NUM7 pick modes 0..6, so NUM3 gives mode 2; LEFT and RIGHT let GameState
        // cycle, and the list then follows whatever mode results.
        if (key >> 32 != 0) {
            int local = (int) key;
            if (local >= Canvas.KEY_NUM1 && local <= Canvas.KEY_NUM7) {
                GameState.instance().setMode(local - Canvas.KEY_NUM1);
                this.chatList.setSelectedIndex(GameState.instance().getMode());
            } else if (this.getGameAction(local) == Canvas.LEFT) {
                GameState.instance().cycleTarget();
                this.chatList.setSelectedIndex(GameState.instance().getMode());
            } else if (this.getGameAction(local) == Canvas.RIGHT) {
                GameState.instance().cycleFilter();
                this.chatList.setSelectedIndex(GameState.instance().getMode());
            }
        }
    }

    /**
     * The checks run in order and the first one that fails shows an Alert2 and stops. Mode 6 only
     * closes the overlays, a false isLoggedIn blocks every other mode, mode 3 needs a guild, and
     * mode 4 needs a non-empty notice.
     */
    private void checkAndOpen() {
        if (GameState.instance().getMode() == 6) {
            this.resetPending();
            return;
        }
        if (!GameState.instance().isLoggedIn()) {
            Alert2 warnAlert = new Alert2(Strings.ex + modeNames[GameState.instance().getMode()] + Strings.ey, true);
            this.addChild(warnAlert);
            return;
        }
        if (GameState.instance().getMode() == 3 && this.session.getGuild() == null) {
            Alert2 warnAlert = new Alert2(Strings.ez, true);
            this.addChild(warnAlert);
            return;
        }
        if (GameState.instance().getMode() == 4
                && (this.session.getNotice() == null || this.session.getNotice().equals(""))) {
            Alert2 warnAlert = new Alert2(Strings.eA, true);
            this.addChild(warnAlert);
            return;
        }
        // Mode 2 uses the named form, prefilled with GameState.targetName when it is non-empty;
        // every other mode uses the Strings.dX title.
        if (GameState.instance().getMode() == 2) {
            this.inputForm.setTitle(Strings.dR);
            if (GameState.instance().targetName != null && GameState.instance().targetName.length() > 0) {
                this.nameField.setString(GameState.instance().targetName);
            }
        } else {
            this.inputForm.setTitle(Strings.dX);
        }
        this.resetPending();
        this.rebuildForm();
        this.display.getDisplay().setCurrent(this.inputForm);
        pendingSend = true;
    }

    /** Closes the menus and windows opened over this one. */
    public final void resetPending() {
        this.relink(null);
    }
}

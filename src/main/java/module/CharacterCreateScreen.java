/*
 * Runs the steps between start-up and play: login, account registration, password change and
 * reset, security-question setup, server choice, the character list and character creation. It
 * ends by switching to PlayingModule when a character enters. The same object answers the server
 * through the on* callbacks, which reply to packets built by PacketDecoder and sent with
 * display.popView or pushView, and it drives the UI: handleCommand dispatches on the widget type
 * or the ActionButton id. currentScreen is the window on show: the build*Menu methods replace it,
 * dialogs are stacked on it with showAlert, and key, pointer and paint calls are forwarded to it.
 * Three cooldown counters let a command hand a request to tick, and static fields carry the
 * account, password, session code and chosen server between steps and through saveSettings and
 * loadSettings, which must keep the same field order.
 */
package module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.ListModel;
import unnamed.Display2;
import unnamed.Widget;
import unnamed.Alert2;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.EditorField;
import unnamed.Stack;
import unnamed.TextPanel;
import unnamed.SelectableList;
import unnamed.ScreenListener;
import unnamed.SaveStorage;
import unnamed.NetworkClient;
import unnamed.AnimationFrame;
import unnamed.ItemList;
import unnamed.ChatTemplates;
import unnamed.FrameBorder;
import unnamed.CommandListener2;
import unnamed.SelectBox;
import unnamed.IndexMap;
import unnamed.GridLayout;
import unnamed.PacketDecoder;
import unnamed.Theme;
import unnamed.ByteReader;
import unnamed.DefaultProtocolHandler;
import unnamed.CheckBox;
import unnamed.ChatSession;
import unnamed.Packet;
import unnamed.Clock;
import unnamed.Tracker;
import unnamed.Avatar;
import unnamed.TextInput;
import unnamed.ChoiceGroup2;
import unnamed.Dimension;
import unnamed.ImageLoader;
import unnamed.RoleDef;
import unnamed.ColumnTable;
import unnamed.Label;
import unnamed.ActionButton;
import unnamed.BaseWindow;
import unnamed.TextRenderer;
import unnamed.ResultCallback;
import unnamed.UiUtil;
import unnamed.WidgetGroup;
import unnamed.Strings;
import unnamed.TextPanel;

/**
 * One instance is the network handler, the key and pointer target, the command listener for every
 * button it creates, the list model for the character list (getElements) and the callback for the
 * server table (onResult).
 */
public final class CharacterCreateScreen extends DefaultProtocolHandler implements ListModel, Stack, ScreenListener, CommandListener2, ResultCallback {
	/**
	 * One description per job, filled once in activate and shown in infoPanel for the jobChoice
	 * index; if reading fails it becomes five empty strings so indexes 0 to 4 still resolve.
	 */
	private String[] careerInfo = null;
	private ChatSession selectedPlayer;
	private ColumnTable roleSelector;
	private EditorField titleInput;
	private EditorField subtitleInput;
	private Avatar avatarView;
	/**
	 * Indexed by RoleDef.jobCode in buildServerMenu for the third column's text and colour, so the
	 * job codes a server sends must lie in 0..4.
	 */
	private static final String[] jobNames={Strings.jobLabel0,Strings.jobLabel1,Strings.jobLabel2,Strings.jobLabel3,Strings.jobLabel4};
	private static final int[] jobColors={0xff00,0xfff600,0xf9a117,0xff0000,0xaaaaaa};
	private SelectBox jobChoice;
	private SelectBox questionChoice;
	private SelectBox genderChoice;
	/**
	 * Appearance bytes indexed [job][gender] for the preview sprite. The empty rows are job 0 with
	 * gender 1 and job 2 with gender 0. The jobChoice handler never pairs these, because it locks
	 * job 0 to gender 0 and job 2 to gender 1, and the guest creation in handleCommand follows the
	 * same rule.
	 */
	private byte[][][] styleTable={
		{{3,10,3,1,1,6,0,0},
		{}},
		{{4,5,2,0,0,7,0,0},
		{5,4,2,2,0,0,1,0}},
		{{},
		{5,6,5,0,0,0,0,0}},
		{{6,10,4,1,1,4,0,0},
		{6,8,3,1,2,4,0,0}},
		{{5,4,5,1,1,7,0,0},
		{4,5,6,1,1,7,0,0}}
	};
	/**
	 * Job class for each jobChoice index, passed to setJobClass; for example index 2 gives class 4
	 * and index 4 gives class 3.
	 */
	private byte[] jobTable={1,2,4,5,3};

	/**
	 * Static so that saveSettings, tick and the request builders read them across instances;
	 * accountId is always filled from password text (login, registration, change or recovery), not
	 * from an identifier.
	 */
	public static String accountName="";	
	public static String accountId="";
	private EditorField accountInput;
	private EditorField passwordInput;
	private CheckBox rememberPasswordBox;
	private CheckBox acceptTermsBox;
	private ItemList playerList;

	/**
	 * Set when a character is created; the next list reply then selects the newest character (the
	 * last entry), saves settings and enters automatically through handleCommand.
	 */
	private boolean playerQueried = false;
	/**
	 * Backing array for playerList, returned by getElements for key 1. It starts with five slots,
	 * grows when the server sends more, and unused trailing slots are nulled; a non-null last slot
	 * counts as a full list in the action 13 menu.
	 */
	private ChatSession[] players;

	/**
	 * Servers from the last onGetServerRes, in the same order as roleSelector's rows, so the
	 * table's selected index picks a RoleDef directly.
	 */
	private RoleDef[] roleDefs;
	private GameCanvas display;
	private TextPanel infoPanel;
	private Display2 currentScreen;
	/**
	 * Automatic mode: while true, activate logs in by itself and the server-list and
	 * character-list replies act as if the user had confirmed. Every failure path clears it
	 * together with isNewAccount.
	 */
	private boolean isBusy = false;
	/**
	 * Guest mode: set when activate finds no stored account. The account, character name and
	 * creation codes are then drawn at random, and failures are retried with fresh values instead
	 * of being shown.
	 */
	private boolean isNewAccount = false;
	private String headerText;
	private SelectBox styleChoice;
	private boolean sessionValid = false;
	
	/**
	 * Recommendation state from onPassportRegisterRes: isConfirming means a recommended server
	 * (selectedRoleName) is pending, hasSelection that a recommended style index is still in
	 * force. Both are static, so buildServerMenu, buildRenameMenu and onResult still see them
	 * after menus are rebuilt.
	 */
	private static boolean isConfirming = false;
	private static boolean hasSelection = false;
	private static String selectedLabel;
	private static String selectedDesc;
	public static RoleDef selectedRoleDef;
	private TextInput nameField;
	public static String roleCode="";
	private EditorField nameInput;
	private EditorField confirmInput;
	private EditorField repeatInput;
	private EditorField answerInput;
	private EditorField newPasswordInput;
	private EditorField confirmPasswordInput;
	private EditorField spareInput;
	/**
	 * Recommended server name, matched against RoleDef.name in buildServerMenu and onResult.
	 */
	private static String selectedRoleName;
	/**
	 * Recommended style index into ChatTemplates.styleNames; only 1 upward is usable, because the
	 * style box lists names from index 1.
	 */
	private static int selectedTypeIndex;
	/**
	 * Character list position, stored in the settings record and restored on the next list; reset
	 * to 0 when it lies past the end of players.
	 */
	private static int selectedIndex;
	/**
	 * The account and password as loaded from the settings record; saveSettings(false) writes
	 * these back, so the record keeps them when the current ones should not be remembered.
	 */
	private static String savedAccountName = "";
	private static String savedAccountId = "";
	/**
	 * Token from the last successful login reply.
	 */
	public static String authToken= "";

	/**
	 * Stores the display and flags only; nothing is shown until activate. busy starts automatic
	 * mode, and mode picks the first step there: 1 asks for the character list, 2 opens
	 * registration, anything else the login menu.
	 */
	public CharacterCreateScreen(GameCanvas display, boolean busy, byte mode) {
		players=new ChatSession[5];
		rememberPasswordBox=new CheckBox(Strings.titleText);
		acceptTermsBox=new CheckBox(Strings.hintText);
		headerText=Strings.defaultHeader;
		this.display = display;
		isBusy = busy;
		this.mode = mode;
	}

	/**
	 * Makes this the display's screen and handler, then loads the career texts on first use. Mode
	 * 1 returns right after sending the list request with the stored account and session code, so
	 * no menu is built. In automatic mode a missing account starts guest registration with random
	 * eight-character credentials; a stored one is logged in by running the login button's action
	 * 2 on the new menu.
	 */
	public final void activate() {
		display.fetchWhitelist();
		display.setScreen((DefaultProtocolHandler)this);
		display.setHandler(this);
		if (careerInfo == null) {
			try {
				// The resource is decoded as UTF-8 and split on the separator into one text per
				// job, in jobChoice order.
				byte[] raw = Clock.readResourceBytes(this.display, "/careerinfo.dat");
				careerInfo=UiUtil.split(new String(raw, "UTF-8"), "$sqage$");
			} catch (Throwable e) {
				// Any Throwable, a missing resource included, lands here and is logged.
				careerInfo=new String[]{"","","","",""};
				Clock.logError(e,"Error reading role job description");
			}
		}
		if (mode==1) {
			display.pushView(PacketDecoder.buildTwoStringMessage(accountName, roleCode), true);
			return;
		} else
			if (mode==2) {
				// With no main session, display.showAlert is given the gateway URL, client id and
				// server id before the menu is built; tick's query path calls it the same way.
				if(display.getMainSession()==null){display.showAlert(PatchDownloader.gatewayUrl,PatchDownloader.clientId,PatchDownloader.serverId);}
				currentScreen = buildCreateMenu();
			} else {
				if(display.getMainSession()==null){display.showAlert(PatchDownloader.gatewayUrl,PatchDownloader.clientId,PatchDownloader.serverId);}
				currentScreen = buildMainMenu();}
		if (isBusy) {
			// Null and empty both count as no account, and the password must be present too;
			// otherwise a new random account replaces the stored one.
			if(accountName==null||accountId==null||!(accountName.length()>0)||!(accountId.length()>0)){
				isNewAccount=true;
				randomAccount=randomCode(8,false);
				randomPassword=randomCode(8,false);
				rememberPasswordBox.setChecked(true);
				submitAccount(randomAccount,randomPassword);
				return;
			}
			// Same path as pressing the login button: the name and password that buildMainMenu put
			// into accountInput and passwordInput are sent.
			handleCommand(new ActionButton("", this, 2));
		}
	}

	public final void show(Display2 s) {
		if (currentScreen != null) { currentScreen.push(s); return; } // over the login form, which its back gives back
		currentScreen = s;
	}

	/**
	 * Drops the current window; key, pointer and paint calls then do nothing until a menu is built
	 * again.
	 */
	public final void clear() {
		currentScreen = null;
	}

	/**
	 * Keys go to the current window with a state flag of 1 for press, 0 for release and -1 for
	 * repeat, as the three methods below show; with no window the key is dropped.
	 */
	public final void forwardKeyPressed(int v) {
		if (currentScreen != null) {
			currentScreen.handleKey(v, 1, true);
		}
	}

	public final void keyReleased(int v) {
		if (currentScreen != null) {
			currentScreen.handleKey(v, 0, true);
		}
	}

	public final void keyRepeated(int v) {
		if (currentScreen != null) {
			currentScreen.handleKey(v, -1, true);
		}
	}

	/**
	 * Paints only the current window; with none the canvas is left as it is.
	 */
	public final void paint(Graphics g) {
		if (currentScreen != null) {
			currentScreen.paint(g);
		}
	}

	// a cooldown counter that was reset to 0 fires its deferred request on the next tick
	public final void tick(long time) {
		// Each counter is set to 0 by handleCommand. The first tick raises it to 1; the second
		// sees 1, sends, and raises it to 2. listCooldown enters the selected character, saving
		// the remembered credentials first.
		if (listCooldown == 1) {
			saveSettings(rememberPasswordBox.isChecked());
			display.pushView(PacketDecoder.buildPlayerEnterMessage(selectedPlayer.getName(), roleCode), true);
		}
		// queryCooldown, started by the character list's right soft key (action 19), repeats the
		// post-login four-string request with the stored account, password and session code.
		if (queryCooldown == 1) {
			display.showAlert(PatchDownloader.gatewayUrl,PatchDownloader.clientId,PatchDownloader.serverId);
			display.popView(PacketDecoder.buildFourStringPacketD(PatchDownloader.clientIdText,
				accountName, accountId, roleCode), true);
		}
		// loginCooldown, started by choosing a server, opens a second session with the chosen
		// server's description, gender and colour codes, then sends the three-string and
		// two-string requests.
		if (loginCooldown == 1) {
			display.openSecondarySession(selectedRoleDef.description, selectedRoleDef.genderCode, selectedRoleDef.colorCode);
			display.pushView(PacketDecoder.buildThreeStringMessage(accountName, accountId, roleCode), false);
			display.pushView(PacketDecoder.buildTwoStringMessage(accountName, roleCode), true);
		}
		// Counters stop at 100 so they never wrap back to 1. Values below 2 also make
		// handleCommand ignore all input, which keeps a second request from being queued while one
		// is pending.
		if (loginCooldown < 100)
			loginCooldown++;
		if (queryCooldown < 100)
			queryCooldown++;
		if (listCooldown < 100)
			listCooldown++;
	}

	/**
	 * Connection failure with a numeric code, shown as the prefix, the code and a closing bracket;
	 * e.g. code 7 gives the prefix followed by "7]". OK runs action 11, which opens OptionsScreen,
	 * and both mode flags are cleared so automatic steps stop.
	 */
	public final void setLevel(int code) {
		String prefix = Strings.connectErrorPrefix;
		String text = new StringBuffer().append(prefix).append(code).append("]").toString();
		Alert2 alert;
		(alert = new Alert2(text, 1)).addButton(new ActionButton(Strings.okButton, this, 11));
		if (currentScreen != null) {
			currentScreen.showAlert(alert);
		} else {
			currentScreen = alert;
		}
		display.flush();
		display.refresh();
		isBusy = false;
		isNewAccount = false;
	}

	/**
	 * false shows the disconnected notice with the same OK action 11; true only flushes and
	 * refreshes. Either way the automatic and guest flags are cleared.
	 */
	public final void setActive(boolean expected) {
		if (!expected) {
			Alert2 alert;
			(alert = new Alert2(Strings.disconnectedNotice, 1)).addButton(new ActionButton(Strings.okButton, this, 11));
			if (currentScreen != null) {
				currentScreen.showAlert(alert);
			} else {
				currentScreen = alert;
			}
		}
		display.flush();
		display.refresh();
		isBusy = false;
		isNewAccount = false;
	}

	/**
	 * An unexpected packet: its type is shown in hexadecimal, e.g. 61443 appears as f003. Types 19
	 * and 61443 get OK action 11 (options screen) plus a flush and refresh; any other type gets
	 * 51, which just closes the alert. With no window nothing is shown, but the flags are still
	 * cleared.
	 */
	public final void onSelect(Packet pkt) {
		if (currentScreen != null) {
			int action = 51;
			switch (pkt.type) {
			case 19:
			case 61443:
				action = 11;
				break;
			default:
				break;
			}
			Alert2 alert;
			(
				alert = new Alert2(
					new StringBuffer()
						.append(Strings.unknownPacketPrefix)
						.append(Integer.toHexString(pkt.type))
						.append(")")
						.toString(),
					1)).addButton(
						new ActionButton(Strings.okButton, this, action));
			if (action == 11) {
				display.flush();
				display.refresh();
			}
			currentScreen.showAlert(alert);
		}
		isBusy = false;
		isNewAccount = false;
	}

	/**
	 * Echoes the value back only when display.getSettings is non-null, so no reply goes out before
	 * settings exist.
	 */
	public final void onActiveTestReq(int value) {
		if (display.getSettings() != null) {
			display.pushView(PacketDecoder.buildIntMessage(value), false);
		}
	}

	/**
	 * serverDelta becomes the current time stamp, and the offset is sentTime + serverDelta minus
	 * the local clock; e.g. sentTime 1000, delta 50 and local 1030 give an offset of 20.
	 */
	public final void onTimeSettingReq(long sentTime, long serverDelta) {
		NetworkClient.setCurrentTimeStamp(serverDelta);
		NetworkClient.setTimeOffset(sentTime + serverDelta - System.currentTimeMillis());
	}

	/**
	 * Returns id and time unchanged, under the same settings check as onActiveTestReq.
	 */
	public final void onTimeSyncReq(int id, long time) {
		if (display.getSettings() != null) {
			display.pushView(PacketDecoder.buildIntLongMessage(id, time), false);
		}
	}

	/**
	 * Builds one RoleDef per server from parallel arrays, entry i of each array belonging to
	 * server i, so all six arrays must be at least as long as arr.
	 */
	public final void onGetServerRes(String[] arr, int[] n, byte[] b, String[] str,byte[] b2, byte[] b3) {
		roleDefs = new RoleDef[arr.length];
		for (int i = 0; i < roleDefs.length; i++) {
			roleDefs[i] = new RoleDef();
			roleDefs[i].name=arr[i];
			roleDefs[i].jobCode=b[i];
			roleDefs[i].level=n[i];
			roleDefs[i].description=str[i];
			roleDefs[i].colorCode=b3[i];
			roleDefs[i].genderCode=b2[i];
		}
		// An empty list leaves the current window in place with a no-servers alert.
		if (roleDefs == null || roleDefs.length <= 0) {
			currentScreen.showAlert(new Alert2(Strings.noServers, true));
			return;
		}
		currentScreen = buildServerMenu();
		// In automatic mode the server highlighted in the new table is chosen at once, unless
		// every server has job code 4; then the user must choose.
		if (isBusy) {
			boolean jobflag=true;
			for (int i = 0; i < roleDefs.length; i++) {
				if(roleDefs[i].jobCode!=4){
					jobflag=false;
					break;
				}
			}
			if(!jobflag)
				handleCommand(roleSelector);
		}
	}

	/**
	 * Status 0 means success: the session code and the typed name and password become the stored
	 * account, the session is reset before the four-string request is sent, and settings are saved
	 * per the remember box. Any other status clears the flags and shows the server's message.
	 */
	public final void onUserLoginRes(byte status, String msg, String session, String token) {
		if (status == 0) {
			roleCode=session;
			accountName = accountInput.getText();
			accountId = passwordInput.getText();
			GameCanvas.instance.resetSession();
			authToken=token;
			display.popView(PacketDecoder.buildFourStringPacketD(PatchDownloader.clientIdText,
				accountName, accountId, session), true);
			saveSettings(rememberPasswordBox.isChecked());
			Alert2 alert;
			(alert = new Alert2(Strings.loginSuccess)).setTimeout(-2);
			currentScreen.showAlert(alert);
			return;
		}
		isBusy = false;
		isNewAccount = false;
		currentScreen.showAlert(new Alert2(msg, true));
	}

	/**
	 * Copies the characters into players, preparing each with applyDefaults so it has its
	 * animation, then rebuilds the list window.
	 */
	public final void onQueryPlayerRes(ChatSession[] arr) {
		new StringBuffer().append("handle_QUERY_PLAYER_RES = ").append(arr.length).toString();
		new StringBuffer().append("selectPlayerIndex = ").append(selectedIndex).toString();
		// A non-empty list ends any recommendation, so neither the style message nor the server
		// preselection appears again.
		if (arr.length > 0) {
			hasSelection = false;
			isConfirming = false;
		}
		// The array only grows; e.g. with five slots and two characters, slots 0 and 1 are filled
		// and 2 to 4 are set to null.
		if (players.length < arr.length)
			players = new ChatSession[arr.length];
		for (int i = 0; i < arr.length; i++) {
			applyDefaults(arr[i]);
			players[i] = arr[i];
		}
		for (int i = arr.length; i < players.length; i++)
			players[i] = null;
		// Right after a creation the newest character, the last one sent, becomes the selection
		// and is saved.
		if (playerQueried && arr.length > 0) {
			selectedIndex = arr.length - 1;
			saveSettings(rememberPasswordBox.isChecked());
		}
		currentScreen = buildPlayerListMenu();
		// An index past the array end is reset to 0 instead of being applied.
		if (selectedIndex < players.length)
			playerList.setSelectedIndex(selectedIndex);
		else
			selectedIndex = 0;
		// The list action runs by itself in automatic mode, after a creation (entering the new
		// character) and when there are no characters (opening creation, or creating one at random
		// for a guest).
		if (isBusy || playerQueried || arr.length <= 0) 
			handleCommand(playerList);
	}

	/**
	 * Success re-requests the character list, whose reply then enters the new character because
	 * playerQueried is set. A guest failure is retried with a new random name and the same job,
	 * gender and style codes; other failures show the message.
	 */
	public final void onCreatePlayerRes(byte status, String msg) {
		if (status == 0) {
			playerQueried = true;
			display.pushView(PacketDecoder.buildTwoStringMessage(accountName,
				roleCode), true);
		} else if (isNewAccount) {
			randomName=Strings.accountPrefix + randomCode(8,true);
			display.pushView(
				PacketDecoder.buildStringBytesMessage(
					randomName,genderCode, codeType,
					serverCode,
					isNewAccount,
					PatchDownloader.resourceId), true);
		} else {
			currentScreen.showAlert(new Alert2(msg, true));
			isBusy = false;
			isNewAccount = false;
		}
	}

	/**
	 * selectedPlayer is attached whatever the status. On success the map size and slot data go
	 * into the shared GameSession, the draw buffer size is sent, and the screen passes to a new
	 * PlayingModule holding the player and trackers.
	 */
	public final void onPlayerEnterRes(byte status, String msg, Tracker[] arr, int wid, int hei, short[] buf) {
		selectedPlayer.attach(display);
		if (status == 0) {
			GameSession sdata = GameSession.instance();
			sdata.mapWidth = wid;
			sdata.mapHeight = hei;
			sdata.slots = buf;
			
			// viewOption is at most 1 after loadSettings; with 0 or 1 the scale is 3 or 2, so the
			// buffer is 1.5 or 1 times the screen, e.g. 240x320 with viewOption 0 gives 360x480.
			int scale = 3 - sdata.viewOption;
			int buffWidth = display.getWidth() * scale / 2;
			int buffHeight = display.getHeight() * scale / 2;
			
			display.pushView(PacketDecoder.encodeThreeInts(sdata.networkTraffic, buffWidth, buffHeight), false);

			display.setScreen((Stack) new PlayingModule(display, selectedPlayer, arr));
		} else {
			isBusy = false;
			isNewAccount = false;
			currentScreen.showAlert(new Alert2(msg, true));
		}
	}

	/**
	 * Follows a finished registration: builds the recommendation text, copies the new credentials
	 * into the stored account, rebuilds the login menu, then either asks the user to confirm with
	 * an enter button (action 2) or logs in at once.
	 */
	private void showRoleConfirm() {
		// A style is kept only while confirming and only for indexes 1 to styleNames.length - 1,
		// since index 0 is not offered in the style box.
		hasSelection = isConfirming
				&& (selectedTypeIndex > 0 && selectedTypeIndex < ChatTemplates.styleNames.length);
		StringBuffer desc = new StringBuffer(300);
		desc.append(Strings.recommendHeader);
		if (isConfirming) {
			desc.append(Strings.recommendDescPrefix);
			desc.append(selectedDesc);
			desc.append("]");
			if (hasSelection) {
				desc.append(Strings.recommendStylePrefix + ChatTemplates.styleNames[selectedTypeIndex]);
				desc.append("]");
			}
			desc.append(Strings.recommendNamePrefix);
			desc.append(selectedRoleName);
			desc.append("]");
		}
		// Guest credentials come from the random values and are also put into the login fields;
		// otherwise they come from the account and password fields of the form just used, which
		// the rebuilt menu then shows.
		if(isNewAccount){
			accountName=randomAccount;
			accountId=randomPassword;
			accountInput.setText(accountName);
			passwordInput.setText(accountId);
		}else{
		accountName= nameInput.getText();
		accountId=confirmInput.getText();}
		// The menu is rebuilt after accountName and accountId change so its fields start with
		// them, and the remember box is checked so the new account is saved.
		currentScreen = buildMainMenu();
		rememberPasswordBox.setChecked(true);
		if (isConfirming) {
			Alert2 alert = new Alert2(desc.toString(), 1);
			alert.addButton(new ActionButton(Strings.enter, this, 2));
			currentScreen.showAlert(alert);
		} else {
			handleCommand(new ActionButton(Strings.enter, this, 2));
		}
	}

	/**
	 * On success for a normal account the recommendation is stored and a security-question dialog
	 * is stacked on the current window; a guest goes straight to showRoleConfirm. On error a guest
	 * retries with new random credentials, and others see the message.
	 */
	public final void onPassportRegisterRes(String error, String recommendName, String label, String desc, byte typeIndex) {
		if (error.length() == 0) {
			if (!isNewAccount) {
				isConfirming = recommendName.length() > 0;
				selectedRoleName = recommendName;
				selectedLabel = label;
				selectedDesc = desc;
				selectedTypeIndex = typeIndex;
				// The dialog is 90% of the screen wide and 75% high, centred; e.g. 240x320 gives
				// 216x240 at (12, 40).
				int boxHeight = display.getHeight() * 3 / 4;
				int boxWidth = display.getWidth() * 9 / 10;
				int boxX = (display.getWidth() - boxWidth) / 2;
				int boxY = (display.getHeight() - boxHeight) / 2;
				BaseWindow content = new BaseWindow(boxX, boxY, boxWidth, boxHeight);
				content.setStyle(4);
				WidgetGroup e = new WidgetGroup(8, 8, content.getInnerWidth(),
						content.getHeight() - 16 - BaseWindow.BOTTOM_MARGIN);
				// Vertical gap of one fiftieth of the screen height, e.g. 6 pixels at 320 high,
				// added below a field as the form grows.
				int rightOfs = display.getHeight() / 50;
				TextPanel hintPanel = new TextPanel(e.getInnerWidth(), 130, headerText, 0xdac7b6);
				hintPanel.setHeight(hintPanel.getTextHeight() + 4);
				hintPanel.setY(0);
				e.addChild(hintPanel);
				int curY = 0 + hintPanel.getHeight();
				Label answerLabel = new Label(Strings.answerLabel);
				questionChoice = new SelectBox(5, curY, e.getInnerWidth() - 10, answerLabel.getHeight(), this);
				questionChoice.setItems(new String[]{Strings.question0, Strings.question1, Strings.question2});
				e.addChild(questionChoice);
				curY += questionChoice.getHeight();
				answerInput = new EditorField("", 30, display);
				answerLabel.setY(curY);
				e.addChild(answerLabel);
				curY += answerLabel.getHeight();
				answerInput.setWidth(e.getInnerWidth());
				answerInput.setY(curY);
				e.addChild(answerInput);
				curY += (answerInput.getHeight() + rightOfs);
				content.setStyle(18);
				// Left soft key (action 31) sends the answer; right soft key (action 32) skips the
				// question and goes straight to showRoleConfirm.
				content.setSoftKey(-6, new ActionButton("", this, 31));
				content.setSoftKey(-7, new ActionButton("", this, 32));
				content.setContent(e);
				// The scroll length is the summed row heights plus a margin, so every row can be
				// reached.
				e.setScrollLength(curY + 8, true);
				content.setFocus(questionChoice);
				currentScreen.showAlert(content);
				return;
			}
			showRoleConfirm();
		} else {
			if (isNewAccount) {
				randomAccount = randomCode(8, false);
				randomPassword = randomCode(8, false);
				submitAccount(randomAccount, randomPassword);
				return;
			}
			isBusy = false;
			isNewAccount = false;
			currentScreen.showAlert(new Alert2(error, true));
		}
	}

	/**
	 * Success requests the list again so the removed character disappears; failure shows the
	 * message.
	 */
	public final void onRemovePlayerRes(byte status, String msg) {
		if (status == 0) {
			display.pushView(PacketDecoder.buildTwoStringMessage(accountName,
				roleCode), true);
			Alert2 alert;
			(
				alert = new Alert2(Strings.renamedNotice))
				.setTimeout(-2);
			currentScreen.showAlert(alert);
		} else {
			currentScreen.showAlert(new Alert2(msg, true));
		}
	}

	/**
	 * Success takes the new stored account from the change-password dialog: the name from
	 * nicknameInput and the new password from phoneInput, not the old one in emailInput. The login
	 * menu is rebuilt so it shows them.
	 */
	public final void onUserUpdatePasswordRes(byte status, String msg) {
		if (status == 0) {
			accountName = nicknameInput.getText();
			accountId = phoneInput.getText();
			currentScreen = buildMainMenu();
			currentScreen.showAlert(new Alert2(Strings.createdNotice));
		} else {
			currentScreen.showAlert(new Alert2(msg, true));
		}
	}

	/**
	 * Dispatches every command by its source: the server table, the three select boxes, the
	 * character list, the options menu, and ActionButtons by id. The first check drops all input
	 * while a deferred request is in its two-tick wait.
	 */
	public final void handleCommand(Widget com) {
		if (loginCooldown < 2 || queryCooldown < 2 || listCooldown < 2)
			return;
		if (com instanceof ColumnTable) {
			switch (roleSelector.getEventType()) {
			case 10: {
				// Event 10 is a confirmed row: the server is stored statically for tick, which
				// connects to it once loginCooldown reaches 1.
				selectedRoleDef = roleDefs[roleSelector.getSelectedIndex()];
				Alert2 alert;(
					alert = new Alert2(Strings.renamedNotice)).setTimeout(-2);
				currentScreen.showAlert(alert);
				loginCooldown = 0;
			}
				break;
			default:
				break;
			}
		} else if (com instanceof SelectBox) {
			SelectBox s = (SelectBox) com;
			// Any change in job, gender or style redraws the preview. Job 0 forces and locks
			// gender index 0, job 2 forces and locks index 1, and other jobs unlock the box; this
			// keeps styleTable lookups off its empty rows.
			if (s == jobChoice || s==genderChoice||s==styleChoice) {
				if(s==jobChoice){
					infoPanel.clear();
					infoPanel.setText(careerInfo[s.getSelectedIndex()]);
					if(s.getSelectedIndex()==0){
						genderChoice.setSelectedIndex(0);
						genderChoice.setEnabled(false);
					}else if(s.getSelectedIndex()==2){
						genderChoice.setSelectedIndex(1);
						genderChoice.setEnabled(false);
					}else{
						genderChoice.setEnabled(true);
					}
				}
				// The sprite shown by avatarView is updated in place with the job, gender,
				// styleTable appearance and jobTable class of the current selections;
				// applyDefaults then reloads its animation frame.
				ChatSession d =(ChatSession)avatarView.getSprite();
				d.setJob((byte)(jobChoice.getSelectedIndex()));
				d.setGender((byte)(genderChoice.getSelectedIndex()));
				d.setAppearance(styleTable[jobChoice.getSelectedIndex()][genderChoice.getSelectedIndex()]);
				d.setJobClass(jobTable[jobChoice.getSelectedIndex()]);
				applyDefaults(d);
				// Changing the style after a recommendation shows, once, which style had been
				// advised; hasSelection is cleared first so the message does not repeat.
				if (hasSelection && s == styleChoice) {
					hasSelection = false;
					Alert2 alert;
					(
						alert = new Alert2(
							new StringBuffer()
								.append(Strings.mergeStart)
								.append(selectedLabel)
								.append(Strings.mergeMid)
								.append(selectedDesc)
								.append(Strings.mergeEnd)
								.append(
									ChatTemplates.styleNames[selectedTypeIndex])
								.append(Strings.mergeTail)
								.toString(),
							true)).setTimeout(-2);
					currentScreen.showAlert(alert);
				}
			}

		} else if (com == playerList) {
			// Event 9 is a chosen list row. The first element of getItems is taken as the chosen
			// character, and an empty result means an empty slot was chosen.
			switch (playerList.getEventType()) {
			case 9: {
				Vector items = playerList.getItems();
				selectedPlayer = items.isEmpty()
						? null
						: (ChatSession) items.firstElement();
				selectedIndex = playerList.getSelectedIndex();
				if (selectedPlayer == null) {
					// A guest gets a character made at random: a random name, a job code from the
					// clock modulo 5, the same gender rule as the job box, and a code of 1 or 2
					// that matches styleChoice index + 1 in action 4. These are kept in fields for
					// the retry in onCreatePlayerRes.
					if (isNewAccount) {
						randomName=Strings.accountPrefix + randomCode(8,true);
						codeType=(byte) (System.currentTimeMillis()%5);
						if(codeType==0){
							genderCode=0;
						}else if(codeType==2){
							genderCode=1;
						}else{
						genderCode = (byte) (System.currentTimeMillis() % 2);}
						serverCode = (byte) (System.currentTimeMillis() % 2 + 1);
						display.pushView(
							PacketDecoder.buildStringBytesMessage(
								randomName, genderCode, codeType,
								serverCode, isNewAccount,
								PatchDownloader.resourceId), true);
						Alert2 alert;
						(alert = new Alert2(Strings.waitNotice)).setTimeout(-2);
						currentScreen.showAlert(alert);
					} else {
						isBusy = false;
						currentScreen = buildRenameMenu();
					}
				} else {
					// An existing character is entered through listCooldown, two ticks later in
					// tick.
					Alert2 alert;
					(alert = new Alert2(Strings.pleaseWait)).setTimeout(-2);
					currentScreen.showAlert(alert);
					listCooldown = 0;
				}
			}
				break;
			default:
				break;
			}
		} else if (com instanceof ChoiceGroup2) {
			// The options menu from action 13 reports its choice by item text, so each branch
			// compares against the same Strings that built the menu.
			String name = ((ChoiceGroup2) com)
					.getItemText(((ChoiceGroup2) com).getSelectedIndex());
			if (name.equals(Strings.menuEnter)) {
				selectedIndex = playerList.getSelectedIndex();
				Alert2 alert;
				(alert = new Alert2(Strings.pleaseWait)).setTimeout(-2);
				currentScreen.showAlert(alert);
				listCooldown = 0;
			} else if (!name.equals(Strings.menuDelete)) {
				if(name.equals(Strings.renameTitle2)){
					currentScreen=buildRenameMenu();
				}
			} else {
				// Confirm runs action 16 (delete request) and cancel runs action 17 (close); focus
				// starts on confirm.
				Alert2 alert = new Alert2(Strings.deleteConfirm, 2);
				alert.addButton(new ActionButton(Strings.confirmAction, this,
					16));
				alert.addButton(
					new ActionButton(Strings.cancelAction, this, 17));
				alert.setFocusIndex(0);
				currentScreen.showAlert(alert);
			}
		} else if (com instanceof ActionButton) {
			ActionButton btn = (ActionButton) com;
			switch (btn.getActionId()) {
			case 1: {
				currentScreen=buildMainMenu();
			}break;
			case 2: {//login
				// Name and password are trimmed; an empty name is refused, while an empty password
				// is sent as it is.
				String name = accountInput.getText().trim();
				String pw = passwordInput.getText().trim();
				if (name.length() > 0) {
					display.popView(
						PacketDecoder.buildThreeStringPacketC(PatchDownloader.clientIdText,
						name, pw), true);
					Alert2 alert;
					(
						alert = new Alert2(
							Strings.renameOk))
							.setTimeout(-2);
					currentScreen.showAlert(alert);
				} else {
					currentScreen.showAlert(new Alert2(Strings.renameEmpty,
						true));
				}
			}
			break;
			case 3: {
				currentScreen=buildRenameMenu();
			}break;
			case 4: {
				// The trimmed name is written back so the field shows what is sent.
				nameField.setText(nameField.getText().trim());
				String name = nameField.getText().trim();
				if (name.length() > 0) {
					// Limit of 14 width units, where CJK and full-width characters count two:
					// seven such characters pass, eight fail.
					if (measureWidth(name) > 14) {
						currentScreen.showAlert(new Alert2(
							Strings.nameTooLong, true));
					} else {
						Alert2 alert;
						(alert = new Alert2(Strings.waitNotice))
								.setTimeout(-2);
						currentScreen.showAlert(alert);
						// Sends name, gender index, job index and style index + 1, since the style
						// box starts at styleNames[1].
						display.pushView(
							PacketDecoder.buildStringBytesMessage(name,
								(byte) genderChoice.getSelectedIndex(),
								(byte) jobChoice.getSelectedIndex(),
								(byte) (styleChoice.getSelectedIndex() + 1),
								isNewAccount,
								PatchDownloader.resourceId), false);
					}
				} else {
					currentScreen.showAlert(new Alert2(Strings.nameEmpty,
						true));
				}
			}
				break;
			case 5:
				currentScreen = buildPlayerListMenu();
				break;
			case 6:
				// Back from a window: an open dialog is closed first; otherwise the login menu is
				// rebuilt.
				if (currentScreen.getDialog() != null)
					currentScreen.closeMenu();
				else
					currentScreen = buildMainMenu();
				break;
			case 11:
				display.setScreen((Stack) new OptionsScreen(display, false));
				break;
			case 12:
				currentScreen = buildServerMenu();
				break;
			// Options for the list soft key: with no character only creation is offered; when the
			// last slot is filled creation is left out; otherwise enter, create and delete.
			case 13:{
				Vector items = playerList.getItems();
				selectedPlayer = items.isEmpty()
						? null
						: (ChatSession) items.firstElement();
				String[] options;
				if (selectedPlayer == null)
					options = new String[] {Strings.renameTitle2};
				else if(players[players.length - 1] != null)
					options = new String[] {Strings.menuEnter, Strings.menuDelete};
				else			
					options = new String[] {Strings.menuEnter, Strings.renameTitle2, Strings.menuDelete};
				currentScreen.showAlert(
					UiUtil.createOptionsMenu(options, 51,
						this, true));

				break;
			}
			case 14:
				currentScreen = buildCreateMenu();
				break;
			// Registration checks, in order, with only the first failure shown: account 6 to 10
			// characters, password 6 to 10, repeat equal to password, terms box checked.
			case 15: {
			nameInput.setText(nameInput.getText().trim());
			confirmInput.setText(confirmInput.getText().trim());
			repeatInput.setText(repeatInput.getText().trim());
			String err = null;
			if(nameInput.getText().length()<6){
				err=Strings.nameShort;
			}else if(nameInput.getText().length()>10){
				err=Strings.nameLong;
			}else if(confirmInput.getText().length()<6){
				err=Strings.nameShortB;
			}else if(confirmInput.getText().length()>10){
				err=Strings.nameLongB;
			}else if(!confirmInput.getText().equals(repeatInput.getText())){
				err=Strings.nameMismatch;
			}else if(!acceptTermsBox.isChecked()){
				err=Strings.nameNotAllowed;
			}
			if(err!=null){
				currentScreen.showAlert(new Alert2(err,true));
				return;
			}
			// Kept for action 31, which sends the security question with these credentials after
			// registration.
			newName=nameInput.getText();
			newPassword=confirmInput.getText();
			submitAccount(newName,newPassword);
			}
				break;
			// Sends a delete for the character taken from the list's items: account, password, an
			// empty byte array and that character's role name.
			case 16: {
				Vector items = playerList.getItems();
				selectedPlayer = items.isEmpty()
						? null
						: (ChatSession) items.firstElement();
				display.pushView(
					PacketDecoder.buildBlobMessage(accountName, accountId,
					new byte[0],selectedPlayer.getRoleName()), true);
				Alert2 alert;
				(
					alert = new Alert2(
						Strings.passwordReset))
						.setTimeout(-2);
				currentScreen.showAlert(alert);
			}
				break;
			case 17:
				currentScreen.closeMenu();
				break;
			case 18:
				currentScreen = buildPlayerListMenu();
				break;
			// The list is queried again two ticks later through queryCooldown, while a notice is
			// shown.
			case 19: {
				queryCooldown = 0;
				Alert2 alert;
				(
					alert = new Alert2(
						Strings.roleCreatedNotice))
						.setTimeout(-2);
				currentScreen.showAlert(alert);
			}
				break;
			// Fills the registration form with a random account and password, with the repeat
			// field matching; the user can still edit them.
			case 20:
				randomAccount = randomCode(8,false);
				randomPassword = randomCode(8,false);
				nameInput.setText(randomAccount);
				confirmInput.setText(randomPassword);
				repeatInput.setText(randomPassword);
				currentScreen.showAlert(new Alert2(Strings.roleUpdated,true));
				break;
			// Change-password dialog stacked on the window shown now: account, old password, new
			// password and repeat, with the fields aligned after the fieldLabelA width. Soft keys
			// run action 22 to submit and 53 to close.
			case 21: {
				Display2 s = currentScreen;

				CharacterCreateScreen g2 = this;
				BaseWindow content = new BaseWindow(Strings.create);
				int maxSize = content.getWidth() - 8 - 8;
				int rightOfs = g2.display.getHeight()/50;
				int curY= 0;
				WidgetGroup e = new WidgetGroup(8, BaseWindow.CONTENT_TOP, maxSize,
						content.getInnerHeight());

				TextPanel separator1 = new TextPanel(g2.display.getWidth() - 20,
						130, Strings.passwordHint,
						0xdac7b6);
				separator1.setHeight(separator1.getTextHeight() + 4);
				e.addChild(separator1);
				curY += separator1.getHeight();
				Label widthLabel = new Label(Strings.fieldLabelA);
				Label accountLabel=new Label(Strings.fieldLabelB);
				accountLabel.setY(curY);
				e.addChild(accountLabel);
				g2.nicknameInput = new EditorField(accountName, 10, g2.display);
				g2.nicknameInput.setX(widthLabel.getWidth() + 5);
				g2.nicknameInput.setWidth(e.getInnerWidth()-g2.nicknameInput.getX());
				g2.nicknameInput.setY(curY);
				e.addChild(g2.nicknameInput);
				curY += (g2.nicknameInput.getHeight() + rightOfs);

				Label passwordLabel = new Label(Strings.fieldLabelC);
				passwordLabel.setY(curY);
				e.addChild(passwordLabel);
				g2.emailInput = new EditorField(accountId, 10, g2.display);
				g2.emailInput.setMasked(true);
				g2.emailInput.setX(widthLabel.getWidth() + 5);
				g2.emailInput.setWidth(e.getInnerWidth()-g2.emailInput.getX());
				g2.emailInput.setY(curY);
				e.addChild(g2.emailInput);
				curY += (g2.emailInput.getHeight() + rightOfs);
				
				Label newPasswordLabel = new Label(Strings.fieldLabelD);
				newPasswordLabel.setY(curY);
				e.addChild(newPasswordLabel);
				g2.phoneInput = new EditorField("", 10, g2.display);
				g2.phoneInput.setMasked(true);
				g2.phoneInput.setX(widthLabel.getWidth() + 5);
				g2.phoneInput.setWidth(e.getInnerWidth()-g2.phoneInput.getX());
				g2.phoneInput.setY(curY);
				e.addChild(g2.phoneInput);
				curY += (g2.phoneInput.getHeight() + rightOfs);
				
				Label repeatLabel = new Label(Strings.fieldLabelA);
				repeatLabel.setY(curY);
				e.addChild(repeatLabel);
				g2.addressInput = new EditorField("", 10, g2.display);
				g2.addressInput.setMasked(true);
				g2.addressInput.setX(repeatLabel.getWidth() + 5);
				g2.addressInput.setWidth(e.getInnerWidth()-g2.addressInput.getX());
				g2.addressInput.setY(curY);
				e.addChild(g2.addressInput);
				curY += (g2.addressInput.getHeight() + rightOfs);
				content.setSpacing(16);
				content.setSoftKey(-6, new ActionButton("", g2, 22));
				content.setSoftKey(-7, new ActionButton("", g2, 53));
				content.setContent(e);
				content.layoutChildren();
				content.setFocus(g2.nicknameInput);
				e.setScrollLength(curY, true);
				if (g2.display.getWidth() < 240) {
				accountLabel.setX(0);
				passwordLabel.setX(0);
				newPasswordLabel.setX(0);
				repeatLabel.setX(0);
				}
				s.showAlert(content);
			}
				break;
			// All four fields must be 6 to 10 characters after trimming, and the new password must
			// equal its repeat; the request carries the account, old password and new password.
			case 22:{
			nicknameInput.setText(nicknameInput.getText().trim());
			emailInput.setText(emailInput.getText().trim());
			phoneInput.setText(phoneInput.getText().trim());
			addressInput.setText(addressInput.getText().trim());
			if(nicknameInput.getText().length()>10||nicknameInput.getText().length()<6||
			   emailInput.getText().length()>10||emailInput.getText().length()<6||
			   phoneInput.getText().length()>10||phoneInput.getText().length()<6||
			   addressInput.getText().length()>10||addressInput.getText().length()<6){
				currentScreen.showAlert(new Alert2(Strings.invalidFields,true));
			}else if(!phoneInput.getText().equals(addressInput.getText())){
			currentScreen.showAlert(new Alert2(Strings.passwordMismatch,true));
			}else{
				display.popView(PacketDecoder.buildFourStringPacketC(PatchDownloader.clientIdText,
				nicknameInput.getText(),emailInput.getText(),phoneInput.getText()), true);
			}
			}break;
			// Security-question dialog: account and password with a query button (action 29) that
			// loads the stored question and answer, then the question box, the answer and two
			// masked entry fields. The left soft key saves through action 30.
			case 23:{
			Display2 s = currentScreen;
			CharacterCreateScreen g2 = this;
			BaseWindow content = new BaseWindow(Strings.changeButton);
			int rightOfs = g2.display.getHeight()/50;
			int curY= 0;
			WidgetGroup e = new WidgetGroup(8, BaseWindow.CONTENT_TOP, content.getInnerWidth(),
					content.getInnerHeight());
			ActionButton changeBtn = new ActionButton(Strings.confirm, g2,
					29);
			
			Label accountLabel = new Label(Strings.fieldLabelB);
			accountLabel.setY(curY);
			e.addChild(accountLabel);
			g2.nameInput = new EditorField(accountName, 10, g2.display);
			g2.nameInput.setX(accountLabel.getWidth() + 5);
			g2.nameInput.setWidth(e.getInnerWidth()
					- g2.nameInput.getX());
			g2.nameInput.setY(curY);
			e.addChild(g2.nameInput);
			curY += (g2.nameInput.getHeight() + rightOfs);
			
			Label passwordLabel = new Label(Strings.fieldLabelC);
			passwordLabel.setY(curY);
			e.addChild(passwordLabel);
			g2.confirmInput = new EditorField(accountId, 10, g2.display);
			g2.confirmInput.setMasked(true);
			g2.confirmInput.setX(accountLabel.getWidth() + 5);
			g2.confirmInput.setWidth(e.getInnerWidth()-g2.confirmInput.getX());
			g2.confirmInput.setY(curY);
			e.addChild(g2.confirmInput);
			curY += (g2.confirmInput.getHeight() + rightOfs);
			changeBtn.setY(curY);
			e.addChild(changeBtn);
			curY+=changeBtn.getHeight();
	
			TextPanel hintPanel = new TextPanel(e.getInnerWidth() - 20, 130,
					g2.headerText, 0xdac7b6);
			g2.questionChoice = new SelectBox(5, curY, e.getInnerWidth() - 40,
					passwordLabel.getHeight(), g2);
			g2.questionChoice.setItems(new String[]{Strings.question0, Strings.question1, Strings.question2});
			g2.answerInput = new EditorField("", 30, g2.display);
			g2.spareInput = new EditorField("", 30, g2.display);
			hintPanel.setHeight(hintPanel.getTextHeight() + 4);
			hintPanel.setY(curY);
			e.addChild(hintPanel);
			curY += hintPanel.getHeight();
			g2.questionChoice.setY(curY);
			e.addChild(g2.questionChoice);
			curY += g2.questionChoice.getHeight();

			Label answerLabel = new Label(Strings.answerLabel);
			Label answerWidthLabel = new Label(Strings.answerWidthLabel);
			answerLabel.setY(curY);
			e.addChild(answerLabel);
			g2.answerInput.setX(answerWidthLabel.getWidth() + 5);
			g2.answerInput.setWidth(e.getInnerWidth() - g2.answerInput.getX());
			g2.answerInput.setY(curY);
			e.addChild(g2.answerInput);
			curY += (g2.answerInput.getHeight() + rightOfs);

			Label titleLabel2 = new Label(Strings.fieldLabelE);
			Label subtitleLabel = new Label(Strings.fieldLabelF);
			g2.titleInput = new EditorField("", 30, g2.display);
			g2.titleInput.setMasked(true);
			g2.subtitleInput = new EditorField("", 30, g2.display);
			g2.subtitleInput.setMasked(true);
			titleLabel2.setY(curY);
			e.addChild(titleLabel2);
			g2.titleInput.setX(subtitleLabel.getWidth() + 5);
			g2.titleInput.setWidth(e.getInnerWidth() - g2.titleInput.getX());
			g2.titleInput.setY(curY);
			e.addChild(g2.titleInput);
			curY += (g2.titleInput.getHeight() + rightOfs);
			subtitleLabel.setY(curY);
			e.addChild(subtitleLabel);
			g2.subtitleInput.setX(subtitleLabel.getWidth() + 5);
			g2.subtitleInput.setWidth(e.getInnerWidth() - g2.subtitleInput.getX());
			g2.subtitleInput.setY(curY);
			e.addChild(g2.subtitleInput);
			curY += (g2.subtitleInput.getHeight() + rightOfs);
			content.setSpacing(15);
			content.setSoftKey(-6, new ActionButton("", g2, 30));
			content.setSoftKey(-7, new ActionButton("", g2, 53));
			content.setContent(e);
			content.layoutChildren();
			e.setScrollLength(curY + 8, true);
			content.setFocus(g2.nameInput);
			s.showAlert(content);
			}break;
			case 24:
				display.openHelp();
				break;
			// Password reset dialog: account, question, answer, a further entry field and the new
			// password twice; action 26 submits.
			case 25: {
			Display2 s = currentScreen;
			CharacterCreateScreen g2 = this;
			BaseWindow content = new BaseWindow(Strings.profileButton);
			int rightOfs = g2.display.getHeight()/50;
			WidgetGroup e = new WidgetGroup(8, BaseWindow.CONTENT_TOP, content.getInnerWidth(),
					content.getInnerHeight());
			Label accountLabel = new Label(Strings.fieldLabelB);
			accountLabel.setWidth(new Label(Strings.fieldLabelA).getWidth()); // the fields start after the widest label
			accountLabel.setY(0);
			e.addChild(accountLabel);
			g2.nameInput = new EditorField(accountName, 10, g2.display);
			g2.nameInput.setX(accountLabel.getWidth() + 5);
			g2.nameInput.setWidth(e.getInnerWidth() - g2.nameInput.getX());
			g2.nameInput.setY(0);
			e.addChild(g2.nameInput);
			int curY = 0 + (g2.nameInput.getHeight() + rightOfs);
			g2.questionChoice = new SelectBox(5, curY, e.getInnerWidth() - 20,
					accountLabel.getHeight(), g2);
			g2.questionChoice.setItems(new String[]{Strings.question0, Strings.question1, Strings.question2});
			g2.answerInput = new EditorField("", 30, g2.display);
			e.addChild(g2.questionChoice);
			curY += g2.questionChoice.getHeight();
			Label answerLabel = new Label(Strings.answerLabel);
			answerLabel.setY(curY);
			e.addChild(answerLabel);
			g2.answerInput.setX(accountLabel.getWidth() + 5);
			g2.answerInput.setWidth(e.getInnerWidth() - g2.answerInput.getX());
			g2.answerInput.setY(curY);
			e.addChild(g2.answerInput);
			curY += (g2.answerInput.getHeight() + rightOfs);
			Label emailLabel = new Label(Strings.fieldLabelE);
			g2.titleInput = new EditorField("", 30, g2.display);
			emailLabel.setY(curY);
			e.addChild(emailLabel);
			g2.titleInput.setX(accountLabel.getWidth() + 5);
			g2.titleInput.setWidth(e.getInnerWidth() - g2.titleInput.getX());
			g2.titleInput.setY(curY);
			e.addChild(g2.titleInput);
			curY += (g2.titleInput.getHeight() + rightOfs);
			Label newPasswordLabel = new Label(Strings.fieldLabelD);
			g2.newPasswordInput = new EditorField("", 10, g2.display);
			newPasswordLabel.setY(curY);
			e.addChild(newPasswordLabel);
			g2.newPasswordInput.setX(accountLabel.getWidth() + 5);
			g2.newPasswordInput.setWidth(e.getInnerWidth() - g2.newPasswordInput.getX());
			g2.newPasswordInput.setY(curY);
			e.addChild(g2.newPasswordInput);
			curY += (g2.newPasswordInput.getHeight() + rightOfs);
			Label repeatLabel = new Label(Strings.fieldLabelA);
			g2.confirmPasswordInput = new EditorField("", 10, g2.display);
			repeatLabel.setY(curY);
			e.addChild(repeatLabel);
			g2.confirmPasswordInput.setX(accountLabel.getWidth() + 5);
			g2.confirmPasswordInput.setWidth(e.getInnerWidth() - g2.confirmPasswordInput.getX());
			g2.confirmPasswordInput.setY(curY);
			e.addChild(g2.confirmPasswordInput);
			curY += (g2.confirmPasswordInput.getHeight() + rightOfs);
			content.setSpacing(0);
			content.setSoftKey(-6, new ActionButton("", g2, 26));
			content.setSoftKey(-7, new ActionButton("", g2, 53));
			content.setContent(e);
			content.layoutChildren();
			e.setScrollLength(curY + 8, true);
			content.setFocus(g2.nameInput);
			s.showAlert(content);
			}break;
			// Account, answer and new password are required; then the two new passwords must match
			// and be 6 to 10 characters. On success the request goes out and no alert is shown
			// here.
			case 26: {
				String name = nameInput.getText().trim();
				String answer = answerInput.getText().trim();
				String email = titleInput.getText().trim();
				String pw = newPasswordInput.getText().trim();
				String pw2 = confirmPasswordInput.getText().trim();
				String err = null;
				if (name.length() > 0 && answer.length() > 0 && pw.length() > 0) {
					if (!pw.equals(pw2)) {
						err = Strings.resetPasswordMismatch;
					} else if (pw.length() < 6 || pw.length() > 10) {
						err = Strings.invalidFields;
					}
				} else {
					err = Strings.requiredFieldsMissing;
				}
				if (err == null) {
					display.popView(PacketDecoder.buildStringIntStringsPacket(PatchDownloader.clientIdText,
						name, questionChoice.getSelectedIndex(), answer, email, pw), false);
					return;
				}
				currentScreen.showAlert(new Alert2(err, true));
			}
				break;
			case 27:
				infoPanel.setActive(true);
				break;
			// Shows the agreement text from /xieyi.dat in a scrolling window whose only soft key
			// closes it.
			case 28: {
				Display2 s = currentScreen;
				CharacterCreateScreen g2 = this;
				String text = ByteReader.readText(this, "/xieyi.dat");
				BaseWindow content = new BaseWindow(Strings.agreementTitle);
				g2.display.getHeight();
				WidgetGroup e = new WidgetGroup(8, BaseWindow.CONTENT_TOP, content.getInnerWidth(),
						content.getInnerHeight());
				TextPanel textPanel = new TextPanel(e.getInnerWidth(), 130, text, 0xdac7b6);
				textPanel.setHeight(textPanel.getTextHeight() + 4);
				e.addChild(textPanel);
				int curY = 0 + textPanel.getTextHeight();
				content.setSpacing(-1);
				content.setSoftKey(-7, new ActionButton("", g2, 53));
				content.setContent(e);
				content.layoutChildren();
				e.setScrollLength(curY + 8, true);
				s.showAlert(content);
			}
				break;
			// Asks for the stored question and answer of the typed account, which
			// onUserGetPasswordProtectInfoRes puts into the dialog; an empty name does nothing.
			case 29: {
				String name = nameInput.getText().trim();
				String pw = confirmInput.getText().trim();
				if (name.length() > 0) {
					display.popView(PacketDecoder.buildThreeStringPacketB(PatchDownloader.clientIdText,
						name, pw), false);
					return;
				}
			}
				break;
			// Saving the question needs account, password, answer and the first entry field; the
			// two entries must match and answerInput must report itself valid, otherwise an alert
			// explains which check failed.
			case 30: {
				String name = nameInput.getText().trim();
				String pw = confirmInput.getText().trim();
				String answer = answerInput.getText().trim();
				String email = titleInput.getText().trim();
				String email2 = subtitleInput.getText().trim();
				if (name.length() > 0 && pw.length() > 0 && answer.length() > 0 && email.length() > 0) {
					if (!email.equals(email2)) {
						currentScreen.showAlert(new Alert2(Strings.profilePasswordMismatch, true));
						return;
					}
					if (!answerInput.isValid()) {
						currentScreen.showAlert(new Alert2(Strings.profileInvalid, true));
						return;
					}
					display.popView(PacketDecoder.buildStringsIntPacket(PatchDownloader.clientIdText,
						name, pw, questionChoice.getSelectedIndex(), answer, email), false);
					return;
				}
				currentScreen.showAlert(new Alert2(Strings.profileFieldsMissing, true));
			}
				break;
			// Sends the post-registration answer with the account and password kept by action 15
			// and an empty last field; isRenaming makes the reply continue into showRoleConfirm.
			case 31: {
				String answer = answerInput.getText().trim();
				if (answer.length() == 0) {
					currentScreen.showAlert(new Alert2(Strings.answerEmpty, true));
					return;
				}
				isRenaming = true;
				display.popView(PacketDecoder.buildStringsIntPacket(PatchDownloader.clientIdText,
					newName, newPassword, questionChoice.getSelectedIndex(), answer, ""), false);
			}
				break;
			case 32:
				showRoleConfirm();
				break;
			// Both ids close the top dialog: 51 comes from the options menu and the unknown-packet
			// alert, 53 from the dialogs' soft keys.
			case 51:
			case 53:
				currentScreen.closeMenu();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Login window: account and password rows, the remember box, and a 3 by 2 button grid for
	 * enter (2), registration (14), the security question (23), password change (21), password
	 * reset (25) and help (24). It also replaces accountInput and passwordInput, which other
	 * actions read.
	 */
	private Display2 buildMainMenu() {
		BaseWindow box = new BaseWindow(Strings.mainTitle);
		WidgetGroup content = new WidgetGroup(8, BaseWindow.CONTENT_TOP,
				box.getInnerWidth(), box.getInnerHeight());

		// Top gap of 10 pixels, dropped on screens 240 high or less.
		int i = 10;
		if (display.getHeight() <= 240)
			i = 0;

		WidgetGroup accountField = new WidgetGroup();
		Label exit = new Label(Strings.accountLabel);
		accountField.addChild(exit);
		accountInput = new EditorField(accountName, 10, display);
		accountInput.setX(exit.getWidth() + 5);
		// Both fields are widened by 10 over their default width; the password field lines up with
		// the account field by using the account label's width.
		int accountWidth = accountInput.getWidth() + 10;
		accountInput.setWidth(accountWidth);
		accountField.addChild(accountInput);
		accountField.setPosition(2, i + 2, content.getInnerWidth(), exit.getHeight()
				+ 4);
		WidgetGroup passField = new WidgetGroup();
		passField.addChild(new Label(Strings.passwordLabel));
		passwordInput = new EditorField(accountId, 10, display);
		passwordInput.setX(exit.getWidth() + 5);
		int passWidth = passwordInput.getWidth() + 10;
		passwordInput.setWidth(passWidth);
		passwordInput.setMasked(true);
		passField.addChild(passwordInput);
		passField.setPosition(2, accountField.getY() + accountField.getHeight(),
			content.getInnerWidth(), exit.getHeight() + 4);
		// The remember box is checked on every rebuild.
		rememberPasswordBox.setChecked(true);
		rememberPasswordBox.setX(exit.getWidth() + 3);
		rememberPasswordBox.setY(passField.getY() + passField.getHeight());

		content.addChild(accountField);
		content.addChild(passField);
		content.addChild(rememberPasswordBox);
		ActionButton i1 = new ActionButton(Strings.menuEnter, this, 2);
		// Extra height per button row: 0 up to 220 high, 5 up to 240; up to 320 it is 0 when wider
		// than 240, or stays 10 with the grid pushed 30 lower when 240 or narrower; 0 up to 360
		// and 10 above.
		int height2 = 10;
		i = rememberPasswordBox.getY() + rememberPasswordBox.getHeight();
		if (this.display.getHeight() <= 220)
			height2 = 0 ;
		else if (this.display.getHeight() <= 240)
			height2 = 5;
		else if (this.display.getHeight() <= 320) {
			if (this.display.getWidth() <= 240)
				i += 30;
			else
				height2 = 0;
		} else if (this.display.getHeight() <= 360)
			height2 = 0;
		WidgetGroup settingsBtn;
		// Three rows of button height plus the extra, plus 4; e.g. 20-pixel buttons with extra 5
		// give 79.
		settingsBtn = new WidgetGroup(2, i,
				content.getInnerWidth(), ((i1.getHeight()+height2)*3)+4);
		settingsBtn.setLayout(new GridLayout(3, 2));
		settingsBtn.addChild(i1);
		settingsBtn.addChild(new ActionButton(Strings.register, this, 14));
		settingsBtn.addChild(new ActionButton(Strings.changeButton, this, 23));
		settingsBtn.addChild(new ActionButton(Strings.create, this, 21));
		settingsBtn.addChild(new ActionButton(Strings.profileButton, this, 25));
		settingsBtn.addChild(new ActionButton(Strings.help, this, 24));
		content.addChild(settingsBtn);
		content.setScrollLength(settingsBtn.getY()
			+ settingsBtn.getHeight() + 10, true);
		box.setContent(content);
		box.setSoftKey(-7, new ActionButton("", this, 11));
		box.layoutChildren();
		// With an account name already filled, focus starts on the enter button so one press logs
		// in.
		if (accountInput.getText().length() > 0)
			box.setFocus(i1);
		return box;

	}

	/**
	 * Server table over the whole screen with name, level and job columns, one row per RoleDef in
	 * roleDefs order, so a row index selects a RoleDef.
	 */
	private Display2 buildServerMenu() {

		BaseWindow content = new BaseWindow(Strings.selectServer);
		content.setSize(new Dimension(display.getWidth(), display
			.getHeight()));

		int maxSize = content.getInnerWidth();
		int curY = content.getInnerHeight();
		// Column widths are a half, a quarter and a quarter of the inner width, e.g. 200 gives
		// 100, 50 and 50.
		roleSelector = new ColumnTable(false, 3, 8, BaseWindow.CONTENT_TOP,
			maxSize, curY, this,
			new int[]{maxSize / 2, maxSize / 4, maxSize / 4});
		roleSelector.setRowSpacing(10);
		roleSelector.setItemSource((ResultCallback) this);
		roleSelector
				.setHeaders(new String[]{Strings.serverHeader1,
				Strings.serverHeader2, Strings.serverHeader3,});
		for (int y = 0; y < roleDefs.length; y++) {
			roleSelector.addRow(new String[]{roleDefs[y].name,
					(new StringBuffer()).append(roleDefs[y].level).append(
							"").toString(), jobNames[roleDefs[y].jobCode]});
			roleSelector.setCellColor(y, 2, jobColors[roleDefs[y].jobCode]);
		}
		// A pending recommendation preselects its server by name; isConfirming is off during the
		// selection so onResult's mismatch check stays quiet, then it is turned back on.
		if (isConfirming) {
			isConfirming = false;
			for (int y = 0; y < roleDefs.length; y++) {
				if (roleDefs[y].name.equals(selectedRoleName)) {
					roleSelector.setSelectedIndex(y);
					break;
				}
			}
			isConfirming = true;
		}

		content.setContent(roleSelector);
		content.layoutChildren();
		// The right soft key (action 1) goes back to the login menu.
		content.setSoftKey(-7, new ActionButton("", this, 1));
		return content;
	}

	/**
	 * Character list filling the screen and showing four rows, with items from getElements(1),
	 * that is, players.
	 */
	private Display2 buildPlayerListMenu() {

		BaseWindow box = new BaseWindow(Strings.playerListTitle);
		box.setSize(new Dimension(display.getWidth(), display.getHeight()));

		int i1 = box.getWidth() - 8 - 8;
		// List height leaves out the header, the bottom margin and 17 more pixels; e.g. a 320 box
		// with a 30 header and a 20 margin gives 253.
		int j1 = box.getHeight() - BaseWindow.CONTENT_TOP - 8
				- BaseWindow.BOTTOM_MARGIN - 9;
		playerList = new ItemList(8, BaseWindow.CONTENT_TOP, i1, j1, this);
		playerList.visibleRows = 4;
		playerList.emptyText = Strings.renameTitle2; // an empty slot: create a character
		// Row height is 53, or more when twice the theme padding plus 15 is larger.
		int k1 = 2 * Theme.padSize + 15;
		playerList.setItemHeight(53 > k1 ? 53 : k1);
		playerList.setData(new Integer(1));
		playerList.setActionListener((ListModel) this);
		playerList.setEventType(9);
		playerList.onOpen();
		if (selectedIndex < players.length)
			playerList.setSelectedIndex(selectedIndex);
		box.setContent(playerList);
		box.layoutChildren();
		box.setSpacing(2);
		// Left soft key opens the options menu (13); right soft key queries the list again (19).
		box.setSoftKey(-6, new ActionButton("", this, 13));
		box.setSoftKey(-7, new ActionButton("", this, 19));
		return box;
	}

	/**
	 * Registration form: account, password and repeat, a random-fill button (20), an agreement
	 * button (28) and the terms box, which starts checked. Its left soft key validates and
	 * registers (15), its right goes back (1).
	 */
	private Display2 buildCreateMenu() {

		BaseWindow content = new BaseWindow(Strings.createTitle2);
		int rightOfs = display.getHeight()/50;
		WidgetGroup e = new WidgetGroup(8, BaseWindow.CONTENT_TOP, content.getInnerWidth(),
				content.getInnerHeight());
		ActionButton registerBtn = new ActionButton(Strings.submitButton, this,
				20);
		
		TextPanel separator1 = new TextPanel(content.getInnerWidth() - 10, 130,
				Strings.createPrompt, 0xdac7b6);
		separator1.setHeight(separator1.getTextHeight() + 4);
		e.addChild(separator1);
		int curY = 0 + separator1.getHeight();
		
		// The repeat label is created first so that all three fields can be aligned after its
		// width.
		Label repeatLabel = new Label(Strings.fieldLabelA);
		Label accountLabel = new Label(Strings.fieldLabelB);
		accountLabel.highlighted = false;
		accountLabel.setY(curY);
		e.addChild(accountLabel);
		nameInput = new EditorField("", 10, display);
		nameInput.setX(repeatLabel.getWidth() + 5);
		nameInput.setWidth(e.getInnerWidth()
				- nameInput.getX());
		nameInput.setY(curY);
		e.addChild(nameInput);
		curY += (nameInput.getHeight() + rightOfs);
		
		Label passwordLabel = new Label(Strings.fieldLabelC);
		passwordLabel.setY(curY);
		e.addChild(passwordLabel);
		confirmInput = new EditorField("", 10, display);
		confirmInput.setX(repeatLabel.getWidth() + 5);
		confirmInput.setWidth(e.getInnerWidth()-confirmInput.getX());
		confirmInput.setY(curY);
		e.addChild(confirmInput);
		curY += (confirmInput.getHeight() + rightOfs);

		repeatLabel.setY(curY);
		e.addChild(repeatLabel);
		repeatInput = new EditorField("", 10, display);
		repeatInput.setX(repeatLabel.getWidth() + 5);
		repeatInput.setWidth(e.getInnerWidth()-repeatInput.getX());
		repeatInput.setY(curY);
		e.addChild(repeatInput);
		curY += (repeatInput.getHeight() + rightOfs);

		registerBtn.setY(curY);
		e.addChild(registerBtn);
		curY += registerBtn.getHeight();
		ActionButton agreementBtn = new ActionButton(Strings.agreementButton, this, 28);
		agreementBtn.setY(curY);
		e.addChild(agreementBtn);
		curY += agreementBtn.getHeight();
		acceptTermsBox.setChecked(true);
		acceptTermsBox.setY(curY);
		e.addChild(acceptTermsBox);
		curY += acceptTermsBox.getHeight();
		content.setSpacing(12);
		content.setSoftKey(-6, new ActionButton("", this, 15));
		content.setSoftKey(-7, new ActionButton("", this, 1));
		content.setContent(e);
		content.layoutChildren();
		
		e.setScrollLength(curY + 8, true);
		content.setFocus(nameInput);
		return content;

	}

	/**
	 * Character creation form: name, style, job and gender rows above a career text panel, with a
	 * preview sprite to the right of the select boxes. The left soft key creates (4), the right
	 * returns to the list (18).
	 */
	private Display2 buildRenameMenu() {

		BaseWindow content = new BaseWindow(Strings.renameTitle2);
		int maxSize = content.getInnerWidth() - 8;
		int curY = content.getInnerHeight();

		WidgetGroup container = new WidgetGroup(8, BaseWindow.CONTENT_TOP,
				content.getInnerWidth(), content.getInnerHeight());
		WidgetGroup fieldSelectAll = new WidgetGroup(0, 0, maxSize, curY * 3 / 5);
		fieldSelectAll.setLayout(new GridLayout(3, 1));
		WidgetGroup nameRow = new WidgetGroup();
		Label label = new Label(Strings.nameLabelR);
		nameRow.addChild(label);
		nameField = new TextInput("", 10, maxSize - label.getWidth() - 10, display);
		// Select boxes are 45 pixels narrower than the name field, leaving room on the right for
		// the preview.
		int selectWidth = nameField.getWidth() - 45;
		nameField.setX(label.getWidth() + 5);
		nameRow.addChild(nameField);
		WidgetGroup styleRow = new WidgetGroup();
		Label styleLabel = new Label(Strings.styleLabel);
		styleRow.addChild(styleLabel);
		styleChoice = new SelectBox(styleLabel.getWidth() + 5, 0, selectWidth,
				styleLabel.getHeight(), this);
		
		// Style names start at index 1, so box index i stands for style i + 1.
		for (int i = 1; i < ChatTemplates.styleNames.length; i++)
			styleChoice.addItem(ChatTemplates.styleNames[i]);

		styleRow.addChild(styleChoice);
		WidgetGroup jobRow = new WidgetGroup();
		Label jobLabel = new Label(Strings.jobLabel);
		jobRow.addChild(jobLabel);
		jobChoice = new SelectBox(jobLabel.getWidth() + 5, 0, selectWidth,
				jobLabel.getHeight(), this);
		jobChoice.setItems(ChatTemplates.jobLabels);
		jobRow.addChild(jobChoice);
		WidgetGroup genderRow = new WidgetGroup();
		Label genderLabel = new Label(Strings.genderLabel);
		genderRow.addChild(genderLabel);
		genderChoice = new SelectBox(genderLabel.getWidth() + 5, 0, selectWidth,
				genderLabel.getHeight(), this);
		genderChoice.addItem(Strings.genderMale);
		genderChoice.addItem(Strings.genderFemale);
		// Gender starts locked; the job handler unlocks it for jobs other than 0 and 2.
		genderChoice.setEnabled(false);
		genderRow.addChild(genderChoice);
		fieldSelectAll.addChild(nameRow);
		fieldSelectAll.addChild(styleRow);
		fieldSelectAll.addChild(jobRow);
		fieldSelectAll.addChild(genderRow);

		// Four times the name row height plus 4, e.g. a 16-pixel field gives 80, capped at the
		// content height; the row group and the career panel top are then set to the larger of
		// that and the group's own height.
		int panelTop = nameField.getHeight() + 4 << 2;
		if (panelTop > curY)
			panelTop = curY;
		if (fieldSelectAll.getHeight() < panelTop)
			fieldSelectAll.setHeight(panelTop);
		else
			panelTop = fieldSelectAll.getHeight();
		// The career panel fills the rest of the content height below panelTop and starts with job
		// 0's text.
		infoPanel = new TextPanel(maxSize,curY-panelTop,careerInfo[0],0xdac7b6);
		infoPanel.setY(panelTop);
		infoPanel.setWrapped(true);
		// Preview sprite starting as job 0, gender 0 with its appearance; the jobChoice handler
		// below replaces these with the drawn values.
		ChatSession d=new ChatSession();
		d.setJob((byte)0);
		d.setGender((byte)0);
		d.setAppearance(styleTable[0][0]);
		applyDefaults(d);
		avatarView = new Avatar(d, genderChoice.getX()
			+ genderChoice.getWidth(), nameField.getHeight(),
			maxSize - (genderChoice.getX()
				+ genderChoice.getWidth()), infoPanel.getY() -5
				- nameField.getHeight());
		content.setSpacing(3);
		content.setSoftKey(-6, new ActionButton("", this, 4));
		content.setSoftKey(-7, new ActionButton("", this, 18));
		// A recommended style of 1 or 2 is preselected as box index 0 or 1; otherwise one of the
		// first two is drawn. hasSelection is off while selecting so the handler shows no style
		// message, then restored.
		boolean validflag=(hasSelection && selectedTypeIndex>0 && selectedTypeIndex<=2);
		hasSelection=false;
		styleChoice
				.setSelectedIndex(validflag? selectedTypeIndex-1: Math.abs(Clock.random
			.nextInt()) % 2);
		hasSelection=validflag;
		// The job is drawn at random; for any job but 0 gender index 1 is preselected, and the
		// handler then locks or unlocks it.
		int jobIndex = Math.abs(Clock.random.nextInt())
			% ChatTemplates.jobLabels.length;
		jobChoice.setSelectedIndex(jobIndex);
		if(jobIndex!=0){genderChoice.setSelectedIndex(1);}
		handleCommand(jobChoice); // the career text, gender rule and look of the drawn career
		container.addChild(fieldSelectAll);
		container.addChild(infoPanel);
		container.addChild(avatarView);
		// The scroll length reaches the bottom of the career panel.
		int height = 0;
		height += infoPanel.getY() + infoPanel.getHeight();

		content.setContent(container);

		content.layoutChildren();
		container.setScrollLength(height, true);
		return content;
	}

	/**
	 * List model for playerList: key 1, set in buildPlayerListMenu, returns players; any other key
	 * returns null.
	 */
	public final Object[] getElements(Object obj) {
		int i = ((Integer) obj).intValue();

		if (i == 1)
			return players;
		else
			return null;
	}

	/**
	 * Prepares a character for drawing: status 1, flag 0, and the animation frame found through
	 * its map type's index map and its sprite index. With no frame the sprite is left without one;
	 * a found frame is also cached.
	 */
	private static void applyDefaults(ChatSession player) {
		player.setStatus((byte) 1);
		player.setFlag((byte) 0);
		IndexMap map = ByteReader.INSTANCE.loadIndexMap(player.getMapType());
		short slot = map.frameFor(player);
		AnimationFrame frame = ByteReader.INSTANCE.loadFrame(slot,
			player.getSpriteIndex(), ImageLoader.INSTANCE);
		if (frame != null) {

			player.setAnimation(frame);
			ImageLoader.INSTANCE.cacheFrame(frame, false);
		}
	}

	// CJK and full-width characters count as two
	private int measureWidth(String s) {
		// Width in units; e.g. "ab" followed by two CJK characters counts 2 + 4 = 6.
		int j = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean flag = (c >= 0x2e80 && c < 0xac00)
					|| (c >= 0xf900 && c < 0xfb00)
					|| (c >= 0xff00 && c < 0xffe0);
			if (flag)
				j += 2;
			else
				j++;
		}

		return j;
	}

	/**
	 * Reads settings record 1 into the static account fields, selectedIndex and GameSession; the
	 * field order and types must match saveSettings exactly. A missing or empty record changes
	 * nothing.
	 */
	public static void loadSettings() {
		byte temp[] = SaveStorage.loadRecord(1);
		if (temp!=null&&temp.length > 0) {
			DataInput dis = new DataInputStream(
					new ByteArrayInputStream(temp));
			try {
				GameSession sdata=GameSession.instance();
				// Loaded credentials are also kept as the saved copies that saveSettings(false)
				// writes back.
				savedAccountName = accountName = dis.readUTF();
				savedAccountId = accountId = dis.readUTF();
				selectedIndex = dis.readInt();
				// The full-screen value is read to keep the stream in step, then overridden to
				// false.
				sdata.fullscreen=dis.readBoolean();
				sdata.fullscreen=false;
				sdata.vibration=dis.readBoolean();
				sdata.showPaperShadows=dis.readBoolean();
				sdata.showPlayerBlood=dis.readBoolean();
				sdata.showNpcName=dis.readBoolean();
				sdata.systemPrompts=dis.readBoolean();
				sdata.showMonsterName=dis.readBoolean();
				sdata.teamTips=dis.readBoolean();
				sdata.tradeTips=dis.readBoolean();
				sdata.clickMove=dis.readBoolean();
				sdata.gangTips=dis.readBoolean();
				sdata.learnTips=dis.readBoolean();
				sdata.showTeammateName=dis.readBoolean();
				sdata.smallMapEffect=dis.readInt();
				sdata.skillEffects=dis.readBoolean();
				sdata.chatSubtitles=dis.readInt();
				sdata.showFiguresBlood=dis.readBoolean();
				sdata.showFriendlyPlayerName=dis.readBoolean();
				sdata.showHostilePlayerName=dis.readBoolean();
				// An int that saveSettings writes as 255, read only to move past it.
				dis.readInt();
				sdata.showTeamPanel=dis.readBoolean();
				sdata.networkTraffic=dis.readInt();
				sdata.viewOption=dis.readInt();
				sdata.showTitle=dis.readBoolean();
				// Range limits applied after reading: traffic at most 4, view option at most 1,
				// subtitles at most 2.
				if(sdata.networkTraffic>4)sdata.networkTraffic=4;
				sdata.landscapeMode=dis.readBoolean();
				sdata.mapAnimation=dis.readBoolean();	
				sdata.fontSize=dis.readInt();
				if (sdata.viewOption > 0)
				   sdata.viewOption = 1;
			    if (sdata.chatSubtitles >= 2)
				   sdata.chatSubtitles = 2;
			} catch (IOException e) {
				// A record shorter than expected ends in EOFException, which is an IOException;
				// fields read before it keep their new values and the rest keep their old ones.
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Applies loaded settings: font size 0, 1 and 2 map to spacing 8, 0 and 16, and any other
	 * value keeps the current spacing. Theme, border size and window metrics are then refreshed
	 * before the game state starts.
	 */
	public static void applySettings() {
		GameSession sdata=GameSession.instance();
		if (sdata.fontSize == 0)
			 TextRenderer.defaultSpacing = 8;
		  else
		    if (sdata.fontSize == 1)
		      TextRenderer.defaultSpacing = 0;
		    else
		      if (sdata.fontSize == 2)
		        TextRenderer.defaultSpacing = 16;
		Theme.getInstance().init();
		FrameBorder.resetBorderSize();
		BaseWindow.refreshMetrics();
		GameState.instance().start();
	}

	/**
	 * Writes record 1 in the order loadSettings reads. With saveselected true the current account
	 * and password are stored; with false the ones loaded at start-up are kept, so an unchecked
	 * remember box stores no new credentials.
	 */
	public static void saveSettings(boolean saveselected) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutput dos = new DataOutputStream(bos);
		try {
			GameSession sdata=GameSession.instance();
			if (saveselected) {
				dos.writeUTF(accountName);
				dos.writeUTF(accountId);
			} else {
				dos.writeUTF(savedAccountName);
				dos.writeUTF(savedAccountId);
			}
			dos.writeInt(selectedIndex);
			dos.writeBoolean(sdata.fullscreen);
			dos.writeBoolean(sdata.vibration);
			dos.writeBoolean(sdata.showPaperShadows);
			dos.writeBoolean(sdata.showPlayerBlood);
			dos.writeBoolean(sdata.showNpcName);
			dos.writeBoolean(sdata.systemPrompts);
			dos.writeBoolean(sdata.showMonsterName);
			dos.writeBoolean(sdata.teamTips);
			dos.writeBoolean(sdata.tradeTips);
			dos.writeBoolean(sdata.clickMove);
			dos.writeBoolean(sdata.gangTips);
			dos.writeBoolean(sdata.learnTips);
			dos.writeBoolean(sdata.showTeammateName);
			dos.writeInt(sdata.smallMapEffect);
			dos.writeBoolean(sdata.skillEffects);
			dos.writeInt(sdata.chatSubtitles);
			dos.writeBoolean(sdata.showFiguresBlood);
			dos.writeBoolean(sdata.showFriendlyPlayerName);
			dos.writeBoolean(sdata.showHostilePlayerName);
			dos.writeInt(255);
			dos.writeBoolean(sdata.showTeamPanel);
			dos.writeInt(sdata.networkTraffic);
			dos.writeInt(sdata.viewOption);
			dos.writeBoolean(sdata.showTitle);
			dos.writeBoolean(sdata.landscapeMode);
			dos.writeBoolean(sdata.mapAnimation);
			dos.writeInt(sdata.fontSize);
			bos.close();
			try {
				// A storage failure is printed and otherwise ignored, so the caller goes on.
				SaveStorage.saveRecord(1, bos.toByteArray());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Account and password from the registration form, reused by action 31 for the security
	 * question.
	 */
	private String newPassword;
	private String newName;
	/**
	 * Guest values: the character name, password and account drawn by randomCode.
	 */
	private String randomName;
	private String randomPassword;
	private String randomAccount;
	/**
	 * Guest creation codes (job, gender, style), kept for the retry in onCreatePlayerRes.
	 */
	private byte codeType;
	private byte genderCode;
	private byte serverCode;
	/**
	 * Start-up step set by the constructor and read in activate.
	 */
	private byte mode;
	/**
	 * All three start at 100, so nothing fires at start and handleCommand accepts input; tick
	 * shows how they count.
	 */
	private int loginCooldown = 100;
	private int queryCooldown = 100;
	private int listCooldown = 100;
	/**
	 * Fields of the change-password dialog (action 21): account, old password, new password and
	 * repeat.
	 */
	private EditorField nicknameInput;
	private EditorField emailInput;
	private EditorField phoneInput;
	private EditorField addressInput;
	/**
	 * Carried over between calls into the next shift amount.
	 */
	private static int randomIndex=0;

	/**
	 * Builds an eight-character string of digits and lowercase letters from the clock. Each step
	 * takes the time shifted right by i times (last value % 4 + 1), modulo 36, and sleeps that
	 * many milliseconds so the clock moves before the next character.
	 */
	private static String randomCode(int n, boolean filter) {
		StringBuffer sb = new StringBuffer(18);
		char c;
		for (int i = 0; i < 8; i++) {
			randomIndex = (int) ((System.currentTimeMillis() >> (i * (randomIndex % 4 + 1))) % 36);
			try {
				Thread.sleep(randomIndex);
			} catch (Exception e) {
			}
			// 0 to 9 become '0' to '9' and 10 to 35 become 'a' to 'z'; e.g. 12 becomes 'c'.
			if (randomIndex < 10)
				randomIndex = '0' + randomIndex;
			else
				randomIndex = ('a' + (randomIndex - 10));
			c = (char) randomIndex;
			// With filter set, 'g' becomes '9' and 'm' becomes '5'.
			if(filter){
				if (c == 'g' || c == 'G')
					c = '9';
				else if (c == 'm' || c == 'M')
					c = '5';
			}
			// The parity of the character code, taken before filtering, decides the side: e.g. 'c'
			// (99, odd) goes to the front and '4' (52, even) to the end.
			if (randomIndex % 2 == 0)
				sb.append(c);
			else
				sb.insert(0, c);
		}

		return sb.toString();
	}
	
	/**
	 * Pointer events go to the current window and are always reported as handled; a release with b
	 * true is not forwarded.
	 */
	public final boolean onPointerPressed(int keyCode, int x) {
		if (currentScreen != null)
			currentScreen.pointerPressed(keyCode, x, false);
		return true;
	}

	public final boolean onPointerReleased(int x, int y, boolean b) {
		if (currentScreen != null && !b){
			currentScreen.pointerReleased(x, y, b);
			}
		return true;
	}

	public final boolean onPointerDrag(int x, int y, int click, int buttons) {
		if (currentScreen != null){
			currentScreen.pointerDragged(x, y, click, buttons);
			}
		return true;
	}

	/**
	 * Resets the session and sends the account request with name, password, the new-account flag,
	 * client id, the server notice or an empty string, a fixed device string, platform, channel
	 * and resource id; a timed notice covers the wait.
	 */
	private void submitAccount(String nameValue,String pass) {
		GameCanvas.instance.resetSession();
		display.popView(PacketDecoder.buildMixedStringsLongPacket(nameValue,
			pass, isNewAccount,
			PatchDownloader.clientIdText,
			(PatchDownloader.serverNotice == null ? "" : PatchDownloader.serverNotice), "Y1JNBUF240x320",
			GameCanvas.platform, GameCanvas.channel, PatchDownloader.resourceId), true);
		Alert2 alert;
		(alert = new Alert2(Strings.savedNotice)).setTimeout(-2);
		currentScreen.showAlert(alert);

	}

	/**
	 * Server table callback: picking a server other than the recommended one ends the
	 * recommendation and says which server had been advised.
	 */
	public final void onResult(SelectableList comp, Vector vec) {
		if (comp instanceof ColumnTable) {
			switch (roleSelector.getEventType()) {
			case 10: {  
				RoleDef g = roleDefs[roleSelector.getSelectedIndex()];
				if (isConfirming && !g.name.equals(selectedRoleName)) {
					isConfirming = false;
					Alert2 alert;(
						alert = new Alert2(
							new StringBuffer()
								.append(Strings.serverMismatchStart)
								.append(selectedLabel)
								.append(Strings.serverMismatchMid)
								.append(selectedRoleName)
								.append(Strings.serverMismatchEnd)
								.toString(), true))
									.setTimeout(-2);
					currentScreen.showAlert(alert);
				}
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * relayout, the heartbeat reply and onCancel do nothing on this screen.
	 */
	public final void relayout(){}

	public final void onHeartbeatCheckRes(long id, short value) {

	}

	/**
	 * An empty message becomes the generic unknown-error text. It is shown only when a window
	 * exists and PlayingModule.isPendingRoute returns false for it.
	 */
	public final void onError(String s) {
		if (s.length() == 0) {
			s = Strings.unknownError;
		}
		if (currentScreen != null)
			if (!PlayingModule.isPendingRoute(currentScreen, s))
				currentScreen.showAlert(new Alert2(s, true));
	}

	/**
	 * A non-empty s is the error. Otherwise s1 is the recovered password: it becomes accountId,
	 * goes into the login password field when that field exists, and is shown in the alert.
	 */
	public final void onUserGetbackPasswordRes(String s, String s1) {
		if (s.length() > 0) {
			currentScreen.showAlert(new Alert2(s, true));
			return;
		}
		accountId = s1;
		if(passwordInput!=null){
		passwordInput.setText(accountId);
		}
		currentScreen.showAlert(new Alert2(new StringBuffer().append(Strings.passwordFoundPrefix).append(s1).toString(), true));
	}

	/**
	 * Fills the security-question dialog with the stored question index, answer and entry. Indexes
	 * below 0 or above the count fall back to 0. The answer and entry fields stay editable only
	 * while no answer is stored.
	 */
	public final void onUserGetPasswordProtectInfoRes(String s, int i, String s1, String s2) {
		if (s.length() > 0) {
			currentScreen.showAlert(new Alert2(s, true));
			return;
		} 
		if (i < 0 || i > questionChoice.getCount()) {
			i = 0;
		}
		questionChoice.setSelectedIndex(i);
		answerInput.setText(s1);
		titleInput.setText(s2);
		subtitleInput.setText(s2);
		boolean empty = (s1.length() <= 0);
		answerInput.setEnabled(empty);
		titleInput.setEnabled(empty);
		subtitleInput.setEnabled(empty);
		String prefix = Strings.profileLoaded;
		String msg;
		if (s1.length() <= 0) {
			msg = new StringBuffer().append(prefix).append(Strings.profileNoAnswer).toString();
		} else {
			msg = new StringBuffer().append(prefix).append(Strings.profileHasAnswer).toString();
		}
		currentScreen.showAlert(new Alert2(msg, true));
	}

	/**
	 * Success locks the answer and, when present, the two entry fields. After a post-registration
	 * answer (isRenaming), showRoleConfirm follows whether or not saving succeeded, and the flag
	 * is then cleared.
	 */
	public final void onUserSetPasswordProtectInfoRes(String s) {
		if (s.length() > 0) {
			currentScreen.showAlert(new Alert2(s, true));
		} else {
			answerInput.setEnabled(false);
			// the question asked after registering has no e-mail fields
			if (titleInput != null && subtitleInput != null) {
			titleInput.setEnabled(false);
			subtitleInput.setEnabled(false);
			}
			currentScreen.showAlert(new Alert2(Strings.profileUpdated, true));
		}
		if(isRenaming){
		showRoleConfirm();}
		isRenaming=false;
	}

	/**
	 * Set by action 31 and read once by onUserSetPasswordProtectInfoRes.
	 */
	private boolean isRenaming = false;

	public final void onCancel(){}
}

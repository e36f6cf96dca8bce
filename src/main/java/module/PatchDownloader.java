/*
 * Brings the client from startup to a loaded game: it restores saved connection data, finds a
 * gateway address over HTTP when none is stored, sends the first packet to the server, receives a
 * patch in chunks and then loads resource packs on a worker thread. Static loadRecords has to run
 * before activate, which reads the gatewayUrl, gameInfoUrl and clientIdText it fills. Two int
 * fields drive the sequence: state counts ticks so that tick sends the first packet once after
 * each reset to 0, and tryTimes picks what handleResponse and run do. Input goes to whichever
 * dialog is current, and the dialog is drawn over the progress view.
 */
package module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionButton;
import unnamed.Alert2;
import unnamed.ByteReader;
import unnamed.Clock;
import unnamed.CommandListener2;
import unnamed.Commander;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.GameScreen;
import unnamed.HttpRequest;
import unnamed.ImageLoader;
import unnamed.ItemSelectionListener;
import unnamed.NetworkClient;
import unnamed.Packet;
import unnamed.PacketDecoder;
import unnamed.ProgressView;
import unnamed.Resources;
import unnamed.ResponseHandler;
import unnamed.SaveStorage;
import unnamed.ScreenListener;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.UiUtil;
import unnamed.Widget;

/**
 * activate registers this object as both the controller's handler and its screen, so server
 * callbacks, HTTP replies, input and painting all arrive here.
 */
public final class PatchDownloader extends DefaultProtocolHandler implements ResponseHandler, Stack, ScreenListener, ItemSelectionListener, CommandListener2, Runnable
{

    /**
     * Only the first entry is read, in onPatchClientRes, where it chooses the extra progress steps
     * and appears in the log text.
     */
    private static byte[] codeMap = {
        0, 1, 2, 3, 12, 5, 17, 18, 14, 10
    };

    /**
     * Translates a resource index to the id that run loads: 4 becomes 12 and 9 becomes 14, while
     * 10 and every other value pass through unchanged, so run's loop over 0..5 loads ids 0, 1, 2,
     * 3, 12 and 5.
     */
    public static byte mapCode(byte code) {
        switch (code) {
            case 4: //'\004'
                return 12;

            case 9: //'\t'
                return 14;

            case 10: //'\n'
                return 10;
        }
        return code;
    }

    /**
     * The progress view receives a fixed table of step counts that is passed on unchanged; state 0
     * and retryCount 0 are the starting values.
     */
    public PatchDownloader(GameScreen controller, Commander commander) {
        state = 0;
        retryCount = 0;
        this.controller = controller;
        this.commander = commander;
        progress = new ProgressView(controller, Strings.loading, Strings.LOADING_HINT, new int[] {
            5, 2, 2, 30, 3, 29, 53, 17, 30, 12,
            2, 3, 3, 4, 1, 4, 3, 3
        }, 0, 0);
    }

    /**
     * Reads records 2, 3, 6, 7 and 4 in one call; a slot of the result is null when that record is
     * absent, and each present record fills a static field.
     */
    public static void loadRecords(MIDlet midlet) {
        long value = -1L;
        byte data[][] = SaveStorage.loadRecords(new int[] {
            2, 3, 6, 7, 4
        });
        byte d0[] = data[0];
        byte d1[] = data[1];
        byte d2[] = data[2];
        byte d3[] = data[3];
        byte d4[] = data[4];
        if (d0 != null) {
            try {
                for (int i = 0; i < resourceOffsets.length; i++) {
                    // Each offset is a two-byte value at i << 1, so entry 3 is read from byte 6.
                    resourceOffsets[i] = ByteReader.readShort(d0, i << 1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Without record 2 every offset is 0, which onVersionCheckRes treats as nothing to
            // clear.
            resourceOffsets = new short[19];
        }
        // The first start stores the current time in record 3 as eight bytes, so later starts
        // reuse the same number as clientIdText.
        if (d1 == null) {
            value = System.currentTimeMillis();
            try {
                SaveStorage.saveRecord(3, Clock.toBytes(value, 8));
            } catch (RecordStoreException e1) {
                e1.printStackTrace();
            }
        } else {
            value = Clock.toLong(d1, 0, 8);
        }
        if (d2 != null) {
            gatewayUrl = new String(d2);
        }
        // Ids are taken only from a record of exactly two bytes, client id first; otherwise they
        // keep their current values.
        if (d3 != null && d3.length == 2) {
            clientId = d3[0];
            serverId = d3[1];
        }
        if (d4 != null) {
            serverNotice = new String(d4);
            StringBuffer sb3 = new StringBuffer("[List] have been one hundred");
            sb3.append(serverNotice);
            sb3.toString();
        }
        clientIdText = Long.toString(value);
        String ridStr = null;
        // Application properties supply the resource id and both addresses; a missing rid leaves
        // resourceId at -1 and an unparsable one sets it to -1.
        ridStr = midlet.getAppProperty("rid");
        gameInfoUrl = midlet.getAppProperty("GameInfo-URL");
        FALLBACK_URL = midlet.getAppProperty("Fallback-URL");
        if (ridStr != null) {
            try {
                resourceId = Long.parseLong(ridStr);
            } catch (Throwable e2) {
                resourceId = -1L;
            }
        }
        // An empty gatewayUrl is what makes activate look the gateway up over HTTP.
        if (gatewayUrl == null) {
            gatewayUrl = "";
        }
    }

    /**
     * Takes over input and drawing from the controller. With a stored gateway, state 0 lets tick
     * send the first packet on the second tick; otherwise the gateway is fetched from gameInfoUrl
     * plus clientIdText on a separate thread.
     */
    public final void activate() {
        controller.setHandler(this);
        controller.setScreen(this);
        controller.pause();
        if (gatewayUrl.length() > 0) {
            state = 0;
            return;
        } else {
            // State 1000 keeps tick idle during the lookup, and tryTimes 1 routes the reply to the
            // lookup branch of handleResponse.
            state = 1000;
            tryTimes = 1;
            HttpRequest hc0 = new HttpRequest(0, (new StringBuffer(gameInfoUrl)).append(clientIdText).toString(), this, 15000);
            (new Thread(hc0)).start();
            return;
        }
    }

    public final void show(Display2 currentDialog1) {
        currentDialog = currentDialog1;
    }

    public final void clear() {
        currentDialog = null;
    }

    /**
     * Presses and releases go to the current dialog with 1 and 0 as the second argument; without a
     * dialog they do nothing.
     */
    public final void forwardKeyPressed(int evt) {
        if (currentDialog != null) {
            currentDialog.handleKey(evt, 1, true);
        }
    }

    public final void keyReleased(int evt) {
        if (currentDialog != null) {
            currentDialog.handleKey(evt, 0, true);
        }
    }

    public final void keyRepeated(int evt) {
        if (currentDialog != null) {
            currentDialog.onRepeat(true);
        }
    }

    public final void paint(Graphics g) {
        progress.paint(g);
        if (currentDialog != null) {
            currentDialog.paint(g);
        }
    }

    /**
     * State climbs from 0 to 100 and then stops, so the branch for state 1 fires once per reset:
     * from 0 the first tick only increments, and the second sends the gateway details and the
     * first packet before state moves on to 2. While state is 1000 neither branch acts.
     */
    public final void tick(long now) {
        if (1 == state) {
            controller.showAlert(gatewayUrl, clientId, serverId);
            controller.popView(PacketDecoder.buildStringsLongStringPacket(clientIdText, GameCanvas.gameCode, "2.12", "Y1JNBUF240x320", GameCanvas.platform, resourceId, GameCanvas.channel), true);
        }
        if (state < 100) {
            state++;
        }
        // Once run has set tryTimes to 100, the commander gets onReady on every tick while
        // Resources.ready stays true; a null commander skips the call.
        if (tryTimes == 100 && Resources.ready && commander != null) {
            commander.onReady();
        }
    }

    /**
     * The level argument is not used; the controller is only flushed and refreshed.
     */
    public final void setLevel(int level) {
        controller.flush();
        controller.refresh();
    }

    /**
     * Any change of activity flushes the controller and exits with code -1, whatever the flag.
     */
    public final void setActive(boolean active) {
        controller.flush();
        commander.onExit(-1);
    }

    /**
     * A packet with no handler here ends loading with error -2 and its type in hex, so type 255
     * gives "ff".
     */
    public final void onSelect(Packet packet) {
        commander.onError(-2, Integer.toHexString(packet.type));
    }

    /**
     * The offset is server time plus player time minus the local clock: for 1000, 500 and a clock
     * of 1200 it is 300.
     */
    public final void onTimeSettingReq(long timeServer, long timePlayer) {
        NetworkClient.setCurrentTimeStamp(timePlayer);
        NetworkClient.setTimeOffset((timeServer + timePlayer) - System.currentTimeMillis());
    }

    public final void onTimeSyncReq(int mapId, long passedTime) {
        // Until the controller has settings, the request is dropped without a reply.
        if (controller.getSettings() != null) {
            controller.pushView(PacketDecoder.buildRawMessage(mapId, passedTime), false);
        }
    }

    /**
     * Copies one chunk into patchData at offset. Chunks that arrive before onPatchClientRes has
     * sized the buffer are dropped. tryTime is the zero-based chunk index: the bar moves to
     * tryTime + 1, and when that equals patchCount, e.g. index 49 of 50, a worker thread runs with
     * tryTimes 2. cur records the last step reached for the error report.
     */
    public final void onPatchServerReq(int offset, int tryTime, byte data[]) {
        int cur = 0;
        try {
            if (data != null && data.length > 0 && offset >= 0) {
                if (patchData == null) {
                    return;
                }
                // A chunk that would run past the end is reported and skipped: with a 1000-byte
                // buffer, 200 bytes at offset 900 reach 1100 and are rejected.
                if (offset + data.length > patchData.length) {
                    Exception exception = new Exception("");
                    StringBuffer sb4 = new StringBuffer("handle_PATCH_SERVER_REQ:patch:");
                    sb4.append(patchData.length);
                    sb4.append("offset:");
                    sb4.append(offset);
                    sb4.append("datalen:");
                    sb4.append(data.length);
                    Clock.report(exception, sb4.toString());
                    return;
                }
                System.arraycopy(data, 0, patchData, offset, data.length);
                cur = 1;
                progress.setProgress(tryTime + 1);
                cur = 2;
                progress.refresh();
                cur = 4;
                if (tryTime + 1 == patchCount) {
                    {
                        tryTimes = 2;
                    }
                    cur = 5;
                    new Thread(this).start();
                }
            } else {
                // Null or empty data, or a negative offset, is only reported.
                Exception exception2 = new Exception("");
                Clock.report(exception2, "handle_PATCH_SERVER_REQ:\u6570\u636E\u9519\u8BEF");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Clock.report(e, (new StringBuffer("handle_PATCH_SERVER_REQ:")).append(cur).append("patchlen:").append(data.length).append("cur:").append(0).toString());
        }
    }

    /**
     * Keeps the token and channel strings from every reply. Status 0 starts patching at once,
     * status 2 first asks with a proceed/exit dialog, and any other status shows the version
     * message with only an exit button. Status 2 and the other statuses store url as gatewayName,
     * the address the exit button hands on.
     */
    public final void onVersionCheckRes(byte status, String url, String resourceMessage[], String serverToken, String channelCode, String channelName, String resourceMessage2) {
        PatchDownloader.serverToken = serverToken;
        PatchDownloader.channelCode = channelCode;
        PatchDownloader.channelName = channelName;
        switch (status) {
            case 0: // '\0'
            case 2: // '\002'
                boolean isFirstTry = false;
                // Storage is wiped when any saved offset lies strictly between 0 and 100; offsets
                // of 0 or less, or of 100 and more, leave it in place.
                for (int i = 0; i < resourceOffsets.length; i++) {
                    if (resourceOffsets[i] <= 0 || resourceOffsets[i] >= 100) {
                        continue;
                    }
                    isFirstTry = true;
                    break;
                }

                if (isFirstTry) {
                    SaveStorage.clearStores();
                }
                ProgressView.messages = resourceMessage;
                if (status == 2) {
                    gatewayName = url;
                    // An empty notice from the server falls back to the built-in update text.
                    if (resourceMessage2.length() <= 0) {
                        resourceMessage2 = Strings.UPDATE_NOTICE;
                    }
                    Alert2 g = new Alert2(resourceMessage2, 2);
                    g.addButton(new ActionButton(Strings.PROCEED_BUTTON, this, 20));
                    g.addButton(new ActionButton(Strings.EXIT_BUTTON, this, 10));
                    currentDialog = g;
                } else {
                    startPatching();
                }
                return;

            default:
                gatewayName = url;
                System.out.println(url);
                Alert2 alert = new Alert2(Strings.VERSION_MESSAGE, 1);
                alert.addButton(new ActionButton(Strings.EXIT_BUTTON, this, 10));
                currentDialog = alert;
                break;
        }
    }

    /**
     * Code 0 sizes patchData to patchLen and sets the bar's total to patchCount plus extra steps
     * chosen by codeMap[0]; a value of 17 with 50 packets gives 150, and a value that matches none
     * of the listed cases gives just patchCount. A length under 3 is reported but still accepted.
     * Any other code exits with 10 + patchC, so code 2 exits with 12.
     */
    public final void onPatchClientRes(byte patchC, int patchLen, int totalCount, byte checkC) {
        if (patchC == 0) {
            StringBuffer sb5 = new StringBuffer("Downloading resources:");
            sb5.append(codeMap[0]);
            sb5.append("[");
            sb5.append(totalCount);
            sb5.append("]");
            sb5.toString();
            patchCount = totalCount;
            patchData = new byte[patchLen];
            progress.setText(Strings.DOWNLOADING_TEXT);
            progress.reset();
            byte c = codeMap[0];
            boolean saveToEeprom = (c == 10 || c == 11 || c == 16);
            if (saveToEeprom) {
                progress.setTotal(patchCount + 13);
            } else {
                if (codeMap[0] == 6) {
                    progress.setTotal(patchCount + 140);
                } else if (codeMap[0] == 17) {
                    progress.setTotal(patchCount + 100);
                } else if (codeMap[0] == 18) {
                    progress.setTotal(patchCount + 40);
                } else {
                    progress.setTotal(patchCount);
                }
            }
            if (patchLen < 3) {
                StringBuffer sb6 = new StringBuffer("Patch [");
                sb6.append(codeMap[0]);
                sb6.append("] Bags:");
                sb6.append(totalCount);
                sb6.append("Data length:");
                sb6.append(patchLen);
                Clock.report(new Exception("handle_PATCH_CLIENT_RES"), sb6.toString());
            }
        } else {
            commander.onExit(10 + patchC);
        }
    }

    /**
     * tryTimes is set to 3 before the thread starts, so run takes the resource-loading branch.
     */
    private void startPatching() {
        progress.setStage(8);
        progress.setProgress(1);
        tryTimes = 3;
        (new Thread(this)).start();
    }

    /**
     * Worker body chosen by tryTimes. With 2, set after the last patch chunk, it calls
     * startPatching, which starts a second thread with tryTimes 3. With 3 it loads resources in a
     * fixed order and then sets tryTimes to 100, which lets tick signal onReady. Other values do
     * nothing. On an error, cur gives the step reached, both to the commander and to Clock.report.
     */
    public final void run() {
        int cur;
        cur = 0;
        String val = "";
        Throwable error = null;
        try {
            switch (tryTimes) {
                case 2: // '\002'
                    startPatching();
                    cur = 12;
                    break;

                case 3: // '\003'
                    cur = 2;
                    ByteReader reader = ByteReader.INSTANCE;
                    SaveStorage storage = SaveStorage.INSTANCE;
                    cur = 24;
                    // Loads ids mapCode(0) to mapCode(5) in turn, with this object as the reader's
                    // listener, while cur advances from 24 to 30.
                    for (byte cc = 0; cc <= 5; cc++) {
                        reader.load(storage.loadResource(mapCode(cc)), this);
                        cur++;
                    }

                    ImageLoader.INSTANCE.addPack(storage.loadResource(mapCode((byte) 9)));
                    cur = 21;
                    ImageLoader.INSTANCE.loadPack(mapCode((byte) 10));
                    cur = 22;
                    ImageLoader.INSTANCE.preloadPack(mapCode((byte) 18));
                    cur = 23;
                    // This is set only after every load succeeds; after an error tryTimes stays 3
                    // and tick does not call onReady.
                    tryTimes = 100;
                    break;

                default:
                    break;
            }
        } catch (Throwable t) {
            error = t;
            t.printStackTrace();
            commander.onError(cur, "Resource loading error threads");
        } finally {
            if (error != null) {
                Clock.report(error, "Resource loading threading errors:" + cur + val);
            }
        }

    }

    /**
     * Dispatches on the action id. 10 stores gatewayName in the redirectUrl field that UrlLauncher
     * opens and clears the busy flag. 20 starts patching, 30 reports error 9 and 40 switches to
     * the fallback gateway; these three also close the dialog. Other widgets and ids are ignored.
     */
    public final void handleCommand(Widget commandable) {
        if (commandable instanceof ActionButton) {
            ActionButton btn = (ActionButton) commandable;
            if (btn.getActionId() == 10) {
                GameCanvas.instance.redirectUrl = gatewayName;
                controller.setBusy(false);
            } else if (btn.getActionId() == 20) {
                currentDialog = null;
                startPatching();
            } else if (btn.getActionId() == 30) {
                commander.onError(9, "");
                currentDialog = null;
            } else if (btn.getActionId() == 40) {
                useDefaultGateway();
                currentDialog = null;
            }
        }
    }

    /**
     * Reader progress: onCancel moves the bar to the given step, and onSelect with a positive
     * count restarts the bar as patching with that total, while zero or less leaves it untouched.
     */
    public final void onCancel(int bags) {
        progress.setProgress(bags);
    }

    public final void onSelect(int bags) {
        if (bags > 0) {
            progress.setText(Strings.PATCHING_TEXT);
            progress.reset();
            progress.setTotal(bags);
        }
    }

    public final boolean onPointerPressed(int code, int type) {
        if (currentDialog != null) {
            currentDialog.pointerPressed(code, type, false);
        }
        return true;
    }

    /**
     * A forced release is not passed to the dialog, but every pointer handler here returns true
     * either way.
     */
    public final boolean onPointerReleased(int x, int y, boolean force) {
        if (currentDialog != null && !force) {
            currentDialog.pointerReleased(x, y, force);
        }
        return true;
    }

    public final boolean onPointerDrag(int x1, int y1, int x2, int y2) {
        if (currentDialog != null) {
            currentDialog.pointerDragged(x1, y1, x2, y2);
        }
        return true;
    }

    /**
     * s carries an error text and abyte0 the body. tryTimes picks the branch: 4 is the gateway
     * agreement check and 1 the gateway lookup; replies in other phases are ignored.
     */
    public final void handleResponse(int i, byte abyte0[], String s, String s1) {
        if (tryTimes == 4) {
            try {
                gatewayResponse = new String(abyte0);
                System.out.println(gatewayResponse);
                String tempResponse;
                tempResponse = gatewayResponse;
                if (tempResponse.indexOf("tcc") < 0 && tempResponse.indexOf("fet") < 0 && tempResponse.indexOf("vibo") < 0) {
                    tempResponse.indexOf("cht");
                }
                int offset = 0;
                // isFree starts true. A "bool" marker makes it depend on a '0' anywhere after the
                // marker, a '0' between "body" and "success" can set it back to true, and a "tcc"
                // marker also requires "gprs".
                offset = tempResponse.indexOf("bool");
                isFree = true;
                if (offset >= 0) {
                    isFree = offset > -1 && tempResponse.substring(offset).indexOf("0") >= 0;
                }
                offset = tempResponse.indexOf("body");
                int offset1 = tempResponse.indexOf("success");
                // If "success" comes before "body", the substring call throws and the catch
                // reports error 0.
                if (offset >= 0 && offset1 >= 0) {
                    isFree |= tempResponse.substring(offset, offset1).indexOf("0") >= 0;
                }
                offset = tempResponse.indexOf("tcc");
                if (offset >= 0) {
                    isFree &= tempResponse.indexOf("gprs") >= 0;
                }
                if (isFree) {
                    tempResponse.indexOf("cht");
                }
                gatewayAllowed = isFree;
                gatewayAllowed = true;
                if (gatewayAllowed) {
                    // "tcc" always selects one notice, while "fet" selects the other only when
                    // isFree holds. Without a notice the fallback gateway is used at once;
                    // otherwise the player has to agree (40) or decline (30).
                    StringBuffer url = new StringBuffer("");
                    if (gatewayResponse.indexOf("tcc") >= 0) {
                        url.append("The service fee free content, but the use of games generated Connection Transfer fee excluded (transfer fee instructions, please consult the telecommunications customer service staff, selected the most favorable rates in order to avoid the cost of excess generation)!");
                    } else if (isFree && gatewayResponse.indexOf("fet") >= 0) {
                        url.append("Download this game free content usage charges, but this game as Internet gaming, regardless of any APN (connection points) will be in accordance with rates set to receive transmission charges, door number transfer fees or charges of any specific APN deals off against not applicable.");
                    }
                    if (url.length() <= 0) {
                        useDefaultGateway();
                    } else {
                        Alert2 g = new Alert2(url.toString(), 2);
                        g.setFocusIndex(0);
                        g.addButton(new ActionButton("I do not agree", this, 30));
                        g.addButton(new ActionButton("I agree", this, 40));
                        currentDialog = g;
                    }
                } else {
                    commander.onError(-8, "");
                }
            } catch (Exception exception) {
                commander.onError(0, "Connect gateway failed! Please contact customer service Examplesoft!");
            }
        } else if (tryTimes == 1) {
            // While retryCount is under 4, a failed lookup cancels the pending request and sends a
            // new one, so there are at most five attempts before error 0 carries the failure text.
            if (s != null) {
                if (retryCount < 4) {
                    retryCount++;
                    HttpRequest.cancel();
                    HttpRequest hc1 = new HttpRequest(0, (new StringBuffer(gameInfoUrl)).append(clientIdText).toString(), this, 15000);
                    (new Thread(hc1)).start();
                } else {
                    StringBuffer sb4 = new StringBuffer("Connect gateway failed:");
                    sb4.append(s);
                    commander.onError(0, sb4.toString());
                }
                return;
            } else {
                String url = null;
                byte tempC = -1;
                byte tempS = -1;
                try {
                    String response = new String(abyte0);
                    String segments[] = UiUtil.split(response, "\n");
                    if (segments.length >= 3) {
                        url = "socket://" + segments[0].trim();
                        String c = segments[1].trim();
                        if (c.indexOf("0x") == 0) {
                            c = c.substring(2);
                        }
                        tempC = (byte) Integer.parseInt(c, 16);
                        c = segments[2].trim();
                        if (c.indexOf("0x") == 0) {
                            c = c.substring(2);
                        }
                        tempS = (byte) Integer.parseInt(c, 16);
                    }
                    if (url != null && url.length() > 0) {
                        gatewayUrl = url;
                        clientId = tempC;
                        serverId = tempS;
                        StringBuffer sb3 = new StringBuffer("Find new Gateway:");
                        sb3.append(gatewayUrl);
                        sb3.append("CLIENT_ID:");
                        sb3.append(clientId);
                        sb3.append("SERVER_ID:");
                        sb3.append(serverId);
                        sb3.toString();
                        try {
                            // Records 6 and 7 are the ones loadRecords reads back as the address
                            // and the id pair, so the lookup is skipped on the next start.
                            SaveStorage.saveRecords(new int[] {
                                6, 7
                            }, new byte[][] {
                                gatewayUrl.getBytes(), {
                                    clientId, serverId
                                }
                            });
                        } catch (RecordStoreException e) {
                            e.printStackTrace();
                        }
                        // State 0 lets tick send the first packet through the new gateway.
                        state = 0;
                    } else {
                        commander.onError(0, "Connect gateway failed! Please contact customer service Examplesoft!");
                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    commander.onError(0, "Connect gateway failed! Please try again some time!");
                }
                return;
            }
        }
    }

    public final void relayout() {
        progress.relayout();
    }

    public final void onHeartbeatCheckRes(long timestamp1, short countdown) {
    }

    /**
     * Takes the Fallback-URL property with fixed ids and resets state, so tick sends the first
     * packet through that address.
     */
    private void useDefaultGateway() {
        gatewayUrl = FALLBACK_URL;
        clientId = 0x10;
        serverId = 0x31;
        state = 0;
    }

    /**
     * Static connection data, filled by loadRecords or the lookup and read by tick when it sends
     * the first packet.
     */
    public static String gatewayUrl = "";
    public static byte clientId;
    public static byte serverId;
    public static String clientIdText;
    public static String serverToken = "";
    public static String serverNotice = null;
    public static long resourceId = -1L;
    /**
     * Tick counter: 0 after a reset, 1 on the tick that sends the first packet, capped at 100;
     * 1000 while the gateway lookup runs.
     */
    private int state;
    public static String channelCode;
    public static String channelName;
    private static String FALLBACK_URL;
    // Game-info address up to the client id; from the app property GameInfo-URL.
    public static String gameInfoUrl;
    private static String tempText = null;
    /**
     * Nineteen offsets restored from record 2; onVersionCheckRes checks them before it patches.
     */
    private static short resourceOffsets[] = new short[19];
    private Commander commander;
    /**
     * Holds the whole patch, sized by onPatchClientRes and filled chunk by chunk in
     * onPatchServerReq.
     */
    private byte patchData[];
    /**
     * Phase selector: 1 gateway lookup, 2 last chunk received, 3 loading resources, 100 done;
     * handleResponse also handles 4.
     */
    private int tryTimes;
    /**
     * Chunk count announced by the server; the chunk with index patchCount - 1 starts resource
     * loading.
     */
    private int patchCount;

    private boolean gatewayAllowed;
    private boolean isFree;
    private String gatewayResponse;
    private int retryCount;    // Gateway retry count
    /**
     * Address that the exit button hands on as the redirect target.
     */
    private String gatewayName;
    private ProgressView progress;
    /**
     * Gets all input and is painted over the progress view; null when no dialog is open.
     */
    private Display2 currentDialog;
    private GameScreen controller;

}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

import stub.GameServerStub;

/**
 * Issue 19's jobs in the world not covered elsewhere: attacking the target, the death window,
 * auto-hunt and reconnecting, through the real decoder, records and windows against the stand-in.
 */
public class StartTest {
    private static GameServerStub server;

    @BeforeClass
    public static void start() throws Exception {
        server = new GameServerStub(0, 0, 0, null);
        server.start();
        if (MIDletBridge.getCurrentMIDlet() == null) { // a device for the fonts (as WidgetLayerTest)
            Headless headless = new Headless();
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common emulator = (Common) field.get(headless);
            List<String> params = new ArrayList<String>();
            params.add("--rms");
            params.add("memory");
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                    J2SEDevice.class);
            emulator.initMIDlet(true);
            assertNotNull("device", DeviceFactory.getDevice());
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The world client's callbacks; the skill table is filled as PlayingModule.onSendActiveskillReq does. */
    static class Start extends StandInWorldTest.Capture {
        volatile String token;

        public void onUserLoginRes(byte result, String msg, String session, String token) {
            this.token = token;
            add("login", session);
        }

        public void onSendActiveskillReq(int[] values, ShotRule[] levels, TaskEntity[] skills, ActionRecord[] items,
                PotInfo[] monsters, ShotPattern[] maps, ProjectileAttack[] quests, PlayerRecord[] shops, ConditionalSkill[] buffs) {
            SkillTable.registerSkills(maps);
            SkillTable.registerSkills(quests);
            SkillTable.registerSkills(buffs);
            SkillTable.registerSkills(levels);
            SkillTable.setWeaponSkillIds(values);
            add("skills");
        }

        public void onSetPositionReq(byte type, long uid, short x, short y) { add("position", type, uid, x, y); }
        public void onNotifyEventReq(byte type, long uid, byte effect, int value) { add("event", effect, value, uid); }
        public void onQueryShortcutRes(byte[] data) { add("shortcuts", data); }
        public void onPlayerReconnRes(byte result, String message) { add("reconn", result, message); }
    }

    /** Enters a new character; returns the monster of the start map, placed where the stand-in says. */
    private static NpcTemplate enter(StandInWorldTest.Client c, String user) throws Exception {
        c.enter(user, user);
        NpcTemplate[] npcs = (NpcTemplate[]) c.capture.next("around")[2];
        for (int i = 0; i < npcs.length; i++) {
            Object[] p = c.capture.next("position");
            for (int j = 0; j < npcs.length; j++) {
                if (npcs[j].getId() == ((Long) p[2]).longValue()) {
                    npcs[j].setPosition(((Short) p[3]).shortValue(), ((Short) p[4]).shortValue());
                }
            }
        }
        c.capture.next("skills");
        return npcs[1];
    }

    @Test
    public void attackTheTargetWithTheWeaponsNormalAttack() throws Exception {
        StandInWorldTest.Client a = new StandInWorldTest.Client(server.gamePort(), new Start());
        NpcTemplate rat = enter(a, "e2alvo");
        ShotRule normal = SkillTable.getNormalAttack(0);
        assertNotNull("no normal attack for the weapon (AutoBattle would do nothing)", normal);
        a.walk(132, 108, 132, 204, 330, 252);
        Object[] hit = null;
        for (int i = 0; i < 10 && hit == null; i++) {
            // as GameCanvas.onSkillUsed sends it: the target's own kind byte
            a.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, rat.getKind(), rat.getId(), (short) normal.getId()));
            for (Object[] e = a.capture.next("event", 1); e != null && hit == null; e = a.capture.next("event", 1)) {
                if (((Long) e[3]).longValue() == rat.getId() && ((Byte) e[1]).byteValue() == 7) hit = e;
            }
        }
        assertNotNull("the monster was never hit", hit);
        assertTrue(((Integer) hit[2]).intValue() > 0);
    }

    @Test
    public void deathWindowShowsItsButtonsAndSendsTheRevivePlace() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        ResurrectWindow w = new ResurrectWindow(new CommandListener2() {
            public void handleCommand(Widget source) {
                codes.add(new Integer(((ActionButton) source).getActionId()));
            }
        }, 10);
        Widget inPlace = w.getFocused();
        assertEquals("content scrolled: the prompt is out of the window", inPlace.getY(), inPlace.getScreenY() - w.getScreenY());
        assertTrue(inPlace.getY() + inPlace.getHeight() <= w.getHeight());
        w.handleKey(-6, 1, true);
        w.handleKey(-6, 0, true);
        w.handleKey(-7, 1, true);
        w.handleKey(-7, 0, true);
        // the stand-in's PLAYER_REVIVE_REQ: 1 where it fell, 0 at the spawn point
        assertEquals(2, codes.size());
        assertEquals(new Integer(1), codes.get(0));
        assertEquals(new Integer(0), codes.get(1));
    }

    @Test
    public void autoHuntSwitchOnKey8AndItClosesInOnTheTarget() throws Exception {
        StandInWorldTest.Client a = new StandInWorldTest.Client(server.gamePort(), new Start());
        NpcTemplate rat = enter(a, "e2caca");
        a.send(PacketDecoder.encodeEmptyMessage()); // the quick slots, asked for on entering
        QuickSlots.INSTANCE.loadSlots((byte[]) a.capture.next("shortcuts")[1], null, null);
        Element key8 = QuickSlots.INSTANCE.getPrimary(7);
        assertTrue("no auto-hunt switch on key 8", key8 instanceof ActionIcon && ((ActionIcon) key8).getKind() == 16);

        a.send(PacketDecoder.buildStringMessage("Vila"));
        a.capture.next("gamedata");
        GameSession game = GameSession.instance();
        game.setScene(new MapScene((byte[]) a.capture.next("chunk")[1], null));
        ChatSession me = new ChatSession();
        me.setPosition(300, 108); // north of the monster, out of reach, a clear line to it
        game.setPlayer(me);
        TargetSelector camera = new TargetSelector(new TargetFinder(120, 160), me);
        camera.select(rat, false);
        AutoBattle battle = new AutoBattle(me, camera);
        battle.start(null, 1, true); // what AutoHunt does with the target it picked
        battle.update(game);
        DataRecord route = me.getTarget();
        assertNotNull("auto-hunt does not close in", route);
    }

    @Test
    public void reconnectTakesTheCharacterBack() throws Exception {
        Start first = new Start();
        StandInWorldTest.Client a = new StandInWorldTest.Client(server.gamePort(), first);
        enter(a, "e2volta");
        a.socket.close(); // the connection is lost

        StandInWorldTest.Client wrong = new StandInWorldTest.Client(server.gamePort(), new Start());
        wrong.send(PacketDecoder.buildStringIntStringPacket("e2volta", "x", 0, "Y1JNBUF240x320"));
        assertEquals(new Byte((byte) 1), wrong.capture.next("reconn")[1]);

        StandInWorldTest.Client b = new StandInWorldTest.Client(server.gamePort(), new Start());
        b.send(PacketDecoder.buildStringIntStringPacket("e2volta", first.token, 0, "Y1JNBUF240x320"));
        assertEquals(new Byte((byte) 0), b.capture.next("reconn")[1]);
        b.send(PacketDecoder.encodeReconnect(0L, "Vila", "Y1JNBUF240x320"));
        assertEquals(new Byte((byte) 0), b.capture.next("enterGame")[1]);
        b.send(PacketDecoder.enterGameRequest());
        assertEquals(2, ((NpcTemplate[]) b.capture.next("around")[2]).length);
    }
}

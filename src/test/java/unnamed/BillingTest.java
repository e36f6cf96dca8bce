package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Recharge by card and by SMS, and the referral, against the stand-in: the shop's recharge pages,
 * the card checked by the server, an SMS through the real SmsSender, which the phone's billing
 * stand-in leaves unpaid.
 */
public class BillingTest extends StandIn {
    private static Client me;

    @BeforeClass
    public static void enter() throws Exception {
        me = new Client(new Capture());
        me.enter("billing", "Pagante");
    }

    /** The shared recorder, with the replies of these jobs too. */
    static final class Capture extends StandIn.Capture {
        public void onQueryWindowRes(NpcInfo info, Option[] options) { add("npc", info, options); }
        public void onGetCardChargeInfoRes(String[] kinds, byte[] types, String[] prompts, String[] faceValues, String[] ingots) {
            add("cardPage", kinds, types, faceValues);
        }
        public void onGetSmsChargeInfoRes(String[] entries, String[] headings, int[] ingots, String[] amounts, String[] numbers,
                String[] texts, int[] cents, int limit, int pending, int quantity, String[] titles, String[] subtitles) {
            add("smsPage", numbers, texts, amounts);
        }
        public void onCardSavingRes(byte result, String message) { add("card", new Byte(result), message); }
        public void onSavingHistoryRes(String[] accounts, int count, int index) { add("history", accounts); }
        public void onNotifySelfchangeReq(BetInfo[] changes) { add("self", changes); }
        public void onNewRecommendRes(String number, String text, String code, String recommender, String reward, String extra, byte type) {
            add("referral", number, text, code, recommender);
        }
    }

    /** The shop (right menu "Loja", NPC -101) opens the card and SMS pages with the server's options. */
    @Test
    public void shopOpensTheCardAndSmsPagesWithTheServersOptions() throws Exception {
        me.send(PacketDecoder.encodeLongStatus(-101L));
        Object[] npc = me.capture.next("npc");
        Option[] options = (Option[]) npc[2];
        assertEquals("Recarga por cartão", options[0].text);
        assertEquals(1, options[0].type); // answered by the server
        me.send(Requests.selectOption(-101L, ((NpcInfo) npc[1]).getDialogId(), 0));
        Object[] card = me.capture.next("cardPage");
        assertEquals(2, ((String[]) card[1]).length);
        assertEquals("10:20:50", ((String[]) card[3])[0]);
        me.send(Requests.selectOption(-101L, ((NpcInfo) npc[1]).getDialogId(), 1));
        Object[] sms = me.capture.next("smsPage");
        assertEquals("10661234", ((String[]) sms[1])[0]);
    }

    /** A wrong card number or password is refused and credits nothing. */
    @Test
    public void aWrongCardIsRefused() throws Exception {
        server.addCard("555000111", "4321", 30);
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "555000111", "1234", 10, (byte) 0, "RPG"));
        Object[] r = me.capture.next("card");
        assertTrue(((Byte) r[1]).byteValue() != 0);
        assertEquals("Número ou senha do cartão inválidos.", r[2]);
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "999", "4321", 10, (byte) 0, "RPG"));
        assertTrue(((Byte) me.capture.next("card")[1]).byteValue() != 0);
    }

    /** The right card is credited once, as its page says (50 gives 500), to the account the history then offers. */
    @Test
    public void aRightCardIsCreditedOnceAndRemembered() throws Exception {
        server.addCard("777000222", "8888", 50);
        me.send(Requests.buildCardSavingRequest("contae1", (byte) 1, "777000222", "8888", 50, (byte) 0, "RPG"));
        assertEquals("Conta desconhecida: contae1.", me.capture.next("card")[2]); // an unknown account, the card kept
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "777000222", "8888", 50, (byte) 0, "RPG"));
        // the credit comes first, then the answer
        BetInfo money = ((BetInfo[]) me.capture.next("self")[1])[0];
        assertEquals(500, money.getValue());
        assertEquals(new Byte((byte) 0), me.capture.next("card")[1]);
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "777000222", "8888", 50, (byte) 0, "RPG"));
        assertEquals("Este cartão já foi usado.", me.capture.next("card")[2]);
        me.send(Requests.buildSavingHistoryRequest("billing"));
        assertTrue(java.util.Arrays.asList((String[]) me.capture.next("history")[1]).contains("billing"));
    }

    /** An SMS recharge goes out through SmsSender; the billing stand-in leaves it unpaid, so nothing is credited. */
    @Test
    public void anSmsRechargeEndsUnpaid() throws Exception {
        me.send(PacketDecoder.encodeLongStatus(-101L));
        NpcInfo shop = (NpcInfo) me.capture.next("npc")[1];
        me.send(Requests.selectOption(-101L, shop.getDialogId(), 1));
        Object[] sms = me.capture.next("smsPage");
        GameState.notice = null;
        // what ChargeWindow sends for its first entry: the entry's number and text
        new SmsSender(((String[]) sms[1])[0], ((String[]) sms[2])[0] + " billing", 1, true).run();
        assertEquals(Strings.smsUnpaid, GameState.notice);
        Object[] e;
        while ((e = me.capture.events.poll(300, TimeUnit.MILLISECONDS)) != null) {
            assertTrue("nothing credited", !e[0].equals("self"));
        }
    }

    /** The referral: a friend's number gets the SMS to send with this player's code; none asks who recommended the player. */
    @Test
    public void referralSendsTheCodeOrTellsWhoRecommended() throws Exception {
        me.send(Requests.buildRecommendRequest("11999990000"));
        Object[] r = me.capture.next("referral");
        assertTrue(((String) r[1]).length() > 0);
        assertEquals("Pagante", r[3]);
        me.send(Requests.buildRecommendRequest(""));
        r = me.capture.next("referral");
        assertEquals("", r[3]);
        assertEquals("", r[4]);
    }
}

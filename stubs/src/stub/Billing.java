/*
 * The stand-in's billing replies: the game shop's virtual NPC with the recharge options,
 * the card and SMS recharge options, the accounts recharged before and the referral. The card
 * itself is checked by GameServerStub (CARD_SAVING_REQ); an SMS is never credited here: whether it
 * was paid is the phone's billing service's answer, and that answers unpaid.
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;

final class Billing {
    static final int GET_CARD_CHARGE_INFO_RES = 0x80002016;
    static final int GET_SMS_CHARGE_INFO_RES = 0x80002017;
    static final int SMS_BIND_RES = 0x80002019;
    static final int SAVING_HISTORY_REQ = 0x3A1;
    static final int SAVING_HISTORY_RES = 0x80002012;
    static final int NEW_RECOMMEND_REQ = 0x3A2;
    static final int NEW_RECOMMEND_RES = 0x8000201A;
    /** The number the referral SMS goes to. */
    static final String REFERRAL_NUMBER = "10665000";

    /** The game shop (the right menu's virtual NPC -101, "Loja"): the recharge pages. */
    static GameServerStub.Npc shop(long id, GameServerStub.Player p) {
        if (id != -101L) return null;
        GameServerStub.Npc n = new GameServerStub.Npc();
        n.uid = id;
        n.name = "Loja do jogo";
        n.greeting = "Bem-vindo à loja do jogo. Como deseja recarregar?";
        n.x = p.x;
        n.y = p.y;
        n.options = new GameServerStub.Opt[] {
            new GameServerStub.Opt(1, 0, "Recarga por cartão", "card"),
            new GameServerStub.Opt(1, 0, "Recarga por SMS", "sms"),
            new GameServerStub.Opt(3, 0, "Sair", ""),
        };
        return n;
    }

    /** The recharge pages of the shop's options "card" and "sms"; 0 for another option. */
    static int option(String code, GameServerStub.Writer w) throws IOException {
        if (code.equals("card")) { // card kinds, their type codes, prompts, face values (yuan), ingots per face value
            w.strs(new String[] { "Cartão Vivo", "Cartão Claro" }).bytes(new byte[] { 1, 2 })
                    .strs(new String[] { "Cartão Vivo: número de 15 dígitos e senha.", "Cartão Claro: número de 17 dígitos e senha." })
                    .strs(new String[] { "10:20:50", "10:30" })
                    .strs(new String[] { "100:200:500", "100:300" });
            return GET_CARD_CHARGE_INFO_RES;
        }
        if (code.equals("sms")) { // entries, headings, ingots per yuan, amounts (cents), numbers, texts, cents per SMS,
            // today's limit, pending, quantity (cents), titles, subtitles
            w.strs(new String[] { "SMS Vivo" }).strs(new String[] { "1 real por mensagem" }).ints(new int[] { 10 })
                    .strs(new String[] { "100:500:1000" }).strs(new String[] { "10661234" }).strs(new String[] { "CZ" })
                    .ints(new int[] { 100 }).i(3000).i(0).i(0)
                    .strs(new String[] { "Recarga por SMS" }).strs(new String[] { "Cobrado na conta do celular." });
            return GET_SMS_CHARGE_INFO_RES;
        }
        return 0;
    }

    /** The ingots a card of this face value credits, as the card page has them: 10 a unit. */
    static int ingots(int value) {
        return value * 10;
    }

    /** A card recharge the server accepted, paid from the payer's account. */
    static void recharged(GameServerStub.Account payer, String account) {
        synchronized (payer.recharged) {
            payer.recharged.remove(account);
            payer.recharged.add(account);
        }
    }

    /** Serves the request into w and returns the reply's type, or 0 when it is not one of these. */
    static int serve(GameServerStub.Player p, GameServerStub.Account payer, int type, DataInputStream in, GameServerStub.Writer w) throws IOException {
        switch (type) {
        case SAVING_HISTORY_REQ: { // the accounts this account recharged before; the one asked for is the default
            String account = in.readUTF();
            if (payer == null) return 0;
            String[] list;
            synchronized (payer.recharged) {
                list = payer.recharged.toArray(new String[0]);
            }
            int index = 0;
            for (int i = 0; i < list.length; i++) if (list[i].equals(account)) index = i;
            w.strs(list).i(list.length).i(index);
            return SAVING_HISTORY_RES;
        }
        case NEW_RECOMMEND_REQ: { // a phone number: the SMS to send it; none: who recommended this player
            String phone = in.readUTF();
            if (p == null) return 0;
            if (phone.length() > 0) w.str(REFERRAL_NUMBER).str("TJ " + phone).str(p.name).str("").str("").str("").b(0);
            else w.str("").str("").str("").str("").str("").str("").b(0);
            return NEW_RECOMMEND_RES;
        }
        default:
            return 0;
        }
    }
}

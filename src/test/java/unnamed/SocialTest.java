package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The social jobs between two players against one stand-in, through the real PacketDecoder
 * builders and dispatch: team invitation, application and leaving, duel, guild, friends.
 */
public class SocialTest extends StandIn {

    /** The shared client, with the social replies recorded too. */
    static final class Player extends StandIn.Client {
        final long uid;
        final String name;

        Player(String name) throws Exception {
            super(new StandIn.Capture() {
                public void onTeamInviteNotifyReq(long id, String from) { add("teamInvite", id, from); }
                public void onTeamApplyNotifyReq(long id, String from) { add("teamApply", id, from); }
                public void onTeamMemberJoinReq(int flag, long id, String n) { add("teamJoin", id, n); }
                public void onTeamMemberLeaveReq(long id) { add("teamLeave", id); }
                public void onTeamDissolveReq() { add("teamDissolve"); }
                public void onTeamChangeCaptainReq(long id) { add("captain", id); }
                public void onTeamQueryRes(int team, long leader, long[] members, byte a, byte b) { add("team", leader, members); }
                public void onQiecuoInviteRes(byte result, String text) { add("duelSent", result, text); }
                public void onQiecuoBeInvitedReq(long id, String from) { add("duelInvite", id, from); }
                public void onQiecuoInviteResponseReq(byte answer, String n) { add("duelAnswer", answer, n); }
                public void onQiecuoStartReq(long id) { add("duelStart", id); }
                public void onQiecuoEndReq(boolean won, String n) { add("duelEnd", won, n); }
                public void onGangCreateRes(byte result, String text) { add("guildCreated", result, text); }
                public void onGangInviteReq(String guild, String from) { add("guildInvite", guild, from); }
                public void onGangInviteAgreeReq(boolean accept, String n) { add("guildAgree", accept, n); }
                public void onGangLeaveRes(byte result, String text) { add("guildLeft", result, text); }
                public void onGangKickoutRes(byte result, String text) { add("guildKicked", result, text); }
                public void onTeamSetAssignRuleReq(byte rule, byte quality) { add("rule", rule, quality); }
                public void onGangListMemberRes(String[] names, long[] ids, int[] b, int[] ranks, boolean[] d, int[] e,
                        int[] f, long[] g, int total) { add("guildMembers", names, ids, ranks); }
                public void onGangTitleSetRes(byte result, String text) { add("guildRank", result, text); }
                public void onGangForbidRes(byte result, String text) { add("guildMute", result, text); }
                public void onGangNoticeSetRes(byte result, String text) { add("guildNotice", result, text); }
                public void onGangDetailRes(String n, String alias, int rank, int level, String leader, String notice, int count, int max) {
                    add("guildDetail", leader, notice);
                }

                public void onGetTypeplayerRes(byte list, long[] ids, String[] names, boolean[] online, int[] l,
                        byte[] j, long[] t) { add("relations", names, online); }
                public void onQueryMastersInfoRes(long id, String n, byte online, String text, byte related) { add("master", id, n, related); }
                public void onQueryPrenticesInfoRes(String[] names, long[] ids, byte[] online, String[] texts,
                        boolean[] o, int pages, int page) { add("apprentices", names, online); }
                public void onMasterAndPrenticeRelationshipChangedReq(byte kind) { add("mentorChanged", kind); }
            });
            this.name = name;
            this.uid = enter(newAccount(), name);
            capture.next("around"); // in the world now
        }

        /** Waits for the notice that the named character joined this player's team. */
        void joined(String who) throws InterruptedException {
            while (!who.equals(capture.next("teamJoin")[2])) { }
        }
    }

    @Test
    public void teamInvitationAcceptedListedAndLeft() throws Exception {
        Player a = new Player("Lider"), b = new Player("Membro");
        a.send(PacketDecoder.buildPacket3841(b.uid));
        Object[] invite = b.capture.next("teamInvite");
        assertEquals("Lider", invite[2]);
        b.send(PacketDecoder.buildPacket3843((byte) 0, ((Long) invite[1]).longValue())); // ResultHandler's OK
        a.joined("Membro");
        a.send(PacketDecoder.buildPacket3840(0));
        Object[] team = a.capture.next("team");
        assertEquals(new Long(a.uid), team[1]);
        assertEquals(2, ((long[]) team[2]).length);
        a.send(PacketDecoder.buildPacket3851((byte) 1, (byte) 2)); // TeamWindow's loot rule, captain only
        Object[] rule = b.capture.next("rule");
        assertEquals(new Byte((byte) 1), rule[1]);
        assertEquals(new Byte((byte) 2), rule[2]);
        b.send(PacketDecoder.buildPacket3848(b.uid)); // TeamWindow's "leave" sends the own id
        assertEquals(new Long(b.uid), a.capture.next("teamLeave")[1]);
        a.capture.next("teamDissolve");
        b.close();
        a.close();
    }

    @Test
    public void teamInvitationToAbsentPlayerRefused() throws Exception {
        Player a = new Player("Sozinho");
        a.send(PacketDecoder.buildPacket3841(987654L));
        a.capture.hint("O jogador não está online");
        a.close();
    }

    @Test
    public void teamApplicationAnsweredByCaptainAndCaptaincyPassed() throws Exception {
        Player a = new Player("Capitao"), b = new Player("Recruta"), c = new Player("Outro");
        a.send(PacketDecoder.buildPacket3841(c.uid));
        c.send(PacketDecoder.buildPacket3843((byte) 0, ((Long) c.capture.next("teamInvite")[1]).longValue()));
        a.capture.next("teamJoin");
        b.send(PacketDecoder.buildPacket3845(c.uid)); // applied through a member: reaches the captain
        Object[] apply = a.capture.next("teamApply");
        assertEquals("Recruta", apply[2]);
        a.send(PacketDecoder.buildPacket3847((byte) 0, ((Long) apply[1]).longValue())); // ItemUseListener's OK
        c.joined("Recruta");
        a.send(PacketDecoder.buildPacket3849(b.uid));
        assertEquals(new Long(b.uid), c.capture.next("captain")[1]);
        a.close();
        b.close();
        c.close();
    }

    @Test
    public void duelAnsweredAndEndsWithResult() throws Exception {
        Player a = new Player("Duelista"), b = new Player("Rival");
        a.send(PacketDecoder.encodeLongString(b.uid, b.name)); // the player menu's "Duelar"
        assertEquals(new Byte((byte) 0), a.capture.next("duelSent")[1]);
        Object[] invite = b.capture.next("duelInvite");
        assertEquals("Duelista", invite[2]);
        b.send(PacketDecoder.encodeByteLongD((byte) 0, ((Long) invite[1]).longValue())); // ToggleResponseListener's yes
        assertEquals(new Byte((byte) 0), a.capture.next("duelAnswer")[1]);
        assertEquals(new Long(b.uid), a.capture.next("duelStart")[1]);
        b.close(); // a duellist who leaves loses
        Object[] end = a.capture.next("duelEnd");
        assertEquals(Boolean.TRUE, end[1]);
        assertEquals("Rival", end[2]);
        a.close();
    }

    /** MemberListForm's officer entries: rank, guild channel silence, the notice. */
    @Test
    public void guildLeaderRanksSilencesWritesTheNoticeAndHandsTheLeadershipOver() throws Exception {
        StandIn.startDevice(); // MemberListForm's rank names
        Player a = new Player("Chefe"), b = new Player("Soldado");
        a.send(PacketDecoder.encodeString("Ursos"));
        a.capture.next("guildCreated");
        a.send(PacketDecoder.encodeTwoStrings("Soldado", ""));
        b.capture.next("guildInvite");
        b.send(PacketDecoder.encodeBooleanString(true, "Ursos"));
        a.capture.next("guildAgree");
        b.send(PacketDecoder.encodeStringInt2("Chefe", 3)); // a member ranks nobody
        assertEquals(new Byte((byte) 1), b.capture.next("guildRank")[1]);
        a.send(PacketDecoder.encodeStringInt2("Soldado", 2));
        assertEquals(new Byte((byte) 0), a.capture.next("guildRank")[1]);
        a.send(PacketDecoder.encodeMemberPage(0L, 10, 0));
        Object[] list = a.capture.next("guildMembers");
        assertEquals(b.uid, ((long[]) list[2])[1]); // the row's id: the member's player menu uses it
        assertEquals(Strings.elite, MemberListForm.rankNames[((int[]) list[3])[1]]);

        a.send(PacketDecoder.encodeStringBoolean("Soldado", true));
        assertEquals(new Byte((byte) 0), a.capture.next("guildMute")[1]);
        b.chat(3, "", "oi");
        assertEquals("Você está silenciado na guilda.", b.capture.next("chatFailed")[1]);

        a.send(PacketDecoder.encodeStringE("Reunião às 20h"));
        assertEquals(new Byte((byte) 0), a.capture.next("guildNotice")[1]);
        b.send(PacketDecoder.buildGangReload(0L));
        assertEquals("Reunião às 20h", b.capture.next("guildDetail")[2]);

        a.send(PacketDecoder.encodeStringInt2("Soldado", 0));
        a.capture.next("guildRank");
        b.send(PacketDecoder.buildGangReload(0L));
        assertEquals("Soldado", b.capture.next("guildDetail")[1]);
        a.close();
        b.close();
    }

    @Test
    public void guildCreatedJoinedListedExpelledAndLeft() throws Exception {
        Player a = new Player("Fundador"), b = new Player("Novato");
        a.send(PacketDecoder.encodeString("Lobos")); // ConfirmListener's join/create dialog
        assertEquals(new Byte((byte) 0), a.capture.next("guildCreated")[1]);
        a.send(PacketDecoder.encodeTwoStrings("Ninguem", "")); // the player menu's guild invitation
        a.capture.hint("O jogador não está online");
        a.send(PacketDecoder.encodeTwoStrings("Novato", ""));
        Object[] invite = b.capture.next("guildInvite");
        assertEquals("Lobos", invite[1]);
        b.send(PacketDecoder.encodeBooleanString(true, "Lobos")); // FlagToggleListener's accept
        assertEquals("Novato", a.capture.next("guildAgree")[2]);
        a.send(PacketDecoder.encodeMemberPage(0L, 10, 0));
        String[] names = (String[]) a.capture.next("guildMembers")[1];
        assertEquals("Fundador", names[0]);
        assertEquals("Novato", names[1]);
        a.send(PacketDecoder.encodeNameRequest("Novato")); // MemberListForm's expel
        assertEquals(new Byte((byte) 0), a.capture.next("guildKicked")[1]);
        b.capture.hint("Você foi expulso");
        a.send(PacketDecoder.encodeMemberPage(0L, 10, 0));
        assertEquals(1, ((String[]) a.capture.next("guildMembers")[1]).length);
        a.send(PacketDecoder.encodeGangLeave());
        assertEquals(new Byte((byte) 0), a.capture.next("guildLeft")[1]);
        a.close();
        b.close();
    }

    @Test
    public void friendAddedListedAndUnknownRefused() throws Exception {
        Player a = new Player("Amigavel"), b = new Player("Colega");
        a.send(PacketDecoder.encodeBytesLongString((byte) 0, (byte) 0, 0L, "Colega")); // ContactWindow's add
        a.capture.hint("Colega adicionado");
        a.send(PacketDecoder.encodeBytesLongString((byte) 0, (byte) 0, 0L, "Fantasma"));
        assertTrue(((String) a.capture.hint("O personagem Fantasma")[2]).indexOf("não existe") > 0);
        a.send(Requests.buildTypePlayerRequest((byte) 0));
        Object[] list = a.capture.next("relations");
        assertEquals("Colega", ((String[]) list[1])[0]);
        assertTrue(((boolean[]) list[2])[0]);
        a.close();
        b.close();
    }

    @Test
    public void apprenticeAcceptedListedAndRelationBroken() throws Exception {
        Player a = new Player("Mestre"), b = new Player("Pupilo"), c = new Player("Intruso");
        a.send(PacketDecoder.buildByteLongRequest2((byte) 0, b.uid)); // the player menu's "Aceitar como aprendiz"
        a.capture.next("mentorChanged");
        b.capture.next("mentorChanged");
        c.send(PacketDecoder.buildByteLongRequest2((byte) 0, b.uid)); // a second master is refused
        c.capture.hint("Pupilo já tem um mestre");
        a.send(Requests.queryMentors(0)); // ListPanel's page
        Object[] list = a.capture.next("apprentices");
        assertEquals("Pupilo", ((String[]) list[1])[0]);
        assertEquals(1, ((byte[]) list[2])[0]);
        b.send(Requests.queryMentors(0));
        Object[] master = b.capture.next("master");
        assertEquals("Mestre", master[2]);
        assertEquals(new Byte((byte) 0), master[3]); // related
        b.send(PacketDecoder.buildByteLongRequest2((byte) 2, a.uid)); // ListPanel's "Romper mestre e aprendiz"
        a.capture.next("mentorChanged");
        a.send(Requests.queryMentors(0));
        assertEquals(0, ((String[]) a.capture.next("apprentices")[1]).length);
        a.close();
        b.close();
        c.close();
    }
}

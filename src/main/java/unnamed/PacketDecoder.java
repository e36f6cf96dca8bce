/*
 * Encodes client requests into length-prefixed frames and decodes server frames into calls on a
 * DefaultProtocolHandler. Each builder writes its arguments in order into a PacketWriter and hands
 * it to pack, which prepends the 12-byte header and draws the next number from the shared,
 * synchronized sequence counter. dispatch skips that header, chooses a case by pkt.type and reads
 * the payload field by field through DataInputStream, using the private read helpers for arrays
 * and records. Each case's read order must therefore match the sender's write order exactly. Read
 * failures surface as ConnectionException, and unknown types are printed and skipped.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The message codec. A frame is u32 length (whole frame), u32 type, u32 seq, then the payload,
 * all big-endian. Payload fields: byte, short, int, long as fixed width, boolean as one byte,
 * String as writeUTF, arrays as an int count and the elements, records as their fields in order.
 * The builders make the client's requests; dispatch decodes a server message into its
 * DefaultProtocolHandler callback.
 */
public final class PacketDecoder {
    // Message types. A reply has 0x80000000 | the type of its request; server pushes have
    // their own numbers. Fixed by the client code: 16, 19, 192, 3865, 3872, 3876, 0xF003,
    // 0xFFFF01, 0xFFFF02, 0x80000F23.
    public static final int ACTIVE_TEST_REQ = 16;
    /**
     * The client sends this reply type itself: 0x80000000 | 16 gives 0x80000010. buildIntMessage
     * and buildRawIntPacket build it with one int, the same single-int payload that dispatch reads
     * for ACTIVE_TEST_REQ.
     */
    public static final int ACTIVE_TEST_RES = 0x80000010;
    public static final int QUERY_PLAYER_REQ = 19;
    public static final int QUERY_PLAYER_RES = 0x80000013;
    /**
     * MOVE_REQ is 192 (0xC0), built by buildComplexMessage; dispatch has no case for 0x800000C0.
     */
    public static final int MOVE_REQ = 192;
    public static final int PICKUP_LIST_REQ = 221;
    public static final int TIME_UPDATE_REQ = 222;
    public static final int SKILL_INFO_REQ = 225;
    public static final int QUERY_EQUIPMENT_TABLE_REQ = 226;
    public static final int QUERY_EQUIPMENT_TABLE_RES = 0x800000E2;
    public static final int QUERY_PLAYER_INFO_REQ = 228;
    public static final int SKILL_LEARN_REQ = 229;
    public static final int QUERY_ARTICLE_REQ = 243;
    public static final int QUERY_ARTICLE_RES = 0x800000F3;
    public static final int QUERY_KNAPSACK_REQ = 244;
    public static final int QUERY_KNAPSACK_RES = 0x800000F4;
    public static final int QUERY_SHOP_REQ = 245;
    /**
     * Pairs with QUERY_SHOP_REQ even though the names differ: 0x80000000 | 245 = 0x800000F5.
     * dispatch decodes it as a shop name followed by ItemEntry records.
     */
    public static final int SHOP_GET_RES = 0x800000F5;
    public static final int ITEM_CHANGE_REQ = 246;
    public static final int QUERY_ARTICLE_INFO_REQ = 253;
    public static final int QUERY_ARTICLE_INFO_RES = 0x800000FD;
    public static final int ITEM_ACTION_REQ = 254;
    /**
     * Account and login messages start at 0x300, and each paired reply sets only the top bit; for
     * example, 0x301 becomes 0x80000301.
     */
    public static final int VERSION_CHECK_REQ = 0x300;
    public static final int VERSION_CHECK_RES = 0x80000300;
    public static final int PASSPORT_REGISTER_REQ = 0x301;
    public static final int PASSPORT_REGISTER_RES = 0x80000301;
    public static final int GET_SERVER_REQ = 0x302;
    public static final int GET_SERVER_RES = 0x80000302;
    public static final int USER_LOGOUT_REQ = 0x303;
    public static final int WHITELIST_NOTICE_REQ = 0x304;
    public static final int USER_UPDATE_PASSWORD_REQ = 0x305;
    public static final int USER_UPDATE_PASSWORD_RES = 0x80000305;
    public static final int USER_GET_PASSWORD_PROTECT_INFO_REQ = 0x306;
    public static final int USER_GET_PASSWORD_PROTECT_INFO_RES = 0x80000306;
    public static final int USER_SET_PASSWORD_PROTECT_INFO_REQ = 0x307;
    public static final int USER_SET_PASSWORD_PROTECT_INFO_RES = 0x80000307;
    public static final int USER_GETBACK_PASSWORD_REQ = 0x308;
    public static final int USER_GETBACK_PASSWORD_RES = 0x80000308;
    /**
     * GAME_LOGIN_REQ 0x309 has no matching reply constant, and dispatch has no case for
     * 0x80000309.
     */
    public static final int GAME_LOGIN_REQ = 0x309;
    public static final int CREATE_PLAYER_REQ = 0x30A;
    public static final int CREATE_PLAYER_RES = 0x8000030A;
    public static final int REMOVE_PLAYER_REQ = 0x30B;
    public static final int REMOVE_PLAYER_RES = 0x8000030B;
    public static final int PLAYER_ENTER_REQ = 0x30C;
    public static final int PLAYER_ENTER_RES = 0x8000030C;
    public static final int SCREEN_INFO_REQ = 0x30D;
    public static final int GET_GAMEDATA_REQ = 0x30E;
    public static final int GET_GAMEDATA_RES = 0x8000030E;
    public static final int ENTER_GAME_REQ = 0x30F;
    public static final int ENTER_GAME_RES = 0x8000030F;
    public static final int PLAYER_REENTER_REQ = 0x310;
    public static final int ENTER_DONE_REQ = 0x311;
    public static final int PLAYER_RECONN_REQ = 0x312;
    public static final int PLAYER_RECONN_RES = 0x80000312;
    public static final int LEAVE_GAME_REQ = 0x313;
    public static final int ACTOR_APPEAR_REQ = 0x314;
    public static final int ROUTE_REQ = 0x315;
    public static final int LEVEL_CHANGE_REQ = 0x316;
    public static final int POINT_SKILL_REQ = 0x317;
    public static final int TARGET_SKILL_REQ = 0x318;
    public static final int ERROR_CODE_REQ = 0x319;
    public static final int STATS_CHANGE_REQ = 0x31A;
    public static final int EVENT_REQ = 0x31B;
    public static final int QUERY_SHORTCUT_REQ = 0x31D;
    public static final int QUERY_SHORTCUT_RES = 0x8000031D;
    public static final int QUERY_CAREER_INFO_REQ = 0x31E;
    public static final int QUERY_CAREER_INFO_RES = 0x8000031E;
    public static final int QUERY_TOPO_DIAGRAM_REQ = 0x31F;
    public static final int QUERY_TOPO_DIAGRAM_RES = 0x8000031F;
    public static final int QUERY_REPUTE_REQ = 0x320;
    public static final int QUERY_REPUTE_RES = 0x80000320;
    public static final int QUERY_ITEM_REQ = 0x321;
    public static final int PICKUP_SOME_REQ = 0x322;
    public static final int PICKUP_ONE_REQ = 0x323;
    public static final int PICKUP_ITEM_REQ = 0x324;
    public static final int MAIL_LIST_REQ = 0x325;
    public static final int MAIL_LIST_RES = 0x80000325;
    public static final int MAIL_GET_REQ = 0x327;
    public static final int MAIL_GET_RES = 0x80000327;
    public static final int MAIL_DELETE_REQ = 0x328;
    public static final int MAIL_DELETE_RES = 0x80000328;
    public static final int MAIL_GETOUT_ARTICLE_REQ = 0x329;
    public static final int MAIL_GETOUT_ARTICLE_RES = 0x80000329;
    public static final int SHOP_BUY_REQ = 0x32A;
    public static final int SHOP_BUY_RES = 0x8000032A;
    public static final int SHOP_SELL_REQ = 0x32B;
    public static final int WAREHOUSE_REQ = 0x32C;
    public static final int WAREHOUSE_INFO_REQ = 0x32D;
    public static final int ITEM_SELECT_REQ = 0x32E;
    public static final int SLOT_MENU_REQ = 0x32F;
    public static final int SLOT_ACTION_REQ = 0x330;
    public static final int QUERY_EQUIPMENT_UPGRADE_REQ = 0x331;
    public static final int QUERY_EQUIPMENT_UPGRADE_RES = 0x80000331;
    public static final int EQUIPMENT_UPGRADE_REQ = 0x332;
    public static final int EQUIPMENT_UPGRADE_RES = 0x80000332;
    public static final int QUERY_TITLE_REQ = 0x333;
    public static final int QUERY_TARGET_REQ = 0x334;
    public static final int QUERY_TARGET_EQUIPMENT_REQ = 0x335;
    public static final int HONOR_ACTION_REQ = 0x336;
    public static final int QUERY_HONOR_INFO_REQ = 0x337;
    public static final int QUERY_HONOR_INFO_RES = 0x80000337;
    public static final int QUERY_HONOR_REQ = 0x338;
    public static final int QUERY_HONOR_RES = 0x80000338;
    public static final int QUERY_HONOR_PAGE_REQ = 0x339;
    public static final int QUERY_HONOR_INFO_BY_ID_REQ = 0x33A;
    public static final int QUERY_ACTIVITIES_INFO_REQ = 0x33B;
    public static final int QUERY_ACTIVITIES_INFO_RES = 0x8000033B;
    public static final int QUERY_TIME_REQ = 0x33C;
    public static final int QUERY_EXTRA_REQ = 0x33D;
    public static final int QUERY_ROOM_LIST_REQ = 0x33E;
    public static final int QUERY_INVITE_LIST_REQ = 0x33F;
    public static final int QUERY_HELP_REQ = 0x340;
    public static final int QUERY_STATUS_REQ = 0x341;
    public static final int TASK_QUERY_TASK_REQ = 0x343;
    public static final int TASK_QUERY_TASK_RES = 0x80000343;
    public static final int MENU_CHOICE_REQ = 0x344;
    public static final int INPUT_WINDOW_ANSWER_REQ = 0x345;
    public static final int NAME_ENTRY_REQ = 0x347;
    public static final int CONFIRM_WINDOW_ANSWER_REQ = 0x348;
    public static final int QUERY_WINDOW_REQ = 0x349;
    public static final int QUERY_WINDOW_RES = 0x80000349;
    /**
     * PLAYER_REVIVE_REQ 0x34A pairs with PLAYER_REVIVED_RES 0x8000034A despite the different
     * wording; encodeByteOnly builds the request.
     */
    public static final int PLAYER_REVIVE_REQ = 0x34A;
    public static final int PLAYER_REVIVED_RES = 0x8000034A;
    public static final int CHAT_CHANNEL_STATUS_REQ = 0x34B;
    public static final int CHAT_CHANNEL_STATUS_RES = 0x8000034B;
    public static final int QUERY_OTHER_PLAYER_REQ = 0x34C;
    public static final int QUERY_OTHER_PLAYER_RES = 0x8000034C;
    public static final int FRIEND_LIST_REQ = 0x34D;
    public static final int PLAYER_OP_REQ = 0x34E;
    public static final int PLAYER_NAME_OP_REQ = 0x34F;
    public static final int PLAYER_MENU_REQ = 0x350;
    public static final int QIECUO_INVITE_REQ = 0x351;
    public static final int QIECUO_INVITE_RES = 0x80000351;
    public static final int QIECUO_ANSWER_REQ = 0x352;
    public static final int QIECUO_REPLY_REQ = 0x353;
    public static final int DEAL_ACCEPT_REQ = 0x354;
    public static final int DEAL_REFUSE_REQ = 0x355;
    public static final int DEAL_LOCK_REQ = 0x356;
    public static final int DEAL_CONFIRM_REQ = 0x357;
    public static final int DEAL_PUT_ARTICLE_REQ = 0x358;
    public static final int DEAL_SET_MONEY_REQ = 0x359;
    public static final int DEAL_REMOVE_ARTICLE_REQ = 0x35A;
    public static final int EXCHANGE_QUERY_MARKET_REQ = 0x35B;
    public static final int EXCHANGE_QUERY_MARKET_RES = 0x8000035B;
    public static final int EXCHANGE_QUERY_ORDER_REQ = 0x35C;
    public static final int EXCHANGE_QUERY_ORDER_RES = 0x8000035C;
    public static final int EXCHANGE_PLACE_ORDER_REQ = 0x35D;
    public static final int EXCHANGE_PLACE_ORDER_RES = 0x8000035D;
    public static final int EXCHANGE_TAKE_MONEY_REQ = 0x35E;
    public static final int EXCHANGE_TAKE_MONEY_RES = 0x8000035E;
    public static final int EXCHANGE_CANCEL_ORDER_REQ = 0x35F;
    public static final int EXCHANGE_CANCEL_ORDER_RES = 0x8000035F;
    public static final int AUCTION_TYPE_GET_REQ = 0x360;
    public static final int AUCTION_TYPE_GET_RES = 0x80000360;
    public static final int AUCTION_LIST_REQ = 0x361;
    public static final int AUCTION_LIST_RES = 0x80000361;
    public static final int AUCTION_BID_REQ = 0x362;
    public static final int AUCTION_CANCEL_REQ = 0x363;
    public static final int AUCTION_SELL_REQ = 0x364;
    public static final int GANG_LIST_MEMBER_REQ = 0x365;
    public static final int GANG_LIST_MEMBER_RES = 0x80000365;
    public static final int GANG_DETAIL_REQ = 0x366;
    public static final int GANG_DETAIL_RES = 0x80000366;
    public static final int GANG_LEAVE_REQ = 0x367;
    public static final int GANG_LEAVE_RES = 0x80000367;
    public static final int GANG_INVITE_ANSWER_REQ = 0x369;
    public static final int GANG_FORBID_REQ = 0x36A;
    public static final int GANG_FORBID_RES = 0x8000036A;
    public static final int GANG_TITLE_SET_REQ = 0x36B;
    public static final int GANG_TITLE_SET_RES = 0x8000036B;
    public static final int GANG_CREATE_REQ = 0x36C;
    public static final int GANG_CREATE_RES = 0x8000036C;
    public static final int GANG_MEMBER_INFO_REQ = 0x36D;
    public static final int GET_BILLBOARD_REQ = 0x36E;
    public static final int GET_BILLBOARD_RES = 0x8000036E;
    public static final int QUERY_AUTO_FIGHTING_INFO_REQ = 0x36F;
    public static final int QUERY_AUTO_FIGHTING_INFO_RES = 0x8000036F;
    public static final int UPDATE_AUTO_FIGHTING_INFO_REQ = 0x370;
    public static final int UPDATE_AUTO_FIGHTING_INFO_RES = 0x80000370;
    public static final int MEMBER_ACTION_REQ = 0x371;
    public static final int MEMBER_COMPARE_REQ = 0x372;
    public static final int MEMBER_NAME_LIST_REQ = 0x373;
    public static final int MEMBER_NAME_SELECT_REQ = 0x374;
    public static final int MEMBER_PARAMS_CONFIRM_REQ = 0x375;
    public static final int MEMBER_PARAMS_REQ = 0x376;
    public static final int MEMBER_STATS_CONFIRM_REQ = 0x377;
    public static final int MEMBER_STATS_REQ = 0x378;
    public static final int MEMBER_BY_NAME_REQ = 0x379;
    public static final int NPC_CONFIRM_REQ = 0x37A;
    public static final int NPC_OPTION_REQ = 0x37B;
    public static final int QUERY_RANKING_REQ = 0x37C;
    public static final int NPC_RESET_REQ = 0x37D;
    public static final int NPC_REVIVE_REQ = 0x37E;
    public static final int NPC_GUILD_INFO_REQ = 0x37F;
    public static final int NPC_INVENTORY_REQ = 0x380;
    public static final int NPC_EQUIPMENT_REQ = 0x381;
    public static final int NPC_TRADE_LIST_REQ = 0x382;
    public static final int QUERY_ACTIVITIES_DETAIL_REQ = 0x383;
    public static final int QUERY_ACTIVITIES_DETAIL_RES = 0x80000383;
    /**
     * Chat messages use 0xE02 and 0xE04, which are 3586 and 3588 in decimal, the numbers in the
     * names buildPacket3586 and buildPacket3588.
     */
    public static final int CHAT_MESSAGE_SEND_REQ = 0xE02;
    public static final int CHAT_CHANNEL_SET_REQ = 0xE04;
    public static final int CHAT_CHANNEL_SET_RES = 0x80000E04;
    /**
     * Team messages start at 0xF00 (3840), and their decimal values match the buildPacket38xx
     * names; for example, TEAM_KICK_REQ 0xF08 = 3848.
     */
    public static final int TEAM_QUERY_REQ = 0xF00;
    public static final int TEAM_QUERY_RES = 0x80000F00;
    public static final int TEAM_INVITE_REQ = 0xF01;
    public static final int DUNGEON_REQ = 0xF03;
    public static final int TEAM_LEAVE_REQ = 0xF04;
    public static final int TEAM_APPLY_REQ = 0xF05;
    public static final int TEAM_ANSWER_REQ = 0xF07;
    public static final int TEAM_KICK_REQ = 0xF08;
    public static final int TEAM_CHANGE_CAPTAIN_SEND_REQ = 0xF09;
    public static final int TEAM_SET_ASSIGN_RULE_SEND_REQ = 0xF0B;
    public static final int LIST_UPDATE_REQ = 0xF0E;
    /**
     * Request and reply share one payload layout, a long then a short: buildLongShortMessage
     * writes it, and the HEARTBEAT_CHECK_RES case reads it back in that order.
     */
    public static final int HEARTBEAT_CHECK_REQ = 0xF19;
    public static final int HEARTBEAT_CHECK_RES = 0x80000F19;
    public static final int IMAGE_REQ = 0xF20;
    public static final int PATCH_CLIENT_RES = 0x80000F23;
    public static final int PATCH_SERVER_REQ = 0xF24;
    /**
     * QUERY_SKILL_REQ 0xF31 (3889) pairs with QUERY_SKILLINFO_RES 0x80000F31, which dispatch reads
     * as a short, a byte and a string.
     */
    public static final int QUERY_SKILL_REQ = 0xF31;
    public static final int QUERY_SKILLINFO_RES = 0x80000F31;
    /**
     * Types from 0x1000 to 0x1039 have no top bit set, yet they are decoded in dispatch, so they
     * arrive from the server; the _REQ suffix does not mean the client builds them.
     */
    public static final int GAME_DATA_REQ = 0x1000;
    public static final int NONTARGET_SKILL_BROADCAST_REQ = 0x1001;
    public static final int TARGET_SKILL_BROADCAST_REQ = 0x1002;
    public static final int CHANGE_GAME_REQ = 0x1003;
    public static final int SET_POSITION_REQ = 0x1004;
    public static final int AROUND_CHANGE_REQ = 0x1005;
    public static final int NOTIFY_EVENT_REQ = 0x1006;
    public static final int NOTIFY_BUFF_REQ = 0x1007;
    public static final int NOTIFY_SELFCHANGE_REQ = 0x1008;
    public static final int NOTIFY_BUFF_REMOVED_REQ = 0x1009;
    public static final int NOTIFY_FLOPAVAILABLE_REQ = 0x100A;
    public static final int OTHER_USER_REQ = 0x100B;
    public static final int SEND_ACTIVESKILL_REQ = 0x100C;
    public static final int NOTIFY_KNAPSACKCHANGE_REQ = 0x100D;
    public static final int NOTIFY_EQUIPMENT_TABLECHANGE_REQ = 0x100E;
    public static final int NOTIFY_DURABILITY_CHANGE_REQ = 0x100F;
    public static final int NOTIFY_EQUIPMENT_CHANGE_REQ = 0x1010;
    public static final int TEAM_INVITE_NOTIFY_REQ = 0x1011;
    public static final int TEAM_DISSOLVE_REQ = 0x1012;
    public static final int TEAM_APPLY_NOTIFY_REQ = 0x1013;
    public static final int TEAM_CHANGE_CAPTAIN_REQ = 0x1014;
    public static final int TEAM_SET_ASSIGN_RULE_REQ = 0x1015;
    public static final int TEAM_MEMBER_JOIN_REQ = 0x1016;
    public static final int TEAM_MEMBER_LEAVE_REQ = 0x1017;
    public static final int IMAGE_SERVER_REQ = 0x1018;
    public static final int CHAT_MESSAGE_REQ = 0x1019;
    public static final int FEE_CHAT_ALLOW_REQ = 0x101A;
    public static final int CHAT_FAILED_REQ = 0x101B;
    public static final int TASK_SEND_ENTITY_REQ = 0x101C;
    public static final int OPEN_ACCEPT_TASK_WINDOW_REQ = 0x101D;
    public static final int CREATE_DEAL_REQ = 0x101E;
    public static final int DEAL_CREATED_REQ = 0x101F;
    public static final int DEAL_UPDATE_REQ = 0x1020;
    public static final int DEAL_CANCEL_REQ = 0x1021;
    public static final int DEAL_MAKED_REQ = 0x1022;
    public static final int WAREHOUSE_CHANGE_REQ = 0x1023;
    public static final int PLAYER_DEAD_REQ = 0x1024;
    public static final int CONFIRM_WINDOW_REQ = 0x1025;
    public static final int INPUT_WINDOW_REQ = 0x1026;
    public static final int EQUIPMENT_COMPOUND_PREPARE_REQ = 0x1027;
    public static final int QIECUO_BE_INVITED_REQ = 0x1028;
    public static final int QIECUO_INVITE_RESPONSE_REQ = 0x1029;
    public static final int QIECUO_START_REQ = 0x102A;
    public static final int QIECUO_END_REQ = 0x102B;
    public static final int TRANSIENTENEMY_CHANGE_REQ = 0x102C;
    public static final int HINT_REQ = 0x102D;
    public static final int GANG_INVITE_REQ = 0x102E;
    public static final int GANG_INVITE_AGREE_REQ = 0x102F;
    public static final int GANG_DISMISS_REQ = 0x1030;
    public static final int GANG_CONFIRM_CREATE_REQ = 0x1031;
    public static final int MAP_POLYGON_MODIFY_REQ = 0x1032;
    public static final int SKILL_CD_MODIFY_REQ = 0x1033;
    public static final int PROPS_CD_MODIFY_REQ = 0x1034;
    public static final int DISPLAY_INFO_ON_SCREEN = 0x1035;
    public static final int MAGIC_WEAPON_SKILL_CAST_REQ = 0x1036;
    public static final int NONTARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ = 0x1037;
    public static final int TARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ = 0x1038;
    public static final int MASTER_AND_PRENTICE_RELATIONSHIP_CHANGED_REQ = 0x1039;
    /**
     * Types from 0x80002000 upward carry the reply bit, but for most of them no request constant
     * is declared here; GANG_NOTICE_SET_REQ 0x200F and GANG_KICKOUT_REQ 0x2010 below are the ones
     * with a shown request.
     */
    public static final int FUNCTION_NPC_RES = 0x80002000;
    public static final int QUERY_AVAILABLE_TASKS_RES = 0x80002001;
    public static final int QUERY_FLOPAVAILABLE_RES = 0x80002002;
    public static final int EQUIPMENT_RESET_RES = 0x80002003;
    public static final int TEAM_QUERY_PLAYER_RES = 0x80002004;
    public static final int TASK_QUERY_ENTITIES_RES = 0x80002005;
    public static final int TASK_SEND_ACTION_RES = 0x80002006;
    public static final int WAREHOUSE_GET_RES = 0x80002007;
    public static final int WAREHOUSE_PUT_ARTICLE_RES = 0x80002008;
    public static final int WAREHOUSE_GETOUT_ARTICLE_RES = 0x80002009;
    public static final int GET_TYPEPLAYER_RES = 0x8000200A;
    public static final int NPC_REPAIR_QUERY_RES = 0x8000200B;
    public static final int QUERY_EQUIPMENT_INLAY_RES = 0x8000200C;
    public static final int EQUIPMENT_COMPOUND_RES = 0x8000200D;
    public static final int EQUIPMENT_DRILL_RES = 0x8000200E;
    public static final int GANG_NOTICE_SET_REQ = 0x200F;
    public static final int GANG_NOTICE_SET_RES = 0x8000200F;
    public static final int GANG_KICKOUT_REQ = 0x2010;
    public static final int GANG_KICKOUT_RES = 0x80002010;
    public static final int CARD_SAVING_RES = 0x80002011;
    public static final int SAVING_HISTORY_RES = 0x80002012;
    public static final int GANGWAREHOUSE_GET_RES = 0x80002013;
    public static final int GANG_WARE_HOUSE_JOURNAL_RES = 0x80002014;
    public static final int GET_BILLBOARD_MENU_RES = 0x80002015;
    public static final int GET_CARD_CHARGE_INFO_RES = 0x80002016;
    public static final int GET_SMS_CHARGE_INFO_RES = 0x80002017;
    public static final int AUCTION_HINT_RES = 0x80002018;
    public static final int SMS_BIND_RES = 0x80002019;
    public static final int NEW_RECOMMEND_RES = 0x8000201A;
    public static final int QUERY_HONOR_INFO_BY_NAME_RES = 0x8000201B;
    public static final int QUERY_MASTERS_AND_PRENTICES_RES = 0x8000201C;
    public static final int QUERY_MASTERS_INFO_RES = 0x8000201D;
    public static final int QUERY_PRENTICES_INFO_RES = 0x8000201E;
    public static final int QUERY_BATTLEFIELDLIST_RES = 0x8000201F;
    public static final int QUERY_BATTLEFIELD_INFO_RES = 0x80002020;
    public static final int ARTICLE_COMPOSE_RES = 0x80002021;
    public static final int OPEN_ARTICLE_COMPOSE_RES = 0x80002022;
    public static final int INSERT_ARTICLE_COMPOSE_RES = 0x80002023;
    public static final int QUERY_MAGIC_WEAPON_RES = 0x80002024;
    public static final int QUERY_MAGIC_WEAPON_UPGRADE_RES = 0x80002025;
    public static final int QUERY_MAGIC_TALISMAN_COMPOUND_RES = 0x80002026;
    public static final int MAGIC_TALISMAN_INSERT_RES = 0x80002027;
    public static final int MAGIC_WEAPON_MIX_RES = 0x80002028;
    public static final int QUERY_MAGIC_WEAPON_RECAST_RES = 0x80002029;
    public static final int ANCILLARY_MAGIC_WEAPON_INSERT_RES = 0x8000202A;
    public static final int RELEASE_MAGIC_WEAPON_RES = 0x8000202B;
    public static final int QUERY_ALL_ACHIEVEMENT_SERIES_RES = 0x8000202C;
    public static final int QUERY_ACHIEVEMENT_SERIES_RES = 0x8000202D;
    public static final int QUERY_ACHIEVEMENT_RES = 0x8000202E;
    public static final int QUERY_PLAYER_BUYBACK_RES = 0x8000202F;
    public static final int GET_BIND_PHONE_RES = 0x80002030;
    public static final int TAIWAN_HISTORY_RES = 0x80002031;
    public static final int TAIWAN_GET_QKU_USERID_RES = 0x80002032;
    public static final int TAIWAN_QUERY_EXCHANGE_ITEM_LIST_RES = 0x80002033;
    public static final int TAIWAN_QBI_EXPEND_RES = 0x80002034;
    /**
     * USER_LOGIN_REQ 0xF003 lies outside the 0x300 account range; dispatch decodes its reply
     * 0x8000F003 as a byte and three strings.
     */
    public static final int USER_LOGIN_REQ = 0xF003;
    public static final int USER_LOGIN_RES = 0x8000F003;
    /**
     * TIME_SYNC_REQ and TIME_SETTING_REQ are decoded in dispatch. The client sends TIME_SYNC_RES
     * 0x80FFFF01 through buildIntLongMessage or buildRawMessage, using the same int-then-long
     * layout with which the request is read.
     */
    public static final int TIME_SYNC_REQ = 0xFFFF01;
    public static final int TIME_SYNC_RES = 0x80FFFF01;
    public static final int TIME_SETTING_REQ = 0xFFFF02;

    // Next request seq; it starts at 1 so that server pushes (seq 0) never match a waiting request.
    private static int nextSeq = 1;

    /** Reads length bytes at offset as an unsigned big-endian number. */
    public static long decodeUInt32(byte[] data, int offset, int length) {
        // Shifts in one byte per step, most significant first; the 0xFF mask stops a negative byte
        // from sign-extending over the bits already gathered. With length 4, the bytes 00 00 01 02
        // give (1 << 8) | 2 = 258, and length 0 returns 0. A length above 8 pushes the earliest
        // bytes out of the long.
        long v = 0L;
        for (int i = 0; i < length; i++) {
            v = (v << 8) | (data[offset + i] & 0xFF);
        }
        return v;
    }

    /** The low length bytes of value, big-endian. */
    public static byte[] encodeLong(long value, int length) {
        // Fills from the last byte backwards, taking the low eight bits of value each time, so any
        // bytes above length are dropped. encodeLong(258, 4) gives 00 00 01 02, and
        // encodeLong(0x100000001L, 4) gives 00 00 00 01.
        byte[] b = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            b[i] = (byte) value;
            // The unsigned shift moves the higher bits down for the next byte. An int type such as
            // 0x80000010 that was widened to a negative long still yields 80 00 00 10 in four
            // bytes.
            value >>>= 8;
        }
        return b;
    }

    /**
     * Synchronized on the class, so builders called from different threads never draw the same
     * number at once. The post-increment returns the current value and then advances it; after
     * Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
     */
    private static synchronized int nextSeq() {
        return nextSeq++;
    }

    /** Frames the payload written to w as a message of the given type with a fresh seq. */
    static Packet pack(int type, PacketWriter w) {
        // The payload is taken as it stands when pack runs, so every field must already be written
        // to w by then.
        byte[] body = w.toByteArray();
        Packet p = new Packet();
        p.type = type;
        // The seq is drawn when the frame is built, so the order of pack calls, not the order of
        // sending, decides the numbers.
        p.seq = nextSeq();
        // The length field counts the 12-byte header as well: a 4-byte payload gives a 16-byte
        // frame whose first four bytes are 00 00 00 10, and an empty payload gives a length of 12.
        p.data = new byte[12 + body.length];
        System.arraycopy(encodeLong(p.data.length, 4), 0, p.data, 0, 4);
        // type and seq pass through encodeLong as sign-extended longs and keep only their low four
        // bytes, so reply-bit types keep their top bit on the wire.
        System.arraycopy(encodeLong(type, 4), 0, p.data, 4, 4);
        System.arraycopy(encodeLong(p.seq, 4), 0, p.data, 8, 4);
        System.arraycopy(body, 0, p.data, 12, body.length);
        return p;
    }

    /**
     * VERSION_CHECK_REQ payload: five UTF strings, the eight-byte resourceId, then channel, in
     * exactly that order. If every string is three ASCII bytes long, the payload is 6 × (2 + 3) +
     * 8 = 38 bytes and the frame 50. Its reply 0x80000300 is decoded as a byte, a string, a string
     * array and four strings.
     */
    public static Packet buildStringsLongStringPacket(String clientId, String gameCode, String version, String model, String platform, long resourceId, String channel) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(gameCode);
        w.writeString(version);
        w.writeString(model);
        w.writeString(platform);
        w.writeLong(resourceId);
        w.writeString(channel);
        return pack(VERSION_CHECK_REQ, w);
    }

    /**
     * PASSPORT_REGISTER_REQ: user and password, then isNew as a single byte, five more strings,
     * and the long last. Unlike the version check, the long closes the payload here. The
     * 0x80000301 reply is read as four strings and a byte.
     */
    public static Packet buildMixedStringsLongPacket(String user, String password, boolean isNew, String clientId, String notice, String model, String platform, String channel, long resourceId) {
        PacketWriter w = new PacketWriter();
        w.writeString(user);
        w.writeString(password);
        w.writeBoolean(isNew);
        w.writeString(clientId);
        w.writeString(notice);
        w.writeString(model);
        w.writeString(platform);
        w.writeString(channel);
        w.writeLong(resourceId);
        return pack(PASSPORT_REGISTER_REQ, w);
    }

    /**
     * USER_LOGIN_REQ carries clientId, user and password as three UTF strings.
     */
    public static Packet buildThreeStringPacketC(String clientId, String user, String password) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        return pack(USER_LOGIN_REQ, w);
    }

    /**
     * GET_SERVER_REQ with four UTF strings. Its reply is six parallel arrays (strings, ints,
     * bytes, strings, bytes, bytes), read in that order.
     */
    public static Packet buildFourStringPacketD(String clientId, String user, String password, String session) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        w.writeString(session);
        return pack(GET_SERVER_REQ, w);
    }

    /**
     * Same four-string layout as buildFourStringPacketD; only the type, USER_LOGOUT_REQ, differs,
     * and dispatch has no case for a logout reply.
     */
    public static Packet buildFourStringPacketB(String clientId, String user, String password, String session) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        w.writeString(session);
        return pack(USER_LOGOUT_REQ, w);
    }

    /**
     * WHITELIST_NOTICE_REQ, again four UTF strings; the fourth is a notice where the two builders
     * above send a session.
     */
    public static Packet buildFourStringPacket(String clientId, String user, String password, String notice) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        w.writeString(notice);
        return pack(WHITELIST_NOTICE_REQ, w);
    }

    /**
     * USER_UPDATE_PASSWORD_REQ sends the old password before the new one. The 0x80000305 reply is
     * read as a result byte and a string.
     */
    public static Packet buildFourStringPacketC(String clientId, String user, String oldPassword, String newPassword) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(oldPassword);
        w.writeString(newPassword);
        return pack(USER_UPDATE_PASSWORD_REQ, w);
    }

    /**
     * Same three-string layout as buildThreeStringPacketC, but under
     * USER_GET_PASSWORD_PROTECT_INFO_REQ; the reply is read as string, int, string, string.
     */
    public static Packet buildThreeStringPacketB(String clientId, String user, String password) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        return pack(USER_GET_PASSWORD_PROTECT_INFO_REQ, w);
    }

    /**
     * USER_SET_PASSWORD_PROTECT_INFO_REQ: the question number is a four-byte int placed between
     * password and answer. The reply carries one string.
     */
    public static Packet buildStringsIntPacket(String clientId, String user, String password, int question, String answer, String email) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeString(password);
        w.writeInt(question);
        w.writeString(answer);
        w.writeString(email);
        return pack(USER_SET_PASSWORD_PROTECT_INFO_REQ, w);
    }

    /**
     * USER_GETBACK_PASSWORD_REQ: there is no current password, the question int follows user, and
     * the new password comes last. The reply is read as two strings.
     */
    public static Packet buildStringIntStringsPacket(String clientId, String user, int question, String answer, String email, String newPassword) {
        PacketWriter w = new PacketWriter();
        w.writeString(clientId);
        w.writeString(user);
        w.writeInt(question);
        w.writeString(answer);
        w.writeString(email);
        w.writeString(newPassword);
        return pack(USER_GETBACK_PASSWORD_REQ, w);
    }

    /**
     * 10 payload bytes and a 22-byte frame. Writing the short before the long would misalign the
     * fixed-width read on the other side.
     */
    public static Packet buildLongShortPacket(long time, short mapId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(time);
        w.writeShort(mapId);
        return pack(HEARTBEAT_CHECK_REQ, w);
    }

    /**
     * ACTIVE_TEST_RES with one int: a 4-byte payload and a 16-byte frame. The seq comes from pack,
     * not from the server's ACTIVE_TEST_REQ.
     */
    public static Packet buildIntMessage(int value) {
        PacketWriter w = new PacketWriter();
        w.writeInt(value);
        return pack(ACTIVE_TEST_RES, w);
    }

    /**
     * Writes the same bytes under the same type as buildIntMessage; frames from the two differ
     * only in the seq at data[8..11].
     */
    public static Packet buildRawIntPacket(int value) {
        PacketWriter w = new PacketWriter();
        w.writeInt(value);
        return pack(ACTIVE_TEST_RES, w);
    }

    /**
     * TIME_SYNC_RES with the int id then the long time: 12 payload bytes and a 24-byte frame, in
     * the order dispatch reads TIME_SYNC_REQ.
     */
    public static Packet buildIntLongMessage(int id, long time) {
        PacketWriter w = new PacketWriter();
        w.writeInt(id);
        w.writeLong(time);
        return pack(TIME_SYNC_RES, w);
    }

    /**
     * Same layout and type as buildIntLongMessage; the frames differ only in seq.
     */
    public static Packet buildRawMessage(int id, long time) {
        PacketWriter w = new PacketWriter();
        w.writeInt(id);
        w.writeLong(time);
        return pack(TIME_SYNC_RES, w);
    }

    /**
     * GAME_LOGIN_REQ with account, password and session as UTF strings.
     */
    public static Packet buildThreeStringMessage(String account, String password, String session) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeString(password);
        w.writeString(session);
        return pack(GAME_LOGIN_REQ, w);
    }

    /**
     * QUERY_PLAYER_REQ (19). Its reply 0x80000013 is decoded by readChatSessions as a counted
     * array of character records.
     */
    public static Packet buildTwoStringMessage(String account, String session) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeString(session);
        return pack(QUERY_PLAYER_REQ, w);
    }

    /**
     * CREATE_PLAYER_REQ: the name, three one-byte fields, isNew as one byte, then the eight-byte
     * resourceId, so 4 + 8 = 12 fixed bytes follow the name. The reply is a result byte and a
     * message string.
     */
    public static Packet buildStringBytesMessage(String name, byte gender, byte job, byte style, boolean isNew, long resourceId) {
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        w.writeByte(gender);
        w.writeByte(job);
        w.writeByte(style);
        w.writeBoolean(isNew);
        w.writeLong(resourceId);
        return pack(CREATE_PLAYER_REQ, w);
    }

    /**
     * REMOVE_PLAYER_REQ: extra is sent as an int count plus its bytes, so a 3-byte extra adds 7
     * payload bytes, and roleName follows. The reply is a byte and a string.
     */
    public static Packet buildBlobMessage(String account, String password, byte[] extra, String roleName) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeString(password);
        w.writeBytes(extra);
        w.writeString(roleName);
        return pack(REMOVE_PLAYER_REQ, w);
    }

    /**
     * PLAYER_ENTER_REQ. Its reply is read as a byte, a string, a Tracker array, two ints and a
     * short array.
     */
    public static Packet buildPlayerEnterMessage(String playerName, String session) {
        PacketWriter w = new PacketWriter();
        w.writeString(playerName);
        w.writeString(session);
        return pack(PLAYER_ENTER_REQ, w);
    }

    /**
     * SCREEN_INFO_REQ: three ints, giving 12 payload bytes and a 24-byte frame.
     */
    public static Packet encodeThreeInts(int mode, int width, int height) {
        PacketWriter w = new PacketWriter();
        w.writeInt(mode);
        w.writeInt(width);
        w.writeInt(height);
        return pack(SCREEN_INFO_REQ, w);
    }

    /**
     * GET_GAMEDATA_REQ, keyed by one string. The reply gives a string, a byte, a string and two
     * ints.
     */
    public static Packet buildStringMessage(String key) {
        PacketWriter w = new PacketWriter();
        w.writeString(key);
        return pack(GET_GAMEDATA_REQ, w);
    }

    /**
     * IMAGE_REQ (0xF20 = 3872): a kind byte, then a counted short array. Three ids give 1 + 4 + 3
     * × 2 = 11 payload bytes and a 23-byte frame. dispatch decodes IMAGE_SERVER_REQ as a byte, a
     * short and a byte array.
     */
    public static Packet buildPacket3872(byte kind, short[] ids) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        w.writeShorts(ids);
        return pack(IMAGE_REQ, w);
    }

    /**
     * ENTER_GAME_REQ with three strings. The reply is a byte, a string, two ints and two shorts.
     */
    public static Packet buildEnterGameMessage(String account, String mapName, String model) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeString(mapName);
        w.writeString(model);
        return pack(ENTER_GAME_REQ, w);
    }

    /**
     * PLAYER_REENTER_REQ: the same trailing mapName and model as ENTER_GAME_REQ, but led by an
     * eight-byte playerId instead of the account string.
     */
    public static Packet encodeReconnect(long playerId, String mapName, String model) {
        PacketWriter w = new PacketWriter();
        w.writeLong(playerId);
        w.writeString(mapName);
        w.writeString(model);
        return pack(PLAYER_REENTER_REQ, w);
    }

    /**
     * ENTER_DONE_REQ carries no payload: a 12-byte frame whose length field is itself 12.
     */
    public static Packet enterGameRequest() {
        return pack(ENTER_DONE_REQ, new PacketWriter());
    }

    /**
     * PLAYER_RECONN_REQ: characterId is a four-byte int between token and clientInfo. The reply is
     * a byte and a string.
     */
    public static Packet buildStringIntStringPacket(String account, String token, int characterId, String clientInfo) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeString(token);
        w.writeInt(characterId);
        w.writeString(clientInfo);
        return pack(PLAYER_RECONN_REQ, w);
    }

    /**
     * LEAVE_GAME_REQ with the header only.
     */
    public static Packet buildAckMessage() {
        return pack(LEAVE_GAME_REQ, new PacketWriter());
    }

    /**
     * ACTOR_APPEAR_REQ: 1 + 1 + 8 + 2 + 2 = 14 payload bytes and a 26-byte frame.
     */
    public static Packet buildByteLongShortMessage(byte kind, byte flag, long uid, short x, short y) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        w.writeByte(flag);
        w.writeLong(uid);
        w.writeShort(x);
        w.writeShort(y);
        return pack(ACTOR_APPEAR_REQ, w);
    }

    /**
     * ROUTE_REQ: the payload is the route record written by writeDataRecord, the same layout
     * readDataRecord takes apart.
     */
    public static Packet buildRecordMessage(DataRecord route) {
        PacketWriter w = new PacketWriter();
        writeDataRecord(w, route);
        return pack(ROUTE_REQ, w);
    }

    /**
     * LEVEL_CHANGE_REQ with a single four-byte int.
     */
    public static Packet buildIndexMessage(int level) {
        PacketWriter w = new PacketWriter();
        w.writeInt(level);
        return pack(LEVEL_CHANGE_REQ, w);
    }

    /**
     * MOVE_REQ: seven fixed fields of 8 + 2 + 8 + 2 + 2 + 2 + 2 = 26 bytes, then data as a count
     * and shorts. With two shorts in data, the payload is 26 + 4 + 4 = 34 bytes and the frame 46.
     */
    public static Packet buildComplexMessage(long time, short key, long flags, short x, short y, short direction, short action, short[] data) {
        PacketWriter w = new PacketWriter();
        w.writeLong(time);
        w.writeShort(key);
        w.writeLong(flags);
        w.writeShort(x);
        w.writeShort(y);
        w.writeShort(direction);
        w.writeShort(action);
        w.writeShorts(data);
        return pack(MOVE_REQ, w);
    }

    /**
     * POINT_SKILL_REQ: three shorts, 6 payload bytes.
     */
    public static Packet buildThreeShortMessage(short x, short y, short skillId) {
        PacketWriter w = new PacketWriter();
        w.writeShort(x);
        w.writeShort(y);
        w.writeShort(skillId);
        return pack(POINT_SKILL_REQ, w);
    }

    /**
     * TARGET_SKILL_REQ: 2 + 2 + 1 + 8 + 2 = 15 payload bytes, with the kind byte placed before the
     * target uid.
     */
    public static Packet buildShortByteLongMessage(short x, short y, byte kind, long uid, short skillId) {
        PacketWriter w = new PacketWriter();
        w.writeShort(x);
        w.writeShort(y);
        w.writeByte(kind);
        w.writeLong(uid);
        w.writeShort(skillId);
        return pack(TARGET_SKILL_REQ, w);
    }

    /**
     * ITEM_CHANGE_REQ (246): byte, short, byte, giving 4 payload bytes.
     */
    public static Packet buildPacket246(byte bag, short itemType, byte index) {
        PacketWriter w = new PacketWriter();
        w.writeByte(bag);
        w.writeShort(itemType);
        w.writeByte(index);
        return pack(ITEM_CHANGE_REQ, w);
    }

    /**
     * TIME_UPDATE_REQ (222) with one eight-byte time.
     */
    public static Packet buildPacket222(long time) {
        PacketWriter w = new PacketWriter();
        w.writeLong(time);
        return pack(TIME_UPDATE_REQ, w);
    }

    /**
     * LIST_UPDATE_REQ (0xF0E = 3854): an int, then a counted long array. Two ids give 4 + 4 + 16 =
     * 24 payload bytes.
     */
    public static Packet buildPacket3854(int type, long[] ids) {
        PacketWriter w = new PacketWriter();
        w.writeInt(type);
        w.writeLongs(ids);
        return pack(LIST_UPDATE_REQ, w);
    }

    /**
     * ERROR_CODE_REQ with one int code.
     */
    public static Packet encodeIntValue(int code) {
        PacketWriter w = new PacketWriter();
        w.writeInt(code);
        return pack(ERROR_CODE_REQ, w);
    }

    /**
     * STATS_CHANGE_REQ: three shorts, 6 payload bytes.
     */
    public static Packet buildThreeShortRequest(short hp, short mp, short id) {
        PacketWriter w = new PacketWriter();
        w.writeShort(hp);
        w.writeShort(mp);
        w.writeShort(id);
        return pack(STATS_CHANGE_REQ, w);
    }

    /**
     * EVENT_REQ uses the same short, short, byte, long, short layout as TARGET_SKILL_REQ (15
     * payload bytes) under a different type.
     */
    public static Packet buildMixedRequest(short first, short second, byte kind, long value, short id) {
        PacketWriter w = new PacketWriter();
        w.writeShort(first);
        w.writeShort(second);
        w.writeByte(kind);
        w.writeLong(value);
        w.writeShort(id);
        return pack(EVENT_REQ, w);
    }

    /**
     * TEAM_QUERY_REQ (0xF00). The reply is read as an int, a long, a long array and two bytes.
     */
    public static Packet buildPacket3840(int channel) {
        PacketWriter w = new PacketWriter();
        w.writeInt(channel);
        return pack(TEAM_QUERY_REQ, w);
    }

    /**
     * QUERY_SHOP_REQ (245) with one byte; SHOP_GET_RES carries the reply.
     */
    public static Packet buildPacket245(byte kind) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        return pack(QUERY_SHOP_REQ, w);
    }

    /**
     * QUERY_KNAPSACK_REQ with the header only. The reply is a long array, a short array and a
     * Profile array, read in that order.
     */
    public static Packet buildPacket244() {
        return pack(QUERY_KNAPSACK_REQ, new PacketWriter());
    }

    /**
     * QUERY_EQUIPMENT_TABLE_REQ with the header only. The reply is a byte and two long arrays.
     */
    public static Packet buildPacket226() {
        return pack(QUERY_EQUIPMENT_TABLE_REQ, new PacketWriter());
    }

    /**
     * QUERY_SHORTCUT_REQ with the header only. The reply is one counted byte array.
     */
    public static Packet encodeEmptyMessage() {
        return pack(QUERY_SHORTCUT_REQ, new PacketWriter());
    }

    /**
     * QUERY_SKILL_REQ (0xF31 = 3889) with the header only.
     */
    public static Packet buildPacket3889() {
        return pack(QUERY_SKILL_REQ, new PacketWriter());
    }

    /**
     * QUERY_CAREER_INFO_REQ with the header only. The reply is a ChannelData record, ItemBag and
     * UnitData arrays, and a byte.
     */
    public static Packet encodeEmptyQ() {
        return pack(QUERY_CAREER_INFO_REQ, new PacketWriter());
    }

    /**
     * QUERY_TOPO_DIAGRAM_REQ with the header only. The reply is a string array, a byte array and a
     * short array.
     */
    public static Packet encodeHandshake() {
        return pack(QUERY_TOPO_DIAGRAM_REQ, new PacketWriter());
    }

    /**
     * QUERY_REPUTE_REQ with the header only. The reply is an ItemInfo2 array.
     */
    public static Packet buildSecondEmptyPacket() {
        return pack(QUERY_REPUTE_REQ, new PacketWriter());
    }

    /**
     * QUERY_ARTICLE_REQ (243) with a counted long array. The reply is Entity, Unit and
     * UnlockCondition arrays.
     */
    public static Packet buildPacket243(long[] ids) {
        PacketWriter w = new PacketWriter();
        w.writeLongs(ids);
        return pack(QUERY_ARTICLE_REQ, w);
    }

    /**
     * QUERY_ARTICLE_INFO_REQ (253) with one long. The reply is a long and a string.
     */
    public static Packet buildPacket253(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(QUERY_ARTICLE_INFO_REQ, w);
    }

    /**
     * Same bytes and type as buildPacket253; only the seq differs.
     */
    public static Packet buildEntityInfoRequest(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(QUERY_ARTICLE_INFO_REQ, w);
    }

    /**
     * A third builder with the buildPacket253 layout and type.
     */
    public static Packet entityInfoRequest(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(QUERY_ARTICLE_INFO_REQ, w);
    }

    /**
     * QUERY_ITEM_REQ with one long id.
     */
    public static Packet buildItemQuery(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(QUERY_ITEM_REQ, w);
    }

    /**
     * ITEM_ACTION_REQ (254): int, byte, long, giving 13 payload bytes.
     */
    public static Packet buildPacket254(int level, byte action, long itemId) {
        PacketWriter w = new PacketWriter();
        w.writeInt(level);
        w.writeByte(action);
        w.writeLong(itemId);
        return pack(ITEM_ACTION_REQ, w);
    }

    /**
     * PICKUP_LIST_REQ (221) with the station id.
     */
    public static Packet buildPacket221(long stationId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(stationId);
        return pack(PICKUP_LIST_REQ, w);
    }

    /**
     * PICKUP_SOME_REQ: the station id, then a counted array. Three ids give 8 + 4 + 24 = 36
     * payload bytes.
     */
    public static Packet buildLongArrayMessage(long stationId, long[] ids) {
        PacketWriter w = new PacketWriter();
        w.writeLong(stationId);
        w.writeLongs(ids);
        return pack(PICKUP_SOME_REQ, w);
    }

    /**
     * PICKUP_ONE_REQ: two longs, 16 payload bytes.
     */
    public static Packet buildTwoLongMessage(long stationId, long itemId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(stationId);
        w.writeLong(itemId);
        return pack(PICKUP_ONE_REQ, w);
    }

    /**
     * PICKUP_ITEM_REQ: all three arguments are written as longs, 24 payload bytes.
     */
    public static Packet encodeTwoLongsInt(long stationId, long itemId, long uid) {
        PacketWriter w = new PacketWriter();
        w.writeLong(stationId);
        w.writeLong(itemId);
        w.writeLong(uid);
        return pack(PICKUP_ITEM_REQ, w);
    }

    /**
     * MAIL_LIST_REQ: page before size, 8 payload bytes. The reply is nine fields, read in order by
     * the MAIL_LIST_RES case.
     */
    public static Packet encodeIntPair(int page, int size) {
        PacketWriter w = new PacketWriter();
        w.writeInt(page);
        w.writeInt(size);
        return pack(MAIL_LIST_REQ, w);
    }

    /**
     * MAIL_GET_REQ with the mail id.
     */
    public static Packet encodeLongRequest(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(MAIL_GET_REQ, w);
    }

    /**
     * Same bytes and type as encodeLongRequest.
     */
    public static Packet mailReadRequest(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(MAIL_GET_REQ, w);
    }

    /**
     * MAIL_DELETE_REQ. The reply is one string.
     */
    public static Packet encodeLongReply(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(MAIL_DELETE_REQ, w);
    }

    /**
     * MAIL_GETOUT_ARTICLE_REQ. The reply is one string.
     */
    public static Packet encodeLongNotice(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(MAIL_GETOUT_ARTICLE_REQ, w);
    }

    /**
     * SHOP_BUY_REQ: the npc name, then index and count. The reply is a string, an int and a
     * string.
     */
    public static Packet encodeStringIntPair(String npcName, int index, int count) {
        PacketWriter w = new PacketWriter();
        w.writeString(npcName);
        w.writeInt(index);
        w.writeInt(count);
        return pack(SHOP_BUY_REQ, w);
    }

    /**
     * SHOP_SELL_REQ: the npc name and one index, with no count field.
     */
    public static Packet encodeStringInt(String npcName, int index) {
        PacketWriter w = new PacketWriter();
        w.writeString(npcName);
        w.writeInt(index);
        return pack(SHOP_SELL_REQ, w);
    }

    /**
     * WAREHOUSE_REQ: 8 + 1 + 4 + 4 = 17 payload bytes, with count before index.
     */
    public static Packet encodeLongByteTwoInts(long id, byte op, int count, int index) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        w.writeByte(op);
        w.writeInt(count);
        w.writeInt(index);
        return pack(WAREHOUSE_REQ, w);
    }

    /**
     * WAREHOUSE_INFO_REQ with one long.
     */
    public static Packet encodeInfoRequest(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(WAREHOUSE_INFO_REQ, w);
    }

    /**
     * ITEM_SELECT_REQ with one long.
     */
    public static Packet encodeLongR(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(ITEM_SELECT_REQ, w);
    }

    /**
     * SLOT_MENU_REQ: two counted arrays, each with its own count, so their lengths may differ. Two
     * ints and one long give 4 + 8 + 4 + 8 = 24 payload bytes.
     */
    public static Packet buildArrayRequest(int[] ids, long[] uids) {
        PacketWriter w = new PacketWriter();
        w.writeInts(ids);
        w.writeLongs(uids);
        return pack(SLOT_MENU_REQ, w);
    }

    /**
     * SLOT_ACTION_REQ: an int then a long, 12 payload bytes.
     */
    public static Packet buildIntLongRequest(int index, long id) {
        PacketWriter w = new PacketWriter();
        w.writeInt(index);
        w.writeLong(id);
        return pack(SLOT_ACTION_REQ, w);
    }

    /**
     * QUERY_EQUIPMENT_UPGRADE_REQ. Its reply is read as nine fields ending in a string array.
     */
    public static Packet encodeLongQ(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(QUERY_EQUIPMENT_UPGRADE_REQ, w);
    }

    /**
     * EQUIPMENT_UPGRADE_REQ: two longs and an int, 20 payload bytes. The reply is a byte, a
     * string, a long and an int.
     */
    public static Packet buildStrengthenPacket(long itemId, long targetId, int position) {
        PacketWriter w = new PacketWriter();
        w.writeLong(itemId);
        w.writeLong(targetId);
        w.writeInt(position);
        return pack(EQUIPMENT_UPGRADE_REQ, w);
    }

    /**
     * QUERY_PLAYER_INFO_REQ (228) with the header only.
     */
    public static Packet buildPacket228() {
        return pack(QUERY_PLAYER_INFO_REQ, new PacketWriter());
    }

    /**
     * QUERY_TITLE_REQ with the header only.
     */
    public static Packet buildInfoRequest() {
        return pack(QUERY_TITLE_REQ, new PacketWriter());
    }

    /**
     * QUERY_TARGET_REQ with one long.
     */
    public static Packet buildLongPacket(long targetId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(targetId);
        return pack(QUERY_TARGET_REQ, w);
    }

    /**
     * QUERY_TARGET_EQUIPMENT_REQ with one long, the same layout as QUERY_TARGET_REQ.
     */
    public static Packet buildFifthLongPacket(long targetId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(targetId);
        return pack(QUERY_TARGET_EQUIPMENT_REQ, w);
    }

    /**
     * HONOR_ACTION_REQ: a byte then an int, 5 payload bytes.
     */
    public static Packet buildByteIntRequest3(byte action, int id) {
        PacketWriter w = new PacketWriter();
        w.writeByte(action);
        w.writeInt(id);
        return pack(HONOR_ACTION_REQ, w);
    }

    /**
     * QUERY_HONOR_INFO_REQ. The reply is an int and a string.
     */
    public static Packet buildThirdIntPacket(int id) {
        PacketWriter w = new PacketWriter();
        w.writeInt(id);
        return pack(QUERY_HONOR_INFO_REQ, w);
    }

    /**
     * QUERY_HONOR_REQ with two ints. The reply is a MenuItemData array.
     */
    public static Packet buildIntPairPacket(int current, int total) {
        PacketWriter w = new PacketWriter();
        w.writeInt(current);
        w.writeInt(total);
        return pack(QUERY_HONOR_REQ, w);
    }

    /**
     * QUERY_HONOR_PAGE_REQ: three ints, 12 payload bytes.
     */
    public static Packet buildIntTriplePacket(int group, int page, int pages) {
        PacketWriter w = new PacketWriter();
        w.writeInt(group);
        w.writeInt(page);
        w.writeInt(pages);
        return pack(QUERY_HONOR_PAGE_REQ, w);
    }

    /**
     * QUERY_HONOR_INFO_BY_ID_REQ with one int.
     */
    public static Packet buildIntRequest(int id) {
        PacketWriter w = new PacketWriter();
        w.writeInt(id);
        return pack(QUERY_HONOR_INFO_BY_ID_REQ, w);
    }

    /**
     * QUERY_ACTIVITIES_INFO_REQ with the header only. The reply holds seven Activity arrays.
     */
    public static Packet buildWorldRequest() {
        return pack(QUERY_ACTIVITIES_INFO_REQ, new PacketWriter());
    }

    /**
     * This builder and the five after it each send a 12-byte frame with no payload. They differ
     * only in type, the consecutive values 0x33C through 0x341, and in seq.
     */
    public static Packet buildTimeRequest() {
        return pack(QUERY_TIME_REQ, new PacketWriter());
    }

    public static Packet buildThirdEmptyPacket() {
        return pack(QUERY_EXTRA_REQ, new PacketWriter());
    }

    public static Packet buildAckRequest() {
        return pack(QUERY_ROOM_LIST_REQ, new PacketWriter());
    }

    public static Packet buildBeatRequest() {
        return pack(QUERY_INVITE_LIST_REQ, new PacketWriter());
    }

    public static Packet buildPing() {
        return pack(QUERY_HELP_REQ, new PacketWriter());
    }

    public static Packet buildStatusRequest() {
        return pack(QUERY_STATUS_REQ, new PacketWriter());
    }

    /** The right menu's quick phrases: a chat message like ChatWindow's (buildPacket3586). */
    public static Packet buildCharacterRequest(CharacterInfo info, StatusHolder first, AccountInfo second) {
        // Gets the same payload and type as buildPacket3586, plus its own seq. A null first or
        // second argument is written as zero and empty fields, not skipped.
        return buildPacket3586(info, first, second);
    }

    /**
     * TASK_QUERY_TASK_REQ with the task id. The reply is a ChannelInfo record followed by a
     * PlayerEntry array.
     */
    public static Packet buildRecordQuery(int id) {
        PacketWriter w = new PacketWriter();
        w.writeInt(id);
        return pack(TASK_QUERY_TASK_REQ, w);
    }

    /**
     * MENU_CHOICE_REQ with two strings.
     */
    public static Packet buildStringPairRequest(String group, String option) {
        PacketWriter w = new PacketWriter();
        w.writeString(group);
        w.writeString(option);
        return pack(MENU_CHOICE_REQ, w);
    }

    /**
     * INPUT_WINDOW_ANSWER_REQ: the int index, then the entered text.
     */
    public static Packet encodeIntString(int index, String text) {
        PacketWriter w = new PacketWriter();
        w.writeInt(index);
        w.writeString(text);
        return pack(INPUT_WINDOW_ANSWER_REQ, w);
    }

    /** The guild join/create dialog's name (ConfirmListener). */
    public static Packet encodeString(String text) {
        // Only the text is sent. The 0x8000036C reply is read as a result byte and a message.
        PacketWriter w = new PacketWriter();
        w.writeString(text);
        return pack(GANG_CREATE_REQ, w);
    }

    /**
     * NAME_ENTRY_REQ: two strings, then confirm as one byte.
     */
    public static Packet encodeTwoStringsBoolean(String first, String name, boolean confirm) {
        PacketWriter w = new PacketWriter();
        w.writeString(first);
        w.writeString(name);
        w.writeBoolean(confirm);
        return pack(NAME_ENTRY_REQ, w);
    }

    /**
     * CONFIRM_WINDOW_ANSWER_REQ: long, int, int, giving 16 payload bytes.
     */
    public static Packet encodeConfirmAnswer(long windowId, int index, int action) {
        PacketWriter w = new PacketWriter();
        w.writeLong(windowId);
        w.writeInt(index);
        w.writeInt(action);
        return pack(CONFIRM_WINDOW_ANSWER_REQ, w);
    }

    /**
     * QUERY_WINDOW_REQ with the npc id. The reply is an NpcInfo record and its counted Option
     * array.
     */
    public static Packet encodeLongStatus(long npcId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(npcId);
        return pack(QUERY_WINDOW_REQ, w);
    }

    /**
     * PLAYER_REVIVE_REQ with a single byte. The reply is a byte, a string and two ints.
     */
    public static Packet encodeByteOnly(byte choice) {
        PacketWriter w = new PacketWriter();
        w.writeByte(choice);
        return pack(PLAYER_REVIVE_REQ, w);
    }

    /** The details of a skill (its id is the skill entry's getLevel()) at a learned level; answered by QUERY_SKILLINFO_RES with the mode. */
    public static Packet buildPacket225(short skillId, short level, byte mode) {
        // Two shorts and a byte, 5 payload bytes and a 17-byte frame.
        PacketWriter w = new PacketWriter();
        w.writeShort(skillId);
        w.writeShort(level);
        w.writeByte(mode);
        return pack(SKILL_INFO_REQ, w);
    }

    /** Learns or upgrades the skill at place `index` (the skill entry's getWeight()) of side 0 or 1 (SkillWindow "Melhorar"). */
    public static Packet buildPacket229(int side, byte index) {
        // side is written as a full four-byte int and index as one byte, 5 payload bytes in all.
        PacketWriter w = new PacketWriter();
        w.writeInt(side);
        w.writeByte(index);
        return pack(SKILL_LEARN_REQ, w);
    }

    /**
     * CHAT_MESSAGE_SEND_REQ: the chat record, the status record and the account id, in the same
     * order in which CHAT_MESSAGE_REQ is read. draft must not be null because writeCharacterInfo
     * calls its getters; a null tagOne or tagTwo is filled with defaults.
     */
    public static Packet buildPacket3586(CharacterInfo draft, StatusHolder tagOne, AccountInfo tagTwo) {
        PacketWriter w = new PacketWriter();
        writeCharacterInfo(w, draft);
        writeStatusHolder(w, tagOne);
        writeAccountInfo(w, tagTwo);
        return pack(CHAT_MESSAGE_SEND_REQ, w);
    }

    /**
     * CHAT_CHANNEL_SET_REQ: the channel byte and the on flag, 2 payload bytes. The reply is a byte
     * array.
     */
    public static Packet buildPacket3588(byte channel, boolean on) {
        PacketWriter w = new PacketWriter();
        w.writeByte(channel);
        w.writeBoolean(on);
        return pack(CHAT_CHANNEL_SET_REQ, w);
    }

    /**
     * CHAT_CHANNEL_STATUS_REQ with two bytes. The reply is a byte array.
     */
    public static Packet encodeBytePair(byte mode, byte on) {
        PacketWriter w = new PacketWriter();
        w.writeByte(mode);
        w.writeByte(on);
        return pack(CHAT_CHANNEL_STATUS_REQ, w);
    }

    /**
     * QUERY_OTHER_PLAYER_REQ with the user id. Its reply gets special decoding in dispatch's
     * QUERY_OTHER_PLAYER_RES case.
     */
    public static Packet encodePlayerQuery(long userId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        return pack(QUERY_OTHER_PLAYER_REQ, w);
    }

    /**
     * FRIEND_LIST_REQ: two bytes, the user id, then the name.
     */
    public static Packet encodeBytesLongString(byte op, byte list, long userId, String name) {
        PacketWriter w = new PacketWriter();
        w.writeByte(op);
        w.writeByte(list);
        w.writeLong(userId);
        w.writeString(name);
        return pack(FRIEND_LIST_REQ, w);
    }

    /**
     * PLAYER_OP_REQ: the user id, then the name.
     */
    public static Packet encodeLongString(long userId, String name) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        w.writeString(name);
        return pack(PLAYER_OP_REQ, w);
    }

    /**
     * PLAYER_NAME_OP_REQ with two strings.
     */
    public static Packet encodeTwoStrings(String code, String targetName) {
        PacketWriter w = new PacketWriter();
        w.writeString(code);
        w.writeString(targetName);
        return pack(PLAYER_NAME_OP_REQ, w);
    }

    /**
     * PLAYER_MENU_REQ: a byte then a long, 9 payload bytes.
     */
    public static Packet buildByteLongRequest2(byte op, long userId) {
        PacketWriter w = new PacketWriter();
        w.writeByte(op);
        w.writeLong(userId);
        return pack(PLAYER_MENU_REQ, w);
    }

    /**
     * QIECUO_INVITE_REQ with the user id. The reply is a byte and a string.
     */
    public static Packet buildLongMessage(long userId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        return pack(QIECUO_INVITE_REQ, w);
    }

    /**
     * QIECUO_ANSWER_REQ: the answer byte, then the id, 9 payload bytes.
     */
    public static Packet encodeByteLongD(byte answer, long id) {
        PacketWriter w = new PacketWriter();
        w.writeByte(answer);
        w.writeLong(id);
        return pack(QIECUO_ANSWER_REQ, w);
    }

    /**
     * Same byte-then-long layout as encodeByteLongD, but under QIECUO_REPLY_REQ.
     */
    public static Packet buildDuelReply(byte answer, long id) {
        PacketWriter w = new PacketWriter();
        w.writeByte(answer);
        w.writeLong(id);
        return pack(QIECUO_REPLY_REQ, w);
    }

    /**
     * TEAM_INVITE_REQ (0xF01) with the user id.
     */
    public static Packet buildPacket3841(long userId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        return pack(TEAM_INVITE_REQ, w);
    }

    /**
     * DUNGEON_REQ (0xF03): the op byte and the dungeon id.
     */
    public static Packet buildPacket3843(byte op, long dungeonId) {
        PacketWriter w = new PacketWriter();
        w.writeByte(op);
        w.writeLong(dungeonId);
        return pack(DUNGEON_REQ, w);
    }

    /**
     * TEAM_LEAVE_REQ with the header only.
     */
    public static Packet buildPacket3844() {
        return pack(TEAM_LEAVE_REQ, new PacketWriter());
    }

    /**
     * TEAM_APPLY_REQ (0xF05) with the user id.
     */
    public static Packet buildPacket3845(long userId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        return pack(TEAM_APPLY_REQ, w);
    }

    /**
     * TEAM_ANSWER_REQ (0xF07): a code byte then a long.
     */
    public static Packet buildPacket3847(byte code, long value) {
        PacketWriter w = new PacketWriter();
        w.writeByte(code);
        w.writeLong(value);
        return pack(TEAM_ANSWER_REQ, w);
    }

    /**
     * TEAM_KICK_REQ (0xF08) with the member id.
     */
    public static Packet buildPacket3848(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(TEAM_KICK_REQ, w);
    }

    /**
     * TEAM_CHANGE_CAPTAIN_SEND_REQ (0xF09). The decoded TEAM_CHANGE_CAPTAIN_REQ also carries a
     * single long.
     */
    public static Packet buildPacket3849(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(TEAM_CHANGE_CAPTAIN_SEND_REQ, w);
    }

    /**
     * TEAM_SET_ASSIGN_RULE_SEND_REQ: two bytes, matching the two bytes read for
     * TEAM_SET_ASSIGN_RULE_REQ.
     */
    public static Packet buildPacket3851(byte assignMode, byte rareOption) {
        PacketWriter w = new PacketWriter();
        w.writeByte(assignMode);
        w.writeByte(rareOption);
        return pack(TEAM_SET_ASSIGN_RULE_SEND_REQ, w);
    }

    /**
     * DEAL_ACCEPT_REQ with the user id.
     */
    public static Packet encodeLongValue(long userId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(userId);
        return pack(DEAL_ACCEPT_REQ, w);
    }

    /**
     * DEAL_REFUSE_REQ with a reason string.
     */
    public static Packet encodeStringValue(String reason) {
        PacketWriter w = new PacketWriter();
        w.writeString(reason);
        return pack(DEAL_REFUSE_REQ, w);
    }

    /**
     * Same bytes and type as encodeStringValue.
     */
    public static Packet dealRequest(String reason) {
        PacketWriter w = new PacketWriter();
        w.writeString(reason);
        return pack(DEAL_REFUSE_REQ, w);
    }

    /**
     * DEAL_LOCK_REQ with the header only.
     */
    public static Packet encodeEmptyRequest() {
        return pack(DEAL_LOCK_REQ, new PacketWriter());
    }

    /**
     * DEAL_CONFIRM_REQ with the header only.
     */
    public static Packet encodeEmptyQuery() {
        return pack(DEAL_CONFIRM_REQ, new PacketWriter());
    }

    /**
     * DEAL_PUT_ARTICLE_REQ: int, long, int, giving 16 payload bytes.
     */
    public static Packet encodeIntLongInt(int index, long itemId, int count) {
        PacketWriter w = new PacketWriter();
        w.writeInt(index);
        w.writeLong(itemId);
        w.writeInt(count);
        return pack(DEAL_PUT_ARTICLE_REQ, w);
    }

    /**
     * DEAL_SET_MONEY_REQ, with the money as a four-byte int.
     */
    public static Packet encodeIntNotice(int money) {
        PacketWriter w = new PacketWriter();
        w.writeInt(money);
        return pack(DEAL_SET_MONEY_REQ, w);
    }

    /**
     * DEAL_REMOVE_ARTICLE_REQ with the slot index.
     */
    public static Packet encodeIntRequest(int index) {
        PacketWriter w = new PacketWriter();
        w.writeInt(index);
        return pack(DEAL_REMOVE_ARTICLE_REQ, w);
    }

    /**
     * EXCHANGE_QUERY_MARKET_REQ with the header only. The reply is four longs, an int and two long
     * arrays.
     */
    public static Packet encodeEmptyP() {
        return pack(EXCHANGE_QUERY_MARKET_REQ, new PacketWriter());
    }

    /**
     * EXCHANGE_QUERY_ORDER_REQ: a byte and two ints, 9 payload bytes. The reply opens with three
     * ints followed by seven counted arrays.
     */
    public static Packet encodeByteTwoIntsAlt(byte kind, int offset, int width) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        w.writeInt(offset);
        w.writeInt(width);
        return pack(EXCHANGE_QUERY_ORDER_REQ, w);
    }

    /**
     * EXCHANGE_PLACE_ORDER_REQ: the same byte-int-int layout as the order query. The reply is four
     * longs.
     */
    public static Packet encodeByteTwoInts(byte kind, int price, int amount) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        w.writeInt(price);
        w.writeInt(amount);
        return pack(EXCHANGE_PLACE_ORDER_REQ, w);
    }

    /**
     * EXCHANGE_TAKE_MONEY_REQ: a byte then an int, 5 payload bytes. The reply is four longs.
     */
    public static Packet encodeByteInt(byte kind, int amount) {
        PacketWriter w = new PacketWriter();
        w.writeByte(kind);
        w.writeInt(amount);
        return pack(EXCHANGE_TAKE_MONEY_REQ, w);
    }

    /**
     * EXCHANGE_CANCEL_ORDER_REQ with the order id. The reply is four longs.
     */
    public static Packet encodeLongS(long orderId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(orderId);
        return pack(EXCHANGE_CANCEL_ORDER_REQ, w);
    }

    /**
     * AUCTION_TYPE_GET_REQ with the header only. The reply is ten parallel arrays.
     */
    public static Packet encodeEmptyStatus() {
        return pack(AUCTION_TYPE_GET_REQ, new PacketWriter());
    }

    /**
     * AUCTION_LIST_REQ: five ints, two longs, the keyword, then three ints. The fixed fields total
     * 20 + 16 + 12 = 48 bytes, so a four-byte ASCII keyword makes 48 + 2 + 4 = 54 payload bytes
     * and a 66-byte frame.
     */
    public static Packet encodeAuctionQuery(int itemId, int subId, int count, int price, int quantity, long sellerId, long bidderId, String keyword, int sortMode, int page, int selected) {
        PacketWriter w = new PacketWriter();
        w.writeInt(itemId);
        w.writeInt(subId);
        w.writeInt(count);
        w.writeInt(price);
        w.writeInt(quantity);
        w.writeLong(sellerId);
        w.writeLong(bidderId);
        w.writeString(keyword);
        w.writeInt(sortMode);
        w.writeInt(page);
        w.writeInt(selected);
        return pack(AUCTION_LIST_REQ, w);
    }

    /**
     * AUCTION_BID_REQ: a long then an int, 12 payload bytes.
     */
    public static Packet encodeLongIntPair(long auctionId, int bid) {
        PacketWriter w = new PacketWriter();
        w.writeLong(auctionId);
        w.writeInt(bid);
        return pack(AUCTION_BID_REQ, w);
    }

    /**
     * AUCTION_CANCEL_REQ with the auction id.
     */
    public static Packet encodeAuctionCancel(long auctionId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(auctionId);
        return pack(AUCTION_CANCEL_REQ, w);
    }

    /**
     * AUCTION_SELL_REQ: seven ints, 28 payload bytes.
     */
    public static Packet encodeMixedRecord(int level, int id, int count, int reserved, int quantity, int price, int unit) {
        PacketWriter w = new PacketWriter();
        w.writeInt(level);
        w.writeInt(id);
        w.writeInt(count);
        w.writeInt(reserved);
        w.writeInt(quantity);
        w.writeInt(price);
        w.writeInt(unit);
        return pack(AUCTION_SELL_REQ, w);
    }

    /**
     * GANG_LIST_MEMBER_REQ: the gang id, then size before page, 16 payload bytes. The reply is
     * eight arrays and a closing int.
     */
    public static Packet encodeMemberPage(long gangId, int size, int page) {
        PacketWriter w = new PacketWriter();
        w.writeLong(gangId);
        w.writeInt(size);
        w.writeInt(page);
        return pack(GANG_LIST_MEMBER_REQ, w);
    }

    /**
     * GANG_DETAIL_REQ. The reply is read as eight fields of strings and ints.
     */
    public static Packet buildGangReload(long gangId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(gangId);
        return pack(GANG_DETAIL_REQ, w);
    }

    /**
     * GANG_LEAVE_REQ with the header only. The reply is a byte and a string.
     */
    public static Packet encodeGangLeave() {
        return pack(GANG_LEAVE_REQ, new PacketWriter());
    }

    /** The member list's "expel" of the selected member; answered by GANG_KICKOUT_RES. */
    public static Packet encodeNameRequest(String name) {
        // Only the member name is sent.
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        return pack(GANG_KICKOUT_REQ, w);
    }

    /**
     * GANG_INVITE_ANSWER_REQ: accept as one byte, before the gang name.
     */
    public static Packet encodeBooleanString(boolean accept, String gangName) {
        PacketWriter w = new PacketWriter();
        w.writeBoolean(accept);
        w.writeString(gangName);
        return pack(GANG_INVITE_ANSWER_REQ, w);
    }

    /**
     * GANG_FORBID_REQ: the name first and the forbid byte last, the reverse of the invite answer.
     * The reply is a byte and a string.
     */
    public static Packet encodeStringBoolean(String name, boolean forbid) {
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        w.writeBoolean(forbid);
        return pack(GANG_FORBID_REQ, w);
    }

    /**
     * GANG_TITLE_SET_REQ: the name, then the rank int. The reply is a byte and a string.
     */
    public static Packet encodeStringInt2(String name, int rank) {
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        w.writeInt(rank);
        return pack(GANG_TITLE_SET_REQ, w);
    }

    /** The guild notice the member list edits (GroupNameListener); answered by GANG_NOTICE_SET_RES. */
    public static Packet encodeStringE(String text) {
        // A single string carrying the full notice text.
        PacketWriter w = new PacketWriter();
        w.writeString(text);
        return pack(GANG_NOTICE_SET_REQ, w);
    }

    /**
     * GANG_MEMBER_INFO_REQ with one long.
     */
    public static Packet encodeLongValueInfo(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return pack(GANG_MEMBER_INFO_REQ, w);
    }

    /**
     * GET_BILLBOARD_REQ naming the board. The reply is six arrays and an int.
     */
    public static Packet encodeStringD(String board) {
        PacketWriter w = new PacketWriter();
        w.writeString(board);
        return pack(GET_BILLBOARD_REQ, w);
    }

    /**
     * QUERY_AUTO_FIGHTING_INFO_REQ with the header only. The reply is a byte array, then a string.
     */
    public static Packet buildEmptyHeaderMessage() {
        return pack(QUERY_AUTO_FIGHTING_INFO_REQ, new PacketWriter());
    }

    /**
     * UPDATE_AUTO_FIGHTING_INFO_REQ: the settings string, the counted slot bytes, then the active
     * byte. Here the string comes first, while the query reply puts its byte array first.
     */
    public static Packet buildBytesPacket(String settings, byte[] slots, byte active) {
        PacketWriter w = new PacketWriter();
        w.writeString(settings);
        w.writeBytes(slots);
        w.writeByte(active);
        return pack(UPDATE_AUTO_FIGHTING_INFO_REQ, w);
    }

    /**
     * MEMBER_ACTION_REQ with one int.
     */
    public static Packet buildActionRequest(int action) {
        PacketWriter w = new PacketWriter();
        w.writeInt(action);
        return pack(MEMBER_ACTION_REQ, w);
    }

    /**
     * MEMBER_COMPARE_REQ: two longs and two ints, 24 payload bytes.
     */
    public static Packet buildCompareRequest(long memberId, long otherId, int mode, int index) {
        PacketWriter w = new PacketWriter();
        w.writeLong(memberId);
        w.writeLong(otherId);
        w.writeInt(mode);
        w.writeInt(index);
        return pack(MEMBER_COMPARE_REQ, w);
    }

    /**
     * MEMBER_NAME_LIST_REQ with the header only.
     */
    public static Packet buildNameListRequest() {
        return pack(MEMBER_NAME_LIST_REQ, new PacketWriter());
    }

    /**
     * MEMBER_NAME_SELECT_REQ: the name, then on as one byte.
     */
    public static Packet buildNameSelect(String name, boolean on) {
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        w.writeBoolean(on);
        return pack(MEMBER_NAME_SELECT_REQ, w);
    }

    /**
     * MEMBER_PARAMS_CONFIRM_REQ: the member id as a long here, then the index.
     */
    public static Packet buildParamsConfirm(long memberId, int index) {
        PacketWriter w = new PacketWriter();
        w.writeLong(memberId);
        w.writeInt(index);
        return pack(MEMBER_PARAMS_CONFIRM_REQ, w);
    }

    /**
     * MEMBER_PARAMS_REQ: the member id as a four-byte int, unlike the long in buildParamsConfirm.
     */
    public static Packet buildParamsRequest(int memberId) {
        PacketWriter w = new PacketWriter();
        w.writeInt(memberId);
        return pack(MEMBER_PARAMS_REQ, w);
    }

    /**
     * MEMBER_STATS_CONFIRM_REQ with a four-byte member id.
     */
    public static Packet buildStatsConfirm(int memberId) {
        PacketWriter w = new PacketWriter();
        w.writeInt(memberId);
        return pack(MEMBER_STATS_CONFIRM_REQ, w);
    }

    /**
     * MEMBER_STATS_REQ with a four-byte member id.
     */
    public static Packet buildStatsRequest(int memberId) {
        PacketWriter w = new PacketWriter();
        w.writeInt(memberId);
        return pack(MEMBER_STATS_REQ, w);
    }

    /**
     * MEMBER_BY_NAME_REQ with one name.
     */
    public static Packet buildStringPacket(String name) {
        PacketWriter w = new PacketWriter();
        w.writeString(name);
        return pack(MEMBER_BY_NAME_REQ, w);
    }

    /** Chat record: mode, target id and name, owner id, sender, level, text, time. */
    private static void writeCharacterInfo(PacketWriter w, CharacterInfo info) {
        // The fixed parts total 4 + 8 + 8 + 4 + 8 = 32 bytes, plus three strings at 2 + length
        // each. getId goes into the slot that readCharacterInfo stores as the owner id, and
        // getName into the sender-name slot.
        w.writeInt(info.getMode());
        w.writeLong(info.getTargetId());
        w.writeString(info.getTargetName());
        w.writeLong(info.getId());
        w.writeString(info.getName());
        w.writeInt(info.getLevel());
        w.writeString(info.getMessage());
        w.writeLong(info.getTimestamp());
    }

    private static CharacterInfo readCharacterInfo(DataInputStream in) throws IOException {
        CharacterInfo info = new CharacterInfo();
        // Mirrors writeCharacterInfo field for field. A record written and read back puts its id
        // into setOwnerId and its name into setSenderName.
        info.setMode(in.readInt());
        info.setTargetId(in.readLong());
        info.setTargetName(in.readUTF());
        info.setOwnerId(in.readLong());
        info.setSenderName(in.readUTF());
        info.setLevel(in.readInt());
        info.setMessage(in.readUTF());
        info.setTimestamp(in.readLong());
        return info;
    }

    /** Route: kind, owner id, speed, then the key points as x,y pairs. */
    private static void writeDataRecord(PacketWriter w, DataRecord route) {
        // The route header is one byte, one long and one int (13 bytes); the points follow.
        w.writeByte(route.getType());
        w.writeLong(route.getId());
        w.writeInt(route.getSpeed());
        // A null keysX sends an empty point list. keysY must be at least as long as keysX, or the
        // copy below throws ArrayIndexOutOfBoundsException.
        int n = route.keysX == null ? 0 : route.keysX.length;
        short[] points = new short[n * 2];
        // Interleaves the two arrays: keysX {1, 2} and keysY {5, 6} give {1, 5, 2, 6}, sent as
        // count 4 followed by four shorts.
        for (int i = 0; i < n; i++) {
            points[2 * i] = route.keysX[i];
            points[2 * i + 1] = route.keysY[i];
        }
        w.writeShorts(points);
    }

    private static DataRecord readDataRecord(DataInputStream in) throws IOException {
        // Java evaluates constructor arguments left to right, so the byte, long, int and short
        // array are taken in wire order. The points come back flat and interleaved, with length
        // 2n.
        return new DataRecord(in.readByte(), in.readLong(), in.readInt(), readShorts(in));
    }

    /**
     * Character record: uid, name, role name, level, job, gender, job class, appearance, map type,
     * sprite index.
     */
    private static ChatSession readChatSession(DataInputStream in) throws IOException {
        ChatSession c = new ChatSession();
        // The fixed fields total 8 + 4 + 1 + 1 + 1 + 1 + 2 = 18 bytes, plus three strings and the
        // counted appearance bytes.
        c.setUid(in.readLong());
        c.setName(in.readUTF());
        c.setRoleName(in.readUTF());
        c.setLevel(in.readInt());
        c.setJob(in.readByte());
        c.setGender(in.readByte());
        c.setJobClass(in.readByte());
        // Appearance is a counted byte array: an int length, then that many bytes.
        c.setAppearance(readBytes(in));
        c.setMapType(in.readByte());
        c.setSpriteIndex(in.readShort());
        // The record ends with a map name after the sprite index. It must be read so that the next
        // record in readChatSessions starts at the right byte.
        c.setMapName(in.readUTF());
        return c;
    }

    /** NPC window: npc id, dialog id, title, text, size, flags, portrait PNG. */
    private static NpcInfo readNpcInfo(DataInputStream in) throws IOException {
        NpcInfo o = new NpcInfo();
        // The fixed fields are 8 + 4 + 4 + 4 + 1 + 1 = 22 bytes, besides the two strings and the
        // counted image bytes.
        o.setNpcId(in.readLong());
        o.setDialogId(in.readInt());
        o.setTitle(in.readUTF());
        o.setText(in.readUTF());
        o.setWidth(in.readInt());
        o.setDialogHeight(in.readInt());
        o.setClosesOnSelect(in.readBoolean());
        o.setShowsQuests(in.readBoolean());
        o.setImageData(readBytes(in));
        return o;
    }

    /** Window option: type, flag, action, colour, icon, text. */
    private static Option readOption(DataInputStream in) throws IOException {
        Option o = new Option();
        // Five full ints (20 bytes), then the text string.
        o.type = in.readInt();
        o.flag = in.readInt();
        o.action = in.readInt();
        o.color = in.readInt();
        o.iconId = in.readInt();
        o.text = in.readUTF();
        return o;
    }

    /** Attribute change: object id, attribute type, target, amount, value, maximum. */
    private static BetInfo readBetInfo(DataInputStream in) throws IOException {
        BetInfo o = new BetInfo();
        // Fixed size of 8 + 5 × 4 = 28 bytes, so an array of n entries takes 4 + 28n bytes.
        o.setId(in.readLong());
        o.setType(in.readInt());
        o.setTarget(in.readInt());
        o.setAmount(in.readInt());
        o.setValue(in.readInt());
        o.setMaxValue(in.readInt());
        return o;
    }

    /** Activity: id, name, time text, colour, map and position, teleport allowed. */
    private static Activity readActivity(DataInputStream in) throws IOException {
        Activity o = new Activity();
        // The fixed parts are 8 + 4 + 4 + 4 + 4 + 1 = 25 bytes, plus the name and time strings;
        // teleport is the last byte.
        o.setId(in.readLong());
        o.setName(in.readUTF());
        o.setTime(in.readUTF());
        o.setColor(in.readInt());
        o.setMapId(in.readInt());
        o.setX(in.readInt());
        o.setY(in.readInt());
        o.setTeleport(in.readBoolean());
        return o;
    }

    /**
     * Shop entry: item id and count, note, price type and prices, label, level and item
     * requirement, stock.
     */
    private static ItemEntry readItemEntry(DataInputStream in) throws IOException {
        ItemEntry o = new ItemEntry();
        // The leading long goes into the timestamp field and the int into count, both as direct
        // field writes.
        o.timestamp = in.readLong();
        o.count = in.readInt();
        o.setNote(in.readUTF());
        o.setPriceType(in.readInt());
        o.setPriceGold(in.readInt());
        o.setPriceSilver(in.readInt());
        o.setPriceDiamond(in.readInt());
        o.setPriceLabel(in.readUTF());
        o.setRequiredLevel(in.readUTF());
        o.setRequirementName(in.readUTF());
        o.setRequirement(in.readBoolean());
        o.setInStock(in.readBoolean());
        return o;
    }

    /** Knapsack slot: count and cooldown. */
    private static Profile readProfile(DataInputStream in) throws IOException {
        Profile o = new Profile();
        // 12 bytes: an int count, then an eight-byte cooldown.
        o.setCount(in.readInt());
        o.setCooldown(in.readLong());
        return o;
    }

    /** Chat status: time, name, index. */
    private static void writeStatusHolder(PacketWriter w, StatusHolder status) {
        // A null status still writes all three fields (a zero long, an empty string and a zero
        // int), so the fields after it stay aligned. The receiver cannot tell this apart from a
        // record that holds those values.
        w.writeLong(status == null ? 0L : status.getTimestamp());
        w.writeString(status == null ? "" : status.getName());
        w.writeInt(status == null ? 0 : status.getIndex());
    }

    private static StatusHolder readStatusHolder(DataInputStream in) throws IOException {
        // Reads the three fields that writeStatusHolder sends, in the same order.
        StatusHolder o = new StatusHolder();
        o.setTimestamp(in.readLong());
        o.setName(in.readUTF());
        o.setIndex(in.readInt());
        return o;
    }

    /** Account: id. */
    private static void writeAccountInfo(PacketWriter w, AccountInfo account) {
        // Eight bytes; a null account is sent as id 0.
        w.writeLong(account == null ? 0L : account.getId());
    }

    private static AccountInfo readAccountInfo(DataInputStream in) throws IOException {
        AccountInfo o = new AccountInfo();
        o.setId(in.readLong());
        return o;
    }

    /** Task: id, type, name, text, icon, giving NPC, reward item ids. */
    private static ChannelInfo readChannelInfo(DataInputStream in) throws IOException {
        ChannelInfo o = new ChannelInfo();
        // Two ints, two strings, an int and a long, then a counted long array of reward item ids.
        o.setId(in.readInt());
        o.setType(in.readInt());
        o.setName(in.readUTF());
        o.setContent(in.readUTF());
        o.setIcon(in.readInt());
        o.setSenderId(in.readLong());
        o.setItemIds(readLongs(in));
        return o;
    }

    /**
     * Decodes pkt and calls the handler's callback for its type. A type without one is only
     * reported; a payload too short for its type throws ConnectionException.
     */
    public static void dispatch(Packet pkt, DefaultProtocolHandler handler) {
        // Starts the stream at offset 12, past length, type and seq, and bounds it to the rest of
        // the frame. The header's type bytes are not reread; the switch uses pkt.type.
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(pkt.data, 12, pkt.data.length - 12));
        try {
            // Java evaluates method arguments left to right, so within each case the reads happen
            // in the order the arguments are written. Reordering the arguments of a call changes
            // which wire bytes reach which parameter. Bytes left after a case's last read are
            // ignored.
            switch (pkt.type) {
            case TIME_SYNC_REQ:
                // An int id, then a long time, 12 bytes, the same layout buildIntLongMessage sends
                // back.
                handler.onTimeSyncReq(in.readInt(), in.readLong());
                break;
            case TIME_SETTING_REQ:
                // Two longs, 16 payload bytes.
                handler.onTimeSettingReq(in.readLong(), in.readLong());
                break;
            case CREATE_PLAYER_RES:
                handler.onCreatePlayerRes(in.readByte(), in.readUTF());
                break;
            case QUERY_PLAYER_RES:
                // A counted array of character records, each ending with a map name string.
                handler.onQueryPlayerRes(readChatSessions(in));
                break;
            case REMOVE_PLAYER_RES:
                handler.onRemovePlayerRes(in.readByte(), in.readUTF());
                break;
            case PLAYER_ENTER_RES:
                // A byte, a string, a Tracker array, two ints and a short array. Each Tracker is
                // two booleans, a long, two strings, an int, a long and two ints.
                handler.onPlayerEnterRes(in.readByte(),
                        in.readUTF(),
                        readTrackers(in),
                        in.readInt(),
                        in.readInt(),
                        readShorts(in));
                break;
            case GET_GAMEDATA_RES:
                handler.onGetGamedataRes(in.readUTF(),
                        in.readByte(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt());
                break;
            case GAME_DATA_REQ:
                // The byte array is counted, so a name of two ASCII bytes, one int and a
                // single-byte array take 4 + 4 + 5 = 13 bytes.
                handler.onGameDataReq(in.readUTF(), in.readInt(), readBytes(in));
                break;
            case FUNCTION_NPC_RES:
                handler.onFunctionNpcRes(readAuctionDatas(in));
                break;
            case QUERY_AVAILABLE_TASKS_RES:
                handler.onQueryAvailableTasksRes(readItemRecords(in));
                break;
            case NONTARGET_SKILL_BROADCAST_REQ:
                // Byte, long, two shorts, int, byte: 1 + 8 + 2 + 2 + 4 + 1 = 18 bytes.
                handler.onNontargetSkillBroadcastReq(in.readByte(),
                        in.readLong(),
                        in.readShort(),
                        in.readShort(),
                        in.readInt(),
                        in.readByte());
                break;
            case TARGET_SKILL_BROADCAST_REQ:
                // Byte, long, byte, long, int, byte: 1 + 8 + 1 + 8 + 4 + 1 = 23 bytes.
                handler.onTargetSkillBroadcastReq(in.readByte(),
                        in.readLong(),
                        in.readByte(),
                        in.readLong(),
                        in.readInt(),
                        in.readByte());
                break;
            case ENTER_GAME_RES:
                // A byte and a string, then 4 + 4 + 2 + 2 = 12 fixed bytes.
                handler.onEnterGameRes(in.readByte(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt(),
                        in.readShort(),
                        in.readShort());
                break;
            case CHANGE_GAME_REQ:
                // A string, an int and a counted short array.
                handler.onChangeGameReq(in.readUTF(), in.readInt(), readShorts(in));
                break;
            case PLAYER_RECONN_RES:
                handler.onPlayerReconnRes(in.readByte(), in.readUTF());
                break;
            case SET_POSITION_REQ:
                // 1 + 8 + 2 + 2 = 13 bytes.
                handler.onSetPositionReq(in.readByte(),
                        in.readLong(),
                        in.readShort(),
                        in.readShort());
                break;
            case AROUND_CHANGE_REQ:
                // Two groups of three lists (character records, NPC templates and map objects),
                // followed by route records and attribute changes. Each of the eight arrays
                // carries its own count, so an empty list is four zero bytes, and a payload with
                // every list empty is 32 bytes.
                handler.onAroundChangeReq(readChatSessions(in),
                        readNpcTemplates(in),
                        readItemDatas(in),
                        readChatSessions(in),
                        readNpcTemplates(in),
                        readItemDatas(in),
                        readDataRecords(in),
                        readBetInfos(in));
                break;
            case NOTIFY_EVENT_REQ:
                // 1 + 8 + 1 + 4 = 14 bytes.
                handler.onNotifyEventReq(in.readByte(),
                        in.readLong(),
                        in.readByte(),
                        in.readInt());
                break;
            case NOTIFY_BUFF_REQ:
                // A byte and a long, then one Tracker record with no count in front of it.
                handler.onNotifyBuffReq(in.readByte(), in.readLong(), readTracker(in));
                break;
            case NOTIFY_SELFCHANGE_REQ:
                // A counted BetInfo array; three entries take 4 + 3 × 28 = 88 bytes.
                handler.onNotifySelfchangeReq(readBetInfos(in));
                break;
            case NOTIFY_BUFF_REMOVED_REQ:
                handler.onNotifyBuffRemovedReq(in.readByte(), in.readLong(), in.readInt());
                break;
            case NOTIFY_FLOPAVAILABLE_REQ:
                // Two separately counted arrays: the long ids, then the booleans.
                handler.onNotifyFlopavailableReq(readLongs(in), readBooleans(in));
                break;
            case QUERY_FLOPAVAILABLE_RES:
                // A long and an int, then an Entity array.
                handler.onQueryFlopavailableRes(in.readLong(), in.readInt(), readEntitys(in));
                break;
            case OTHER_USER_REQ:
                // No payload fields are read; whatever bytes the frame holds are left unread.
                handler.onOtherUserReq();
                break;
            case QUERY_SKILLINFO_RES:
                handler.onQuerySkillinfoRes(in.readShort(), in.readByte(), in.readUTF());
                break;
            case SEND_ACTIVESKILL_REQ:
                // An int array, then eight record arrays in wire order. Each skill record starts
                // with the 35-byte block that readSkillBase reads, followed by its own fields.
                handler.onSendActiveskillReq(readInts(in),
                        readShotRules(in),
                        readTaskEntitys(in),
                        readActionRecords(in),
                        readPotInfos(in),
                        readShotPatterns(in),
                        readProjectileAttacks(in),
                        readPlayerRecords(in),
                        readConditionalSkills(in));
                break;
            case QUERY_REPUTE_RES:
                // A counted array of ItemInfo2 records.
                handler.onQueryReputeRes(readItemInfo2s(in));
                break;
            case QUERY_CAREER_INFO_RES:
                // One ChannelData record (two int arrays), ItemBag and UnitData arrays, then a
                // byte.
                handler.onQueryCareerInfoRes(readChannelData(in),
                        readItemBags(in),
                        readUnitDatas(in),
                        in.readByte());
                break;
            case QUERY_OTHER_PLAYER_RES: {
                // The target id and the equipped item ids come before the character record.
                long targetId = in.readLong();
                long[] itemIds = readLongs(in);
                ChatSession info = readChatSession(in);
                // then its attributes, numbered as a change of the player's own; hp and mp carry their maximum
                BetInfo[] stats = readBetInfos(in);
                // Each change passes its amount to the record through applySlot, keyed by target.
                // A change with target 0, amount 120 and maximum 200 leads to applySlot(0, 120)
                // and setMaxHp(200).
                for (int i = 0; i < stats.length; i++) {
                    info.applySlot(stats[i].getTarget(), stats[i].getAmount());
                    if (stats[i].getTarget() == 0) info.setMaxHp(stats[i].getMaxValue());
                    if (stats[i].getTarget() == 1) info.setMaxMp(stats[i].getMaxValue());
                }
                // The handler gets the record only after every attribute change has been applied.
                handler.onQueryOtherPlayerRes(targetId, itemIds, info);
                break;
            }
            case QUERY_ARTICLE_RES:
                // Entity, Unit and UnlockCondition arrays, in that order; Unit and UnlockCondition
                // begin with the same base fields as Entity.
                handler.onQueryArticleRes(readEntitys(in), readUnits(in), readUnlockConditions(in));
                break;
            case QUERY_EQUIPMENT_TABLE_RES:
                // A byte, then two separately counted long arrays.
                handler.onQueryEquipmentTableRes(in.readByte(), readLongs(in), readLongs(in));
                break;
            case QUERY_KNAPSACK_RES:
                // A long array, a short array, then Profile records of 12 bytes each.
                handler.onQueryKnapsackRes(readLongs(in), readShorts(in), readProfiles(in));
                break;
            case NOTIFY_KNAPSACKCHANGE_REQ:
                // Two shorts and a long, 12 bytes.
                handler.onNotifyKnapsackchangeReq(in.readShort(), in.readShort(), in.readLong());
                break;
            case NOTIFY_EQUIPMENT_TABLECHANGE_REQ:
                // Byte, short, long: 11 bytes.
                handler.onNotifyEquipmentTablechangeReq(in.readByte(), in.readShort(), in.readLong());
                break;
            case NOTIFY_DURABILITY_CHANGE_REQ:
                // A long array and a byte array, each with its own count.
                handler.onNotifyDurabilityChangeReq(readLongs(in), readBytes(in));
                break;
            case NOTIFY_EQUIPMENT_CHANGE_REQ:
                // A counted UnlockCondition array.
                handler.onNotifyEquipmentChangeReq(readUnlockConditions(in));
                break;
            case QUERY_ARTICLE_INFO_RES:
                handler.onQueryArticleInfoRes(in.readLong(), in.readUTF());
                break;
            case EQUIPMENT_RESET_RES:
                // An int and a long, then two strings.
                handler.onEquipmentResetRes(in.readInt(),
                        in.readLong(),
                        in.readUTF(),
                        in.readUTF());
                break;
            case TEAM_QUERY_RES:
                // An int, a long, a counted long array, then two bytes.
                handler.onTeamQueryRes(in.readInt(),
                        in.readLong(),
                        readLongs(in),
                        in.readByte(),
                        in.readByte());
                break;
            case TEAM_INVITE_NOTIFY_REQ:
                handler.onTeamInviteNotifyReq(in.readLong(), in.readUTF());
                break;
            case TEAM_DISSOLVE_REQ:
                // No payload fields are read here.
                handler.onTeamDissolveReq();
                break;
            case TEAM_APPLY_NOTIFY_REQ:
                handler.onTeamApplyNotifyReq(in.readLong(), in.readUTF());
                break;
            case TEAM_CHANGE_CAPTAIN_REQ:
                handler.onTeamChangeCaptainReq(in.readLong());
                break;
            case TEAM_SET_ASSIGN_RULE_REQ:
                handler.onTeamSetAssignRuleReq(in.readByte(), in.readByte());
                break;
            case TEAM_MEMBER_JOIN_REQ:
                // An int, a long and the member's name string.
                handler.onTeamMemberJoinReq(in.readInt(), in.readLong(), in.readUTF());
                break;
            case TEAM_MEMBER_LEAVE_REQ:
                handler.onTeamMemberLeaveReq(in.readLong());
                break;
            case TEAM_QUERY_PLAYER_RES:
                handler.onTeamQueryPlayerRes(readChatSessions(in));
                break;
            case IMAGE_SERVER_REQ:
                // A byte and a short, then the counted image bytes.
                handler.onImageServerReq(in.readByte(), in.readShort(), readBytes(in));
                break;
            case QUERY_SHORTCUT_RES:
                handler.onQueryShortcutRes(readBytes(in));
                break;
            case CHAT_MESSAGE_REQ:
                // The three records in the order buildPacket3586 writes them: the chat record, the
                // status, the account id.
                handler.onChatMessageReq(readCharacterInfo(in), readStatusHolder(in), readAccountInfo(in));
                break;
            case FEE_CHAT_ALLOW_REQ:
                // A byte, a boolean byte and a string.
                handler.onFeeChatAllowReq(in.readByte(), in.readBoolean(), in.readUTF());
                break;
            case CHAT_FAILED_REQ:
                handler.onChatFailedReq(in.readUTF());
                break;
            case CHAT_CHANNEL_STATUS_RES:
                handler.onChatChannelStatusRes(readBytes(in));
                break;
            case CHAT_CHANNEL_SET_RES:
                handler.onChatChannelSetRes(readBytes(in));
                break;
            case TASK_QUERY_TASK_RES:
                // One ChannelInfo record, then a counted PlayerEntry array.
                handler.onTaskQueryTaskRes(readChannelInfo(in), readPlayerEntrys(in));
                break;
            case TASK_QUERY_ENTITIES_RES:
                // A TaskEntity array, a string array and an int array.
                handler.onTaskQueryEntitiesRes(readTaskEntitys(in), readStrings(in), readInts(in));
                break;
            case TASK_SEND_ENTITY_REQ:
                // A byte, then one TaskEntity without a count.
                handler.onTaskSendEntityReq(in.readByte(), readTaskEntity(in));
                break;
            case TASK_SEND_ACTION_RES:
                handler.onTaskSendActionRes(in.readByte(), in.readUTF());
                break;
            case OPEN_ACCEPT_TASK_WINDOW_REQ:
                handler.onOpenAcceptTaskWindowReq(in.readInt());
                break;
            case CREATE_DEAL_REQ:
                handler.onCreateDealReq(in.readLong());
                break;
            case DEAL_CREATED_REQ:
                handler.onDealCreatedReq(in.readLong());
                break;
            case DEAL_UPDATE_REQ:
                // The first half is a long array, an int array, an int, an int array and a
                // boolean; the second half is a long array, an int array, an int and a boolean.
                // Nine fields in all, each array with its own count.
                handler.onDealUpdateReq(readLongs(in),
                        readInts(in),
                        in.readInt(),
                        readInts(in),
                        in.readBoolean(),
                        readLongs(in),
                        readInts(in),
                        in.readInt(),
                        in.readBoolean());
                break;
            case DEAL_CANCEL_REQ:
                // No fields are read for a cancelled deal, and none for DEAL_MAKED_REQ below.
                handler.onDealCancelReq();
                break;
            case DEAL_MAKED_REQ:
                handler.onDealMakedReq();
                break;
            case WAREHOUSE_GET_RES:
                // Long and int arrays, the same layout as WAREHOUSE_CHANGE_REQ.
                handler.onWarehouseGetRes(readLongs(in), readInts(in));
                break;
            case WAREHOUSE_PUT_ARTICLE_RES:
                handler.onWarehousePutArticleRes(in.readUTF());
                break;
            case WAREHOUSE_GETOUT_ARTICLE_RES:
                handler.onWarehouseGetoutArticleRes(in.readUTF());
                break;
            case WAREHOUSE_CHANGE_REQ:
                handler.onWarehouseChangeReq(readLongs(in), readInts(in));
                break;
            case MAIL_LIST_RES:
                // A long array, two byte arrays, two string arrays, a long array, two ints and an
                // int array, each array with its own count.
                handler.onMailListRes(readLongs(in),
                        readBytes(in),
                        readBytes(in),
                        readStrings(in),
                        readStrings(in),
                        readLongs(in),
                        in.readInt(),
                        in.readInt(),
                        readInts(in));
                break;
            case MAIL_GET_RES:
                // Twelve fields: a byte, then string, string, long, string, then long and int
                // arrays, two ints, two longs and a closing int.
                handler.onMailGetRes(in.readByte(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readLong(),
                        in.readUTF(),
                        readLongs(in),
                        readInts(in),
                        in.readInt(),
                        in.readInt(),
                        in.readLong(),
                        in.readLong(),
                        in.readInt());
                break;
            case MAIL_GETOUT_ARTICLE_RES:
                handler.onMailGetoutArticleRes(in.readUTF());
                break;
            case MAIL_DELETE_RES:
                handler.onMailDeleteRes(in.readUTF());
                break;
            case AUCTION_LIST_RES:
                // Fifteen fields: twelve counted arrays, then three ints.
                handler.onAuctionListRes(readLongs(in),
                        readLongs(in),
                        readInts(in),
                        readInts(in),
                        readInts(in),
                        readInts(in),
                        readStrings(in),
                        readInts(in),
                        readInts(in),
                        readInts(in),
                        readLongs(in),
                        readStrings(in),
                        in.readInt(),
                        in.readInt(),
                        in.readInt());
                break;
            case AUCTION_TYPE_GET_RES:
                // Ten counted arrays: an int array, three string arrays, then int and string
                // arrays alternating three times.
                handler.onAuctionTypeGetRes(readInts(in),
                        readStrings(in),
                        readStrings(in),
                        readStrings(in),
                        readInts(in),
                        readStrings(in),
                        readInts(in),
                        readStrings(in),
                        readInts(in),
                        readStrings(in));
                break;
            case SHOP_GET_RES:
                // The shop name, then ItemEntry records; the same layout is read for
                // QUERY_PLAYER_BUYBACK_RES.
                handler.onShopGetRes(in.readUTF(), readItemEntrys(in));
                break;
            case SHOP_BUY_RES:
                handler.onShopBuyRes(in.readUTF(), in.readInt(), in.readUTF());
                break;
            case GET_TYPEPLAYER_RES:
                // A byte, then six counted arrays.
                handler.onGetTypeplayerRes(in.readByte(),
                        readLongs(in),
                        readStrings(in),
                        readBooleans(in),
                        readInts(in),
                        readBytes(in),
                        readLongs(in));
                break;
            case PLAYER_DEAD_REQ:
                handler.onPlayerDeadReq(in.readInt());
                break;
            case PLAYER_REVIVED_RES:
                handler.onPlayerRevivedRes(in.readByte(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt());
                break;
            case QUERY_WINDOW_RES:
                // The NpcInfo record, followed by its counted Option array.
                handler.onQueryWindowRes(readNpcInfo(in), readOptions(in));
                break;
            case CONFIRM_WINDOW_REQ:
                // An int and a string, then a string array.
                handler.onConfirmWindowReq(in.readInt(), in.readUTF(), readStrings(in));
                break;
            case INPUT_WINDOW_REQ:
                // An int, two strings, two bytes, two strings, then a counted byte array.
                handler.onInputWindowReq(in.readInt(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readByte(),
                        in.readByte(),
                        in.readUTF(),
                        in.readUTF(),
                        readBytes(in));
                break;
            case NPC_REPAIR_QUERY_RES:
                handler.onNpcRepairQueryRes(readLongs(in), readInts(in));
                break;
            case QUERY_EQUIPMENT_INLAY_RES:
                // A long, a byte, a long array and a string array.
                handler.onQueryEquipmentInlayRes(in.readLong(),
                        in.readByte(),
                        readLongs(in),
                        readStrings(in));
                break;
            case QUERY_EQUIPMENT_UPGRADE_RES:
                // Byte, string, long, two ints, string, two ints, then a string array.
                handler.onQueryEquipmentUpgradeRes(in.readByte(),
                        in.readUTF(),
                        in.readLong(),
                        in.readInt(),
                        in.readInt(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt(),
                        readStrings(in));
                break;
            case EQUIPMENT_UPGRADE_RES:
                handler.onEquipmentUpgradeRes(in.readByte(),
                        in.readUTF(),
                        in.readLong(),
                        in.readInt());
                break;
            case EQUIPMENT_COMPOUND_PREPARE_REQ:
                // A long, a string, a long array, two int arrays, an int and a boolean.
                handler.onEquipmentCompoundPrepareReq(in.readLong(),
                        in.readUTF(),
                        readLongs(in),
                        readInts(in),
                        readInts(in),
                        in.readInt(),
                        in.readBoolean());
                break;
            case EQUIPMENT_COMPOUND_RES:
                handler.onEquipmentCompoundRes(in.readByte(), in.readUTF());
                break;
            case EQUIPMENT_DRILL_RES:
                // Byte, byte, string, long, long array, two ints, string, int, string array, two
                // ints.
                handler.onEquipmentDrillRes(in.readByte(),
                        in.readByte(),
                        in.readUTF(),
                        in.readLong(),
                        readLongs(in),
                        in.readInt(),
                        in.readInt(),
                        in.readUTF(),
                        in.readInt(),
                        readStrings(in),
                        in.readInt(),
                        in.readInt());
                break;
            case QIECUO_INVITE_RES:
                handler.onQiecuoInviteRes(in.readByte(), in.readUTF());
                break;
            case QIECUO_BE_INVITED_REQ:
                handler.onQiecuoBeInvitedReq(in.readLong(), in.readUTF());
                break;
            case QIECUO_INVITE_RESPONSE_REQ:
                handler.onQiecuoInviteResponseReq(in.readByte(), in.readUTF());
                break;
            case QIECUO_START_REQ:
                handler.onQiecuoStartReq(in.readLong());
                break;
            case QIECUO_END_REQ:
                handler.onQiecuoEndReq(in.readBoolean(), in.readUTF());
                break;
            case TRANSIENTENEMY_CHANGE_REQ:
                handler.onTransientenemyChangeReq(in.readByte(), in.readByte(), in.readLong());
                break;
            case HINT_REQ:
                handler.onHintReq(in.readByte(), in.readUTF());
                break;
            case EXCHANGE_QUERY_MARKET_RES:
                // Four longs, an int and two long arrays.
                handler.onExchangeQueryMarketRes(in.readLong(),
                        in.readLong(),
                        in.readLong(),
                        in.readLong(),
                        in.readInt(),
                        readLongs(in),
                        readLongs(in));
                break;
            case EXCHANGE_PLACE_ORDER_RES:
                // Four longs, 32 bytes; the take-money and cancel-order replies below share this
                // layout.
                handler.onExchangePlaceOrderRes(in.readLong(),
                        in.readLong(),
                        in.readLong(),
                        in.readLong());
                break;
            case EXCHANGE_TAKE_MONEY_RES:
                handler.onExchangeTakeMoneyRes(in.readLong(),
                        in.readLong(),
                        in.readLong(),
                        in.readLong());
                break;
            case EXCHANGE_QUERY_ORDER_RES:
                // Three ints, then long, int, int, int, byte, byte and string arrays.
                handler.onExchangeQueryOrderRes(in.readInt(),
                        in.readInt(),
                        in.readInt(),
                        readLongs(in),
                        readInts(in),
                        readInts(in),
                        readInts(in),
                        readBytes(in),
                        readBytes(in),
                        readStrings(in));
                break;
            case EXCHANGE_CANCEL_ORDER_RES:
                handler.onExchangeCancelOrderRes(in.readLong(),
                        in.readLong(),
                        in.readLong(),
                        in.readLong());
                break;
            case QUERY_TOPO_DIAGRAM_RES:
                // A string array, a byte array and a short array.
                handler.onQueryTopoDiagramRes(readStrings(in), readBytes(in), readShorts(in));
                break;
            case GANG_CREATE_RES:
                handler.onGangCreateRes(in.readByte(), in.readUTF());
                break;
            case GANG_INVITE_REQ:
                handler.onGangInviteReq(in.readUTF(), in.readUTF());
                break;
            case GANG_DETAIL_RES:
                // Two strings, two ints, two strings, two ints.
                handler.onGangDetailRes(in.readUTF(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readInt(),
                        in.readInt());
                break;
            case GANG_NOTICE_SET_RES:
                // This reply and the title, kickout, forbid and leave replies below each read a
                // result byte and then a string.
                handler.onGangNoticeSetRes(in.readByte(), in.readUTF());
                break;
            case GANG_TITLE_SET_RES:
                handler.onGangTitleSetRes(in.readByte(), in.readUTF());
                break;
            case GANG_KICKOUT_RES:
                handler.onGangKickoutRes(in.readByte(), in.readUTF());
                break;
            case GANG_FORBID_RES:
                handler.onGangForbidRes(in.readByte(), in.readUTF());
                break;
            case GANG_INVITE_AGREE_REQ:
                handler.onGangInviteAgreeReq(in.readBoolean(), in.readUTF());
                break;
            case GANG_LEAVE_RES:
                handler.onGangLeaveRes(in.readByte(), in.readUTF());
                break;
            case GANG_LIST_MEMBER_RES:
                // Eight counted arrays, then the closing int.
                handler.onGangListMemberRes(readStrings(in),
                        readLongs(in),
                        readInts(in),
                        readInts(in),
                        readBooleans(in),
                        readInts(in),
                        readInts(in),
                        readLongs(in),
                        in.readInt());
                break;
            case GANG_DISMISS_REQ:
                handler.onGangDismissReq();
                break;
            case GANG_CONFIRM_CREATE_REQ:
                handler.onGangConfirmCreateReq(in.readUTF(), in.readUTF());
                break;
            case CARD_SAVING_RES:
                handler.onCardSavingRes(in.readByte(), in.readUTF());
                break;
            case SAVING_HISTORY_RES:
                handler.onSavingHistoryRes(readStrings(in), in.readInt(), in.readInt());
                break;
            case GANGWAREHOUSE_GET_RES:
                // Three long arrays and three int arrays, then a long and two ints.
                handler.onGangwarehouseGetRes(readLongs(in),
                        readLongs(in),
                        readLongs(in),
                        readInts(in),
                        readInts(in),
                        readInts(in),
                        in.readLong(),
                        in.readInt(),
                        in.readInt());
                break;
            case GANG_WARE_HOUSE_JOURNAL_RES:
                handler.onGangWarehouseJournalRes(in.readInt(), readStrings(in));
                break;
            case MAP_POLYGON_MODIFY_REQ:
                // A byte, then two separately counted short arrays.
                handler.onMapPolygonModifyReq(in.readByte(), readShorts(in), readShorts(in));
                break;
            case SKILL_CD_MODIFY_REQ:
                // Long, short, byte, long: 19 bytes.
                handler.onSkillCdModifyReq(in.readLong(),
                        in.readShort(),
                        in.readByte(),
                        in.readLong());
                break;
            case PROPS_CD_MODIFY_REQ:
                // A string, a long and a byte.
                handler.onPropsCdModifyReq(in.readUTF(), in.readLong(), in.readByte());
                break;
            case GET_BILLBOARD_MENU_RES:
                handler.onGetBillboardMenuRes(readStrings(in), readStrings(in), readBytes(in));
                break;
            case GET_BILLBOARD_RES:
                // Two string arrays, a long array, a string array, a long array and an int array,
                // then an int.
                handler.onGetBillboardRes(readStrings(in),
                        readStrings(in),
                        readLongs(in),
                        readStrings(in),
                        readLongs(in),
                        readInts(in),
                        in.readInt());
                break;
            case GET_CARD_CHARGE_INFO_RES:
                handler.onGetCardChargeInfoRes(readStrings(in),
                        readBytes(in),
                        readStrings(in),
                        readStrings(in),
                        readStrings(in));
                break;
            case GET_SMS_CHARGE_INFO_RES:
                // Twelve fields: nine counted arrays with three single ints between them.
                handler.onGetSmsChargeInfoRes(readStrings(in),
                        readStrings(in),
                        readInts(in),
                        readStrings(in),
                        readStrings(in),
                        readStrings(in),
                        readInts(in),
                        in.readInt(),
                        in.readInt(),
                        in.readInt(),
                        readStrings(in),
                        readStrings(in));
                break;
            case AUCTION_HINT_RES:
                handler.onAuctionHintRes(in.readByte(), in.readUTF());
                break;
            case SMS_BIND_RES:
                handler.onSmsBindRes(in.readUTF(), in.readByte());
                break;
            case NEW_RECOMMEND_RES:
                handler.onNewRecommendRes(in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readByte());
                break;
            case QUERY_ACTIVITIES_INFO_RES:
                // Seven Activity arrays, one after another, each with its own count; with all of
                // them empty the payload is 28 bytes.
                handler.onQueryActivitiesInfoRes(readActivitys(in),
                        readActivitys(in),
                        readActivitys(in),
                        readActivitys(in),
                        readActivitys(in),
                        readActivitys(in),
                        readActivitys(in));
                break;
            case QUERY_ACTIVITIES_DETAIL_RES:
                handler.onQueryActivitiesDetailRes(in.readLong(), in.readUTF());
                break;
            case QUERY_HONOR_RES:
                handler.onQueryHonorRes(readMenuItemDatas(in));
                break;
            case QUERY_HONOR_INFO_RES:
                handler.onQueryHonorInfoRes(in.readInt(), in.readUTF());
                break;
            case QUERY_HONOR_INFO_BY_NAME_RES:
                // No payload fields are read for this case or the next.
                handler.onQueryHonorInfoByNameRes();
                break;
            case QUERY_MASTERS_AND_PRENTICES_RES:
                handler.onQueryMastersAndPrenticesRes();
                break;
            case QUERY_MASTERS_INFO_RES:
                handler.onQueryMastersInfoRes(in.readLong(),
                        in.readUTF(),
                        in.readByte(),
                        in.readUTF(),
                        in.readByte());
                break;
            case QUERY_PRENTICES_INFO_RES:
                handler.onQueryPrenticesInfoRes(readStrings(in),
                        readLongs(in),
                        readBytes(in),
                        readStrings(in),
                        readBooleans(in),
                        in.readInt(),
                        in.readInt());
                break;
            case QUERY_BATTLEFIELDLIST_RES:
                // A counted SkillStyle array.
                handler.onQueryBattlefieldlistRes(readSkillStyles(in));
                break;
            case QUERY_BATTLEFIELD_INFO_RES:
                // A string, a boolean and a string, then SaveData records.
                handler.onQueryBattlefieldInfoRes(in.readUTF(),
                        in.readBoolean(),
                        in.readUTF(),
                        readSaveDatas(in));
                break;
            case DISPLAY_INFO_ON_SCREEN:
                // A string array, an int array, then one boolean.
                handler.onDisplayInfoOnScreen(readStrings(in), readInts(in), in.readBoolean());
                break;
            case ARTICLE_COMPOSE_RES:
                // No fields are read.
                handler.onArticleComposeRes();
                break;
            case OPEN_ARTICLE_COMPOSE_RES:
                handler.onOpenArticleComposeRes(readBytes(in));
                break;
            case INSERT_ARTICLE_COMPOSE_RES:
                handler.onInsertArticleComposeRes(in.readLong(),
                        in.readInt(),
                        in.readInt(),
                        readStrings(in));
                break;
            case MAGIC_WEAPON_SKILL_CAST_REQ:
                handler.onMagicWeaponSkillCastReq(in.readLong(), readShorts(in));
                break;
            case QUERY_MAGIC_WEAPON_RES:
                // One MethodInfo record without a count, then UnitData and string arrays.
                handler.onQueryMagicWeaponRes(readMethodInfo(in), readUnitDatas(in), readStrings(in));
                break;
            case QUERY_MAGIC_WEAPON_UPGRADE_RES:
                handler.onQueryMagicWeaponUpgradeRes(in.readLong(),
                        in.readUTF(),
                        in.readInt(),
                        readStrings(in),
                        readInts(in),
                        readInts(in));
                break;
            case QUERY_MAGIC_TALISMAN_COMPOUND_RES:
                handler.onQueryMagicTalismanCompoundRes(readStrings(in), readInts(in));
                break;
            case MAGIC_TALISMAN_INSERT_RES:
                handler.onMagicTalismanInsertRes(in.readLong(),
                        in.readInt(),
                        in.readInt(),
                        in.readUTF());
                break;
            case MAGIC_WEAPON_MIX_RES:
                handler.onMagicWeaponMixRes(in.readByte());
                break;
            case QUERY_MAGIC_WEAPON_RECAST_RES:
                handler.onQueryMagicWeaponRecastRes(in.readUTF(), in.readUTF());
                break;
            case NONTARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ:
                // Long, two shorts, int, byte: 17 bytes.
                handler.onNontargetMagicWeaponSkillBroadcastReq(in.readLong(),
                        in.readShort(),
                        in.readShort(),
                        in.readInt(),
                        in.readByte());
                break;
            case TARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ:
                // Long, byte, long, int, byte: 22 bytes.
                handler.onTargetMagicWeaponSkillBroadcastReq(in.readLong(),
                        in.readByte(),
                        in.readLong(),
                        in.readInt(),
                        in.readByte());
                break;
            case ANCILLARY_MAGIC_WEAPON_INSERT_RES:
                handler.onAncillaryMagicWeaponInsertRes(in.readLong(), in.readUTF());
                break;
            case RELEASE_MAGIC_WEAPON_RES:
                handler.onReleaseMagicWeaponRes(in.readInt());
                break;
            case QUERY_ALL_ACHIEVEMENT_SERIES_RES:
                handler.onQueryAllAchievementSeriesRes(readInts(in),
                        readStrings(in),
                        readInts(in),
                        in.readInt(),
                        in.readInt());
                break;
            case QUERY_ACHIEVEMENT_SERIES_RES:
                handler.onQueryAchievementSeriesRes(in.readInt(),
                        readInts(in),
                        readStrings(in),
                        readInts(in),
                        in.readInt(),
                        in.readInt());
                break;
            case QUERY_ACHIEVEMENT_RES:
                handler.onQueryAchievementRes(in.readInt(),
                        in.readUTF(),
                        readLongs(in),
                        in.readUTF(),
                        in.readInt());
                break;
            case MASTER_AND_PRENTICE_RELATIONSHIP_CHANGED_REQ:
                handler.onMasterAndPrenticeRelationshipChangedReq(in.readByte());
                break;
            case QUERY_AUTO_FIGHTING_INFO_RES:
                handler.onQueryAutoFightingInfoRes(readBytes(in), in.readUTF());
                break;
            case UPDATE_AUTO_FIGHTING_INFO_RES:
                // No fields are read for this reply.
                handler.onUpdateAutoFightingInfoRes();
                break;
            case QUERY_PLAYER_BUYBACK_RES:
                handler.onQueryPlayerBuybackRes(in.readUTF(), readItemEntrys(in));
                break;
            case GET_BIND_PHONE_RES:
                handler.onGetBindPhoneRes(in.readUTF());
                break;
            case HEARTBEAT_CHECK_RES:
                // Reads the long and the short in the same order buildLongShortMessage writes
                // them.
                handler.onHeartbeatCheckRes(in.readLong(), in.readShort());
                break;
            case PASSPORT_REGISTER_RES:
                handler.onPassportRegisterRes(in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readByte());
                break;
            case PATCH_CLIENT_RES:
                // Byte, int, int, byte: 10 bytes.
                handler.onPatchClientRes(in.readByte(),
                        in.readInt(),
                        in.readInt(),
                        in.readByte());
                break;
            case PATCH_SERVER_REQ:
                // Two ints, then a counted byte array.
                handler.onPatchServerReq(in.readInt(), in.readInt(), readBytes(in));
                break;
            case USER_GETBACK_PASSWORD_RES:
                handler.onUserGetbackPasswordRes(in.readUTF(), in.readUTF());
                break;
            case USER_GET_PASSWORD_PROTECT_INFO_RES:
                handler.onUserGetPasswordProtectInfoRes(in.readUTF(),
                        in.readInt(),
                        in.readUTF(),
                        in.readUTF());
                break;
            case USER_LOGIN_RES:
                handler.onUserLoginRes(in.readByte(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF());
                break;
            case USER_SET_PASSWORD_PROTECT_INFO_RES:
                handler.onUserSetPasswordProtectInfoRes(in.readUTF());
                break;
            case USER_UPDATE_PASSWORD_RES:
                handler.onUserUpdatePasswordRes(in.readByte(), in.readUTF());
                break;
            case VERSION_CHECK_RES:
                // A byte, a string, a string array and four strings.
                handler.onVersionCheckRes(in.readByte(),
                        in.readUTF(),
                        readStrings(in),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF(),
                        in.readUTF());
                break;
            case ACTIVE_TEST_REQ:
                // One int, the same single-int payload that the client's ACTIVE_TEST_RES builders
                // write.
                handler.onActiveTestReq(in.readInt());
                break;
            case GET_SERVER_RES:
                // Six counted arrays.
                handler.onGetServerRes(readStrings(in),
                        readInts(in),
                        readBytes(in),
                        readStrings(in),
                        readBytes(in),
                        readBytes(in));
                break;
            case TAIWAN_HISTORY_RES:
                // No fields are read for the four cases that end here.
                handler.onTaiwanHistoryRes();
                break;
            case TAIWAN_GET_QKU_USERID_RES:
                handler.onTaiwanGetQkuUseridRes();
                break;
            case TAIWAN_QUERY_EXCHANGE_ITEM_LIST_RES:
                handler.onTaiwanQueryExchangeItemListRes();
                break;
            case TAIWAN_QBI_EXPEND_RES:
                handler.onTaiwanQbiExpendRes();
                break;
            default:
                // An unknown type is only printed: no exception is raised and no handler method is
                // called.
                System.out.println("Warning: unknown message type 0x" + Integer.toHexString(pkt.type));
                break;
            }
        } catch (IOException e) {
            // Any IOException from the reads, such as EOFException when the payload ends before a
            // case's last field or UTFDataFormatException from a malformed string, is rethrown as
            // ConnectionException carrying the type in hex. Since dispatch declares no checked
            // exceptions, ConnectionException is unchecked.
            throw new ConnectionException("bad message 0x" + Integer.toHexString(pkt.type) + ": " + e);
        }
    }

    private static boolean[] readBooleans(DataInputStream in) throws IOException {
        // An int count, then one byte per element. A negative count throws
        // NegativeArraySizeException, which is not an IOException and so leaves dispatch
        // unwrapped; the same holds for every counted reader below.
        boolean[] a = new boolean[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readBoolean();
        }
        return a;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // readFully throws EOFException if fewer than count bytes remain, rather than returning a
        // short array; a count of 0 gives an empty array.
        byte[] a = new byte[in.readInt()];
        in.readFully(a);
        return a;
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        // The count, then two bytes per element: a count of 3 takes 4 + 6 = 10 bytes.
        short[] a = new short[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readShort();
        }
        return a;
    }

    private static int[] readInts(DataInputStream in) throws IOException {
        // The count, then four bytes per element.
        int[] a = new int[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readInt();
        }
        return a;
    }

    private static long[] readLongs(DataInputStream in) throws IOException {
        // The count, then eight bytes per element: two ids take 4 + 16 = 20 bytes.
        long[] a = new long[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readLong();
        }
        return a;
    }

    private static String[] readStrings(DataInputStream in) throws IOException {
        // The count, then modified UTF-8 strings, each led by a two-byte length.
        String[] a = new String[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readUTF();
        }
        return a;
    }

    private static ActionRecord readActionRecord(DataInputStream in) throws IOException {
        ActionRecord o = new ActionRecord();
        return o;
    }

    private static ActionRecord[] readActionRecords(DataInputStream in) throws IOException {
        ActionRecord[] a = new ActionRecord[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readActionRecord(in);
        }
        return a;
    }

    private static Activity[] readActivitys(DataInputStream in) throws IOException {
        // Every record-array reader follows this pattern: read the count, allocate, then read that
        // many records back to back.
        Activity[] a = new Activity[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readActivity(in);
        }
        return a;
    }

    private static AuctionData readAuctionData(DataInputStream in) throws IOException {
        // A long, an int array, a byte array, another int array, two strings, a byte and two ints,
        // stored straight into fields.
        AuctionData o = new AuctionData();
        o.id = in.readLong();
        o.ints = readInts(in);
        o.bytes = readBytes(in);
        o.ints2 = readInts(in);
        o.nameText = in.readUTF();
        o.descText = in.readUTF();
        o.kind = in.readByte();
        o.level = in.readInt();
        o.extra = in.readInt();
        return o;
    }

    private static AuctionData[] readAuctionDatas(DataInputStream in) throws IOException {
        AuctionData[] a = new AuctionData[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readAuctionData(in);
        }
        return a;
    }

    private static BetInfo[] readBetInfos(DataInputStream in) throws IOException {
        BetInfo[] a = new BetInfo[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readBetInfo(in);
        }
        return a;
    }

    private static ChannelData readChannelData(DataInputStream in) throws IOException {
        // Two counted int arrays, starts before ends.
        ChannelData o = new ChannelData();
        o.setStarts(readInts(in));
        o.setEnds(readInts(in));
        return o;
    }

    private static ChatSession[] readChatSessions(DataInputStream in) throws IOException {
        ChatSession[] a = new ChatSession[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readChatSession(in);
        }
        return a;
    }

    /**
     * The fields every skill kind of SEND_ACTIVESKILL_REQ starts with: id, the two styles, cast,
     * attack and cool-down times in ms, finish mode, the attack/target/stun flags, target mode,
     * required class, cost and cost per level.
     */
    private static void readSkillBase(DataInputStream in, Skill s) throws IOException {
        // 35 fixed bytes: 4 + 1 + 1 + 4 + 4 + 4 + 1 + 1 + 1 + 1 + 1 + 4 + 4 + 4. The four skill
        // readers call this first and then read their own fields, so a change here shifts all of
        // them.
        s.setId(in.readInt());
        s.setStyle1(in.readByte());
        s.setStyle2(in.readByte());
        s.setCastTime(in.readInt());
        s.setAttackTime(in.readInt());
        s.setDuration(in.readInt());
        s.setFinishMode(in.readByte());
        s.setAttack(in.readBoolean());
        s.setRequiresTarget(in.readBoolean());
        s.setUsableWhileStunned(in.readBoolean());
        s.setTargetMode(in.readByte());
        s.setRequiredClass(in.readInt());
        s.setCost(in.readInt());
        s.setCostPerLevel(in.readInt());
    }

    private static ConditionalSkill readConditionalSkill(DataInputStream in) throws IOException {
        ConditionalSkill o = new ConditionalSkill();
        // The 35-byte base, then a mode byte and a range int, 40 bytes per record.
        readSkillBase(in, o);
        o.setMode(in.readByte());
        o.setRange(in.readInt());
        return o;
    }

    private static ConditionalSkill[] readConditionalSkills(DataInputStream in) throws IOException {
        ConditionalSkill[] a = new ConditionalSkill[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readConditionalSkill(in);
        }
        return a;
    }

    private static DataRecord[] readDataRecords(DataInputStream in) throws IOException {
        DataRecord[] a = new DataRecord[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readDataRecord(in);
        }
        return a;
    }

    private static Entity readEntity(DataInputStream in) throws IOException {
        // A plain Entity consists of the base fields alone.
        return readEntityBase(new Entity(), in);
    }

    /** The Entity fields that come first in every item record (Unit and UnlockCondition too). */
    private static Entity readEntityBase(Entity o, DataInputStream in) throws IOException {
        // 32 fixed bytes plus the name at 2 + length, so a three-letter name makes 37 bytes per
        // Entity. Unit and UnlockCondition read their extra fields after this returns.
        o.setActive(in.readBoolean());
        o.setPosition(in.readInt());
        o.setMode(in.readByte());
        o.setLevel(in.readByte());
        o.setHidden(in.readBoolean());
        o.setId(in.readLong());
        o.setName(in.readUTF());
        o.setTier(in.readInt());
        o.setKind(in.readByte());
        o.setStack(in.readInt());
        o.setSortKey(in.readByte());
        o.setIconId(in.readInt());
        o.setQuality(in.readByte());
        o.setRank(in.readByte());
        return o;
    }

    private static Entity[] readEntitys(DataInputStream in) throws IOException {
        Entity[] a = new Entity[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readEntity(in);
        }
        return a;
    }

    private static ItemBag readItemBag(DataInputStream in) throws IOException {
        // Only the name string is read.
        ItemBag o = new ItemBag();
        o.setName(in.readUTF());
        return o;
    }

    private static ItemBag[] readItemBags(DataInputStream in) throws IOException {
        ItemBag[] a = new ItemBag[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readItemBag(in);
        }
        return a;
    }

    /** Map object: uid, position, look, move state, facing, bar value and maximum. */
    private static ItemData readItemData(DataInputStream in) throws IOException {
        // A fixed 24 bytes: 8 + 2 + 2 + 2 + 1 + 1 + 4 + 4.
        ItemData o = new ItemData();
        o.setUid(in.readLong());
        // Both shorts are read inside one call, left to right, so the first short read fills the
        // first parameter.
        o.setPosition(in.readShort(), in.readShort());
        o.setLook(in.readShort());
        o.setMoveState(in.readByte());
        o.setFacing(in.readByte());
        o.updateValues(in.readInt(), in.readInt());
        return o;
    }

    private static ItemData[] readItemDatas(DataInputStream in) throws IOException {
        ItemData[] a = new ItemData[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readItemData(in);
        }
        return a;
    }

    private static ItemEntry[] readItemEntrys(DataInputStream in) throws IOException {
        ItemEntry[] a = new ItemEntry[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readItemEntry(in);
        }
        return a;
    }

    private static ItemInfo2 readItemInfo2(DataInputStream in) throws IOException {
        // A string, two ints and a string.
        ItemInfo2 o = new ItemInfo2();
        o.setTitle(in.readUTF());
        o.setLevel(in.readInt());
        o.setCount(in.readInt());
        o.setDescription(in.readUTF());
        return o;
    }

    private static ItemInfo2[] readItemInfo2s(DataInputStream in) throws IOException {
        ItemInfo2[] a = new ItemInfo2[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readItemInfo2(in);
        }
        return a;
    }

    private static ItemRecord readItemRecord(DataInputStream in) throws IOException {
        ItemRecord o = new ItemRecord();
        // The counted short array comes first, then kind, tier, label, description, amount and
        // sortKey; the last six are stored directly in fields.
        o.setCodes(readShorts(in));
        o.kind = in.readByte();
        o.tier = in.readInt();
        o.label = in.readUTF();
        o.description = in.readUTF();
        o.amount = in.readInt();
        o.sortKey = in.readInt();
        return o;
    }

    private static ItemRecord[] readItemRecords(DataInputStream in) throws IOException {
        ItemRecord[] a = new ItemRecord[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readItemRecord(in);
        }
        return a;
    }

    private static MenuItemData readMenuItemData(DataInputStream in) throws IOException {
        MenuItemData o = new MenuItemData();
        // An int, two strings, an int and a boolean.
        o.setId(in.readInt());
        o.setName(in.readUTF());
        o.setDescription(in.readUTF());
        o.setIndex(in.readInt());
        o.setExpanded(in.readBoolean());
        return o;
    }

    private static MenuItemData[] readMenuItemDatas(DataInputStream in) throws IOException {
        MenuItemData[] a = new MenuItemData[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readMenuItemData(in);
        }
        return a;
    }

    private static MethodInfo readMethodInfo(DataInputStream in) throws IOException {
        MethodInfo o = new MethodInfo();
        // Three longs, the name, nine ints, an int array, a short array, a status byte, and a
        // final int stored in key.
        o.setId(in.readLong());
        o.setEntityId(in.readLong());
        o.setOwnerId(in.readLong());
        o.setName(in.readUTF());
        o.setLevel(in.readInt());
        o.setGrade(in.readInt());
        o.setScore(in.readInt());
        o.setAttack(in.readInt());
        o.setDefense(in.readInt());
        o.setHealth(in.readInt());
        o.setSpeed(in.readInt());
        o.setProgress(in.readInt());
        o.setProgressMax(in.readInt());
        o.setParams(readInts(in));
        o.setSkillIds(readShorts(in));
        o.setStatus(in.readByte());
        o.key = in.readInt();
        return o;
    }

    private static NpcTemplate readNpcTemplate(DataInputStream in) throws IOException {
        NpcTemplate o = new NpcTemplate();
        // 60 fixed bytes, plus the name and subtitle strings.
        o.setId(in.readLong());
        o.setUid(o.getId()); // the record's id is the map instance uid (findByUid, equals)
        o.setKind(in.readByte());
        o.setSubKind(in.readByte());
        o.setName(in.readUTF());
        o.setSubtitle(in.readUTF());
        o.setFaction(in.readInt());
        o.setState(in.readInt());
        // A byte and then an int are both read and passed to setStatus in turn, and the int is the
        // later call. Both reads are needed so that the fields after them line up.
        o.setStatus(in.readByte());
        o.setStatus(in.readInt());
        o.setSpecial(in.readBoolean());
        o.setInteractive(in.readBoolean());
        o.setOptions(in.readBoolean());
        o.setOpensScreen(in.readBoolean());
        o.setActive(in.readBoolean());
        o.setMarks(in.readInt());
        o.setBadgeLevel(in.readInt());
        o.setSpriteKey(in.readShort());
        o.setAnimation(in.readByte());
        o.setHp(in.readInt());
        o.setMaxHp(in.readInt());
        // mp is a two-byte short on the wire, while maxMp is a four-byte int.
        o.setMp(in.readShort());
        o.setMaxMp(in.readInt());
        o.setMoveSpeed(in.readInt());
        o.setRank(in.readByte());
        o.setMoveState(in.readByte());
        o.setFacing(in.readByte());
        return o;
    }

    private static NpcTemplate[] readNpcTemplates(DataInputStream in) throws IOException {
        NpcTemplate[] a = new NpcTemplate[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readNpcTemplate(in);
        }
        return a;
    }

    private static Option[] readOptions(DataInputStream in) throws IOException {
        Option[] a = new Option[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readOption(in);
        }
        return a;
    }

    private static PlayerEntry readPlayerEntry(DataInputStream in) throws IOException {
        PlayerEntry o = new PlayerEntry();
        return o;
    }

    private static PlayerEntry[] readPlayerEntrys(DataInputStream in) throws IOException {
        PlayerEntry[] a = new PlayerEntry[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readPlayerEntry(in);
        }
        return a;
    }

    private static PlayerRecord readPlayerRecord(DataInputStream in) throws IOException {
        PlayerRecord o = new PlayerRecord();
        // A name string and an int.
        o.setName(in.readUTF());
        o.setValue(in.readInt());
        return o;
    }

    private static PlayerRecord[] readPlayerRecords(DataInputStream in) throws IOException {
        PlayerRecord[] a = new PlayerRecord[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readPlayerRecord(in);
        }
        return a;
    }

    private static PotInfo readPotInfo(DataInputStream in) throws IOException {
        PotInfo o = new PotInfo();
        return o;
    }

    private static PotInfo[] readPotInfos(DataInputStream in) throws IOException {
        PotInfo[] a = new PotInfo[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readPotInfo(in);
        }
        return a;
    }

    private static Profile[] readProfiles(DataInputStream in) throws IOException {
        Profile[] a = new Profile[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readProfile(in);
        }
        return a;
    }

    private static ProjectileAttack readProjectileAttack(DataInputStream in) throws IOException {
        ProjectileAttack o = new ProjectileAttack();
        // The 35-byte skill base, then damage, state, the counted weapon levels, two bytes, four
        // ints, a counted short array of target ids, size, and two counted int arrays of offsets.
        readSkillBase(in, o);
        o.setDamage(in.readInt());
        o.setState(in.readByte());
        o.setWeaponLevels(readBytes(in));
        o.setProjectileKind(in.readByte());
        o.setMode(in.readByte());
        o.setSpeed(in.readInt());
        o.setRange(in.readInt());
        o.setLifetime(in.readInt());
        o.setCount(in.readInt());
        o.setTargetIds(readShorts(in));
        o.setSize(in.readInt());
        o.setOffsetsX(readInts(in));
        o.setOffsetsY(readInts(in));
        return o;
    }

    private static ProjectileAttack[] readProjectileAttacks(DataInputStream in) throws IOException {
        ProjectileAttack[] a = new ProjectileAttack[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readProjectileAttack(in);
        }
        return a;
    }

    private static SaveData readSaveData(DataInputStream in) throws IOException {
        SaveData o = new SaveData();
        // An int, two strings, a long and a string, then seven ints.
        o.setLevel(in.readInt());
        o.setLabel(in.readUTF());
        o.setMessage(in.readUTF());
        o.setTimestamp(in.readLong());
        o.setName(in.readUTF());
        o.setScore(in.readInt());
        o.setCount(in.readInt());
        o.setHp(in.readInt());
        o.setMp(in.readInt());
        o.setAttack(in.readInt());
        o.setDefense(in.readInt());
        o.setSpeed(in.readInt());
        return o;
    }

    private static SaveData[] readSaveDatas(DataInputStream in) throws IOException {
        SaveData[] a = new SaveData[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readSaveData(in);
        }
        return a;
    }

    private static ShotPattern readShotPattern(DataInputStream in) throws IOException {
        ShotPattern o = new ShotPattern();
        // The skill base, range, a kind byte, width and height come to 35 + 4 + 1 + 4 + 4 = 48
        // bytes before the counted frame shorts.
        readSkillBase(in, o);
        o.setRange(in.readInt());
        o.setKind(in.readByte());
        o.setWidth(in.readInt());
        o.setHeight(in.readInt());
        o.setFrames(readShorts(in));
        return o;
    }

    private static ShotPattern[] readShotPatterns(DataInputStream in) throws IOException {
        ShotPattern[] a = new ShotPattern[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readShotPattern(in);
        }
        return a;
    }

    private static ShotRule readShotRule(DataInputStream in) throws IOException {
        ShotRule o = new ShotRule();
        // The skill base, a range int, damage as one byte, burst count and interval: 35 + 4 + 1 +
        // 4 + 4 = 48 bytes per record.
        readSkillBase(in, o);
        o.setRange(in.readInt());
        o.setDamage(in.readByte());
        o.setBurstCount(in.readInt());
        o.setInterval(in.readInt());
        return o;
    }

    private static ShotRule[] readShotRules(DataInputStream in) throws IOException {
        ShotRule[] a = new ShotRule[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readShotRule(in);
        }
        return a;
    }

    private static SkillStyle readSkillStyle(DataInputStream in) throws IOException {
        SkillStyle o = new SkillStyle();
        // Wire order is name, style2, range, description, style1, so style2 is read before style1.
        o.setName(in.readUTF());
        o.setStyle2(in.readUTF());
        o.setRange(in.readInt());
        o.setDescription(in.readUTF());
        o.setStyle1(in.readUTF());
        return o;
    }

    private static SkillStyle[] readSkillStyles(DataInputStream in) throws IOException {
        SkillStyle[] a = new SkillStyle[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readSkillStyle(in);
        }
        return a;
    }

    /** Task progress: task id, name, level, text lines. */
    private static TaskEntity readTaskEntity(DataInputStream in) throws IOException {
        TaskEntity o = new TaskEntity();
        // An int, the name and an int, then the counted detail lines.
        o.setChannelId(in.readInt());
        o.setName(in.readUTF());
        o.setLevel(in.readInt());
        o.setDetails(readStrings(in));
        return o;
    }

    private static TaskEntity[] readTaskEntitys(DataInputStream in) throws IOException {
        TaskEntity[] a = new TaskEntity[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readTaskEntity(in);
        }
        return a;
    }

    private static Tracker readTracker(DataInputStream in) throws IOException {
        Tracker o = new Tracker();
        // Two booleans, a long, two strings, an int, a long and two ints: 2 + 8 + 4 + 8 + 8 = 30
        // fixed bytes plus the strings.
        o.setActive(in.readBoolean());
        o.setHidden(in.readBoolean());
        o.setTimestamp(in.readLong());
        o.setUrl(in.readUTF());
        o.setLabel(in.readUTF());
        o.setType(in.readInt());
        o.setExpiry(in.readLong());
        o.setStars(in.readInt());
        o.setCount(in.readInt());
        return o;
    }

    private static Tracker[] readTrackers(DataInputStream in) throws IOException {
        Tracker[] a = new Tracker[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readTracker(in);
        }
        return a;
    }

    private static Unit readUnit(DataInputStream in) throws IOException {
        Unit o = new Unit();
        // The Entity base fields first, then the required level and the timer key.
        readEntityBase(o, in);
        o.setRequiredLevel(in.readInt());
        o.setTimerKey(in.readUTF());
        return o;
    }

    private static Unit[] readUnits(DataInputStream in) throws IOException {
        Unit[] a = new Unit[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readUnit(in);
        }
        return a;
    }

    private static UnitData readUnitData(DataInputStream in) throws IOException {
        UnitData o = new UnitData();
        // A byte, four ints, the title, an int and a byte, then an int stored in slot.
        o.setRank(in.readByte());
        o.setLevel(in.readInt());
        o.setExperience(in.readInt());
        o.setWeight(in.readInt());
        o.setItemCount(in.readInt());
        o.setTitle(in.readUTF());
        o.setCapacity(in.readInt());
        o.setMode(in.readByte());
        o.slot = in.readInt();
        return o;
    }

    private static UnitData[] readUnitDatas(DataInputStream in) throws IOException {
        UnitData[] a = new UnitData[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readUnitData(in);
        }
        return a;
    }

    private static UnlockCondition readUnlockCondition(DataInputStream in) throws IOException {
        UnlockCondition o = new UnlockCondition();
        // The Entity base, then 1 + 1 + 4 + 1 + 1 + 1 + 4 = 13 bytes of bytes and ints; the last
        // int is stored in bonus.
        readEntityBase(o, in);
        o.setItemKey(in.readByte());
        o.setRequiredItem(in.readByte());
        o.setMinLevel(in.readInt());
        o.setTypeKey(in.readByte());
        o.setGroupKey(in.readByte());
        o.setMode2(in.readByte());
        o.bonus = in.readInt();
        return o;
    }

    private static UnlockCondition[] readUnlockConditions(DataInputStream in) throws IOException {
        UnlockCondition[] a = new UnlockCondition[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = readUnlockCondition(in);
        }
        return a;
    }
}

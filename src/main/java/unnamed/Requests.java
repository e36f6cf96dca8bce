package unnamed;

/**
 * Requests of the NPC and activity windows; the message types are in PacketDecoder.
 */
public final class Requests {

    public static Packet confirm(byte answer, long requestId) {
        PacketWriter w = new PacketWriter();
        w.writeByte(answer);
        w.writeLong(requestId);
        return PacketDecoder.pack(PacketDecoder.NPC_CONFIRM_REQ, w);
    }

    public static Packet selectOption(long npcId, int dialogId, int index) {
        PacketWriter w = new PacketWriter();
        w.writeLong(npcId);
        w.writeInt(dialogId);
        w.writeInt(index);
        return PacketDecoder.pack(PacketDecoder.NPC_OPTION_REQ, w);
    }

    public static Packet requestRanking(int page, int size) {
        PacketWriter w = new PacketWriter();
        w.writeInt(page);
        w.writeInt(size);
        return PacketDecoder.pack(PacketDecoder.QUERY_RANKING_REQ, w);
    }

    public static Packet requestReset() {
        return PacketDecoder.pack(PacketDecoder.NPC_RESET_REQ, new PacketWriter());
    }

    public static Packet requestRevive() {
        return PacketDecoder.pack(PacketDecoder.NPC_REVIVE_REQ, new PacketWriter());
    }

    public static Packet requestGuildInfo() {
        return PacketDecoder.pack(PacketDecoder.NPC_GUILD_INFO_REQ, new PacketWriter());
    }

    public static Packet requestInventory() {
        return PacketDecoder.pack(PacketDecoder.NPC_INVENTORY_REQ, new PacketWriter());
    }

    public static Packet requestEquipment() {
        return PacketDecoder.pack(PacketDecoder.NPC_EQUIPMENT_REQ, new PacketWriter());
    }

    public static Packet requestTradeList() {
        return PacketDecoder.pack(PacketDecoder.NPC_TRADE_LIST_REQ, new PacketWriter());
    }

    public static Packet requestActivityDetails(long id) {
        PacketWriter w = new PacketWriter();
        w.writeLong(id);
        return PacketDecoder.pack(PacketDecoder.QUERY_ACTIVITIES_DETAIL_REQ, w);
    }

    /** Mail and task requests of the mail and task windows; numbers next after H4's table. */
    public static final int MAIL_SEND_REQ = 0x384;
    public static final int TASK_ACTION_REQ = 0x385;
    public static final int MENTOR_QUERY_REQ = 0x386;

    /** kind 1 to a character by name, 2 to the members of the sender's group. */
    public static Packet sendMail(String receiver, String title, String body, byte kind) {
        PacketWriter w = new PacketWriter();
        w.writeString(receiver);
        w.writeString(title);
        w.writeString(body);
        w.writeByte(kind);
        return PacketDecoder.pack(MAIL_SEND_REQ, w);
    }

    /** action 0 accepts the task, 1 hands it in; answered by TASK_SEND_ACTION_RES. */
    public static Packet taskAction(int taskId, byte action) {
        PacketWriter w = new PacketWriter();
        w.writeInt(taskId);
        w.writeByte(action);
        return PacketDecoder.pack(TASK_ACTION_REQ, w);
    }

    public static final int SHORTCUT_SAVE_REQ = 0x387;

    /** The quick slots in QuickSlots.serialize form; QUERY_SHORTCUT_RES gives them back at the next login. */
    public static Packet saveShortcuts(byte[] slots) {
        PacketWriter w = new PacketWriter();
        w.writeBytes(slots);
        return PacketDecoder.pack(SHORTCUT_SAVE_REQ, w);
    }

    /** The master and one page of apprentices; answered by QUERY_MASTERS_INFO_RES and QUERY_PRENTICES_INFO_RES. */
    public static Packet queryMentors(int page) {
        PacketWriter w = new PacketWriter();
        w.writeInt(page);
        return PacketDecoder.pack(MENTOR_QUERY_REQ, w);
    }

    /** Requests of the recharge, record, battlefield, warehouse, inlay and compound windows (H11). */
    public static final int CARD_SAVING_REQ = 0x3A0;
    public static final int SAVING_HISTORY_REQ = 0x3A1;
    public static final int NEW_RECOMMEND_REQ = 0x3A2;
    public static final int GET_TYPEPLAYER_REQ = 0x3A3;
    public static final int QUERY_AVAILABLE_TASKS_REQ = 0x3A4;
    public static final int QUERY_BATTLEFIELDLIST_REQ = 0x3A5;
    public static final int QUERY_BATTLEFIELD_INFO_REQ = 0x3A6;
    public static final int BATTLEFIELD_ACTION_REQ = 0x3A7;
    public static final int WAREHOUSE_PUT_ARTICLE_REQ = 0x3A8;
    public static final int WAREHOUSE_GETOUT_ARTICLE_REQ = 0x3A9;
    public static final int QUERY_EQUIPMENT_INLAY_REQ = 0x3AA;
    public static final int EQUIPMENT_INLAY_REQ = 0x3AB;
    public static final int EQUIPMENT_COMPOUND_REQ = 0x3AC;

    /** A card recharge; answered by CARD_SAVING_RES after the server checked the card. */
    public static Packet buildCardSavingRequest(String account, byte cardType, String cardNumber, String password, int faceValue, byte serverId, String appTag) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        w.writeByte(cardType);
        w.writeString(cardNumber);
        w.writeString(password);
        w.writeInt(faceValue);
        w.writeByte(serverId);
        w.writeString(appTag);
        return PacketDecoder.pack(CARD_SAVING_REQ, w);
    }

    /** The accounts recharged before; answered by SAVING_HISTORY_RES. */
    public static Packet buildSavingHistoryRequest(String account) {
        PacketWriter w = new PacketWriter();
        w.writeString(account);
        return PacketDecoder.pack(SAVING_HISTORY_REQ, w);
    }

    /** Recommends the friend with this phone number; an empty one asks who recommended the player. Answered by NEW_RECOMMEND_RES. */
    public static Packet buildRecommendRequest(String phone) {
        PacketWriter w = new PacketWriter();
        w.writeString(phone);
        return PacketDecoder.pack(NEW_RECOMMEND_REQ, w);
    }

    /** Records of kind 0 to 2; answered by GET_TYPEPLAYER_RES. */
    public static Packet buildTypePlayerRequest(byte type) {
        PacketWriter w = new PacketWriter();
        w.writeByte(type);
        return PacketDecoder.pack(GET_TYPEPLAYER_REQ, w);
    }

    /** Answered by QUERY_AVAILABLE_TASKS_RES. */
    public static Packet buildAvailableTasksRequest() {
        return PacketDecoder.pack(QUERY_AVAILABLE_TASKS_REQ, new PacketWriter());
    }

    /** Answered by QUERY_BATTLEFIELDLIST_RES. */
    public static Packet buildBattlefieldListRequest() {
        return PacketDecoder.pack(QUERY_BATTLEFIELDLIST_REQ, new PacketWriter());
    }

    /** The results of battlefield index; answered by QUERY_BATTLEFIELD_INFO_RES. */
    public static Packet buildBattlefieldInfoRequest(int index) {
        PacketWriter w = new PacketWriter();
        w.writeInt(index);
        return PacketDecoder.pack(QUERY_BATTLEFIELD_INFO_REQ, w);
    }

    /** action 0 queues for battlefield index, 1 leaves its queue, 2 leaves the battle; answered by QUERY_BATTLEFIELDLIST_RES. */
    public static Packet buildBattlefieldAction(byte action, int index) {
        PacketWriter w = new PacketWriter();
        w.writeByte(action);
        w.writeInt(index);
        return PacketDecoder.pack(BATTLEFIELD_ACTION_REQ, w);
    }

    /** Stores count of the knapsack item; answered by WAREHOUSE_CHANGE_REQ and WAREHOUSE_PUT_ARTICLE_RES. */
    public static Packet buildWarehousePutRequest(long itemId, int count) {
        PacketWriter w = new PacketWriter();
        w.writeLong(itemId);
        w.writeInt(count);
        return PacketDecoder.pack(WAREHOUSE_PUT_ARTICLE_REQ, w);
    }

    /** Takes count of the stored item; answered by WAREHOUSE_CHANGE_REQ and WAREHOUSE_GETOUT_ARTICLE_RES. */
    public static Packet buildWarehouseGetoutRequest(long itemId, int count) {
        PacketWriter w = new PacketWriter();
        w.writeLong(itemId);
        w.writeInt(count);
        return PacketDecoder.pack(WAREHOUSE_GETOUT_ARTICLE_REQ, w);
    }

    /** The sockets of an equipment; answered by QUERY_EQUIPMENT_INLAY_RES. */
    public static Packet buildInlayQuery(long itemId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(itemId);
        return PacketDecoder.pack(QUERY_EQUIPMENT_INLAY_REQ, w);
    }

    /** op 0 puts the gem in the socket, 1 takes it out; answered by QUERY_EQUIPMENT_INLAY_RES. */
    public static Packet buildInlayRequest(long targetId, byte op, long gemId, int socket) {
        PacketWriter w = new PacketWriter();
        w.writeLong(targetId);
        w.writeByte(op);
        w.writeLong(gemId);
        w.writeInt(socket);
        return PacketDecoder.pack(EQUIPMENT_INLAY_REQ, w);
    }

    /** Compounding an equipment; answered by EQUIPMENT_COMPOUND_PREPARE_REQ. */
    public static Packet buildCompoundQuery(long itemId) {
        PacketWriter w = new PacketWriter();
        w.writeLong(itemId);
        return PacketDecoder.pack(EQUIPMENT_COMPOUND_REQ, w);
    }
}

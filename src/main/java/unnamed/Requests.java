package unnamed;

/**
 * Requests of the NPC and activity windows; the message types are in PacketDecoder.
 */
public final class Requests {
    private Requests() {
    }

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
}

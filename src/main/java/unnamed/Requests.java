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
}

package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import module.PlayingModule;

/**
 * The quick slots: primary keys 1-8 on two pages (16 slots) and the secondary auto-fight slots
 * (0 health item, 1 mana item, 2 skill set).
 * <p>
 * Stored form (QUERY_SHORTCUT_RES, auto-fight settings): a count byte, then per slot a type byte
 * (0 empty, 1 action, 2 item, 3 skill), an int code (action kind, item icon, skill id) and a long
 * item id.
 */
public final class QuickSlots {
    public static final QuickSlots INSTANCE = new QuickSlots();

    public static final int PAGE_SIZE = 8;
    public static final byte TYPE_EMPTY = 0;
    public static final byte TYPE_ACTION = 1;
    public static final byte TYPE_ITEM = 2;
    public static final byte TYPE_SKILL = 3;

    private final Element[] primary = new Element[2 * PAGE_SIZE];
    private final Element[] secondary = new Element[3];
    private int page;
    /** The player chose the extra slot set (shortcut window check box). */
    public boolean hasData;
    public AttackAnimator attackAnimator;

    private QuickSlots() {
        clear(this.primary);
        clear(this.secondary);
    }

    private static void clear(Element[] slots) {
        for (int i = 0; i < slots.length; ++i) {
            slots[i] = Element.EMPTY;
        }
    }

    public final Element[] getPrimarySlots() {
        return this.primary;
    }

    public final Element[] getSecondarySlots() {
        return this.secondary;
    }

    /** Slot i (0..7) of the current page. */
    public final Element getPrimary(int i) {
        return this.primary[(this.page << 3) + i];
    }

    public final Element getSecondary(int i) {
        return this.secondary[i];
    }

    public final void activatePrimary(int i, GameScreen screen, PlayingModule module) {
        this.getPrimary(i).activate(screen, i, module, true);
    }

    public final void activateSecondary(int i, GameScreen screen, PlayingModule module) {
        this.secondary[i].activate(screen, i, module, false);
    }

    public final void togglePage() {
        this.page ^= 1;
    }

    public final int getPage() {
        return this.page;
    }

    public final void loadSlots(byte[] data, ChannelData skills, ChatSession player) {
        read(data, this.primary, skills);
    }

    public final void loadSecondary(byte[] data, ChannelData skills, ChatSession player) {
        read(data, this.secondary, skills);
    }

    private static void read(byte[] data, Element[] slots, ChannelData skills) {
        clear(slots);
        if (data == null || data.length == 0) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readUnsignedByte();
            for (int i = 0; i < count; ++i) {
                byte type = in.readByte();
                int code = in.readInt();
                long id = in.readLong();
                if (i < slots.length) {
                    slots[i] = toElement(type, code, id, skills);
                }
            }
        } catch (IOException e) {
            Clock.logError(e, "QuickSlots.read");
        }
    }

    private static Element toElement(byte type, int code, long id, ChannelData skills) {
        switch (type) {
        case TYPE_ACTION:
            return new ActionIcon(code);
        case TYPE_ITEM:
            Entity e = EntityRegistry.instance.getEntry(id);
            if (e instanceof Unit) {
                return new TileMarker((Unit) e);
            }
            return new TileMarker(id, code, "");
        case TYPE_SKILL:
            UnitData skill = findSkill(skills, code);
            return skill == null ? Element.EMPTY : new SkillSlot(skill);
        default:
            return Element.EMPTY;
        }
    }

    private static UnitData findSkill(ChannelData skills, int id) {
        if (skills == null) {
            return null;
        }
        UnitData s = skills.startPoint == null ? null : skills.startPoint.findById(id);
        if (s == null && skills.endPoint != null) {
            s = skills.endPoint.findById(id);
        }
        return s;
    }

    private static byte typeOf(Element e) {
        if (e instanceof ActionIcon) {
            return TYPE_ACTION;
        }
        if (e instanceof TileMarker) {
            return TYPE_ITEM;
        }
        if (e instanceof SkillSlot) {
            return TYPE_SKILL;
        }
        return TYPE_EMPTY;
    }

    private static int codeOf(Element e) {
        if (e instanceof ActionIcon) {
            return ((ActionIcon) e).getKind();
        }
        if (e instanceof TileMarker) {
            return ((TileMarker) e).iconId;
        }
        if (e instanceof SkillSlot) {
            return ((SkillSlot) e).getSkill().getLevel();
        }
        return 0;
    }

    public final byte[] serialize(Element[] slots) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(slots.length);
            for (int i = 0; i < slots.length; ++i) {
                Element e = slots[i];
                out.writeByte(typeOf(e));
                out.writeInt(codeOf(e));
                out.writeLong(e instanceof TileMarker ? ((TileMarker) e).objectId : 0L);
            }
        } catch (IOException e) {
            Clock.logError(e, "QuickSlots.serialize");
        }
        return bytes.toByteArray();
    }

    /**
     * After the primary slots were edited (PM's shortcut window, SkillWindow/KnapsackWindow of the
     * left menu) the server is told through GameCanvas.onSessionRefresh; `secondary` (the windows
     * ConfigScreen opens, markChanged) edits the auto-fight slots, which AutoHunt saves itself.
     */
    public final void saveIfNeeded(boolean secondary) {
        GameSession session = GameSession.instance();
        if (!secondary && session.level != null && session.getPlayer() != null) {
            session.level.onSessionRefresh(session.getPlayer());
        }
    }

    /** Sends the primary slots in their stored form, to come back with QUERY_SHORTCUT_RES. */
    public static void sendSlotUpdates(ChatSession player, Element[] slots) {
        module.GameCanvas.instance.pushView(Requests.saveShortcuts(INSTANCE.serialize(slots)), false);
    }

    /** Item details arrived: the item slots showing that item get them. */
    public final void bindSlotsById(long id, Stats stats) {
        bind(this.primary, id, stats);
        bind(this.secondary, id, stats);
    }

    private static void bind(Element[] slots, long id, Stats stats) {
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] instanceof TileMarker && ((TileMarker) slots[i]).objectId == id) {
                ((TileMarker) slots[i]).stats = stats;
            }
        }
    }
}

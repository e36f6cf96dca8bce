package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The channels known to the client, by id, and the one selected for chat. Channel ids of the
 * scene's function NPCs are registered so their dialogs can be found.
 */
public final class ChannelRegistry {
    private static final ChannelRegistry INSTANCE = new ChannelRegistry();
    private Hashtable channels = new Hashtable(Config.tableCapacity);
    private Vector registered = new Vector(Config.initialCapacity);
    public int activeChannel = -1;
    public ItemRecord[] records;

    private ChannelRegistry() {
    }

    public static ChannelRegistry getInstance() {
        return INSTANCE;
    }

    public static ChannelRegistry instance() {
        return INSTANCE;
    }

    public final void put(int id, ChannelInfo channel) {
        this.channels.put(new Integer(id), channel);
    }

    public final ChannelInfo get(int id) {
        return (ChannelInfo) this.channels.get(new Integer(id));
    }

    public final ChannelInfo getChannel(int id) {
        return this.get(id);
    }

    public final ChannelInfo find(long id) {
        return this.get((int) id);
    }

    public final void register(int id) {
        Integer key = new Integer(id);
        if (!this.registered.contains(key)) {
            this.registered.addElement(key);
        }
    }

    public final void select(int id) {
        this.activeChannel = id;
    }

    public final void clear() {
        this.channels.clear();
        this.registered.removeAllElements();
        this.activeChannel = -1;
    }
}

/*
 * Keeps up to 255 uids and resolves them into ChatSession entries, looking each uid up in an
 * ActorList first, then in supplied or previously resolved entries. Uids the ActorList lacks are
 * reported to a PacketHandler through onListUpdated with the cache's key, both when added and on a
 * refresh run at most once per five seconds. Each add or remove that changes the uid set rebuilds
 * the entries, with the preferred uid placed first.
 */
package unnamed;

import java.util.Vector;

public final class IdCache {
    private int key;
    private long preferredId;
    private byte priority = 0;
    private byte flags = 0;
    /**
     * A slot holding 0 or less is empty; remove writes -1 and add refills the first such slot.
     */
    private long[] ids = new long[255];
    private ActorList source;
    private long lastRefresh = 0L;
    private ChatSession[] entries;
    private PacketHandler listener = null;

    public IdCache(int key, byte flags, byte priority, long preferredId, long[] initialIds, ActorList source, PacketHandler listener) {
        this.listener = listener;
        this.key = key;
        this.flags = flags;
        this.priority = priority;
        this.preferredId = preferredId;
        this.source = source;
        // Only the first 255 initial uids are kept; any beyond that are dropped.
        int count = initialIds.length <= this.ids.length ? initialIds.length : this.ids.length;
        System.arraycopy(initialIds, 0, this.ids, 0, count);
        this.rebuild((ChatSession[])null);
    }

    public final ChatSession[] getEntries() {
        return this.entries;
    }

    public final void rebuild(ChatSession[] candidates) {
        Vector found = new Vector(Config.defaultCapacity);

        for(int i = 0; i < this.ids.length; ++i) {
            long id;
            if ((id = this.ids[i]) > 0L) {
                MapActor actor;
                // Lookup order is the ActorList, then the candidates passed in, then the previous
                // result, so a uid missing from the source keeps its old entry across rebuilds.
                if ((actor = this.source.findByUid(id)) == null && candidates != null) {
                    actor = findEntry(id, candidates);
                }

                if (actor == null && this.entries != null) {
                    actor = findEntry(id, this.entries);
                }

                if (actor != null) {
                    // The preferred entry always comes first
                    if (id == this.preferredId) {
                        found.insertElementAt(actor, 0);
                    } else {
                        found.addElement(actor);
                    }
                }
            }
        }

        this.entries = new ChatSession[found.size()];
        found.copyInto(this.entries);
    }

    private static ChatSession findEntry(long id, ChatSession[] candidates) {
        if (candidates != null) {
            for(int i = 0; i < candidates.length; ++i) {
                if (candidates[i].getUid() == id) {
                    return candidates[i];
                }
            }
        }

        return null;
    }

    private void sendIds(int key, long[] missingIds) {
        this.listener.onListUpdated(key, missingIds);
    }

    public final void refreshIfStale() {
        long now;
        long[] missing;
        int missingCount;
        // Calls within 5000 ms of the last refresh do nothing, including the rebuild.
        if ((now = System.currentTimeMillis()) - this.lastRefresh > 5000L) {
            this.lastRefresh = now;
            this.rebuild((ChatSession[])null);
            missingCount = 0;
            missing = new long[this.ids.length];

            for(int i = 0; i < this.ids.length; ++i) {
                long id;
                if ((id = this.ids[i]) > 0L && !this.source.containsUid(id)) {
                    missing[missingCount++] = id;
                }
            }

            // Only when all 255 slots hold uids absent from the source is the full buffer sent as
            // is; otherwise a copy cut to the missing count goes out.
            if (missingCount == this.ids.length) {
                this.sendIds(this.key, missing);
            } else if (missingCount > 0) {
                long[] trimmed = new long[missingCount];
                System.arraycopy(missing, 0, trimmed, 0, missingCount);
                this.sendIds(this.key, trimmed);
            }

        }
    }

    public final void setPreferredId(long preferredId) {
        this.preferredId = preferredId;
    }

    public final boolean contains(long id) {
        for(int i = 0; i < this.ids.length; ++i) {
            if (this.ids[i] == id) {
                return true;
            }
        }

        return false;
    }

    public final void add(long id) {
        // A uid already present is ignored, and when no slot is free the uid is dropped without
        // notice.
        if (!this.contains(id)) {
            for(int i = 0; i < this.ids.length; ++i) {
                if (this.ids[i] <= 0L) {
                    this.ids[i] = id;
                    if (this.source.containsUid(id)) {
                        this.rebuild((ChatSession[])null);
                    } else {
                        this.sendIds(this.key, new long[]{id});
                    }

                    return;
                }
            }

        }
    }

    public final void remove(long id) {
        for(int i = 0; i < this.ids.length; ++i) {
            if (this.ids[i] == id) {
                // Only the first matching slot is cleared.
                this.ids[i] = -1L;
                this.rebuild((ChatSession[])null);
                return;
            }
        }

    }

    public final byte getPriority() {
        return this.priority;
    }

    public final void setPriority(byte priority) {
        this.priority = priority;
    }

    public final long getPreferredId() {
        return this.preferredId;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }
}

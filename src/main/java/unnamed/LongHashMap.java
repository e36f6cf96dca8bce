/*
 * Hash map from long keys to objects, using separate chaining in a power-of-two bucket array. Each
 * key is spread by hash() and masked by the table length to pick a bucket. get, containsKey, put
 * and remove then walk that bucket's chain, comparing the stored hash first and then the key. put
 * doubles the table and rehashes every entry once the entry count passes the threshold.
 */
package unnamed;

public final class LongHashMap
{
    private ObjectPool lock;
    
    /**
     * Length starts at 1024 and only ever doubles, so hash & (length - 1) always lands inside the
     * array.
     */
    private transient HashEntry[] table;
    
    private transient int size;
    
    /**
     * Entry count that triggers growth: 768 at first, which is 1024 * 75 / 100.
     */
    private int threshold;
    
    private int loadFactor;
    
    private boolean dirty;
    
    public LongHashMap() {
        super();
        this.lock = new ObjectPool();
        this.dirty = false;
        this.loadFactor = 75;
        this.threshold = 768;
        this.table = new HashEntry[1024];
    }
    
    /**
     * Folds high bits of the key into the lower ones before the cast keeps only the low 32 bits,
     * because only the low bits survive the bucket mask.
     */
    private static int hash(final long n) {
        final long n2;
        return (int)((n2 = (n ^ n >>> 20 ^ n >>> 12)) ^ n2 >>> 7 ^ n2 >>> 4);
    }
    
    /**
     * Empties every bucket but keeps the current table length, which may already have grown.
     */
    public final void clear() {
        final HashEntry[] table = this.table;
        for (int i = 0; i < table.length; ++i) {
            table[i] = null;
        }
        this.size = 0;
    }
    
    public final Object get(final long n) {
        final int hash = hash(n);
        for (HashEntry hashEntry = this.table[hash & this.table.length - 1]; hashEntry != null; hashEntry = hashEntry.next) {
            if (hashEntry.hash == hash && hashEntry.key == n) {
                return hashEntry.value;
            }
        }
        return null;
    }
    
    public final boolean containsKey(final long n) {
        final int hash = hash(n);
        for (HashEntry hashEntry = this.table[hash & this.table.length - 1]; hashEntry != null; hashEntry = hashEntry.next) {
            if (hashEntry.hash == hash && hashEntry.key == n) {
                return true;
            }
        }
        return false;
    }
    
    public final Object put(final long key, final Object value) {
        final int hash = hash(key);
        final int index = hash & this.table.length - 1;
        for (HashEntry hashEntry = this.table[index]; hashEntry != null; hashEntry = hashEntry.next) {
            if (hashEntry.hash == hash && hashEntry.key == key) {
                final Object value2 = hashEntry.value;
                hashEntry.value = value;
                return value2;
            }
        }
        this.table[index] = new HashEntry(hash, key, value, this.table[index]);
        // size is compared before it is incremented, so with threshold 768 the table grows on the
        // put that makes size 769.
        if (this.size++ >= this.threshold) {
            final int n = 2 * this.table.length;
            final HashEntry[] table = this.table;
            final int length;
            // At 2^30 buckets the table cannot double, so the threshold is pushed out of reach and
            // chains just get longer.
            if ((length = table.length) == 1073741824) {
                this.threshold = Integer.MAX_VALUE;
            }
            else {
                // grow the table and rehash every entry into it
                final HashEntry[] array = new HashEntry[n];
                final HashEntry[] table2 = table;
                final int length2 = array.length;
                for (int i = 0; i < table2.length; ++i) {
                    HashEntry hashEntry2;
                    if ((hashEntry2 = table2[i]) != null) {
                        table2[i] = null;
                        HashEntry next;
                        do {
                            next = hashEntry2.next;
                            // Only the new top bit of the mask matters, so an entry at index i
                            // moves to i or to i + old length. Entries are prepended, so relative
                            // order within a chain is reversed.
                            final int n2 = hashEntry2.hash & length2 - 1;
                            hashEntry2.next = array[n2];
                            array[n2] = hashEntry2;
                            hashEntry2 = next;
                        } while (next != null);
                    }
                }
                this.table = array;
                // For example, growing to 2048 buckets sets the threshold to 2048 * 75 / 100 =
                // 1536.
                this.threshold = n * this.loadFactor / 100;
            }
        }
        return null;
    }
    
    public final Object remove(final long key) {
        final int hash = hash(key);
        final int index = hash & this.table.length - 1;
        // previous trails one node behind the walk. While it still equals the match, the match is
        // the chain head, so the bucket slot is rewritten instead of a link.
        HashEntry previous = this.table[index];
        HashEntry hashEntry = previous;
        while (hashEntry != null) {
            final HashEntry next = hashEntry.next;
            if (hashEntry.hash == hash && hashEntry.key == key) {
                --this.size;
                if (previous == hashEntry) {
                    this.table[index] = next;
                }
                else {
                    previous.next = next;
                }
                return hashEntry.value;
            }
            previous = hashEntry;
            hashEntry = next;
        }
        return null;
    }
    
    /**
     * Returns the live bucket array itself, not a copy; SkillController.update walks its chains
     * directly.
     */
    public final HashEntry[] getTable() {
        return this.table;
    }
}

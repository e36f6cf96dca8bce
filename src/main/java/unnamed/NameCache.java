package unnamed;

import java.util.Hashtable;

/**
 * Names of the items shown in the group warehouse, by item id (Long); emptied when a new
 * warehouse page arrives.
 */
public final class NameCache {
    public static Hashtable entries = new Hashtable();

    /** The item's name, looked up once in the entity registry; null while it is not known. */
    public static String get(long id) {
        Long key = new Long(id);
        String name = (String) entries.get(key);
        if (name == null) {
            Entity entity = EntityRegistry.instance.getEntry(id);
            if (entity != null && (name = entity.getDisplayName()) != null) {
                entries.put(key, name);
            }
        }
        return name;
    }
}

/*
 * Keeps one shared table of entities keyed by their long id. putEntry replaces any entry with the
 * same id, and getEntry returns null when the id is missing or the stored value is not an Entity.
 */
package unnamed;

public final class EntityRegistry {
	
	public static EntityRegistry instance = new EntityRegistry();
	private LongHashMap entries = new LongHashMap();
	
	public final Entity getEntry(long id)
	{
		Object obj;
		
		if(((obj = entries.get(id)) != null) && (obj instanceof Entity))
		{
			return (Entity)obj;
		}
		
		return null;
	}
	
	public final boolean containsEntry(long id)
	{
		return entries.containsKey(id);
	}
	
	public final void putEntry(Entity entity)
	{
		entries.put(entity.getId(), (Object)entity);
	}
	
	public final void clear()
	{
		entries.clear();
	}
	
}

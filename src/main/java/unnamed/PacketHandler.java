/*
 * Declares the callbacks that deliver decoded server messages. They cover session open, refresh
 * and close, player and stat updates, skill use and movement, positioned events, time, item and
 * list changes, and error codes.
 */
package unnamed;

public interface PacketHandler {
	
	public abstract void onLevelChanged(int levelOrProgress);
	
	public abstract void onSessionOpened(ChatSession session);
	
	public abstract void onPlayerUpdate(ChatSession session, long targetId, short skillId, short health, short level, short[] flags);
	
	public abstract void onSessionClosed(ChatSession session);
	
	public abstract void onSkillUsed(Skill skill, Character character);
	
	public abstract void onMove(Skill skill, int targetId, int value);
	
	public abstract void onEvent(short x, short y, short z, byte flag, long sourceId);
	
	public abstract void onStatsChanged(short hp, short mp, short sp);
	
	public abstract void onTimeUpdate(long time);
	
	public abstract void onItemChanged(byte slot, short itemId, byte quantity);
	
	public abstract void onListUpdated(int count, long[] idList);
	
	public abstract void onSessionRefresh(ChatSession session);
	
	public abstract void onErrorCode(int code);
	
}

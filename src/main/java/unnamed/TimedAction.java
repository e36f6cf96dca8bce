/*
 * A Projectile that either sits at a fixed point or tracks a Character, one unit below its y. It
 * moves to state 1 once holdMillis have passed, provided extraMillis is positive, and removes
 * itself from the session's projectile list after holdMillis plus extraMillis.
 */
package unnamed;

/*  TimedAction: An entity that can move and perform actions
 *  over a certain period of time.
 */
public final class TimedAction extends Projectile {
	
	private int holdMillis;
	private int extraMillis;
	private Character range;
	private long expiresAt = 0L;
	private long startedAt = 0L;
		
	public TimedAction(EntityHolder entity, Character range, int x, int y, byte action, int millis, int millis2)
    {
        if(range != null) {
        	this.x = range.getX();
        	this.y = range.getY()+1;
        } else {
        	this.x = x;
        	this.y = y;
        }
        this.action = action;
        holdMillis = millis;
        extraMillis = millis2;
        this.range = range;
        state = 0;
        // With no hold time, the action starts directly in state 1.
        if(holdMillis == 0) state = 1;
        startedAt = Clock.now();
        // For example, a hold of 500 and an extra of 200 give expiresAt 700 after startedAt.
        expiresAt = startedAt + holdMillis + extraMillis;
    }
    
    public final void update(GameSession gameSession)
    {
        // With extraMillis of 0, this branch never runs, so state stays 0 unless holdMillis was
        // also 0.
        if(Clock.now() > startedAt + holdMillis && extraMillis > 0)
        	state = 1;
   
        if(Clock.now() > expiresAt) {
	        ActorList projectiles = gameSession.getProjectiles();
	        // If the session has no projectile list, the expired action is not removed and keeps
	        // following its character.
	        if(projectiles != null) {
	        	projectiles.remove(this);
	        	return;
	        }
        }

        if(range != null) {
        	x = range.getX();
        	y = range.getY()+1;
        }
	}
}

/*
 * Defines a skill that checks whether a caster may use it on a target and, when it fires, queues a
 * timed projectile effect in the game session. computeCost collects reason flags, and attack
 * repeats the hit and death check before adding a TimedAction sized by width and height. kind,
 * size, range and frames are set through setters after construction.
 */
package unnamed;

/** Skill that spawns a timed projectile effect from the caster toward a target. */
public final class ShotPattern extends Skill {

    private byte kind; 
    private int width;
    private int height;
    private short[] frames;    
    
    /**
     * Compared squared in computeCost; with 0 only a target on the caster's own point counts as in
     * range.
     */
    private int range;         
    
    public ShotPattern() {
        this.kind = 0;
        this.width = 100;
        this.height = 100;
        this.frames = new short[0];    
        this.range = 0;
    }

    public final void setRange(final int range) {
        this.range = range;
    }
    
    public final void setKind(final byte kind) {
        this.kind = kind;
    }
    
    public final boolean isAlwaysVisible() {
        return true;
    }

    /**
     * Stamina shortage goes to checkFlags. 0x10 marks a target that cannot be hit or is dead, and
     * 0x2 marks one out of range.
     */
    public final int computeCost(final Character user, final Character target, final int manaCost) {
    	int insufficientStamina = 0;
        if (user instanceof ChatSession) {
        	ChatSession pc = (ChatSession)user;
        	// Stamina is checked only for ChatSession users; other users pass 0 to checkFlags.
        	int stamina = getCost(pc, manaCost);
            if (pc.getStamina() < stamina)
                insufficientStamina = 1;
        }
        int flags = checkFlags(user, insufficientStamina);
        if (target != null) {
            if (user.getDamageFrom((MapActor)target) != 0)
                flags |= 0x10;
            int d = user.getX() - target.getX();
            int dy = user.getY() - target.getY();
            // Squaring avoids a root: dx 3 and dy 4 give 25, which range 5 (25) keeps in range.
            if (d * d + dy * dy > this.range * this.range) {
                flags |= 0x2;
            }
        }
        if (target != null && target.isDead()) {
            flags |= 0x10;
        }
        return flags;
    }

    public final void attack(final EntityHolder caster, final Character target, final GameSession state, final int skillLevel, final int effectSlot, final int instanceId) {
        if (target != null && (caster.owner.getDamageFrom((MapActor)target) != 0 || target.isDead())) {
            return;
        }
        final EntityHolder shooter  = caster;
        // Effects are spawned only when width + height exceeds 50; the defaults 100 + 100 pass.
        if (width + height > 50) {
            TimedAction effect = new TimedAction(caster, target, effectSlot, instanceId + 1, kind, width, height);
            effect.setStartTime(Clock.now());
            state.getProjectiles().add(effect);
            // A shot at the local player ends that player's turn.
            if (target == state.getPlayer()) {
                state.getPlayer().endTurn();
            }
        }
    }

    public final void setWidth(final int width) {
        this.width = width;
    }
    
    public final void setHeight(final int height) {
        this.height = height;
    }
    
    public final short[] getFrames() {
        return frames;
    }
    
    public final void setFrames(final short[] frames) {
        this.frames = frames;
    }
    
}

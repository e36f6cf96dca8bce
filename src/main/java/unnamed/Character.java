/*
 * Interface for an actor on a GameMap: identity, position, direction, hp and mp, state flags, a
 * status setter and damage from a MapActor.
 */
package unnamed;

public interface Character
{
    byte getKind();
    
    long getUid();
    
    String getName();
    
    void setStatus(final byte p0);
    
    byte getJob();
    
    int getX();
    
    int getY();
    
    int getDamageFrom(final MapActor p0);
    
    boolean isDead();
    
    boolean isStunned();
    
    GameMap getMap();
    
    short getMp();
    
    int getHp();
    
    int getMaxHp();
    
    int getMaxMp();
    
    byte getDirection();
    
    boolean isInvincible();
}

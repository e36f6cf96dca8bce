package unnamed;

/**
 * Base of the actors kept in the session's third list: projectiles and server-side effects.
 */
public abstract class EffectEntity extends MapActor {
}

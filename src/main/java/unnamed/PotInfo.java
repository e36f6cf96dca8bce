package unnamed;

/**
 * A row of one of the configuration tables the server sends with the skill data. The client keeps
 * the rows and reads no field of them.
 */
public final class PotInfo {
}

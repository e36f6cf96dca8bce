package unnamed;

/**
 * One game server of the server list (GET_SERVER_RES): its name, number, load status and the
 * address and ids its session is opened with.
 */
public final class RoleDef {
    /** Server name */
    public String name;
    /** Server number shown in the list */
    public int level;
    /** Load status 0..4, indexes the status names and colours */
    public byte jobCode;
    /** Session address, socket://host:port */
    public String description;
    /** Client id of the session */
    public byte genderCode;
    /** Server id of the session */
    public byte colorCode;
}

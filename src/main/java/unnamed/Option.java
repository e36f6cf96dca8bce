package unnamed;

/**
 * One choice of an NPC dialog. Type 1 and 2 are answered by the server, type 3 opens a local
 * window chosen by action; a type 3 choice with flag 0 is not offered. color is the row colour and
 * iconId the row icon.
 */
public final class Option {
    public int type;
    public int flag;
    public int action;
    public int color;
    public int iconId;
    public String text;
}

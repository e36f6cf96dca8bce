/*
 * Runs the owner's enterGame on its own thread and clears the owner's eventThread when that
 * returns.
 */
package module;

final class SessionResetThread extends Thread
{
    private final PlayingModule owner;

    SessionResetThread(PlayingModule owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        this.owner.enterGame();
        this.owner.eventThread = null;
    }
}

/*
 * Runnable that sends encodeByteLongD with byte 1 and the stored amount, then flushes the session,
 * the same two steps as the non-zero branch of ToggleResponseListener.
 */
package module;

import unnamed.PacketDecoder;

final class DelayedCommandTask implements Runnable
{
    private final long amount;
    private final PlayingModule owner;

    DelayedCommandTask(PlayingModule owner, long amount)
    {
        this.owner = owner;
        this.amount = amount;
    }

    public final void run()
    {
        PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeByteLongD((byte) 1, amount), false);
        PlayingModule.getSession(owner).flush();
    }
}

package unnamed;

/**
 * A control in the chat that stands for a task: choosing it opens the player's progress in that
 * task.
 */
public class ChannelEvent extends Widget {
    private int channelId;

    public final int getChannelId() {
        return this.channelId;
    }
}

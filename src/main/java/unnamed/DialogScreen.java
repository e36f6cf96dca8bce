package unnamed;

/**
 * The text of a task: a task an NPC offers (mode 1), a task of the player in progress (5) or
 * ready to be handed in (2), a task linked in a chat line (0) or picked from the chat menu (4).
 * The record is the task (ChannelInfo) or the player's task entity (TaskEntity). Mode 1 offers to
 * accept the task, mode 2 to hand it in.
 */
public final class DialogScreen extends BaseWindow {
    private final Object record;
    private final int mode;
    private final GameScreen screen;
    private final TextPanel text;

    public DialogScreen(Object record, int mode, GameScreen screen) {
        super(Strings.taskEntry);
        this.record = record;
        this.mode = mode;
        this.screen = screen;
        this.name = "DialogScreen";
        this.text = new TextPanel(getInnerWidth(), getInnerHeight(), "", 0xffffff);
        this.text.setX(getPadding());
        this.text.setY(CONTENT_TOP);
        this.text.setScrollable(true);
        setContent(this.text);
        if (mode == 1) {
            setSoftKey(-6, new ActionButton(Strings.acceptLabel, this, 1));
        } else if (mode == 2) {
            setSoftKey(-6, new ActionButton(Strings.handInLabel, this, 2));
        }
        setSoftKey(-7, new ActionButton(Strings.back, this, 55));
        prepare();
    }

    /** Takes the title and the text from the record again. */
    public final void prepare() {
        StringBuffer body = new StringBuffer();
        if (this.record instanceof ChannelInfo) {
            ChannelInfo task = (ChannelInfo) this.record;
            setTitle(task.getName());
            if (task.getContent() != null) {
                body.append(task.getContent());
            }
        } else if (this.record instanceof TaskEntity) {
            TaskEntity entity = (TaskEntity) this.record;
            setTitle(entity.getName());
            String[] lines = entity.getDetails();
            for (int i = 0; lines != null && i < lines.length; i++) {
                if (lines[i] != null) {
                    body.append(lines[i]).append('\n');
                }
            }
        }
        this.text.setText(body.length() > 0 ? Localizer.localize(body.toString()) : Strings.noContent);
        layoutChildren();
    }

    /** The task id the requests carry. */
    private int taskId() {
        if (this.record instanceof ChannelInfo) {
            return (int) ((ChannelInfo) this.record).getId();
        }
        if (this.record instanceof TaskEntity) {
            return ((TaskEntity) this.record).getChannelId();
        }
        return -1;
    }

    public void handleCommand(Widget source) {
        if (!(source instanceof ActionButton)) {
            return;
        }
        switch (((ActionButton) source).getActionId()) {
            case 1:
                // Accepting; the answer comes as TASK_SEND_ENTITY_REQ or TASK_SEND_ACTION_RES.
                this.screen.pushView(Requests.taskAction(taskId(), (byte) 0), false);
                close();
                return;
            case 2:
                this.screen.pushView(Requests.taskAction(taskId(), (byte) 1), false);
                close();
                return;
            case 55:
                close();
                return;
            default:
                return;
        }
    }
}

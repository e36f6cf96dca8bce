package unnamed;

import java.util.Vector;

/**
 * The player's task log: the task entities the server sent (ChatSession.records). Mode 0 opens
 * the chosen task's text; mode 3 picks a task for a chat link: the task's channel becomes the
 * active one and the listener gets command 5 (53 when the pick is cancelled).
 */
public final class TaskListWindow extends BaseWindow {
    private final ChatSession player;
    private final int mode;
    private final GameScreen screen;
    private final ItemList list;
    /** Gets the pick in mode 3 (the chat window). */
    public CommandListener2 listener;

    public TaskListWindow(String title, ChatSession player, int mode, GameScreen screen) {
        super(title);
        this.player = player;
        this.mode = mode;
        this.screen = screen;
        this.name = "TaskListWindow";
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        init();
    }

    /** Loads the rows again and lays the window out. */
    public final void init() {
        this.list.onOpen();
        layoutChildren();
    }

    public Object[] getElements(Object entry) {
        Vector records = this.player.records;
        Vector tasks = new Vector();
        for (int i = 0; i < records.size(); i++) {
            if (records.elementAt(i) instanceof TaskEntity) {
                tasks.addElement(records.elementAt(i));
            }
        }
        Object[] rows = new Object[tasks.size()];
        tasks.copyInto(rows);
        return rows;
    }

    public String getLabel(Object item) {
        return item instanceof TaskEntity ? ((TaskEntity) item).getName() : super.getLabel(item);
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            TaskEntity task = (TaskEntity) this.list.getSelected();
            if (task == null) {
                return;
            }
            if (this.mode == 3) {
                ChannelRegistry.instance().select(task.getChannelId());
                close();
                if (this.listener != null) {
                    this.listener.handleCommand(new ActionButton("", this.listener, 5));
                }
                return;
            }
            // A task the server marks ready (state 2) opens for handing in, any other as in progress.
            int state = this.player.getOptionState(task.getChannelId());
            push(new DialogScreen(task, state == 2 ? 2 : 5, this.screen));
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
            if (this.mode == 3 && this.listener != null) {
                this.listener.handleCommand(new ActionButton("", this.listener, 53));
            }
        }
    }
}

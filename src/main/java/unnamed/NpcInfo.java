package unnamed;

/**
 * Content of an NPC dialog window: the NPC and dialog ids, title and text, the window size (0 for
 * the default), the choices, a picture as PNG bytes (empty for none), and whether a choice closes
 * the window and whether the NPC's quests are listed below the choices.
 */
public final class NpcInfo {
    private long npcId;
    private int dialogId;
    private String title;
    private String text;
    private int width;
    private int dialogHeight;
    private boolean closesOnSelect;
    private boolean showsQuests;
    private byte[] imageData = new byte[0];
    private Option[] options;

    public long getNpcId() {
        return this.npcId;
    }

    public void setNpcId(long npcId) {
        this.npcId = npcId;
    }

    public int getDialogId() {
        return this.dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDialogHeight() {
        return this.dialogHeight;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public boolean closesOnSelect() {
        return this.closesOnSelect;
    }

    public void setClosesOnSelect(boolean closesOnSelect) {
        this.closesOnSelect = closesOnSelect;
    }

    public boolean showsQuests() {
        return this.showsQuests;
    }

    public void setShowsQuests(boolean showsQuests) {
        this.showsQuests = showsQuests;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public Option[] getOptions() {
        return this.options;
    }

    public void setOptions(Option[] options) {
        this.options = options;
    }
}

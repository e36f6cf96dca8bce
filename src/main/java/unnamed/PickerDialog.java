/*
 * Lists the player's companions other than the one the member editor is showing and hands the
 * chosen one back to that editor. getElements rebuilds the list from player.getPets() on each
 * call, leaving out the pet whose id equals editor.memberId. On a choice the editor's pendingId is
 * set, this dialog closes, and then the editor gets the pet through setMember.
 */
package unnamed;

/**
 * Picks the comparison target of the member editor: one row per other companion of the player;
 * choosing one makes it the editor's pending target and loads it on the compare tab.
 */
public final class PickerDialog extends BaseWindow {
    private final MemberEditor editor;
    private final ChatSession player;
    private final GameScreen screen;
    private final ItemList list;

    public PickerDialog(MemberEditor editor, ChatSession player, String title, GameScreen screen) {
        super(title);
        this.editor = editor;
        this.player = player;
        this.screen = screen;
        this.name = "PickerDialog";
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        this.list.onOpen();
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    public Object[] getElements(Object entry) {
        // Two passes over the pets: the first counts the matches so the result array has exactly
        // that size, the second fills it. With ids 4, 7 and 9 and memberId 7, count is 2 and the
        // result holds the pets with ids 4 and 9. If every pet is the edited one, an empty array
        // is returned.
        Object[] pets = this.player.getPets();
        int count = 0;
        for (int i = 0; i < pets.length; ++i) {
            if (((MethodInfo) pets[i]).getId() != this.editor.memberId) {
                ++count;
            }
        }
        Object[] others = new Object[count];
        count = 0;
        for (int i = 0; i < pets.length; ++i) {
            if (((MethodInfo) pets[i]).getId() != this.editor.memberId) {
                others[count++] = pets[i];
            }
        }
        return others;
    }

    public String getLabel(Object item) {
        MethodInfo pet = (MethodInfo) item;
        // Unlike the companion list, the level is followed directly by Messages.LEVEL_SUFFIX
        // rather than preceded by a level word.
        return new StringBuffer().append(pet.getName()).append(' ').append(pet.getLevel()).append(Messages.LEVEL_SUFFIX).toString();
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            MethodInfo pet = (MethodInfo) this.list.getSelected();
            if (pet != null) {
                // pendingId is written first, so close() and setMember(pet) both run with the
                // chosen id already recorded on the editor.
                this.editor.pendingId = pet.getId();
                close();
                this.editor.setMember(pet);
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}

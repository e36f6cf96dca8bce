/*
 * Shows the companions passed in as one row each (name and level) and opens the chosen one in a
 * MemberEditor pushed over this window. The list gets this window as its row source and as its
 * action and selection listener, so its rows come from getElements and getLabel. handleCommand
 * tells list actions from the close soft key by source.
 */
package unnamed;

/**
 * The player's companions (magic weapons): one row each, name and level; choosing one opens it
 * in the member editor.
 */
public final class PetWindow extends BaseWindow {
    private final Object[] pets;
    private final ChatSession player;
    private final GameScreen screen;
    private final ItemList list;

    public PetWindow(Object[] pets, ChatSession player, GameScreen screen) {
        super(Messages.LIST_TITLE);
        // A null array becomes an empty one, so getElements returns an empty array instead of
        // null.
        this.pets = pets == null ? new Object[0] : pets;
        this.player = player;
        this.screen = screen;
        this.name = "PetWindow";
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        this.list.onOpen();
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /**
     * The argument is ignored; every call returns the array fixed at construction.
     */
    public Object[] getElements(Object entry) {
        return this.pets;
    }

    public String getLabel(Object item) {
        MethodInfo pet = (MethodInfo) item;
        // The row reads name, space, Strings.level, space, level; for a pet named Blade at level 3
        // that is "Blade", the level word, then "3".
        return new StringBuffer().append(pet.getName()).append(' ').append(Strings.level).append(' ').append(pet.getLevel()).toString();
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            MethodInfo pet = (MethodInfo) this.list.getSelected();
            // No row selected means no editor is opened.
            if (pet != null) {
                MemberEditor editor = new MemberEditor(MemberEditor.title, this.player, pet, pet.getEntityId(),
                        this.list.getSelectedIndex(), this.screen, 0);
                // The editor gets the pet a second time through setMember before it is pushed, so
                // it is set up before it is shown.
                editor.setMember(pet);
                push(editor);
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}

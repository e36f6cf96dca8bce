/*
 * Edits a five-slot carousel of panels for a host ActionPanel and, when closed, writes the
 * carousel's summary into the host's info panel. setup must run before the soft key can fire,
 * because handleCommand reads host. Each of the five ActionPanels gets its own index but the same
 * screens array and the same text panel, so an edit in any slot lands in one shared PanelCarousel.
 */
package unnamed;

public final class GridWindow extends BaseWindow {
    private ActionPanel host;
    private boolean readOnly;
    private PanelCarousel gridState;
    
    public GridWindow(final boolean readOnly) {
        super(Strings.GRID_TITLE, 2, 1);
        this.gridState = new PanelCarousel();
        this.readOnly = readOnly;
    }
    
    @Override
    public final void handleCommand(final Widget widget) {
        if (widget instanceof ActionButton) {
            int action;
            switch (action = ((ActionButton)widget).getActionId()) {
                case 53: {
                    // Clears the host's panel, shows the summary built from the edited carousel,
                    // then closes the window that holds the button.
                    host.getInfoPanel().clear();
                    host.getInfoPanel().setContent(gridState.buildSummaryPanel());
                    widget.getWindow().close();
                    break;
                }
            }
        }
    }
    
    public final void setup(final ActionPanel host, SkillWindow skillList, NetworkClient client) {
        this.host = host;
        Element current = host.getCurrentSlot();
        final String[] buttonCaptions = { Strings.GRID_LEFT, Strings.GRID_RIGHT };
        TextPanel infoPanel = new TextPanel(getInnerWidth(), 240);
        // The shift binds after the addition, giving (minRowHeight + 2) * 2; a row height of 14
        // gives 32.
        final int slotHeight = Theme.minRowHeight + 2 << 1;
        WidgetGroup panelGroup = new WidgetGroup(8, CONTENT_TOP, getInnerWidth(), 4 + slotHeight);
        panelGroup.setLayout(new GridLayout(1, 6));
        // A carousel already in the host slot is edited in place; otherwise this window's own
        // carousel is blanked to EMPTY.
        if (current instanceof PanelCarousel) {
            gridState = (PanelCarousel)current;
        }
        else {
            final PanelCarousel result = gridState;
            for (int i = 0; i < result.screens.length; i++)
                result.screens[i] = Element.EMPTY;
        }
        for (int j = 0; j < 5; j++) {
            int index = j;
            PanelCarousel parent = gridState;
            ActionPanel actionPanel = new ActionPanel(index, parent.screens, 
            		buttonCaptions, infoPanel, skillList, null, host, client, readOnly);
            actionPanel.setSelectedItem(gridState);
            panelGroup.addChild(actionPanel);
        }
        addChild(panelGroup);
        Header infoPrompt = new Header(panelGroup.getY() + panelGroup.getHeight(), getWidth());
        addChild(infoPrompt);
        Header commandFooter = new Header(getHeight() - FOOTER_HEIGHT - 16, getWidth());
        infoPanel.setX(8);
        infoPanel.setY(infoPrompt.getY() + 8);
        // The text panel fills the gap between the prompt header and the footer header.
        infoPanel.setHeight(commandFooter.getY() - infoPanel.getY());
        infoPanel.setTextColor(0xffffff);
        addChild(infoPanel);
        addChild(commandFooter);
        layoutChildren();
        setSoftKey(-7, new ActionButton("", this, 53));
    }
}

/*
 * Shows a ranked table of names with a tooltip bar under the selected row, and opens a follow-up
 * for each mode when a row is fired. The constructor fills the ColumnTable and shows the first
 * description. handleCommand and dispatchMode route list, soft-key and menu commands, and onResult
 * reacts to row selection. The statusBar has two states: in state 0 showEntry puts the row's
 * description text in it, and in state 1 it shows an Entity looked up by the row's id, with packet
 * 253 requested when the Tooltip cache has no entry for it. showDetails builds a separate info
 * window, which soft key action 1 later removes through relink(null).
 */
package unnamed;

import java.util.Vector;

public final class BillboardWindow extends BaseWindow {
    private String[] names;
    private String[] descriptions;
    /**
     * Row ids, taken from the constructor's guildIds and indexed by table row; they are used for
     * entity lookups and, in mode 1, cast to int for CurrencyMenu.
     */
    private long[] ids;
    /**
     * Per-row levels; in mode 0 they set the ink of the name and id columns.
     */
    private int[] levels;
    private int rank;
    /**
     * Decides what firing a row does: 0 opens the action menu, 1 opens CurrencyMenu, 2 opens the
     * details menu, and 3 and 4 do nothing; it also picks the description prefix in showEntry.
     */
    private byte mode;
    private GameScreen screen;
    private ChatSession owner;
    private ColumnTable list;
    private TextPanel detailsPanel;
    /**
     * Tooltip from getInfoPanel; state 0 means it holds description text, state 1 means it holds
     * entity details.
     */
    private Tooltip statusBar;
    public String message = "";
    private String actionLabel = Strings.ACTION;
    private String hint;
    // Margin of the rows: one thirtieth of the screen width, 8 on a 240-pixel screen.
    private final int PADDING = Display2.screenWidth() / 30;
    
    @Override
    public final void handleCommand(Widget widget) {
    	if (widget == list)
    		dispatchMode();
    	else if ((widget instanceof ActionButton)) {
    		ActionButton a = (ActionButton)widget;
    		if (a.getActionId() == 0)
    			dispatchMode();
    		else if (a.getActionId() == 1 || a.getActionId() == 53) {
    			if (getNext() != null)
    				relink(null);
    			else if (statusBar.getState() == 0)
    				close();
    			else 
    				showEntry(list.getSelectedIndex());
    			
    		} else if (a.getActionId() == 2) {
    			if (detailsPanel != null)
    				detailsPanel.setScrollable(true);
    		}
    	} else if ((widget instanceof ChoiceGroup2)) {
    		ChoiceGroup2 c = (ChoiceGroup2)widget;
    		String selected = c.getLabels()[c.getSelectedIndex()];
    		if (selected.equals(Strings.DETAILS)) {
    			// Asks the screen to open details for the selected row's name.
    			screen.pushView(PacketDecoder.encodeStringD(names[list.getSelectedIndex()]), false);
    		} else if (selected.equals(actionLabel)) {
    			Entity entity = EntityRegistry.instance.getEntry(ids[list.getSelectedIndex()]);
    			if (entity != null) {
    				// Switches to entity state before setContent so that later selections in
    				// onResult keep showing entities.
    				statusBar.setState(1);
    				if (Tooltip.renderCache.get(entity) == null)
    					screen.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
    				
    				statusBar.setContent(entity);
    			}
   			}
    		// Removes the options menu after either choice.
    		relink(null);
    	}
    }
        
    private void dispatchMode() {
    	switch (mode) {
    		case 0:
    			push(UiUtil.createOptionsMenu(new String[] { actionLabel }, 0, this, true));
    			return;
    		case 1:
    			// ids are longs, so the cast keeps only their low 32 bits.
    			push(new CurrencyMenu(screen, (int)ids[list.getSelectedIndex()], names[list.getSelectedIndex()], levels[list.getSelectedIndex()], owner));
    			break;
    		case 2:
    			push(UiUtil.createOptionsMenu(new String[] { Strings.DETAILS }, 0, this, true));
    			return;
    		case 3:
    			return;
    		case 4:
    			return;
    	}
    }
        
    @Override
    public final void onResult(final SelectableList list, final Vector items) {
    	int index = 0;
    	// The first element is expected to be the row index as a String; firstElement throws on an
    	// empty Vector, so items must not be empty.
    	Object tmp = items.firstElement();
    	if ((tmp instanceof String)) {
    		index = Integer.parseInt((String)tmp);
    		if (statusBar.getState() == 0)
    			showEntry(index);
    		else {
    			// In entity state the current table selection, not the parsed index, decides which
    			// entity is shown.
    			Entity entity = EntityRegistry.instance.getEntry(ids[this.list.getSelectedIndex()]);
    			if (entity != null) {
    				if (Tooltip.renderCache.get(entity) == null)
    					screen.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
    				
    				statusBar.setContent(entity);
    			}
    		}
    	}
    }
    
    private void showEntry(int index) {
        String desc = "";
        // Showing text always leaves entity state.
        if (statusBar.getState() == 1)
			statusBar.setState(0);
        // With no descriptions the bar's content is left as it was.
        if (descriptions == null) 
            return;
        if (descriptions[index] != null && descriptions[index].length() > 0) {
        	switch (mode) {
            case 0:
            	desc += Strings.descriptionLabel + descriptions[index];
            	break;
            case 1:
            	desc += descriptions[index];
            	break;
            // Mode 2 falls through to default, which only breaks; modes 3 and 4 give an empty text
            // but still lay out the tooltip.
            case 2:
            	desc += Strings.DETAIL_PREFIX +  descriptions[index];
            default:
            	break;
        	}
			PositionedBox row0 = list.getRow(index);
			// Anchors the tooltip 10 pixels below the row's top.
			row0.setY(row0.getY() + 10);
			statusBar.layoutTooltip(row0, desc, 0xffffff);
        } else 
            statusBar.clear();
    }
    
    public final void showDetails(String name, String guild, int members, int level, String president, int gsize, int gcap) {
    	// This local PADDING uses the screen width and shadows the field; a 240-pixel width gives
    	// 8.
    	int PADDING = screen.getWidth() / 30;
    	// relink(null) is the same call handleCommand uses to back out of a pushed window.
    	relink(null);
    	BaseWindow win = new BaseWindow(MemberListForm.INFO_TITLE);
    	win.setSpacing(-1);
    	int y = CONTENT_TOP;
    	{ 
    		String[] lines = new String[] {
    				MemberListForm.L_NAME + ":" + name, 
    				MemberListForm.L_ALIAS + ":" + guild, 
    				MemberListForm.L_LEVEL + ":" + level,
    				MemberListForm.L_RANK + ":" + members,
    				MemberListForm.L_MEMBERS +  ": " + gsize + "/" + gcap,
    				MemberListForm.L_LEADER + ":" + president,
    				MemberListForm.L_CLOSE };
    		Label[] labels = new Label[lines.length];
    		for (int i = 0; i < labels.length; i++) {
    			labels[i] = new Label(lines[i]);
    			// The last line, the close prompt, is centred by its text width; the other lines
    			// are indented by 8 plus PADDING.
    			if (i == labels.length - 1)	
    				labels[i].setX(((screen.getWidth() - Theme.defaultFont.stringWidth(MemberListForm.L_CLOSE )) / 2));
    			else 
    				labels[i].setX(8 + PADDING);
    			labels[i].setY(y);
    			win.addChild(labels[i]);
    			// Lines stack with no gap, so y ends just below the leader line, which is where
    			// the text panel starts.
    			y += labels[i].getHeight();
    		}
    	}
    	// The text panel runs from y to 8 pixels above the footer, is trimmed by PADDING on both
    	// sides and shows the public message field.
    	detailsPanel = new TextPanel(getInnerWidth() - (PADDING << 1), win.getHeight() - y - FOOTER_HEIGHT - 8, message, 0xffffff);
    	detailsPanel.setX(8 + PADDING);
    	detailsPanel.setY(y);
    	if (detailsPanel.getLineCount() > 1)
    		win.addChild(win.createLabel(ChatTemplates.SEPARATOR));
    		
    	win.addChild(detailsPanel);
    	// Action 1 on this key goes back to handleCommand, which removes this window; action 2
    	// lets the text scroll.
    	win.setSoftKey(-7, new ActionButton("", this, 1));
    	win.setSoftKey(35, new ActionButton("", this, 2));

    	push(win);
    }

    public BillboardWindow(ChatSession owner, GameScreen screen, String[] tabHeadings, String title, byte mode,
    		String names[], long[] playerIds, String desc[],
    		long[] guildIds, int[] guildLevels, int rank) {
        super(title);
        this.name = "BillboardWindow";
        this.owner = owner;
        this.screen = screen;
        this.setSpacing(2);
        this.mode = mode;
        this.names = names;
        this.descriptions = desc;
        this.ids = guildIds;
        this.levels = guildLevels;
        this.rank = rank;
        statusBar = getInfoPanel();
        statusBar.setState(0);
        // Bottom-aligned rank line, added to the window only in mode 1.
        Label rankLabel = new Label("", 8 + PADDING, getHeight() - 8 - FOOTER_HEIGHT, (getInnerWidth() - (PADDING << 1)), Theme.fontHeight);
        if (this.rank > 0)
        	rankLabel.setText(Strings.RANK_LABEL + this.rank);
        else 
        	rankLabel.setText(Strings.NO_RANK);
        setStyle(2);
        // The first column is as wide as its heading and the other two split the rest evenly;
        // inner width 200 with a heading 20 wide gives 20, 90 and 90.
        int w = Theme.defaultFont.stringWidth(tabHeadings[0]);
        int bal = (getInnerWidth() - w) / 2;
        list = new ColumnTable(true, names.length, 8, CONTENT_TOP, getInnerWidth(), getInnerHeight(), this, new int[] { w, bal, bal });
        list.setHeaders(tabHeadings);
        for (int i = 0; i < names.length; i++) {
        	// Columns are the 1-based position, the name and the player id, so playerIds must be
        	// at least as long as names.
        	list.addRow(new String[] { "" + (i + 1), names[i], "" + playerIds[i] });
        	if (this.mode == 0) {
        		list.setCellColor(i, 1, Clock.toInk(levels[i]));
        		list.setCellColor(i, 2, Clock.toInk(levels[i]));
        	}
        }
        // Total scroll extent: 10 rows of 16 pixels give 160.
        list.setScrollLength(names.length * list.getRowHeight(), true);
        list.setItemSource(this);
    	addChild(list);
        if (this.mode == 1) {
        	addChild(rankLabel);
        }
        layoutChildren();
        setSoftKey(-6, new ActionButton("", this, 0));
        setSoftKey(-5, new ActionButton("", this, 0));
        setSoftKey(-7, new ActionButton("", this, 1));
        // Shows the first row's description, so a non-null descriptions array must have an element
        // 0.
        showEntry(0);
        hint = Strings.HINT;
    }
}

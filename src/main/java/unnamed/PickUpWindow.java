/*
 * Lists the items at a station and sends take requests for them, one at a time or all at once. The
 * list's root rows come from getElements: an optional counter row, then the items. Commands fill
 * the selected queue and call advance. advance walks the queue by index, sends kind 1 items at
 * once, and stops to ask about level-2 kind 0 items or to pick a recipient for kind 2. When the
 * queue is used up it sends every entry still queued in one batch. While state is 1, row selection
 * shows entity details in the info panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PickUpWindow extends BaseWindow {
    
    /**
     * Counter shown as the first row while above zero; it is reset to 0 once packet 221 has been
     * sent for it.
     */
    private int count;
    private long stationId;
    private Entity[] items;
    /**
     * 0 while browsing; 1 while selecting a row shows its details in the info panel.
     */
    private int state = 0;
    /**
     * Queue that advance walks; entries set to null are skipped and left out of the final batch.
     */
    private Entity[] selected;
    /**
     * Position in selected of the next entry that advance handles.
     */
    private int index;
    private SelectableList itemList;
    /**
     * Set by take-all; advance then closes the window once the queue is done.
     */
    private boolean done;
    private ChatSession owner;
    
    @Override
    public final void handleCommand(final Widget widget) {
        if (widget instanceof SelectableList) {
            Vector actions = ((SelectableList)widget).getItems();
            if (!actions.isEmpty()) {
                Object tmp = actions.firstElement();
                if (tmp instanceof Entity) {
                	// Command code -6 opens a two-choice menu instead of taking the item at once.
                	if (((ItemList)widget).commandCode == -6)
                		push(UiUtil.createOptionsMenu(new String[] { Strings.pickUp,
                        	Strings.confirm }, 0, this, true));
                    else {
                        Entity  item = (Entity)tmp;
                       	selected = new Entity[] { item };
                       	index = 0;
                       	advance();
                    }
                } else if (tmp instanceof Integer) {
                	module.GameCanvas.instance.pushView(PacketDecoder.buildPacket221(stationId), false);
                	count = 0;
                	itemList.onOpen();
                } else if (tmp instanceof ChatSession) {
                	ChatSession pc = (ChatSession)tmp;
                	long itemId = selected[index].getId();
                	module.GameCanvas.instance.pushView(PacketDecoder.encodeTwoLongsInt(stationId, itemId, pc.getUid()), false);
                    removeItems(new long[] { itemId });
                    selected[index] = null;
                    index++;
                    closeMenu();
                    advance();
                }
            }
        }
        else if (widget instanceof ActionButton) {
            switch (((ActionButton)widget).getActionId()) {
                case 0: {
                    done = true;
                    // Claims the counter first, so the batch covers everything at the station.
                    if (count > 0) {
                    	count = 0;
                    	itemList.onOpen();
                    	module.GameCanvas.instance.pushView(PacketDecoder.buildPacket221(stationId), false);
                    }
                    // A copy is needed because removeItems nulls entries of the items array in
                    // place, which would empty the queue while it is being walked.
                    selected = new Entity[items.length];
                    System.arraycopy(items, 0, selected, 0, items.length);
                    index = 0;
                    advance();
                    break;
                }
                // Yes on the level-2 alert: the item stays queued for the batch.
                case 1: {
                    index++;
                    closeMenu();
                    advance();
                    break;
                }
                // No on the alert: the item is dropped from the queue.
                case 2: {
                    selected[index] = null;
                    index++;
                    closeMenu();
                    advance();
                    break;
                }
                // The take soft key enters detail state and shows the focused row straight away.
                case 3: {
                	if (this.getFocused() == this.itemList && this.state == 0) {
                		this.state = 1;
                		this.onResult(this.itemList, this.itemList.getItems());
                	}
                	break;
                }
                case 53: {
                    closeMenu();
                    break;
                }
                // The back key first leaves detail state, and closes the window only while
                // browsing.
                case 55: {
                	if (this.state == 1) {
                		this.getInfoPanel().clear();
                		this.state = 0;
                	} else 
                		close();
                	break;
                }
            }
        }
        else if (widget instanceof ChoiceGroup2) {
            closeMenu();
            // Menu choice 0 queues the focused item; choice 1 enters detail state.
            switch (((ChoiceGroup2)widget).getSelectedIndex()) {
                case 0:
                    selected = new Entity[] { (Entity)itemList.getItems().firstElement() };
                    index = 0;
                    advance();
                    break;
                case 1:
                    this.state = 1;
                    this.onResult(this.itemList, this.itemList.getItems());
                    break;
            }
        }
        // Closes the window once nothing is left to list.
        if (count == 0 && items.length == 0)
            close();
    }
           
    /**
     * Nulls the first item that matches each id, then compacts to the old length minus ids.length;
     * every id must match one present item, or the compacted array is too short for the items
     * left.
     */
    private void removeItems(long[] ids) {
        for (int i = 0; i < ids.length; i++) {
            long id = ids[i];
            for (int j = 0; j < items.length; j++)
                if (items[j] != null && items[j].getId() == id) {
                    items[j] = null;
                    break;
                }
        }
        items = copyNonNull(items, items.length - ids.length);
        // Rebuilds the rows from getElements.
        itemList.onOpen();
    }
    
    private void advance() {
        while (true) {
            // Queue exhausted; each path in this loop returns, so its body runs at most once.
            while (index >= selected.length) {
                // This local items shadows the field, while removeItems below still acts on the
                // field.
                Entity[] items = copyNonNull(selected, -1);
                if (items.length > 0) {
                    long[] ids = new long[items.length];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = items[i].getId();
                    }
                    // One batch message for every entry still queued: kind 0 items that needed no
                    // question or got a Yes.
                    module.GameCanvas.instance.pushView(PacketDecoder.buildLongArrayMessage(stationId, ids), false);
                    removeItems(ids);
                }
                if (done) {
                    close();
                    return;
                }
                return;
            }
            Entity item = selected[index];
            if (item == null) {
                index++;
                continue;
            } else {
            	switch (item.getKind()) {
            		case 0:
            	        final Entity entity = item;
                        // Level-2 items wait on a Yes/No alert, whose actions 1 and 2 resume
                        // advance.
                        if (entity.getLevel() == 2) {
                        	Alert2 alert = new Alert2(Strings.ITEM_PREFIX + entity.getDisplayName() + Strings.ITEM_SUFFIX, 2);
                            alert.addButton(new ActionButton(Strings.YES, this, 1));
                            alert.addButton(new ActionButton(Strings.NO, this, 2));
                            showAlert(alert);
                        } else {
                        	index++;
                        	continue;
                        }
                        return;
                	case 1:
                		// Kind 1 items are sent on their own and nulled, so the batch skips them.
                		module.GameCanvas.instance.pushView(PacketDecoder.buildTwoLongMessage(stationId, item.getId()), false);
                		removeItems(new long[] { item.getId() });
                		selected[index] = null;
                		index++;
                		continue;
                	case 2:
                		// Kind 2 needs owner phase 2 and a stock to pick a recipient from; the
                		// list in the window opened here reports to this window, and handleCommand
                		// deals with the chosen ChatSession.
                		if (owner.getPhase() == 2) {
                			if (owner.getStock() != null) {
                		    	BaseWindow inventoryWindow = new BaseWindow(getX(), getY(), getWidth(), getHeight());
                		        inventoryWindow.setTitle(Strings.PICK_UP_MENU);
                		        inventoryWindow.setStyle(3);
                		        inventoryWindow.setSpacing(-1);
                		        inventoryWindow.setAlign(-1);
                		        SelectableList items = new ItemList(8, CONTENT_TOP, inventoryWindow.getInnerWidth(),
                		        		inventoryWindow.getInnerHeight(), this);
                		        items.setData(owner.getStock());
                		        items.setActionListener(this);
                		        items.setSelectionListener(this);
                		        items.onOpen();
                		        inventoryWindow.addChild(items);
                		        inventoryWindow.setFocus(items);
                		        inventoryWindow.setSoftKey(-7, new ActionButton("", this, 53));
                		        push(inventoryWindow);
                			} else {
                				GameSession.instance().messages.addLast(Strings.NO_ACCESS);
                			}
                		} else {
                			GameSession.instance().messages.addLast(item.getDisplayName() + Strings.CANNOT_TAKE_SUFFIX);
                		}
                		return;	
                	default:
                		showAlert(new Alert2(Strings.WRONG_TYPE, true));
                		return;
            	}
            }	
        }
    }
    
    /**
     * Copies the non-null entries in order into an array of the given length, and counts them
     * first when length is negative: [a, null, b] with -1 gives [a, b]. A given length must be at
     * least the number of non-null entries.
     */
    private static Entity[] copyNonNull(final Entity[] array, int length) {
        if (length < 0) {
            length = 0;
            for (int i = 0; i < array.length; i++)
                if (array[i] != null)
                    length++;
        }
        final Entity[] result = new Entity[length];
        int idx = 0;
        for (int j = 0; j < array.length; j++)
            if (array[j] != null)
                result[idx++] = array[j];
        return result;
    }

    
    @Override
    public final Object[] getElements(final Object item) {
    	Object[] actions = null;
        if (item == this) {
            if (count == 0)
                return items;
            if (items.length == 0)
                return new Object[] { new Integer(count) };
            actions = new Object[items.length + 1];
            actions[0] = new Integer(count);
            System.arraycopy(items, 0, actions, 1, items.length);
        }
        else if (item instanceof IdCache) {
            actions = ((IdCache)item).getEntries();
        }
        return actions;
    }
    
    @Override
    public final String getLabel(final Object item) {
        String label = "";
        if (item instanceof Integer) {
            label = count + Strings.COUNT_SUFFIX;
        }
        else if (item instanceof Entity) {
            label = ((Entity)item).getDisplayName();
        }
        else if (item instanceof ChatSession) {
        	ChatSession pc = (ChatSession)item;
            label = pc.getName();
        }
        return label;
    }
    
    @Override
    public final Image getIcon(final Object item) {
        Image icon = null;
        if (item instanceof Integer) {
        	icon = Resources.unknownIcon;
        }
        else if (item instanceof Entity) {
            icon = ImageLoader.INSTANCE.getImage(((Entity)item).getTier());
        }
        return icon;
    }
    
    @Override
    public final int getColor(final Object item) {
        // Entities are inked by rank; other rows are white.
        return (item instanceof Entity) 
        		? Clock.toInk(((Entity)item).getRank()) : 0xffffff;
    }
    
    @Override
    public final void onResult(final SelectableList list, final Vector items) {
    	// Only detail state shows anything, so selections made while browsing are ignored.
    	if (this.state != 1 || items.isEmpty())
    		return;
    	Object tmp = items.firstElement();
    	if ((tmp instanceof Entity)) { 
    		getInfoPanel().setContent(tmp);
    		// Requests data with packet 253 only when the tooltip cache has no entry for the
    		// entity.
    		if (tmp != null && !Tooltip.renderCache.containsKey(tmp))
    			module.GameCanvas.instance.pushView(PacketDecoder.buildPacket253(((Entity)tmp).getId()), false);
    		
    	}else 
    		getInfoPanel().clear();
    }

    public PickUpWindow(final ChatSession owner, final int count, final Entity[] items, final long station) {
        super(Strings.pickUp, -1, -1);
        name = "PickUpWindow";
        this.owner = owner;
        this.count = count;
        this.items = items;
        this.stationId = station;
        setStyle(3);
        // A fixed 176x208 box centred on the display; a 240x320 display places it at 32, 56.
        int W = 176;
        int H = 208;
        this.setPosition((display.getWidth() - W) >> 1, (display.getHeight() - H) >> 1, W, H);
        ActionButton pickUpAllButton = new ActionButton(Strings.TAKE_ALL, this, 0);
        pickUpAllButton.setX((W - pickUpAllButton.getWidth()) >> 1);
        pickUpAllButton.setY(CONTENT_TOP);
        ActionButton pickUpSelected = new ActionButton(Strings.TAKE, this, 3);
        // The list sits under the take-all button and fills the rest of the inner height.
        itemList = new ItemList(8, pickUpAllButton.getY() + pickUpAllButton.getHeight(), getInnerWidth(), (getInnerHeight() - pickUpAllButton.getHeight()),this);
        itemList.setActionListener(this);
        itemList.setSelectionListener(this);
        itemList.setData(this);
        itemList.setItemSource(this);
        itemList.onOpen();
        addChild(pickUpAllButton);
        addChild(itemList);
        setSoftKey(-7, new ActionButton("", this, 55));
        setSoftKey(42, pickUpSelected);
        layoutChildren();
        setFocus(itemList); // arrow keys choose a row at once; fire takes it
        getInfoPanel().setState(1);
    }
}

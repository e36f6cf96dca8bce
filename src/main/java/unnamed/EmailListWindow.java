/*
 * Shows the shared Mailbox singleton's messages as a full-screen list, acting as the list's
 * element, label, colour and icon source. Choosing a message records its position in
 * Mailbox.currentIndex and opens an options menu. Choices from that menu open compose windows,
 * which the addChild override pushes over the list, or confirmation alerts whose ActionButtons
 * return here with action ids 1 to 4. Those actions send packets through screen.pushView, edit
 * Mailbox.items, and call list.onOpen to refresh. The left and right game actions request the
 * previous or next page, and the page number and the 20 sent with it are passed to
 * PacketDecoder.encodeIntPair.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class EmailListWindow extends BaseWindow 
{
	private GameScreen screen;
	public ItemList list;
	private Label pageLabel; // the page "1/1" (the title keeps "Correio")
	
	/**
	 * The icons are chosen by MailItem.kind in getIcon: kind 0 gets iconRead, 1 gets iconUnread, 3
	 * gets iconFlagged, 4 gets iconReplied, and any other kind gets no icon.
	 */
	private Image iconUnread;
	private Image iconRead;
	private Image iconFlagged;
	private Image iconReplied;
	
	public EmailListWindow(GameScreen screen) {
		super(0, 0, screen.getWidth(), screen.getHeight());
		this.screen=screen;
		setTitle(Strings.fq);
		this.title = Strings.fq;
		this.name = "EmailListWindow";
		setSpacing(2);
		this.list = new ItemList(8, BaseWindow.CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
		this.list.setActionListener(this);
		this.list.setSelectionListener(this);
		this.list.setData(this);
		this.list.setItemSource(this);
		this.list.emptyText = Strings.bI;
		// Registering the window as listener, data and item source before onOpen lets the list
		// fill itself from getElements straight away.
		this.list.onOpen();
		
		addChild(list);
		addChild(createLabel(""));
		// The label just added is the last child, so it is read back from that index.
		this.pageLabel = (Label) getChild(getChildCount() - 1);
		layoutChildren();
		setSoftKey(-7, new ActionButton("", this, 55));
		
		iconUnread = ImageLoader.load("/ui/M0.png");
		iconRead = ImageLoader.load("/ui/M1.png");
		iconFlagged = ImageLoader.load("/ui/M2.png");
		iconReplied = ImageLoader.load("/ui/M3.png");
		
	}
		public void handleCommand(Widget widget) {
		Mailbox mailbox  = Mailbox.get();
		MailItem item;		
				
		if(widget instanceof ActionButton) {
			switch(((ActionButton)widget).getActionId()) {
				case 1:
					if((item = Mailbox.get().getCurrent()) != null) {
						// Only the current item is deleted. If it was the last one the index steps
						// back, so with 3 items and index 2 the index becomes 1; emptying the list
						// leaves it at -1.
						screen.pushView(PacketDecoder.encodeLongReply(item.id), false);
						mailbox.items.removeElementAt(mailbox.currentIndex);
						if(mailbox.currentIndex >= mailbox.items.size())
							mailbox.currentIndex--;
					}
					list.onOpen();
					close();
					break;
				case 2:
					close();
					break;
				case 3:	//XOA MAIL
					// The loop runs backwards so that removing an element does not shift the ones
					// not yet visited. It removes every item of kind 1 and sends a packet for
					// each.
					for(int i = mailbox.items.size()-1; i>= 0; i--) {
						if((item = (MailItem)mailbox.items.elementAt(i)) != null && item.kind == 1)
						{
							screen.pushView(PacketDecoder.encodeLongReply(item.id), false);
							mailbox.items.removeElementAt(i);
						}
					}
					if(mailbox.currentIndex >= mailbox.items.size())
						mailbox.currentIndex = mailbox.items.size() - 1;
					list.onOpen();
					// The current page is requested again, with 20, after the deletions.
					screen.pushView(PacketDecoder.encodeIntPair(mailbox.page, 20), false);
					close();
					break;
				case 4:
					for(int i=mailbox.items.size()-1; i>=0; i--) {
						// Notices are sent for every item whose kind is not 2 and whose flag is 0
						// or less, but nothing is removed. The case then falls through to the
						// shared close.
						if((item = (MailItem)mailbox.items.elementAt(i)) != null && item.kind != 2 && item.flag <= 0) {
							screen.pushView(PacketDecoder.encodeLongNotice(item.id), false);
						}
					}
				case 51:
				case 53:
					close();
					break;				
				case 55:
					close();
					break;	
			}
		} else if (widget instanceof SelectableList) {
			Vector items = ((SelectableList) widget).getItems();
			// The first element of the list's items is taken as the chosen message and matched to
			// Mailbox.items by id, which sets currentIndex.
			if (!items.isEmpty() && items.firstElement() instanceof MailItem) {
				String menuTitle = Strings.fr;
				MailItem m = (MailItem)items.firstElement();
				for(int i = 0; i < Mailbox.get().items.size(); i++)
					if(m.id == ((MailItem)Mailbox.get().items.elementAt(i)).id) {
						Mailbox.get().currentIndex = i;
						// A positive flag swaps the delete label from fr to fs, and the
						// ChoiceGroup2 branch treats both labels the same way.
						if(m.flag > 0)
							menuTitle = Strings.fs;
					}
				String[] menuItems;
				boolean unread = m.status == 0;
				// Messages with status 0 get six options, and the others get a seventh, fy, in
				// third place.
				if(unread)
					menuItems = new String[] {Strings.ft,Strings.fu, menuTitle,  Strings.fv,  Strings.fw,  Strings.fx};
				else 
					menuItems = new String[] {Strings.ft,Strings.fu, Strings.fy, menuTitle,  Strings.fv,  Strings.fw,  Strings.fx};
				showAlert(UiUtil.createOptionsMenu(menuItems, 0, this, true));
			}
		} 		
		
		else if (widget instanceof ChoiceGroup2) {
        	String itemLabel = ((ChoiceGroup2)widget).getItemText(((ChoiceGroup2)widget).getSelectedIndex());
            if (itemLabel.equals(Strings.ft)) {
            	// Kind 3 becomes 4, kind 4 stays, and any other kind becomes 1. Because of this,
            	// the icon in getIcon changes once a message is opened.
            	if(Mailbox.get().getCurrent().kind == 3) {
            		Mailbox.get().getCurrent().kind = 4;
            	}
        		else if(Mailbox.get().getCurrent().kind != 4)
        			Mailbox.get().getCurrent().kind = 1;
                screen.pushView(PacketDecoder.encodeLongRequest(Mailbox.get().getCurrent().id), false);
                // The read view is a MailComposeWindow opened with false and no recipient, so the
                // addChild override pushes it over the list.
                addChild(new MailComposeWindow(false, null, 0, screen));
            }
            //---SOAN MAIL
            else if(itemLabel.equals(Strings.fu)) {
            	// A fresh BattleUnit replaces Mailbox.unit before composing, so nothing from an
            	// earlier draft is carried over.
            	Mailbox.get().unit=null;
        		Mailbox.get().unit = new BattleUnit();
                BaseWindow mailCompose = new MailComposeWindow(true, null, 1, screen);
                mailCompose.setTitle(Strings.fz);
                mailCompose.layoutChildren();
                addChild(mailCompose);
            }
            else if(itemLabel.equals(Strings.fy)) {
            	Mailbox.get().unit=null;
        		Mailbox.get().unit = new BattleUnit();
                // The new letter is pre-addressed to the sender of the current message.
                BaseWindow mailCompose = new MailComposeWindow(true, mailbox.getCurrent().sender, 1,screen);            
                mailCompose.setTitle(Strings.fz);
                mailCompose.layoutChildren();
                addChild(mailCompose);
            }
            else if(itemLabel.equals(Strings.fr)|| itemLabel.equals(Strings.fs)){
            	// The extra fB text is added only when the current message's kind is 2 or more. In
            	// the alert, bq leads to action 2, which closes, and bp leads to action 1, which
            	// deletes the current message.
            	Alert2 alert = new Alert2(new StringBuffer().append (Strings.fA).append(mailbox.getCurrent().kind<2? "" :Strings.fB ).toString(), 2);
                alert.addButton(new ActionButton(Strings.bq, this, 2));
                alert.addButton(new ActionButton(Strings.bp, this, 1));
                alert.setFocusIndex(0);
                addChild(alert);
            }
            else if(itemLabel.equals(Strings.fw)) {
            	Alert2 alert = new Alert2(Strings.fC, 2);
            	// ai confirms with action 3, which deletes every kind-1 message, and fQ cancels
            	// with action 2.
            	alert.addButton(new ActionButton(Strings.ai, this, 3)); 	
                alert.addButton(new ActionButton(Strings.fQ, this, 2));
                alert.setFocusIndex(0);
                addChild(alert);
            }
            else if(itemLabel.equals(Strings.fv)){
            	Alert2 alert = new Alert2(Strings.fD, 1);
            	alert.addButton(new ActionButton(Strings.ai, this, 4)); 	                
                alert.setFocusIndex(0);
                addChild(alert);
            }
            else if (itemLabel.equals(Strings.fx)) {
            	screen.pushView(PacketDecoder.encodeIntPair(mailbox.page, 20), false);
            	close();
        	} 	       	
        }
	}

	public void setPageText(String text) {
		this.pageLabel.setText(text);
		// The label is centred horizontally, with its centre 8 pixels plus half its height above
		// the bottom edge. For example, with a height of 320 and a label 16 high, the centre is at
		// y 304.
		this.pageLabel.centerAt(getWidth() >> 1, getHeight() - 8 - (this.pageLabel.getHeight() >> 1)); // at the bottom, as the member list's page
	}

	/** A letter opened from the list (read or compose) comes over the list, in place of its menu. */
	@Override
	public void addChild(Widget child) {
		if (child instanceof MailComposeWindow) {
			// The options menu is closed first, so the letter replaces the menu instead of
			// stacking on top of it.
			closeMenu();
			push((Display2) child);
		} else {
			// The list and page label added in the constructor take this path.
			super.addChild(child);
		}
	}

	@Override
	public Object[] getElements(Object cookie) {
		// A new array is built on every call, holding Mailbox.items in its current order.
		Object[] items = new Object[Mailbox.get().items.size()];		
		for(int i = 0; i < Mailbox.get().items.size(); i++)
			items[i] = Mailbox.get().items.elementAt(i);
		return items;
	}

	// HIEN THI TRANG THAI MAU KHI LA MAIL MOI
	@Override
	public int getColor(Object object) {
		MailItem item = (MailItem)object;
		if(item.status == 0) {
			// Status 0 selects 0xFFFF, and any other status selects 0xFFFFFF.
			return 0xFFFF;
		}
		return 0xFFFFFF;
	}
	
	//HIEN THI ICON (S)
	@Override
	public Image getIcon(Object element) {
		if (((MailItem)element).kind == 0 ) {
			return iconRead;
		}
		else if (((MailItem)element).kind == 1 ) {
			return iconUnread;
		} 
		else if (((MailItem)element).kind == 3 ) {
			return iconFlagged;
		}
		else if (((MailItem)element).kind == 4 ) {
			return iconReplied;
		} 
		return null;
	}
	@Override
	public String getLabel(Object object) {
		// StringBuffer appends a null field as "null".
		return new StringBuffer().append(((MailItem)object).sender).append(": ").append(((MailItem)object).title).toString();
	}
	
	//HIEN THI MENU KHI BAM PHIM MENU 
	@Override
	protected void handleKey(long keyEvent) {
		// The upper 32 bits of keyEvent hold a key group, and the lower 32 bits hold the key code
		// passed to getGameAction.
		int keyGroup = (int)(keyEvent >> 32);
		if(getGameAction((int)keyEvent) == 9 || getGameAction((int)keyEvent) == 8) {
			// Game actions 9 and 8 open the short menu of fu and fx only when the key group is 0.
			if (keyGroup == 0)  {
				showAlert(UiUtil.createOptionsMenu(new String[] {Strings.fu, Strings.fx}, 0, this, true));
				return;
			}
		}else if(getGameAction((int)keyEvent) == 2) { //NAVIGATION
			navigate(false);	
        }
		else if(getGameAction((int)keyEvent) == 5) {
			navigate(true);				
        }
	}
	public void navigate(boolean rightLeft) {
		// Paging is ignored while any child has focus.
		if(getFocused() != null)
			return;
		
		else if (!rightLeft) {
			// The previous page is requested only above page 0.
			if(Mailbox.get().page > 0) {
				screen.pushView(PacketDecoder.encodeIntPair(Mailbox.get().page-1, 20), false);
				return;
			}
		} else {
			// The next page is requested only while page is below pageCount. For example, page 0
			// with pageCount 2 requests page 1, and the 20 is sent alongside.
			if(Mailbox.get().page < Mailbox.get().pageCount) {
				screen.pushView(PacketDecoder.encodeIntPair(Mailbox.get().page+1, 20), false);
			}
		}
	}



}

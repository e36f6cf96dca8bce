/*
 * A full-screen window shows one page of group members in a two-column table, fetches pages from
 * the server and offers a context menu of member actions. The constructor builds the table (child
 * 0) and the page label (child 1), shows a loading alert and requests the first page. The server's
 * reply reaches setMembers, which fills the table, stores parallel per-row arrays and closes the
 * loading alert. handleCommand takes table activations, soft-key and alert buttons (by action id)
 * and option-menu choices (by item text). Most actions push an encoded request through
 * canvas.pushView and then show a request-sent message.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class MemberListForm extends BaseWindow {
	
	private GameScreen canvas;
	private ChatSession session;
	/**
	 * Rows per page, taken from the table height and sent with every page request.
	 */
	private int pageSize;
	/**
	 * Zero-based page currently requested or shown. It starts at 0 and is changed only by
	 * changePage and setMembers.
	 */
	private int pageIndex;
	/**
	 * itemLevels, itemIds and itemCodes are parallel arrays indexed by table row. They stay null
	 * until the first non-empty page arrives, and each later non-empty page replaces them.
	 */
	private int[] itemLevels;
	private long[] itemIds;
	private int[] itemValues;
	private int[] itemCounts;
	private long[] itemCodes;
	/**
	 * Total page count as reported with the last non-empty page. It bounds the next-page option
	 * and changePageIfIdle.
	 */
	private int pageCount;
	
	/**
	 * Option labels double as keys: handleCommand matches the chosen menu text against them in a
	 * fixed if-else order, so the first equal label wins.
	 */
	private String infoOption = Strings.memberInfo;
	private String reloadOption = Strings.memberList;
	private String quitOption = Strings.quitGroup;
	private String messageOption = Strings.sendMessage;
	private String groupMessageOption = Strings.groupMessage;
	private String detailsOption = Strings.memberDetails;
	private String removeOption = Strings.removeMember;
	private String toggleOption = Strings.toggleSetting;
	private String editOption = Strings.editText;
	private String rankOption = Strings.changeRank;
	private String enableOption = Strings.enable;
	private String disableOption = Strings.disable;
	private String prevPageOption = Strings.previousPage;
	private String nextPageOption = Strings.nextPage;
	
	/**
	 * Rank names indexed by level 0 to 3. A member's level from the server selects the name shown
	 * in its row, and a chosen name's index is the rank sent to the server.
	 */
	public static final String[] rankNames = new String[]{ Strings.rankName0, Strings.rankName1, Strings.rankName2, Strings.rankName3 };
	
	static
	{
		String[] columnTitles = { Strings.columnTitleFirst, Strings.columnTitleMiddle, Strings.columnTitleLast };
	}
	
	private static String loadingText = Strings.loading;
	/**
	 * Row text colour: index 0 for members whose check flag is set, index 1 for the rest.
	 */
	private static int[] rowColors = new int[] {65280, 8421504};
	private static String quitConfirmText = Strings.quitConfirm;
	/**
	 * Quit prompt with an extra suffix, shown when the user's role is 0.
	 */
	private static String leaderQuitConfirmText = new StringBuffer().append(quitConfirmText).append(Strings.leaderQuitSuffix).toString();
	static final String INFO_TITLE = Strings.memberList;
	public static final String PROMPT_TEXT = Strings.groupPrompt;
	public static final String NOTICE_TEXT = Strings.groupNotice;	
	public static final String STATUS_TEXT = Strings.groupStatus;
	public static final String HINT_TEXT = Strings.groupHint;
	static final String L_NAME = Strings.infoName;
	static final String L_ALIAS = Strings.infoAlias;
	static final String L_LEVEL = Strings.infoLevel;
	static final String L_RANK = Strings.infoRank;
	static final String L_LEADER = Strings.infoLeader;
	static final String L_MEMBERS = Strings.infoMembers;
	static final String L_CLOSE = Strings.infoClose;
	
	private static String editTitle = Strings.editText;
	
	public String selectedName = "";
	private TextPanel descriptionField;
	private boolean pageForward;
	private Tooltip detailPanel;
	
	public MemberListForm(ChatSession session, GameScreen canvas)
	{
		super(Strings.memberWindowCaption);
		
		this.session = null;
		this.session = session; 
		this.canvas = canvas;
		this.title = Strings.memberWindowTitle;
		this.name = "GroupWindow";
		this.setSize(new Dimension(canvas.getWidth(), canvas.getHeight()));
		this.setStyle(2);
		
		layoutChildren();
		
		// An 8-pixel margin is kept on the left and right, and 8 more pixels at the bottom in the
		// height below.
		int width = 8;
		int w = getWidth() - width - width;
		
		int y = CONTENT_TOP;
		
		int h = getHeight() - 8 - CONTENT_TOP - BOTTOM_MARGIN;
		
		int x = 8;
		int rowHeight = Theme.fontHeight;
		// The table height less one row, counted in whole rows. For example, h = 200 and rowHeight
		// = 20 give (200 - 20) / 20 = 9 rows.
		int rows = (h - rowHeight) / rowHeight;
		
		// The first column gets two thirds of the width and the second one third. For example, w =
		// 224 gives 148 and 74. The table must be child 0, because every getChild(0) cast depends
		// on it.
		ColumnTable table = new ColumnTable(false, rows, x, y, w, h, this, new int[]{ (w / 3) << 1, w / 3 });
		table.setItemSource((ResultCallback) this);
		table.setHeaders(new String[]{ Strings.columnTitleFirst, Strings.columnTitleLast });
		this.addChild((Widget)table);
		
		// The label starts empty. setMembers later writes "page/total" into it and re-centres it
		// as child 1.
		Label pageLabel = new Label("");
		pageLabel.setY(getHeight() - pageLabel.getHeight() - 8);
		pageLabel.setX((getWidth() - pageLabel.getWidth()) / 2);
		this.addChild((Widget)pageLabel);
		
		// Soft keys -6 and -5 open the action menu (action 0). Key -7 uses action 1, which falls
		// to the final branch of handleCommand: it closes an open dialog, or else the window.
		this.setSoftKey(-6, new ActionButton("", this, 0));
		this.setSoftKey(-7, new ActionButton("", this, 1));
		this.setSoftKey(-5, new ActionButton("", this, 0));
		
		pageSize = rows;
		showLoading();
		new StringBuffer().append("MEMBER LIST------->").append(this.session.getSessionId()).toString();
		detailPanel = getInfoPanel();
		detailPanel.setState(0);
		// pageIndex is still 0 here, so this asks for the first page of pageSize rows.
		canvas.pushView(PacketDecoder.encodeMemberPage(this.session.getSessionId(), pageSize, pageIndex), false);
	}
	
	/**
	 * Builds the context menu for the selected row, and does nothing until a non-empty page is
	 * loaded. Lower role numbers carry more rights.
	 */
	private void showActionMenu()
	{
		ColumnTable children = (ColumnTable)getChild(0);
		
		if(itemLevels != null)
		{
			if(itemLevels.length > 0)
			{
				Vector vec;
				String[] menuItems;
				
				byte role = session.getRole();
				// The selected row indexes itemLevels, so the table selection must lie within the
				// loaded page.
				byte memberLevel = (byte)itemLevels[children.getSelectedIndex()];
				
				vec = new Vector(Config.initialCapacity);
				vec.addElement(detailsOption);
				vec.addElement(messageOption);
				
				if((role == 0) || (role == 1))
				{
					vec.addElement(groupMessageOption);
				}
				
				vec.addElement(reloadOption);
				
				// only members ranked below the current user can be managed
				if(role < 2)
				{
					if(memberLevel > role)
					{
						vec.addElement(removeOption);
						vec.addElement(toggleOption);
						vec.addElement(rankOption);
					}
				}
				
				if(role == 0)
				{
					vec.addElement(editOption);
				}
				
				vec.addElement(quitOption);
				
				// Paging entries appear only when that neighbour page exists. For example,
				// pageIndex 0 with pageCount 3 offers only the next page.
				if(pageIndex > 0)
				{
					vec.addElement(prevPageOption);
				}
				
				if(pageIndex + 1 < pageCount)
				{
					vec.addElement(nextPageOption);
				}
				
				menuItems = new String[vec.size()];
				for(int i = 0; i < menuItems.length; i++)
				{
					menuItems[i] = (String)vec.elementAt(i);
				}
				
				BaseWindow menu = UiUtil.createOptionsMenu(menuItems, 0, this, true);
				showAlert(menu);
			}
		}
	}
	
	/**
	 * Action ids 4 and 5 come from the remove confirmation, 6 and 7 from the quit confirmation,
	 * and 2 and 3 from the info popup. Each other id closes the open dialog, or the window if
	 * there is none.
	 */
	@Override
	public final void handleCommand(final Widget widget)
	{
		if(widget instanceof ColumnTable)
		{
			showActionMenu();
		}
		else if(widget instanceof ActionButton)
		{
			if(((ActionButton)widget).getActionId() == 0)
			{
				showActionMenu();
			}
			else if(((ActionButton)widget).getActionId() == 2)
			{
				if(getFocused() != null)
				{
					closeMenu();
				}
			}
			else if(((ActionButton)widget).getActionId() == 3)
			{
				if(descriptionField != null)
				{
					descriptionField.setEditable(true);
				}
			}
			else if(((ActionButton)widget).getActionId() == 4)
			{
				// The remove request is sent only after the user confirms, naming the member
				// selected in the table.
				canvas.pushView(PacketDecoder.encodeNameRequest(getSelectedName()), false);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(((ActionButton)widget).getActionId() == 5)
			{
				closeMenu();
			}
			else if(((ActionButton)widget).getActionId() == 6)
			{
				// After leaving the group, both the dialog and this window are closed.
				canvas.pushView(PacketDecoder.encodeGangLeave(), false);
				closeMenu();
				close();
				showMessage(ChatTemplates.requestSent);
			}
			else if(((ActionButton)widget).getActionId() == 7)
			{
				closeMenu();
			}
			else
			{
				if(getDialog() != null)
				{
					closeMenu();
				}
				else
				{
					close();
				}
			}
		}
		else if(widget instanceof ChoiceGroup2) 
		{
			ChoiceGroup2 menu = (ChoiceGroup2)widget;
			String text = menu.getItemText(menu.getSelectedIndex());
			
			if(text.equals(detailsOption))
			{
				showAlert(new CurrencyMenu(canvas, getSelectedId(), getSelectedName(), session.getSlot(), session));
			}
			else if(text.equals(rankOption))
			{
				BaseWindow menu2;
				closeMenu();
				
				byte role = session.getRole();
				String[] menuItems;
				
				// The rank option is added only when role is below 2, so role is 0 or 1 here. Role
				// 1 is offered rankNames[2] and rankNames[3]. Role 0 is offered all four, starting
				// at rankNames[0].
				if(role == 1)
				{
					menuItems = new String[] { rankNames[role + 1], rankNames[role + 2] };
				}
				else
				{
					menuItems = new String[] { rankNames[role], rankNames[role + 1], rankNames[role + 2], rankNames[role + 3] };
				}
				
				menu2 = UiUtil.createOptionsMenu(menuItems, 0, this, true);
				showAlert(menu2);
			}
			else if(text.equals(toggleOption))
			{
				BaseWindow menu2 = UiUtil.createOptionsMenu(new String[] { enableOption, disableOption }, 0, this, true);
				showAlert(menu2);
			}
			else if(text.equals(messageOption))
			{
				closeMenu();
				MailComposeWindow mailForm = new MailComposeWindow(true, getSelectedName(), 1, canvas);
				canvas.getCurrentScreen().show(mailForm);
			}
			else if(text.equals(reloadOption))
			{
				closeMenu();
				showLoading();
				// The list is reloaded with a dedicated request rather than a page request. The
				// loading alert stays up until setMembers runs.
				canvas.pushView(PacketDecoder.buildGangReload(session.getSessionId()), true);
			}
			else if(text.equals(groupMessageOption))
			{
				closeMenu();
				MailComposeWindow mail = new MailComposeWindow(true, groupMessageOption, 2, canvas);
				canvas.getCurrentScreen().show(mail);
			}
			else if(text.equals(removeOption))
			{
				closeMenu();
				
				// Removal first asks for confirmation. OK maps to action 4, which sends the
				// request, and cancel maps to action 5, which only closes the alert.
				Alert2 alert = new Alert2(new StringBuffer().append(Strings.removeConfirmPrefix).append(getSelectedName()).append(Strings.removeConfirmSuffix).toString(), 2);
				
				alert.setTimeout(-2);
				ActionButton yesButton = new ActionButton(ChatTemplates.ok, this, 4);
				alert.addButton(new ActionButton(ChatTemplates.cancel, this, 5));
				alert.addButton(yesButton);
				showAlert(alert);
			}
			else if(text.equals(nextPageOption))
			{
				changePage(true);
			}
			else if(text.equals(prevPageOption))
			{
				changePage(false);
			}
			else if(text.equals(quitOption))
			{
				String message;
				
				final MemberListForm form = this;
				Alert2 alert;
				
				// Role 0 sees the longer prompt that carries the leader suffix.
				if(session.getRole() == 0)
				{
					message = leaderQuitConfirmText;
				}
				else
				{
					message = quitConfirmText;
				}
				
				alert = new Alert2(message, 2);
				
				alert.setTimeout(-2);
				ActionButton yesButton = new ActionButton(ChatTemplates.ok, form, 6);
				ActionButton noButton = new ActionButton(ChatTemplates.cancel, form, 7);
				alert.addButton(yesButton);
				alert.addButton(noButton);
				form.showAlert(alert);
			}
			else if(text.equals(infoOption))
			{
				canvas.pushView(PacketDecoder.encodeLongValueInfo(getSelectedId()), false);
				closeMenu();
			}
			else if(text.equals(enableOption))
			{
				canvas.pushView(PacketDecoder.encodeStringBoolean(getSelectedName(), true), true);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(text.equals(editOption))
			{
				// Editing switches the display to a native TextBox prefilled with the selectedName
				// field, limited to 100 characters with no input constraint. GroupNameListener
				// receives its OK and cancel commands.
				Display display = canvas.getDisplay();
				Command ok = new Command(ChatTemplates.ok, Command.OK, 1);
				Command back = new Command(ChatTemplates.cancel, Command.CANCEL, 2);
				TextBox textBox = new TextBox(editTitle, selectedName, 100, 0);
				textBox.addCommand(ok);
				textBox.addCommand(back);
				textBox.setCommandListener(new GroupNameListener(this, ok, textBox, back));
				display.setCurrent(textBox);
				closeMenu();
			}
			else if(text.equals(disableOption))
			{
				canvas.pushView(PacketDecoder.encodeStringBoolean(getSelectedName(), false), true);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(text.equals(rankNames[0]))
			{
				canvas.pushView(PacketDecoder.encodeStringInt2(getSelectedName(), 0), false);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(text.equals(rankNames[1]))
			{
				canvas.pushView(PacketDecoder.encodeStringInt2(getSelectedName(), 1), false);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(text.equals(rankNames[2]))
			{
				canvas.pushView(PacketDecoder.encodeStringInt2(getSelectedName(), 2), false);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
			else if(text.equals(rankNames[3]))
			{
				canvas.pushView(PacketDecoder.encodeStringInt2(getSelectedName(), 3), false);
				closeMenu();
				showMessage(ChatTemplates.requestSent);
			}
		}
	}
	
	/**
	 * The step is recorded first, so setMembers can take back a forward step that returns an empty
	 * page. Bounds are checked by callers (the menu and changePageIfIdle), not here.
	 */
	private void changePage(boolean forward)
	{		
		pageForward = forward;
		
		if(forward)
		{
			pageIndex++;
		}
		else
		{
			pageIndex--;
		}
		
		showLoading();
		canvas.pushView(PacketDecoder.encodeMemberPage(session.getSessionId(), pageSize, pageIndex), true);
	}
	
	private void showLoading()
	{
		// The setMembers call on the server's reply ends with closeMenu, which takes this alert
		// down.
		Alert2 loadingAlert = new Alert2(loadingText, true);
		loadingAlert.setTimeout(-2);
		showAlert(loadingAlert);
	}
	
	/**
	 * Called with one page of parallel arrays. names decides the row count, each levels[i] must be
	 * 0 to 3 to index rankNames, and every other array needs at least names.length entries.
	 */
	public final void setMembers(String[] names, long[] ids, int[] ids2, int[] levels, boolean[] checks, 
			int[] values, int[] counts, long[] codes, int pageCount)
	{
		ColumnTable children = (ColumnTable)getChild(0);
		String[] row;
		
		if(names.length > 0)
		{
			this.itemValues = values;
			this.itemCounts = counts;
			this.pageCount = pageCount;
			children.clearRows();
			this.itemLevels = levels;
			this.itemIds = ids;
			this.itemCodes = codes;
			
			for(int i = 0; i < names.length; i++)
			{
				// A row holds five values, but only the first two columns are coloured.
				row = new String[]{ names[i], ids2[i] + "", rankNames[levels[i]] + "", itemValues[i] + "", itemCounts[i] + "" };
				children.addRow(row);
				int color;
				
				if(checks[i])
				{
					color = rowColors[0];
				}
				else
				{
					color = rowColors[1];
				}
				
				for(int k = 0; k < 2; k++)
				{
					children.setCellColor(i, k, color);
				}
			}
			
			if(this.pageCount > 0)
			{
				Label children2 = (Label) getChild(1);
				// For example, pageIndex 1 with pageCount 5 shows "2/5". The label is re-centred
				// because its width follows the text.
				children2.setText((pageIndex + 1) + "/" + this.pageCount);
				children2.setX((this.getWidth() - children2.getWidth()) / 2);
			}
			
			// The detail tooltip is placed on the first row of the new page.
			showDetail(0);
		}
		else
		{
			// an empty page after paging forward: stay on the previous page
			if(pageForward)
			{
				pageIndex--;
			}
		}
		
		// Closing the menu also takes down the loading alert, and focus returns to the table.
		closeMenu();
		setFocus(children);
	}
	
	private String getSelectedName()
	{
		// setMembers puts the member name in the first value of each row.
		ColumnTable children = (ColumnTable)getChild(0);
		String[] values = children.getRowValues();
		return values[0];
	}
	
	@Override
	public final void showMessage(String message)
	{
		Alert2 alert = new Alert2(message);
		showAlert(alert);
	}
	
	public final void showInfo(String sheikh, String alias, int rank, int allowedVideoCount, String name, int lik, int dislike)
	{
		// w is a side margin of 1/30 of the canvas width, for example 8 pixels on a 240-pixel
		// canvas.
		int w = canvas.getWidth() / 30;
		int y = BaseWindow.CONTENT_TOP;
		
		closeMenu();
		
		BaseWindow infoWindow = new BaseWindow(INFO_TITLE);
		infoWindow.setStyle(-1);
		
		String[] infoText = new String[] { L_NAME +":"+ sheikh, L_ALIAS +":"+ alias, L_LEVEL +":"+ allowedVideoCount, L_RANK +":"+ rank, L_MEMBERS+": "+ lik +"/"+ dislike, L_LEADER +":"+ name, L_CLOSE };
		Label[] labels = new Label[infoText.length];
		
		// Labels are stacked top-down by their own heights. The last one, the close text, is
		// centred across the canvas instead of indented.
		for(int i = 0; i < labels.length; i++)
		{
			labels[i] = new Label(infoText[i]);
			labels[i].setWidth(infoWindow.getInnerWidth() - (w << 1));
			
			if(i == (labels.length - 1))
			{
				labels[i].setX((canvas.getWidth() - Theme.defaultFont.stringWidth(L_CLOSE)) / 2);
			}
			else
			{
				labels[i].setX(w + 8);
			}
			
			labels[i].setY(y);
			infoWindow.addChild((Widget)labels[i]);
			y += labels[i].getHeight();
		}
		
		// The text panel fills the height left below the labels and shows the selectedName field.
		// A "more" label is added when that text spans more than one page.
		descriptionField = new TextPanel(getInnerWidth() - (w << 1), infoWindow.getHeight() - y - BaseWindow.BOTTOM_MARGIN - 8, (String) selectedName, 0xFFFFFF);
		descriptionField.setX(w + 8);
		descriptionField.setY(y);
		
		if(descriptionField.getPageCount() > 1)
		{
			infoWindow.addChild((Widget)infoWindow.createLabel(ChatTemplates.moreText));
		}
		
		infoWindow.addChild((Widget)descriptionField);
		// Key -7 closes the popup (action 2). Key code 35, the MIDP pound key, makes the text
		// editable (action 3).
		infoWindow.setSoftKey(-7, new ActionButton("", this, 2));
		infoWindow.setSoftKey(35, new ActionButton("", this, 3));
		showAlert((BaseWindow) infoWindow);
	}
	
	private long getSelectedId()
	{
		ColumnTable children = (ColumnTable)getChild(0);
		// The result is only valid once a page is loaded and the selection lies inside it.
		return itemIds[children.getSelectedIndex()];
	}
	
	private void showDetail(int index)
	{
		// Indexes outside the loaded codes are ignored. The row box is moved 10 pixels down so the
		// tooltip sits under the row.
		if(itemCodes == null)
		{
			return;
		}
		else if((index < 0) || (index >= itemCodes.length))
		{
			return;
		}
		else
		{
			ColumnTable children = (ColumnTable)getChild(0);
			PositionedBox rect = children.getRow(index);
			rect.setY(rect.getY() + 10);
			detailPanel.layoutTooltip(rect, new StringBuffer().append(Strings.detailPrefix).append(itemCodes[index]).toString(), 0xFFFFFF);
		}
	}
	
	@Override
	public final void onResult(SelectableList comp, Vector selectedIndices)
	{
		Object obj;
		
		// The table reports the selected index as a String in the first element. Other element
		// types are ignored, and the vector must not be empty.
		if((obj = selectedIndices.firstElement()) instanceof String)
		{
			showDetail(Integer.parseInt((String)obj));
		}
	}
	
	public final void changePageIfIdle(boolean forward)
	{
		// Paging is refused while a dialog is open or when no neighbour page exists. For example,
		// forward at pageIndex 2 of 3 does nothing.
		if((getDialog() != null) || (forward ? (pageIndex + 1 >= pageCount) : (pageIndex <= 0)))
		{
			return;
		}
		
		changePage(forward);
	}
	
	/**
	 * Static accessor that returns the given form's canvas.
	 */
	static GameScreen getCanvas(final MemberListForm b)
	{
		return b.canvas;
	}
	
}

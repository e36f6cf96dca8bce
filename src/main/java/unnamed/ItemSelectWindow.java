package unnamed;

/**
 * Lists items with their numbers under a scrolling description. It sends clientId on confirm,
 * which is allowed only when submitMode is true.
 */
public final class ItemSelectWindow extends BaseWindow {

	// Client id sent when confirming
	private long clientId;

	// Parent game screen
	private GameScreen parent;

	// Header text label
	private TextPanel priceLabel;

	// Whether confirming is allowed
	private boolean submitMode;

	// Public Constructors
	/**
	 * Creates an item selection window.
	 *
	 * @param clientId client identifier for the operation
	 * @param browseAction text shown in the header
	 * @param itemIds array of item IDs available for selection
	 * @param indexes second number shown on each item line
	 * @param costs first number shown on each item line
	 * @param armorGrade number shown after the item list
	 * @param submitMode true if confirming is allowed
	 * @param parent parent game screen
	 */
	public ItemSelectWindow(long clientId, String browseAction, long[] itemIds, int[] indexes, int[] costs, int armorGrade, boolean submitMode, GameScreen parent) {
		super(Strings.selectItemTitle);
		this.clientId = clientId;
		this.parent = parent;
		this.submitMode = submitMode;
		title = Strings.selectItemTitle;
		name = "CompoundWindow:hczb";
		int top = BaseWindow.CONTENT_TOP;

		// Create header area for the description
		WidgetGroup headerGroup = new WidgetGroup(8, top, getInnerWidth(), (int) (((long) getInnerHeight()) / 2L));

		// Description field
		priceLabel = new TextPanel(getInnerWidth() - 20, 130, "", 14337974);
		// The label is first sized to half the client height; resize below shrinks the header to
		// the text height plus 4 px.
		priceLabel.setText(Localizer.localize(browseAction));
		priceLabel.setX(0);
		priceLabel.setY(0);
		headerGroup.addChild(priceLabel);

		// Resize header to fit content
		headerGroup.setScrollLength(priceLabel.getTextHeight() + 4, true);

		// Add header to window
		addChild(headerGroup);

		// Add separator below the header
		int y = top + headerGroup.getHeight();
		addChild(new Header(y, getWidth()));

		// Adjust y for content start
		y += 8;

		// Create item list container
		WidgetGroup itemGroup = new WidgetGroup(8, y, getInnerWidth(), getInnerHeight() - headerGroup.getHeight() - 8);
		int itemY = 0;
		// indexes and costs must be at least as long as itemIds. A line reads prefix + cost + "/"
		// + index, e.g. "3/5".
		for (int i = 0; i < itemIds.length; i++) {
			// Create item list entry
			ListItem item = new ListItem(itemIds[i], -1, this, i, parent);

			// Set item line
			String s = new StringBuffer().append(Strings.itemAmountPrefix).append(costs[i]).append("/").append(indexes[i]).toString();
			item.setText(s);
			item.detailed = true;

			// Position and add item
			item.setY(itemY);
			item.setWidth(getInnerWidth() - 16);
			item.selectable = false;
			itemGroup.addChild(item);

			// Increment y position
			itemY += item.getHeight();
		}

		// Add capacity text
		String s = new StringBuffer().append(Strings.capacityPrefix).append(armorGrade).toString();
		Label capacityLabel = new Label(s);
		capacityLabel.setY(itemY);
		itemGroup.addChild(capacityLabel);
		itemY += capacityLabel.getHeight();

		// Create confirm button
		ActionButton putonButton = new ActionButton(Strings.confirm, this, 101);
		// Centred: client width 200 and button width 60 give x 70. The button is reached through
		// key -6, not through a group.
		putonButton.setX((getInnerWidth() - putonButton.getWidth()) / 2);
		putonButton.setY(itemY);
		// The height covers the items and the capacity label only.
		itemGroup.setScrollLength(itemY, true);
		addChild(itemGroup);

		// Add scroll indicator and key if the description has more pages
		if (priceLabel.getPageCount() > 1) {
			addChild(new Label(Resources.scrollIcon));
			setSoftKey(35, new ActionButton("", this, 100));
		}

		// Add command buttons
		setStyle(17);
		setSoftKey(-6, putonButton);
		setSoftKey(-7, new ActionButton("", this, 55));
		layoutChildren();
	}

	// Public Methods
	/**
	 * Handles user interactions from this window.
	 *
	 * @param source source widget that generated the command
	 */
	@Override
	public final void handleCommand(Widget source) {
		// Commands from widgets other than ActionButton are ignored.
		if ((source instanceof ActionButton)) {
			switch (((ActionButton) source).getActionId()) {
			case 53:
				close();
				break;

			case 55:
				close();
				break;

			case 100:
				priceLabel.turnPage(true);
				break;

			case 0:
				close();
				break;

			case 101:
				// Id 101 checks submitMode and then falls into case 1. Id 1 sends without the
				// check.
				if (!submitMode) {
					showAlert(new Alert2(Strings.cannotSubmitMessage, true));
					return;
				}
				// falls through to send the request
			case 1:
				parent.pushView(PacketDecoder.encodeLongR(clientId), false);
				break;
			default:
				return;
			}
		}
	}
}

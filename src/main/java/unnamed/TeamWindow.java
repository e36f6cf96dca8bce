/*
 * Team window that builds two allocation dropdowns, a confirm button and a two-column member list
 * bound to an IdCache, then routes every widget event through handleCommand. Picking a list row
 * stores that member in selected and opens an options menu; the menu's chosen index then acts on
 * selected, so selected must be set before any menu action runs. Leader-only controls are
 * re-enabled or disabled on each paint from the local member's role, and actions are sent by
 * pushing built packets onto the game screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A window for managing a team (troop) in the game,
 * allowing players to set allocation rules, manage members, and issue team commands.
 */
public final class TeamWindow extends BaseWindow {
	private GameScreen screen;
	private ChatSession selected;       // The currently selected member
	private ChatSession ownTeam;        // The local player's member entry
	private SelectBox leftSelector;     // Left dropdown (allocation method)
	private SelectBox rightSelector;    // Right dropdown (quality requirement)
	private ActionButton actionButton;  // Confirm allocation settings button
	public ItemList memberList;         // List of team members
	private boolean isLeader;           // Whether the current player is the captain

	// ====================== Constructor ======================

	/**
	 * Initializes the team management window.
	 * @param memberData list of team members
	 * @param team current player's member entry
	 * @param screen game screen instance
	 */
	public TeamWindow(IdCache memberData, ChatSession team, GameScreen screen) {
		super(Strings.troop);
		this.title = Strings.troop;
		this.name = "TeamWindow";
		this.ownTeam = team;
		this.screen = screen;
		this.leftSelector = new SelectBox(Strings.allocation, 
				new String[] { 
						Strings.freeAllocation, 
						Strings.diceAllocation,
						Strings.distributionCaptain
				}, this);
		this.rightSelector = new SelectBox(Strings.qualityRequirements, 
				new String[] { 
						Strings.green, 
						Strings.blue,
						Strings.purple 
				}, this);
		this.actionButton = new ActionButton(Strings.confirmChanges, this, 3);
		setPadding(2);
		setSpacing(1);

		int width = getInnerWidth();
		this.leftSelector.setWidth(width);
		this.leftSelector.setHeight(Theme.fontHeight + 4);
		this.rightSelector.setWidth(width);
		this.rightSelector.setHeight(Theme.fontHeight + 4);
	
		// A null memberData keeps both dropdowns at their default selection; a flags value of 0
		// leaves the right dropdown untouched, otherwise flags 1 selects index 0.
		if (memberData != null) {
			this.leftSelector.setSelectedIndex(memberData.getPriority());
			if (memberData.getFlags() != 0) {
				this.rightSelector.setSelectedIndex(memberData.getFlags() - 1);
			}
		}

		// Stays disabled until paint runs, which then enables it only for the captain.
		this.actionButton.setEnabled(false); // Initially disabled

		WidgetGroup controlGroup = new WidgetGroup(8, CONTENT_TOP, getInnerWidth(), 30);
		controlGroup.addChild(new Label(Strings.allocation));
		controlGroup.addChild(this.leftSelector);
		controlGroup.addChild(this.rightSelector);
		controlGroup.addChild(this.actionButton);
		controlGroup.setLayout(new GridLayout(3, 1));
		controlGroup.setHeight(
				controlGroup.getLayout().preferredSize(controlGroup).getHeight());
		controlGroup.layoutChildren();

		// The list takes the inner height left after the control group plus 20 pixels, which
		// leaves room for the footer header placed below it.
		int listHeight = getInnerHeight() - controlGroup.getHeight() - 20;
		this.memberList = new ItemList(8, CONTENT_TOP, width, listHeight, this);
		this.memberList.columns = 2;
		this.memberList.setItemHeight(Resources.scrollIcon.getHeight() + 2);
		this.memberList.setSource(memberData);
		this.memberList.setActionListener(this);
		this.memberList.setSelectionListener(this);
		this.memberList.onOpen();

		this.addChild(this.memberList);

		// The header sits right under the list, and the control group is moved directly below that
		// header, so the group's earlier y is overwritten here.
		Header footer = new Header(this.memberList.getY() + listHeight, this.getWidth());
		controlGroup.setY(footer.getY() + footer.getHeight());
		this.addChild(footer);
		this.addChild(controlGroup);

		this.addChild(new Header(this.getHeight() - 8 - FOOTER_HEIGHT - 8, this.getWidth()));
		// Soft key -7 maps to action id 55, which handleCommand treats as closing the window.
		this.setSoftKey(-7, new ActionButton("", this, 55));
		this.layoutChildren();
	}

	/**
	 * Paints the window and updates button states based on player role.
	 */
	@Override
	protected final void paint(Graphics g, Display2 display) {
		super.paint(g, display);
		// Recomputed on every paint, so a role change shows on the next repaint; this also
		// re-enables the confirm button for a captain after case 3 disabled it.
		this.isLeader = ownTeam.getTeamRole() == 2;
		this.leftSelector.setEnabled(this.isLeader);
		this.rightSelector.setEnabled(this.isLeader);
		this.actionButton.setEnabled(this.isLeader);
	}

	/**
	 * Handles all UI events, including button clicks, dropdown selections, and menu actions.
	 */
	@Override
	public final void handleCommand(Widget sender) {
		Display2 menu;
		if (sender instanceof ActionButton) {
			ActionButton button = (ActionButton) sender;
			switch (button.getActionId()) {
				// The quality index is sent plus one, the inverse of the flags - 1 used when
				// reading memberData, so index 0 is sent as 1.
				case 3: // Confirm changes
					this.screen.pushView(PacketDecoder.buildPacket3851(
							(byte) this.leftSelector.getSelectedIndex(),
							(byte) (this.rightSelector.getSelectedIndex() + 1)), false);
					button.setEnabled(false);
					break;
				case 53:
					this.closeMenu();
					break;
				case 55:
					this.close();
					break;
			}
		} else if (sender instanceof SelectBox) {
		} else if (sender instanceof SelectableList) {
			Vector items = ((SelectableList) sender).getItems();
			if (!items.isEmpty()) {
				// Only the first element of the list's items is used as the chosen member.
				this.selected = (ChatSession) items.firstElement();
				menu = UiUtil.createOptionsMenu(new String[] {
						Strings.findTeammates,
						Strings.leaveTeam,
						Strings.expelledFromTeam,
						Strings.improveCaptain,
						Strings.teamDissolution,
						Strings.playerInteraction
				}, 0, this, true);

 
				// Option indices follow the array order above: 0 find, 1 leave, 2 expel, 3
				// promote, 4 dissolve, 5 interaction.
				ChoiceGroup2 choice = (ChoiceGroup2) menu.getChild(0);
				if (!this.isLeader) {
					choice.setItemEnabled(2, false); // Expel
					choice.setItemEnabled(3, false); // Promote

					choice.setItemEnabled(4, false); // Dissolve
				}
				// Compared by reference, so only the very object passed as team disables the find
				// option.
				if (this.selected == this.ownTeam) { // Cannot navigate to self
					choice.setItemEnabled(0, false);
				}
				this.showAlert(menu);
			}
		} else if (sender instanceof ChoiceGroup2) {
			this.closeMenu();
			switch (((ChoiceGroup2) sender).getSelectedIndex()) {
				case 0:
					if (this.selected != null) {
						this.ownTeam.teleportTo(
								this.selected.getTileX(), this.selected.getTileY(),
								this.selected.getName());
						if (this.ownTeam.getOwner() != null) {
							this.ownTeam.getOwner().setStatus(1);
						}

						GameSession.instance().abortTarget(Strings.interrupted);
						display.clearScreen();
					}
					break;
				case 1:
					this.screen.pushView(PacketDecoder.buildPacket3848(this.ownTeam.getId()), false);
					this.close();
					break;
				// Uses the same packet builder as leaving, but with the selected member's id
				// instead of the own id.
				case 2:
					this.screen.pushView(PacketDecoder.buildPacket3848(this.selected.getId()), false);
					break;
				case 3:
					this.screen.pushView(PacketDecoder.buildPacket3849(this.selected.getId()), false);
					break;
				case 4:
					this.screen.pushView(PacketDecoder.buildPacket3844(), false);
					break;
				case 5:
					menu = new CurrencyMenu(this.screen, this.selected, this.ownTeam);
					this.showAlert(menu);
					break;
			}
		}
	}

	// ====================== Data Binding ======================

	@Override
	public final Object[] getElements(Object data) {
		// A null source yields null instead of an empty array.
		if (data == null) {
			return null;
		} else {
			return ((IdCache) data).getEntries();
		}
	}

	/**
	 * Generates display label in the format: [Nickname]([Role][Name] [Coordinates])
	 */
	@Override
	public final String getLabel(Object item) {
		// Example: a captain row for another player named Bob with tile x 96, tile y 64 and a tile
		// size of 32 builds the captain text plus "Bob 3,2", shown as the nickname followed by
		// that text in parentheses.
		ChatSession s = (ChatSession) item;
		String s2 = "";

		if (s.getTeamRole() == 2) {
			s2 = s2 + Strings.captain;
		}

		if (GameSession.instance().getPlayer() != s) {
			// A row whose name equals the local player's name gets no name, only coordinates.
			if (!GameSession.instance().getPlayer().getName().equals(s.getName())) {
				s2 = s2 + s.getName() + " ";
			}

			s2 = s2
					+ s.getTileX() / GameSession.instance().getScene().getTileWidth() + ","
					+ s.getTileY() / GameSession.instance().getScene().getTileHeight();
		}

		// The local player's own row gets its name but no coordinates.
		if (GameSession.instance().getPlayer() == s) {
			s2 = s2 + s.getName(); // the own row carries the own name too
		}
		// With nothing collected, the label is the bare nickname.
		if (s2.length() == 0) {
			s2 = s.getNickname();
		} else {
			s2 = s.getNickname() + "(" + s2 + ")";
		}

		return s2;
	}

}

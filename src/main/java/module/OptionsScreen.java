/*
 * Shows the title menu and turns key, pointer and drag input into menu actions. optionLabels lists
 * which entries of optionNames appear and in what order, and the static menuSelected stores the
 * chosen label rather than its position, so the choice carries over to new instances. activate
 * must run before paint, because relayout loads the background and arrow images and sizes the
 * rows. paint lays the menu out either as a scrolling vertical list (oldPhoneMode) or as a
 * carousel around the selection, and it records the positions that the pointer handlers hit-test
 * against. While currentPanel holds an alert or window, that panel receives the input and is
 * painted on top.
 */
package module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ActionButton;
import unnamed.Alert2;
import unnamed.Backdrop;
import unnamed.ChatTemplates;
import unnamed.CommandListener2;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.ImageLoader;
import unnamed.InfoPanel;
import unnamed.MultiImage;
import unnamed.Packet;
import unnamed.Resources;
import unnamed.SaveStorage;
import unnamed.Commander;
import unnamed.ScreenListener;
import unnamed.SettingWindow;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.Theme;
import unnamed.Widget;

public final class OptionsScreen extends DefaultProtocolHandler implements Stack, ScreenListener, CommandListener2, Commander {
	public OptionsScreen(GameCanvas panel, boolean game) {
		// Seven entries in display order; each value is an index into optionNames.
		this.optionLabels = new int[]{1, 0, 3, 4, 7, 6, 9};
		this.menuItemCount = this.optionLabels.length;
		this.optionImg = null;
		this.headerImg = null;
		this.startImg = null;
		this.bgImg = null;
		this.arrowImg = null;
		this.hardChar = false;
		this.ticks = 0;
		this.ticksForReturnCheck = 0;
		// maxNumColumns is used as the row pitch in pixels, and relayout only ever raises it.
		this.maxNumColumns = Theme.rowHeight;
		this.pointerPressed = false;
		this.pointerY = 0;
		this.pointerX = 0;
		this.parentPanel = panel;
		this.game = game;
	}

	/**
	 * Linear search that returns -1 when the label is not listed.
	 */
	private int getIndexOfOptionLabel(int label) {
		for(int index = 0; index < this.optionLabels.length; ++index) {
			if (this.optionLabels[index] == label) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * Falls back to position 0 when menuSelected is -1 or a label that is not in optionLabels, so
	 * paint and navigation always get a usable index.
	 */
	private int getMenuSelectedIndex() {
		int index;
		return (index = this.getIndexOfOptionLabel(menuSelected)) >= 0 ? index : 0;
	}

	/**
	 * Restores this screen, detaches it as protocol handler and listener, then shows the error as
	 * a modal alert. Codes below 10 map to fixed texts, and 9 returns after the detach without an
	 * alert. Codes 10 and up show the prefix plus code minus 10, so 14 shows the prefix followed
	 * by 4. A non-null detail is appended after a comma.
	 */
	public final void onError(int code, String detail) {
		this.parentPanel.setScreen((Stack)this);
		this.parentPanel.setScreen((DefaultProtocolHandler)null);
		this.parentPanel.setHandler((ScreenListener)null);
		String message;
		if (code < 10) {
			if (code == -1) {
				message = Strings.ERROR_MINUS_1;
			} else if (code == -3) {
				message = Strings.ERROR_MINUS_3;
			} else if (code == -6) {
				message = Strings.ERROR_MINUS_6;
			} else if (code == -5) {
				message = Strings.ERROR_MINUS_5;
			} else if (code == -7) {
				message = Strings.ERROR_MINUS_7;
			} else if (code == -4) {
				message = Strings.ERROR_MINUS_4;
			} else if (code == -8) {
				message = Strings.ERROR_MINUS_8;
			} else {
				if (code == 9) {
					return;
				}
				message = Strings.ERROR_UNKNOWN;
			}
		} else {
			StringBuffer prefixed = new StringBuffer();
			prefixed.append(Strings.ERROR_PREFIX);
			prefixed.append(code - 10);
			message = prefixed.toString();
		}

		if (detail != null) {
			StringBuffer combined = new StringBuffer();
			combined.append(message);
			combined.append(',');
			combined.append(detail);
			message = combined.toString();
		}

		Alert2 alert = new Alert2(message, false);
		alert.setTimeout(0);
		this.currentPanel = alert;
	}

	public final void onExit(int code) {
		this.onError(code, (String)null);
	}

	public final void onReady() {
		// Clearing the game flag makes later activations in handleAction go straight to character
		// creation. The mode rule is the same as there: 2 for label 1, otherwise 0.
		this.game = false;
		this.parentPanel.setScreen((Stack)new CharacterCreateScreen(this.parentPanel, this.hardChar, (byte)(menuSelected == 1 ? 2 : 0)));
	}

	/**
	 * Reloads the background after releasing the previous one. oldPhoneMode stays true unless the
	 * background is exactly 320 by 240, and the mode decides which arrow overlay is loaded.
	 */
	public final void relayout() {
		this.parentPanel.getWidth();
		this.parentPanel.getHeight();
		this.oldPhoneMode = true;
		if (this.bgImg != null) {
			this.bgImg.release();
		}

		this.bgImg = new MultiImage(ImageLoader.load("/ld/mbg.png"));
		if (this.bgImg.getWidth() == 320 && this.bgImg.getHeight() == 240) {
			this.oldPhoneMode = false;
		}

		if (this.oldPhoneMode) {
			this.arrowImg = ImageLoader.loadOverlay("/ld/cov_0.png");
		} else {
			this.arrowImg = ImageLoader.loadOverlay("/ld/cov_1.png");
		}

		// Without optionImg, the slot width comes from the text width of the first option name and
		// the row height from the font.
		if (this.optionImg != null) {
			this.optionHalfWidth = this.optionImg.getWidth() / 2;
			this.optionHeight = this.optionImg.getHeight() / 6;
		} else {
			this.optionHalfWidth = Theme.defaultFont.stringWidth(optionNames[0]);
			this.optionHeight = Theme.fontHeight;
		}

		// The row pitch grows to fit the option height and, in oldPhoneMode, the start image.
		if (this.maxNumColumns < this.optionHeight) {
			this.maxNumColumns = this.optionHeight;
		}

		if (this.oldPhoneMode && this.startImg != null) {
			int startHeight = this.startImg.getHeight();
			if (this.maxNumColumns < startHeight) {
				this.maxNumColumns = startHeight;
			}
		}

		// titleStuff is the width of the slot that holds a name; a text width of 60 gives 62.
		this.titleStuff = this.optionHalfWidth + 2;
	}

	public final void activate() {
		this.parentPanel.setScreen((DefaultProtocolHandler)this);
		this.parentPanel.setHandler(this);
		this.relayout();
		// Only when nothing is selected yet: label optionLabels[0] if no account name is stored,
		// otherwise label 3. Later activations keep the earlier choice because menuSelected is
		// static.
		if (menuSelected < 0) {
			if (CharacterCreateScreen.accountName.equals("")) {
				menuSelected = this.optionLabels[0];
				return;
			}
			menuSelected = 3;
		}

	}

	public final void show(Display2 panel) {
		this.currentPanel = panel;
	}

	public final void clear() {
		this.currentPanel = null;
	}

	/**
	 * A modal panel receives the key with 1 on press and 0 on release; without a panel, only
	 * releases drive the menu.
	 */
	public final void forwardKeyPressed(int key) {
		if (this.currentPanel != null) {
			this.currentPanel.handleKey(key, 1, true);
		}
	}

	private void showExitConfirm() {
		// Cancel (55) closes the alert; confirm (62) sets the canvas busy.
		Alert2 alert = new Alert2(Strings.CONFIRM_EXIT, 2);
		alert.addButton(new ActionButton(ChatTemplates.cancelLabel, this, 55));
		alert.addButton(new ActionButton(ChatTemplates.confirmLabel, this, 62));
		this.currentPanel = alert;
	}

	public final void keyReleased(int key) {
		if (this.currentPanel != null) {
			this.currentPanel.handleKey(key, 0, true);
			return;
		}

		// -7 opens the exit confirmation; other keys go through the game-action mapping.
		if (key == -7) {
			this.showExitConfirm();
			return;
		}

		this.handleAction(this.parentPanel.getGameAction(key));
	}

	/**
	 * Action 8 activates the selected label, but only while Resources.menuEnabled is set. Actions
	 * 1 and 2 step to the previous position and 5 and 6 to the next, both wrapping.
	 */
	private void handleAction(int action) {
		if (action == 8) {
			if (Resources.menuEnabled) {
				switch(menuSelected) {
				case 0:
				case 1:
				case 3:
					// Labels 0, 1 and 3 all lead to character creation, and hardChar is true only
					// for label 3.
					this.hardChar = menuSelected == 3;
					// With the game flag set, the patch downloader is opened first with this
					// screen passed in, and the menu images are released and cleared.
					if (this.game) {
						this.parentPanel.setScreen((Stack)new PatchDownloader(this.parentPanel, this));
						if (this.bgImg != null) {
							this.bgImg.release();
						}

						this.optionImg = null;
						this.headerImg = null;
						this.arrowImg = null;
						this.startImg = null;
						return;
					}

					int mode = menuSelected == 1 ? 2 : 0;
					this.parentPanel.setScreen((Stack)new CharacterCreateScreen(this.parentPanel, this.hardChar, (byte)mode));
					return;
				case 2:
					return;
				case 4:
					// Confirmation (58) starts the timed return in handleCommand; cancel (55)
					// closes the alert.
					Alert2 confirm = new Alert2(Strings.RETURN_CONFIRM, 2);
					confirm.addButton(new ActionButton(ChatTemplates.confirmLabel, this, 58));
					confirm.addButton(new ActionButton(ChatTemplates.cancelLabel, this, 55));
					this.currentPanel = confirm;
					return;
				case 6:
					this.currentPanel = new InfoPanel(false, Strings.LABEL_6);
					return;
				case 7:
					SettingWindow settings = new SettingWindow(this.parentPanel);
					settings.setTitle(Strings.LABEL_7);
					this.currentPanel = settings;
					return;
				case 8:
					this.currentPanel = new InfoPanel(true, Strings.LABEL_8);
					break;
				case 9:
					this.showExitConfirm();
					return;
				default:
					break;
				}
			}
			return;
		}

		if (action == 1 || action == 2) {
			int index;
			// Example: from position 0 the previous step wraps to position 6, label 9.
			if ((index = this.getMenuSelectedIndex()) > 0) {
				--index;
			} else {
				index = this.menuItemCount - 1;
			}

			menuSelected = this.optionLabels[index];
			return;
		}

		if (action == 6 || action == 5) {
			int index;
			// Example: from position 6 the next step wraps to position 0.
			if ((index = this.getMenuSelectedIndex()) + 1 < this.menuItemCount) {
				++index;
			} else {
				index = 0;
			}

			menuSelected = this.optionLabels[index];
		}
	}

	public final void keyRepeated(int key) {
	}

	/**
	 * Draws an outline by painting the name in colour 0 one pixel left, right, up and down, then
	 * draws the name itself in the selected or normal colour. nameIndex indexes optionNames, not
	 * optionLabels.
	 */
	private void drawOptionItem(Graphics g, int x, int y, int nameIndex, boolean selected) {
		String name = optionNames[nameIndex];
		g.setColor(0);
		g.drawString(name, x - 1, y, 20);
		g.drawString(name, x + 1, y, 20);
		g.drawString(name, x, y - 1, 20);
		g.drawString(name, x, y + 1, 20);
		if (selected) {
			g.setColor(16711680);
		} else {
			g.setColor(16777215);
		}

		g.drawString(optionNames[nameIndex], x, y, 20);
	}

	public final void paint(Graphics g) {
		int width = this.parentPanel.getWidth();
		int height = this.parentPanel.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		int bgX = 0;
		int bgY = 0;
		int centerX = 0;
		int topY = 0;
		int bottomY = height;
		boolean bgDrawn = false;
		if (this.bgImg != null) {
			int bgWidth = this.bgImg.getWidth();
			int bgHeight = this.bgImg.getHeight();
			// The background is centred. For the listed sizes the menu area (centerX, topY,
			// bottomY) is fixed in background coordinates, and the landscape sizes move the column
			// to the right through centerX.
			bgX = width - bgWidth >> 1;
			bgY = height - bgHeight >> 1;
			if (this.bgImg.draw(g, bgX, bgY)) {
				bgDrawn = true;
				centerX = bgWidth / 2;
				// Menu area positions for the known background sizes.
				if (bgWidth == 176 && (bgHeight == 220 || bgHeight == 208)) {
					topY = 83;
					bottomY = 175;
				} else if (bgWidth == 320 && bgHeight == 240) {
					topY = 122;
					bottomY = 185;
				} else if (bgWidth == 240 && bgHeight == 320) {
					topY = 115;
					bottomY = 263;
				} else if (bgWidth == 320 && bgHeight == 480) {
					topY = 180;
					bottomY = 395;
				} else if (bgWidth == 360 && bgHeight == 640) {
					topY = 220;
					bottomY = 540;
				} else if (bgWidth == 480 && bgHeight == 854) {
					topY = 300;
					bottomY = 715;
				} else if (bgWidth == 480 && bgHeight == 320) {
					centerX = 377;
					topY = 0;
					bottomY = bgHeight - 20;
				} else if (bgWidth == 640 && bgHeight == 360) {
					centerX = 515;
					topY = 0;
					bottomY = bgHeight - 20;
				} else if (bgWidth == 854 && bgHeight == 480) {
					centerX = 652;
					topY = 0;
					bottomY = bgHeight - 20;
				} else if (bgWidth == 1280 && bgHeight == 800) {
					centerX = 1050;
					topY = 60;
					bottomY = bgHeight - 20 - 60;
				}
			}
		}

		// A canvas 1024 pixels wide forces centerX to 950 unless the backdrop branch below
		// replaces it.
		if (this.parentPanel.getWidth() == 1024) {
			centerX = 950;
		}

		// Without a drawn background, the menu uses the whole screen with 20-pixel margins.
		if (!bgDrawn) {
			Backdrop.drawBackdrop(g, width, height);
			bgY = 0;
			bgX = 0;
			centerX = width / 2;
			topY = 20;
			bottomY = height - 20;
		}

		int arrowHeight = this.arrowImg.getHeight();
		int arrowWidth = this.arrowImg.getWidth();
		// oldPhoneMode reserves room for the up arrow above the list.
		if (this.oldPhoneMode) {
			topY += arrowHeight;
		}

		// Without an account the entry with label 3 is drawn with name 10.
		int accountIndex = -1;
		if (CharacterCreateScreen.accountName.equals("")) {
			accountIndex = this.getIndexOfOptionLabel(3);
		}

		// The slot is centred on centerX and then pulled left so that it ends at least 10 pixels
		// from the right edge. The list top is kept at 20 or more, and the bottom at height minus
		// 20 or less.
		this.xpos = bgX + centerX - this.titleStuff / 2;
		if (this.xpos + this.titleStuff > width - 10) {
			this.xpos = width - 10 - this.titleStuff;
		}

		this.y = bgY + topY;
		if (this.y < 20) {
			this.y = 20;
		}

		int listBottom;
		if ((listBottom = bgY + bottomY) > height - 20) {
			listBottom = height - 20;
		}

		int left = this.xpos;
		int selected = this.getMenuSelectedIndex();
		if (!this.oldPhoneMode) {
			this.oldPhoneModePos = new int[]{24, 48};
			// Carousel mode centres a block of two rows, each one pitch plus 5 high, between y and
			// listBottom, and puts arrows on both sides of the selected slot.
			this.y += (listBottom - this.y - ((this.maxNumColumns + 5) << 1)) / 2;
			ImageLoader.draw(this.arrowImg, g, left - arrowWidth - 5, this.y + (this.maxNumColumns - arrowHeight) / 2, 0);
			ImageLoader.draw(this.arrowImg, g, left + this.titleStuff + 5, this.y + (this.maxNumColumns - arrowHeight) / 2, 2);
			// Neighbours wrap around. With 7 entries and the selection at 0, the right columns
			// show positions 1 and 2 and the left columns 6 and 5, each further pair one row lower
			// and further out.
			int next = selected + 1 < this.menuItemCount ? selected + 1 : 0;
			int previous = selected > 0 ? selected - 1 : this.menuItemCount - 1;
			int rowY = this.y + this.maxNumColumns + 5 + (this.maxNumColumns - this.optionHeight) / 2;

			for(int column = 0; column < this.oldPhoneModePos.length; ++column) {
				this.drawOptionItem(g, left + this.titleStuff / 2 + this.oldPhoneModePos[column], rowY, next == accountIndex ? 10 : this.optionLabels[next], false);
				this.drawOptionItem(g, left - this.titleStuff / 2 - this.oldPhoneModePos[column], rowY, previous == accountIndex ? 10 : this.optionLabels[previous], false);
				next = next + 1 < this.menuItemCount ? next + 1 : 0;
				previous = previous > 0 ? previous - 1 : this.menuItemCount - 1;
				rowY += this.maxNumColumns + 5 + (this.maxNumColumns - this.optionHeight) / 2;
			}

			// One visible item, with the offset set to the selection, so the shared highlight draw
			// below lands on row y.
			this.maxVisibleMenuItems = 1;
			this.currentScrollOffset = selected;
		} else {
			ImageLoader.draw(this.arrowImg, g, left + (this.titleStuff - arrowWidth) / 2, this.y - arrowHeight, 0);
			ImageLoader.draw(this.arrowImg, g, left + (this.titleStuff - arrowWidth) / 2, listBottom, 3);
			// List mode shows as many rows as fit between the arrows, capped at the entry count,
			// and centres them vertically.
			int listHeight = listBottom - this.y;
			this.maxVisibleMenuItems = listHeight / this.maxNumColumns;
			if (this.maxVisibleMenuItems > this.menuItemCount) {
				this.maxVisibleMenuItems = this.menuItemCount;
			}

			this.y += (listHeight - this.maxNumColumns * this.maxVisibleMenuItems) / 2;
			if (this.maxVisibleMenuItems < this.menuItemCount) {
				int current = this.getMenuSelectedIndex();
				// Scrolling jumps by whole pages. With 3 visible rows, selection 4 gives offset 3
				// (rows 3 to 5), and selection 6 gives 6, which is clamped to 7 - 3 = 4.
				if (this.currentScrollOffset + this.maxVisibleMenuItems <= current || current < this.currentScrollOffset) {
					this.currentScrollOffset = current / this.maxVisibleMenuItems * this.maxVisibleMenuItems;
				}

				if (this.currentScrollOffset < 0) {
					this.currentScrollOffset = 0;
				} else if (this.currentScrollOffset + this.maxVisibleMenuItems > this.menuItemCount) {
					this.currentScrollOffset = this.menuItemCount - this.maxVisibleMenuItems;
				}
			} else {
				this.currentScrollOffset = 0;
			}

			for(int row = 0; row < this.maxVisibleMenuItems; ++row) {
				// The selected row is skipped here and drawn last with the highlight.
				if (row + this.currentScrollOffset != selected) {
					this.drawOptionItem(g, left, this.y + row * this.maxNumColumns + (this.maxNumColumns - this.optionHeight) / 2, row + this.currentScrollOffset == accountIndex ? 10 : this.optionLabels[row + this.currentScrollOffset], false);
				}
			}
		}

		this.drawOptionItem(g, left, this.y + (selected - this.currentScrollOffset) * this.maxNumColumns + (this.maxNumColumns - this.optionHeight) / 2, selected == accountIndex ? 10 : this.optionLabels[selected], true);
		g.setColor(6706775);
		// The wide prefix is used only on screens at least 240 wide, and the text is drawn against
		// the right edge at the top. A channel with the given prefix shows a different number.
		String prefix = "";
		if (width >= 240) {
			prefix = Strings.PREFIX_WIDE;
		}

		StringBuffer versionText = new StringBuffer();
		versionText.append(prefix);
		versionText.append("2.12");
		String version = versionText.toString();
		if (GameCanvas.channel.startsWith("TWOVI")) {
			StringBuffer channelVersionText = new StringBuffer();
			channelVersionText.append(prefix);
			channelVersionText.append("2.09");
			version = channelVersionText.toString();
		}

		g.drawString(version, this.parentPanel.getWidth(), 2, 24);
		// The modal panel is painted last so that it covers the menu.
		if (this.currentPanel != null) {
			this.currentPanel.paint(g);
		}

	}

	public final void tick(long time) {
		// Counts down from the 3 set by the return confirmation. On the third tick the game flag
		// is set, every save store is deleted, and an OK alert (56 clears busy) replaces the
		// notice.
		if (this.ticksForReturnCheck > 0) {
			--this.ticksForReturnCheck;
			if (this.ticksForReturnCheck == 0) {
				this.game = true;
				SaveStorage.deleteAllStores();
				Alert2 alert = new Alert2(Strings.PAUSE_MESSAGE, 1);
				alert.addButton(new ActionButton(Strings.BUTTON_OK, this, 56));
				this.currentPanel = alert;
			}
		}

		++this.ticks;
	}

	public final void onHeartbeatCheckRes(long time, short value) {
	}

	/**
	 * Dispatches on the button's action id: 55 closes its window, 56 and 63 clear busy, 62 sets
	 * busy, 58 shows the return notice and starts the countdown in tick, and 100 sets the canvas
	 * redirect URL and clears busy.
	 */
	public final void handleCommand(Widget widget) {
		if (widget instanceof ActionButton) {
			ActionButton button = (ActionButton)widget;
			switch(button.getActionId()) {
			case 55:
				widget.getWindow().close();
				return;
			case 56:
				this.parentPanel.setBusy(false);
				return;
			case 58:
				Alert2 notice = new Alert2(Strings.RETURN_NOTICE);
				notice.setTimeout(-2);
				this.currentPanel = notice;
				this.ticksForReturnCheck = 3;
				return;
			case 62:
				this.parentPanel.setBusy(true);
				return;
			case 63:
				this.parentPanel.setBusy(false);
				return;
			case 100:
				GameCanvas.instance.redirectUrl = "http://www.facebook.com/examplegame";
				this.parentPanel.setBusy(false);
				break;
			default:
				break;
			}
		}

	}

	public final void onSelect(Packet packet) {
	}

	/**
	 * Returns false only when skip is set. A menu tap needs a recorded press and the layout values
	 * set by paint, and the press flag is cleared so that one press yields one action.
	 */
	public final boolean onPointerReleased(int x, int y, boolean skip) {
		if (skip) {
			return false;
		}

		if (this.currentPanel != null) {
			this.currentPanel.pointerReleased(x, y, skip);
		} else if (this.pointerPressed && this.maxNumColumns > 0 && this.maxVisibleMenuItems > 0) {
			this.pointerPressed = false;
			if (this.oldPhoneMode) {
				if (x >= this.xpos && x <= this.xpos + this.titleStuff) {
					if (y >= this.y) {
						int row;
						// Example with y 100, pitch 20 and 4 rows: a release at 185 is row 4, just
						// under the list where the down arrow sits, and moves to the next entry. A
						// release at 90 lies within one pitch above the list and moves to the
						// previous entry.
						if ((row = (y - this.y) / this.maxNumColumns) < this.maxVisibleMenuItems) {
							menuSelected = this.optionLabels[row + this.currentScrollOffset];
							this.handleAction(8);
						} else if (row == this.maxVisibleMenuItems) {
							this.handleAction(6);
						}
					} else if (y >= this.y - this.maxNumColumns) {
						this.handleAction(1);
					}
				}
			} else {
				// Outside the selected row's band, the release is matched against the neighbour
				// rows. A release in a neighbour row is consumed even if it hits no slot.
				if (y < this.y || y > this.y + this.maxNumColumns) {
					int rowY = this.y + this.maxNumColumns + 5;
					int middleX = this.xpos + this.titleStuff / 2;

					for(int column = 0; column < this.oldPhoneModePos.length; ++column) {
						if (y >= rowY && y <= rowY + this.maxNumColumns) {
							int offset = this.titleStuff / 2 + this.oldPhoneModePos[column];
							if (x >= middleX + offset && x <= middleX + offset + this.titleStuff) {
								// Matches paint's neighbours. From index 0 with 7 entries, column
								// 1 gives (0 + 2) % 7 = 2 on the right and (0 + 14 - 2) % 7 = 5 on
								// the left; adding twice the count keeps the sum non-negative.
								menuSelected = this.optionLabels[(this.getMenuSelectedIndex() + 1 + column) % this.menuItemCount];
								this.handleAction(8);
								return true;
							}

							if (x >= middleX - offset && x <= middleX - offset + this.titleStuff) {
								menuSelected = this.optionLabels[(this.getMenuSelectedIndex() + this.menuItemCount * 2 - 1 - column) % this.menuItemCount];
								this.handleAction(8);
							}

							return true;
						}

						rowY += this.maxNumColumns + 5;
					}

					return true;
				}

				// Inside the selected row's band, only the slot itself activates.
				if (x >= this.xpos && x <= this.xpos + this.titleStuff) {
					this.handleAction(8);
				}
			}
		}

		return true;
	}

	public final boolean onPointerPressed(int x, int y) {
		if (this.currentPanel != null) {
			this.currentPanel.pointerPressed(x, y, false);
		} else {
			// The start point is kept for drag stepping.
			this.pointerPressed = true;
			this.pointerY = y;
			this.pointerX = x;
		}

		return true;
	}

	public final boolean onPointerDrag(int x, int y, int dragX, int dragY) {
		if (this.currentPanel != null) {
			this.currentPanel.pointerDragged(x, y, dragX, dragY);
		} else if (this.pointerPressed && this.maxNumColumns > 0) {
			// Uses whichever axis moved more. Each time the movement reaches one row pitch, the
			// menu steps once (positive to next, negative to previous) and the origin resets, so a
			// long drag steps repeatedly.
			int deltaX = x - this.pointerX;
			int delta = y - this.pointerY;
			if (Math.abs(deltaX) > Math.abs(delta)) {
				delta = deltaX;
			}

			if (delta >= this.maxNumColumns) {
				this.handleAction(6);
				this.pointerY = y;
				this.pointerX = x;
			} else if (delta <= -this.maxNumColumns) {
				this.handleAction(1);
				this.pointerY = y;
				this.pointerX = x;
			}
		}

		return true;
	}

	public final void setLevel(int level) {
	}

	public final void setActive(boolean active) {
	}

	private GameCanvas parentPanel;
	private boolean game;
	/**
	 * Thirteen names, indexed by label.
	 */
	private static final String[] optionNames = new String[]{Strings.LABEL_0, Strings.LABEL_1, Strings.LABEL_2, Strings.LABEL_3, Strings.LABEL_4, Strings.LABEL_5, Strings.LABEL_6, Strings.LABEL_7, Strings.LABEL_8, Strings.LABEL_9, Strings.LABEL_10, Strings.LABEL_11, Strings.LABEL_12};
	private int[] optionLabels;
	private int menuItemCount;
	private Image optionImg;
	private Image headerImg;
	private Image startImg;
	private MultiImage bgImg;
	private Image arrowImg;
	private boolean oldPhoneMode;
	private boolean hardChar;
	private int ticks;
	private int ticksForReturnCheck;
	/**
	 * Selected label, shared by all instances; it stays -1 until the first activate.
	 */
	protected static int menuSelected = -1;
	private Display2 currentPanel;
	/**
	 * Horizontal offsets of the carousel's neighbour columns, set by paint.
	 */
	private int[] oldPhoneModePos;
	/**
	 * xpos and y are the slot's left edge and the first row's top as last painted; the pointer hit
	 * tests read them.
	 */
	private int xpos;
	private int y;
	private int titleStuff;
	/**
	 * In list mode, the first visible position; in carousel mode, equal to the selection.
	 */
	private int currentScrollOffset;
	private int maxVisibleMenuItems;
	private int maxNumColumns;
	private int optionHalfWidth;
	private int optionHeight;
	private boolean pointerPressed;
	private int pointerY;
	private int pointerX;
}

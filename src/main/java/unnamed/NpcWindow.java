/*
 * Builds a modal NPC dialog that sizes itself from NpcInfo and the screen: it clamps the width,
 * fits the text box, adds a page marker and picture when needed, and ends with an option list of
 * only as many rows as fit. The list draws its rows through getElements, getLabel, getIcon and
 * getColor, which put the Option entries before the quest ids from NpcOptions.parse of the
 * template name. handleCommand sends server-answered options as a request carrying the selected
 * row index, opens local windows for type 3 options, and opens a quest DialogScreen chosen by the
 * player's quest state. Soft keys close the window or turn text pages.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Dialog window for one NPC: its text, an optional picture, and a list whose rows are Option
 * objects followed by Integer quest ids taken from NpcOptions.
 */
public final class NpcWindow extends BaseWindow {
    private GameScreen display;
    private NpcInfo npcInfo;
    private TextPanel dialogBox;
    private ItemList optionList;
    /**
     * Not assigned in this class; action 401 sends it in a confirm request.
     */
    public static long lastRequestId = 0L;
    /**
     * Looked up by the NPC id; the constructor checks it for null before building the avatar or
     * counting quest ids.
     */
    private NpcTemplate npcTemplate = null;

    public NpcWindow(NpcInfo npcInfo, GameScreen display) {
        super(npcInfo.getTitle());
        this.npcInfo = npcInfo;
        this.npcTemplate = (NpcTemplate)GameSession.instance().getItems().findByUid(npcInfo.getNpcId());
        this.display = display;
        this.setStyle(3);
        // The window id is the NPC id as text, so each NPC gets a distinct id.
        this.windowId = npcInfo.getNpcId() + "";
        this.name = "NpcWindow";
        int width;
        // A width of 0 means screen width less 20; a width wider than the screen is cut to the
        // screen width.
        if ((width = npcInfo.getWidth()) == 0) {
            width = display.getWidth() - 20;
        } else if (width > display.getWidth()) {
            width = display.getWidth();
        }

        // The result is then forced into 156 to 300, except on screens at least 1024 wide, where
        // anything over 300 becomes 500: a 1280-wide screen with width 0 gives 1260, which becomes
        // 500.
        if (width < 156) {
            width = 156;
        } else if (width > 300) {
            if (display.getWidth() >= 1024) {
                width = 500;
            } else {
                width = 300;
            }
        }

        // Centred horizontally, (screenWidth - width) >> 1; the full screen height is only a
        // starting value, replaced by setHeight further down.
        this.setPosition(display.getWidth() - width >> 1, 0, width, display.getHeight());
        int dialogHeight;
        if (npcInfo.getDialogHeight() == 0) {
            // With no height given, the dialog is 150 on screens at least 360 tall and 90
            // otherwise.
            dialogHeight = display.getHeight() >= 360 ? 150 : 90;
        } else {
            dialogHeight = npcInfo.getDialogHeight();
        }

        Label picture = null;
        byte[] imageData;
        // Empty image data skips decoding; if decoding throws, the trace is printed and the window
        // is laid out without a picture.
        if ((imageData = npcInfo.getImageData()).length > 0) {
            try {
                Image image;
                if ((image = Image.createImage(imageData, 0, imageData.length)) != null) {
                    picture = new Label(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int pictureHeight;
        if (picture == null) {
            pictureHeight = 0;
        } else {
            pictureHeight = picture.getHeight();
        }

        int itemCount = 0;
        if (npcInfo.getOptions() != null && npcInfo.getOptions().length > 0) {
            itemCount += npcInfo.getOptions().length;
        }

        int[] questIds;
        // Quest ids are counted only when the template exists, the NPC shows quests and parse
        // returns an array.
        if (this.npcTemplate != null && npcInfo.showsQuests() && (questIds = NpcOptions.parse(this.npcTemplate.getName())) != null) {
            itemCount += questIds.length;
        }

        // Room kept below the dialog for at most three list rows and the picture.
        int listHeight = (itemCount > 3 ? 3 : itemCount) * Theme.rowHeight + 10 + 8 + 2 + Resources.moreIcon.getHeight();
        int reservedHeight = listHeight + pictureHeight;
        // The dialog shrinks so the text, list and picture fit: five items, row height 20 and a
        // 10-pixel icon reserve 3*20+10+8+2+10 = 90, so with an inner height of 200 and no picture
        // a dialog of 150 becomes 110.
        if (dialogHeight + reservedHeight > this.getInnerHeight()) {
            dialogHeight = this.getInnerHeight() - reservedHeight;
        }

        int left = 8;
        byte hasText;
        if (npcInfo.getText() != null && npcInfo.getText().length() > 0) {
            hasText = 1;
        } else {
            hasText = 0;
        }

        int avatarWidth = 0;
        int minDialogHeight = 0;
        // The avatar appears only when there is a template, some text and a screen taller than
        // 220; it pushes the text box right and sets a 70-pixel minimum height.
        if (this.npcTemplate != null && hasText != 0 && display.getHeight() > 220) {
            avatarWidth = 45;
            minDialogHeight = 70;
            Avatar avatar;
            (avatar = new Avatar(8, BaseWindow.CONTENT_TOP)).setSprite(this.npcTemplate);
            this.addChild(avatar);
            left = 8 + avatar.getWidth();
        }

        this.dialogBox = new TextPanel(this.getInnerWidth() - avatarWidth, dialogHeight, "", 14337974);
        this.dialogBox.setX(left);
        this.dialogBox.setY(BaseWindow.CONTENT_TOP);
        if (hasText != 0) {
            this.dialogBox.setText(Localizer.localize(npcInfo.getText()));
            int fittedHeight;
            // The box shrinks to the text height plus 4 but never below the avatar minimum and
            // never grows: text 40 tall with the avatar gives 70, so a 150 box becomes 70.
            if ((fittedHeight = this.dialogBox.getTextHeight() + 4) < minDialogHeight) {
                fittedHeight = minDialogHeight;
            }

            if (fittedHeight < this.dialogBox.getHeight()) {
                this.dialogBox.setHeight(fittedHeight);
            }
        } else {
            // Without text the box has zero height, so no separator header is added above the
            // list.
            this.dialogBox.setHeight(0);
        }

        int y = this.dialogBox.getHeight();
        // A text spanning several pages gets the more icon centred under the box; the soft key 35
        // added further down turns the pages.
        if (this.dialogBox.getPageCount() > 1) {
            Label moreMark;
            (moreMark = new Label(Resources.moreIcon)).setX(left + (this.dialogBox.getWidth() - moreMark.getWidth()) / 2);
            moreMark.setY(this.dialogBox.getY() + y);
            this.addChild(moreMark);
            y += moreMark.getHeight() + 2;
        }

        if (picture != null) {
            picture.setX(left + (this.dialogBox.getWidth() - picture.getWidth()) / 2);
            picture.setY(this.dialogBox.getY() + y);
            this.addChild(picture);
            y += picture.getHeight();
        }

        // Starts from the content so far plus top margin, 8-pixel gap and footer; the header and
        // the list add their heights below.
        int totalHeight = y + BaseWindow.CONTENT_TOP + 8 + FOOTER_HEIGHT;
        if (itemCount > 0) {
            int rows;
            // Rows that fit in the remaining inner height, at least 2 and at most the item count:
            // inner 300, y 100, row height 20 gives (300-108-8)/20 = 9, capped at 4 for four
            // items.
            if ((rows = (this.getInnerHeight() - (y + 8) - 8) / Theme.rowHeight) < 2) {
                rows = 2;
            }

            if (rows > itemCount) {
                rows = itemCount;
            }

            int listBoxHeight = Theme.rowHeight * rows + 8;
            int listY = y + BaseWindow.CONTENT_TOP;
            // A separator header appears only when the dialog is visible, and it moves the list
            // and the window height down by 8.
            if (this.dialogBox.getHeight() > 0) {
                this.addChild(new Header(y + BaseWindow.CONTENT_TOP, this.getWidth()));
                listY += 8;
                totalHeight += 8;
            }

            this.optionList = new ItemList(8, listY, this.getInnerWidth(), listBoxHeight, this);
            totalHeight += listBoxHeight;
            this.optionList.setActionListener(this);
            this.optionList.setSelectionListener(this);
            this.optionList.setListener(this);
            this.optionList.onOpen();
            this.addChild(this.optionList);
        }

        this.setHeight(totalHeight);
        // Vertical centring happens only here, once the final height is known.
        this.setY((display.getHeight() - this.getHeight()) / 2);
        if (this.dialogBox.getPageCount() > 1) {
            this.setSoftKey(35, new ActionButton("", this, 20011));
        }

        this.addChild(this.dialogBox);
        this.layoutChildren();
        // With no list items, focus index -1 leaves nothing focused.
        this.setFocusIndex(itemCount > 0 ? 0 : -1);
        this.modal = true;
        // Soft key -7 maps to action 51, which closes the window.
        this.setSoftKey(-7, new ActionButton("", this, 51));
    }

    @Override
    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton) {
            switch(((ActionButton)source).getActionId()) {
            case 51:
                this.close();
                return;
            case 401:
                this.display.pushView(Requests.confirm((byte)0, lastRequestId), false);
                return;
            case 20011:
                this.dialogBox.turnPage(true);
                return;
            default:
                return;
            }
        }

        Vector selection;
        if (source instanceof ItemList && !(selection = ((ItemList)source).getItems()).isEmpty()) {
            Object item;
            if ((item = selection.firstElement()) instanceof Option) {
                (new StringBuffer("((Option)selection).oType = ")).append(((Option)item).type).toString();
                // Option types 1 and 2 are answered by the server; type 3 opens a local window.
                if (((Option)item).type == 1) {
                    // Types 1 and 2 behave the same: the window closes first if NpcInfo asks for
                    // it, then the request carries NPC id, dialog id and the row index, which
                    // lines up with the option order because Options come before quest ids in
                    // getElements.
                    if (this.npcInfo.closesOnSelect()) {
                        this.close();
                    }

                    this.display.pushView(Requests.selectOption(this.npcInfo.getNpcId(), this.npcInfo.getDialogId(), ((ItemList)source).getSelectedIndex()), false);
                    return;
                }

                if (((Option)item).type == 2) {
                    if (this.npcInfo.closesOnSelect()) {
                        this.close();
                    }

                    this.display.pushView(Requests.selectOption(this.npcInfo.getNpcId(), this.npcInfo.getDialogId(), ((ItemList)source).getSelectedIndex()), false);
                    return;
                }

                if (((Option)item).type == 3) {
                    // Each action code opens a local window, sends a request, or does both in a
                    // fixed order; codes 16 and 18 do nothing unless PlayingModule.instance
                    // exists, and unlisted codes do nothing.
                    switch(((Option)item).action) {
                    case 0:
                        this.close();
                        return;
                    case 2:
                        this.display.pushView(PacketDecoder.buildPacket245((byte)1), false);
                        return;
                    case 3: {
                        // The request goes out before the email window is pushed.
                        this.display.pushView(PacketDecoder.encodeIntPair(0, 20), false);
                        this.push(new EmailListWindow(this.display));
                        return;
                    }
                    case 4:
                        this.display.pushView(Requests.requestRanking(0, 20), false);
                        return;
                    case 5:
                        this.push(new StorageWindow(GameSession.instance().getPlayer(), Strings.storageTitle, this.display));
                        return;
                    case 6:
                        this.display.pushView(Requests.requestReset(), false);
                        return;
                    case 7:
                        this.display.pushView(Requests.requestRevive(), false);
                        return;
                    case 8: {
                        this.push(new InfoPanel(true, module.PlayingModule.VERSION));
                        return;
                    }
                    case 9: {
                        this.display.pushView(Requests.requestGuildInfo(), false);
                        this.push(new MemberListForm(GameSession.instance().getPlayer(), this.display));
                        return;
                    }
                    case 10:
                        this.display.pushView(Requests.requestInventory(), false);
                        this.display.pushView(Requests.requestEquipment(), false);
                        this.push(new PlayerInfoWindow(GameSession.instance().getPlayer(), true, 0, this.display));
                        return;
                    case 11:
                        this.push(new MapRangeWindow(GameSession.instance().getPlayer(), this.display));
                        return;
                    case 12:
                        this.push(new CraftWindow(Strings.craftTitle, GameSession.instance().getPlayer(), 0, this.display));
                        return;
                    case 13:
                        this.push(new InfoPanel(false, Strings.gameHelp));
                        return;
                    case 14:
                        this.push(new SkillWindow(0, GameSession.instance().getPlayer(), GameSession.instance().getCamera()));
                        return;
                    case 15:
                        this.push(new PetWindow(GameSession.instance().getPlayer().getPets(), GameSession.instance().getPlayer(), this.display));
                        return;
                    case 16:
                        if (module.PlayingModule.instance != null) {
                            module.PlayingModule.instance.onInputWindowReq(this.npcInfo.getDialogId(), this.title, Strings.inputPrompt, (byte)1, (byte)20, Strings.okLabel, Strings.cancel, new byte[0]);
                            return;
                        }
                        break;
                    case 17:
                        this.push(new ContactWindow(this.display, GameSession.instance().getPlayer()));
                        return;
                    case 18:
                        if (module.PlayingModule.instance != null) {
                            this.push(new ChatWindow(GameSession.instance().getPlayer(), this.display));
                            return;
                        }
                        break;
                    case 19:
                        this.push(new AuctionWindow(this.display));
                        return;
                    case 20:
                        this.push(new UpgradeWindow(GameSession.instance().getPlayer(), Strings.upgradeTitle, 0, this.display));
                        return;
                    case 21:
                        this.push(new ExchangeWindow(this.display));
                        this.display.pushView(Requests.requestTradeList(), false);
                        break;
                    case 22:
                        this.push(new BattlefieldWindow(this.display));
                        return;
                    case 23:
                        this.push(new RecordWindow(Strings.recordsTitle, new String[]{Strings.friends, Strings.blacklist, Strings.enemy}, this.display));
                        return;
                    case 24:
                        this.push(new RankWindow(Strings.availableTasksTitle, this.display));
                        return;
                    default:
                        break;
                    }

                    return;
                }
            } else if (item instanceof Integer) {
                int questState;
                // Quest state 0 opens the quest from ChannelRegistry in mode 1; states 1 and 2
                // open the player's progress entry in modes 5 and 2; any other state opens
                // nothing.
                if ((questState = GameSession.instance().getPlayer().getOptionState(((Integer)item).intValue())) == 0) {
                    ChannelInfo quest = ChannelRegistry.getInstance().get(((Integer)item).intValue());
                    DialogScreen questWindow;
                    (questWindow = new DialogScreen(quest, 1, this.display)).prepare();
                    this.push(questWindow);
                    return;
                }

                if (questState == 1) {
                    TaskEntity progress = GameSession.instance().getPlayer().getCharacter(((Integer)item).intValue());
                    DialogScreen questWindow;
                    (questWindow = new DialogScreen(progress, 5, this.display)).prepare();
                    this.push(questWindow);
                    return;
                }

                if (questState == 2) {
                    TaskEntity progress = GameSession.instance().getPlayer().getCharacter(((Integer)item).intValue());
                    DialogScreen questWindow;
                    (questWindow = new DialogScreen(progress, 2, this.display)).prepare();
                    this.push(questWindow);
                }
            }
        }
    }

    @Override
    public final int getColor(Object item) {
        if (item instanceof Option) {
            return ((Option)item).color;
        } else {
            return 16777215;
        }
    }

    @Override
    public final Object[] getElements(Object owner) {
        // There are three cases: no options with quests shown gives quest ids only; options plus a
        // non-empty parse gives options then quest ids; otherwise the options array is returned as
        // it is.
        if ((this.npcInfo.getOptions() == null || this.npcInfo.getOptions().length == 0) && this.npcInfo.showsQuests()) {
            Integer[] quests = new Integer[NpcOptions.parse(this.npcTemplate.getName()).length];

            for(int i = 0; i < NpcOptions.parse(this.npcTemplate.getName()).length; ++i) {
                quests[i] = new Integer(NpcOptions.parse(this.npcTemplate.getName())[i]);
            }

            return quests;
        } else {
            if (this.npcTemplate != null && NpcOptions.parse(this.npcTemplate.getName()) != null && NpcOptions.parse(this.npcTemplate.getName()).length != 0 && this.npcInfo.showsQuests()) {
                Object[] items = new Object[NpcOptions.parse(this.npcTemplate.getName()).length + this.npcInfo.getOptions().length];

                for(int i = 0; i < this.npcInfo.getOptions().length; ++i) {
                    items[i] = this.npcInfo.getOptions()[i];
                }

                for(int i = 0; i < NpcOptions.parse(this.npcTemplate.getName()).length; ++i) {
                    items[this.npcInfo.getOptions().length + i] = new Integer(NpcOptions.parse(this.npcTemplate.getName())[i]);
                }

                return items;
            } else {
                return this.npcInfo.getOptions();
            }
        }
    }

    @Override
    public final Image getIcon(Object item) {
        if (item instanceof Option) {
            return ImageLoader.INSTANCE.getImage(((Option)item).iconId);
        } else {
            if (item instanceof Integer) {
                // The icon depends on quest state and, for states 0 and 2, on the quest type; an
                // unknown quest id or any other state gives no icon.
                int questState = GameSession.instance().getPlayer().getOptionState(((Integer)item).intValue());
                ChannelInfo quest = ChannelRegistry.getInstance().get(((Integer)item).intValue());
                if (quest == null) {
                    return null;
                }

                if (questState == 0) {
                    if (quest.getType() == 0) {
                        return Resources.icons[0][2];
                    } else {
                        return Resources.icons[0][4];
                    }
                }

                if (questState == 1) {
                    return Resources.icons[0][1];
                }

                if (questState == 2) {
                    if (quest.getType() == 0) {
                        return Resources.icons[0][3];
                    } else {
                        return Resources.icons[0][5];
                    }
                }
            }

            return null;
        }
    }

    @Override
    public final String getLabel(Object item) {
        if (item instanceof Option) {
            Option option;
            return (option = (Option)item).text;
        } else {
            if (item instanceof Integer) {
                ChannelInfo quest;
                // A quest id missing from ChannelRegistry is labelled with Strings.unknownQuest
                // instead of failing.
                if ((quest = ChannelRegistry.getInstance().get(((Integer)item).intValue())) == null) {
                    return Strings.unknownQuest;
                }
                return quest.getName();
            }

            return null;
        }
    }
}

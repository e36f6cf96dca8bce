package module;

import unnamed.ActionButton;
import unnamed.ActionIcon;
import unnamed.ActionPanel;
import unnamed.Alert2;
import unnamed.AuctionEntry;
import unnamed.AuctionWindow;
import unnamed.BaseWindow;
import unnamed.BillboardWindow;
import unnamed.ByteReader;
import unnamed.ChatPanel;
import unnamed.ChatSession;
import unnamed.ChatTemplates;
import unnamed.ChatWindow;
import unnamed.CheckBox;
import unnamed.ChoiceGroup2;
import unnamed.Clock;
import unnamed.CommandListener2;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.DwellArea;
import unnamed.Element;
import unnamed.ExchangeWindow;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.GameWorld;
import unnamed.GridLayout;
import unnamed.Header;
import unnamed.ImageLoader;
import unnamed.KnapsackWindow;
import unnamed.Label;
import unnamed.MainWindow;
import unnamed.MemberListForm;
import unnamed.MoveTrack;
import unnamed.PacketDecoder;
import unnamed.QuickSlots;
import unnamed.RenderContext;
import unnamed.Resources;
import unnamed.ScreenListener;
import unnamed.SkillWindow;
import unnamed.SmsSender;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.TextPanel;
import unnamed.Theme;
import unnamed.UiUtil;
import unnamed.Widget;
import unnamed.WidgetGroup;

public final class PlayingModule extends DefaultProtocolHandler implements Stack, ScreenListener, CommandListener2
{
    private GameCanvas canvas;
    private GameSession session;
    private GameWorld world;
    private ChatSession player;
    private ChatPanel chatPanel;
    private RenderContext renderContext;
    //The main active panel. It is used as a container of the current widget (if any).
    private Display2 activeWindow;
    private byte[] rawData;
    private int counter;
    private int frame;
    private String currentTarget;
    private String lastText = "";
    private int mode;
    private int phase;
    private int index = 0;
    private static final String defaultMessage = Strings.gangCreatedText;
    private TextPanel textPanel;
    private int cursorX;
    private int cursorY;
    byte selection;
    public PlayerState playerState;
    private int status;
    Thread workerThread = null;
    private int[][] directionOffsets = {{0, -5}, {0, 5}, {-5, 0}, {5, 0}};
    Thread loaderThread = null;

    /**
     * Adds a panel on top of the active window stack. The first panel pushed becomes the root.
     * While a blocking alert is open every push is dropped, and while the root is the main window
     * only chat windows or a panel named "RECONNECTING" get through; anything else is dropped
     * without notice.
     */
    private void pushPanel( final Display2 v )
    {
		if( activeWindow == null ) {
            activeWindow = v;
            return;
        }

        // Checked before the main-window rule, so even a reconnect panel is refused while a
        // blocking alert is shown.
        final Alert2 messageBox = ( Alert2 ) findDialog( Strings.blockingAlertName );
		if( messageBox != null ) {
            return;
        }

		if( !v.name.equals("RECONNECTING")  ) {
            if( activeWindow instanceof MainWindow && !(v instanceof ChatWindow)) {
                return;
            }
		}

        activeWindow.push( v );
	}

    /**
     * Pushes the specified panel onto the active window.
     * @see PlayingModule#activeWindow
     */
    public final void showPanel( final Display2 v ) {
        pushPanel(v);
    }

    /**
     * Makes the given panel the new root and discards the current chain, but only when no blocking
     * alert is open.
     */
    private void replacePanel( final Display2 v )
    {
		final Alert2  msgbox = ( Alert2 ) findDialog( Strings.blockingAlertName );
		if( msgbox == null ) {
			activeWindow = v;
		}
	}

    /**
     * Walks the chain through next() and replaces the first panel whose name matches. A match with
     * no parent is the root, so the new panel becomes the root. Returns false and changes nothing
     * when no name matches.
     */
    private boolean swapNamedPanel(final Display2 newPanel, final String name)
    {
		Display2 it,v;
		for( it = activeWindow; it != null; it = it.next() ) {
			v = it;
			if( v.name.equals( name ) ) {
				final Display2  next =v.next();
				final Display2 parent = v.parent();
				if( parent == null ) {
					activeWindow = newPanel;
				}		else {
					parent.add( newPanel );
				}
				// The old panel is relinked to its own successor, so the chain after it stays
				// reachable.
				v.relink( next );
				return true;
			}
		}
		return false;
	}

    public final Display2 findDialog( final String name )
    {
        return UiUtil.findByName(activeWindow, name );
	}

    /**
     * Runs the enter-game sequence under a progress box. Any Throwable is caught and reported with
     * the last step reached, so a failure never reaches the caller.
     */
    public final void enterGame()
	{
        // loading step reported on failure
        int step = 0;
		try {
            getMessageBox().setText(Strings.enterGameText);
			ImageLoader.INSTANCE.bind(getMessageBox());
            step = 1;
			getMessageBox().setText( Strings.loadingDataText );
			// Progress is shown as 4 of a maximum of 10.
			getMessageBox().setProgress( 4 );
            getMessageBox().setMaximum( 10 );
			
			canvas.pushView( PacketDecoder.buildThreeStringMessage(player.getAccount(), currentTarget, "Y1JNBUF240x320"), true );
            step = 2;

            final ByteReader in = ByteReader.INSTANCE;
			
			// Sections 3 and 6 are optional; a missing section just skips its loader.
			if( in.getSection( 3 ) != null) {
				chatPanel.loadSkills( in.getSection(3).decode(in) );
			}
            step = 3;

			if( in.getSection( 6 ) != null ) {
				chatPanel.loadExtendedData( in.getSection(6).decode(in) );
			}
            step = 4;

            spawnObjects();
			
		}catch( Throwable t ) {
            Clock.report(t,"PM,enterGame:" + step);
		}
	}

    /**
     * Builds a modal, centred choice dialog. Its soft key -7 sends command 53, which closes it.
     */
    public final Display2 createDialog( final String name, final String[] choices, final CommandListener2 listener ) {
		final ChoiceGroup2 g = new ChoiceGroup2(0,0, choices );

        // 8 pixels of margin on each side and 8 below the list. For example, a 100 by 60 list with
        // a 20 pixel title bar gives a 116 by 88 window.
        final int w = g.getWidth() + 8 + 8;
        final int h = g.getHeight() + BaseWindow.titleBarHeight + 8;

        g.setX(8);
        g.setY( BaseWindow.titleBarHeight );
        g.setFocused(true);
        g.setListener(listener);
        g.setTitle(name);

        // Centred by halving the free space: on a 240 pixel wide canvas a 116 wide dialog gets x =
        // 62.
        final BaseWindow dlg = new BaseWindow( ( canvas.getWidth() - w ) >> 1, ( canvas.getHeight() - h ) >> 1, w, h );
        dlg.setTitle(name);

        dlg.name = name;

        dlg.setAlign(3);
		dlg.setBackground(-1);
		dlg.setBorder(-1);
        dlg.modal = true;

        dlg.add(g);

        dlg.setSoftKey(-7, new ActionButton("", this, 53));

        dlg.pack();
        return dlg;
    }

	/**
	 * Builds the quick-slot category window: a row of slot labels, a 2 by 9 slot grid, a check box
	 * for the extra slots and an info panel between two headers.
	 */
	public final Display2 buildCategoryView() {
		final BaseWindow win = new BaseWindow( Strings.categoryTitle, 2, 1 );
        final int width = win.getContentWidth();

        final TextPanel infoPanel = new TextPanel( width, 240 );

        // The icon sheet holds 10 frames side by side, so one frame is a tenth of its width.
        final int iconWidth = Resources.slotIcons.getWidth() / 10;
        final int iconHeight = Resources.slotIcons.getHeight() ;

        final WidgetGroup slotLabels = new WidgetGroup(8,
                BaseWindow.titleBarHeight,
                width,
                iconHeight + 4);
		slotLabels.setLayout(new GridLayout(1,9));

		// Cell 0 of the 1 by 9 label row gets a 1 by 1 pixel cut, so only frames 1 to 8 show as
		// labels.
		final Label splitter = new Label(Resources.slotIcons, 0, 0, 1, 1 );
        slotLabels.add(splitter);

		for ( int i = 1; i <= 8; i++ ) {
			final Label sp = new Label(Resources.slotIcons,
                iconWidth * i,
                0,
                iconWidth,
                iconHeight );
			slotLabels.add(sp);
		}

		win.add(slotLabels);
		
		final WidgetGroup slots  = new WidgetGroup(8,
                BaseWindow.titleBarHeight +  slotLabels.getHeight(),
                width,
                ( Theme.minRowHeight + 2 << 1 ) + 4);
		final GridLayout slotLayout = new GridLayout( 2, 9 );

		slots.setLayout( slotLayout );
				
        final Element[] gameSlots = QuickSlots.INSTANCE.getPrimarySlots();
		
		final SkillWindow skills = new SkillWindow(1,player,session.getCamera() );

		final KnapsackWindow knapsack = new KnapsackWindow(
            GameSession.instance().getPlayer(),
            Strings.knapsackTitle,
            1,
            canvas
        );
		
		final int slotCount = gameSlots.length;
		final String[] labels = { Strings.slotLabelFirst, Strings.slotLabelSecond, Strings.slotLabelThird, Strings.slotLabelFourth, Strings.slotLabelFifth, Strings.slotLabelSixth };

		for( int i = 0; i < slotCount; ++i ){
			// A row icon is added before slots 0 and 8, so each grid row holds one icon followed
			// by eight tiles.
			if( i == 0 ) {
				final Label p = new Label(Resources.firstRowIcon);
				slots.add( p );
			}else if( i == 8 ){
				final Label p = new Label(Resources.secondRowIcon);
				slots.add( p );
			}
	 		final ActionPanel tile = new ActionPanel(
                i,
                gameSlots,
                labels,
                infoPanel,
                skills,
                knapsack,
                null,
                canvas.getSettings(),
                false);
			slots.add(tile);
		}
		// The flag is cleared before the check box reads it, so the box always starts unchecked.
		QuickSlots.INSTANCE.hasData = false;
		win.add(slots);

        final CheckBox hasRepu = new CheckBox(Strings.extraSlotsText);
		hasRepu.setChecked(QuickSlots.INSTANCE.hasData);
		hasRepu.setListener(this);
		hasRepu.setX(( win.getContentWidth() - hasRepu.getWidth() ) >> 1);
		hasRepu.setY(slots.getY() +  slots.getHeight());
        hasRepu.linkTo( slots );
		win.add(hasRepu);

        final Header leftHeader = new Header(hasRepu.getY() + hasRepu.getHeight(),
                win.getWidth());
        win.add(leftHeader);

        // The lower header sits commandBarHeight plus 16 pixels above the window bottom; the info
        // panel fills the space between the two headers.
        final Header rightHeader = new Header(win.getHeight() - BaseWindow.commandBarHeight - 16,
            win.getWidth());

        infoPanel.setX(8);
        infoPanel.setY(leftHeader.getY() + 8);
        infoPanel.setHeight(rightHeader.getY() - infoPanel.getY());
        infoPanel.setColor(0xffffff);

        win.add(infoPanel);
		win.add( rightHeader );

        win.add( win.createHint(ChatTemplates.footerText ));
        win.layoutChildren();
        win.setSoftKey(-7, new ActionButton("", this, 53));

		return win;
	}
	
	/**
	 * Dispatches button commands by id, and check box changes to the extra quick slots.
	 */
	public final void handleCommand( final Widget w ) {
		if( w instanceof ActionButton ) {
			switch ( ((ActionButton)w).getCommandId() ) {
				case 50: {
					showErrorDialog();
                    return;
                }
				case 51: {
                    reset();
                    return;
                }
				case 52: {
                    // Command 52 expects its button data to be a DwellArea.
                    final DwellArea data = (DwellArea)w.getData();

					player.moveTo(
						data.getMapId(),
						data.getEntryPoint(),
						session.getMapInfo(),
                        false,
						player.getDirection());

                    if( player.getTarget() != null ) {
                        player.getTarget().setState( 1 );
                    }

                    GameSession.instance().showNotice(Strings.dwellSavedText);
					reset();
					return;
				}
				// Command 53 is the close soft key set by createDialog and buildCategoryView.
				case 53:
					w.getWindow().close();
					return;
				case 57: {
					showErrorDialog();
					return;
				}
				case 61:
					showDisconnectDialog();
					return;
				case 62: {
					// The acknowledgement goes out only when canProceed allows it; windows are
					// closed and the canvas marked busy afterwards.
					if( canProceed() ) {
						canvas.pushView( PacketDecoder.buildAckMessage(), false);
						closeAllWindows();
						canvas.setBusy(true);
					}
					break;
				}

                case 70: {
                    final SmsSender sender = new SmsSender(
                            LoginScreen.channelCode,
                            LoginScreen.channelName +
                                    '\n' + AccountInfo.accountName +
                                    '\n' + AccountInfo.accountId, 1, false );
                    sender.startSending();
                    reset();
                    return;
                }

                default:
                    break;
			}			
			
		} else if( w instanceof CheckBox ) {
			final Element[] tiles = QuickSlots.INSTANCE.getPrimarySlots();
			// Checking places action icons of kind 0 to 3 in slots 9, 15, 11 and 13, so the slot
			// array needs at least 16 entries.
			if( ((CheckBox)w).isChecked() ) {
				QuickSlots.INSTANCE.hasData = true;
				tiles[9] = new ActionIcon(0);
				tiles[15] = new ActionIcon(1);
				tiles[11] = new ActionIcon(2);
				tiles[13] = new ActionIcon(3);

			}else {
				QuickSlots.INSTANCE.hasData = false;
				// Unchecking clears every action icon of kind below 4 from any slot, not only the
				// four set above.
				for( int i = 0; i < tiles.length; ++i ) {

					if( tiles[i] instanceof  ActionIcon  ) {

						final ActionIcon icon = ((ActionIcon)tiles[i]);

						 if( icon.getKind() < 4 ) {
                             tiles[i] = Element.EMPTY;
                         }
						
					 }
				}
            }			
			
			// Runs after either branch, so both checking and unchecking go through the same save
			// call.
			QuickSlots.INSTANCE.saveIfNeeded(false);
		 }		
	}

	/**
	 * A nonzero result is a failed invite: the session is unfrozen and the alert shows the target
	 * text. A zero result does nothing here.
	 */
	public final void onQiecuoInviteRes(byte b, final String target)
	{
        final String name = target;

		if (b != 0)
		{
            session.unfreeze();
            final Alert2 err = new Alert2(name, true);
			pushPanel(err);
		}
	}


	public final void onQiecuoBeInvitedReq(final long id, final String nm) {

		// With duel invites turned off only a local notice is shown and no reply is sent.
		if (!GameSession.instance().duelInvitesEnabled )		{
            String msg = nm + Strings.duelInvitesOffText;
            GameState.getInstance();
            GameState.show(msg);
			return;
		}

        String msg;
		ActionButton dismiss;
		ActionButton accept;
		Alert2 alert;

		// When not busy, the session is frozen and the player gets accept (0) or refuse (1). If
		// neither is pressed within 30 seconds, DelayedCommandTask runs with the same id.
		if(session.isBusy() == false)		{
			session.freeze();
			msg = nm + Strings.duelInviteText;
			alert = new Alert2( msg, 2 );
			
            final ToggleResponseListener listener = new ToggleResponseListener(this, id);

			accept = new ActionButton(
                Strings.acceptText,
                listener,
                0);

			dismiss = new ActionButton(
                Strings.refuseText,
                listener,
                1);

			alert.addButton(accept);
			alert.addButton(dismiss);

			alert.setTimeout(30000);

			alert.setTimeoutAction(new DelayedCommandTask(this, id));
			pushPanel(alert);
		}else	{
		  msg = "i'm busy!!! " + nm;
			// When busy, reply code 2 is sent at once and nothing is shown.
			canvas.pushView( PacketDecoder.buildDuelReply((byte)2, id), false );
		}
	}

	public final void onQiecuoInviteResponseReq(byte b, final String nm) {
		String msg;

		// 0 needs no action, 1 means refused, and any other value is reported as a failure; both
		// nonzero cases unfreeze the session.
		if (b != 0)
		{
			if (b == 1)
			{
				msg = nm + Strings.duelRefusedText;
				session.unfreeze();
				GameState.getInstance();
				GameState.show(msg);
				return;
			}
			msg = nm + Strings.duelFailedText;
			session.unfreeze();
			GameState.getInstance();
			GameState.show(msg);
		}
	}

	public final void onQiecuoStartReq(final long opponent)
	{
		GameSession.instance().freeze();

		MoveTrack  track;
						
		// Four countdown texts are stacked at offsets 0, -10, -20 and -30.
		track = new MoveTrack(Strings.duelCountdownFirst, 0xFFFFFF);
		player.getOverlay().add(track);

		track = new MoveTrack(Strings.duelCountdownSecond,0xFFFFFF);
        track.offsetY = -0x0a;
		player.getOverlay().add(track);
				
		track = new MoveTrack(Strings.duelCountdownThird,0xFFFFFF);
        track.offsetY = -0x14;
		player.getOverlay().add(track);
		
		track = new MoveTrack(Strings.duelCountdownFourth,0xFFFFFF);
        track.offsetY = -0x1e;
		player.getOverlay().add(track);

        final long _beat[] = new long[] {0, opponent };
        final int _duration = 3500;
        // The duel starts with a 3500 ms duration and a beat array of {0, opponent id}.
        player.startDuel(_beat, _duration);
	}

	public final void onQiecuoEndReq(boolean b, final String opponent ) {
		String msg;

		if (b)	{
			msg = Strings.duelWinText + opponent + " !";
		}	else	{
			msg = Strings.duelLoseText + opponent  + " !";
		}

        // The session is unfrozen whether the duel was won or lost.
        session.unfreeze();
		
		Alert2 alert = new Alert2( msg, true);
		pushPanel(alert);

		player.endDuel();
	}

	public final void onGangListMemberRes(final String[] names,
                                          final long[] goldOffers,
                                          final int[] ranks,
                                          final int[] levels,
                                          final boolean[] status,
                                          final int[] bonuses,
                                          final int[] counts,
                                          final long[] entervalues,
                                          final int total) {
        final Display2 panel;

        // The cast comes before the null test, so a null result passes. A dialog of another type
        // under this name throws ClassCastException.
        if (( ( MemberListForm ) (panel = findDialog(Strings.memberListName))) != null) {
            ((MemberListForm)panel).setMembers(
                    names,
                    goldOffers,
                    ranks,
                    levels,
                    status,
                    bonuses,
                    counts,
                    entervalues,
                    total);
        }
	}

	public final void onGangDetailRes(
            String a_ganzz,
            String a_leader,
            int a_allGuildMem,
            int a_guildMaxMem,
            String a_description,
            String a_commID,
            int membersCount,
            int a_imgVersion) {

        Display2 panel;
        // The member list takes priority; the billboard gets the details only when no member list
        // is open.
        if( ( panel = (findDialog(Strings.memberListName))) != null) {
            ((MemberListForm)panel).message = a_commID;
            ((MemberListForm)panel).showInfo(
                    a_ganzz,
                    a_leader,
                    a_allGuildMem,
                    a_guildMaxMem,
                    a_description,
                    membersCount,
                    a_imgVersion);
        }else if( ( panel = (findDialog(Strings.billboardName))) != null) {
            ((BillboardWindow)panel).message = a_commID;
            ((BillboardWindow)panel).showDetails(
                    a_ganzz,
                    a_leader,
                    a_allGuildMem,
                    a_guildMaxMem,
                    a_description,
                    membersCount,
                    a_imgVersion);
        }
	}

	public final void onGangCreateRes(byte b, final String error) {
        Alert2 difficultylevel1;
        // Result 0 shows the fixed creation text; any other result shows the server's error
        // string.
        difficultylevel1 = new Alert2( b == 0 ? defaultMessage : error);
        pushPanel(difficultylevel1);
	}

    String pendingTarget = "";

	public final void onGangInviteReq(final String gangName,
                                      final String a_szInviteName) {

        String msg;
		
		if (!GameSession.instance().gangInvitesEnabled )		{
			msg = gangName + Strings.gangInvitesOffText;
            GameState.getInstance();
            GameState.show(msg);
			return;
		}

        // When busy the invite is ignored and no reply is sent. Otherwise the gang name is kept in
        // pendingTarget for the answer.
        if(session.isBusy() == false) {

            pendingTarget = gangName;

            msg = Strings.gangInvitePrefix+ gangName + Strings.gangInviteMiddle + a_szInviteName+ " 。";
            final Alert2 alert = new Alert2(msg, 2 );

            final FlagToggleListener listener = new FlagToggleListener(this);

            final ActionButton accept = new ActionButton(
                    Strings.acceptText,
                    listener,
                    0);


            final ActionButton dismiss = new ActionButton(
                    Strings.refuseText,
                    listener,
                    1);

            alert.addButton(accept);
            alert.addButton(dismiss);

            pushPanel(alert);
        }
	}

	public final void onGangNoticeSetRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            // Result 0 shows a fixed label from the form. Otherwise the server text is shown, and
            // only while the member list is open.
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( MemberListForm.memberNameLabel );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangTitleSetRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( MemberListForm.noMembersText );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangKickoutRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( MemberListForm.footerLabel );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}


	public final void onGangForbidRes(byte b, final String str) {
		final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            if( b == 0 ) {
                ((MemberListForm)panel).showMessage( MemberListForm.headerLabel );
                return;
            }
            ((MemberListForm)panel).showMessage(str);
        }
	}

	public final void onGangInviteAgreeReq(boolean flag, final String nm) {

		final String msg = flag ? Strings.gangJoinAcceptedText : Strings.gangJoinRefusedText;
		final Alert2 alert = new Alert2( nm + msg );
		pushPanel(alert);
	}

	
	public final void onGangLeaveRes(byte b, final String szError) {
        final Display2 panel;

        if( ( ( MemberListForm ) (panel = findDialog( Strings.memberListName))) != null) {
            Alert2 alert = null;
            // On success an alert is pushed instead of a message in the form, and still only while
            // the member list is open.
            if (b == 0) {
                alert = new Alert2(MemberListForm.memberRankLabel);
                pushPanel(alert);
                return;
            }
            ((MemberListForm)panel).showMessage(szError);
        }
	}

	public final void onGangDismissReq() {
	}

    public final void onGangConfirmCreateReq(final String info, String a_text) {
        final String text = a_text;

		final Alert2 alert = new Alert2(info, 2);

        // The listener keeps the text so the confirm (0) or cancel (1) answer can use it.
        final ChatHandlerListener listener = new ChatHandlerListener(this, text);

        final String yes = ChatTemplates.confirmText;
        final ActionButton accept = new ActionButton(
                yes,
                listener, 0);

        final String no = ChatTemplates.cancelText ;


        final ActionButton dismiss = new ActionButton(no,
                listener, 1);

		alert.addButton(accept);
		alert.addButton(dismiss);
		pushPanel(alert);
	}



	/*Auction*/

	public final void onAuctionListRes(final long[]	aucids,
                                       final long[]		itemids,
                                       final int[]		downs,
                                       final int[]	 	ttoffer,
                                       final int[]		tfloat,
                                       final int[]		nbids,
                                       final String[]	last,
                                       final int[]		nvbid,
                                       final int[]		add_bid,
                                       final int[]		ofntes,
                                       final long[]	 	ttdown,
                                       final String[]	notes,
                                       final int 	tax_pc,
                                       final int		apage,
                                       final  int		pages)
	{
        new StringBuffer().append("handle_AUCTION_LIST_RES ").append(aucids.length).append("taxRate : ").append(tax_pc).append("totalPage:").append(pages).toString();

		final AuctionWindow window = ( AuctionWindow) findDialog(Strings.auctionName);
		if( window == null) {
			return;
		}
		// Entries are built from parallel arrays indexed by aucids, so every array must be at
		// least that long or indexing throws. Nothing happens unless the auction window is open.
		final AuctionEntry[] items = new AuctionEntry[aucids.length];
		// Unseen item ids are requested before the entries are built.
		requestUnseenIds(itemids);
		for( int i = 0; i < items.length; ++i ) {
			items[i] = new AuctionEntry(
                aucids[i],
                itemids[i],
                downs[i],
                ttoffer[i],
                tfloat[i],
                last[i] ,
                nbids[i] ,
                nvbid[i] ,
                add_bid[i] ,
                ofntes[i] ,
                ttdown[i],
                notes[i] );
		}
		window.setItems( items, tax_pc, pages );

	}

	public final void onAuctionHintRes(byte b, String res) {
        new StringBuffer().append("handle_AUCTION_HINT_RES [").append(b).append("]").append(res).toString();

		final AuctionWindow window = ( AuctionWindow) findDialog(Strings.auctionName);
		if( window == null) {
			return;
		}
		// An empty server text is replaced by a fixed hint chosen by the result code, with a
		// default for codes other than 0 to 2.
		if( res.length() <= 0 ) {
            switch ( b ) {
                case 0:
                    res = Strings.auctionHintFirst;
                    break;
                case 1:
                    res = Strings.auctionHintSecond;
                    break;
                case 2:
                    res = Strings.auctionHintThird;
                    break;
                default:
                    res = Strings.auctionHintDefault;
                    break;
            }
        }
		final Alert2 alert = new Alert2( res );
		// The hint closes after 1000 ms, and the window is refreshed after the alert is shown.
		alert.setTimeout( 1000 );
		window.showAlert( alert );
		window.refresh();
	}

	
	public final void onAuctionTypeGetRes(int[]    types,
                                           final String[] gans,
                                           final String[] labels,
                                           final String[] names,
                                          final int[]    prices,
                                          final String[] showtype,
                                          final int[]    nbids,
                                          String[] szKeywords,
                                          int[] downs,
                                          String[] strings) {
        new StringBuffer().append("handle_AUCTION_TYPE_GET_RES ").append(types.length).toString();

        for( int i = 0; i < types.length; ++i ) {
            new StringBuffer().append(gans[i]).append(",").append(labels[i]).append(",").append(names[i]).toString();
        }

        // An empty list, or top-level arrays of unequal length, leaves the previous static auction
        // tables unchanged.
        if( types.length <= 0 || types.length != gans.length || types.length != labels.length || types.length != names.length ) {
           return;
       }

        AuctionWindow.itemIds = types;
        AuctionWindow.sellerNames = gans;

        AuctionWindow.itemSubIds = new int[types.length][];
        AuctionWindow.sellerSubNames = new String[types.length][];

        String[] numbers;
        String[] categories;

        for( int i = 0; i < AuctionWindow.itemSubIds.length; ++i ) {

            // Each category has a comma-separated list of sub ids and names. For example, "3,7"
            // with "a,b" gives ids {3, 7} and names {a, b}. An empty name list, or unequal counts,
            // gives empty sub arrays for that category.
            if( names[i].length() <= 0 ) {
                AuctionWindow.itemSubIds[i] = new int[0];
                AuctionWindow.sellerSubNames[i] = new String[0];
            } else {

                numbers = UiUtil.split( labels[i], ",");
                categories = UiUtil.split( names[i], ",");
                if (numbers.length != categories.length) {
                    new StringBuffer().append("handle_AUCTION_TYPE_GET_RES : Error 小类 length,index:").append(i).toString();
                    AuctionWindow.itemSubIds[i] = new int[0];
                    AuctionWindow.sellerSubNames[i] = new String[0];
                    continue;
                }
                AuctionWindow.itemSubIds[i] = new int[numbers.length];
                AuctionWindow.sellerSubNames[i] = categories;

                for( int index = 0; index < numbers.length; ++index ) {
                    // A sub id that is not a decimal number throws NumberFormatException and
                    // aborts the whole update, with earlier categories already replaced.
                    AuctionWindow.itemSubIds[i][index] = Integer.parseInt(numbers[index]);
                }
            }
        }

        // Each following pair of tables is taken only when both arrays have the same length;
        // otherwise both are reset to empty.
        if( prices.length == showtype.length ) {
            AuctionWindow.prices = prices;
            AuctionWindow.durations = showtype;
        } else {
            AuctionWindow.prices = new int[0];
            AuctionWindow.durations = new String[0];
        }

        if( nbids.length == szKeywords.length ) {
            AuctionWindow.quantities = nbids;
            AuctionWindow.conditions = szKeywords;
        } else {
            AuctionWindow.quantities = new int[0];
            AuctionWindow.conditions = new String[0];
        }

        if( downs.length == strings.length ) {
            AuctionWindow.counts = downs;
            AuctionWindow.categoryNames = strings;
            return;
        }

        AuctionWindow.counts = new int[0];
        AuctionWindow.categoryNames = new String[0];
	}
	
	
	public final void onExchangeQueryMarketRes(
                                               final long baseratio,
                                               final long tansfmoney,
                                               final long cash,
                                               final long gold,
                                               final int mode,
                                               final long[] codes,
                                               final long[] rates)
	{
        new StringBuffer().append("handle_EXCHANGE_QUERY_MARKET_RES ").append(rates.length).toString();
		Display2 panel;

        // The market data is applied only while the exchange window is open; with no window the
        // response is dropped.
        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
			
			((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
			((ExchangeWindow)panel).setRates(mode, codes, rates);
		}
	}


	public final void onExchangePlaceOrderRes(long baseratio, long tansfmoney, long cash, long gold) {

		final Display2 panel;

        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
			((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
		}
	}

    public final void onExchangeTakeMoneyRes(long baseratio, long tansfmoney, long cash, long gold) {

        final Display2 panel;

        if( ( ExchangeWindow ) ((panel = findDialog(Strings.exchangeName)) )!= null) {
            ((ExchangeWindow)panel).setLimits(baseratio, tansfmoney, cash, gold);
        }
    }
	
}

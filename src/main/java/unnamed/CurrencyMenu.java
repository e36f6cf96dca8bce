/*
 * Builds a centred pop-up menu of actions aimed at one player, known by an id and a name, as seen
 * from the ChatSession held in item. Each constructor fills the same fields and then calls
 * initMenu, which compares those fields with item and the monster list in GameSession to decide
 * which of the eleven entries are enabled. When an entry is chosen, handleCommand closes the menu
 * and matches the entry's text against Strings constants. Depending on the match it sends a packet
 * built by PacketDecoder through GameCanvas, opens another window on parent, or sets the session
 * target. The -7 soft key carries action 55, which only closes the menu.
 */
package unnamed;

import module.GameCanvas;

/**
 * The Class CurrencyMenu.
 */
public final class CurrencyMenu extends Display2 implements CommandListener2 {
    
    /** The Constant titleKey. */
    private static final String titleKey = Strings.eG;
	
    /** The currencyId. */
    private long currencyId;
    
    /** The currency code. */
    private String currencyCode;
    
    /** The source. */
    private ChatSession source;
    
    /** The item. */
    private ChatSession item;
    
    /** The screen. */
    private GameScreen parent;
    
    /** The slot. */
    private int slot;
    
    /**
	 * Instantiates a new currency menu.
	 *
	 * @param parent the screen
	 * @param sr the source session
	 * @param dsr the session the menu acts on
	 */
    public CurrencyMenu (GameScreen parent, ChatSession sr, ChatSession dsr) {
    	super(0,0,0,0);
    	this.parent=parent;
        // The id, name and slot all come from sr, so the menu describes the player of the source
        // session.
        this.currencyId = sr.getCurrencyId();
        this.currencyCode = sr.getCurrencyCode();
        this.item = dsr;
        this.slot = sr.getSlot();
        this.source = sr;
        // initMenu has to run last, because it reads every field set above and compares it with
        // item.
        initMenu();
    }
    
    /**
     * Same as the session constructor, but the target is given directly as userId, playerName and
     * slot, and no source session is kept.
     */
    public CurrencyMenu(GameScreen parent, long userId, String playerName, int slot, ChatSession item) {
    	super(0,0,0,0);
    	this.parent=parent;
        this.currencyId = userId;
        this.currencyCode = playerName;
        this.item = item;
        this.slot = slot;
        // With source null, the first entry only sends the query packet without opening
        // PlayerInfoWindow, and the eM entry always sends the 3841 packet.
        this.source = null;
        initMenu();
    }
    
    /**
	 * Inits the menu.
	 */
    private void initMenu() {
    	name="CurrencyMenu";
        // True only when both the id and the name differ from item's. For example, ids 5 and 7
        // with a null name give true, but ids 5 and 7 with equal names give false.
        boolean hasId = (this.currencyId != this.item.getCurrencyId() && (this.currencyCode == null || !this.currencyCode.equals(this.item.getCurrencyCode())));
        boolean sameSlot = this.slot == this.item.getSlot();
        // The player counts as in range when its id is found among the monsters currently known to
        // GameSession.
        boolean inRange = (GameSession.instance().getMonsters().findByUid(this.currencyId) != null);
        // Every flag below also needs hasId and sameSlot. canTrade additionally needs item's kind
        // to be 0, 1 or 2, and canInvite needs item's state not to be 1.
        boolean canTrade = (hasId && sameSlot && (this.item.getKind() == 0 || this.item.getKind() == 1 || this.item.getKind() == 2));
        boolean canInvite = (hasId && sameSlot && this.item.getState() != 1);
        boolean canDuel = (hasId && sameSlot && inRange);
        boolean canAlly = (hasId && sameSlot);
        boolean canKick = (hasId && sameSlot);
        // canRequest also passes when the player is outside the monster list but its id is in
        // item's team, and a null team is checked first.
        boolean canRequest = (hasId && sameSlot && (inRange || (this.item.getTeam() != null && this.item.getTeam().contains(this.currencyId))));
        String[] menuTitle = new String[] { Strings.eH, Strings.eI, Strings.eJ, Strings.eK, Strings.eL, CurrencyMenu.titleKey, Strings.eM, Strings.eN, Strings.eO, Strings.eP, Strings.eQ };
        // Each flag enables the title at the same index: index 0 is always on, index 5 (titleKey)
        // uses canTrade, and index 10 uses canRequest. Both arrays must keep the same length,
        // eleven, because the loop below indexes active by menuTitle's length.
        boolean[]  active = new boolean[]{true, canAlly, hasId, hasId, canDuel, canTrade, canInvite, canDuel, hasId, canKick, canRequest};
        ChoiceGroup2 menu = new ChoiceGroup2(0,0, menuTitle);
        for (int i = 0; i < menuTitle.length; i++) {
        	menu.setItemEnabled(i, active[i]);
            
        }
        menu.setListener(this);
                
        // select the first enabled entry
        for (int i = 0; i < menu.getLabels().length; i++) {
            if (menu.getSelectedFlags()[i]) {
            	menu.setSelectedIndex(i);
                break;
            }
        }
        this.addChild(menu);
        this.setFocusIndex(0);
        this.setLayout(new CenteredLayout());
        this.layoutChildren(); // sized and centred also when pushed as a panel (PlayingModule.interactWithTarget)
        // The soft key's action id 55 is the value handleCommand matches to close the menu.
        this.setSoftKey(-7, new ActionButton("", this, 55));
        this.setFocus(menu);
    }    
    
    /**
	 * On event.
	 *
	 * @param sender the source
	 */
    @Override
    public void handleCommand(Widget sender) {
    	// The menu is closed before any action runs, so windows shown afterwards appear without
    	// it.
    	if(sender instanceof ChoiceGroup2){
    		this.close();
	        ChoiceGroup2 menu = (ChoiceGroup2)sender;
	        String item = menu.getItemText(menu.getSelectedIndex());        
	        // Actions are chosen by comparing the label text, so if two Strings constants held
	        // equal text, only the first matching branch would run.
	        if (item.equals(Strings.eH)) {
	            if (this.source != null) {
	            	parent.getCurrentScreen().show(new PlayerInfoWindow(this.source, false,0,parent));
	            }
	            // This query is sent whether or not the info window was shown above.
	            GameCanvas.instance.pushView(PacketDecoder.encodePlayerQuery(this.currencyId), false);
	        }else if (item.equals(Strings.eI)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeBytesLongString((byte)0, (byte)0, this.currencyId, this.currencyCode), false);
	        }else if (item.equals(Strings.eR)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeBytesLongString((byte)1, (byte)0, this.currencyId, this.currencyCode), false);
	        //--Chat rieng
	        }else if (item.equals(Strings.eJ)) {
	        	ChatWindow chat = new ChatWindow(GameSession.instance().getPlayer(),parent);
	        	chat.editMessage(this.currencyCode);
	        //--Gui Mail
	        }else if (item.equals(Strings.eK)) {	
	        	close();
        		MailComposeWindow composeWindow = new MailComposeWindow(true, this.currencyCode, 1,parent);
        		parent.getCurrentScreen().show(composeWindow);
	        }else if (item.equals(Strings.eL)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeLongValue(this.currencyId), false);
	        } else if (item.equals(Strings.eM)) {
	            if (this.source != null) {
	                // The source's state is checked first. If it is 0, packet 3841 is sent;
	                // otherwise, if item's state is 0, packet 3845 is sent; in all other cases
	                // only a local message with colour 16777215 is added to item's map.
	                if (this.source.getState() == 0) {
	                    GameCanvas.instance.pushView(PacketDecoder.buildPacket3841(this.currencyId), false);
	                } else if (this.item.getState() == 0) {
	                    GameCanvas.instance.pushView(PacketDecoder.buildPacket3845(this.currencyId), false);
	                } else {
	                    this.item.getMap().addMessage(new MoveTrack(Strings.eS, 16777215));
	                }
	            } else {
	                GameCanvas.instance.pushView(PacketDecoder.buildPacket3841(this.currencyId), false);
	            }
	        } else if (item.equals(Strings.eN)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeLongString(this.currencyId, this.currencyCode), false);
	        } else if (item.equals(Strings.eO)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeBytesLongString((byte)0, (byte)1, this.currencyId, this.currencyCode), false); 
	        } else if (item.equals(Strings.eT)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeBytesLongString((byte)1, (byte)1, this.currencyId, this.currencyCode), false);
	        } else if (item.equals(Strings.eU)) {
	            GameCanvas.instance.pushView(PacketDecoder.encodeBytesLongString((byte)1, (byte)2, this.currencyId, this.currencyCode), false);  
	        } else if (item.equals(CurrencyMenu.titleKey)) {
	            // Unlike the other entries, this one sends two names: the player's and item's
	            // target name.
	            GameCanvas.instance.pushView(PacketDecoder.encodeTwoStrings(this.currencyCode,  this.item.getTargetName()), false);
	        } else if (item.equals(Strings.eV)) {
	            GameCanvas.instance.pushView(PacketDecoder.buildLongMessage(this.currencyId), false);
	        }else if (item.equals(Strings.eP)) {
	            GameCanvas.instance.pushView(PacketDecoder.buildByteLongRequest2((byte)0, this.currencyId), false);
	        }else if (item.equals(Strings.eW)) {
	            GameCanvas.instance.pushView(PacketDecoder.buildByteLongRequest2((byte)1, this.currencyId), false);
	        }else if (item.equals(Strings.eX)) {
	            GameCanvas.instance.pushView(PacketDecoder.buildByteLongRequest2((byte)2, this.currencyId), false);
	        }else if (item.equals(Strings.eQ)) {
	        	// This entry sends nothing and only stores the player's id as the session target.
	        	GameSession.instance().setTargetId(this.currencyId);
	        }
		} else if (sender instanceof ActionButton) {
    		switch (((ActionButton) sender).getActionId()) {
    			case 55:
    				close();
    				break;
    		}
    	}
    }
    
    /**
	 * Gets the menu.
	 *
	 * @return the menu
	 */
	public ChoiceGroup2 getMenu() {
		// The menu is always child 0, because initMenu adds it as the window's only child.
		return (ChoiceGroup2)this.getChild(0);
	}
    
    
}

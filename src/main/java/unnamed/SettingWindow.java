/*
 * Builds a two-tab settings window whose option rows are read from GameSession and written back to
 * it. Each row is a non-focusable label plus a SelectBox, stacked by addOptionRow using the shared
 * nextY cursor; leftPanel holds the game-settings tab and rightPanel the system-settings tab. The
 * tab strip and key handling swap which panel is visible. Action 0 copies every selection back
 * into GameSession, pushes a view sized from the frame, saves and applies settings, then closes;
 * action 55 closes without writing anything.
 */
package unnamed;

import module.CharacterCreateScreen;

public final class SettingWindow extends BaseWindow {

	private ChoiceGroup2 modeSelector;
	private GameSession gameSession;
	private WidgetGroup leftPanel;
	private WidgetGroup rightPanel;
	private SelectBox fullscreenBox;
	private SelectBox vsyncBox;
	private SelectBox soundMuteBox;
	private SelectBox lightingBox;
	private SelectBox antialiasBox;
	private SelectBox filterBox;
	private SelectBox textureBox;
	private SelectBox reflectionsBox;
	private SelectBox shadowsBox;
	private SelectBox effectsBox;
	private SelectBox ambientBox;
	private SelectBox voiceBox;
	private SelectBox subtitlesBox;
	private SelectBox motionBlurBox;
	private SelectBox bloomBox;
	private SelectBox particlesBox;
	private SelectBox bufferSizeBox;
	private SelectBox bufferModeBox;
	private SelectBox invertMouseBox;
	private SelectBox autoSaveBox;
	private SelectBox tooltipsBox;
	private SelectBox hudBox;
	private SelectBox minimapBox;
	private SelectBox qualityBox;
	private SelectBox resolutionBox;
	private SelectBox languageBox;
	/**
	 * Vertical layout cursor shared by addOptionRow; it is advanced once per row and reset to 0
	 * before the second panel is filled.
	 */
	private int nextY = 0;
	/**
	 * Window host, used for panel heights and, on confirm, for the frame size passed to pushView.
	 */
	private GameScreen frame;
	
	public SettingWindow(GameScreen frame) {
		super(Strings.systemSettings);
		this.gameSession = GameSession.instance();
		this.name = "SettingWindow";
		this.frame = frame;
		
		modeSelector = new ChoiceGroup2(1, 0, new String[]{
				Strings.gameSettings,
				Strings.systemSettings,
		});
		modeSelector.setListener(this);
		modeSelector.setPadding(8);
		modeSelector.setFont(Theme.defaultFont);
		modeSelector.setWidth(this.getInnerWidth());
		modeSelector.setActive(true);
		modeSelector.setX(8);
		modeSelector.setY(CONTENT_TOP);
		
		// Both panels occupy the same rectangle below the tab strip, so only one may be visible at
		// a time. The height is the frame height minus the tab strip bottom plus 8 and minus the
		// footer plus 16 of margin.
		rightPanel = new WidgetGroup(8,
			modeSelector.getY()+modeSelector.getHeight()+8,
			this.getInnerWidth(),
			frame.getHeight() - (modeSelector.getY()+modeSelector.getHeight()+8) - (BaseWindow.FOOTER_HEIGHT+8+8)
		);
		
		leftPanel = new WidgetGroup(8,
			modeSelector.getY()+modeSelector.getHeight()+8,
			this.getInnerWidth(),
			frame.getHeight() - (modeSelector.getY()+modeSelector.getHeight()+8) - (BaseWindow.FOOTER_HEIGHT+8+8)
		);
		leftPanel.spatialNav = false;
		rightPanel.spatialNav = false;
		
		// Both arrays put the enabling choice at index 0, so each boolean setting maps true to
		// index 0 and false to index 1. For example, showPaperShadows false preselects index 1.
		String[] options1 = new String[]{Strings.open, Strings.closeAlt};
		String[] options2 = new String[]{Strings.show, Strings.notShow};
		
		bufferSizeBox = addOptionRow(Strings.smallMapEffect, new String[]{
				Strings.closeAlt,
				Strings.transparent,
				Strings.translucent,
				Strings.opaque,
			}, leftPanel, gameSession.smallMapEffect);
		
		bufferModeBox = addOptionRow(Strings.chatSubtitles, new String[]{
				Strings.closeAlt,
				Strings.opaque,
				Strings.transparent,
			}, leftPanel, gameSession.chatSubtitles);
		
		gameSession.fullscreen = false;
		vsyncBox = addOptionRow(Strings.paperShadows, options2, leftPanel, gameSession.showPaperShadows ? 0 : 1);
		
		filterBox = addOptionRow(Strings.systemPrompts, options1, leftPanel, gameSession.systemPrompts ? 0 : 1);
		shadowsBox = addOptionRow(Strings.teamTips, options1, leftPanel, gameSession.teamTips ? 0 : 1);
		
		textureBox = addOptionRow(Strings.learnTips, options1, leftPanel, gameSession.learnTips ? 0 : 1);
		antialiasBox = addOptionRow(Strings.tradeTips, options1, leftPanel, gameSession.tradeTips ? 0 : 1);
		reflectionsBox = addOptionRow(Strings.gangTip, options1, leftPanel, gameSession.gangTips ? 0 : 1);
		
		soundMuteBox = addOptionRow(Strings.teammateName, options2, leftPanel, gameSession.showTeammateName ? 0 : 1);
		effectsBox = addOptionRow(Strings.npcName, options2, leftPanel, gameSession.showNpcName ? 0 : 1);
		ambientBox = addOptionRow(Strings.monsterName, options2, leftPanel, gameSession.showMonsterName ? 0 : 1);
		
		voiceBox = addOptionRow(Strings.friendlyPlayerName, options2, leftPanel, gameSession.showFriendlyPlayerName ? 0 : 1);
		
		motionBlurBox = addOptionRow(Strings.hostilePlayerName, options2, leftPanel, gameSession.showHostilePlayerName ? 0 : 1);
		
		subtitlesBox = addOptionRow(Strings.playerBlood, options2, leftPanel, gameSession.showPlayerBlood ? 0 : 1);
		
		lightingBox = addOptionRow(Strings.figuresBlood, options2, leftPanel, gameSession.showFiguresBlood ? 0 : 1);
		bloomBox = addOptionRow(Strings.teamPanel, options2, leftPanel, gameSession.showTeamPanel ? 0 : 1);
		particlesBox = addOptionRow(Strings.showTitle, options2, leftPanel, gameSession.showTitle ? 0 : 1);

		// Keep the left panel's total row height for its scroll length, then restart at 0 so
		// right-panel rows begin at the panel's top.
		int y = nextY;
		nextY = 0;
		

		// networkTraffic is stored 1-based while box indices are 0-based, so value 1 preselects
		// index 0. The save path adds 1 back.
		qualityBox = addOptionRow(Strings.networkTraffic, new String[] {
			Strings.high,
			Strings.inLabel,
			Strings.representingProvince,
			Strings.poloProvince,
		}, rightPanel, gameSession.networkTraffic-1);
		
		resolutionBox = addOptionRow(Strings.viewOptions, new String[] {
			Strings.onePointFiveScreen,
			Strings.oneScreen,
		}, rightPanel, gameSession.viewOption);
		
		invertMouseBox = addOptionRow(Strings.landscapeMode, options1, rightPanel, gameSession.landscapeMode ? 0 : 1);
		autoSaveBox = addOptionRow(Strings.skillEffects, options1, rightPanel, gameSession.skillEffects ? 0 : 1);
		tooltipsBox = addOptionRow(Strings.vibrationEffects, options1, rightPanel, gameSession.vibration ? 0 : 1);
		hudBox = addOptionRow(Strings.mapAnimationSwitch, new String[] {
				Strings.open,
				Strings.closeAlt,
		}, rightPanel, gameSession.mapAnimation ? 0 : 1);
		
		minimapBox = addOptionRow(Strings.clickMove, new String[]{
				Strings.open,
				Strings.closeAlt,
		}, rightPanel, gameSession.clickMove ? 0 : 1);
		
		languageBox = addOptionRow(Strings.fontSize, new String[] {
				Strings.small,
				Strings.inLabel,
				Strings.large,
		}, rightPanel, gameSession.fontSize);
		
		// Header widgets are placed at the bottom edge of the tab strip and at the bottom edge of
		// the panels.
		addChild(new Header(modeSelector.getY() + modeSelector.getHeight(), getWidth()));
		addChild(new Header(leftPanel.getY() + leftPanel.getHeight(), getWidth()));
		
		addChild(modeSelector);
		addChild(leftPanel);
		addChild(rightPanel);
		
		// The window opens on the first tab, matching modeSelector's initial choice.
		rightPanel.setVisible(false);
		
		// Soft key -6 triggers action 0, which saves. Soft key -7 triggers action 55, which only
		// closes.
		setSoftKey(-6, new ActionButton("", this, 0));
		setSoftKey(-7, new ActionButton("", this, 55));
		// Scroll lengths are set after layout, from the accumulated row heights plus 4.
		layoutChildren();
		leftPanel.setScrollLength(y+4, true);
		rightPanel.setScrollLength(nextY+4, true);
	}

	@Override
	public final void handleCommand(Widget widget) {
		// Tab index 0 shows the game-settings panel and any other index shows the system-settings
		// panel.
		if(widget == modeSelector){
			if(modeSelector.getSelectedIndex() == 0){
				leftPanel.setVisible(true);
				rightPanel.setVisible(false);
			} else {
				leftPanel.setVisible(false);
				rightPanel.setVisible(true);
			}
		}		
		
		if(widget instanceof ActionButton) {
			switch(((ActionButton)widget).getActionId()) {
			// Each boolean is true exactly when its box sits on index 0, the inverse of the `? 0 :
			// 1` mapping used to preselect it.
			case 0:
				gameSession.fullscreen = (fullscreenBox != null && fullscreenBox.getSelectedIndex() == 1);
				
				gameSession.showPaperShadows = (vsyncBox.getSelectedIndex() == 0);
				gameSession.showTeammateName = (soundMuteBox.getSelectedIndex() == 0);
				gameSession.showNpcName = (effectsBox.getSelectedIndex() == 0);
				gameSession.showMonsterName = (ambientBox.getSelectedIndex() == 0);
				
				gameSession.showPlayerBlood = (subtitlesBox.getSelectedIndex() == 0);
				gameSession.showFriendlyPlayerName = (voiceBox.getSelectedIndex() == 0);
				
				gameSession.teamTips = (shadowsBox.getSelectedIndex() == 0);
				gameSession.tradeTips = (antialiasBox.getSelectedIndex() == 0);
				gameSession.gangTips = (reflectionsBox.getSelectedIndex() == 0);
				gameSession.learnTips = (textureBox.getSelectedIndex() == 0);
				gameSession.showFiguresBlood = (lightingBox.getSelectedIndex() == 0);
				gameSession.showHostilePlayerName = (motionBlurBox.getSelectedIndex() == 0);
				gameSession.showTeamPanel = (bloomBox.getSelectedIndex() == 0);
				gameSession.showTitle = (particlesBox.getSelectedIndex() == 0);

				// These two settings keep the raw box index, so their numeric meaning follows the
				// order of the option arrays built in the constructor.
				gameSession.smallMapEffect = bufferSizeBox.getSelectedIndex();
				gameSession.chatSubtitles = bufferModeBox.getSelectedIndex();
				gameSession.systemPrompts = (filterBox.getSelectedIndex() == 0);

				gameSession.landscapeMode = (invertMouseBox.getSelectedIndex() == 0);

				gameSession.skillEffects = (autoSaveBox.getSelectedIndex() == 0);
				gameSession.vibration = (tooltipsBox.getSelectedIndex() == 0);
				gameSession.mapAnimation = (hudBox.getSelectedIndex() == 0);
				gameSession.clickMove = (minimapBox.getSelectedIndex() == 0);
		
				gameSession.networkTraffic = qualityBox.getSelectedIndex() + 1;
				gameSession.viewOption = resolutionBox.getSelectedIndex();
				gameSession.fontSize = languageBox.getSelectedIndex();

				// Scale in halves: viewOption 0 gives 3/2 and viewOption 1 gives 2/2 of the frame size.
				int scale = (3-gameSession.viewOption);
				// As a worked case, a 480×800 frame with viewOption 0 gives a scale of 3, so the
				// values sent are 720 and 1200. With viewOption 1 the values are 480 and 800. The
				// first encoded value is the 1-based networkTraffic.
				frame.pushView(PacketDecoder.encodeThreeInts(
						gameSession.networkTraffic,
						(frame.getWidth() * scale / 2), (frame.getHeight() * scale / 2)), false)
				;
				CharacterCreateScreen.saveSettings(true);
				CharacterCreateScreen.applySettings();
				close();
				break;
			case 53:
				closeMenu();
				break;
			// Leaves without copying any box selections, so GameSession keeps its previous values.
			case 55:
				close();
				break;
			}
		}
	}
	
	@Override
	protected final void handleKey(long keyCode) {
		// Game action 2 returns to the first tab only when the second tab is active. Game action 5
		// always selects the second tab. Either case stops further key processing, and the panel
		// visibility is updated by hand alongside the selector index.
		if(getGameAction((int)keyCode) == 2 && modeSelector.getSelectedIndex() == 1) {
			modeSelector.setSelectedIndex(0);
			leftPanel.setVisible(true);
			rightPanel.setVisible(false);
			return;
		}
		if(getGameAction((int)keyCode) == 5) {
			modeSelector.setSelectedIndex(1);
			leftPanel.setVisible(false);
			rightPanel.setVisible(true);
			return;
		}
	}

	/**
	 * Adds one row to the given panel at the current nextY and advances nextY by the box height.
	 * The label takes the left half of the window's inner width. The box starts at half the panel
	 * width, takes half the panel's inner width, and is as tall as the label. The box keeps a
	 * reference to its label.
	 */
	private SelectBox addOptionRow(String label, String[] options, WidgetGroup panel, int selected) {
		Label lbl = new Label(label);
		// Only the SelectBox in each row can receive focus.
		lbl.focusable = false;
		lbl.setY(nextY);
		lbl.setWidth(getInnerWidth() / 2);

		SelectBox options0 = new SelectBox(
				panel.getWidth() / 2,
				nextY, 
				panel.getInnerWidth() / 2,
				lbl.getHeight(),
				this);
		options0.setSelectedIndex(selected);
		options0.label = lbl;

		for(int i=0; i<options.length; i++)
			options0.addItem(options[i]);
		panel.addChild(lbl);
		panel.addChild(options0);

		nextY += options0.getHeight();
		
		return options0;
	}

}

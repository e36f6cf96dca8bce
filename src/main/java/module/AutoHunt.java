/*
 * Runs an automatic hunting loop for the player, one step per call to update. setActive records
 * the player's position as an anchor (cX, cY) and restarts the state machine. update then cycles
 * through three activities: it scans the TargetSelector for a living NPC with relation 0, it works
 * secondary quick slot 2 and the HUD against that NPC, and it wanders with held direction keys
 * when scans keep failing. Whatever the state, each active update also triggers secondary slots 0
 * and 1 when HP or MP falls to a percentage threshold.
 */
package module;

import unnamed.ChatSession;
import unnamed.Element;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.MapActor;
import unnamed.NpcTemplate;
import unnamed.PacketDecoder;
import unnamed.PanelCarousel;
import unnamed.QuickSlots;
import unnamed.SkillSlot;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.UiUtil;

public final class AutoHunt {
	
	public AutoHunt(ChatSession game, TargetSelector InstList, GameSession main, GameCanvas display, PlayingModule contr) {
		this.game = game;
		instList = InstList;
		this.display = display;
		controller = contr;
		session = main;
		state = -1;
		enabled = false;
	}
	
	public final void setActive(boolean enable) {
		// Enabling is refused while the game reports over: only the status text changes, and
		// enabled, the anchor and the state stay as they were. Disabling still goes through.
		if (game.isOver() && enable) {			
			GameState.clearStatus();
			GameState.setStatus(Strings.CHASE_BLOCKED);
			return;
		}
		
		enabled = enable;
		// Both enabling and disabling restart at state -1, and the current position becomes the
		// centre of the box that isInRange and the selector calls use.
		state = -1;
		cX = game.getX();
		cY = game.getY();
		String message = enable ? Strings.CHASE_ON : Strings.CHASE_OFF;
		
		GameState.clearStatus();
		GameState.setStatus(message);
		saveState();
	}
	
	public final boolean isActive() {
		return enabled;
	}
	
	/**
	 * The X pair reads and writes the HP percentage and the Y pair the MP percentage that update
	 * compares against; neither value is clamped.
	 */
	public final int getThresholdX() {
		return hpThreshold;
	}
	
	public final void setThresholdX(int thr) {
		hpThreshold = thr;
	}
	
	public final int getThresholdY() {
		return mpThreshold;
	}
	
	public final void setThresholdY(int thr) {
		mpThreshold = thr;
	}
	
	public final boolean getLimitRange() {
		return limitRange;
	}
	
	public final void setLimitRange(boolean limit) {
		limitRange = limit;
	}
	
	public final boolean getWideMode() {
		return wideMode;
	}
	
	public final void setWideMode(boolean wide) {
		wideMode = wide;
	}
	
	public final void update() {
		if (!enabled || game.isOver()) {
			return;
		}
		
		switch (state) {
			case -1:
				// stateCounter allows ten failed scans before the loop switches to wandering in
				// state 4.
				state = 0;
				stateCounter = 10;
				break;
				
			case 0:
				int result;
				
				// scanNearby returns 0 only when it found an eligible NPC; every other outcome is
				// 1.
				if ((result = scanNearby()) == 0) {
					state = 1;
					
				} else if (result == 1) {
					if (--stateCounter <= 0) {
						state = 4;
					}
				}
				break;
				
			case 1:
				// Slot 2 is triggered first, and the HUD is started when the slot is still not
				// ready or the HUD is idle.
				QuickSlots.INSTANCE.activateSecondary(2, display, controller);
				
				if (!QuickSlots.INSTANCE.getSecondary(2).isReady() || session.getHud().isIdle()) {
					session.getHud().start(null, 1, true);
				}
				
				state = 2;
				break;
				
			case 2:
				// A blocked HUD ends the engagement through state 3, which sends an empty-header
				// message and goes back to scanning with a fresh counter.
				if (session.getHud().isBlocked()) {
					state = 3;
				} else {
					Element carousel;
					if ((carousel = QuickSlots.INSTANCE.getSecondary(2)) instanceof PanelCarousel && ((PanelCarousel)carousel).isChanged()) {
						boolean hasTarget = false;
						PanelCarousel sc = (PanelCarousel)carousel;
						boolean allReady = true;
						
						// Only the first five carousel screens are checked. Null, EMPTY and
						// non-SkillSlot entries are skipped, and a single SkillSlot that is not
						// ready clears allReady.
						for (int i = 0; i < 5; ++i) {
							if (sc.screens[i] != null && sc.screens[i] != Element.EMPTY && (sc.screens[i] instanceof SkillSlot) && !(((SkillSlot)sc.screens[i]).isReady())) {					
								allReady = false;
								break;
							}
						}
						
						if (!allReady) {
							QuickSlots.INSTANCE.activateSecondary(2, display, controller);
							
							// hasTarget becomes true only when slot 2 is ready after the
							// re-trigger, the HUD is not idle and a skill is pending.
							if (QuickSlots.INSTANCE.getSecondary(2).isReady() && !session.getHud().isIdle()) {
								if (session.getHud().isSkillPending()) {
									hasTarget = true;
								}
							}
							
							if (hasTarget) {
								hudStarted = false;
							}
						}
						
						// hudStarted stops the HUD from being reopened on every update. It opens
						// once and stays set until a target is seen.
						if (!hudStarted) {
							if (!hasTarget) {
								session.getHud().start(null, 1, true);
								hudStarted = true;
								
							} else {
								hudStarted = false;
							}
						}
					}
				}
				
				// An idle HUD ends the engagement: state 8 calls advance on the selector with the
				// anchor box, then state 3 returns to scanning.
				if (session.getHud().isIdle()) {
					state = 8;
				}
				break;
				
			case 3:
				state = 0;
				display.pushView(PacketDecoder.buildEmptyHeaderMessage(), false);
				stateCounter = 10;
				break;
				
			case 4:
				pickDirection();
				break;
				
			case 5:
				// delay counts down from the 20 set by pickDirection, so the held key runs for
				// about 20 updates before each rescan. A failed rescan taps the current direction
				// and picks a new one, staying in state 5.
				if (delay-- <= 0) {
					if ((result = scanNearby()) == 0) {
						state = 1;
					} else if (result == 1) {
						controller.handleTap(direction);
						pickDirection();
					}
				}
				break;
				
			case 6:
				controller.handleTap(direction);
				state = -1;
				break;
				
			case 8:		
				instList.advance(session, cX, cY, 120, 120, limitRange);
				state = 3;
				break;
		}
		
		// The cooldown rests at -1 once it runs out; the potion check accepts any value at or
		// below 0.
		if (hpPotionCooldown >= 0) {
			--hpPotionCooldown;
		}
		
		// hpThreshold is a percentage of max HP, for example max 500 and hpThreshold 30 trigger at hp <= 150.
		// Once triggered, the slot is not used again for about 50 updates.
		if (game.getHp() * 100 <= game.getMaxHp() * hpThreshold && hpPotionCooldown <= 0) {
			hpPotionCooldown = 50;
			QuickSlots.INSTANCE.activateSecondary(0, display, controller);
		}
		
		if (mpPotionCooldown >= 0) {
			--mpPotionCooldown;
		}
		
		// Same rule for MP with mpThreshold and secondary slot 1.
		if (game.getMp() * 100 <= game.getMaxMp() * mpThreshold && mpPotionCooldown <= 0) {
			mpPotionCooldown = 50;
			QuickSlots.INSTANCE.activateSecondary(1, display, controller);
		}
	}
	
	/**
	 * Square test around the anchor where both axis distances must be at most 120. With the anchor
	 * at (500, 500), an actor at (610, 390) is inside and one at (621, 500) is not. Always true
	 * when limitRange is off.
	 */
	private boolean isInRange(MapActor current) {
		if (!limitRange) {
			return true;
		}
		
		int x = current.getX();
		int y = current.getY();
		int distX = cX - x;
		int distY = cY - y;
		
		if (distX < 0) {
			distX = -distX;
		}
		
		if (distY < 0) {
			distY = -distY;
		}
		
		return distX <= 120 && distY <= 120;
	}
	
	// Inside the allowed area a random direction is taken, outside it the step leads back towards the start point.
	private void pickDirection() {
		state = 5;
		int action;
		
		if (limitRange && !isInRange(game)) {
			action = 0;
			
		} else {
			action = 1;
		}
		
		if (action != 0) {
			// Picks one of the four action codes 1, 6, 2 and 5, one for each value randomIndex(4)
			// can return.
			int rndValue = UiUtil.randomIndex(4);
			
			if (rndValue == 0) {
				action = 1;
				
			} else if (rndValue == 1) {
				action = 6;
				
			} else if (rndValue == 2) {
				action = 2;
				
			} else {
				action = 5;
			}
			
		} else {
			int myX = game.getX();
			int myY = game.getY();
			// Squared offsets pick the dominant axis. Anchor (100, 100) and player (300, 150) give
			// dx 40000 > dy 2500 with myX > cX, so action 2. For player (120, 300) dy wins, and
			// myY > cY gives action 1.
			int dx = (cX - myX) * (cX - myX);
			int dy = (cY - myY) * (cY - myY);
			
			if (myX - cX > 0) {
				if (dx > dy) {
					action = 2;
					
				} else {
					if (myY - cY > 0) {
						action = 1;
						
					} else {
						action = 6;
					}
				}
				
			} else {
				if (dx > dy) {
					action = 5;
					
				} else {
					if (myY - cY > 0) {
						action = 1;
						
					} else {
						action = 6;
					}
				}
			}
		}
		
		// The code is kept in direction for the tap in state 5 or 6 and is held through keyHeld;
		// state has already been set to 5.
		direction = action;
		controller.keyHeld(action);
		delay = 20;
	}
	
	/**
	 * Walks the selector and clears any current target on each pass. It returns 0 for an NPC with
	 * relation 0 that is alive and inside the box, and 1 when advance reports no further candidate
	 * or the game ends.
	 */
	private int scanNearby() {
		while (!game.isOver()) {
			if (game.getTarget() != null) {
				game.clearTarget(true);
			}
			
			MapActor actor = instList.next();
			int rel = game.relationTo((unnamed.Character) actor);
			
			if (actor instanceof NpcTemplate) {
				NpcTemplate npc = (NpcTemplate)actor;
				
				if (rel == 0 && !npc.isDead() && isInRange(npc)) {
					return 0;
				}
				
				if (!instList.advance(session, cX, cY, 120, 120, limitRange)) {
					return 1;
				}
				
			} else {
				if (!instList.advance(session, cX, cY, 120, 120, limitRange)) {
					return 1;
				}
			}
		}
		
		return 1;
	}
	
	/**
	 * Settings text is "hpThreshold:mpThreshold:limit:wide", for example "30:20:1:0". It is sent with the
	 * serialized secondary slots and the active flag byte.
	 */
	public final void saveState() {
		StringBuffer buf = new StringBuffer();
		buf.append(hpThreshold);
		buf.append(":");
		buf.append(mpThreshold);
		buf.append(":");
		buf.append(limitRange ? 1 : 0);
		buf.append(":");
		buf.append(wideMode ? 1 : 0);
		String settings = buf.toString();
		byte[] slots = QuickSlots.INSTANCE.serialize(QuickSlots.INSTANCE.getSecondarySlots());
		int active = enabled ? 1 : 0;
		display.pushView(PacketDecoder.buildBytesPacket(settings, slots, (byte)active), false);
	}
	
	private ChatSession game;
	private PlayingModule controller;
	private GameCanvas display;
	private TargetSelector instList;
	private GameSession session;
	/**
	 * State values: -1 start, 0 scan, 1 engage, 2 wait on the HUD, 3 back to scanning, 4 pick a
	 * wander direction, 5 walk then rescan, 6 tap and restart, 8 advance the selector.
	 */
	private int state;
	private int stateCounter;
	private boolean enabled;
	private int hpThreshold;
	private int mpThreshold;
	private boolean limitRange;
	private boolean wideMode;
	/**
	 * Anchor captured by setActive. It is the box centre for isInRange and the selector and the
	 * target of the walk-back rule.
	 */
	private int cX;
	private int cY;
	private boolean hudStarted;
	/**
	 * Each cooldown is set to 50 when its slot is used and decremented once per active update.
	 */
	private int hpPotionCooldown;
	private int mpPotionCooldown;
	/**
	 * direction is the last action code from pickDirection, and delay is the number of updates
	 * left before state 5 rescans.
	 */
	private int direction;
	private int delay;
}

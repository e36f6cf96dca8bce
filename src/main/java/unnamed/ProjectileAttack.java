package unnamed;

/**
 * Spawns count missiles or homing projectiles per attack, either aimed at a target or location
 * (state 0) or along fixed directions (state 1).
 */
public final class ProjectileAttack extends Skill {

	// Direction vectors for 12 directions, clockwise
	private static int[][] directionOffsets = {
		{0, -10},
		{5, -8},
		{8, -5},
		{10, 0},
		{8, 5},
		{5, 8},
		{0, 10},
		{-5, 8},
		{-8, 5},
		{-10, 0},
		{-8, -5},
		{-5, -8}
	};

	// State: 0 aims at a target or location, 1 uses fixed directions
	private byte state;

	private byte projectileKind;

	// 0=linear missile, 1=target missile
	private byte mode;

	private int speed;

	private int range;

	private int size;

	private int lifetime;

	// Number of projectiles spawned per attack
	private int count;

	private int[] offsetsX;

	private int[] offsetsY;

	// Direction index per projectile (state 1)
	private byte[] weaponLevels;

	private short[] targetIds;

	private int damage;

	// Constructors
	/**
	 * Creates projectile attack with defaults.
	 */
	public ProjectileAttack() {
		state = 0;
		projectileKind = 0;
		mode = 1;
		speed = 200;
		range = 500;
		size = 32;
		lifetime = 800;
		count = 1;
	}

	// Public methods
	/**
	 * Sets the damage.
	 *
	 * @param damage the damage to set
	 */
	public final void setDamage(int damage) {
		this.damage = damage;
	}

	/**
	 * Sets the state.
	 *
	 * @param state the state to set
	 */
	public final void setState(byte state) {
		this.state = state;
	}

	/**
	 * Sets the weapon levels.
	 *
	 * @param weaponLevels the weapon levels to set
	 */
	public final void setWeaponLevels(byte[] weaponLevels) {
		this.weaponLevels = weaponLevels;
	}

	/**
	 * Sets the projectile kind.
	 *
	 * @param projectileKind the projectile kind to set
	 */
	public final void setProjectileKind(byte projectileKind) {
		this.projectileKind = projectileKind;
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode the mode to set
	 */
	public final void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Sets the speed.
	 *
	 * @param speed the speed to set
	 */
	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Sets the range.
	 *
	 * @param range the range to set
	 */
	public final void setRange(int range) {
		this.range = range;
	}

	/**
	 * Sets the lifetime.
	 *
	 * @param lifetime the lifetime to set
	 */
	public final void setLifetime(int lifetime) {
		this.lifetime = lifetime;
	}

	/**
	 * Sets the count.
	 *
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * Gets the target ids.
	 *
	 * @return the target ids
	 */
	public final short[] getTargetIds() {
		return targetIds;
	}

	/**
	 * Sets the target ids.
	 *
	 * @param targetsIds the target ids to set
	 */
	public final void setTargetIds(short[] targetsIds) {
		targetIds = targetsIds;
	}

	/**
	 * Sets the size.
	 *
	 * @param size the size to set
	 */
	public final void setSize(int size) {
		this.size = size;
	}

	/**
	 * Checks if this skill is idle.
	 *
	 * @return true if state is 0
	 */
	public final boolean isIdle() {
		if (state == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Evaluates the target and returns the failure flags.
	 *
	 * @param chara source character
	 * @param chara2 candidate target, or null when aiming at a location
	 * @param dither passed to the cost calculation when the source is a ChatSession
	 * @return 4=dead or missing target, 2=out of range, 16=not attackable, 1=out of mana
	 */
	public final int computeCost(Character chara, Character chara2, int dither) {
		int flags = 0;

		if (state == 0) {
			// Check range and targetability
			if (chara2 != null) {
				// Calculate squared distance
				int dx = chara.getX() - chara2.getX();
				int dy = chara.getY() - chara2.getY();
				// Squared distances avoid a square root. The int products overflow once a
				// coordinate gap or range passes 46340.
				int distSq = dx * dx + dy * dy;
				int maxRangeSq = range * range;

				// Out of range?
				if (distSq > maxRangeSq) {
					flags = 2;
				}

				// Can't attack this target?
				if (chara.getDamageFrom((MapActor) chara2) != 0) {
					flags |= 16;
				}

				// Target is dead?
				if (chara2.isDead()) {
					flags |= 4;
				}
			} else if (mode == 1) {
				// Target missile mode requires target
				flags = 4;
			}
		}

		// Check the cost against the character's mana
		if (chara instanceof ChatSession) {
			ChatSession player = (ChatSession) chara;
			// Only a ChatSession pays mana, so other characters never get flag 1.
			int mpCost = getCost(player, dither);

			if (player.getMana() < mpCost) {
				flags |= 1;
			}
		}

		// Apply the common skill checks
		int temp;
		return temp = checkFlags(chara, flags);
	}

	/**
	 * Spawns projectiles for this attack.
	 *
	 * @param th holder of the attacking entity
	 * @param chara target character, may be null
	 * @param world game world
	 * @param unused1 unused
	 * @param mouseX X of the aimed location
	 * @param mouseY Y of the aimed location
	 */
	public final void attack(EntityHolder th, Character chara,
			GameSession world, int unused1, int mouseX, int mouseY) {
		// The start point is recomputed from the entity for each projectile, so offsets do not add
		// up.
		for (int i = 0; i < count; i++) {
			// Get starting position
			int x = th.owner.getX();
			int y = th.owner.getY();

			// Rotate the start offsets to the facing direction
			EntityHolder s1 = th;
			if (th.owner instanceof MapActor) {
				s1 = th;
				// Offsets are given for facing 3. Facing 1 turns them a quarter clockwise on
				// screen, facing 2 half a turn, and other facings a quarter counter-clockwise:
				// (10,0) becomes (10,0), (0,10), (-10,0) and (0,-10). Arrays shorter than count
				// add nothing for later projectiles.
				if (((MapActor) th.owner).getFacing() == 3) {
					if (offsetsX != null && i < offsetsX.length) {
						x += offsetsX[i];
					}
					if (offsetsY != null && i < offsetsY.length) {
						y += offsetsY[i];
					}
				} else {
					s1 = th;
					if (((MapActor) th.owner).getFacing() == 1) {
						if (offsetsX != null && i < offsetsX.length) {
							y += offsetsX[i];
						}
						if (offsetsY != null && i < offsetsY.length) {
							x -= offsetsY[i];
						}
					} else {
						s1 = th;
						if (((MapActor) th.owner).getFacing() == 2) {
							if (offsetsX != null && i < offsetsX.length) {
								x -= offsetsX[i];
							}
							if (offsetsY != null && i < offsetsY.length) {
								y -= offsetsY[i];
							}
						} else {
							if (offsetsX != null && i < offsetsX.length) {
								y -= offsetsX[i];
							}
							if (offsetsY != null && i < offsetsY.length) {
								x += offsetsY[i];
							}
						}
					}
				}
			}

			// Create projectile based on mode
			Projectile proj = null;

			// With the defaults, range << 1 is 1000 and speed / 10 is 20.
			if (mode == 0) {
				// Linear missile
				if (state == 0 && chara != null) {
					// Create projectile aimed at target
					proj = new Missile(
						th,
						x,
						y,
						projectileKind,
						chara.getX() - x,   // dx to target
						chara.getY() - y,   // dy to target
						speed,
						range << 1,
						speed / 10,
						size,
						lifetime,
						damage,
						chara
					);
				} else if (state == 0) {
					// Create projectile to location
					proj = new Missile(
						th,
						x,
						y,
						projectileKind,
						mouseX - x,  // dx to location
						mouseY - y,  // dy to location
						speed,
						range << 1,
						speed / 10,
						size,
						lifetime,
						damage,
						null
					);
				} else if (state == 1 && weaponLevels != null && i < weaponLevels.length) {
					// Fixed direction per projectile
					if (weaponLevels[i] >= 0 && weaponLevels[i] < directionOffsets.length) {
						// Get base direction
						int dir = weaponLevels[i];

						// Rotate based on facing
						EntityHolder s2 = th;
						// Each index step is 30 degrees, so +3, +6 and +9 turn by a quarter, a
						// half and three quarters.
						if (th.owner instanceof MapActor) {
							if (((MapActor) th.owner).getFacing() == 3) {
								dir += 3;
							} else if (((MapActor) th.owner).getFacing() == 1) {
								dir += 6;
							} else if (((MapActor) th.owner).getFacing() == 2) {
								dir += 9;
							}
						}

						// Normalize to 0-11 range
						dir %= directionOffsets.length;

						// Create projectile in that direction
						proj = new Missile(
							th,
							x,
							y,
							projectileKind,
							directionOffsets[dir][0],
							directionOffsets[dir][1],
							speed,
							range << 1,
							speed / 10,
							size,
							lifetime,
							damage,
							null
						);
					}
				}
			} else if (chara != null) {
				// Target missile mode - homing missile
				proj = new TargetedProjectile(
					th,
					x,
					y,
					projectileKind,
					speed,
					range << 1,
					speed / 10,
					size,
					lifetime,
					chara
				);

				// Mark player target
				if (chara == world.getPlayer()) {
					world.getPlayer().markTargeted();
				}
			}

			// Add projectile to world if created
			if (proj != null) {
				// Stamped before it is added to the world's list.
				proj.setStartTime(Clock.now());
				world.getProjectiles().add(proj);
			}
		}
	}

	/**
	 * Sets the offsetsX.
	 *
	 * @param offsetsX the offsetsX to set
	 */
	public final void setOffsetsX(int[] offsetsX) {
		this.offsetsX = offsetsX;
	}

	/**
	 * Sets the offsetsY.
	 *
	 * @param offsetsY the offsetsY to set
	 */
	public final void setOffsetsY(int[] offsetsY) {
		this.offsetsY = offsetsY;
	}
}

/*
 * Runs one unit's auto-attack loop. start() checks the unit's state, takes a Character from the
 * TargetSelector, marks the loop as started and stores the chosen skill. update() is then called
 * repeatedly with a GameSession and acts only once the delay in nextActionTime has passed, routing
 * to useSkill() or normalAttack() from the unit's muted, stunned and invincible flags. Both of
 * those may call moveNear(), which walks the unit toward the target and pushes the next action one
 * second ahead; reset() clears the loop so isIdle() is true again. The static helpers after that
 * do integer geometry: distance, square root, orientation, rectangle overlap, polygon containment
 * and segment intersection.
 */
package unnamed;

/**
 * Drives auto-attack for one unit. Nothing happens in update() until start() has found a
 * Character target, and reset() returns it to idle.
 */
public class AutoBattle {
    /**
     * The acting unit, which every instance method reads through. When it is null, start() returns
     * at once and update() skips its work.
     */
    private ChatSession unit;
    private TargetSelector targetFinder; //目标寻找器
    private boolean started; //战斗是否开始
    private Skill skill; //当前方案
    private int skillLevel;//当前方案使用的技能等级.
    /**
     * Target hp baseline used by normalAttack() to detect damage. start() fills it on the first
     * call, and reset() sets it back to -1.
     */
    private int lastTargetHp; //目标当前血量
    /**
     * Normal attacks issued in a row without the target's hp dropping below lastTargetHp; reaching
     * 5 triggers a repositioning retry.
     */
    private int attackCount; //相同目标连续攻击次数
    /**
     * Repositioning moves made for the current target; once 3 have failed, normalAttack() stops
     * the loop.
     */
    private int retryCount; //当前目标重试次数
    /**
     * Epoch milliseconds up to and including which update() does nothing; -1 means no delay. It is
     * set to now + 1000 after each move and is not cleared by reset().
     */
    private long nextActionTime;//下一次行动时间
    /**
     * Passed unchanged to every actions.useSkill call made by this class.
     */
    private boolean forceFlag;
    /**
     * Cleared at the top of every start() call, and set only when start() gets a Character target
     * and a non-null skill.
     */
    private boolean skillPending;
    /**
     * Set on a failed line-of-sight check, or when a move was attempted while unit.getTarget() is
     * null; it is cleared only in start(), since reset() leaves it alone.
     */
    private boolean blocked;

    public AutoBattle(ChatSession unit, TargetSelector targetFinder) {
        started = false;
        lastTargetHp = -1;
        attackCount = 0;
        retryCount = 0;
        nextActionTime = -1l;
        this.unit = unit;
        this.targetFinder = targetFinder;
    }

    /**
     * 开始自动攻击。
     *
     * @param skill，可空，为普通攻击.
     * @param skillLevel
     * 技能等级.
     */
    public final void start(Skill skill, int skillLevel, boolean forceFlag) {
        // Cleared first so that every early return below leaves no pending skill.
        skillPending = false;
        this.forceFlag = forceFlag;
        if (unit == null) {
            return;
        }
        if (unit.isDead()) {
            return;
        }

        // Muted units get a map message and the loop is not started.
        if (unit.isMuted()) {
            MoveTrack msg = new MoveTrack(Messages.MUTED,
                    16711680);
            unit.getMap().addMessage(msg);
            return;
        }
        // A null skill means normal attack, so it passes this check even while invincible; only
        // non-attack skills are refused.
        if (unit.isInvincible() && (skill != null && !skill.isAttack())) {
            MoveTrack msg =
                    new MoveTrack(
                        Messages.INVINCIBLE_BLOCKS_SKILL,
                            16711680);
            unit.getMap().addMessage(msg);
            return;
        }
        // Stunned units may start only attack skills, so a null skill (normal attack) is refused
        // here as well.
        if (unit.isStunned()) {
            if (skill == null || !skill.isAttack()) {
                MoveTrack msg =
                        new MoveTrack(Messages.STUNNED,
                                16711680);
                unit.getMap().addMessage(msg);
                return;
            }

        }
        MapActor target = targetFinder.getTarget();
        if (target instanceof Character) {
            Character targetChar = (Character) target;
            // On the first start only, the target's hp becomes the damage baseline. A live target
            // whose relationTo value is not 2 is then cleared from the selector, but the loop is
            // still marked started.
            if (!started) {
                lastTargetHp = targetChar.getHp();
                if (!targetChar.isDead()
                        && unit.relationTo(targetChar) != 2) {
                    // 撤销目标
                    targetFinder.clear();
                }
                started = true;
            }
            blocked = false;
            this.skill = skill;

            // The skill and level are stored before any cancellation, so a later update() tick
            // casts it even if this call returns early.
            if (skill != null) {
                skillPending = true;
                this.skillLevel = skillLevel;
                if (unit.actions.current != null) { // 有技能在释放
                    EntityHolder current = unit.actions.current;
                    // A different skill that is still executing is cancelled, and start() returns
                    // without further steps.
                    if (current.skill != skill
                            && unit.actions.isExecuting()) { // 非当前技能,需要打断
                        unit.actions.cancelCurrent();
                        return;
                    }

                }
                if (unit.actions.current == null) {
                    unit.actions.cancelCurrent();
                }
            }

        } else {
            // 没有可攻击的目标
            MoveTrack msg =
                    new MoveTrack(Messages.NOT_ATTACKABLE,
                            16711680);
            unit.getMap().addMessage(msg);
        }
    }

    public final boolean isSkillPending() {
        return skillPending;
    }

    /**
     * 重置，清空目标。
     */
    public final void reset() {
        started = false;
        lastTargetHp = -1;
        attackCount = 0;
        retryCount = 0;
        skill = null;
    }

    public final boolean isIdle() {
        if (!started) {
            return true;
        }
        return false;
    }

    /**
     * Stops a running auto-attack, or starts one with normal attack.
     */
    public final void toggle() {
        if (started) {
            reset();
        } else {
            // Starting from toggle always uses normal attack with level 1 and no force flag.
            start(null, 1, false);
        }
    }

    public final void update(GameSession game) {
        if (!started) {
            return;
        }
        // Waits out the one-second delay set after an automatic move.
        if (System.currentTimeMillis() <= nextActionTime) { // 延迟攻击
            return;
        }
        // Nothing is done while the unit is dead, its queue is not empty or its actions are not ready.
        if (unit != null && !unit.isDead() && unit.queue.isEmpty() && unit.actions.isReadyToUse()) {

            int rtnCode = 0; // 0: 无操作 1: 已使用技能 -1: 技能无法使用

            // A target that is not a Character is treated as null here.
            MapActor found = targetFinder.getTarget();
            Character target = found instanceof Character ? (Character) found : null;
            // The normal attack depends on the unit's attack type and may be null, in which case
            // normalAttack() does nothing.
            ShotRule normal = SkillTable.getNormalAttack(unit
                    .getAttackType());

            // While muted, rtnCode stays 0, so the loop stays started and retries on the next
            // tick.
            if (!unit.isMuted()) {
                if (unit.isStunned()) { // 眩晕，只能使用攻击技能
                    if (skill != null && skill.isAttack())
                    {
                        if (!unit.actions.isRunning(skill.getId()))
                            rtnCode = useSkill(game, unit, target, skill,
                                    skillLevel);
                    }
                } else { // 无眩晕
                    // While invincible, a non-attack skill is skipped silently each tick with
                    // rtnCode 0, so the loop keeps running without acting.
                    if (unit.isInvincible()) {
                        if (skill==null) {
                            normalAttack(game, unit, target, normal);
                        } else {
                            if (skill!=null && skill.isAttack())
                            {
                                if (!unit.actions.isRunning(skill.getId())) {
                                    rtnCode = useSkill(game, unit, target, skill,
                                        skillLevel);
                                }
                            } 
                        }
                    } else {
                        if (skill==null) {
                            normalAttack(game, unit, target, normal);
                        } else {
                            if (!unit.actions.isRunning(skill.getId())) {
                                rtnCode = useSkill(game, unit, target, skill,
                                        skillLevel);
                            }
                        }
                    }
                }
            }
            // After a successful cast, finish mode 0 stops the loop and mode 1 switches to normal
            // attack; any other mode keeps recasting the same skill on later ticks.
            if (rtnCode == 1) // 已使用技能
            {
                if (skill.getFinishMode() == 0) // 自动停止
                {
                    reset();
                } else if (skill.getFinishMode() == 1) // 改为普通攻击
                {
                    skill = null;
                }
            } else if (rtnCode == -1) {
                reset();
            }
        }
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     *
     * @param game
     * @param unit
     * @param target
     * @param skill
     * @param skillLevel
     * @return 0:无操作 1:已使用技能 -1:技能无法使用
     */
    private int useSkill(GameSession game, ChatSession unit, Character target,
            Skill skill, int skillLevel) {
        // 模式为0的条件技能在无目标或关系值为0时,以自己为目标。
        if (skill instanceof ConditionalSkill) {
            // Mode-0 conditional skills fall back to the unit itself when there is no target or
            // relationTo returns 0, so they can still be cast.
            ConditionalSkill cSkill = (ConditionalSkill) skill;
            if (cSkill.getMode() == 0) {
                if (target == null || unit.relationTo(target) == 0) {
                    target = unit;
                }
            }
        }
        int rs = 0;
        // computeCost returns 0 when the skill is usable and 2 when the target is out of range;
        // every other code ends in the default branch and stops the loop.
        int code = skill.computeCost(unit, target, skillLevel);
        switch (code) {
        case 0:
            if (target != null) {
                // Line of sight is checked only for another unit and only when the skill requires
                // a target; casting on oneself skips it.
                if (target != unit && skill.requiresTarget() && !game.getScene()
                        .terrain.isClear((short) unit.getX(), (short) unit.getY(),
                                (short) target.getX(), (short) target.getY())) {
                    blocked = true;
                    MoveTrack msg = new MoveTrack(Messages.NO_LINE_OF_SIGHT,
                            16711680);
                    unit.getMap().addMessage(msg);
                    return -1;
                }
                new StringBuffer().append("Auto Battle: Working with Target Skills [name:").append(skill.getId())
                .append(",style1:").append(skill.getStyle1())
                .append(",style2:").append(skill.getStyle2()).append(",\u65bd\u6cd5\uff1a").append(skill.getCastTime())
                .append("Attack:").append(skill.getAttackTime())
                .append("\u3011").toString();
                // Targeted casts aim at the target's current coordinates.
                unit.actions.useSkill(skill.id, skillLevel, target, (int) target
                        .getX(), (int) target.getY(), true, forceFlag);
                rs
                        = 1;
            } else {
                new StringBuffer().append("Auto Battle: Use range of skills [name:").append(skill.getId())
                .append(",style1:").append(skill.getStyle1())
                .append(",style2:").append(skill.getStyle2()).append(",\u65bd\u6cd5\uff1a").append(skill.getCastTime())
                .append("Attack:").append(skill.getAttackTime())
                .append("\u3011").toString();
                // With no target at all, the skill is cast at the unit's own position with a null
                // target.
                unit.actions.useSkill(skill.id, skillLevel, null, (int) unit
                        .getX(),
                        (int) unit.getY(), true, forceFlag);
                rs
                        = 1;
            }

            break;
        case 2: // 超出范围,自动走到目标附近
            // The unit walks only when it has no target of its own, and the 0 result keeps the
            // loop running so the cast is retried after the delay.
            if (unit.getTarget() == null) {
                moveNear(game, target.getX(), target.getY());
                nextActionTime = System.currentTimeMillis() + 1000;

                new StringBuffer().append("Auto Battle: Use skill [name:").append(skill.getId())
                    .append(",range:\u672a\u77e5,style1:").append(skill.getStyle1())
                    .append(",style2:").append(skill.getStyle2())
                    .append(",\u65bd\u6cd5\uff1a").append(skill.getCastTime())
                    .append("Attack:").append(skill.getAttackTime())
                    .append("\u3011 Too far away, automatically find its way to the vicinity of the target!")
                    .toString();

                if (unit.getTarget() == null) {
                    blocked = true;
                }
            }

            break;
        // Returning -1 makes update() reset the loop.
        default:
            new StringBuffer().append("Auto-battle: You can not use this skill, reason:")
                    .append(Skill.getErrorText(code)).toString();
            rs
                    = -1;
        }
        return rs;
    }

    /**
     * 自动攻击状态中,自动移动中。
     */
    public final boolean isAutoMoving() {
        // True only during the one-second wait that follows an automatic move while the loop is
        // running.
        return started && System.currentTimeMillis() <= nextActionTime;
    }

    private void normalAttack(GameSession game, ChatSession unit,
            Character target, ShotRule normal) {
        if (normal == null) {
            return;
        }
        // 如果普攻的冷却时间未到，不做处理。
        if (unit.actions.isRunning(normal.getId())) {
            return;
        }
        // 目标无效或不可攻击，停止自动攻击.
        if (target == null || unit.relationTo(target) != 0) {
            if (target != null)
                new StringBuffer()
                        .append("Auto Battle: Normal attack targets [").append(target.getName())
                        .append("] Can not attack [").append(unit.relationTo(target))
                        .append("], Stop attacks").toString();
            reset(); //停止自动攻击.
            return;
        }
        int rs = normal.computeCost(unit, target, 1);
        switch (rs) {
        case 0:
            // Example: after five attacks in a row with no hp drop, and with retryCount below 3,
            // the unit is moved to a random spot near the target instead of attacking. Since
            // nextInt() % 100 always lies in -99..99, each coordinate shifts by at most 99.
            if (attackCount >= 5) { // 连续攻击了5次，目标血量还没降低
                if (retryCount < 3) {
                    retryCount++;
                    attackCount = 0;
                    if (unit.getTarget() == null) {
                        moveNear(game,
                                target.getX()
                                        + Clock.random.nextInt() % 100,
                                target.getY()
                                        + Clock.random.nextInt() % 100);
                        nextActionTime = System.currentTimeMillis() + 1000;
                    }
                    // No attack is issued on a retry tick.
                    break;
                } else {
                    // The fourth stall in a row gives up on the target.
                    lastTargetHp = -1;
                    attackCount = 0;
                    retryCount = 0;
                    reset(); // 停止自动攻击.
                    return;
                }
            }
            // reset() runs before blocked is set, and reset() leaves blocked alone, so the flag
            // survives.
            if (!game.getScene()
                    .terrain.isClear((short) unit.getX(), (short) unit
                            .getY(), (short) target.getX(), (short) target.getY())) {
                MoveTrack msg =
                        new MoveTrack(Messages.NO_LINE_OF_SIGHT,
                                16711680);
                unit.getMap().addMessage(msg);
                reset();
                if (unit.getTarget() == null) {
                    blocked = true;
                }
                return;
            }
            unit.actions.useSkill(normal.id, 1, target, (int) target
                    .getX(), (int) target.getY(), true, forceFlag);
            new StringBuffer().append("Auto Battle: Use normal attack [name:").append(normal.getId()).append(",range:")
                    .append(normal.getRange()).append(",style1:").append(normal.getStyle1())
                    .append(",style2:").append(normal.getStyle2()).append(",\u65bd\u6cd5\uff1a").append(normal.getCastTime())
                    .append("Attack:").append(normal.getAttackTime()).append("\u3011").toString();
            // Hp is read right after the attack is issued, so the comparison reflects earlier
            // hits. Example: baseline 100 and hp 90 clears both counters and makes 90 the new
            // baseline; hp still at 100 increments attackCount.
            if (lastTargetHp > target.getHp()) // 当前目标掉血
            {
                attackCount = 0;
                retryCount = 0;
                lastTargetHp = target.getHp();
            } else { // 目标没掉血
                attackCount++;
            }
            break;
        case 2: // 超出范围,自动走到目标附近
            if (unit.getTarget() == null) {
                moveNear(game, target.getX(), target.getY());
                nextActionTime = System.currentTimeMillis() + 1000;

                new StringBuffer().append("Auto Battle: Normal Attack [name:").append(normal.getId()).append(",range:").append(normal
                        .getRange()).append(",style1:").append(normal.getStyle1())
                        .append(",style2:").append(normal.getStyle2()).append(",\u65bd\u6cd5\uff1a").append(normal
                                .getCastTime()).append("Attack:").append(normal.getAttackTime())
                        .append("\u3011 Too far away, automatically find its way to the vicinity of the target!")
                        .toString();
                if (unit.getTarget() == null) {
                    blocked = true;
                }
            }
            break;
        // Any other cost code stops auto-attack.
        default:
            new StringBuffer().append("Auto Battle: Can not use normal attack [name:").append(normal.getId()).append(",range:")
                    .append(normal.getRange()).append(",style1:").append(normal.getStyle1())
                    .append(",style2:").append(normal.getStyle2()).append(",\u65bd\u6cd5\uff1a").append(normal.getCastTime())
                    .append("Attack:").append(normal.getAttackTime()).append("\u3011\uff0c\u539f\u56e0\uff1a")
                    .append(Skill.getErrorText(rs)).append("]").toString();
            reset();
        }
    }

    private void moveNear(GameSession game, int x, int y) {
        // The unit only moves when it is more than 25 units away and the straight line to (x, y)
        // is clear; otherwise nothing happens, though callers still set the one-second delay.
        int dist = distance(this.unit.getX(), this.unit.getY(), x, y);
        if (dist > 25) {
            // 如果单位在一条直线路径上,则可以直接过去。
            if (game.getScene().terrain.isClear((short) this.unit.getX(),
                    (short) this.unit.getY(), (short) x, (short) y)) {
                short[] xs = new short[2];
                short[] ys = new short[2];
                short[] info = new short[1];
                xs[0] = (short) this.unit.getX();
                ys[0] = (short) this.unit.getY();
                // The end point lies 25 units short of (x, y) along the line. Example: from (0,0)
                // to (100,0), dist is 100 and xs[1] = (75*100 + 25*0)/100 = 75.
                xs[1] = (short) (((dist - 25) * x + 25 * xs[0]) / dist);
                ys[1] = (short) (((dist - 25) * y + 25 * ys[0]) / dist);
                info[0] = (short) (dist - 25);
                // A zero move speed skips the move, which also avoids dividing by zero in the
                // arrival time now + (dist - 25) * 1000 / speed.
                if (this.unit.getMoveSpeed() != 0) {
                    DataRecord dt =
                            new DataRecord(
                                    Clock.now()
                                            + (dist - 25) * 1000
                                                    / this.unit.getMoveSpeed(),
                                    this.unit.getMoveSpeed(), info, xs, ys);
                    this.unit.addEffect(dt);
                    this.unit.sendUpdate();
                }
            }
        }
    }


    /**
     * Leaves unit and targetFinder null, so start() returns at once and update() never acts.
     */
    public AutoBattle() {

    }

    

    /**
     * 判断是否矩形相交.
     * 
     * @return true if the {@code Rectangle}s are colliding.
     */
    public static boolean rectsOverlap(int ax, int ay, int ax2, int ay2,
            int bx, int by, int bx2, int by2) {
        // The comparisons are strict, so rectangles that only share an edge do not overlap.
        // Example: (0,0,10,10) and (10,0,20,10) give bx < ax2 as 10 < 10, which is false.
        if (bx < ax2 && by < ay2 && bx2 > ax && by2 > ay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断点在一条标准直线上的方向。
     * 
     * @param x0
     *            第一个点
     * @param y0
     * @param x1
     *            第二个点
     * @param y1
     * @param x2
     *            第三个点
     * @param y2
     * @return 1:(x2,y2)在线右, 0：线上，-1：线左
     */
    public static int orientation(int x0, int y0, int x1, int y1, int x2, int y2) {
        // The sign of the cross product of (p1 - p0) and (p2 - p0) is returned. Example: (0,0),
        // (1,0), (0,1) gives 1*1 - 0*0 = 1, so the result is 1.
        int result = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        if (result < 0) {
            return -1;
        } else if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 两点之间的距离。
     * 
     * @return 距离。
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int a = x1 - x2;
        int b = y1 - y2;
        // Axis-aligned pairs take the exact absolute difference; other pairs get the square root
        // rounded down. Example: (0,0) to (3,4) gives 25, so 5; (0,0) to (1,1) gives 2, so 1.
        if (a == 0) {
            return (b > 0 ? b : -b);
        }
        if (b == 0) {
            return (a > 0 ? a : -a);
        }
        return (int) integerSqrt(a * a + b * b);
    }

    /**
     * 两点之间的距离(2次)。
     * 
     * @return 距离的平方值。
     */
    public static int distanceSquared(int x1, int y1, int x2, int y2) {
        int a = x1 - x2;
        int b = y1 - y2;
        // The axis shortcuts return the same value as the general formula.
        if (a == 0) {
            return b * b;
        }
        if (b == 0) {
            return a * a;
        }
        return a * a + b * b;
    }

    /**
     * 整数开方。
     * 
     * @param n
     *            待开方的整数。
     * @return 平方根。
     */
    public static long integerSqrt(long n) {
        // Digit-by-digit binary square root: q starts at 2^62, the highest power of four in a
        // positive long, and each step settles one bit of p, giving the floor of the root.
        // Example: for n = 10, q = 4 gives a = 6, p = 4; q = 1 gives a = 1, p = 3; the result is
        // 3. Negative n never passes the test and returns 0.
        long a = n;
        long p = 0;
        long r = 0;
        long q = 0x4000000000000000L;
        while (q > 0) {
            if (a >= (p + q)) {
                a -= (p + q);
                p = (p >> 1) + q;
            } else
                p >>= 1;
            q >>= 2;
        }
        r = p;
        return r;
    }

    /**
     * 判断点是否在多边形内(点在边上也视为在内)。
     * 
     * @param polyX
     *            多边形的X坐标集。
     * @param polyY
     *            多边形的Y坐标集。
     * @param x
     *            待判断的点X坐标。
     * @param y
     *            待判断的点Y坐标。
     * @param onEdgeIsIn
     *            未使用。
     * @return 点不在任何一条边的左侧时返回True，否则返回False。
     */
    public static boolean pointInPolygon(short[] polyX, short[] polyY, int x,
            int y, boolean onEdgeIsIn) {
        int currX, currY, nextX, nextY;
        // Each edge is visited, including the closing edge from the last vertex back to index 0. A
        // point lying on an edge gets orientation 0 and counts as inside, and empty arrays return
        // true.
        for (int i = 0; i < polyX.length; i++) {
            currX = polyX[i];
            currY = polyY[i];
            int nextIndex = i + 1;
            if (nextIndex >= polyX.length) {
                nextIndex = 0;
            }
            nextX = polyX[nextIndex];
            nextY = polyY[nextIndex];
            if (orientation(currX, currY, nextX, nextY, x, y) < 0) { // 点在边的左侧
                return false;
            }
        }
        return true;
    }

    public static short orientationShort(short x0, short y0,
            short x1, short y1, short x2, short y2) {
    // The short operands are promoted to int before multiplying.
    int result = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
    if (result < 0) {
        return -1;
    } else if (result == 0) {
        return 0;
    } else {
        return 1;
    }
}
    //求两条线段的交点，出现不符合情况就返回null
    public static short[] segmentIntersection(short firstX1, short firstY1, short firstX2, short firstY2,
    short secondX1, short secondY1, short secondX2, short secondY2, short error) {
    //以最符合游戏中的碰撞为准则，最大允许误差为error
    if (firstX1 <= firstX2 && secondX1 < firstX1 - error && secondX2 < firstX1 - error) {
        return null;
    }
    
    if (firstX1 <= firstX2 && secondX1 > firstX2 + error && secondX2 > firstX2 + error) {
        return null;
    }

    if (firstX1 >= firstX2 && secondX1 > firstX1 +error && secondX2 > firstX1 +error) {
        return null;
    }

    if (firstX1 >= firstX2 && secondX1 < firstX2 -error && secondX2 < firstX2 -error) {
        return null;
    }

    if (firstY1 <= firstY2 && secondY1 < firstY1 -error && secondY2 < firstY1 -error) {
        return null;
    }

    if (firstY1 <= firstY2 && secondY1 > firstY2 +error && secondY2 > firstY2 +error) {
        return null;
    }

    if (firstY1 >= firstY2 && secondY1 > firstY1 +error && secondY2 > firstY1 +error) {
        return null;
    }

    if (firstY1 >= firstY2 && secondY1 < firstY2 -error && secondY2 < firstY2 -error) {
        return null;
    }
    
    int y12 = firstY2 - firstY1;
    int x12 = firstX2 - firstX1;
    int y34 = secondY2 - secondY1;
    int x34 = secondX2 - secondX1;
    // The denominator is the cross product of the two direction vectors.
    int denominator = y12 * x34 - y34 * x12;
    //平行或接近平行时不计算交点
    if(denominator == 0 || Math.abs(denominator)*100 < Math.abs(y12 * y34 + x12 * x34)){
    	return null;
    } else {
        long A = y12;
        long B = x12;
        long C = y34;
        long D = x34;
        // Both line equations are solved in long arithmetic, and the division truncates toward
        // zero. Example: (0,0)-(10,10) against (0,10)-(10,0) gives denominator 200, X = 1000/200 =
        // 5 and Y = -1000/-200 = 5.
        long X = (1l * A * D * firstX1 - 1l * C * B * secondX1 - 1l * B * D * firstY1 + 1l * B * D * secondY1) / denominator;
        long Y = (1l * B * C * firstY1 - 1l * D * A * secondY1 + 1l * A * C * secondX1 - 1l * A * C * firstX1) / (denominator * -1);

        //然后通过判断X Y是否在线段ab、cd上来确定是否相交
        long x_1 = 1l * (X - firstX1)*(X - firstX2);
        long x_2 = 1l * (X - secondX1)*(X - secondX2);
		if(x_1 <= 0l && x_2 <= 0l){
		    // When X sits on an x bound of one segment, Y must also fall in that segment's y
		    // range, or lie within error of one of its endpoints.
		    if(x_1 == 0l && x_2 < 0l){
		        if(1l * (Y - firstY1)*(Y - firstY2) <= 0l
		        || Math.abs(Y - firstY1) <= error
		        || Math.abs(Y - firstY2) <= error){
		        	return new short[]{(short)X,(short)Y};
		        }
		    } else if(x_1 < 0l && x_2 == 0l){
		        if(1l * (Y - secondY1)*(Y - secondY2) <= 0l
		        || Math.abs(Y - secondY1) <= error
		        || Math.abs(Y - secondY2) <= error){
		        	return new short[]{(short)X,(short)Y};
		        }
		    } else {
		        // Both values negative returns the point at once; both zero (for example, vertical
		        // segments) requires the Y test on both segments.
		        if(x_1 != 0l || x_2 != 0l){
		        	return new short[]{(short)X,(short)Y};
		        }
		        if((1l * (Y - firstY1)*(Y - firstY2) <= 0l
		        || Math.abs(Y - firstY1) <= error
		        || Math.abs(Y - firstY2) <= error)
		        && (1l * (Y - secondY1)*(Y - secondY2) <= 0l
		        || Math.abs(Y - secondY1) <= error
		        || Math.abs(Y - secondY2) <= error)){
		        	return new short[]{(short)X,(short)Y};
		        }
		    }
		} else {
		    //碰撞误差值处理:交点靠近线段端点
		    if(Math.abs(X - secondX1) + Math.abs(Y - secondY1) <= error
		    || Math.abs(X - secondX2) + Math.abs(Y - secondY2) <= error){
		        if(x_1 < 0l){
		        	return new short[]{(short)X,(short)Y};
		        }
		        if(x_1 == 0l && 1l * (Y - firstY1)*(Y - firstY2) <= 0l){
		        	return new short[]{(short)X,(short)Y};
		        }
		    }
		    
		    if(Math.abs(X - firstX1) + Math.abs(Y - firstY1) <= error
		    || Math.abs(X - firstX2) + Math.abs(Y - firstY2) <= error){
		        if(x_2 < 0l){
		        	return new short[]{(short)X,(short)Y};
		        }
		        if(x_2 == 0l && 1l * (Y - secondY1)*(Y - secondY2) <= 0l){
		        	return new short[]{(short)X,(short)Y};
		        }
		    }
		}
    }
    // The result is narrowed to short.
    return null;
}
}

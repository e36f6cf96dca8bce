/*
 * Schedules skill use for one Character. useSkill checks a request and makes it the current or the
 * pending EntityHolder. update is called repeatedly with the GameSession and starts, advances and
 * retires those holders. A holder's state starts at 0, becomes 1 when update starts it, and 4
 * marks it finished; holders in state 3 are kept in skillMap by skill id. A new use of a skill
 * whose stored holder is still in state 3 waits in pending until that holder is gone or finished.
 */
package unnamed;

public class SkillController
{
    /**
     * The acting character. Its runtime type (ChatSession, MethodInfo, NpcTemplate) decides which
     * branches of useSkill and update apply, and any owner that is not a MethodInfo is cast to
     * MapActor to call moveTo.
     */
    Character owner;
    /**
     * Holder being run now, or null when nothing is underway; there is never more than one.
     */
    EntityHolder current;
    /**
     * At most one queued holder; each new queuing in useSkill replaces the previous one.
     */
    EntityHolder pending;
    /**
     * Skill id to stored holder, mainly those in state 3. update advances each entry every call
     * and removes it once it reaches state 4.
     */
    private LongHashMap skillMap;
    /**
     * Set by queueCancel when a cancel cannot happen at once. update then calls applyPending with
     * waitTime on a ChatSession owner and drops current and pending. This happens only while
     * current is null or still in state 0.
     */
    boolean waiting;
    int waitTime;
    /**
     * True after useSkill installs its holder directly as current. False after every other
     * outcome, including when it replaces a ShotRule.
     */
    private boolean interrupted;
    /**
     * Time in milliseconds of the last throttled cost warning; it starts at 0, so the first
     * warning shows.
     */
    private long lastWarning;
    
    /**
     * True only for a stored holder of skill n in state 3 whose skill has a positive duration; the
     * current holder is not consulted.
     */
    public boolean isRunning(final int n) {
        final EntityHolder entityHolder;
        return (entityHolder = (EntityHolder)this.skillMap.get(n)) != null && entityHolder.state == 3 && entityHolder.skill.getDuration() > 0;
    }
    
    public long[] getTimeRange(final int n) {
        final EntityHolder entityHolder;
        // The range spans from startTime + castTime + attackTime for duration milliseconds. For
        // example, start 1000, cast 300, attack 200 and duration 5000 give [1500, 6500].
        if ((entityHolder = (EntityHolder)this.skillMap.get(n)) != null && entityHolder.state == 3) {
            final long[] array;
            (array = new long[2])[0] = entityHolder.startTime + entityHolder.skill.getCastTime() + entityHolder.skill.getAttackTime();
            array[1] = entityHolder.startTime + entityHolder.skill.getCastTime() + entityHolder.skill.getAttackTime() + entityHolder.skill.getDuration();
            return array;
        }
        // Otherwise falls back to the current holder when it is in state 2 and not a ShotRule; its
        // skill id is not compared with n.
        if (this.current != null && this.current.state == 2 && !(this.current.skill instanceof ShotRule)) {
            final long[] array2;
            (array2 = new long[2])[0] = this.current.startTime + this.current.skill.getCastTime() + this.current.skill.getAttackTime();
            array2[1] = this.current.startTime + this.current.skill.getCastTime() + this.current.skill.getAttackTime() + this.current.skill.getDuration();
            return array2;
        }
        return null;
    }
    
    public SkillController(final Character owner) {
        super();
        this.skillMap = new LongHashMap();
        this.waiting = false;
        this.waitTime = 0;
        this.owner = owner;
    }
    
    public EntityHolder getCurrent() {
        return this.current;
    }
    
    public EntityHolder getPending() {
        return this.pending;
    }
    
    /**
     * Ready when nothing is current or the current holder is in state 1; queueCancel uses this to
     * choose between cancelling now and deferring.
     */
    public boolean isReadyToUse() {
        return this.current == null || this.current.state == 1;
    }
    
    /**
     * A holder in state 1 or 0 becomes 4 (finished). A holder in state 2 becomes 3 and is stored
     * in skillMap, so later uses of that skill go to pending until update sees it reach 4.
     */
    public void cancelCurrent() {
        if (this.current != null && this.current.state == 1) {
            this.current.state = 4;
        }
        else if (this.current != null && this.current.state == 2) {
            this.current.state = 3;
            this.skillMap.put(this.current.skill.getId(), this.current);
        }
        else if (this.current != null) {
            this.current.state = 4;
        }
        // All three fields are cleared whatever the state, so any pending request and deferred
        // cancel are dropped too.
        this.waiting = false;
        this.current = null;
        this.pending = null;
    }
    
    /**
     * Cancels at once when ready. Otherwise it only records waitTime, which update applies when
     * current is null or still in state 0.
     */
    public void queueCancel(final int waitTime) {
        if (this.isReadyToUse()) {
            this.cancelCurrent();
            return;
        }
        this.waiting = true;
        this.waitTime = waitTime;
    }
    
    public boolean isInterrupted() {
        return this.interrupted;
    }
    
    /**
     * n is the skill id. n2 goes to computeCost and the holder, and n3 and n4 become the holder's
     * target position. b asks for the cost check, and b2 throttles its warning.
     */
    public void useSkill(final int n, final int n2, final Character character, final int n3, final int n4, final boolean b, final boolean b2) {
        this.interrupted = false;
        this.waiting = false;
        final Skill skill;
        // An unknown id ends the call; only the session's player gets the on-map message.
        if ((skill = SkillTable.getSkill(n)) == null) {
            new StringBuffer().append("Number").append(n).append("Active skill does not exist").toString();
            if (this.owner == GameSession.instance().getPlayer()) {
                final MoveTrack message = new MoveTrack(Strings.skillNotExist, 16711680);
                this.owner.getMap().addMessage(message);
            }
            return;
        }
        // With b false the cost check is skipped entirely; a nonzero computeCost result is an
        // error code whose text becomes the warning.
        if (b) {
            final int computeCost;
            if ((computeCost = skill.computeCost(this.owner, character, n2)) != 0) {
                new StringBuffer().append("Active skills [").append(skill.getId()).append("] Can not be used because the").append(computeCost).append("[").append(Skill.getErrorText(computeCost)).append("]").toString();
                if (this.owner == GameSession.instance().getPlayer()) {
                    boolean b3 = true;
                    // repeated warnings are shown at most once every four seconds
                    if (b2) {
                        final long currentTimeMillis;
                        // For example, warnings at 0 ms and 3000 ms: the second is dropped and
                        // lastWarning stays 0, so a warning at 4000 ms shows and restarts the
                        // clock.
                        if ((currentTimeMillis = System.currentTimeMillis()) - this.lastWarning >= 4000L) {
                            this.lastWarning = currentTimeMillis;
                        }
                        else {
                            b3 = false;
                        }
                    }
                    if (b3) {
                        final MoveTrack message2 = new MoveTrack(Skill.getErrorText(computeCost), 16711680);
                        this.owner.getMap().addMessage(message2);
                    }
                }
                return;
            }
        }
        // A stunned ChatSession owner is refused with a player message, and a stunned MethodInfo
        // owner is refused silently. Other owners skip the stun check, as do skills that allow use
        // while stunned.
        if (this.owner instanceof ChatSession) {
            final ChatSession chatSession;
            if ((chatSession = (ChatSession)this.owner).isStunned() && !skill.canUseWhileStunned()) {
                new StringBuffer().append("Active skills [").append(skill.getId()).append("] Can not be used because the user a state of vertigo").toString();
                if (this.owner == GameSession.instance().getPlayer()) {
                    final MoveTrack message3 = new MoveTrack(Strings.vertigoStateNoSkills, 16711680);
                    this.owner.getMap().addMessage(message3);
                }
                return;
            }
        }
        else {
            final MethodInfo methodInfo;
            if (this.owner instanceof MethodInfo && (methodInfo = (MethodInfo)this.owner).isStunned() && !skill.canUseWhileStunned()) {
                return;
            }
        }
        if (this.owner instanceof ChatSession) {
            ((ChatSession)this.owner).setState((byte)0);
        }
        // When the target is another character, a non-MethodInfo owner gets moveTo with the
        // target's coordinates; such owners must be MapActor instances for this cast.
        if (character != null && character != this.owner && !(this.owner instanceof MethodInfo)) {
            ((MapActor)this.owner).moveTo(character.getX(), character.getY());
        }
        final EntityHolder entityHolder;
        // A skill whose stored holder is still in state 3 is queued. Otherwise the new holder
        // replaces the current one, unless current is in state 2 with a non-ShotRule skill, in
        // which case it is queued.
        if ((entityHolder = (EntityHolder)this.skillMap.get(n)) != null && entityHolder.state == 3) {
            this.pending = new EntityHolder(this.owner, skill, character, n2, n3, n4, b);
        }
        else if (this.current != null) {
            if (this.current.state == 2) {
                // A ShotRule in state 2 is ended (state 4) and replaced straight away, without
                // setting interrupted.
                if (this.current.skill instanceof ShotRule) {
                    this.current.state = 4;
                    this.current = new EntityHolder(this.owner, skill, character, n2, n3, n4, b);
                }
                else {
                    this.pending = new EntityHolder(this.owner, skill, character, n2, n3, n4, b);
                }
            }
            else {
                this.interrupted = true;
                this.current = new EntityHolder(this.owner, skill, character, n2, n3, n4, b);
            }
        }
        else {
            this.interrupted = true;
            this.current = new EntityHolder(this.owner, skill, character, n2, n3, n4, b);
        }
        if (this.owner instanceof NpcTemplate) {
            new StringBuffer().append("[Strange] [or NPC to use the skills").append(this.owner.getName()).append("】 【Skills: class:").append(skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf(46) + 1)).append(",name:").append(skill.getId()).append(",level:").append(n2).append(",style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2()).append(", Cast:").append(skill.getCastTime()).append("Attack:").append(skill.getAttackTime()).append("Target:").append((character != null) ? character.getName() : "No").append("】").toString();
        }
        else if (this.owner == GameSession.instance().getPlayer()) {
            new StringBuffer().append("【】 【Players themselves").append(this.owner.getName()).append("】 【Skills: class:").append(skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf(46) + 1)).append(",name:").append(skill.getId()).append(",level:").append(n2).append(",style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2()).append(", Cast:").append(skill.getCastTime()).append("Attack:").append(skill.getAttackTime()).append("Target:").append((character != null) ? character.getName() : "No").append("】").toString();
        }
        else {
            new StringBuffer().append("[Other players] [").append(this.owner.getName()).append("】 【Skills: class:").append(skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf(46) + 1)).append(",name:").append(skill.getId()).append(",level:").append(n2).append(",style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2()).append(", Cast:").append(skill.getCastTime()).append("Attack:").append(skill.getAttackTime()).append("Target:").append((character != null) ? character.getName() : "No").append("】").toString();
        }
    }
    
    /**
     * Advances stored holders first and promotes pending where it can. It then starts or drops a
     * state-0 current, retires a current at state 3 or 4, and finally advances the current holder
     * once.
     */
    public void update(final GameSession gameSession) {
        boolean stunned = false;
        boolean invincible = false;
        // Only a ChatSession owner reports invincibility; a MethodInfo owner contributes only its
        // stun flag, and other owners neither.
        if (this.owner instanceof ChatSession) {
            final ChatSession chatSession;
            stunned = (chatSession = (ChatSession)this.owner).isStunned();
            invincible = chatSession.isInvincible();
        }
        else if (this.owner instanceof MethodInfo) {
            stunned = ((MethodInfo)this.owner).isStunned();
        }
        final HashEntry[] table = this.skillMap.getTable();
        for (int i = 0; i < table.length; ++i) {
            for (HashEntry next = table[i]; next != null; next = next.getNext()) {
                final EntityHolder entityHolder;
                if ((entityHolder = (EntityHolder)next.getValue()) != null) {
                    entityHolder.update(gameSession);
                    // a finished skill leaves the map and lets a queued use of it start
                    if (entityHolder.state == 4) {
                        this.skillMap.remove(next.getKey());
                        if (this.pending != null && this.pending.skill.getId() == entityHolder.skill.getId() && this.current == null) {
                            this.current = this.pending;
                            this.pending = null;
                        }
                    }
                }
            }
        }
        final EntityHolder entityHolder2;
        // Promotes pending when its skill has no stored holder at all or one at state 4, a case
        // the loop above cannot reach.
        if (this.current == null && this.pending != null && ((entityHolder2 = (EntityHolder)this.skillMap.get(this.pending.skill.getId())) == null || entityHolder2.state == 4)) {
            this.current = this.pending;
            this.pending = null;
        }
        if (this.current != null) {
            if (this.current.state == 0) {
                // A state-0 holder is dropped with everything else when the owner is stunned, or
                // invincible, and the skill cannot be used while stunned. The invincible case
                // spares ShotRule skills.
                if ((stunned && !this.current.skill.canUseWhileStunned()) || (invincible && !this.current.skill.canUseWhileStunned() && !(this.current.skill instanceof ShotRule))) {
                    this.waiting = false;
                    this.current = null;
                    this.pending = null;
                }
                else if (this.waiting) {
                    this.waiting = false;
                    if (this.owner instanceof ChatSession) {
                        ((ChatSession)this.owner).applyPending(this.waitTime, gameSession.getScene(), false);
                    }
                    this.current = null;
                    this.pending = null;
                }
                else {
                    final EntityHolder entityHolder3;
                    // Starting sets state 1 and stamps startTime and lastTick with the same clock
                    // reading, which the progress and time-range methods measure from.
                    if ((entityHolder3 = this.current).state == 0) {
                        entityHolder3.state = 1;
                        entityHolder3.startTime = System.currentTimeMillis();
                        entityHolder3.lastTick = entityHolder3.startTime;
                        // Only skills with a cast time switch the owner to status 2 and play
                        // animation style1.
                        if (entityHolder3.skill.getCastTime() > 0) {
                            entityHolder3.owner.setStatus((byte)2);
                            if (entityHolder3.owner instanceof ChatSession) {
                                ((ChatSession)entityHolder3.owner).setAnimation((byte)entityHolder3.skill.getStyle1());
                            }
                            else if (entityHolder3.owner instanceof NpcTemplate) {
                                ((NpcTemplate)entityHolder3.owner).setAnimation((byte)entityHolder3.skill.getStyle1());
                            }
                        }
                        if (!(entityHolder3.owner instanceof MethodInfo)) {
                            ((MapActor)entityHolder3.owner).moveTo(entityHolder3.targetX, entityHolder3.targetY);
                        }
                    }
                    // For the player, any target is cleared and ActionTimer is stopped before
                    // startSkill gets either the target character or the target position.
                    if (this.owner == gameSession.getPlayer()) {
                        if (gameSession.getPlayer().getTarget() != null) {
                            gameSession.getPlayer().clearTarget();
                        }
                        ActionTimer.getInstance().stop();
                        if (this.current.target != null) {
                            gameSession.getPlayer().startSkill(this.current.skill, this.current.target);
                        }
                        else {
                            gameSession.getPlayer().startSkill(this.current.skill, this.current.targetX, this.current.targetY);
                        }
                    }
                    else if (this.owner instanceof MethodInfo) {
                        final MethodInfo methodInfo = (MethodInfo)this.owner;
                        ChatSession master;
                        // A MethodInfo without a linked master is matched by owner id among the
                        // session's monsters. Only one whose master is the player sends the skill,
                        // with the target's position, kind and uid, or else the owner's own
                        // position.
                        if ((master = methodInfo.master) == null) {
                            master = (ChatSession)gameSession.getMonsters().findByUid(methodInfo.getOwnerId());
                        }
                        if (master != null && master == gameSession.getPlayer()) {
                            if (this.current.target != null) {
                                gameSession.getPlayer().sendSkill((short)this.current.skill.getId(), (short)this.current.target.getX(), (short)this.current.target.getY(), this.current.target.getKind(), this.current.target.getUid());
                            }
                            else {
                                gameSession.getPlayer().sendSkill((short)this.current.skill.getId(), (short)this.owner.getX(), (short)this.owner.getY());
                            }
                        }
                    }
                }
            }
            // A current holder already at state 3 or 4 is retired before being advanced. Only the
            // player's holders are stored, so other owners' state-3 phases are not tracked in
            // skillMap.
            if (this.current != null && (this.current.state == 3 || this.current.state == 4)) {
                if (this.owner == GameSession.instance().getPlayer()) {
                    this.skillMap.put(this.current.skill.getId(), this.current);
                }
                this.current = null;
            }
        }
        else if (stunned) {
            this.waiting = false;
            this.current = null;
            this.pending = null;
        }
        else if (this.waiting) {
            this.waiting = false;
            if (this.owner instanceof ChatSession) {
                ((ChatSession)this.owner).applyPending(this.waitTime, gameSession.getScene(), false);
            }
            this.current = null;
            this.pending = null;
        }
        // Runs after the start step, so a holder started in this call gets its first update in the
        // same call.
        if (this.current != null) {
            this.current.update(gameSession);
            if (this.current.state == 3) {
                if (this.owner == GameSession.instance().getPlayer()) {
                    this.skillMap.put(this.current.skill.getId(), this.current);
                }
                this.current = null;
            }
        }
    }
    
    public boolean isIdle() {
        // A deferred cancel alone does not make the controller busy; only current and pending
        // count.
        return this.current == null && this.pending == null;
    }
    
    public int getProgressPercent() {
        if (this.current != null && this.current.state == 1) {
            if (this.current.getDuration() == 0L) {
                return 0;
            }
            // For example, started 1000 ms ago with a 4000 ms duration gives 25; the result is not
            // capped at 100.
            return (int)((System.currentTimeMillis() - this.current.startTime) * 100L / this.current.getDuration());
        }
        return 0;
    }
    
    /**
     * n is an elapsed time measured against the current holder's duration; current must be
     * non-null.
     */
    public int getProgress(final long n) {
        if (this.current.getDuration() == 0L) {
            return 0;
        }
        return (int)(n * 100L / this.current.getDuration());
    }
    
    public boolean isExecuting() {
        return this.current != null && this.current.state == 1;
    }
    
    /**
     * States above 4 are clamped to 4. A stored holder for skill n only gets its startTime and
     * state overwritten.
     */
    public void restore(final int n, int state, final long startTime, final long n2) {
        if (state > 4) {
            state = 4;
        }
        final EntityHolder entityHolder;
        if ((entityHolder = (EntityHolder)this.skillMap.get(n)) != null) {
            entityHolder.startTime = startTime;
            entityHolder.state = state;
            return;
        }
        final Skill skill;
        // Without a stored holder, only state 3 with a known skill creates one. Its startTime is
        // shifted back by n2, for example 10000 - 2000 = 8000, to match time already elapsed.
        if (state == 3 && (skill = SkillTable.getSkill(n)) != null) {
            final EntityHolder entityHolder2;
            (entityHolder2 = new EntityHolder(this.owner, skill, null, 1, 0, 0, false)).startTime = startTime - n2;
            entityHolder2.state = state;
            this.skillMap.put(n, entityHolder2);
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

import module.PlayingModule;

/**
 * Quick-slot entry for a learned skill. The skill's id is the entry's getLevel(); using the slot
 * starts auto-attack with the skill at the player's learned level.
 */
public final class SkillSlot extends Element {

    private final UnitData skill;

    public SkillSlot(UnitData skill) {
        this.skill = skill;
    }

    public final UnitData getSkill() {
        return this.skill;
    }

    public final void activate(GameScreen screen, int slot, PlayingModule module, boolean flag) {
        GameSession session = GameSession.instance();
        ChatSession player = session.getPlayer();
        if (player == null || session.getHud() == null) {
            return;
        }
        Skill s;
        if ((s = SkillTable.getSkill(this.skill.getLevel())) == null) {
            player.getMap().addMessage(new MoveTrack(Strings.skillNotExist, 16711680));
            return;
        }
        session.getHud().start(s, player.calcCost(this.skill), flag);
    }

    /**
     * Not ready while the player's last use of the skill is cooling down.
     */
    public final boolean isReady() {
        ChatSession player = GameSession.instance().getPlayer();
        return player == null || !player.actions.isRunning(this.skill.getLevel());
    }

    public final void paint(Graphics g, int x, int y) {
        UiUtil.drawIcon(g, x, y);
        ChatSession player = GameSession.instance().getPlayer();
        long[] range;
        if (player != null && (range = player.actions.getTimeRange(this.skill.getLevel())) != null) {
            UiUtil.drawTimerBar(g, x - Theme.iconWidth / 2, y - Theme.iconHeight / 2, Theme.iconWidth, Theme.iconHeight,
                    range[0], range[1]);
        }
    }

    public final String toString() {
        return this.skill.getLabel();
    }
}

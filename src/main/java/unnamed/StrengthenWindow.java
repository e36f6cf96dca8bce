/*
 * Lets the player combine a stone with a target item chosen from an ItemGrid over the player's
 * entries. Picking a stone in the grid pushes a packet with the entity's id. setTarget then fills
 * the stone slot, the requirement text and the material count, and switches the grid menu to
 * target picking. A target is accepted only if its name is in acceptedNames. The strengthen button
 * checks the material count and the chosen stone, then pushes a packet with both ids and the
 * target's grid position. clearStone and clearTarget reset the slots and the dirty flag on the
 * grid records. refresh drops the target once its record is emptied.
 */
package unnamed;

public final class StrengthenWindow extends BaseWindow implements Listener {

    private GameScreen navigator;
    // Grid of items to strengthen.
    private ItemGrid materialList = null;
    private ChatSession player;
    private ListItem stoneSlot;
    private ListItem materialLabel;
    private ListItem targetSlot;
    private Label infoLabel;
    public int level = 0;                 // strengthen level
    public String materialName; // material name
    public int requiredCount = 0; // needed count of materials
    public int ownedCount = 0; // current count of materials
    public String[] acceptedNames; // item accept
    /**
     * This is the grid index of the chosen stone, or -1 when there is none. It is used to clear
     * that record's dirty flag.
     */
    private int stoneIndex = -1;
    private int targetIndex = -1;
    /**
     * This is the registry key given to setTarget for the stone. A value of -1 makes the
     * strengthen button show an alert.
     */
    private long selectedItemId = -1;
    private long targetItemId = -1;
    /**
     * This is the target's grid index. It is sent with the strengthen packet and checked by
     * refresh.
     */
    private int targetPosition = -1;
    /**
     * It is 0 until setTarget accepts a stone, then 1. Setting it switches isMarked to the target
     * rules.
     */
    private int stoneSelected = 0;

    public StrengthenWindow(ChatSession player2, String title,
                            GameScreen gamescreen) {
        super(title);
        this.player = player2;
        this.navigator = gamescreen;
        this.setTitle(title);
        this.title = title;
        this.name = "StrengthenWindow";

        // j tracks the running y position as rows are stacked downward.
        int j = CONTENT_TOP;

        this.stoneSlot = new ListItem(-1L, 0, this, 0, this.navigator);
        this.stoneSlot.setY(j);
        this.stoneSlot.setX(10);
        this.stoneSlot.setText(Strings.kV);
        this.stoneSlot.enabled = false;
        this.addChild(this.stoneSlot);
        j += this.stoneSlot.getHeight();
        this.addChild(new Header(j, this.getWidth()));

        j += 10;
        this.materialLabel = new ListItem(-1L, 0, this, 0, this.navigator);
        this.materialLabel.setY(j);
        this.materialLabel.setX(10);
        this.materialLabel.setText(Strings.kW);
        this.materialLabel.enabled = false;
        this.addChild(this.materialLabel);
        j += this.materialLabel.getHeight();
        this.targetSlot = new ListItem(-1L, 0, this, 0, this.navigator);
        this.targetSlot.setY(j);
        this.targetSlot.setX(10);
        this.targetSlot.setText(Strings.kX);
        this.targetSlot.enabled = false;
        this.addChild(this.targetSlot);
        j += this.materialLabel.getHeight();

        // Label to display material about Material / Accept
        this.infoLabel = new Label(
                Strings.kI);
        this.infoLabel.setY(j);
        this.infoLabel.setX(8);
        // The label takes the left half and the button starts just past the middle, both on the
        // same row.
        this.infoLabel.setWidth(this.getInnerWidth() / 2);
        this.addChild(this.infoLabel);

        // Strengthen button
        ActionButton button = new ActionButton(Strings.kY,
                                               this, 0);
        button.setY(j);
        button.setX(this.getWidth() / 2 + 5);
        this.addChild(button);

        j += button.getHeight();
        this.addChild(new Header(j, this.getWidth()));

        j += 8;
        // Only as2 contains kZ, the entry onAction handles as choosing the stone.
        String[] as = {Strings.aw};
        String[] as2 = {Strings.kZ, Strings.aw};
        String[] as3 = {Strings.aw};
        // The Score widget
        ScoreBar progress = new ScoreBar(player2, true, false, false);
        progress.setX(8);
        this.setSpacing(2);

        // The ScoreBar is pinned near the bottom: screen height minus 8, the footer and its own
        // height. The grid then fills the space from j down to it.
        progress.setY((gamescreen.getHeight() - 8 - this.FOOTER_HEIGHT) - progress.getHeight());
        this.materialList =
                new ItemGrid(player2.getAnimationSource(), as, as2, as3, this, null);
        this.materialList.setX(15);
        this.materialList.setY(j);
        // Leaves a 15 px margin on each side of the grid.
        this.materialList.setSixColumnWidth(this.getWidth() - 30);
        this.materialList.setHeight((progress.getY() - j));
        this.addChild(this.materialList);
        this.addChild(progress);
        this.setSoftKey(-7, new ActionButton("", this, 55));
        this.layoutChildren();
    }

    @Override
    public final void handleCommand(Widget c) {
        if (c instanceof ActionButton) {
            switch (((ActionButton) c).getActionId()) {
                case 0:
                    // The checks run in order: material count first, then the stone. For example,
                    // owning 2 of 3 shows the eF alert even when a stone is chosen.
                    if (this.ownedCount < this.requiredCount) {
                        this.showAlert(new Alert2(Strings.eF, true));
                    } else if (this.selectedItemId == -1) {
                        this.showAlert(new Alert2(
                                Strings.la,
                                true));
                    } else {
                        // If no target was chosen, the target id and position are still -1 when
                        // sent.
                        this.navigator.pushView(PacketDecoder.buildStrengthenPacket(this.selectedItemId,
                                                                this.targetItemId, this.targetPosition), false);
                    }
                    break;
                case 53:
                    this.close();
                    break;
                case 55:
                    // Otherwise it releases both selections, so their grid records lose the dirty
                    // flag, and then closes.
                    if (this.getInfoPanel().getState() == 1) {
                        this.getInfoPanel().setState(0);
                        this.materialList.refreshInfo();
                    } else {
                        this.clearStone();
                        this.clearTarget();
                        this.close();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onAction(AnimationSource amsource, int i, String menuItem,
                                     int modifier) {
        // i indexes the record array. The record's timestamp is the key into EntityRegistry.
        RecordData slot[] = amsource.getAnimations();
        Entity entity = EntityRegistry.instance.getEntry(slot[i].timestamp);
        if (entity == null) {
            return;
        } else if (menuItem.equals(Strings.kZ)) {
            // Strengthen Stone
            this.clearStone();
            this.clearTarget();
            this.infoLabel.setText(Strings.kI);
            this.stoneIndex = i;
            slot[i].dirty = true;
            this.navigator
                    .pushView(PacketDecoder.encodeLongQ(entity.getId()), false);
        } else if (menuItem.equals(Strings.aw)) {
            this.materialList.toggleState();
        } else if (menuItem.equals(Strings.ia)) {
            // This loop needs acceptedNames to be set, and the name must match exactly.
            boolean flag1 = false;
            for (int s1 = 0; s1 < this.acceptedNames.length; s1++) {
                if (entity.getName().equals(this.acceptedNames[s1])) {
                    flag1 = true;
                    break;
                }
            }

            if (flag1) {
                // Any earlier target is released first. targetIndex and targetPosition both hold
                // i.
                this.clearTarget();
                this.targetIndex = i;
                this.targetItemId = entity.getId();
                this.targetPosition = i;
                slot[i].dirty = true;
                this.targetSlot.iconId = this.targetItemId;
                this.targetSlot.setText(entity.getName());
            } else {
                this.showAlert(new Alert2(
                        Strings.kR, true));
            }
        }
    }

    @Override
    public final String getLabel(RecordData slot) {
        return null;
    }

    @Override
    public final Object getDetails(RecordData area) {
        Entity entity = EntityRegistry.instance.getEntry(area.timestamp);

        // Empty records, with timestamp -1, and unknown entities give no details.
        if (entity == null || area.timestamp == -1) {
            return null;
        }

        // Packet 253 is pushed only when no tooltip is cached for the entity. The entity is
        // returned either way.
        if (Tooltip.renderCache.get(entity) == null) {
            this.navigator
                    .pushView(PacketDecoder.buildPacket253(entity.getId()), false);
        }

        return entity;
    }

    @Override
    public final boolean isMarked(RecordData slot) {
        Entity entity = EntityRegistry.instance.getEntry(slot.timestamp);
        // Before a stone is set, everything that is not an UnlockCondition is marked, null entries
        // included.
        if (this.stoneSelected == 0) {
            if (!(entity instanceof UnlockCondition)) {
                return true;
            } else {
                return false;
            }
        } else if (entity == null) {
            return true;
        } else if (entity instanceof UnlockCondition) {
            return false;
        } else {
            boolean flag = true;
            // acceptedNames must be non-null on this path.
            for (int j = 0; j < this.acceptedNames.length; j++) {
                if (entity.getName().equals(this.acceptedNames[j])) {
                    flag = false;
                    break;
                }
            }

            return flag;
        }
    }

    public final void setTarget(long timestamp) {
        Entity entity = EntityRegistry.instance.getEntry(timestamp);
        if (entity == null) {
            return;
        }
        // Only an UnlockCondition is taken as a stone. Anything else leaves the window unchanged.
        if (entity instanceof UnlockCondition) {
            this.stoneSelected = 1;
            this.selectedItemId = timestamp;
            this.stoneSlot.iconId = this.selectedItemId;
            this.stoneSlot.setText(entity.getDisplayName());
            // With exactly one accepted name and no target yet, the target slot shows that name as
            // a hint.
            if (this.acceptedNames != null && this.acceptedNames.length == 1 && this.targetItemId == -1) {
                this.targetSlot.setText(Strings.lb + this.acceptedNames[0]
                                        + Strings.kX);
            }
            this.infoLabel.setText(Strings.kU + this.level
                                   + Strings.aZ);
            if (this.materialName != null) {
                // The material is looked up by name only to add its icon. The text is the same
                // either way: for example, owned 2 and required 5 give the name followed by 2/5.
                short index = this.player.getAnimationSource().findIndexOf(this.materialName);
                Entity material = player.getAnimationSource().getEntityAt(index);
                if (material == null) {
                    this.materialLabel.setText(this.materialName + " "
                                               + this.ownedCount + "/" + this.requiredCount);
                } else {
                    this.materialLabel.iconId = material.getId();
                    this.materialLabel.setText(this.materialName + " "
                                               + this.ownedCount + "/" + this.requiredCount);
                }
            }
            // From now on the grid menu offers ia, which onAction treats as picking a target, plus
            // aw.
            this.materialList.menuItems =
                    new String[]{Strings.ia, Strings.aw};
        }
    }

    public final void clearStone() {
        // Does nothing when no stone is chosen. Otherwise it clears the record's dirty flag and
        // resets the stone slot and its key.
        if (this.stoneIndex != -1) {
            this.player.getAnimationSource().getAnimations()[this.stoneIndex].dirty = false;
            this.stoneIndex = -1;
            this.stoneSlot.iconId = -1;
            this.stoneSlot.setText(Strings.kV);
            this.selectedItemId = -1;
        }
    }

    private void clearTarget() {
        // Does nothing without a target. Otherwise it clears the dirty flag and resets the id and
        // position to -1.
        if (this.targetIndex != -1) {
            this.player.getAnimationSource().getAnimations()[this.targetIndex].dirty = false;
            this.targetIndex = -1;
            this.targetSlot.iconId = -1;
            this.targetSlot.setText(Strings.kX);
            this.targetItemId = -1;
            this.targetPosition = -1;
        }
    }

    public final void refresh() {
        boolean flag = false;
        // The target is dropped when its record is null or has timestamp -1.
        if (this.targetPosition >= 0) {
            if (this.player.getAnimationSource().getAnimations()[this.targetPosition] == null) {
                flag = true;
            } else if (this.player.getAnimationSource().getAnimations()[this.targetPosition].timestamp == -1) {
                flag = true;
            }
        }
        if (flag) {
            this.clearTarget();
        }
    }

}

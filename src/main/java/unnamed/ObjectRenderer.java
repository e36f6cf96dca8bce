/*
 * Paints map objects onto a Graphics, either clipped to a rectangle or unclipped. It draws their
 * body sprites and attached effect sprites, and above each object its name or label lines, HP
 * bars, target pointer, badge and floating combat text. Direction sprites and overlay animations
 * are installed through setSprites and setOverlays, and tick advances their frame counters each
 * frame, which the paint methods then read. paintHead takes the current target from GameSession's
 * input state, while paintOverlay asks the TargetSelector given to the constructor. The label
 * helpers return the pixel height they used, so paintHead can stack later pieces above earlier
 * ones.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ObjectRenderer implements Tickable
{

    /**
     * The bob state starts at offset 0 and moves downward, so the enemy pointer first sinks toward
     * -2.
     */
    public ObjectRenderer(TargetSelector source) {
        this.bobOffset = 0;
        this.bobUp = false;
        this.source = source;
    }

    /**
     * One frame counter is allocated per sprite, all starting at 0, so frames always matches
     * sprites in length, which tick relies on; paintOverlay indexes both by the battler's
     * direction.
     */
    public final void setSprites(AnimationFrame[] sprites) {
        this.sprites = sprites;
        this.frames = new int[sprites.length];
        ImageLoader.INSTANCE.preload(sprites);
    }

    public final void setOverlays(AnimationFrame[] overlays) {
        this.overlays = overlays;
        ImageLoader.INSTANCE.preload(overlays);
    }

    /**
     * Out-of-range or missing entries yield null rather than throwing, so a direction without a
     * sprite simply draws nothing.
     */
    public final AnimationFrame getSprite(int index)
    {
        if(sprites == null || index < 0 || index >= sprites.length)
            return null;
        else
            return sprites[index];
    }
    /**
     * Same bounds rule as getSprite; callers use index 3 for the marker, 4 for the ally pointer,
     * and the player's relation value for the target ring.
     */
    private AnimationFrame getOverlay(int index) {
        if(overlays == null || index < 0 || index >= overlays.length)
            return null;
        else
            return overlays[index];
    }

    /**
     * Culls the object with rectsOverlap over its bound getters before drawing, and passes
     * getLeft() as the frame of its getCanvas() animation.
     */
    public final void paintObject(LayoutMetrics object, Graphics g, int clipX, int clipY, int clipW, int clipH) {
        if(AutoBattle.rectsOverlap(object.getBottom(), object.getTop(), object.getWidth(), object.getPadding(), clipX, clipY, clipW, clipH)) {   
            drawSprite(object.getCanvas(), object.getLeft(), object.getX(), object.getY(), g, clipX, clipY, clipW, clipH);
        }
    }
    /**
     * Projectiles are skipped entirely while skill effects are turned off; chat sessions are drawn
     * raised by their bubbleOffset.
     */
    public final void paintObjectWithHeads(LayoutMetrics object, Graphics g, int clipX, int clipY, int clipW, int clipH) {
		if(object instanceof Projectile && !GameSession.instance().skillEffects)
			return;
        if(AutoBattle.rectsOverlap(object.getBottom(), object.getTop(), object.getWidth(), object.getPadding(), clipX, clipY, clipW, clipH)) {
            int offset = object.getY();
            if(object instanceof ChatSession)
                offset -= ((ChatSession)object).bubbleOffset;
            drawSprite(object.getCanvas(), object.getLeft(), object.getX(), offset, g, clipX, clipY, clipW, clipH);
            // Draw attached sprites
            if(object instanceof MapActor) {
                MapActor mapActor = (MapActor)object;
                // Each non-empty slot is drawn at the actor's position shifted by the slot's
                // getCooldown()/getDuration() values, with getLevelValue() as the frame; unlike
                // the body, it is raised by bubbleOffset only when hasBubble() is true.
                Slot[] slots = mapActor.getEffects();
                for(int j = 0; j < slots.length; j++) {
                    Slot slot = slots[j];
                    if(slot != null && slot.getTemplate() != null) {
                        int x = mapActor.getX() + slot.getCooldown();
                        int y = mapActor.getY() + slot.getDuration();
                        if(object instanceof ChatSession) {
                            ChatSession chatSession = (ChatSession)object;
                            if(chatSession.hasBubble())
                                y -= chatSession.bubbleOffset;
                        }
                        drawSprite(slot.getTemplate(), slot.getLevelValue(), x, y, g, clipX, clipY, clipW, clipH);
                    }
                }
            }
        }
    }

    /**
     * yPos accumulates the height of the text lines drawn so far, so the badge and floaters later
     * sit above them; stage records progress so that a failure logged by the catch block names the
     * section that threw.
     */
    public final void paintHead(LayoutMetrics object, Graphics g)
    {
        int stage = 0;
        int yPos = 0;
        try {
            boolean target = object == GameSession.instance().getInputState().getTarget();
            // Starts one text line above the object's top edge (its y minus its height).
            int y = object.getY() - object.getHeight() - getLineHeight(g);
            // Label areas
            if(object instanceof DwellArea) {
                stage = 1;
                DwellArea door = (DwellArea)object;
                // Bottom-anchored at the area's top, so the label sits just above the area; it
                // counts one line in yPos.
                drawText(g, Strings.labelPrefix + door.getLabel(), 0xffffff, 0xff, door.getX(), door.getTop(), Graphics.BOTTOM|Graphics.HCENTER);
                yPos += getLineHeight(g);
                stage = 2;
            }
            // Players
            if(object instanceof ChatSession) {
                y -= ((ChatSession)object).bubbleOffset;
                // Leaves room for the HP bar that the HP-bar section draws below the name when
                // player bars are shown.
                if(GameSession.instance().showPlayerBlood) y -= Resources.hudFont.getHeight();
                yPos += drawStatusLine(object, g, object.getX(), y, true, target);
            }
            // Monsters
            if(object instanceof NpcTemplate) {
                stage = 3;
                NpcTemplate npc = (NpcTemplate)object;
                // Faction 0 monsters are lifted by the bar height because only they get an HP bar
                // further down.
                if(npc.getMaxHp() > 0 || target) {
                    if(npc.getFaction() == 0)
                        y -= Resources.hudFont.getHeight();
                    yPos += drawNameLabel(object, g, object.getX(), y, true, target);
                }
            }

            // Draw target pointers and effects
            if(target) {
                LayoutMetrics obj = object;
                Graphics g2 = g;
                ObjectRenderer rh = this;
                // Recomputes the same start height as y with the same faction and bubble lifts,
                // but without the showPlayerBlood lift applied to players.
                int yPos2 = obj.getY() - obj.getHeight() - getLineHeight(g2);
                if(obj instanceof NpcTemplate && ((NpcTemplate)obj).getFaction() == 0)
                    yPos2 -= Resources.hudFont.getHeight();
                if(obj instanceof ChatSession)
                    yPos2 -= ((ChatSession)obj).bubbleOffset;
                // Relation 0 from the local player's view counts as enemy; objects that are not
                // map actors are treated as allies.
                boolean isEnemy = false;
                if(obj instanceof MapActor)
                {
                    ChatSession pl = GameSession.instance().getPlayer();
                    if(pl.getRelation((MapActor)obj) == 0)
                        isEnemy = true;
                }
                // Enemies
                if(isEnemy) {
                    g2.drawImage(Resources.pointerImage, obj.getX(), yPos2 + rh.bobOffset, Graphics.BOTTOM|Graphics.HCENTER);
                    // The pointer oscillates one pixel per paintHead call of a targeted enemy,
                    // between -2 and 3; at each end one call only flips direction, so the end
                    // value is drawn twice (e.g. 0, -1, -2, -2, -1 ...).
                    if(rh.bobUp) {
                        if(rh.bobOffset < 3)
                            rh.bobOffset++;
                        else
                            rh.bobUp = false;
                    } else {
                        if(rh.bobOffset > -2)
                            rh.bobOffset--;
                        else
                            rh.bobUp = true;
                    }
                } else {
                    // Allies
                    AnimationFrame ov;
                    // The ally pointer uses spriteFrame, the same counter as the target ring; that
                    // counter is wrapped only in paintOverlay.
                    if((ov = rh.getOverlay(4)) != null)
                        drawSpriteFull(ov, ov.getFrameDelay(rh.spriteFrame), obj.getX(), yPos2, g2);
                }
            }

            // HP bars
            if(object instanceof ChatSession && GameSession.instance().showPlayerBlood) {
                ChatSession chat = (ChatSession)object;
                // The bar is 40 px wide, centred on the player, just under the name; the hudFont
                // image is drawn mirrored as its left cap.
                int x = object.getX() - 20;
                int barY = object.getY() - object.getHeight() - Resources.hudFont.getHeight() - 2 - ((ChatSession)object).bubbleOffset;
                HudRenderer.paintBarSegment(g, x, barY, 40);
                ImageLoader.drawImage(Resources.hudFont, g, x - Resources.hudFont.getWidth(), barY, Sprite.TRANS_MIRROR);
                int maxHp = chat.getMaxMp();
                // Fill width is getMaxHp() scaled to 40 px by getMaxMp(), e.g. 30 of 120 gives 10
                // px; a non-positive divisor gives 0 and no fill. Hostile targets use bar style 2,
                // all others style 1.
                int px = maxHp <= 0 ? 0 : chat.getMaxHp() * 40 / maxHp;
                if(px > 0) {
                    ChatSession pl = GameSession.instance().getPlayer();
					HudRenderer.paintBar(g,  pl.getRelation(chat) == 0 ? 2 : 1, x, barY + 1, px);
                }
            }
            // Monster stuff
            if(object instanceof NpcTemplate) {
                stage = 3;
                NpcTemplate npc = (NpcTemplate)object;
                if(npc.getFaction() == 1) {
                    ChatSession pl = GameSession.instance().getPlayer();
                    if(pl.getRelation(npc) != 0) {
                        stage = 5;
                        // A badge index of 0 means no badge; any other value selects
                        // arrowImages[frame][index - 1].
                        int index = NpcOptions.getBadgeIndex(npc.getName());
                        stage = 6;
                        if(index != 0) {
                            // Switches image every 4 animation ticks, and frame 1 is also raised
                            // one pixel, so the badge bobs above the stacked label lines.
                            int frame = Clock.animTick / 4 % 2 == 0 ? 0 : 1;
                            g.drawImage(Resources.arrowImages[frame][index - 1], object.getX(), y + getLineHeight(g) - yPos - Resources.arrowImages[frame][index - 1].getHeight() - frame, Graphics.HCENTER|Graphics.TOP);
                        }
                        stage = 7;
                    }
                }
                if(npc.getFaction() == 0) {
                    
                    if(GameSession.instance().showMonsterName || target) {
                        // Same 40 px bar formula as for players, without the bubble lift, shown
                        // only when monster names are enabled or the monster is targeted.
                        if(npc.getMaxHp() > 0) {
                            int x = object.getX() - 20;
                            int barY = object.getY() - object.getHeight() - Resources.hudFont.getHeight() - 2;
                            HudRenderer.paintBarSegment(g, x, barY, 40);
                            ImageLoader.drawImage(Resources.hudFont, g, x - Resources.hudFont.getWidth(), barY, Sprite.TRANS_MIRROR);
                            int maxHp = npc.getMaxMp();
                            int px = maxHp <= 0 ? 0 : npc.getMaxHp() * 40 / maxHp;
                            
                            if(px > 0) {
                                ChatSession pl = GameSession.instance().getPlayer();
                                HudRenderer.paintBar(g, pl.getRelation(npc) == 0 ? 2 : 1, x, barY + 1, px);
                            }
                        }
                    }
                }
                stage = 8;
            }
            // Battle floaters
            if(object instanceof Character) {
                stage = 9;
                Character battler = (Character)object;
                int x = battler.getX();
                int baseY = battler.getY();
                // Floaters are walked from last to first; entries whose getLives() is 0 or less
                // are skipped, and each is lifted by yPos so it clears the labels.
                Vector v = battler.getMap().tracks;
                stage = 10;
                for(int i = v.size() - 1; i >= 0; i--) {
                    MoveTrack txt = (MoveTrack)v.elementAt(i);
                    if(txt.getLives() <= 0)
                        continue;
                    if(txt.mode == 0) {
                        // In mode 0, getLives() doubles as the RGB text colour.
                        g.setColor(txt.getLives());
                        g.drawString(txt.getName(), x + txt.offsetX, baseY - yPos + txt.offsetY, Graphics.BOTTOM|Graphics.HCENTER);
                    } else
                    if(txt.mode == MoveTrack.MODE_ICON) {
                        Image img;
                        // The name holds an image id; if it is not numeric, parseInt throws and
                        // the outer catch logs the error, ending the floater pass for this object.
                        if((img = ImageLoader.INSTANCE.loadImage(Integer.parseInt(txt.getName()))) != null)
                            g.drawImage(img, x + txt.offsetX, baseY - yPos + txt.offsetY, Graphics.BOTTOM|Graphics.HCENTER);
                    } else if(txt.mode == MoveTrack.MODE_LARGE || txt.mode == MoveTrack.MODE_MEDIUM)
                        Theme.getInstance().getInkAt(txt.mode).drawAligned(g, txt.getName(), x + txt.offsetX - (13 * txt.getName().length()) / 2, baseY - yPos + txt.offsetY, 13, 16, Graphics.BOTTOM|Graphics.LEFT);
                    else if(txt.mode == MoveTrack.MODE_OUTLINED) {
                        // The badge image and the 9 px glyphs are centred together as one group;
                        // the text begins right after the badge's width.
                        g.drawImage(Resources.labelBadge, x + txt.offsetX - (9 * txt.getName().length() + Resources.labelBadge.getWidth()) / 2, -1 + baseY - yPos + txt.offsetY, Graphics.TOP|Graphics.LEFT);
                        Theme.getInstance().getInkAt(txt.mode).drawAligned(g, txt.getName(), x + txt.offsetX + Resources.labelBadge.getWidth() - (9 * txt.getName().length() + Resources.labelBadge.getWidth()) / 2, baseY - yPos + txt.offsetY, 9, 12, Graphics.BOTTOM|Graphics.LEFT);
                    } else
                        Theme.getInstance().getInkAt(txt.mode).drawAligned(g, txt.getName(), x + txt.offsetX - (9 * txt.getName().length()) / 2, baseY - yPos + txt.offsetY, 9, 12, Graphics.BOTTOM|Graphics.LEFT);
                }
                stage = 11;
            }
        }
        catch(Throwable e)
        {
            // Any throwable is caught so that one faulty object cannot stop the rest of the frame
            // from painting.
            e.printStackTrace();
            Clock.logError(e, "paintHead:" + stage);
        }   
    }
    /**
     * The enemy pointer's vertical offset in pixels; one value is shared by every object this
     * renderer paints.
     */
    private int bobOffset;
    private boolean bobUp;
    /**
     * nopScarf turns false only for faction 1 NPCs in state 9, which get no shadow sprite or
     * marker.
     */
    public final void paintOverlay(LayoutMetrics object, Graphics g, int clipX, int clipY, int clipW, int clipH)
    {
        if(object instanceof Character) {
            Character battler = (Character)object;
            boolean nopScarf = true;
            if(object instanceof NpcTemplate && ((NpcTemplate)object).getFaction() == 1 && ((NpcTemplate)object).getState() == 9)
                nopScarf = false;
            if(GameSession.instance().showPaperShadows && nopScarf) {
                int offset = object.getY();
                if(object instanceof ChatSession)
                    offset -= ((ChatSession)object).bubbleOffset;
                byte direction = battler.getDirection();
                AnimationFrame sprite;
                // The sprite and its frame counter are chosen by the battler's direction.
                if((sprite = getSprite(direction)) != null && frames != null)
                    drawSprite(sprite, sprite.getFrameDelay(frames[direction]), object.getX(), offset, g, clipX, clipY, clipW, clipH);
                // The plain marker is drawn at the true ground position when no sprite exists or
                // the body was raised by a chat bubble.
                if(sprite == null || offset != object.getY())
                    g.drawImage(Resources.markerImage, object.getX(), object.getY(), Graphics.VCENTER|Graphics.HCENTER);
            }
            if(battler == source.getTarget()) {
                AnimationFrame ov;
                // The target ring is the overlay indexed by the player's relation to the battler;
                // spriteFrame is wrapped to that overlay's frame count before use.
                if((ov = getOverlay(GameSession.instance().getPlayer().getRelation((MapActor)battler))) != null) {
                    if(spriteFrame >= ov.getFrameCount())
                        spriteFrame = 0;
                    drawSprite(ov, ov.getFrameDelay(spriteFrame), object.getX(), object.getY(), g, clipX, clipY, clipW, clipH);
                }
            }
        }
    }

    /**
     * Wraps each direction counter at its own sprite's frame count; spriteFrame and overlayFrame
     * only grow here, and the readers wrap them lazily.
     */
    public final void tick()
    {
        for(int i = 0; sprites != null && frames != null && i < frames.length; i++) {
            frames[i]++;
            if(frames[i] == sprites[i].getFrameCount())
                frames[i] = 0;
        }

        spriteFrame++;
        overlayFrame++;
    }

    /**
     * Looks up the frame's FrameData, then draws each piece by id at its x/y offset with its
     * transform flags; negative ids are skipped. sprite.type picks the loader (0 sprite, 1 symbol,
     * 2 icon, 3 effect), and any other type loads nothing. Every piece is culled against the clip
     * on its own.
     */
    private static void drawSprite(AnimationFrame sprite, int frame, int x, int y, Graphics g, int clipX, int clipY, int clipW, int clipH)
    {
        if(sprite == null || frame >= sprite.getLayerCount())
            return;
        FrameData description;
        if((description = sprite.getFrame(frame)) == null || description.ids == null || description.flags == null || description.xOffsets == null || description.yOffsets == null)
            return;
        int segments = description.ids.length;
        for(int i = 0; i < segments; i++)
        {
            short chipId;
            if((chipId = description.ids[i]) < 0)
                continue;
            Image img = null;
            int imgW, imgH;
            switch(sprite.type)
            {
                case 0:
                    img = ImageLoader.INSTANCE.loadSprite(chipId);
                    break;
                case 1:
                    // Some chips are only shown on screens wider than 176 pixels
                    if((chipId == 0 || chipId == 30 || chipId == 70 || chipId == 78) && Display2.getRoot().getWidth() <= 176)
                        break;
                    img = ImageLoader.INSTANCE.loadSymbol(chipId);

                    break;
                case 2:
                    img = ImageLoader.INSTANCE.loadIcon((int) chipId);
                    
                    break;
                case 3:
                    img = ImageLoader.INSTANCE.loadEffect(chipId);
                    
                    break;
            }
            if(img == null) continue;
            imgW = x + description.xOffsets[i];
            imgH = y + description.yOffsets[i];
            // This call gets the piece's left, top, right and bottom, followed by the clip
            // rectangle.
            if(!AutoBattle.rectsOverlap(imgW, imgH, imgW + img.getWidth(), imgH + img.getHeight(), clipX, clipY, clipW, clipH))
                continue;
            ImageLoader.drawImage(img, g, imgW, imgH, description.flags[i]);
        }
    }
    /**
     * Passes the whole int range as the clip, for callers such as paintMarker and the ally pointer
     * that have no clip rectangle.
     */
    public final static void drawSpriteFull(AnimationFrame sprite, int frame, int x, int y, Graphics g)
    {
       drawSprite(sprite, frame, x, y, g, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns the height used: 0, one line, or two lines (the shift doubles it). The object must
     * be an NpcTemplate, or the cast throws; paintHead only calls it for those.
     */
    public static int drawNameLabel(LayoutMetrics object, Graphics g, int x, int y, boolean k, boolean target)
	{
	    	    
        int offs = 0;
		final NpcTemplate monster;
        if((monster = (NpcTemplate)object).getFaction() == 0) {
            if(GameSession.instance().showMonsterName || target) {
                if(GameSession.instance().showLevelColors) {
                	ChatSession pl;
                	int color;
                    // Colour comes from the player's getMp() minus the monster's, e.g. 10 - 15 =
                    // -5 gives red and 12 - 10 = 2 gives 0xffc800.
                    int val = (pl = GameSession.instance().getPlayer()).getMp() - monster.getMp();
                    if(val < -3)
                    	color = 0xff0000;
                    else if(val < 0)
                        color = 0xeb6100;
                    else if(val < 3)
                    	color = 0xffc800;
                    else if(val < 7)
                    	color = 0xa0ff00;
                    else
                    	color = 0x959595;
                    drawText(g, monster.getName(), color, 0, x, y, Graphics.TOP|Graphics.HCENTER);
                } else
                    drawText(g, monster.getName(), 0xffffff, 0xffffff, x, y, Graphics.TOP|Graphics.HCENTER);
                offs = getLineHeight(g);
            }
        } else if((GameSession.instance().showNpcName || target) && monster.getState() != 10) {
            drawText(g, monster.getName(), 0, 0xffff00, x, y, Graphics.TOP|Graphics.HCENTER);
            if(GameSession.instance().showTitle && monster.getSubtitle() != null && !monster.getSubtitle().equals("null") && monster.getSubtitle().length() > 0 && k) {
                // Bottom-anchored at the same y as the top-anchored name, so the subtitle sits
                // directly above it.
                drawText(g, monster.getSubtitle(), 0, 0xffffa0, x, y, Graphics.BOTTOM|Graphics.HCENTER);
                offs = getLineHeight(g) << 1;
            } else {
                offs = getLineHeight(g);
            }
        }   	                        	
        return offs;
    }

    /**
     * The local player is shown in green and hostile players (relation 0) in red, in both cases
     * only when their name setting is on or they are targeted. Other players are matched by uid
     * against the player's team for green, and otherwise drawn in light cyan.
     */
    public static int drawStatusLine(LayoutMetrics object, Graphics g, int x, int y, boolean partyNames, boolean target)
	{
        int offs = 0;
        final ChatSession chat;
        if(object instanceof ChatSession)
        {
        	// is a player
            if((chat = (ChatSession)object) == GameSession.instance().getPlayer()) {
                if(GameSession.instance().showTeammateName || target) {
                    drawText(g, chat.getName(), 0, 0xff00, x, y, Graphics.TOP|Graphics.HCENTER);
                    offs = drawTitle(chat, g, x, y, partyNames) + getLineHeight(g);
                }
            } else {
                if(GameSession.instance().getPlayer().getRelation(chat) == 0 && (GameSession.instance().showHostilePlayerName || target)) {
                    drawText(g, chat.getName(), 0, 0xff0000, x, y, Graphics.TOP|Graphics.HCENTER);
                    offs = drawTitle(chat, g, x, y, partyNames) + getLineHeight(g);
                }
                if(offs == 0) {
                    boolean found = false;
                    if(GameSession.instance().getPlayer().getTeam() != null && (target || GameSession.instance().showTeammateName)) {
                        for(int i = 0; i < GameSession.instance().getPlayer().getTeam().getEntries().length; i++) {
                            if(GameSession.instance().getPlayer().getTeam().getEntries()[i].getUid() != chat.getUid())
                                continue;
                            drawText(g, chat.getName(), 0, 0xff00, x, y, Graphics.TOP|Graphics.HCENTER);
                            drawTitle(chat, g, x, y, partyNames);
                            getLineHeight(g);
                            found = true;
                            break;
                        }
                    }
                    if(!found && (GameSession.instance().showFriendlyPlayerName || target)) {
                        drawText(g, chat.getName(), 0, 0xB4FFFF, x, y, Graphics.TOP|Graphics.HCENTER);
                        offs = drawTitle(chat, g, x, y, partyNames) + getLineHeight(g);
                    } else {
                        offs = getLineHeight(g);
                    }
                }
            }
        }
        return offs;
    }
    /**
     * Draws the guild line only when the label index falls inside rankNames, then moves y up by a
     * font height plus 2 so the banner stacks above it; returns 0, 1 or 2 line heights.
     */
    private static int drawTitle(ChatSession player, Graphics g, int x, int y, boolean k)
    {
        int offs = 0;
        if(GameSession.instance().showTitle && k) {
            String rnk = player.getGuild();
            if(rnk != null && rnk.length() > 0 && player.getLabelIndex() >= 0 && player.getLabelIndex() < MemberListForm.rankNames.length)
            {
                drawText(g,  player.getGuild() + "<" + MemberListForm.rankNames[player.getLabelIndex()] + ">", 0, 0xff00ff, x, y, Graphics.BOTTOM|Graphics.HCENTER);
                offs = getLineHeight(g);
                y -= Theme.fontHeight + 2;
            }
            rnk = player.getBanner();
            int color = player.getBannerColor();
            if(rnk != null && rnk.length() > 0) {
                Image logo = ImageLoader.INSTANCE.loadImage(player.getBannerIcon());
                int width = TextRenderer.getCachedWidth(rnk);
                // Centres the banner text on x; a logo is centred on the text's left edge, and the
                // text is pushed right by half the logo width plus 1.
                x -= width / 2;
                if(logo != null) {
                    ImageLoader.drawImage(logo, g, x - logo.getWidth() / 2, y - (Theme.fontHeight + logo.getHeight()) / 2, Sprite.TRANS_NONE);
                    x += logo.getWidth() / 2 + 1;
                }
                drawText(g, rnk, 0, color, x, y, Graphics.BOTTOM|Graphics.LEFT);
                offs += getLineHeight(g);
            }
        }
        return offs;
    }

    /**
     * Draws overlay 3 at an arbitrary point without clipping; overlayFrame is wrapped to the
     * overlay's frame count first.
     */
    public final void paintMarker(Graphics g, int x, int y)
    {
        
        AnimationFrame ov;
        if((ov = getOverlay(3)) != null) {
            if(overlayFrame >= ov.getFrameCount())
                overlayFrame = 0;
            drawSpriteFull(ov, ov.getFrameDelay(overlayFrame), x, y, g);
        }
    }

    // Only colorFont is applied; colorBorder is ignored
    public static void drawText(Graphics g, String label, int colorBorder, int colorFont, int x, int y, int align)
    {
        g.setColor(colorFont);
        g.drawString(label, x, y, align);
    }

    /**
     * Font height plus a 2 px gap when level colours are on, e.g. a 12 px font gives 14.
     */
    private static int getLineHeight(Graphics g)
	{
        int i = g.getFont().getHeight();
        if(GameSession.instance().showLevelColors)
            i += 2;
        return i;
    }

    /**
     * Indexed by facing direction, with frames holding one animation counter per entry.
     */
    private AnimationFrame sprites[];
    private int frames[];
    private AnimationFrame overlays[];
    private TargetSelector source;
    /**
     * Shared by the target ring and the ally pointer; overlayFrame drives the marker alone.
     */
    private int spriteFrame;
    private int overlayFrame;
}

/*
 * Shop window with two item grids. The upper grid lists the shop group with Buy or Buyback, and
 * the lower grid lists the player's own items with Sell, back and refresh. As the grids' Listener,
 * it builds labels, flags items that cannot be used, requests missing details, and turns menu
 * actions into requests sent through GameScreen.pushView. Buying an entity whose isActive() is
 * true opens a quantity dialog and stores the chosen index. handleCommand's action 0 later reads
 * that index together with the typed amount.
 */
package unnamed;

public final class ShopWindow extends BaseWindow implements Listener {
   private GameScreen screen;
   public ItemGroup shopEntry = null;
   public ItemGrid actionMenu = null;
   private ItemGrid backMenu = null;
   private int selectedIndex = 0;

   /**
    * buildLayout has to run before layoutChildren so the children exist when they are positioned.
    */
   public ShopWindow(ChatSession session, ItemGroup group, GameScreen screen, CommandListener2 listener) {
      super(group.getName());
      this.shopEntry = group;
      this.screen = screen;
      this.title = group.getName();
      this.name = "ShopWindow";
      this.buildLayout(session, group);
      this.layoutChildren();
   }

   @Override
   public final void handleCommand(Widget widget) {
      if(widget instanceof ActionButton) {
         switch(((ActionButton)widget).getActionId()) {
         // Action 0 confirms the quantity dialog. The text must parse to an amount from 1 to 99:
         // "100" shows INVALID_AMOUNT and "abc" throws, which shows INVALID_INPUT. The request
         // carries the shop name, the index saved in onAction and the amount.
         case 0:
            this.closeMenu();

            try {
               if(Integer.parseInt(UiUtil.choiceGroup.getText()) <= 99 && Integer.parseInt(UiUtil.choiceGroup.getText()) > 0) {
                  this.screen.pushView(PacketDecoder.encodeStringIntPair(this.shopEntry.getName(), this.selectedIndex, Integer.parseInt(UiUtil.choiceGroup.getText())), false);
               } else {
                  this.showAlert(new Alert2(Strings.INVALID_AMOUNT, true));
               }
               break;
            } catch (Exception e) {
               this.showAlert(new Alert2(Strings.INVALID_INPUT, true));
               break;
            }
         case 51:
            this.closeMenu();
            return;
         case 55:
            // When the info panel's state is 1, the soft key toggles the focused grid instead of
            // closing the window.
            if(this.getInfoPanel().getState() == 1) {
               if(this.getFocused() == this.backMenu) {
                  this.backMenu.toggleState();
               } else {
                  this.actionMenu.toggleState();
               }
            } else {
               this.close();
            }
         }
      }

   }

   @Override
   public final String getLabel(RecordData record) {
      Entity entity;
      // The record's timestamp is the registry key. An unknown key, or the value -1, gives a null
      // label.
      if((entity = EntityRegistry.instance.getEntry(record.timestamp)) != null && record.timestamp != -1L) {
         String text;
         if(record instanceof ItemEntry) {
            ItemEntry item = (ItemEntry)record;
            text = entity.getDisplayName() + "\n";
            // Price types 0, 1 and 2 show a price with the gold, silver or diamond suffix, and
            // type 3 shows the item's own price label. Any other type shows the name alone.
            if(item.getPriceType() == 0) {
               text = text + Strings.PRICE_PREFIX + item.getPriceGold() + Strings.GOLD_SUFFIX;
            } else if(item.getPriceType() == 1) {
               text = text + Strings.PRICE_PREFIX + item.getPriceSilver() + Strings.SILVER_SUFFIX;
            } else if(item.getPriceType() == 2) {
               text = text + Strings.PRICE_PREFIX + item.getPriceDiamond() + Strings.DIAMOND_SUFFIX;
            } else if(item.getPriceType() == 3) {
               text = text + item.getPriceLabel();
            }

            if(item.hasRequirement()) {
               text = text + "\n" + item.getRequiredLevel() + Strings.REQUIRE_SEPARATOR + item.getRequirementName();
            }

            if(item.getNote() != null && item.getNote().length() > 0) {
               text = text + "\n" + item.getNote();
            }
         } else {
            // Records that are not ItemEntry, such as the player's own items, show their stack
            // count instead of a price.
            text = entity.getDisplayName() + Strings.STOCK_LABEL + entity.getStack() + Strings.GOLD_SUFFIX;
         }

         // Uses the same lock and level tests as isMarked, so every marked non-shop entry also
         // carries an explanatory note.
         if(entity instanceof UnlockCondition) {
            if(!((UnlockCondition)entity).isMet() || ((UnlockCondition)entity).getTypeKey() == 0) {
               text = text + Strings.LOCKED_NOTE;
            }
         } else if(entity instanceof Unit && GameSession.instance().getPlayer().getLevel() < ((Unit)entity).getRequiredLevel()) {
            text = text + Strings.LEVEL_REQUIREMENT;
         }

         return text;
      } else {
         return null;
      }
   }

   @Override
   public final Object getDetails(RecordData record) {
      Entity entity;
      if((entity = EntityRegistry.instance.getEntry(record.timestamp)) != null && record.timestamp != -1L) {
         // request the details when they are not cached yet
         if(Tooltip.renderCache.get(entity) == null) {
            this.screen.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
         }

         return entity;
      } else {
         return null;
      }
   }

   @Override
   public final void onAction(AnimationSource source, int index, String action, int key) {
      Entity entity;
      if((entity = EntityRegistry.instance.getEntry(source.getAnimations()[index].timestamp)) == null) {
         return;
      }

      if(action.equals(Strings.BUY)) {
         // Out-of-stock items only raise an alert. Active entities open the quantity dialog and
         // remember the index for action 0. Every other entity is bought one at a time, straight
         // away.
         if(!((ItemEntry)source.getAnimations()[index]).isInStock()) {
            this.showAlert(new Alert2(Strings.SOLD_OUT, true));
         } else if(entity.isActive()) {
            this.showAlert(UiUtil.createMessageDialog(0, this, Strings.ENTER_QUANTITY, this.screen));
            this.selectedIndex = index;
         } else {
            this.screen.pushView(PacketDecoder.encodeStringIntPair(this.shopEntry.getName(), index, 1), false);
         }
      } else if(action.equals(Strings.BUYBACK)) {
         if(!((ItemEntry)source.getAnimations()[index]).isInStock()) {
            this.showAlert(new Alert2(Strings.SOLD_OUT, true));
         } else {
            this.screen.pushView(PacketDecoder.encodeStringIntPair(this.shopEntry.getName(), index, 1), false);
         }
      } else if(action.equals(Strings.back)) {
         // back toggles whichever grid has focus and then closes the menu.
         if(this.getFocused() == this.backMenu) {
            this.backMenu.toggleState();
         } else {
            this.actionMenu.toggleState();
         }

         this.closeMenu();
      } else if(action.equals(Strings.refresh)) {
         // refresh sends packet 245 with argument 1.
         this.screen.pushView(PacketDecoder.buildPacket245((byte)1), false);
         this.actionMenu.hasItems();
      } else if(action.equals(Strings.SELL) && entity != null) {
         // The index is the item's position in the player's own grid, sent along with the shop's
         // name.
         this.screen.pushView(PacketDecoder.encodeStringInt(this.shopEntry.getName(), index), false);
         this.actionMenu.hasItems();
      }

   }

   @Override
   public final boolean isMarked(RecordData record) {
      // Shop items are marked only when out of stock. Other records are marked when locked or
      // above the player's level.
      if(record instanceof ItemEntry) {
         if(!((ItemEntry)record).isInStock()) {
            return true;
         } else {
            return false;
         }
      } else {
         Entity entity;
         if((entity = EntityRegistry.instance.getEntry(record.timestamp)) instanceof UnlockCondition) {
            if(!((UnlockCondition)entity).isMet() || ((UnlockCondition)entity).getTypeKey() == 0) {
               return true;
            }
         } else if(entity instanceof Unit && GameSession.instance().getPlayer().getLevel() < ((Unit)entity).getRequiredLevel()) {
            return true;
         }

         return false;
      }
   }

   public final void buildLayout(ChatSession session, ItemGroup group) {
      // Rebuilds every child, so calling it again with a new group replaces the whole layout.
      this.shopEntry = group;
      this.removeAllChildren();
      ScoreBar scoreBar;
      (scoreBar = new ScoreBar(session, true, true, true)).setX(15);
      // The score bar sits at the bottom, above the footer. The grids share the height left above
      // it.
      scoreBar.setY(this.getHeight() - 8 - FOOTER_HEIGHT - 2 - scoreBar.getHeight());
      this.addChild(scoreBar);
      int availableHeight = this.getInnerHeight() - scoreBar.getHeight() - 2;
      Label titleLabel;
      (titleLabel = new Label(Strings.SHOP_TITLE)).highlighted = true;
      WidgetGroup upperGroup = new WidgetGroup(8, CONTENT_TOP, this.getInnerWidth() - 8, availableHeight / 2);
      titleLabel.setY(0);
      titleLabel.setX((upperGroup.getInnerWidth() - titleLabel.getWidth()) / 2);
      upperGroup.addChild(titleLabel);
      int gridTop = 0 + titleLabel.getHeight();
      String[] actions;
      // A group whose name ends with the buyback suffix offers Buyback instead of Buy, and its
      // lower grid has no Sell.
      if(group.getName().endsWith(Strings.BUYBACK_SUFFIX)) {
         actions = new String[]{Strings.BUYBACK, Strings.back};
      } else {
         actions = new String[]{Strings.BUY, Strings.back};
      }

      this.actionMenu = new ItemGrid(group, actions, this);
      this.actionMenu.setWidth(upperGroup.getWidth() - 6);
      this.actionMenu.setHeight(upperGroup.getHeight() - gridTop);
      this.actionMenu.setY(gridTop);
      // keep at least two rows visible
      if(this.actionMenu.getRows() < 2) {
         this.actionMenu.setRowsHeight(2);
         // The upper group grows to fit the enlarged grid plus 4 units of padding.
         upperGroup.setHeight(gridTop + this.actionMenu.getHeight() + 4);
      }

      upperGroup.addChild(this.actionMenu);
      this.addChild(upperGroup);
      // The lower grid starts below the upper group and an 8-unit header. Example: availableHeight
      // 200 and upper height 100 place the lower group at CONTENT_TOP + 108 with height 92.
      int offset = upperGroup.getHeight();
      String[] backActions;
      if(group.getName().endsWith(Strings.BUYBACK_SUFFIX)) {
         backActions = new String[]{Strings.back, Strings.refresh};
      } else {
         backActions = new String[]{Strings.SELL, Strings.back, Strings.refresh};
      }

      this.backMenu = new ItemGrid(session.getItemGroup(), backActions, this);
      this.addChild(new Header(CONTENT_TOP + offset, this.getWidth()));
      offset += 8;
      WidgetGroup lowerGroup = new WidgetGroup(8, CONTENT_TOP + offset, this.getInnerWidth() - 8, availableHeight - offset);
      this.backMenu.setWidth(lowerGroup.getWidth() - 6);
      this.backMenu.setHeight(lowerGroup.getHeight());
      lowerGroup.addChild(this.backMenu);
      this.addChild(lowerGroup);
      this.setSoftKey(-7, new ActionButton("", this, 55));
      // An empty shop group puts focus on the player's own items, since there is nothing to buy.
      if(((AnimationSource)group).getAnimations().length == 0) {
         this.setFocus(this.backMenu);
         return;
      }

      this.setFocus(this.actionMenu);
   }
}

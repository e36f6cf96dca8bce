package unnamed;

public final class CenteredLayout extends Layout {
   public final Dimension preferredSize(WidgetGroup p0) {
      return new Dimension(p0.getWidth(), p0.getHeight());
   }

   public final void layoutChildren(WidgetGroup parent) {
      Widget widget = parent.getChild(0);
      widget.setX(parent.getPadding());
      widget.setY(parent.getPadding());

      GameScreen w = Display2.getRoot();
      int containerWidth = w.getWidth();
      int containerHeight = w.getHeight();

      // getPadding() pads each side; a 40x20 child with type 4 gives a 48x28 parent, centred on a
      // 240x320 screen at (96, 146).
      parent.setWidth(widget.getWidth() + (parent.getPadding() << 1));
      parent.setHeight(widget.getHeight() + (parent.getPadding() << 1));
      parent.setX((containerWidth - parent.getWidth()) >> 1);
      parent.setY((containerHeight - parent.getHeight()) >> 1);
   }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The shared UI images, loaded once from the jar by init() (GameCanvas.run).
 * Missing images stay null; the sheets are cut into equal cells.
 */
public final class Resources {
    /** init() has run: the splash may go on, the patcher may finish, the menu may act. */
    public static boolean loaded;
    public static boolean ready;
    public static boolean menuEnabled;

    public static Image hudFont;
    public static Image digitsImage;
    public static Image coinImage;
    public static Image gemIcon;
    public static Image moneyIcon;
    public static Image iconDefault;
    public static Image iconImage;
    public static Image labelBadge;
    public static Image markerImage;
    public static Image pointerImage;
    public static Image pagerImage;
    public static Image tooltipArrow;
    public static Image tileBackground;
    public static Image backgroundTile;
    public static Image unknownIcon;
    public static Image valueIcon;
    public static Image moreIcon;
    public static Image scrollIcon;
    public static Image slotIcons;
    public static Image firstRowIcon;
    public static Image secondRowIcon;
    public static Image DIRTY_OVERLAY;
    public static Image MARKED_OVERLAY;
    public static Image mapTiles;
    /** NPC option icons: one row of six. */
    public static Image[][] icons;
    /** Character card pictures by row and column. */
    public static Image[][] tiles;
    /** NPC badge arrows: two bounce frames of four badges. */
    public static Image[][] arrowImages;
    /** Emoticon names; button i inserts the code /0i. */
    public static final String[] modeKeys = { "Sorriso", "Riso", "Choro", "Raiva", "Susto", "Amor", "Sono", "Legal", "Duvida", "Tchau" };

    public static void init() {
        hudFont = ImageLoader.load("/ui/hpcap.png");
        digitsImage = ImageLoader.load("/ui/digits.png");
        coinImage = ImageLoader.load("/ui/coin.png");
        gemIcon = ImageLoader.load("/ui/gem.png");
        moneyIcon = ImageLoader.load("/ui/money.png");
        iconDefault = ImageLoader.load("/ui/icon.png");
        iconImage = ImageLoader.load("/ui/slot.png");
        labelBadge = ImageLoader.load("/ui/badge.png");
        markerImage = ImageLoader.load("/ui/marker.png");
        pointerImage = ImageLoader.load("/ui/pointer.png");
        pagerImage = ImageLoader.load("/ui/pager.png");
        tooltipArrow = ImageLoader.load("/ui/tip.png");
        tileBackground = ImageLoader.load("/ui/card.png");
        backgroundTile = ImageLoader.load("/ui/water.png");
        unknownIcon = ImageLoader.load("/ui/unknown.png");
        valueIcon = ImageLoader.load("/ui/value.png");
        moreIcon = ImageLoader.load("/ui/more.png");
        scrollIcon = ImageLoader.load("/ui/member.png");
        slotIcons = ImageLoader.load("/ui/slots.png");
        firstRowIcon = ImageLoader.load("/ui/row1.png");
        secondRowIcon = ImageLoader.load("/ui/row2.png");
        DIRTY_OVERLAY = ImageLoader.load("/ui/dirty.png");
        MARKED_OVERLAY = ImageLoader.load("/ui/marked.png");
        mapTiles = ImageLoader.load("/ui/maptiles.png");
        icons = cut(ImageLoader.load("/ui/npcicons.png"), 1, 6);
        tiles = cut(ImageLoader.load("/ui/cards.png"), 5, 2);
        arrowImages = cut(ImageLoader.load("/ui/arrows.png"), 2, 4);
        try {
            Theme.load(cut(ImageLoader.load("/ui/frames.png"), 5, 9), cut(ImageLoader.load("/ui/header.png"), 1, 9));
        } catch (Throwable e) {
            // the menu must still come up; windows then draw without frame images
            Clock.logError(e, "Resources.init Theme");
        }
        loaded = true;
        ready = true;
        menuEnabled = true;
    }

    /** sheet cut into rows x columns equal cells; empty cells when the sheet is missing. */
    private static Image[][] cut(Image sheet, int rows, int columns) {
        Image[][] cells = new Image[rows][columns];
        if (sheet == null) {
            return cells;
        }
        int w = sheet.getWidth() / columns;
        int h = sheet.getHeight() / rows;
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                cells[r][c] = Image.createImage(sheet, c * w, r * h, w, h, 0);
            }
        }
        return cells;
    }

    /** Text of an emoticon button. */
    public static String getString(String key) {
        return key;
    }

    /** Card picture at the size of the screen: 2.5 times on screens 1024 or more wide. */
    public static Image scale(Image img) {
        if (img == null || Display2.getRoot().getWidth() < 1024) {
            return img;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int sw = w * 5 / 2;
        int sh = h * 5 / 2;
        int[] src = new int[w * h];
        img.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[sw * sh];
        for (int y = 0; y < sh; ++y) {
            for (int x = 0; x < sw; ++x) {
                dst[y * sw + x] = src[(y * 2 / 5) * w + x * 2 / 5];
            }
        }
        return Image.createRGBImage(dst, sw, sh, true);
    }

    /** Selection frame around the grid cell centred on (x, y); blinks with Clock.counter. */
    public static void drawCursor(Graphics g, int x, int y) {
        int half = ItemGrid.CELL_WIDTH / 2;
        g.setColor(Clock.counter % 4 < 2 ? 0xFFFF00 : 0xFF8000);
        g.drawRect(x - half, y - half, half * 2 - 1, half * 2 - 1);
        g.drawRect(x - half + 1, y - half + 1, half * 2 - 3, half * 2 - 3);
    }
}

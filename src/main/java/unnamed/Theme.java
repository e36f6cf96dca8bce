/*
 * Holds the shared look of the interface: static layout metrics derived from the default font,
 * text inks, and six cell styles of paints and inks in a single instance. Class loading first sets
 * the font fields and the static block's sizes, then builds the instance, whose constructor calls
 * init() while every cell slot is still null. load() must then be called with sheet and icon
 * images to create the paints and fill the cell styles; until then the cell getters find null
 * entries. A later init() rebuilds metrics and inks and reapplies the per-cell ink overrides,
 * keeping the paints load() assigned.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Theme {
	private Theme() {
		// Six cell styles, indexed 0 to 5 by the getters; the entries stay null until load() fills
		// them.
		this.cells = new CellStyle[6];
		this.sheetImages = null;
		this.iconImages = null;
		// normalInk is not made yet, so defaultInk is null here; init() below assigns these three
		// fields again along with the rest.
		this.cyanInk = new TextRenderer(16711679, 0, TextRenderer.defaultSpacing, 0);
		this.magentaInk = new TextRenderer(14717791, 0, TextRenderer.defaultSpacing, 0);
		this.defaultInk = this.normalInk;

		init();
	}

	public final void init() {
		// defaultSpacing is passed as the font size, and the results go to static fields read by
		// every user of Theme.
		fontHeight = (defaultFont = Font.getFont(Font.STYLE_PLAIN, Font.STYLE_PLAIN, TextRenderer.defaultSpacing))
				.getHeight();
		labelWidth = defaultFont.stringWidth(Strings.label);
		cellWidth = 40;
		// 40 / 5 gives a step of 8.
		cellStep = 40 / 5;
		iconWidth = 18;
		padding = 8;
		minRowHeight = 24;
		iconHeight = iconWidth;
		// Rows are at least minRowHeight tall plus 2, so a 16-pixel font gives 26 and a 30-pixel
		// font gives 32.
		rowHeight = (fontHeight < minRowHeight ? minRowHeight : fontHeight) + 2;
		padSize = padding;

		if (this.cells == null) {
			return;
		}
		this.normalInk = new TextRenderer(14337974, 0, TextRenderer.defaultSpacing, 0);
		this.dimInk = new TextRenderer(8947848, 0, TextRenderer.defaultSpacing, 0);
		this.blackInk = new TextRenderer(0, 0, TextRenderer.defaultSpacing, 0);
		this.mutedInk = new TextRenderer(14589321, 0, TextRenderer.defaultSpacing, 0);
		this.whiteInk = new TextRenderer(16777215, 0, TextRenderer.defaultSpacing, 0);
		this.greenInk = new TextRenderer(9830400, 0, TextRenderer.defaultSpacing, 0);
		this.yellowInk = new TextRenderer(16776960, 0, TextRenderer.defaultSpacing, 0);
		this.cyanInk = new TextRenderer(16711679, 0, TextRenderer.defaultSpacing, 0);
		this.magentaInk = new TextRenderer(14717791, 0, TextRenderer.defaultSpacing, 0);
		this.defaultInk = this.normalInk;
		// The indexed inks of getInkAt (floating texts, counts, score bar): 0, 1, 5, 7 white, 2
		// yellow, 3 green, 4 and 6 red, 8 and 9 gold. Rebuilt with the font like the others.
		TextRenderer redInk = new TextRenderer(0xff3030, 0, TextRenderer.defaultSpacing, 0);
		TextRenderer goldInk = new TextRenderer(0xffc800, 0, TextRenderer.defaultSpacing, 0);
		this.inkList = new TextRenderer[] { this.whiteInk, this.whiteInk, this.yellowInk, this.greenInk, redInk,
				this.whiteInk, redInk, this.whiteInk, goldInk, goldInk };
		// At construction every entry is null and skipped; after load() this reinstalls the same
		// ink tables and overrides load() set, so the new inks reach existing cells.
		for (int j = 0; j < cells.length; j++) {
			if (this.cells[j] == null) {
				continue;
			}
			this.cells[j].textInks = (new TextRenderer[][] { { this.normalInk, this.dimInk },
					{ this.mutedInk, this.whiteInk }, { this.blackInk, this.greenInk } });
			this.cells[j].borderInks = (new TextRenderer[][] { { this.magentaInk, this.cyanInk, this.cyanInk,
					this.magentaInk }, { this.magentaInk, this.cyanInk, this.cyanInk, this.magentaInk } });
			// Only cells 0, 1, 4 and 5 get ink overrides; cells 2 and 3 differ from the rest only
			// in paints, which init() leaves as they are.
			switch (j) {
			case 0:
				this.cells[j].textInks[0][0] = this.blackInk;
				this.cells[j].textInks[0][1] = this.blackInk;
				this.cells[j].borderInks[0][0] = this.blackInk;
				this.cells[j].borderInks[0][1] = this.blackInk;
				this.cells[j].borderInks[0][2] = this.blackInk;
				this.cells[j].borderInks[0][3] = this.blackInk;
				break;
			case 1:
				this.cells[j].textInks[1][0] = this.blackInk;
				this.cells[j].textInks[1][1] = this.whiteInk;
				this.cells[j].textInks[2][0] = this.greenInk;
				this.cells[j].borderInks[0][0] = this.blackInk;
				this.cells[j].borderInks[0][1] = this.whiteInk;
				this.cells[j].borderInks[0][2] = this.whiteInk;
				this.cells[j].borderInks[0][3] = this.whiteInk;
				break;
			case 4:
				this.cells[j].textInks[2][0] = this.greenInk;
				break;
			case 5:
				this.cells[j].textInks[2][0] = this.mutedInk;
				this.cells[j].textInks[1][0] = this.whiteInk;
				this.cells[j].textInks[1][1] = this.yellowInk;
				break;
			}
		}
	}

	/**
	 * Null until load() has run.
	 */
	public final FrameBorder getHeaderPaint() {
		return this.headerPaint;
	}

	public final TextRenderer getCyanInk() {
		return this.cyanInk;
	}

	/**
	 * cell is 0 to 5, slot 0 or 1, variant 0 to 3, matching the arrays load() makes; before load()
	 * the cell entry is null and this throws NullPointerException.
	 */
	public final FrameBorder getPaint(int cell, int slot, int variant) {
		return this.cells[cell].cellPaints[slot][variant];
	}

	/**
	 * state is 0 or 1, and load() gives both states of a cell the same paint.
	 */
	public final FrameBorder getIconPaint(int cell, int state) {
		return this.cells[cell].iconPaints[state];
	}

	/**
	 * slot is 0 to 2 and variant 0 or 1, the shape of the tables built in init() and load().
	 */
	public final TextRenderer getInk(int cell, int slot, int variant) {
		return this.cells[cell].textInks[slot][variant];
	}

	/**
	 * Here the first index picks the cell (0 to 5), then variant is 0 or 1 and side 0 to 3.
	 */
	public final TextRenderer getBorderInk(int slot, int variant, int side) {
		return this.cells[slot].borderInks[variant][side];
	}

	/**
	 * One of the ten indexed inks made by init(), or of the list given to setInkList().
	 */
	public final TextRenderer getInkAt(int cell) {
		// Index 0 to 9 for the list init() makes; a list given to setInkList() sets its own range.
		return this.inkList[cell];
	}

	public final void setInkList(TextRenderer[] inks) {
		// The next init() call replaces this with the default ten-entry list.
		this.inkList = inks;
	}

	private FrameBorder lightPaint;

	private FrameBorder mediumPaint;

	private FrameBorder tickPaint;

	private FrameBorder pressPaint;

	private FrameBorder alertPaint;

	private FrameBorder focusPaint;

	private FrameBorder blankPaint;

	private FrameBorder headerPaint;

	private FrameBorder greyPaint;

	private FrameBorder darkPaint;

	private FrameBorder borderPaint;

	private FrameBorder textPaint;
	public static Font defaultFont;

	/**
	 * defaultFont is assigned inside this initializer, which must stay before labelWidth so the
	 * font is set when labelWidth reads it.
	 */
	public static int fontHeight = (defaultFont = Font.getFont(Font.STYLE_PLAIN, Font.STYLE_PLAIN,
			TextRenderer.defaultSpacing)).getHeight();

	public static int labelWidth = defaultFont.stringWidth(Strings.label);

	public static int cellWidth;

	public static int cellStep;

	public static int iconWidth;

	public static int padding;

	public static int minRowHeight;

	public static int iconHeight;

	public static int rowHeight;

	public static int padSize;

	private TextRenderer normalInk;

	private TextRenderer dimInk;

	private TextRenderer blackInk;

	private TextRenderer mutedInk;

	private TextRenderer whiteInk;

	private TextRenderer greenInk;

	private TextRenderer yellowInk;

	private TextRenderer cyanInk;

	private TextRenderer magentaInk;

	public TextRenderer defaultInk;

	static {
		// Static initializers run in textual order, so this block runs after the font fields and
		// before the instance below; init() repeats the same values.
		Theme.cellWidth = 40;
		Theme.cellStep = Theme.cellWidth / 5;
		Theme.iconWidth = 18;
		Theme.padding = 8;
		Theme.minRowHeight = 24;
		Theme.iconHeight = Theme.iconWidth;
		Theme.rowHeight = ((Theme.fontHeight < Theme.minRowHeight) ? Theme.minRowHeight : Theme.fontHeight) + 2;
		Theme.padSize = Theme.padding;
	}

	private CellStyle[] cells;

	private Image[][] sheetImages;

	private Image[][] iconImages;

	private TextRenderer[] inkList;

	/**
	 * Created eagerly as the last static step, so the metrics above are already set when its
	 * constructor runs.
	 */
	private static Theme instance = new Theme();

	public static Theme getInstance() {
		return Theme.instance;
	}

	/**
	 * Needs at least five sheet images and one icon image. Each call replaces every cell style
	 * with a new object, dropping earlier per-cell settings.
	 */
	public static void load(Image[][] sheetImages, Image[][] iconImages) {
		Theme.instance.sheetImages = sheetImages;
		Theme.instance.iconImages = iconImages;
		Theme t = Theme.instance;
		t.lightPaint = new FrameBorder(t.sheetImages[0], new int[] { 16242561 }, 0);
		t.mediumPaint = new FrameBorder(t.sheetImages[1], new int[] { 11181455 }, 0);
		// alertPaint and pressPaint share the fourth sheet and colour and differ only in the last
		// argument.
		t.alertPaint = new FrameBorder(t.sheetImages[3], new int[] { 2361602 }, 0);
		t.tickPaint = new FrameBorder(t.sheetImages[2], new int[] { 0 }, 1);
		t.pressPaint = new FrameBorder(t.sheetImages[3], new int[] { 2361602 }, 2);
		t.focusPaint = new FrameBorder(t.sheetImages[4], new int[] { 2361602 }, 3);
		// blankPaint has neither image nor colour; the single-argument paints below take only a
		// colour array.
		t.blankPaint = new FrameBorder(null, null, 0);
		t.headerPaint = new FrameBorder(t.iconImages[0], null, 0);
		t.greyPaint = new FrameBorder(new int[] { 5529967 });
		t.darkPaint = new FrameBorder(new int[] { 11100688 });
		t.borderPaint = new FrameBorder(new int[] { 0 });
		t.textPaint = new FrameBorder(new int[] { 0 });
		// Every cell starts from the same layout: row 0 blank, header, header, blank, and row 1
		// grey, dark, border, text.
		for (int i = 0; i < t.cells.length; ++i) {
			t.cells[i] = new CellStyle();
			t.cells[i].iconPaints = new FrameBorder[2];
			t.cells[i].cellPaints = new FrameBorder[2][4];
			t.cells[i].cellPaints[0][0] = t.blankPaint;
			t.cells[i].cellPaints[0][1] = t.headerPaint;
			t.cells[i].cellPaints[0][2] = t.headerPaint;
			t.cells[i].cellPaints[0][3] = t.blankPaint;
			t.cells[i].cellPaints[1][0] = t.greyPaint;
			t.cells[i].cellPaints[1][1] = t.darkPaint;
			t.cells[i].cellPaints[1][2] = t.borderPaint;
			t.cells[i].cellPaints[1][3] = t.textPaint;
			// Uses the inks init() made during construction; a later init() rebuilds these tables
			// with fresh inks.
			t.cells[i].textInks = new TextRenderer[][] { { t.normalInk, t.dimInk }, { t.mutedInk, t.whiteInk },
					{ t.blackInk, t.greenInk } };
			t.cells[i].borderInks = new TextRenderer[][] { { t.magentaInk, t.cyanInk, t.cyanInk, t.magentaInk },
					{ t.magentaInk, t.cyanInk, t.cyanInk, t.magentaInk } };
			// Each cell gets its own icon paint for both states, and cells 2 to 5 also change the
			// first paint of row 1 from grey to dark.
			switch (i) {
			case 0:
				t.cells[i].iconPaints[0] = t.lightPaint;
				t.cells[i].iconPaints[1] = t.lightPaint;
				t.cells[i].textInks[0][0] = t.blackInk;
				t.cells[i].textInks[0][1] = t.blackInk;
				t.cells[i].borderInks[0][0] = t.blackInk;
				t.cells[i].borderInks[0][1] = t.blackInk;
				t.cells[i].borderInks[0][2] = t.blackInk;
				t.cells[i].borderInks[0][3] = t.blackInk;
				break;
			case 1:
				t.cells[i].iconPaints[0] = t.mediumPaint;
				t.cells[i].iconPaints[1] = t.mediumPaint;
				t.cells[i].textInks[1][0] = t.blackInk;
				t.cells[i].textInks[1][1] = t.whiteInk;
				t.cells[i].textInks[2][0] = t.greenInk;
				t.cells[i].borderInks[0][0] = t.blackInk;
				t.cells[i].borderInks[0][1] = t.whiteInk;
				t.cells[i].borderInks[0][2] = t.whiteInk;
				t.cells[i].borderInks[0][3] = t.whiteInk;
				break;
			case 2:
				t.cells[i].iconPaints[0] = t.tickPaint;
				t.cells[i].iconPaints[1] = t.tickPaint;
				t.cells[i].cellPaints[1][0] = t.darkPaint;
				break;
			case 3:
				t.cells[i].iconPaints[0] = t.pressPaint;
				t.cells[i].iconPaints[1] = t.pressPaint;
				t.cells[i].cellPaints[1][0] = t.darkPaint;
				break;
			case 4:
				t.cells[i].iconPaints[0] = t.alertPaint;
				t.cells[i].iconPaints[1] = t.alertPaint;
				t.cells[i].cellPaints[1][0] = t.darkPaint;
				t.cells[i].textInks[2][0] = t.greenInk;
				break;
			case 5:
				t.cells[i].iconPaints[0] = t.focusPaint;
				t.cells[i].iconPaints[1] = t.focusPaint;
				t.cells[i].cellPaints[1][0] = t.darkPaint;
				t.cells[i].textInks[2][0] = t.mutedInk;
				t.cells[i].textInks[1][0] = t.whiteInk;
				t.cells[i].textInks[1][1] = t.yellowInk;
				break;
			}
		}
		// the source images are only needed while building the paints
		Theme.instance.sheetImages = null;
		Theme.instance.iconImages = null;
	}
}

/*
 * Plain holder with package-private fields and no behaviour. Classes in the bar package write and
 * read the fields directly, and the owning overlay is fixed at construction.
 */
package jp.co.jalbevex.secondhome.bar;

/**
 * The look of one design, filled in by SecondHomeOverlay.createStyle: drawable ids for the grip,
 * handle, header and tool tiles, colours, and the tile spacing in dp.
 */
public class BarStyle {
	final SecondHomeOverlay owner;

	int barX;
	int barY;
	int backgroundColor;
	int gripTop;
	int gripBottom;
	int gripLeft;
	int gripRight;
	int headerFrame;
	int headerCornerLeft;
	int headerCornerRight;
	int toolType;
	int textColor;
	int subTextColor;
	int itemSpacing;
	int labelColor;
	int accentColor;
	/** Handed to the launcher grid, which stores them; no design sets them. */
	int tabPaddingLeft;
	int tabPaddingTop;

	/**
	 * Any field a design does not fill stays 0.
	 */
	BarStyle(SecondHomeOverlay owner) {
		this.owner = owner;
	}
}

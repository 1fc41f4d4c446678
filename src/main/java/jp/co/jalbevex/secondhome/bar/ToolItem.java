/*
 * Holds one tile's base icon and label resource ids; a label of 0 means no title.
 */
package jp.co.jalbevex.secondhome.bar;

class ToolItem {
    ToolItem(SecondHomeOverlay owner, int iconId, int labelId) {
        this.owner = owner;
        this.iconId = iconId;
        this.labelId = labelId;
    }

    final SecondHomeOverlay owner;

    int iconId;
    int labelId;
}

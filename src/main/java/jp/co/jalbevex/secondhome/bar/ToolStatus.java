/*
 * Holds what a tile currently shows: the icon to draw and its status text, which may be empty.
 */
package jp.co.jalbevex.secondhome.bar;

class ToolStatus {
    ToolStatus(SecondHomeOverlay owner, int iconId, String statText) {
        this.owner = owner;
        this.iconId = iconId;
        this.statText = statText;
    }

    final SecondHomeOverlay owner;

    int iconId;
    String statText;
}

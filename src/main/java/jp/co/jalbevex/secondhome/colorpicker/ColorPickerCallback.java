package jp.co.jalbevex.secondhome.colorpicker;

/**
 * Told the colour the user confirmed in ColorPickerDialog. Nothing is called when the dialog is
 * cancelled.
 */
public interface ColorPickerCallback {

    /** color has full alpha. */
    void onColorChanged(int color);
}

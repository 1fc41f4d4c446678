/*
 * Loads dialog_color_picker and wires the three sliders to one listener, which repaints the swatch
 * from the sliders' current positions. The constructor loads the starting colour. Default loads
 * defaultColor into the sliders without reporting it. OK hands the slider colour to the callback
 * and then dismisses. Only the red, green and blue channels are read, so the alpha of either
 * colour is dropped.
 */
package jp.co.jalbevex.secondhome.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import jp.co.jalbevex.secondhome.R;

/**
 * Sets a colour with red, green and blue sliders, starting from initialColor. Default moves the
 * sliders back to defaultColor; OK reports the colour with full alpha, while Cancel, Back or a
 * touch outside report nothing.
 */
public class ColorPickerDialog extends Dialog {

    private final View swatch;
    private final SeekBar red;
    private final SeekBar green;
    private final SeekBar blue;

    public ColorPickerDialog(Context context, final ColorPickerCallback callback,
            int initialColor, final int defaultColor) {
        super(context);
        setContentView(R.layout.dialog_color_picker);
        swatch = findViewById(R.id.colorSwatch);
        red = (SeekBar) findViewById(R.id.colorRed);
        green = (SeekBar) findViewById(R.id.colorGreen);
        blue = (SeekBar) findViewById(R.id.colorBlue);

        // Each slider change, by hand or from setColor, repaints the swatch.
        SeekBar.OnSeekBarChangeListener sliders = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(pickedColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // One listener serves all three bars because it ignores which bar moved and rebuilds the
        // whole colour.
        red.setOnSeekBarChangeListener(sliders);
        green.setOnSeekBarChangeListener(sliders);
        blue.setOnSeekBarChangeListener(sliders);
        setColor(initialColor);
        // SeekBar only notifies on a real change. If setColor leaves every bar where it already
        // was, no callback fires, and without this line the swatch would stay unpainted.
        swatch.setBackgroundColor(pickedColor());

        findViewById(R.id.colorDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the sliders. The callback hears of the colour only if OK is pressed
                // afterwards.
                setColor(defaultColor);
            }
        });
        findViewById(R.id.colorCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.colorOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onColorChanged(pickedColor());
                dismiss();
            }
        });
    }

    /**
     * Splits color into its 0 to 255 channels: 0x80FF8000 sets red 255, green 128 and blue 0. The
     * alpha byte is ignored.
     */
    private void setColor(int color) {
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
    }

    /** Color.rgb sets alpha to 0xFF. */
    private int pickedColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}

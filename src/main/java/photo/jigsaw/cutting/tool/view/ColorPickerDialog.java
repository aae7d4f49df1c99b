/*
 * Dialog that edits one ARGB int: onCreateDialog builds a preview and one SeekBar per channel, and
 * each bar rewrites only its own 8 bits of color and repaints the preview. setColor() and
 * setOnColorListener() need to be called before the dialog is created for the sliders to start
 * from that colour. The positive button passes the current color to the listener; cancel passes
 * nothing.
 */
package photo.jigsaw.cutting.tool.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

/**
 * Colour picker built in code (no resources): one slider per channel (alpha too when asked) over a
 * preview swatch; OK hands the colour to OnColorListener.onEnsure.
 */
public class ColorPickerDialog extends DialogFragment {
    public static abstract class OnColorListener {
        public abstract void onEnsure(int color);
    }

    /**
     * Fixed at construction; false gives three sliders and forces full opacity.
     */
    private final boolean withAlpha;
    private int color = Color.WHITE;
    private OnColorListener listener;

    public ColorPickerDialog() {
        this(false);
    }

    public ColorPickerDialog(boolean withAlpha) {
        this.withAlpha = withAlpha;
    }

    public ColorPickerDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an alpha slider the colour is made fully opaque; for example, 0x00336699 becomes
        // 0xFF336699.
        if (!withAlpha) color |= 0xff000000;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated; the preview is three times this, 48 dp high.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final View preview = new View(requireContext());
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        // Channel shifts: alpha 24, red 16, green 8, blue 0.
        for (int shift = withAlpha ? 24 : 16; shift >= 0; shift -= 8) {
            final int sh = shift;
            SeekBar bar = new SeekBar(requireContext());
            bar.setMax(255);
            // Starts each bar at its channel's value; >>> keeps alpha from sign-extending, so
            // 0xFF336699 >>> 24 & 255 gives 255.
            bar.setProgress(color >>> sh & 255);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Clears the channel's byte and writes the bar's value there; for example,
                    // green (shift 8) set to 128 turns 0xFF336699 into 0xFF338099.
                    color = color & ~(255 << sh) | progress << sh;
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    // With no listener set, OK only closes the dialog.
                    if (listener != null) listener.onEnsure(color);
                })
                .create();
    }
}

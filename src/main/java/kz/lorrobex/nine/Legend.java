/*
 * TextView used as a two-layer progress bar: the caller passes two values and a caption, and the
 * view shows the caption in bold grey and clips two background layers to show each value against a
 * maximum.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Legend extends TextView {
    private String text;
    /**
     * Value that fills a layer completely; setValue divides by it, so zero makes the integer
     * division throw.
     */
    private int mMaxValue = 100;


    public Legend(Context context) {
        super(context);
    }

    public Legend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextPB(String st) {
        text = st;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    /**
     * Set the value of progressBar
     *
     * @param value  Value of the second bar layer
     * @param value2 Value of the first bar layer
     * @param text   String of the progressBar
     */
    public synchronized void setValue(int value, int value2, String text) {
        setText(text);
        setTextColor(Color.DKGRAY);
        final float scale = getResources().getDisplayMetrics().density;
        // The size is scaled by screen density, so the caption keeps the same physical size across
        // displays.
        setTextSize((float) (5 * scale));
        setPadding(25, 5, 0, 5);
        setGravity(Gravity.LEFT);
        setTypeface(getTypeface(), Typeface.BOLD);

        // The background must be a LayerDrawable whose layers 1 and 2 are ClipDrawables, otherwise
        // these casts throw ClassCastException.
        LayerDrawable background = (LayerDrawable) getBackground();
        ClipDrawable barFirst = (ClipDrawable) background.getDrawable(1);
        ClipDrawable barSecond = (ClipDrawable) background.getDrawable(2);

        // ClipDrawable levels run from 0 to 10000; with the default maximum 100, a value of 25
        // gives level 2500, a quarter of the width.
        int level2 = (10000 * value) / mMaxValue;
        barSecond.setLevel(level2);
        level2 = (10000 * value2) / mMaxValue;
        barFirst.setLevel(level2);
        this.drawableStateChanged();
    }
}

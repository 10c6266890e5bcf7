package com.telnonia.app.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the text plus the new input parses to a double within [min, max].
 * Otherwise the input is rejected.
 */
public class DoubleRangeFilter  implements InputFilter {

    private double min, max;

    public DoubleRangeFilter(double min, double max){
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try
        {
            // The input is appended to the end of the existing text whatever the cursor position.
            // With "1" and "5" the parsed value is 15.
            double input = Double.parseDouble(dest.toString() + source.toString());
            if (inRange(input))
                return null;
        }
        catch (NumberFormatException nfe)
        { }

        return "";
    }

    private boolean inRange(double input){
        return min <= input && input <= max;
    }
}

package com.telnonia.app.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the edited text parses to a double within [min, max], or can still
 * reach it as more digits are typed. Otherwise the input is rejected.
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
            // The input replaces dest's span from dstart to dend, where the cursor or selection is.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            // A lone minus sign, or a number that more digits can still bring into range, is let
            // through while it is typed.
            if ("-".equals(result) && min < 0)
                return null;
            double input = Double.parseDouble(result);
            if (inRange(input) || (Math.min(0, max) <= input && input <= Math.max(0, min)))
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

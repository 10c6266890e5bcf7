package com.telnonia.app.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Integer version of the range filter that rejects min > max at construction.
 */
public class IntRangeFilter implements InputFilter {

    private int min, max;

    public IntRangeFilter(int min, int max){
        if(min > max){
            throw new IllegalArgumentException(String.format("Min[%d] should be <= max[%d]", min, max));
        }

        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            try
            {
                // The input replaces dest's span from dstart to dend, where the cursor or selection is.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                // A lone minus sign, or a number that more digits can still bring into range, is
                // let through while it is typed.
                if ("-".equals(result) && min < 0)
                    return null;
                int input = Integer.parseInt(result);
                if (inRange(input) || (Math.min(0, max) <= input && input <= Math.max(0, min)))
                    return null;
            }
            catch (NumberFormatException nfe)
            { }

            return "";
    }

    private boolean inRange(int input){
        return min <= input && input <= max;
    }
}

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
                // An empty field followed by "-" fails to parse, so a minus sign can never be
                // typed first.
                int input = Integer.parseInt(dest.toString() + source.toString());
                if (inRange(input))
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

// Stand-in for the design library's TextInputLayout: a plain vertical LinearLayout around the
// text field (no floating label; the field shows its own hint).
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}

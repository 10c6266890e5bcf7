// Stand-in for the support library's ActionBarDrawerToggle: puts a small drawn "three bars" icon
// into the toolbar's navigation button; clicking it opens or closes the start drawer. Its content
// description says what a click will do (open or close), kept in step by a() (syncState) and the
// drawer callbacks.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;

        if (toolbar != null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    activity.getResources().getDisplayMetrics());
            toolbar.setNavigationIcon(new BarsDrawable(size));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    private void toggle() {
        if (drawerLayout.g(Gravity.START)) {
            drawerLayout.f(Gravity.START);
        } else {
            drawerLayout.a(Gravity.START, true);
        }
    }

    /** syncState: the navigation button's description follows the drawer's state. */
    public void a() {
        if (toolbar == null) {
            return;
        }
        boolean open = drawerLayout.g(Gravity.START);
        toolbar.setNavigationContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /** Three horizontal bars, drawn in the toolbar's icon size. */
    private static final class BarsDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BarsDrawable(int size) {
            this.size = size;
            paint.setColor(0xDE000000);
            paint.setStyle(Paint.Style.FILL);
            setBounds(0, 0, size, size);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float width = bounds.width();
            float height = bounds.height();
            float barHeight = height / 12f;
            float left = bounds.left + width * 0.125f;
            float right = bounds.right - width * 0.125f;
            for (int i = 0; i < 3; i++) {
                float centerY = bounds.top + height * (0.25f + 0.25f * i);
                canvas.drawRect(left, centerY - barHeight / 2f, right, centerY + barHeight / 2f, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Hosts the event planner's navigation drawer and swaps the six planner screens into the first
 * fragment pane, with a placeholder in the second pane on dual-pane layouts. Drawer selections go
 * through onNavigationItemSelected, which may first ask about unsaved edits, and then to
 * showScreen. showScreen and onBackPressed keep currentScreen and the previousScreens stack in
 * step with the fragment back stack, and both values are saved and restored when the activity is
 * recreated. A billing client built in the constructor reports the ad-free inventory at startup
 * and purchase results later, which toggle the purchase menu group, the settings item and the
 * consent request.
 */
package com.telnonia.app.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;
import com.telnonia.app.Screen;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.analytics.EmailSender;
import com.telnonia.app.event.billing.BillingItem;
import com.telnonia.app.event.billing.BillingPrefs;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.fragment.EmptyFragment;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.list.ContentFragment;
import com.telnonia.app.list.EditableFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.a.a.a.af;
import org.a.a.a.an;
import org.a.a.a.m;
import org.a.a.a.r;
import org.a.a.a.w;

/**
 * Main activity for EventPlanner
 */

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, NavScreens {

    /**
     * Screens by index
     */
    private static final SparseArrayCompat<Screen> screens = new SparseArrayCompat<>(6);

    /**
     * Menu item ids by screen index
     */
    private static final SparseArrayCompat<Integer> menuIds = new SparseArrayCompat<>(6);

    static {
        // Keys equal each Screen's getIndex(), so screens.get(partiesScreen.getIndex()) returns
        // partiesScreen itself; onBackPressed relies on this to turn a popped index back into a
        // Screen.
        screens.put(0, homeScreen);
        screens.put(1, partiesScreen);
        screens.put(2, guestsScreen);
        screens.put(3, tasksScreen);
        screens.put(4, shoppingScreen);
        screens.put(5, budgetScreen);

        // Used only by onBackPressed to re-check the drawer item for a popped index; showScreen
        // instead checks the menu item whose position equals the index.
        menuIds.put(0, R.id.nav_home);
        menuIds.put(1, R.id.nav_events);
        menuIds.put(2, R.id.nav_guests);
        menuIds.put(3, R.id.nav_todo_list);
        menuIds.put(4, R.id.nav_shopping_list);
        menuIds.put(5, R.id.nav_budget);
    }

    /**
     * IAB handler
     */
    private final org.a.a.a.a_2 billingClient;

    /**
     * Flag that main screen is ready to use
     */
    private boolean screenReady;

    /**
     * Currently visible screen index
     */
    private int currentScreen;

    /**
     * Stack of previous screens
     */
    private Stack<Integer> previousScreens = new Stack<>();

    /**
     * Purchase listener
     */
    private an<af> purchaseListener;

    /**
     * Consent update listener
     */
    private ConsentListener consentListener;

    /**
     * The final billing client is built when the object is constructed, so
     * EventPlannerApplication.getInstance() must already return the application at that point.
     */
    public MainActivity() {
        this.billingClient = m.a(this, EventPlannerApplication.getInstance().getSecrets());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Removing before adding keeps the toggle from being registered twice as a drawer
        // listener.
        drawer.removeDrawerListener(toggle);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The inventory result later arrives in InventoryListener, which sets the stored AD_FREE
        // flag and the purchase menu group and, when not ad-free, asks the consent listener for
        // consent.
        billingClient.b();
        billingClient.a(w.d.b().c(), new InventoryListener());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The drawer opens by itself only on the first launch; the flag is written straight after,
        // so later launches skip it.
        boolean firstRun = preferences.getBoolean("first_start", true);
        if (firstRun) {
            drawer.openDrawer(Gravity.START, true);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_start", false);
            editor.apply();
        }

        // A fresh start shows Home without history; on recreation the fragment manager restores
        // the fragments itself, so only the screen index and the history stack are read back.
        if (savedInstanceState == null) {
            showScreen(homeScreen, false, false);
        } else {
            currentScreen = savedInstanceState.getInt("screen", 0);
            // Home shows no detail pane, as in showScreen.
            if (isDualPane() && currentScreen == 0) {
                findViewById(getSecondFragmentId()).setVisibility(View.GONE);
            }

            previousScreens = new Stack<>();
            Serializable item = savedInstanceState.getSerializable("previousScreens");
            if (item != null) {
                // The stack was saved as an ArrayList copy in bottom-to-top order, so addAll
                // rebuilds the same pop order; for example, saved [0, 2] pops 2 first.
                previousScreens.addAll((List<Integer>) item);
            }
        }

        // When a party is selected or found, its name replaces the title; with no parties the id
        // is 0 and the screen title stays.
        long partyId = getPartyId();
        if (partyId > 0) {
            Party currentParty = PartyDao.INSTANCE.getById(this, partyId);
            if (currentParty != null) {
                setTitle(currentParty.name);
            }
        }

        // Until this is set, drawer selections do not switch screens.
        screenReady = true;

        // For ad-free users the purchase group and the settings item are hidden at start;
        // InventoryListener may change them again once billing answers.
        boolean isAdFree = BillingPrefs.isAdFree(this);
        if (isAdFree) {
            navigationView.getMenu()
                    .setGroupVisible(R.id.menu_iap, false);
            setSettingsVisible(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore the current screen and the history that onBackPressed
        // pops.
        outState.putInt("screen", currentScreen);
        outState.putSerializable("previousScreens", new ArrayList<>(previousScreens));

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2314 is the request code that Settings is started with in onNavigationItemSelected;
        // other codes go to the billing client and the superclass.
        if (2314 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A remove_ads result starts the ad-free restore; otherwise a consent status name,
                // if present, is turned into a ConsentStatus and passed to the consent listener.
                boolean productUpdated = data.getBooleanExtra("remove_ads", false);
                if (productUpdated) {
                    try {
                        restorePurchases();
                    } catch (Exception e) {
                        Log.e("IAP", "Failed to start purchase flow", e);
                    }
                } else {
                    String consent = data.getStringExtra("consent");
                    if (consent != null) {
                        // ConsentStatus.valueOf throws IllegalArgumentException for a name that is
                        // not one of its constants.
                        ConsentStatus consentStatus = ConsentStatus.valueOf(consent);
                        if (consentListener != null) {
                            consentListener.onConsentChanged(consentStatus);
                        }
                    }
                }
            }

            // Runs for every Settings result, OK or not, and checks the drawer item at position 0,
            // which is Home, whatever screen is current.
            NavigationView view = findViewById(R.id.nav_view);
            view.getMenu().getItem(0).setChecked(true);
        } else {
            // The billing client gets the result before the superclass does.
            billingClient.a(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected ContentFragment createFragment(Screen secondScreen) {
        // Every screen gets the same EmptyFragment for the second pane, whatever screen is passed.
        return new EmptyFragment();
    }

    private void sendSupportEmail() {
        EmailSender.sendEmail(
                this, new String[]{"support@planner-support.example"},
                getString(R.string.contact_subject), null);
    }

    @Override
    protected boolean canLeaveScreen() {
        // Passing Home as the destination means that confirming the unsaved-changes dialog on Back
        // jumps to Home and clears the history.
        return confirmUnsavedChanges(homeScreen, homeScreen);
    }

    /**
     * Returns true when it has shown the unsaved-changes dialog, which callers treat as handled,
     * and navigation then happens only on Yes; otherwise it defers to the superclass. In dual pane
     * the editable fragment is looked up in the second pane, otherwise in the first.
     */
    protected boolean confirmUnsavedChanges(final Screen current, final Screen destination) {
        Fragment tmpFragment;
        if (isDualPane()) {
            tmpFragment = getSupportFragmentManager().findFragmentById(getSecondFragmentId());
        } else {
            tmpFragment = getSupportFragmentManager().findFragmentById(getFirstFragmentId());
        }
        if (tmpFragment instanceof EditableFragment) {
            final EditableFragment listFragment = (EditableFragment) tmpFragment;
            if (listFragment.hasUnsavedChanges()) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.unsaved_title)
                        .setMessage(R.string.unsaved_message)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The selection is cleared before the destination is shown; Home,
                                // index 0, is shown without details or history, and any other
                                // screen with both.
                                listFragment.onSelectionCleared();
                                showScreen(destination, destination.getIndex() != 0, destination.getIndex() != 0);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            // No closes the dialog and leaves the current screen unchanged.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                return true;
            }
        }

        return super.canLeaveScreen();
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public long getPartyId() {
        // An id of 0 or less means no party is selected, so the latest party is used and saved;
        // the method returns 0 when there are no parties.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long currentParty = prefs.getLong("party", 0L);

        if (currentParty <= 0) { // fall back to the latest party if none is selected
            Party firstParty = PartyDao.INSTANCE.getLatest(this);
            if (firstParty != null) {
                currentParty = firstParty.id;
                // commit() writes synchronously, hence the lint suppression on the method; later
                // calls read this id directly.
                prefs.edit().putLong("party", currentParty).commit();
            }
        }

        return currentParty;
    }

    @Override
    protected void onDestroy() {
        try {
            // A failure while shutting the billing client down is logged so that super.onDestroy()
            // still runs.
            billingClient.d();
        } catch (Exception e) {
            Log.e("EP", e.getMessage(), e);
        }

        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Screen items only pick the target here and fall through to the shared code below; the
        // other items act and return at once, and unknown ids return false.
        int id = item.getItemId();

        Screen selectedScreen;

        if (id == R.id.nav_home) {
            logSelectContent("nav_home");
            selectedScreen = screens.get(homeScreen.getIndex());
        } else if (id == R.id.nav_events) {
            logSelectContent("nav_events");
            selectedScreen = screens.get(partiesScreen.getIndex());
        } else if (id == R.id.nav_guests) {
            logSelectContent("nav_guests");
            selectedScreen = screens.get(guestsScreen.getIndex());
        } else if (id == R.id.nav_todo_list) {
            logSelectContent("nav_todo_list");
            selectedScreen = screens.get(tasksScreen.getIndex());
        } else if (id == R.id.nav_shopping_list) {
            logSelectContent("nav_shopping_list");
            selectedScreen = screens.get(shoppingScreen.getIndex());
        } else if (id == R.id.nav_budget) {
            logSelectContent("nav_budget");
            selectedScreen = screens.get(budgetScreen.getIndex());
        } else if (id == R.id.nav_send) {
            logSelectContent("nav_send");
            sendSupportEmail();
            return true;
        } else if (id == R.id.nav_remove_ads) {
            // Remove-ads runs the ad-free purchase query; if it fails to start, the failure is
            // logged and the drawer still closes.
            try {
                restorePurchases();
            } catch (Exception e) {
                Log.e("IAP", "Failed to start purchase flow", e);
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);

            return true;
        } else if (id == R.id.nav_privacy) {
            logSelectContent("nav_privacy");

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://planner-support.example/index.php/privacy-policy-event-planner")));
            return true;
        } else if (id == R.id.nav_settings) {
            // Started for a result with code 2314 so onActivityResult can apply ad-free or consent
            // changes made there.
            startActivityForResult(new Intent(this, SettingsActivity.class), 2314);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);

            return true;
        } else {
            return false;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        // Reselecting the current screen, or any selection before onCreate finishes, only closes
        // the drawer. Leaving Home never prompts, because a currentScreen of 0 skips the
        // unsaved-changes check.
        if (screenReady && currentScreen != selectedScreen.getIndex()) {
            if (currentScreen != 0 &&
                    confirmUnsavedChanges(screens.get(currentScreen), selectedScreen)) {
                return true;
            }

            // Home resets history and hides details, while other screens push the current index;
            // for example, picking Tasks (3) from Guests (2) pushes 2, so Back returns to Guests.
            showScreen(selectedScreen, selectedScreen.getIndex() != 0, selectedScreen.getIndex() != 0);
        }

        return true;
    }

    /**
     * On success the purchase menu group and settings item are hidden, and errors are only logged.
     * PurchaseCallback also stores the ad-free flag, notifies the registered purchase listener and
     * shows a toast.
     */
    public void restorePurchases() {
        queryAdFreePurchase(new r<af>() {
            @Override
            public void a(int responseCode, Exception e) {
                super.a(responseCode, e);
                Log.e("IAP", "Got response: " + responseCode, e);
            }

            @Override
            public void a(af purchase) {
                NavigationView view = findViewById(R.id.nav_view);
                view.getMenu().setGroupVisible(R.id.menu_iap, false);
                MainActivity.this.setSettingsVisible(false);

            }
        });
    }

    /**
     * Records a drawer tap as a SELECT_CONTENT event with the item name and the content type
     * drawer_menu.
     */
    private void logSelectContent(final String id) {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
                new kotlin.Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, id),
                new kotlin.Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "drawer_menu")
        );
    }

    @Override
    public void onBackPressed() {
        // Logged before any handling, so it records the screen index Back was pressed on, even
        // when Back only closes the drawer.
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GO_BACK,
                new kotlin.Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, String.valueOf(currentScreen)));

        // Back first closes an open drawer; otherwise it does nothing more when canLeaveScreen()
        // returns true, as when the unsaved-changes dialog has been shown.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (!canLeaveScreen()) {
            // Popping an editor that stands in place of the list returns to that list's screen.
            boolean editorShown = isEditorShown();
            // editorShown is read before this pop, since popping changes which fragment is shown.
            super.onBackPressed();

            // Each history push in showScreen added one back stack entry, so popping one index
            // here keeps previousScreens in step with the fragment pop.
            if (!editorShown && !this.previousScreens.isEmpty()) {
                Integer previousScreen = this.previousScreens.pop();
                // Returning to Home hides the second pane, as showScreen does for Home.
                if (previousScreen == 0 && isDualPane()) {
                    findViewById(getSecondFragmentId()).setVisibility(View.GONE);
                }

                Screen detailsFragment = screens.get(previousScreen);
                setTitle(detailsFragment.getTitleId());
                AnalyticsLogger.setCurrentScreen(this, detailsFragment);

                NavigationView view = findViewById(R.id.nav_view);
                // No showScreen call happens here, so the drawer item, title, analytics screen and
                // currentScreen are all updated by hand.
                view.setCheckedItem(menuIds.get(previousScreen));
                this.currentScreen = previousScreen;
            }
        }
    }

    /**
     * queryAdFreePurchase reads this field when it runs, so setting a listener later does not
     * reach a query already started.
     */
    public void setPurchaseListener(an<af> purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * InventoryListener calls requestConsent on this listener, so it has to be set before the
     * inventory result arrives; onActivityResult skips it when it is null.
     */
    public void setConsentListener(ConsentListener consentListener) {
        this.consentListener = consentListener;
    }

    @Override
    public void showScreen(Screen detailsFragment, boolean showDetails, boolean addToHistory) {
        // Without history, the whole fragment back stack and previousScreens are cleared together,
        // so they stay the same length.
        if (!addToHistory) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            previousScreens.clear();
        } else {
            // Pushed before currentScreen changes, so the stack holds the screen being left.
            previousScreens.push(currentScreen);
        }

        currentScreen = detailsFragment.getIndex();

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        try {
            // The fragment is created through its class's no-argument constructor, and any failure
            // from here on is only logged. The back stack entry pairs with the index pushed above.
            trans.replace(getFirstFragmentId(), (Fragment) detailsFragment.getFragmentClass().newInstance());
            if (addToHistory) {
                trans.addToBackStack((String) null);
            }
            trans.commit();

            if (isDualPane()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // In dual pane, any fragment tagged detail is removed and the second pane gets a
                // fresh placeholder under the same tag; showDetails only sets that pane's
                // visibility.
                Fragment removableFragment = getSupportFragmentManager().findFragmentByTag("detail");
                if (removableFragment != null) {
                    transaction.remove(removableFragment);
                }
                if (showDetails) {
                    findViewById(getSecondFragmentId()).setVisibility(View.VISIBLE);
                } else {
                    findViewById(getSecondFragmentId()).setVisibility(View.GONE);
                }

                transaction.replace(getSecondFragmentId(), createFragment(detailsFragment), "detail");
                transaction.commit();
            }

            // Update title
            setTitle(detailsFragment.getTitleId());
            AnalyticsLogger.setCurrentScreen(this, detailsFragment);

            NavigationView view = findViewById(R.id.nav_view);
            // The drawer item whose position equals the index is checked, so the menu order must
            // match the screen indices 0 to 5.
            view.getMenu().getItem(detailsFragment.getIndex()).setChecked(true);
        } catch (Exception e) {
            Log.e("Screen", e.getMessage(), e);
        }
    }

    private void queryAdFreePurchase(an<af> purchaseListener) {
        // The inapp type and the AD_FREE code go to the billing client with a PurchaseCallback
        // that notifies the given listener first and then the registered purchaseListener; either
        // may be null.
        billingClient.a("inapp",
                BillingItem.AD_FREE.getCode(),
                null, new MainActivity.PurchaseCallback(purchaseListener, this.purchaseListener));
    }

    /**
     * The with_settings preference is saved even when the navigation view or its settings item is
     * not found.
     */
    public void setSettingsVisible(boolean visible) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("with_settings", visible).apply();

        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null && navigationView.getMenu() != null) {
            MenuItem menu = navigationView.getMenu()
                    .findItem(R.id.nav_settings);
            if (menu != null) {
                menu.setVisible(visible);
            }
        }
    }

    @Override
    protected int getFirstFragmentId() {
        return R.id.first_fragment;
    }

    @Override
    protected int getSecondFragmentId() {
        return R.id.second_fragment;
    }

    /**
     * Registered in onCreate. Unless inAppItems.b is true and inAppItems.a accepts the AD_FREE
     * code, the outcome is the same: the flag is stored as false, the purchase group is shown and
     * consent is requested.
     */
    private class InventoryListener implements w.a_2 {

        @Override
        public void a(w.c inventory) {
            w.b inAppItems = inventory.a("inapp");
            NavigationView view = findViewById(R.id.nav_view);
            if (!inAppItems.b) {
                BillingPrefs.setBillingItem(MainActivity.this, BillingItem.AD_FREE, false);
                view.getMenu().setGroupVisible(R.id.menu_iap, true);
                consentListener.requestConsent();
                return;
            }

            // Only this branch hides the settings item; the others leave it as it was.
            if (inAppItems.a(BillingItem.AD_FREE.getCode())) {
                BillingPrefs.setBillingItem(MainActivity.this, BillingItem.AD_FREE, true);
                view.getMenu().setGroupVisible(R.id.menu_iap, false);
                setSettingsVisible(false);
            } else {
                BillingPrefs.setBillingItem(MainActivity.this, BillingItem.AD_FREE, false);
                view.getMenu().setGroupVisible(R.id.menu_iap, true);
                consentListener.requestConsent();
            }
        }
    }

    /**
     * Fans one billing result out to several listeners; on success the AD_FREE flag is stored
     * before the listeners run, so they see it set.
     */
    private class PurchaseCallback extends r<af> {

        private final an<af>[] listeners;

        /**
         * A null array or null entries are skipped when notifying.
         */
        public PurchaseCallback(an<af>... listeners) {
            this.listeners = listeners;
        }

        @Override
        public void a(af purchase) {
            BillingPrefs.setBillingItem(MainActivity.this, BillingItem.AD_FREE, true);
            if (this.listeners != null) {
                for (an<af> listener : this.listeners) {
                    if (listener != null) {
                        listener.a(purchase);
                    }
                }
            }
            Toast.makeText(MainActivity.this, R.string.ads_free_notification,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void a(int responseCode, Exception e) {
            // Listeners hear about the error before it is logged.
            super.a(responseCode, e);
            if (this.listeners != null) {
                for (an<af> listener : this.listeners) {
                    if (listener != null) {
                        listener.a(responseCode, e);
                    }
                }
            }
            Log.e("Billing", e.getMessage(), e);
        }
    }
}

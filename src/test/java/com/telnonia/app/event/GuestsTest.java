/*
 * Exercises the guest screens under Robolectric: adding and editing guests in the editor, the
 * status filter and its totals, mailing, CSV export through a file provider, copying guests from
 * another party, deleting, and importing a contact. FakeContacts is registered under the contacts
 * authority so that contact picks and lookups read one fixed row. answerPermission and importZoe
 * feed the permission and pick results back to the activity in the order the app asks for them.
 * Guests are also written directly with store(), bypassing the UI, and read back with find() to
 * check what reached the database.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.telnonia.app.AppResources.ViewIdResources;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.fragment.GuestEditFragment;
import com.telnonia.app.event.fragment.GuestListFragment;
import com.telnonia.app.event.party.*;
import com.telnonia.app.event.share.permission.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

public class GuestsTest extends AppTestCase {
    /**
     * The contacts read permission that every request and grant in these tests is about.
     */
    private static final String CONTACTS = "android.permission.READ_CONTACTS";

    /** Stand-in for the contacts app's provider: one contact, Zoe, with one email. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns only the columns asked for, or four default columns when the projection is null;
         * a URI with a path segment equal to gone yields an empty cursor, which models a contact
         * that has been deleted.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p != null ? p : new String[]{"_id", "lookup", "display_name", "data1"});
            if (uri.getPathSegments().contains("gone")) {
                return c;
            }
            // RowBuilder.add(column, value) skips columns that are not in the cursor, so this one
            // row fits whatever projection the app passes.
            c.newRow().add("_id", 7L).add("lookup", "zoe7").add("display_name", "Zoe").add("data1", "zoe@x.org");
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing: insert returns null and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V v(int id) { return (V) activity.findViewById(id); }
    /**
     * Clicks an options menu item and lets pending work settle, so the screen it opens is ready
     * for the next view lookup.
     */
    private void click(int id) { shadowOf(activity).clickMenuItem(id); settle(); }
    private String text(int id) { return ((TextView) v(id)).getText().toString(); }
    /**
     * Joins the three total labels with bars, e.g. Guests: 3|Female: 1|Male: 2, the form used by
     * the expected strings below.
     */
    private String totals() { return text(R.id.totalText) + "|" + text(R.id.femalesText) + "|" + text(R.id.malesText); }

    /**
     * Opens a new editor, fills it and saves; checks ticks that many boxes from the front of the
     * list, e.g. 2 ticks sent and replied.
     */
    private void add(String name, int gender, int age, String email, int checks) {
        click(ViewIdResources.itemAdd);
        ((EditText) v(R.id.nameEdit)).setText(name);
        ((Spinner) v(R.id.genderSpinner)).setSelection(gender);
        ((Spinner) v(R.id.ageSpinner)).setSelection(age);
        ((EditText) v(R.id.emailEdit)).setText(email);
        // The boxes are ticked in this order because the editor shows replied only after sent is
        // ticked, and attending only after replied.
        int[] boxes = {R.id.invitationSentCheck, R.id.rsvpCheck, R.id.attendingCheck};
        for (int i = 0; i < checks; i++) {
            ((CheckBox) v(boxes[i])).setChecked(true);
        }
        click(ViewIdResources.itemSave);
    }

    /**
     * Queries the provider by name and party id; returns null when no row matches and the first
     * row when several do.
     */
    private Guest find(String name, long party) {
        try (Cursor c = activity.getContentResolver().query(GuestDao.INSTANCE.getContentUri(), null,
                "name=? AND partyID=?", new String[]{name, Long.toString(party)}, null)) {
            return c.moveToFirst() ? GuestDao.INSTANCE.readGuest(c) : null;
        }
    }

    private String mailedTo() {
        // Unwraps the mail intent from the chooser and joins its recipients with commas.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return String.join(",", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Answers the contacts permission request the app has just made. */
    private void answerPermission(int result) {
        // Robolectric records the runtime permission request as an activity started for a result
        // that carries the requested names; the same intent is answered with those names and one
        // result code per name.
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertArrayEquals(new String[]{CONTACTS}, ask.intent.getStringArrayExtra(names));
        // A result of 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(names, new String[]{CONTACTS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        settle();
    }

    /** Imports Zoe from contacts into the open editor; the permission is asked (and granted) first. */
    private void importZoe() {
        click(R.id.importContacts);
        // The grant is recorded on the shadow application before the result arrives, so the app's
        // own permission checks also pass afterwards.
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        answerPermission(0);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with contact 7; FakeContacts returns Zoe's row for any lookup that does
        // not contain gone.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        settle();
    }

    @Test
    public void addEditFilterCopyMailExportDeleteAndImportGuests() throws Exception {
        // FakeContacts is registered before start() so that the activity resolves the contacts
        // authority to it.
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        start();
        // The current party's id, which scopes every find() below.
        long party = activity.getPartyId();
        navigate(R.id.nav_guests);

        // The name is empty, so saving must leave the editor open; the still-open form is then
        // used to check that attending appears only after sent and replied are ticked.
        add("", 0, 2, "ann@x.org", 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof GuestEditFragment);
        assertEquals(View.GONE, v(R.id.rsvpCheck).getVisibility());
        ((CheckBox) v(R.id.invitationSentCheck)).setChecked(true);
        assertEquals(View.GONE, v(R.id.attendingCheck).getVisibility());
        ((CheckBox) v(R.id.rsvpCheck)).setChecked(true);
        assertEquals(View.VISIBLE, v(R.id.attendingCheck).getVisibility());
        ((EditText) v(R.id.nameEdit)).setText("Ann");
        click(ViewIdResources.itemSave);
        // The new editor's age spinner is expected at position 2, the age used for Ann.
        click(ViewIdResources.itemAdd);
        assertEquals(2, ((Spinner) v(R.id.ageSpinner)).getSelectedItemPosition());
        activity.onBackPressed();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment) instanceof GuestListFragment);
        // Bob has all three boxes ticked; Cid has none and no email.
        add("Bob", 1, 1, "bob@x.org", 3);
        add("Cid", 1, 3, "", 0);
        // Gender 0 counts as female and 1 as male: Ann is 0, Bob and Cid are 1.
        assertEquals("Guests: 3|Female: 1|Male: 2", totals());
        Guest ann = find("Ann", party);
        assertTrue(ann.invitationSent && ann.rsvp && !ann.attending);

        ((Spinner) v(R.id.statusFilterSpinner)).setSelection(5);
        settle();
        assertEquals("Guests: 1|Female: 0|Male: 1", totals());
        ((Spinner) v(R.id.statusFilterSpinner)).setSelection(0);
        settle();

        // The list is ordered by name, as the expected strings of the filter test show, so row 0
        // is Ann.
        list().performItemClick(null, 0, list().getAdapter().getItemId(0));
        settle();
        assertEquals("Ann", text(R.id.nameEdit));
        ((CheckBox) v(R.id.attendingCheck)).setChecked(true);
        click(ViewIdResources.itemSave);
        assertTrue(find("Ann", party).attending);

        click(R.id.sendMailAll);
        // Cid, whose email is empty, is left out of the recipients.
        assertEquals("ann@x.org,bob@x.org", mailedTo());

        // A fake activity that accepts text/csv sends, so the export finds a target and starts the
        // share intent.
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = sender.activityInfo.name = "mail";
        sender.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/csv"), sender);
        click(R.id.exportGuests);
        Intent share = shadowOf(activity).getNextStartedActivity();
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The export is shared as a content URI from the app's file provider, under
        // exports/guests.csv.
        assertEquals(Uri.parse("content://com.telnonia.app.event.fileprovider/exports/guests.csv"), shared);
        assertEquals("text/csv", activity.getContentResolver().getType(shared));
        List<String> rows = new BufferedReader(new InputStreamReader(
                activity.getContentResolver().openInputStream(shared))).lines().collect(Collectors.toList());
        // One header row plus one row for each of Ann, Bob and Cid.
        assertEquals(4, rows.size());
        assertEquals("\"Name\",\"Gender\",\"Age\",\"Email\",\"Invitation sent\",\"Replied\",\"Attending\",\"Notes\"", rows.get(0));
        // Every non-empty cell is quoted, flags print as Yes or No, and Ann's empty notes leave a
        // bare trailing comma.
        assertEquals("\"Ann\",\"Female\",\"Adult\",\"ann@x.org\",\"Yes\",\"Yes\",\"Yes\",", rows.get(1));

        click(R.id.copyGuests);
        // Only the current party exists, so copying has no source and shows a message instead of a
        // list.
        assertEquals(activity.getString(R.string.no_party_to_copy_from), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Party old = new Party();
        old.name = "Last year";
        old.date = new Date(0);
        old.save(activity);
        // Olga belongs to the other party and has all three flags set.
        Guest olga = store("Olga", 0, 0, 3, old.id);
        click(R.id.copyGuests);
        AlertDialog parties = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, parties.getListView().getCount());
        // Picking the only listed party copies its guests into the current one.
        shadowOf(parties).clickOnItem(0);
        settle();
        Guest copy = find("Olga", party);
        // The copy is a new row, and its sent, replied and attending flags are cleared even though
        // Olga's were set.
        assertTrue(copy.id != olga.id && !copy.invitationSent && !copy.rsvp && !copy.attending);
        // Olga is gender 0, so the female count goes from 1 to 2.
        assertEquals("Guests: 4|Female: 2|Male: 2", totals());

        // In name order the rows are Ann, Bob, Cid, Olga, so row 2 is Cid; item 1 of the
        // long-press menu followed by the positive button removes him.
        list().getChildAt(2).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(find("Cid", party));

        click(ViewIdResources.itemAdd);
        // A fresh editor is opened first; importZoe answers the permission prompt and the contact
        // pick inside it.
        importZoe();
        assertEquals("Zoe", text(R.id.nameEdit));
        assertEquals("zoe@x.org", text(R.id.emailEdit));
        click(ViewIdResources.itemSave);
        list().performItemClick(null, 4, find("Zoe", party).id);
        settle();
        click(R.id.viewContacts);
        // Viewing the contact builds its lookup URI from the saved lookup key zoe7 and contact id
        // 7.
        assertEquals(Uri.parse("content://com.android.contacts/contacts/lookup/zoe7/7"), shadowOf(activity).getNextStartedActivity().getData());
        click(R.id.sendMail);
        assertEquals("zoe@x.org", mailedTo());
    }

    /** Stores a guest; flags is how many of sent, replied, attending are set. */
    private static Guest store(String name, int gender, int age, int flags, long party) {
        Guest g = new Guest();
        g.partyId = party;
        g.name = name;
        g.gender = gender;
        g.age = age;
        // The flags are cumulative: 1 sets sent, 2 sets sent and replied, 3 sets all three, and 0
        // or less sets none.
        g.invitationSent = flags > 0;
        g.rsvp = flags > 1;
        g.attending = flags > 2;
        // Saved through the application context, so it also works before start() has run.
        g.save(RuntimeEnvironment.getApplication());
        return g;
    }

    /**
     * Reads column 2 of each cursor row as the name and appends the totals, e.g. Ada,Ray|Guests:
     * 2|Female: 1|Male: 1.
     */
    private String listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            names.add(((Cursor) list().getItemAtPosition(i)).getString(2));
        }
        return String.join(",", names) + "|" + totals();
    }

    @Test
    public void statusFilterClausesNarrowTheListTotalsFollowAndTheFilterSurvivesRestore() {
        start();
        long party = activity.getPartyId();
        // One guest for each flag count from 0 to 3, plus Far in another party, who must never be
        // listed; Sam's gender 2 is counted as male in the totals below.
        store("Nat", 0, 2, 0, party);
        store("Sam", 2, 2, 1, party);
        store("Ray", 0, 2, 2, party);
        store("Ada", 1, 2, 3, party);
        store("Far", 1, 2, 3, party + 1);
        navigate(R.id.nav_guests);
        // Entry i is the result expected at filter position i; with this data the positions select
        // all, sent, not sent, replied, sent but not replied, attending, and replied but not
        // attending.
        String[] expected = {
                "Ada,Nat,Ray,Sam|Guests: 4|Female: 2|Male: 2", "Ada,Ray,Sam|Guests: 3|Female: 1|Male: 2",
                "Nat|Guests: 1|Female: 1|Male: 0", "Ada,Ray|Guests: 2|Female: 1|Male: 1",
                "Sam|Guests: 1|Female: 0|Male: 1", "Ada|Guests: 1|Female: 0|Male: 1", "Ray|Guests: 1|Female: 1|Male: 0"};
        // Walking from the last position to the first makes every selection, including the final
        // one at 0, a change from the one before it.
        for (int i = expected.length - 1; i >= 0; i--) {
            ((Spinner) v(R.id.statusFilterSpinner)).setSelection(i);
            settle();
            assertEquals(expected[i], listed());
        }

        ((Spinner) v(R.id.statusFilterSpinner)).setSelection(6);
        settle();
        // Saves state with position 6 chosen and builds a new activity from it, to check that the
        // filter and its narrowed list come back.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        controller.pause().stop().destroy();
        // The new controller and activity replace the inherited ones, so the helpers below act on
        // the restored activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        settle();
        assertEquals(6, ((Spinner) v(R.id.statusFilterSpinner)).getSelectedItemPosition());
        assertEquals(expected[6], listed());
    }

    @Test
    public void csvCellsDoubleQuoteMarksAndAreEmptyForGenderAndAgeOutsideTheirLists() throws Exception {
        start();
        // Gender 2 and age -1 lie outside the export's lists, so both of those cells come out
        // empty, and the embedded quotes are doubled.
        store("Max \"Mad\"", 2, -1, 0, activity.getPartyId());
        store("Uma", 1, 4, 1, activity.getPartyId());
        navigate(R.id.nav_guests);
        click(R.id.exportGuests);
        // Reads the exported file from the files directory directly, since no share target is set
        // up here.
        List<String> rows = Files.readAllLines(new File(activity.getFilesDir(), "exports/guests.csv").toPath());
        assertEquals("\"Max \"\"Mad\"\"\",,,,\"No\",\"No\",\"No\",", rows.get(1));
        // Uma's age 4 is also outside the list, so only her gender prints; flags 1 sets just
        // Invitation sent.
        assertEquals("\"Uma\",\"Male\",,,\"Yes\",\"No\",\"No\",", rows.get(2));
    }

    @Test
    public void permissionResultsGrantOnlyWhenAllAreGrantedAndARationaleComesFirst() {
        final StringBuilder log = new StringBuilder();
        // The callback is called directly, without an activity, to pin down how result arrays map
        // to granted or denied.
        PermissionCallback callback = new PermissionCallback(PermissionRequest.CONTACTS_IMPORT) {
            @Override protected void onGranted(int requestCode) { log.append("G"); }
            @Override protected void onDenied(int requestCode) { log.append("D"); }
        };
        String[] one = {CONTACTS};
        // Five results produce four letters, so one of the calls reaches neither onGranted nor
        // onDenied; only the first call, where every result is 0, grants.
        callback.onRequestPermissionsResult(1001, one, new int[]{0});
        callback.onRequestPermissionsResult(1001, new String[]{CONTACTS, "x"}, new int[]{0, -1});
        callback.onRequestPermissionsResult(1001, new String[0], new int[0]);
        callback.onRequestPermissionsResult(1001, one, new int[0]);
        callback.onRequestPermissionsResult(1002, one, new int[]{0});
        assertEquals("GDDD", log.toString());

        start();
        navigate(R.id.nav_guests);
        click(ViewIdResources.itemAdd);
        // With a rationale due, the import shows an explanation first and starts no permission
        // request until that explanation is accepted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS, true);
        click(R.id.importContacts);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permissions_import_contact, "Event Planner"), shadowOf(rationale).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The permission is then denied, so no contact pick is started.
        answerPermission(-1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void attendeeCountsGoByGenderAndAge() {
        Context app = RuntimeEnvironment.getApplication();
        // Only attending guests of party 1 count: e replied but is not attending, and f belongs to
        // party 2.
        store("a", 0, 0, 3, 1);
        store("b", 0, 3, 3, 1);
        store("c", 1, 1, 3, 1);
        store("d", 2, 2, 3, 1);
        store("e", 1, 2, 2, 1);
        store("f", 0, 0, 3, 2);
        GuestDao.GuestAgeCounts n = GuestDao.INSTANCE.countAttendeesByAge(app, 1);
        // The fields run through gender 0 then gender 1, ages 0 to 3; d has gender 2 and age 2 and
        // lands in gender1Age2, so gender 2 is counted together with 1.
        assertArrayEquals(new int[]{1, 0, 0, 1, 0, 1, 1, 0}, new int[]{n.gender0Age0, n.gender0Age1, n.gender0Age2,
                n.gender0Age3, n.gender1Age0, n.gender1Age1, n.gender1Age2, n.gender1Age3});
        Guest odd = new Guest();
        odd.partyId = 1;
        odd.name = "g";
        odd.age = 4;
        odd.attending = true;
        // Stored with age 4, outside 0..3, to check that counting rejects the row rather than
        // silently dropping it.
        GuestDao.INSTANCE.insertEntity(app, odd);
        try {
            GuestDao.INSTANCE.countAttendeesByAge(app, 1);
            throw new AssertionError("an age outside 0..3 was counted");
        } catch (RuntimeException expected) {
            assertEquals("Unexpected age: 4", expected.getMessage());
        }
    }

    @Test
    public void aPickedContactSurvivesRecreationAndIsSaved() {
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        start();
        navigate(R.id.nav_guests);
        click(ViewIdResources.itemAdd);
        importZoe();
        // Recreating the activity between the pick and the save checks that the editor keeps the
        // picked contact's name, lookup key and id.
        controller.recreate();
        activity = controller.get();
        settle();
        click(ViewIdResources.itemSave);
        Guest zoe = find("Zoe", activity.getPartyId());
        assertEquals("zoe7", zoe.lookupKey);
        assertEquals(7L, zoe.contactId);

        // The contact is then deleted from the phone: viewing it starts nothing.
        zoe.lookupKey = "gone";
        zoe.save(activity);
        settle();
        list().performItemClick(null, 0, zoe.id);
        settle();
        // Earlier starts are cleared so the null check sees only what the view click starts.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.viewContacts);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

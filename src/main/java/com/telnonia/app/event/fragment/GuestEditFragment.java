/*
 * Edits a single guest of the current party. onCreateView finds the views, refreshFields copies
 * the model into them, and validate copies them back into the model on save, rejecting a blank
 * name. guestData holds the linked contact's lookupKey and contactId; it is filled by importing a
 * contact, used to view that contact, and kept across recreation through the saved state. The age
 * chosen on each save is stored as DEF_AGE and becomes the starting age for new guests. Contact
 * actions first pass a permission check, and onRequestPermissionsResult repeats the action once
 * the permission is granted.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.party.Guest;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsEvent;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsParam;
import com.telnonia.app.event.analytics.EmailSender;
import com.telnonia.app.event.share.permission.PermissionCallback;
import com.telnonia.app.event.share.permission.PermissionHelper;
import com.telnonia.app.event.share.permission.PermissionRequest;

import java.io.Serializable;

public class GuestEditFragment extends DualPaneEventFragment {
    private EditText nameEdit;
    private Spinner genderSpinner;
    private Spinner ageSpinner;
    private EditText emailEdit;
    private CheckBox invitationSentCheck;
    private CheckBox rsvpCheck;
    private CheckBox attendingCheck;
    private EditText notesEdit;

    /**
     * guestData is kept apart from the model so an imported contact survives until save; validate
     * copies it into the model.
     */
    private ContactRef guestData = new ContactRef();

    @Override
    protected Entity createModel()
    {
        return createGuest();
    }

    @Override
    protected boolean validate()
    {
        String nameValue = nameEdit.getText().toString().trim();

        // A blank name fails validation before any model field changes, so nothing is written.
        if ("".equals(nameValue))
            return false;

        ((Guest) model).name = nameValue;
        ((Guest) model).gender = genderSpinner.getSelectedItemPosition();
        ((Guest) model).age = ageSpinner.getSelectedItemPosition();

        // A blank email is stored as null; afterwards rsvp and attending are saved only when every
        // earlier box is also ticked, so an unticked invitation clears both even if their hidden
        // boxes stay ticked.
        String emailValue = emailEdit.getText().toString().trim();

        if ("".equals(emailValue))
            ((Guest) model).email = null;
        else
            ((Guest) model).email = emailValue;

        ((Guest) model).invitationSent = invitationSentCheck.isChecked();
        ((Guest) model).rsvp = (invitationSentCheck.isChecked() && rsvpCheck.isChecked());
        ((Guest) model).attending = (invitationSentCheck.isChecked() && rsvpCheck.isChecked() && attendingCheck.isChecked());

        String notesValue = notesEdit.getText().toString().trim();

        // Blank notes are stored as null, the same as email.
        if ("".equals(notesValue))
            ((Guest) model).notes = null;
        else
            ((Guest) model).notes = notesValue;

        ((Guest) model).lookupKey = guestData.lookupKey;
        ((Guest) model).contactId = guestData.contactId;

        // The saved age becomes the default that createGuest and refreshFields use for the next
        // new guest; commit writes it synchronously.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("DEF_AGE", ((Guest) model).age);
        spe.commit();

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.guest_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // View contact appears only when a contact is linked, and send mail only when the email
        // field holds text other than spaces.
        menu.findItem(R.id.viewContacts).setVisible(guestData.lookupKey != null);
        menu.findItem(R.id.sendMail).setVisible(!"".equals(emailEdit.getText().toString().trim()));
    }

    protected Guest createGuest()
    {
        Guest item = new Guest();
        item.partyId = eventActivity.getPartyId();
        // New guests start at the last saved age, or 0 if none was ever saved.
        item.age = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("DEF_AGE", 0);

        return item;
    }

    @Override
    protected void restoreFields(Bundle state)
    {
        if (state != null) {
            // The contact picked before recreation is restored, and put in the model so that
            // refreshFields, which runs next, keeps it; without this it would be lost on rotation.
            guestData = (ContactRef)state.getSerializable("dataGE");
            ((Guest) model).lookupKey = guestData.lookupKey;
            ((Guest) model).contactId = guestData.contactId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View content = inflater.inflate(R.layout.guest_edit_fragment, container, false);
        nameEdit = (EditText)content.findViewById(R.id.nameEdit);
        genderSpinner = (Spinner)content.findViewById(R.id.genderSpinner);
        ageSpinner = (Spinner)content.findViewById(R.id.ageSpinner);
        emailEdit = (EditText)content.findViewById(R.id.emailEdit);
        invitationSentCheck = (CheckBox)content.findViewById(R.id.invitationSentCheck);
        rsvpCheck = (CheckBox)content.findViewById(R.id.rsvpCheck);
        attendingCheck = (CheckBox)content.findViewById(R.id.attendingCheck);
        notesEdit = (EditText)content.findViewById(R.id.notesEdit);
        setEditViews(new TextView[] {nameEdit});
        watchTexts(emailEdit, notesEdit);
        watchChecks(new CheckBox[] {attendingCheck});
        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved under the same key restoreFields reads back.
        outState.putSerializable("dataGE", guestData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void bindViews()
    {
        // Both listeners are this fragment, so onCheckedChanged can show or hide the dependent
        // boxes.
        invitationSentCheck.setOnCheckedChangeListener(this);
        rsvpCheck.setOnCheckedChangeListener(this);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner also reports selections made by refreshFields; comparing with the
                // model keeps those from counting as user edits.
                if (((Guest) model).gender != position)
                {
                    onEdited();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (((Guest) model).age != position) {
                    onEdited();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }
    @Override
    protected void refreshFields()
    {
        nameEdit.setText(((Guest) model).name);
        genderSpinner.setSelection(((Guest) model).gender);

        // Saved guests (id above 0) show their own age; new ones show the stored default.
        if (((Guest) model).id > 0)
            ageSpinner.setSelection(((Guest) model).age);
        else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            ageSpinner.setSelection(sp.getInt("DEF_AGE", 0));
        }

        // With no email, the field is left untouched rather than cleared.
        if (((Guest) model).email != null) {
            emailEdit.setText(((Guest) model).email);
        }

        invitationSentCheck.setChecked(((Guest) model).invitationSent);
        // The same chain as validate: a box shows ticked only when every earlier box is ticked
        // too.
        rsvpCheck.setChecked(((Guest) model).invitationSent && ((Guest) model).rsvp);
        attendingCheck.setChecked(((Guest) model).invitationSent && ((Guest) model).rsvp && ((Guest) model).attending);
        updateVisibility();
        notesEdit.setText(((Guest) model).notes);

        // guestData follows the model here, so the menu and viewContact use the contact of the
        // guest being shown.
        guestData.lookupKey = ((Guest) model).lookupKey;
        guestData.contactId = ((Guest) model).contactId;
    }


    private void updateVisibility()
    {
        // rsvp is visible only after the invitation is ticked, and attending only when both
        // earlier boxes are ticked.
        rsvpCheck.setVisibility(invitationSentCheck.isChecked() ? View.VISIBLE : View.GONE);
        attendingCheck.setVisibility(invitationSentCheck.isChecked() && rsvpCheck.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Visibility is updated before the superclass handles the change.
        updateVisibility();
        super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
        case R.id.importContacts: {
            // When checkPermissions returns false, the import does not run here;
            // onRequestPermissionsResult runs it once CONTACTS_IMPORT is granted.
            if (PermissionHelper.checkPermissions(this, PermissionRequest.CONTACTS_IMPORT, R.string.permissions_import_contact, "android.permission.READ_CONTACTS")) {
                importContact();
            }

            AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                    new Pair<>(AnalyticsParam.ITEM_ID, "guest_import_contacts"), 
                    new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
            return true;
        }
        case R.id.viewContacts: {
            if (PermissionHelper.checkPermissions(this, PermissionRequest.CONTACTS_VIEW, R.string.permissions_view_contact, "android.permission.READ_CONTACTS")) {
                viewContact();
            }

            AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                    new Pair<>(AnalyticsParam.ITEM_ID, "guest_view_contact"), 
                    new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
            return true;
        }
        case R.id.sendMail: {
            // Mail goes to the address as typed, trimmed, even if it has not been saved yet.
            EmailSender.sendEmail(this, new String[] { emailEdit.getText().toString().trim() });
            AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                    new Pair<>(AnalyticsParam.ITEM_ID, "guest_send_email"), 
                    new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
            return true;
        }
        }

        return super.onOptionsItemSelected(item);
    }

    private void viewContact()
    {
        if (!isRemoving()) {
            // The lookup URI is built from the stored id and key and then resolved against current
            // contacts, so a contact whose id has changed can still be found through its key.
            Uri baseUri = ContactsContract.Contacts.getLookupUri(guestData.contactId, guestData.lookupKey);
            Uri lookupUri = ContactsContract.Contacts.getLookupUri(getActivity().getContentResolver(), baseUri);
            // A contact deleted from the phone resolves to null, and there is nothing to view.
            if (lookupUri != null) {
                startActivity(new Intent("android.intent.action.VIEW", lookupUri));
            }
        }
    }

    private void importContact()
    {
        if (!isRemoving()) {
            // The request code must equal the one onActivityResult checks, or the picked contact
            // is passed to the superclass.
            startActivityForResult(new Intent("android.intent.action.PICK", Contacts.CONTENT_URI), 50238);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (50238 == requestCode) {
            // Results that come back after the fragment has gone past the isRemoving() check are ignored.
            if (Activity.RESULT_OK == resultCode && !isRemoving()) {
                Uri contactUri = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                Cursor cur = cr.query(contactUri, null, null, null, null);

                try {
                    // Only the first row is read; its id and key go into guestData, not the model,
                    // until validate copies them on save.
                    if (cur.moveToNext()) {
                        guestData.contactId = cur.getLong(cur.getColumnIndexOrThrow(Contacts._ID));
                        guestData.lookupKey = cur.getString(cur.getColumnIndexOrThrow(Contacts.LOOKUP_KEY));
                        nameEdit.setText(cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)));
                        // The contact's emails are selected by contact_id, and only the first one
                        // found fills the email field.
                        Cursor emailCur = cr.query(Email.CONTENT_URI, null, (new StringBuilder()).append("contact_id = ").append(guestData.contactId).toString(), null, null);

                        try {
                            if (emailCur.moveToNext()) {
                                String email = emailCur.getString(emailCur.getColumnIndex("data1"));
                                emailEdit.setText(email);
                            }
                        }
                        finally {
                            // Both cursors are closed in finally blocks, so a column lookup that
                            // throws does not leave them open.
                            emailCur.close();
                        }
                    }
                }
                finally {
                    cur.close();
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (PermissionRequest.CONTACTS_IMPORT.getCode() == requestCode) {
            // A denied permission does nothing; a granted one repeats the import that was blocked.
            new PermissionCallback(PermissionRequest.CONTACTS_IMPORT) {

                @Override
                protected void onGranted(int requestCode)
                {
                    importContact();
                }

                @Override
                protected void onDenied(int requestCode)
                {
                }
            }.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if (PermissionRequest.CONTACTS_VIEW.getCode() == requestCode) {
            // The same handling for viewing: the view is retried on grant and nothing happens on
            // denial.
            new PermissionCallback(PermissionRequest.CONTACTS_VIEW) {

                @Override
                protected void onGranted(int requestCode)
                {
                    viewContact();
                }

                @Override
                protected void onDenied(int requestCode)
                {
                }
            }.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveClicked()
    {
        // The save event is logged after the superclass save, whether or not validation passed.
        super.onSaveClicked();
        
        AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                new Pair<>(AnalyticsParam.ITEM_ID, "guest_save"), 
                new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
    }

    /**
     * Serializable so the whole object can be put in the saved-state Bundle under the key dataGE.
     */
    private static class ContactRef implements Serializable
    {
        public String lookupKey;
        public long contactId;
    }

}

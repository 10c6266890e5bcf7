/*
 * Edits one event's name, location, date and time, and notes. onCreateView finds the fields,
 * passes the name field to setEditViews and the location and notes fields to watchTexts. bindViews
 * makes a date change count as an edit. refreshFields copies the Party model into the fields, and
 * validate copies them back, refusing to pass when there is no date or the name is blank.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsEvent;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsParam;
import com.telnonia.app.event.widget.DateTimeWithPicker;

import java.util.Date;

public class PartyEditFragment extends DualPaneEventFragment {

	/** Name edit field. */
	private EditText nameEdit;

	/** Location edit field. */
	private EditText locationEdit;

	/** Notes edit. */
	private EditText notesEdit;

	/** Date time picker. */
	private DateTimeWithPicker dateTimePicker;

	@Override
	protected Entity createModel() {
		// Delegates to createPartyModel, which subclasses can override.
		return createPartyModel();
	}

	/**
	 * Creates the party model.
	 * @return the party
	 */
	protected Party createPartyModel() {
		return new Party();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.party_edit_fragment, container, false);
		this.nameEdit = (EditText) layout.findViewById(R.id.nameEdit);
		this.locationEdit = (EditText) layout.findViewById(R.id.locationEdit);
		this.dateTimePicker = (DateTimeWithPicker) layout.findViewById(R.id.event_date);
		this.notesEdit = (EditText) layout.findViewById(R.id.notesEdit);
		setEditViews(new TextView[]{this.nameEdit});
		watchTexts(this.locationEdit, this.notesEdit);
		return layout;
	}

	@Override
	protected void bindViews() {
		this.dateTimePicker.setListener(new DateTimeWithPicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(final Date dateTime) {
				// Changing the date or time marks the form as edited, the same way typing does.
				onEdited();
			}
		});
	}

	@Override
	protected void refreshFields() {
		this.nameEdit.setText(((Party) model).name);
		this.locationEdit.setText(((Party) model).location);
		// A model with no date leaves the picker at its current value.
		if (((Party) model).date != null) {
			this.dateTimePicker.setDate(((Party) model).date);
		}
		this.notesEdit.setText(((Party) model).notes);
	}

	/**
	 * Both checks run before anything is written, so returning false leaves the model unchanged.
	 * On success, the entity is also marked enabled and as having a time.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	protected boolean validate() {
		if (this.dateTimePicker.getDate() == null) {
			return false;
		}
		final String name = this.nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			return false;
		}
		((Party) model).name = name;
		// Blank location and blank notes are stored as null, not as empty strings.
		final String loc = this.locationEdit.getText().toString().trim();
		if ("".equals(loc)) {
			((Party) model).location = null;
		} else {
			((Party) model).location = loc;
		}
		((Party) model).enabled = true;
		((Party) model).date = this.dateTimePicker.getDate();
		((Party) model).hasTime = true;
		final String note = this.notesEdit.getText().toString().trim();
		if ("".equals(note)) {
			((Party) model).notes = null;
		} else {
			((Party) model).notes = note;
		}
		// For an event not yet saved (id 0 or less), the "party" preference key is removed.
		// commit() writes the change synchronously.
		if (((Party) model).id <= 0) {
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().remove("party").commit();
		}
		return true;
	}

	@Override
	public boolean canSave() {
		// Saving also needs a date, in addition to whatever the base class requires.
		return this.dateTimePicker.getDate() != null && super.canSave();
	}

	@Override
	public void onSaveClicked() {
		super.onSaveClicked();
		// Logged after the base class has handled the save.
		AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "event_save"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}
}

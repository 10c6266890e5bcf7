/*
 * Shows a dashboard for one party: task progress, budget total/spent/remaining, and two guest
 * tables broken down by gender and by age, each filterable by the other through spinners. A party
 * spinner, fed by a cursor loader of enabled parties, lets the user switch parties; a switch
 * stores the choice in default preferences and recomputes the summary. LoadSummaryTask gathers
 * tasks, budget items and guest rows off the main thread into SummaryData, and hands the result to
 * the hosting activity as a TaskListener, which comes back through accepts and onResult to
 * updateSummary. onCreateView must build the table rows before onActivityCreated starts the first
 * load, and the filter state survives recreation through the saved Bundle.
 */
package com.telnonia.app.event.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnonia.app.event.R;
import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.GuestDao.GuestAgeCounts;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.db.dao.TaskDao;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.task.ProgressTask;
import com.telnonia.app.task.TaskListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends EventActivityFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private ProgressBar progressBar;
	private TextView tasksText;
	private TextView budgetTotalText;
	private TextView budgetSpentText;
	private TextView budgetRemainingText;
	/**
	 * One row per entry of the gendersFilter array, in array order; index 0 is the all-genders
	 * row.
	 */
	private List<SummaryRow> guestRows;
	/**
	 * One row per entry of the agesFilter array, in array order; index 0 is the all-ages row.
	 */
	private List<SummaryRow> ageRows;
	/**
	 * Selected positions of the age and gender filter spinners; 0 means no filter, and position n
	 * above 0 matches stored value n - 1.
	 */
	private FilterState filter;

	private SimpleCursorAdapter partyAdapter;
	private Spinner partySpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.summary_fragment, container, false);
		// With no inflated view, none of the fields are set, so later updates must tolerate null
		// views.
		if (root == null) {
			return null;
		}
		this.partySpinner = (Spinner)root.findViewById(R.id.currentPartySpinner);
		this.progressBar = (ProgressBar)root.findViewById(R.id.tasksProgress);
		this.tasksText = (TextView)root.findViewById(R.id.tasksText);
		this.budgetTotalText = (TextView)root.findViewById(R.id.budgetTotalText);
		this.budgetSpentText = (TextView)root.findViewById(R.id.budgetSpentText);
		this.budgetRemainingText = (TextView)root.findViewById(R.id.budgetRemainingText);
		setupFilterSpinners(root);
		TableLayout genderTable = (TableLayout)root.findViewById(R.id.genderTable);
		String[] genders = getResources().getStringArray(R.array.gendersFilter);
		this.guestRows = new ArrayList<>(genders.length);
		for (String gender : genders) {
			// Inflating with a root attaches the row to the table and returns the table itself, so
			// the new row is fetched as the table's last child.
			inflater.inflate(R.layout.summary_guests_row, genderTable);
			ViewGroup row = (ViewGroup)genderTable.getChildAt(genderTable.getChildCount() - 1);
			if (row != null) {
				((TextView)row.findViewById(R.id.entryLbl)).setText(gender);
				SummaryRow summaryRow = new SummaryRow();
				summaryRow.totalView = (TextView)row.findViewById(R.id.totalTxt);
				summaryRow.invitedView = (TextView)row.findViewById(R.id.invitedTxt);
				summaryRow.rsvpView = (TextView)row.findViewById(R.id.RSVPTxt);
				summaryRow.attendingView = (TextView)row.findViewById(R.id.attendingTxt);
				summaryRow.declinedView = (TextView)row.findViewById(R.id.declinedTxt);
				guestRows.add(summaryRow);
			}
		}
		TableLayout ageTable = (TableLayout)root.findViewById(R.id.ageTable);
		String[] ages = getResources().getStringArray(R.array.agesFilter);
		this.ageRows = new ArrayList<>(ages.length);
		for (String age : ages) {
			inflater.inflate(R.layout.summary_guests_row, ageTable);
			ViewGroup row = (ViewGroup)ageTable.getChildAt(ageTable.getChildCount() - 1);
			if (row != null) {
				((TextView)row.findViewById(R.id.entryLbl)).setText(age);
				SummaryRow summaryRow = new SummaryRow();
				summaryRow.totalView = (TextView)row.findViewById(R.id.totalTxt);
				summaryRow.invitedView = (TextView)row.findViewById(R.id.invitedTxt);
				summaryRow.rsvpView = (TextView)row.findViewById(R.id.RSVPTxt);
				summaryRow.attendingView = (TextView)row.findViewById(R.id.attendingTxt);
				summaryRow.declinedView = (TextView)row.findViewById(R.id.declinedTxt);
				ageRows.add(summaryRow);
			}
		}
		return root;
	}

	private void setupFilterSpinners(View root) {
		Spinner ageFilter = (Spinner)root.findViewById(R.id.agesFilterSpinner);
		ageFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Ignored until onActivityCreated creates the filter; picking the position already
				// stored does nothing, so only a real change reruns loadSummary.
				if (SummaryFragment.this.filter != null && SummaryFragment.this.filter.ageIndex != position) {
					SummaryFragment.this.filter.ageIndex = position;
					SummaryFragment.this.loadSummary(getActivity());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		Spinner genderFilter = (Spinner)root.findViewById(R.id.genderFilterSpinner);
		genderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if (SummaryFragment.this.filter != null && SummaryFragment.this.filter.genderIndex != position) {
					SummaryFragment.this.filter.genderIndex = position;
					SummaryFragment.this.loadSummary(getActivity());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A restored filter replaces the default so the tables keep their previous filtering after
		// recreation.
		if (savedInstanceState != null) {
			Serializable state = savedInstanceState.getSerializable("stateSummary");
			if (state != null) {
				filter = (FilterState) state;
			}
		}
		if (filter == null) {
			filter = new FilterState();
		}
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (this.partySpinner != null) {
			// The adapter starts without a cursor; onLoadFinished supplies the party list.
			partyAdapter = new SimpleCursorAdapter(activity, android.R.layout.simple_spinner_item, null, new String[] { "name" }, new int[] { android.R.id.text1 }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			partyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			partySpinner.setAdapter(partyAdapter);
			partySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					Activity activity = getActivity();
					// Ids of zero or less and a detached fragment are ignored. Choosing a party
					// also sets the activity title, stores it as the current party at once (the
					// next screen's loader is built before onPause) and reloads the summary for it.
					if ((id > 0) && (activity != null) && (!isRemoving())) {
						Party party = PartyDao.INSTANCE.getById(activity, id);
						activity.setTitle(party.name);
						PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("party", party.id).commit();
						new LoadSummaryTask(activity, (TaskListener)activity).execute(party.id);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
			// The loader id must match the case handled in onCreateLoader and onLoadFinished.
			getLoaderManager().initLoader(65478, null, this);
		}
		// The first summary is loaded for the activity's party without waiting for the spinner to
		// be filled.
		loadSummary(activity);
	}

	private void loadSummary(Activity activity) {
		if (activity == null)
			return;
		if (this.eventActivity != null) {
			long currentParty = eventActivity.getPartyId();
			// The activity is cast to TaskListener, so a host that does not implement it throws
			// ClassCastException here.
			new LoadSummaryTask(activity, (TaskListener)activity).execute(currentParty);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (filter != null) {
			// Only the filter positions are saved; the summary itself is recomputed after
			// recreation.
			outState.putSerializable("stateSummary", filter);
		}
		super.onSaveInstanceState(outState);
	}

	/* Saves the currently selected party in the default preferences. */
	@SuppressLint("ApplySharedPref")
	@Override
	public void onPause() {
		// Stores the spinner's selected row id as the current party; commit writes synchronously,
		// and the lint warning for that is suppressed.
		long currentPartyId = this.partySpinner.getSelectedItemId();
		FragmentActivity context = getActivity();
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("party", currentPartyId).commit();
		}
		super.onPause();
	}

	/**
	 * Holds the five count views of one table row, written by updateGuestRow or updateAgeRow.
	 */
	public static class SummaryRow {
		public TextView totalView;
		public TextView invitedView;
		public TextView rsvpView;
		public TextView attendingView;
		public TextView declinedView;
	}

	/**
	 * One guest's gender and age codes and three status flags, read from the guest table by
	 * LoadSummaryTask.
	 */
	public static class GuestRecord implements Serializable {
		public int gender;
		public int age;
		public boolean invited;
		public boolean rsvp;
		public boolean attending;
	}

	/**
	 * Serializable so it can be put into the saved Bundle under "stateSummary".
	 */
	private static class FilterState implements Serializable {
		public int ageIndex;
		public int genderIndex;
	}

	@Override
	public boolean accepts(int taskLauncherId) {
		// Besides the ids the parent accepts, claims results of the summary task.
		return taskLauncherId == LoadSummaryTask.SUMMARY_TASK_ID || super.accepts(taskLauncherId);
	}

	@Override
	public boolean onResult(int taskLauncherId, Object output) {
		switch (taskLauncherId) {
		case LoadSummaryTask.SUMMARY_TASK_ID:
			// The output is null when the task failed; each update method then returns without
			// changing the views.
			updateSummary((SummaryData)output);
			return true;
		default:
			break;
		}
		return super.onResult(taskLauncherId, output);
	}

	private void updateSummary(SummaryData output) {
		updateProgress(output);
		updateBudget(output);
		// The gender table is filtered by the selected age, and the age table by the selected
		// gender, so the two spinners act crosswise.
		updateGuestRows(output, this.filter == null ? 0 : this.filter.ageIndex);
		updateAgeRows(output, this.filter == null ? 0 : this.filter.genderIndex);
	}

	private void updateProgress(SummaryData output) {
		if (output == null) {
			return;
		}
		// Max is set before progress so the progress value is checked against the new max.
		progressBar.setMax(output.taskTotal);
		progressBar.setProgress(output.taskDone);
		this.tasksText.setText(String.format("%s/%s", output.taskDone, output.taskTotal));
		this.tasksText.setVisibility(View.VISIBLE);
	}

	private void updateBudget(SummaryData output) {
		if (output == null) {
			return;
		}
		this.budgetTotalText.setText(this.getString(R.string.budget_total, output.budgetTotal / 100.0f));
		this.budgetSpentText.setText(this.getString(R.string.budget_spent, output.budgetSpent / 100.0f));
		// Remaining is derived rather than stored: a total of 12000 and spent of 4500 show 75.0;
		// spending over the total gives a negative value.
		this.budgetRemainingText.setText(this.getString(R.string.budget_remaining, (output.budgetTotal - output.budgetSpent) / 100.0f));
	}

	private void updateGuestRows(SummaryData input, int ageFilter) {
		if (input == null || this.guestRows == null) {
			return;
		}
		int length = this.guestRows.size();
		for (int i = 0; i < length; i++) {
			// The first row (gender -1) counts every gender
			int gender = i - 1;
			updateGuestRow(input, ageFilter, gender, this.guestRows.get(i));
		}
	}
	
	private void updateGuestRow(SummaryData input, int ageFilter, int gender, SummaryRow row) {
		if (input == null || input.guests == null) {
			return;
		}
		int count = 0;
		int invited = 0;
		int rsvp = 0;
		int attending = 0;
		for (GuestRecord guest : input.guests) {
			// With ageFilter 0 every guest passes; with ageFilter 2 only guests whose age is 1
			// pass.
			if (ageFilter == 0 || guest.age == ageFilter - 1) {
				// This guest's age is accepted -- check the gender too
				if (gender >= 0 && guest.gender != gender) {
					continue;
				}
				count++;
				if (guest.invited) {
					invited++;
				}
				if (guest.rsvp) {
					rsvp++;
				}
				if (guest.attending) {
					attending++;
				}
			}
		}
		row.totalView.setText(String.valueOf(count));
		row.invitedView.setText(String.valueOf(invited));
		row.rsvpView.setText(String.valueOf(rsvp));
		row.attendingView.setText(String.valueOf(attending));
		// Declined is taken as replied minus attending: 5 replies with 3 attending show 2.
		row.declinedView.setText(String.valueOf(rsvp - attending));
	}

	private void updateAgeRows(SummaryData input, int genderFilter) {
		if (input == null || this.ageRows == null) {
			return;
		}
		int length = this.ageRows.size();
		for (int i = 0; i < length; i++) {
			// The first row (age -1) counts every age
			int age = i - 1;
			updateAgeRow(input, genderFilter, age, this.ageRows.get(i));
		}
	}

	private void updateAgeRow(SummaryData input, int genderFilter, int age, SummaryRow row) {
		// Unlike updateGuestRow, this checks the filter field rather than input, and updateAgeRows
		// has already rejected a null input.
		if (this.filter == null || input.guests == null) {
			return;
		}
		int count = 0;
		int invited = 0;
		int rsvp = 0;
		int attending = 0;
		for (GuestRecord guest : input.guests) {
			// Mirrors updateGuestRow with the roles swapped: the gender filter selects guests, and
			// the row's age (-1 for all) splits them.
			if (genderFilter == 0 || guest.gender == genderFilter - 1) {
				// This guest's gender is accepted -- check the age too
				if (age >= 0 && guest.age != age) {
					continue;
				}
				count++;
				if (guest.invited) {
					invited++;
				}
				if (guest.rsvp) {
					rsvp++;
				}
				if (guest.attending) {
					attending++;
				}
			}
		}
		row.totalView.setText(String.valueOf(count));
		row.invitedView.setText(String.valueOf(invited));
		row.rsvpView.setText(String.valueOf(rsvp));
		row.attendingView.setText(String.valueOf(attending));
		row.declinedView.setText(String.valueOf(rsvp - attending));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 65478:
			// Only enabled parties are listed, newest date first.
			return new CursorLoader(getActivity(), PartyDao.INSTANCE.getContentUri(), null, "enabled=1", null, "date DESC");
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case 65478:
		{
			// changeCursor closes the previous cursor, so the adapter owns each cursor the loader
			// delivers.
			partyAdapter.changeCursor(cursor);
			if (isRemoving()) {
				return;
			}
			long selected = -1;
			if (this.eventActivity != null) {
				// Select the current party in the list
				selected = this.eventActivity.getPartyId();
			}
			// With no valid current party, the spinner keeps its default selection.
			if (selected <= 0) {
				return;
			}
			int count = partyAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if (this.partyAdapter.getItemId(i) == selected) {
					// Moving the selection to the current party lets the spinner's listener run
					// for it, which stores it and reloads the summary.
					this.partySpinner.setSelection(i);
					break;
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor when the loader resets, so the adapter stops using it.
		partyAdapter.changeCursor(null);
	}

	/**
	 * The task is static so it holds no reference to the fragment. The result comes back to the
	 * listener under SUMMARY_TASK_ID and is then routed to onResult.
	 */
	private static class LoadSummaryTask extends ProgressTask<Long, SummaryData> {
		/**
		 * Shared by the task and by accepts and onResult, so results are matched by this id.
		 */
		public static final int SUMMARY_TASK_ID = 894572;

		public LoadSummaryTask(Activity activity, TaskListener listener) {
			super(SUMMARY_TASK_ID, activity, listener, activity.getString(R.string.progress_loading), false);
		}

		protected SummaryData buildSummary(Long... currentParty) {
			// Without an activity there is no content resolver, so no summary is built.
			if (this.activity == null) {
				return null;
			}
			try {
				String partyId = Long.toString(currentParty[0]);
				String[] tasksArgs = new String[] { partyId };
				String[] tasksProjection = new String[] { "done" };
				// Only the done column of the party's tasks is read; every row adds to the total,
				// and rows whose done value is 1 also count as done.
				Cursor cursor = activity.getContentResolver().query(TaskDao.INSTANCE.getContentUri(), tasksProjection, "partyID=?", tasksArgs, null);
				SummaryData output = new SummaryData();
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							output.taskTotal++;
							if (cursor.getInt(cursor.getColumnIndexOrThrow("done")) == 1) {
								output.taskDone++;
							}
						}
						
					} finally {
						cursor.close();
					}
				}
				// The activity is checked again between queries, and whatever has been gathered so
				// far is returned if it is gone.
				if (this.activity == null) {
					return output;
				}
				// Attendee counts are loaded before the budget query because costOf needs them to
				// price each budget item.
				output.party = GuestDao.INSTANCE.countAttendeesByAge(this.activity, currentParty[0]);
				String[] budgetArgs = new String[] { partyId };
				cursor = activity.getContentResolver().query(BudgetDao.INSTANCE.getContentUri(), null, "partyID=?", budgetArgs, null);
				if (cursor != null) {
					try {
						output.budgetItems = new ArrayList<>(cursor.getCount());
						while (cursor.moveToNext()) {
							CostedEvent budgetItem = BudgetDao.INSTANCE.readBudget(cursor);
							// The total sums each item's cost for the party's attendees, while
							// spent sums the amounts already paid.
							output.budgetTotal += budgetItem.costOf(output.party);
							output.budgetSpent += budgetItem.paid;
							output.budgetItems.add(budgetItem);
						}
						
					} finally {
						cursor.close();
					}
				}
				if (this.activity == null) {
					return output;
				}
				cursor = activity.getContentResolver().query(GuestDao.INSTANCE.getContentUri(), new String[] { "gender", "age", "invitation_sent", "rsvp", "attending" }, "partyID=?", new String[] { partyId }, null);
				if (cursor != null) {
					try {
						output.guests = new ArrayList<>(cursor.getCount());
						while (cursor.moveToNext()) {
							GuestRecord guest = new GuestRecord();
							guest.gender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));
							guest.age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
							// Each status flag is true only when its stored value is exactly 1.
							guest.invited = cursor.getInt(cursor.getColumnIndex("invitation_sent")) == 1;
							guest.rsvp = cursor.getInt(cursor.getColumnIndexOrThrow("rsvp")) == 1;
							guest.attending = cursor.getInt(cursor.getColumnIndexOrThrow("attending")) == 1;
							output.guests.add(guest);
						}
						
					} finally {
						cursor.close();
					}
				}
				return output;
			} catch (Exception e) {
				// Any failure is logged and turns into a null result, which the update methods
				// skip.
				Log.e("EPlanner", e.getMessage(), e);
				return null;
			}
		}

		@Override
		protected SummaryData doInBackground(Long... currentParty) {
			return buildSummary(currentParty);
		}
	}

	/**
	 * Result of one summary load; money values are in hundredths, as the display divides them by
	 * 100.
	 */
	private static class SummaryData {
		public int taskTotal;
		public int taskDone;
		public long budgetTotal;
		public long budgetSpent;
		public GuestAgeCounts party;
		public List<CostedEvent> budgetItems;
		public List<GuestRecord> guests;
	}
}

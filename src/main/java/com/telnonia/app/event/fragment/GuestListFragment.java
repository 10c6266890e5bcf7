/*
 * Shows the current event's guests in a list that can be filtered by invitation and reply status,
 * and shows the number of guests by gender. Its menu copies guests from another event, emails
 * every listed guest, or exports the list as a CSV file. The spinner position is kept in
 * statusIndex, which is saved and restored with the instance state, and createLoader turns it into
 * extra SQL conditions. Each finished load recomputes the totals from the adapter's cursor.
 * Copying runs in a background task that re-inserts each guest of the chosen event under the
 * current one, with its invitation and reply flags cleared.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.list.DataSource;
import com.telnonia.app.event.R;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.party.Guest;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsEvent;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsParam;
import com.telnonia.app.event.analytics.CsvExporter;
import com.telnonia.app.event.analytics.EmailSender;
import com.telnonia.app.event.analytics.FileSharer;
import com.telnonia.app.provider.CursorLoaderFactory;
import com.telnonia.app.task.ProgressTask;
import com.telnonia.app.task.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuestListFragment extends SecondaryEventFragment {

	/** Guest status filter. */
	private Spinner statusFilter;

	/** Total text. */
	private TextView totalText;

	/** Guests total for females. */
	private TextView femalesText;

	/** Guests total for males. */
	private TextView malesText;

	/** Current status index. */
	private int statusIndex;

	/**
	 * Gets a guest by id.
	 * @param id guest id
	 * @return the guest with the given id
	 */
	public Guest getGuestById(final long id) {
		// Uses the hosting activity as the DAO context; before the fragment is attached,
		// getActivity() returns null and that null is passed on.
		return GuestDao.INSTANCE.getById(getActivity(), id);
	}

	@Override
	public Entity getItem(final long id) {
		return getGuestById(id);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.guest_list_fragment;
	}

	@Override
	protected void setupView(final View layout, final Bundle savedInstanceState) {
		this.statusFilter = (Spinner) layout.findViewById(R.id.statusFilterSpinner);
		this.totalText = (TextView) layout.findViewById(R.id.totalText);
		this.femalesText = (TextView) layout.findViewById(R.id.femalesText);
		this.malesText = (TextView) layout.findViewById(R.id.malesText);
	}

	@Override
	protected void onRestore(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The key "glStatus" must match the one written in onSaveInstanceState(); 0 (no filter) is used when
			// nothing was saved.
			this.statusIndex = savedInstanceState.getInt("glStatus", 0);
		}
		super.onRestore(savedInstanceState);
		// The saved position is applied before the listener is attached. The listener can still be
		// called with that same position, which the comparison below ignores.
		this.statusFilter.setSelection(this.statusIndex);
		this.statusFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
				// Reloads only when the position really differs from the stored index, so
				// reporting the current selection again does not trigger a second query.
				if (GuestListFragment.this.statusIndex != position) {
					GuestListFragment.this.statusIndex = position;
					reload(true);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
				// nothing to do
			}
		});
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Written under the same key that onRestore reads.
		outState.putInt("glStatus", this.statusIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> createLoader(final String query, final long[] args) {
		// Every condition starts with " AND " and is passed as the last argument to the loader
		// factory. The case numbers are spinner positions, so the spinner entries must stay in
		// this order. For example, with party id 7 and position 4 the filter becomes " AND
		// partyID=7 AND invitation_sent=1 AND rsvp=0".
		final StringBuilder filter = new StringBuilder(" AND partyID=" + this.eventActivity.getPartyId());
		switch (this.statusIndex) {
			case 1:
				filter.append(" AND invitation_sent=1");
				break;
			case 2:
				filter.append(" AND invitation_sent=0");
				break;
			case 3:
				filter.append(" AND rsvp=1");
				break;
			case 4:
				filter.append(" AND invitation_sent=1 AND rsvp=0");
				break;
			case 5:
				filter.append(" AND rsvp=1 AND attending=1");
				break;
			case 6:
				filter.append(" AND rsvp=1 AND attending=0");
				break;
			// Position 0, and any position not listed above, restricts rows by party only.
			default:
				break;
		}
		return CursorLoaderFactory.createCursorLoader(getActivity(), GuestDao.INSTANCE, null, null, query, null, null, args, filter.toString());
	}

	@Override
	public void onLoadFinished(final android.support.v4.content.Loader loader, final Cursor data) {
		super.onLoadFinished(loader, data);
		// The totals are refreshed after each load, so they always describe the filtered rows that
		// are shown.
		updateTotals();
	}

	/**
	 * Update totals.
	 */
	private void updateTotals() {
		// If there is no adapter or cursor, all three counts stay 0 and the labels show zeros.
		long number = 0;
		long females = 0;
		long males = 0;
		if (this.adapter != null && this.adapter.getCursor() != null) {
			final Cursor cursor = this.adapter.getCursor();
			number = this.adapter.getCount();
			for (int i = 0; i < number; i++) {
				// Moves the adapter's own cursor. getView positions it again for every row, so
				// leaving it on the last row does no harm.
				cursor.moveToPosition(i);
				// readGuest parses the whole row, although only the gender is used here.
				final int gender = GuestDao.INSTANCE.readGuest(cursor).gender;
				// A gender of 0 counts as female and every other value as male, so the two
				// counts always add up to the total.
				if (gender == 0) {
					females++;
				} else {
					males++;
				}
			}
		}
		// Each count is formatted into its string resource as a long.
		this.totalText.setText(getString(R.string.guests_total, number));
		this.femalesText.setText(getString(R.string.guests_total_females, females));
		this.malesText.setText(getString(R.string.guests_total_males, males));
	}

	@Override
	public android.support.v4.widget.CursorAdapter createAdapter() {
		// The adapter is created with no cursor (see its constructor).
		return new GuestCursorAdapter(getActivity());
	}

	@Override
	public DataSource<Guest> getEditor() {
		return new GuestEditFragment();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.guest_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.copyGuests:
				copyGuestsFromParty();
				AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "guests_copy"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
				return true;
			case R.id.sendMailAll:
				final String[] email = getGuestEmails();
				// getGuestEmails returns null when the fragment is detached and an empty array
				// when no listed guest has an address. In both cases no email is sent, but the
				// menu event is still logged.
				if (email != null && email.length > 0) {
					EmailSender.sendEmail(this, email);
				}
				AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "guests_send_mail_all"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
				return true;
			case R.id.exportGuests:
				// Unlike the other menu items, export logs no analytics event.
				exportGuestsCsv();
				return true;
			default:
				break;
		}
		// Items not handled here are passed to the base class.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Copy guests from other party.
	 */
	private void copyGuestsFromParty() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		final ContentResolver resolver = activity.getContentResolver();
		final Uri contentUri = PartyDao.INSTANCE.getContentUri();
		final String[] projection = new String[]{"_id", "name"};
		// Excludes the current party, so guests cannot be copied into the event they already
		// belong to.
		final String selection = "_id<> ?";
		final String[] selectionArgs = new String[]{Long.toString(this.eventActivity.getPartyId())};
		// Newest events come first, and this is also the order of the choices in the dialog.
		final String sortOrder = "date DESC";
		// The try block closes the cursor when it ends, even on an early return. The dialog only
		// uses the arrays copied below, so closing the cursor first is fine.
		try (final Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder)) {
			if (cursor == null) {
				return;
			}
			final int size = cursor.getCount();
			// With no other event to copy from, a message is shown instead of an empty dialog.
			if (size == 0) {
				showNoPartyMessage();
				return;
			}
			// The arrays are parallel: the dialog's index "which" selects both the name shown and
			// the id that is copied.
			final long[] ids = new long[size];
			final String[] names = new String[size];
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				ids[i] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				names[i] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.copy_guests_title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// The hosting activity must implement TaskListener, or this cast fails. The
					// chosen party id is passed as a one-element Long array.
					new CopyGuestsTask(activity, (TaskListener) activity).execute(new Long[]{ids[which]});
				}
			});
			builder.show();
		}
	}

	/**
	 * Show alert message that no party to copy guests.
	 */
	private void showNoPartyMessage() {
		final android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.no_party_to_copy_from);
		builder.show();
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "guests_list"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "list_item"));
	}

	/**
	 * Copy guests task.
	 * 
	 */
	class CopyGuestsTask extends ProgressTask {

		/**
		 * Instantiates a new copy guests task.
		 * 
		 * @param activity the activity
		 * @param taskListener the task listener
		 */
		CopyGuestsTask(final Activity activity, final TaskListener taskListener) {
			super(67043, activity, taskListener, activity.getString(R.string.progress_copy), false);
		}

		@Override
		protected Object doInBackground(final Object... params) {
			// The Long[] given to execute arrives unchanged as the varargs array, so this cast
			// works. Any other argument type would fail here.
			return copyGuests((Long[]) params);
		}

		/**
		 * Copy guests from party.
		 * 
		 * @param ids the ids
		 * @return the void
		 */
		protected Void copyGuests(final Long... ids) {
			// If the fragment is detached when the task runs, nothing is copied.
			final Activity activity = GuestListFragment.this.getActivity();
			if (activity == null) {
				return null;
			}
			final ContentResolver resolver = activity.getContentResolver();
			// Only the first id is used. A null projection returns every column, which readGuest
			// needs.
			final Cursor cursor = resolver.query(GuestDao.INSTANCE.getContentUri(), null, "partyID=?", new String[]{Long.toString(ids[0])}, null);
			assert cursor != null;
			// The target is the party that is current when the task runs, not when the dialog was
			// opened.
			final long newId = GuestListFragment.this.eventActivity.getPartyId();
			try {
				Guest guest;
				while (cursor.moveToNext()) {
					guest = GuestDao.INSTANCE.readGuest(cursor);
					// The copies start as not yet invited and with no reply, whatever state the
					// source guests had.
					guest.invitationSent = false;
					guest.rsvp = false;
					guest.attending = false;
					// Id 0 makes save() insert a new row instead of overwriting the source guest;
					// partyId moves it to the current party.
					guest.id = 0L;
					guest.partyId = newId;
					guest.save(activity);
				}
			} finally {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Cursor adapter for guests.
	 * 
	 */
	class GuestCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter {

		/**
		 * Instantiates a new guest cursor adapter.
		 * 
		 * @param context the context
		 */
		GuestCursorAdapter(final Context context) {
			// Starts with no cursor. FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe
			// changes to the cursor it is later given.
			super(context, R.layout.guest_row, null, new String[]{"name"}, new int[]{R.id.name}, FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = null;
			GuestRowHolder holder = null;
			// A recycled row brings the holder stored in its tag. A new row is inflated and its
			// holder is stored with setTag, so every row made here carries a GuestRowHolder.
			if (convertView != null) {
				holder = (GuestRowHolder) convertView.getTag();
				view = convertView;
			} else {
				final LayoutInflater vi = getActivity().getLayoutInflater();
				view = vi.inflate(R.layout.guest_row, parent, false);
				holder = new GuestRowHolder();
				holder.nameText = (TextView) view.findViewById(R.id.name);
				holder.invitationImage = (ImageView) view.findViewById(R.id.invImg);
				holder.rsvpImage = (ImageView) view.findViewById(R.id.rsvpImg);
				view.setTag(holder);
			}
			final Cursor cursor = getCursor();
			// Without a cursor, the row is returned as it is, unfilled.
			if (cursor == null) {
				return view;
			}
			cursor.moveToPosition(position);
			final Guest item = GuestDao.INSTANCE.readGuest(cursor);
			holder.nameText.setText(item.name);
			// INVISIBLE rather than GONE keeps the icons' space, so rows line up whether or not a
			// flag is set.
			holder.invitationImage.setVisibility(item.invitationSent ? View.VISIBLE : View.INVISIBLE);
			holder.rsvpImage.setVisibility(item.rsvp ? View.VISIBLE : View.INVISIBLE);
			// An icon is chosen only when there is a reply; without one, the image is hidden
			// above, so its old icon is never seen.
			if (item.rsvp) {
				if (item.attending) {
					holder.rsvpImage.setImageResource(R.drawable.ic_attending);
				} else {
					holder.rsvpImage.setImageResource(R.drawable.ic_declined);
				}
			}
			return view;
		}

		/**
		 * Guest row holder.
		 * 
		 */
		class GuestRowHolder {

			/** The name text. */
			TextView nameText;

			/** The invitation image. */
			ImageView invitationImage;

			/** The rsvp image. */
			ImageView rsvpImage;
		}
	}

	/**
	 * Gets the guest emails.
	 * @return the guest emails
	 */
	private String[] getGuestEmails() {
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		// Each row's id is used to load the guest again through the DAO. Rows with no guest, no
		// address or a blank address are skipped. For example, three rows with one blank address
		// give an array of two.
		final ListAdapter adapter = getListAdapter();
		final int count = adapter.getCount();
		final List<String> emails = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			final Guest guest = GuestDao.INSTANCE.getById(activity, adapter.getItemId(i));
			if (guest == null || guest.email == null || "".equals(guest.email.trim())) {
				continue;
			}
			emails.add(guest.email);
		}
		// Returns an empty array, not null, when no address was found.
		return emails.toArray(new String[emails.size()]);
	}

	/**
	 * Export guests CSV.
	 */
	private void exportGuestsCsv() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		final ListAdapter adapter = getListAdapter();
		final int count = adapter.getCount();
		final List<String[]> values = new ArrayList<>(count);
		// These arrays turn the numeric gender and age codes into labels for the CSV cells.
		final String[] genders = activity.getResources().getStringArray(R.array.genders);
		final String[] ages = activity.getResources().getStringArray(R.array.ages);
		final String yes = getString(R.string.yes);
		final String no = getString(R.string.no);
		String gender;
		String age;
		for (int i = 0; i < count; i++) {
			final Guest guest = GuestDao.INSTANCE.getById(activity, adapter.getItemId(i));
			gender = null;
			// The code is used only if it is a valid index. For example, with three genders a code
			// of 3 or -1 leaves the cell null.
			if (genders.length > guest.gender && guest.gender >= 0) {
				gender = genders[guest.gender];
			}
			age = null;
			if (ages.length > guest.age && guest.age >= 0) {
				age = ages[guest.age];
			}
			// The column order must match the headers below.
			final String[] cols = new String[]{
					guest.name,
					gender,
					age,
					guest.email,
					guest.invitationSent ? yes : no,
					guest.rsvp ? yes : no,
					guest.attending ? yes : no,
					guest.notes
			};
			values.add(cols);
		}
		final String[] headers = new String[]{
				getString(R.string.name),
				getString(R.string.gender),
				getString(R.string.age),
				getString(R.string.email),
				getString(R.string.invitationSent),
				getString(R.string.rsvp),
				getString(R.string.attending),
				getString(R.string.notes)
		};
		// Nothing is shared when the exporter returns no file.
		final File file = CsvExporter.INSTANCE.export(activity, "guests.csv", headers, values);
		if (file != null) {
			FileSharer.INSTANCE.shareFile(activity, "text/csv", file);
		}
	}

	@Override
	public void deleteItem(final long id) {
		super.deleteItem(id);
		// Logged after the base class has handled the delete.
		AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "guests_delete"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}

	@Override
	public void onAddRequested() {
		super.onAddRequested();
		// Logged after the base class has handled the add request.
		AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsParam.ITEM_ID, "guests_add"), new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}
}

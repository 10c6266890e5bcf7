package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.db.dao.PartyDao;
import com.telnonia.app.event.party.Party;
import com.telnonia.app.list.DataSource;
import com.telnonia.app.provider.CursorLoaderFactory;

import java.text.DateFormat;
import java.util.Date;

public class EventListFragment extends SecondaryEventFragment {
	@Override
	public Entity getItem(long id) {
		return findEvent(id);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> createLoader(String selection, long[] projection) {
		// Rows are ordered newest date first; "has_time" is loaded so the adapter can decide how
		// to format the date.
		return CursorLoaderFactory.createCursorLoader(getActivity(), PartyDao.INSTANCE, new String[] { "_id", "name", "date",
				"has_time" }, null, selection, null,
				"date DESC", projection, null);

	}

	@Override
	public DataSource<Party> getEditor() {
		return new PartyEditFragment();
	}

	/**
	 * Loads the party straight from PartyDao rather than from the list's cursor.
	 */
	public Party findEvent(long id) {
		return PartyDao.INSTANCE.getById(getActivity(), id);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onListItemClick(ListView listView, View view, int position, long id) {
		Activity activity = getActivity();
		if (activity != null) {
			// The selected party is stored in the default preferences under the "party" key, and
			// the title then shows its name.
			Party p = PartyDao.INSTANCE.getById(activity, id);
			if (p.enabled) { // change current party only if this one is active
				Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				editor.putLong("party", id).commit();
				activity.setTitle(p.name);
			}

		}
		super.onListItemClick(listView, view, position, id);

		// Events Detail List item clicked
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
				new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "events_list"),
				new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "list_item"));
	}

	@Override
	public android.support.v4.widget.CursorAdapter createAdapter() {
		// Only the first two "from" columns map to views, so "has_time" is never shown, but its
		// value in each row turns on time formatting.
		return new EventCursorAdapter(getActivity(), R.layout.event_row, null, new String[] { "name", "date", "has_time" },
				new int[] { R.id.text1, R.id.dateText }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	}

	/**
	 * Adapter that formats the "date" column as a localized long date, with the time added when
	 * the row has one, instead of showing the raw value.
	 */
	private static class EventCursorAdapter extends SimpleCursorAdapter {

		@SuppressWarnings("deprecation")
		public EventCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {

			super(context, layout, c, from, to, flags);
			// Kept so column positions can be matched back to names. The mapped indexes in mFrom
			// do not carry the names.
			this.columnNames = from;
			longDateFormat = android.text.format.DateFormat.getLongDateFormat(context);
			timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final SimpleCursorAdapter.ViewBinder viewBinder = this.getViewBinder();
			// Loops over the target views, so "from" entries beyond mTo.length are ignored.
			int count = this.mTo.length;
			int[] from = this.mFrom;
			int[] to = this.mTo;

			for (int i = 0; i < count; i++) {
				final View v = view.findViewById(to[i]);
				if (v != null) {
					boolean bound = false;
					// The view binder never sees date columns, so dates always go through
					// formatValue.
					if (viewBinder != null && !"date".equals(this.columnNames[i])) {
						// allow binder to process the view which is not dates
						bound = viewBinder.setViewValue(v, cursor, from[i]);

					}
					if (!bound) {
						String text = this.formatValue(cursor, i);
						if (v instanceof TextView) {
							this.setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							this.setViewImage((ImageView) v, text);
						} else {
							throw new IllegalStateException(v.getClass().getName()
									+ " is not a "
									+ " view that can be bounds by this SimpleCursorAdapter");
						}
					}
				}
			}

		}

		/**
		 * format the text for given value; dates get the time appended when
		 * the row's bound "has_time" column is set
		 */
		private String formatValue(Cursor cursor, int colIndex) {
			String text = null;

			if ("date".equalsIgnoreCase(this.columnNames[colIndex])) {
				// look for a bound "has_time" column
				boolean hasTime = false;
				// The row's own "has_time" value decides, so a date without a time of day gets none.
				for (int i = 0; i < this.columnNames.length; i++) {
					if ("has_time".equalsIgnoreCase(this.columnNames[i])) {
						hasTime = cursor.getInt(this.mFrom[i]) != 0;
						break;
					}
				}

				long timestamp = cursor.getLong(this.mFrom[colIndex]);

				// empty value, do not bother format it
				if (timestamp <= 0) {
					return "";
				}
				Date date = new Date(timestamp);

				text = longDateFormat.format(date);
				if (hasTime) {
					text += (" " + timeFormat.format(date));
				}
			} else {
				text = cursor.getString(this.mFrom[colIndex]);
			}

			return text == null ? "" : text;
		}

		private final DateFormat longDateFormat;
		private final DateFormat timeFormat;
		private String[] columnNames;
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
	}

	@Override
	public void deleteItem(long id) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		ContentResolver resolver = activity.getContentResolver();
		// Counts the enabled parties across the whole provider, not just the rows in this list.
		Cursor c = resolver.query(PartyDao.INSTANCE.getContentUri(), new String[] { "_id" }, "enabled=1", null, null);
		int activeCount = c.getCount();
		c.close();
		// Deleting is refused while at least one enabled party would not remain; a party that is
		// not enabled leaves them all.
		if (activeCount <= 1 && findEvent(id).enabled) {
			showNoDeleteDialog(activity);
		}
		else {
			super.deleteItem(id);
			//Events Detail Delete list item clicked
			AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
					new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "events_delete"),
					new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
		}
	}

	private void showNoDeleteDialog(Activity activity) {
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.no_delete_dialog_title).setMessage(R.string.no_delete_dialog_message).setPositiveButton(R.string.ok, null)
				.show();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_fragment;
	}

	@Override
	public void onAddRequested() {
		super.onAddRequested();
		//Events Detail Add list item clicked
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
				new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "events_add"),
				new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}

}

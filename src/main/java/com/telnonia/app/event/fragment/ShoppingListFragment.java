/*
 * Shows the shopping items of the current party as a checklist, with quantity, unit price and line
 * total per row and three sums for total, spent and remaining. A cursor loader limited to the
 * party's items feeds ShoppingListAdapter, and each finished load or change of a checkbox
 * recomputes the sums in updateTotals. Quantities depend on the party's attendee counts, which
 * onRestore loads in LoadPartyTask and keeps in the party field. When that load finishes, the list
 * is reloaded so rows and sums use the counts.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.GuestDao.GuestAgeCounts;
import com.telnonia.app.event.db.dao.ShoppingDao;
import com.telnonia.app.event.party.ShoppingItem;
import com.telnonia.app.list.DataSource;
import com.telnonia.app.provider.CursorLoaderFactory;
import com.telnonia.app.task.ProgressTask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

public class ShoppingListFragment extends SecondaryEventFragment<ShoppingItem> {
	/**
	 * Attendee counts of the current party, passed to ShoppingItem.totalOf for each row and sum;
	 * it is only assigned when LoadPartyTask finishes, so it stays null until then.
	 */
	GuestAgeCounts party;
	private TextView totalView;
	private TextView spentView;
	private TextView remainingView;

	/** {@inheritDoc} */
	@Override
	public ShoppingItem getItem(long itemId) {
		// Delegates to loadItem, which reads the row by id through ShoppingDao.
		return loadItem(itemId);
	}

	@Override
	protected void setupView(View view, Bundle savedState) {
		// These three views receive the sums written by updateTotals; they must be set before the
		// first load finishes.
		this.totalView = (TextView)view.findViewById(R.id.totalText);
		this.spentView = (TextView)view.findViewById(R.id.spentText);
		this.remainingView = (TextView)view.findViewById(R.id.remainingText);
	}

	@Override
	protected void onRestore(Bundle savedState) {
		FragmentActivity activity = getActivity();
		if (!isRemoving() && activity != null) {
			// Runs only while the fragment is attached and not being removed, since the task's
			// result triggers a reload of the list.
			new LoadPartyTask(activity).execute(eventActivity.getPartyId());
		}
	}

	@Override
	public Loader<Cursor> createLoader(String selection, long[] filter) {
		// The extra clause is appended to the selection, so only items of the party shown by the
		// activity are loaded, whatever filter is applied.
		return CursorLoaderFactory.createCursorLoader(getActivity(), ShoppingDao.INSTANCE, null, null, selection, null, null, filter, " AND partyID=" + eventActivity.getPartyId());
	}

	@Override
	public DataSource<ShoppingItem> getEditor() {
		return new ShoppingEditFragment();
	}

	public ShoppingItem loadItem(long itemId) {
		return ShoppingDao.INSTANCE.getById(getActivity(), itemId);
	}

	/**
	 * Inner, non-static task, so it can store its result in the fragment's party field; no
	 * listener is passed, and the result reaches onPartyLoaded through onResultReady.
	 */
	class LoadPartyTask extends ProgressTask<Long, GuestAgeCounts> {
		public LoadPartyTask(Activity activity) {
			super(96548, activity, null, activity.getString(R.string.progress_loading), false);
		}

		protected GuestAgeCounts loadParty(Long... ids) {
			// Only the first id is used; counts come from the task's activity.
			return GuestDao.INSTANCE.countAttendeesByAge(activity, ids[0]);
		}

		protected void onPartyLoaded(GuestAgeCounts party) {
			ShoppingListFragment.this.party = party;
			// The counts are kept even when the fragment is detached; the list is reloaded only
			// while it is still shown.
			if (getActivity() != null && !isRemoving()) {
				ShoppingListFragment.this.reload(false);
			}
		}

		@Override
		protected void onResultReady(GuestAgeCounts data) {
			onPartyLoaded(data);
		}

		@Override
		protected GuestAgeCounts doInBackground(Long... input) {
			return loadParty(input);
		}
	}

	@Override
	public android.support.v4.widget.CursorAdapter createAdapter() {
		return new ShoppingListAdapter(getActivity());
	}

	class ShoppingListAdapter extends SimpleCursorAdapter {

		public ShoppingListAdapter(Context context) {
			super(context, R.layout.shopping_row, null, new String[] { "name" }, new int[] { R.id.name }, FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Rows are recycled: a given row keeps its holder and listeners, and only the bound
			// data changes.
			final View row;
			final ViewHolder holder;
			if (view != null) {
				row = view;
				holder = (ViewHolder)row.getTag();
			} else {
				// Listeners are attached only when a row is inflated, so they read the position
				// of the row's latest binding from its holder.
				row = getActivity().getLayoutInflater().inflate(R.layout.shopping_row, parent, false);
				row.setLongClickable(true);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox)row.findViewById(R.id.done);
				holder.nameView = (TextView)row.findViewById(R.id.name);
				holder.totalView = (TextView)row.findViewById(R.id.totalText);
				holder.quantityView = (TextView)row.findViewById(R.id.quantityText);
				holder.priceView = (TextView)row.findViewById(R.id.priceText);
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// While the list is disabled, a change by the user flips back at once and
						// nothing is saved. The reverse call, like binding, leaves the item as it is.
						if (!ShoppingListFragment.this.getListView().isEnabled() && ((ShoppingItem)buttonView.getTag()).done != isChecked) {
							buttonView.setChecked(!isChecked);
							return;
						}
						ShoppingItem item = (ShoppingItem)buttonView.getTag();
						if (item.done != isChecked) {
							item.done = isChecked;
							item.save(getActivity());
							// When the editor is shown next to the list, select the row and update the editor.
							if (hasActivityView()) {
								onListItemClick(ShoppingListFragment.this.getListView(), row, holder.position, ((ShoppingItem)holder.checkBox.getTag()).id);

								Fragment editFragment = getFragmentManager().findFragmentByTag("Edit");
								if (editFragment != null) {
									ShoppingEditFragment shopEdit = ((ShoppingEditFragment)editFragment);
									shopEdit.doneCheck.setChecked(isChecked);
									shopEdit.refreshFields();
								}
							}
							updateTotals();
						}
					}
				});
				// The holder is stored on the row so a recycled view can be bound again without
				// further view lookups.
				row.setTag(holder);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ShoppingListFragment.this.getListView().isEnabled()) {
							onListItemClick(ShoppingListFragment.this.getListView(), row, holder.position, ((ShoppingItem)holder.checkBox.getTag()).id);
						}
					}
				});
			}
			// With no cursor, the row is returned without binding new data.
			Cursor cursor = getCursor();
			if (cursor != null) {
				cursor.moveToPosition(position);
				ShoppingItem item = ShoppingDao.INSTANCE.readItem(cursor);
				// The tag is set before setChecked, so the checkbox listener compares against the
				// item now bound and does not save it again.
				holder.checkBox.setTag(item);
				// Listeners read this field, so clicks on a recycled row act on its latest
				// position.
				holder.position = position;
				holder.nameView.setText(item.name);
				holder.checkBox.setChecked(item.done);
				// Quantity and money are shown as stored values divided by 100: for price 250 and
				// multiplier 4, quantity shows "4", price "2.5" and total "10.0".
				int multiplier = item.totalOf(party);
				holder.quantityView.setText(String.valueOf(multiplier));
				holder.priceView.setText(String.valueOf(item.price / 100.0f));
				holder.totalView.setText(String.valueOf(multiplier * item.price / 100.0f));
			}
			return row;
		}
		
		class ViewHolder {
			CheckBox checkBox;
			TextView nameView;
			TextView quantityView;
			TextView priceView;
			TextView totalView;
			int position;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shopping_list_fragment;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		super.onLoadFinished(loader, cursor);
		updateTotals();
	}

	/**
	 * Walks every row of the adapter's cursor and splits each line amount into spent (done) or
	 * remaining (not done), so total always equals spent plus remaining. Example: a done item of
	 * price 250 with quantity 2 and an open item of price 100 with quantity 3 give total 800,
	 * spent 500 and remaining 300, shown as 8.0, 5.0 and 3.0. Without a cursor, all three show 0.
	 */
	private void updateTotals() {
		long total = 0;
		long spent = 0;
		long remaining = 0;
		if (this.adapter != null && this.adapter.getCursor() != null) {
			Cursor cursor = this.adapter.getCursor();
			int count = this.adapter.getCount();
			for (int i = 0; i < count; i++) {
				// Moving the shared adapter cursor here is safe only because rows rebind by
				// position through moveToPosition.
				cursor.moveToPosition(i);
				ShoppingItem item = ShoppingDao.INSTANCE.readItem(cursor);
				long amount = item.totalOf(this.party) * item.price;
				total += amount;
				if (item.done) {
					spent += amount;
				} else {
					remaining += amount;
				}
			}
		}
		this.totalView.setText(this.getString(R.string.shopping_total, total / 100.0f));
		this.spentView.setText(this.getString(R.string.shopping_spent, spent / 100.0f));
		this.remainingView.setText(this.getString(R.string.shopping_remaining, remaining / 100.0f));
	}

	/**
	 * Logs selection of the list item to analytics.
	 * {@inheritDoc}
	 */
	@Override
	public void onListItemClick(ListView list, View view, int index, long id) {
		// The base handling runs first, then the selection is logged.
		super.onListItemClick(list, view, index, id);
		// Log selection of the item in the list to analytics.
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "shopping_list"), new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "list_item"));
	}

	/**
	 * Logs deletion to analytics.
	 * {@inheritDoc}
	 */
	@Override
	public void deleteItem(long itemId) {
		// The item is removed by the base class before the event is logged.
		super.deleteItem(itemId);
		// Log deletion of the item to analytics.
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "shopping_delete"), new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}

	/**
	 * Logs the add action to analytics.
	 * {@inheritDoc}
	 */
	@Override
	public void onAddRequested() {
		super.onAddRequested();
		// Log item addition to analytics.
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT, new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "shopping_add"), new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}
}

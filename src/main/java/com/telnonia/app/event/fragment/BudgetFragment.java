/*
 * Shows one party's budget items in a list, with totals for cost, amount paid and amount
 * remaining. onRestore starts LoadBudgetTask, which counts the party's attendees by age in the
 * background, stores the counts in budget, then reloads the list. Each row's cost and the totals
 * after every load come from costOf applied to those counts. Items whose internalId is 1 are never
 * edited or deleted here; a shopping dialog appears instead. The editor handed out by getEditor
 * receives the same counts.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R.id;
import com.telnonia.app.event.R.layout;
import com.telnonia.app.event.R.string;
import com.telnonia.app.event.db.dao.BudgetDao;
import com.telnonia.app.event.db.dao.GuestDao;
import com.telnonia.app.event.db.dao.GuestDao.GuestAgeCounts;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsEvent;
import com.telnonia.app.event.analytics.AnalyticsLogger.AnalyticsParam;
import com.telnonia.app.list.DataSource;
import com.telnonia.app.provider.CursorLoaderFactory;
import com.telnonia.app.task.ProgressTask;

public class BudgetFragment extends SecondaryEventFragment {
    private TextView totalText;
    private TextView spentText;
    private TextView remainingText;

    /**
     * Guest counts by age, written by LoadBudgetTask.applyBudget and null until that task
     * finishes; rows, totals and the editor all price items from it.
     */
    GuestAgeCounts budget;

    public CostedEvent loadBudgetItem(long rowId)
    {
        return BudgetDao.INSTANCE.getById(getActivity(), rowId);
    }

    @Override
    public CursorAdapter createAdapter()
    {
        return new BudgetAdapter(getActivity());
    }

    @Override
    protected void setupView(View content, Bundle state)
    {
        totalText = (TextView)content.findViewById(id.totalText);
        spentText = (TextView)content.findViewById(id.spentText);
        remainingText = (TextView)content.findViewById(id.remainingText);
    }

    @Override
    protected void onRestore(Bundle state)
    {
        if (!isRemoving()) {
            FragmentActivity activity = getActivity();

            if (activity != null) {
                new LoadBudgetTask(activity).execute(new Long[] { eventActivity.getPartyId() });
            }
        }
    }

    @Override
    public Loader<Cursor> createLoader(String permission, long[] asyncLoads)
    {
        // Only rows of the current party are loaded: the party filter is passed as a fragment
        // beginning with AND, alongside the permission and asyncLoads arguments.
        return CursorLoaderFactory.createCursorLoader(getActivity(),
                BudgetDao.INSTANCE, null, null, permission, null, null, asyncLoads, (new StringBuilder()).append(" AND partyID=").append(eventActivity.getPartyId()).toString());
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor items)
    {
        super.onLoadFinished(loader, items);
        // Totals are recomputed after every load, so they follow the cursor the adapter now holds.
        updateTotals();
    }

    private void updateTotals()
    {
        // total sums each item's costOf and itemCount sums each item's paid, both in hundredths;
        // with no adapter or cursor all three labels show 0.
        long total = 0L;
        long itemCount = 0L;
        Cursor data;

        if ((adapter != null) && (adapter.getCursor() != null)) {
            data = adapter.getCursor();
            int size = adapter.getCount();

            for (int i = 0; i < size; i++) {
                // The loop moves the adapter's own cursor; getView repositions it for each row, so
                // the cursor's position after this loop does not matter.
                data.moveToPosition(i);
                CostedEvent item = BudgetDao.INSTANCE.readBudget(data);
                total += item.costOf(budget);
                itemCount += item.paid;
            }
        }

        // amounts are kept in hundredths
        totalText.setText(getString(string.budget_total, (float)total / 100.0F));
        // Example: two items costing 1250 and 800 with 1000 paid give total 2050 and spent 1000,
        // shown as 20.5, 10.0 and remaining 10.5.
        spentText.setText(getString(string.budget_spent, (float)itemCount / 100.0F));
        remainingText.setText(getString(string.budget_remaining, (float)(total - itemCount) / 100.0F));
    }

    @Override
    protected int getLayoutId()
    {
        return layout.budget_list_fragment;
    }

    @Override
    public void onAddRequested()
    {
        super.onAddRequested();
        AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                new Pair<>(AnalyticsParam.ITEM_ID, "budget_add"), 
                new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
    }

    @Override
    public void deleteItem(long rowId)
    {
        if (!isRemoving()) {
            // The item is read only to check its internalId before deciding whether to delete it.
            CostedEvent item = BudgetDao.INSTANCE.getById(getActivity(), rowId);

            // An item with internalId 1 is never deleted from here; the user only sees the shopping
            // dialog.
            if ((item != null) && (item.internalId == 1)) {
                showShoppingDialog();
            }
            else {
                super.deleteItem(rowId);
            }
        }

        // The delete event is logged even when the fragment is being removed and nothing was
        // deleted.
        AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                new Pair<>(AnalyticsParam.ITEM_ID, "budget_delete"), 
                new Pair<>(AnalyticsParam.CONTENT_TYPE, "menu_button"));
    }

    private void showShoppingDialog()
    {
        (new AlertDialog.Builder(getActivity()))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(string.budget_shopping_title)
            .setMessage(string.budget_shopping_message)
            .setPositiveButton(string.ok, null)
            .show();
    }

    public void handleItem(CostedEvent item)
    {
        if ((item != null) && (item.internalId == 1)) {
            showShoppingDialog();
        }
        else {
            // super.showEditor is called because this class's own showEditor leads back into
            // handleItem and would recurse.
            super.showEditor(item);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        // Bridges the untyped loader callback to the Cursor overload, so the totals are updated
        // there as well.
        onLoadFinished(loader, (Cursor)data);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        AnalyticsLogger.logEvent(AnalyticsEvent.SELECT_CONTENT, 
                new Pair<>(AnalyticsParam.ITEM_ID, "budget_list"), 
                new Pair<>(AnalyticsParam.CONTENT_TYPE, "list_item"));
    }

    @Override
    public Entity getItem(long rowId)
    {
        return loadBudgetItem(rowId);
    }

    @Override
    public void showEditor(Entity item)
    {
        // Routing through handleItem makes the internalId 1 guard apply to every editor request.
        handleItem((CostedEvent)item);
    }

    @Override
    public DataSource<CostedEvent> getEditor()
    {
        BudgetEditFragment budgetFragment = new BudgetEditFragment();
        // The editor gets the same counts so it prices items the same way; if the task has not
        // finished, they are still null.
        budgetFragment.guestTotals = budget;

        return budgetFragment;
    }

    class LoadBudgetTask extends ProgressTask
    {

    // Constructors //////////////////////////////////
        
        public LoadBudgetTask(Activity activity)
        {
            super(96342, activity, null, activity.getString(string.progress_loading), false);
        }

        protected GuestAgeCounts loadGuestCounts(Long... params) {
            // params[0] is the party id that onRestore passes to execute.
            return GuestDao.INSTANCE.countAttendeesByAge(activity, params[0]);
        }
        
        protected void applyBudget(GuestAgeCounts result)
        {
            // The counts are stored before the reload, so the reloaded rows and the totals
            // computed in onLoadFinished use them.
            BudgetFragment.this.budget = result;

            // The reload is skipped once the fragment has no activity or fails the isRemoving() check.
            if ((BudgetFragment.this.getActivity() != null) && !BudgetFragment.this.isRemoving())
                BudgetFragment.this.reload(false);
        }

    // Override //////////////////////////////////

        @Override
        protected Object doInBackground(Object[] params) {
            return loadGuestCounts((Long[])params);
        }

        @Override
        protected void onResultReady(Object item) {
            applyBudget((GuestAgeCounts)item);
        }
    
    }

    class BudgetAdapter extends SimpleCursorAdapter
    {
        public BudgetAdapter(Context context)
        {
            // The name column mapping is given, but getView below inflates and fills every row
            // itself.
            super(context, layout.budget_row, null, 
                    new String[] { "name" }, 
                    new int[] {id.name}, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
            ViewHolder holder = null;

            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only for newly
            // inflated rows.
            if (v != null) {
                holder = (ViewHolder)v.getTag();
            }
            else {
                v = BudgetFragment.this.getActivity().getLayoutInflater().inflate(layout.budget_row, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView)v.findViewById(id.name);
                holder.costText = (TextView)v.findViewById(id.costText);
                v.setTag(holder);
            }

            Cursor cursor = getCursor();

            if (cursor != null) {
                cursor.moveToPosition(position);
                CostedEvent item = BudgetDao.INSTANCE.readBudget(cursor);
                holder.nameText.setText(item.name);
                // Example: cost 1500 with 500 paid shows 15.0 and 10.0, the amount still owed.
                int cost = item.costOf(BudgetFragment.this.budget);
                holder.costText.setText(BudgetFragment.this.getString(string.budget_list_cost, 
                        (float)cost / 100.0F, (float)(cost - item.paid) / 100.0F));
            }

            return v;
        }

        class ViewHolder
        {
            TextView nameText;
            TextView costText;
        }
    }

}

/*
 * Declares the six drawer screens as shared constants, each pairing an index, a title string and
 * the fragment class to show, and requires implementers to supply the selected party id.
 */
package com.telnonia.app.event;

import com.telnonia.app.Screen;
import com.telnonia.app.ScreenNavigator;
import com.telnonia.app.event.fragment.BudgetFragment;
import com.telnonia.app.event.fragment.EventListFragment;
import com.telnonia.app.event.fragment.GuestListFragment;
import com.telnonia.app.event.fragment.ShoppingListFragment;
import com.telnonia.app.event.fragment.SummaryFragment;
import com.telnonia.app.event.fragment.TaskListFragment;

public interface NavScreens extends ScreenNavigator {

    /**
     * Indices 0 to 5 serve as keys in MainActivity's screen maps and as drawer menu positions, so
     * they must stay consecutive and in menu order.
     */
    Screen homeScreen =
            new Screen(0, R.string.screen_title_home, SummaryFragment.class);
    Screen partiesScreen =
            new Screen(1, R.string.screen_title_parties, EventListFragment.class);
    Screen guestsScreen =
            new Screen(2, R.string.screen_title_guests, GuestListFragment.class);
    Screen tasksScreen =
            new Screen(3, R.string.screen_title_tasks, TaskListFragment.class);
    Screen shoppingScreen =
            new Screen(4, R.string.screen_title_shopping, ShoppingListFragment.class);
    Screen budgetScreen =
            new Screen(5, R.string.screen_title_budget, BudgetFragment.class);

    long getPartyId();
}

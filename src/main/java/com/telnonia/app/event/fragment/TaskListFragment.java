/*
 * Lists the current party's tasks, sorted by name and filtered by a name substring, loading them
 * through TaskDao's content URI.
 */
package com.telnonia.app.event.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.telnonia.app.event.R;
import com.telnonia.app.event.db.dao.TaskDao;
import com.telnonia.app.event.party.Task;
import com.telnonia.app.list.DataSource;

/**
 * The to-do tasks of the current party.
 */
public class TaskListFragment extends SecondaryEventFragment<Task> {

    @Override
    public Task getItem(long id) {
        // Reads one task by id through TaskDao.
        return TaskDao.INSTANCE.getById(getActivity(), id);
    }

    /**
     * The party id is read when the loader is created, so a loader keeps the party that was
     * current then.
     */
    @Override
    public Loader<Cursor> createLoader(String filter, long[] excludedIds) {
        // The party and the name filter are bound as arguments.
        return new CursorLoader(getActivity(), TaskDao.INSTANCE.getContentUri(), null, "partyID=? AND name LIKE ?",
                new String[]{Long.toString(eventActivity.getPartyId()), "%" + (filter == null ? "" : filter) + "%"},
                "name");
    }

    @Override
    public DataSource<Task> getEditor() {
        // A new editor each call, so no edit state carries over between tasks.
        return new TaskEditFragment();
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_fragment;
    }
}

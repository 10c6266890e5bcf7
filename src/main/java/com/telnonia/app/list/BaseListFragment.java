/*
 * Base for list fragments that load rows through loader id 0, let the user filter, select, add and
 * delete them, and hand editing to a DataSource fragment found in the container named by
 * getContainerId(). The filter box restarts the loader on each edit while search is shown, and
 * reload() picks the filtered or unfiltered path. Menu state is recomputed in onPrepareOptionsMenu
 * from the search flag, the editor's needsSave() and whether the adapter is empty. Deletion runs
 * as a DeleteTask with id 2, whose finish comes back through onResult and clears the selection.
 * Selection, search and disabled state survive recreation through the saved bundle.
 */
package com.telnonia.app.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telnonia.app.AppResources;
import com.telnonia.app.Entity;
import com.telnonia.app.task.DeleteTask;
import com.telnonia.app.task.TaskListener;

/**
 * C is the data type the loader delivers, such as Cursor in CursorListFragment.
 */
abstract class BaseListFragment<T extends Entity, C> extends MenuFragment implements LoaderManager.LoaderCallbacks<C>, ListCallbacks<T> {

    protected ProgressDialog progressDialog;
    protected boolean searchVisible;

    protected boolean listDisabled;
    protected boolean created;

    protected String loadingMessage;

    /**
     * A value of -1 in either field means no row is selected; the delete menu item acts only when
     * selectedId is above 0.
     */
    protected int selectedPos = -1;
    protected long selectedId = -1;
    /**
     * Ids to leave out of the list; CursorListFragment passes them to createLoader as excludedIds.
     */
    public long[] selectedIds;

    /**
     * When set, a row click returns its id to the target fragment and removes this fragment
     * instead of opening the editor.
     */
    public boolean pickMode;

    private EditText filterView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(),  container,
                false);
        filterView = (EditText) view
                .findViewById(AppResources.ViewIdResources.filter);
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only the text after an edit is used: each change restarts the loader with the new
            // filter, but not while search is hidden.
            @Override
            public void afterTextChanged(Editable s) {
                if (!searchVisible) {
                    return;
                }

                applyFilter(s, true);

            }
        });

        view.findViewById(AppResources.ViewIdResources.filter).setVisibility(
                searchVisible ? View.VISIBLE : View.GONE);

        // Subclasses finish the view here, after the filter box is wired and its visibility set.
        setupView(view, savedInstanceState);

        return view;
    }

    abstract protected void setupAdapter();

    abstract protected  void setupView(View view, Bundle savedInstanceState);

    abstract protected int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // These keys match those written in onSaveInstanceState; the defaults mean no search, no
        // selection and an enabled list.
        if (savedInstanceState != null) {
            searchVisible = savedInstanceState.getBoolean("searchKey",
                    false);
            selectedId = savedInstanceState.getLong("selectedId", -1);
            selectedPos = savedInstanceState.getInt("selectedPos", -1);
            listDisabled = savedInstanceState.getBoolean("listDisabled", false);
        }

        setHasOptionsMenu(true);

        loadingMessage = getResources().getString(AppResources.StringResources.progress_loading);

        // The adapter must exist before onRestore starts loading, because CursorListFragment's
        // onLoadFinished writes the cursor into it.
        setupAdapter();
        registerForContextMenu(getListView());

        onRestore(savedInstanceState);

        if (pickMode) {
            setMenuVisibility(true);
        }

        // Single choice lets setItemChecked mark one row at a time; add, delete and startEdit
        // uncheck it by selectedPos.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (listDisabled) {
            getListView().setEnabled(false);
        }

        // From here on, enableList() and disableList() act on the list view directly.
        created = true;
    }

    /**
     * The default restore path is reload(false), which uses initLoader and so reuses a loader kept
     * across recreation instead of querying again.
     */
    protected void onRestore(Bundle savedInstanceState){
        LoaderManager.enableDebugLogging(false);
        reload(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("searchKey", searchVisible);
        outState.putLong("selectedId", selectedId);
        outState.putInt("selectedPos", selectedPos);
        outState.putBoolean("listDisabled", listDisabled);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search item switches between its show and hide forms according to searchVisible.
        MenuItem searchItem = menu.findItem(AppResources.ViewIdResources.itemSearch);
        if(searchVisible){
            searchItem.setTitle(AppResources.StringResources.item_hide_search);
            searchItem.setIcon(AppResources.DrawableResources.ic_menu_search_clear);
        }
        else {
            searchItem.setTitle(AppResources.StringResources.item_search);
            searchItem.setIcon(AppResources.DrawableResources.ic_menu_search);
        }

        // addItem stays null when canAdd() is false, so its visibility is left as the menu
        // resource sets it.
        MenuItem addItem = null;
        if (canAdd()) {
            addItem = menu.findItem(AppResources.ViewIdResources.itemAdd);
        }
        MenuItem deleteItem = null;

        if (addItem != null) {
            addItem.setVisible(true);
        }

        // Without an editor fragment in the container, search, add and delete keep the states set
        // above.
        DataSource<T> editor = getHost();
        if(editor != null){
            if (canDelete()) {
                deleteItem = menu.findItem(AppResources.ViewIdResources.itemDelete);
            }

            // While the editor has unsaved changes, search, add and delete are hidden.
            boolean isEditing = editor.needsSave();
            searchItem.setVisible(!isEditing);
            if(addItem != null) {
                addItem.setVisible(!isEditing);
            }

            if(deleteItem != null) {
                // Delete starts hidden and is shown only when the adapter has rows and nothing is
                // being edited; an adapter that is not a ListAdapter is treated as an
                // ExpandableListAdapter.
                deleteItem.setVisible(false);

                Object listAdapter = getListAdapter();
                if(listAdapter != null) {
                    if (ListAdapter.class.isAssignableFrom(listAdapter.getClass())) {
                        if(!((ListAdapter)listAdapter).isEmpty()) {
                            deleteItem.setVisible(! isEditing);
                        }
                    } else {
                        if(!((ExpandableListAdapter)listAdapter).isEmpty()) {
                            deleteItem.setVisible(! isEditing);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AppResources.ViewIdResources.itemAdd) {
            // Any checked row is unchecked and the selection reset, so the editor opens for a new
            // item through showEditor(null).
            if(selectedPos > -1) {
                getListView().setItemChecked(selectedPos, false);
            }

            selectedId = -1;
            selectedPos = -1;

            onAddRequested();
            return true;
        }

        else if (item.getItemId() == AppResources.ViewIdResources.itemDelete) {
            // Nothing happens without a selected id; otherwise the selection is cleared and
            // deleteItem() asks for confirmation before the item is removed.
            if(selectedId > 0){
                if(selectedPos > -1) {
                    getListView().setItemChecked(selectedPos, false);
                }
                selectedPos = -1;
                deleteItem(selectedId);
                selectedId = -1;
                getListView().setSelected(false);
            }
            return true;
        }

        else if (item.getItemId() == AppResources.ViewIdResources.itemSearch) {
            if (filterView.getVisibility() == View.VISIBLE) {
                // Clearing the text while searchVisible is still true makes the watcher restart
                // the loader with an empty filter, so the full list returns before the box is
                // hidden.
                filterView.setText("");
                filterView.setVisibility(View.GONE);
                searchVisible = false;
            } else {
                filterView.setVisibility(View.VISIBLE);
                searchVisible = true;
            }
            // Rebuilding the menu calls onPrepareOptionsMenu, which swaps the search item's title
            // and icon.
            getActivity().supportInvalidateOptionsMenu();
            return true;
        }

        else if (item.getItemId() == AppResources.ViewIdResources.itemSave) {
            // Save and cancel go to the editor only when the activity has the container view;
            // otherwise they fall through to return false.
            if(hasActivityView()) {
                DataSource<T> editor = getHost();
                if (editor != null) {
                    editor.onSaveClicked();
                }
                return (true);
            }
        }
        else if (item.getItemId() == AppResources.ViewIdResources.itemCancel) {
            if(hasActivityView()) {
                DataSource<T> editor = getHost();
                if (editor != null) {
                    editor.cancel();
                }
                return (true);
            }
        }
        else{
            // Any other item is forwarded to the editor, and it counts as handled only if the
            // editor says so.
            if(hasActivityView()) {
                DataSource<T> editor = getHost();
                boolean handled = false;
                if (editor != null) {
                    handled = editor.onOptionsItemSelected(item);
                }
                return handled;
            }
        }

        return false;
    }

    @Override
    public void onStop() {
        // A progress dialog that is still showing is dismissed when the fragment stops.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
        super.onStop();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The selection is recorded in both modes, before the row is picked or shown.
        this.selectedId = id;
        this.selectedPos = position;

        if (pickMode) {
            Fragment target = getTargetFragment();
            if (target != null) {
                // The row id goes back in the pick_result extra with RESULT_OK and the target's
                // request code; the fragment is then removed even when there is no target.
                Intent intent = new Intent();
                intent.putExtra("pick_result", id);
                target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        } else {
            showItem(id);
        }
    }

    /*
    * Hook run after a delete task has finished
    * */
    protected void onSelectionCleared(){

    }

    @Override
    public boolean onResult(int taskId, Object result) {
        switch (taskId) {
            // Id 2 is the id deleteItem() gives its DeleteTask; when it finishes, startEdit()
            // clears the selection and blanks the editor pane if one exists.
            case 2: // delete task
                if (hasActivityView()) {
                    startEdit();
                }
                onSelectionCleared();
                break;
            default:
                // Returning false leaves other task ids unhandled here.
                return false;
        }
        return true;
    }

    public void showEditor(T item){
        // Nothing happens while detached, since host is set in onAttach() and cleared in
        // onDetach(). The item goes into the editor's model field before the editor is shown, and
        // null means a new item.
        if(this.host != null) {
            DataSource<T> editor = getEditor();
            editor.model = item;
            this.host.showFragment((Fragment) editor);
        }
    }

    public void showItem(long id) {
        showEditor(getItem(id));
    }

    public void onAddRequested() {
        showEditor(null);
    }

    public boolean canAdd() {
        return true;
    }

    public boolean canEdit() {
        return true;
    }

    public boolean canDelete() {
        return true;
    }

    /**
     * The hosting activity must implement TaskListener. The task runs only if the user confirms;
     * without a confirmer it executes as soon as yes is chosen.
     */
    public void deleteItem(long id) {
        DeleteTask task = new DeleteTask(2, getActivity(), (TaskListener)getActivity());
        task.confirmDelete(getItem(id));
    }

    protected void applyFilter(Editable s, boolean refresh){
        // The filter goes into the loader args under "filter", which CursorListFragment's
        // onCreateLoader reads back.
        Bundle bundle = new Bundle();
        bundle.putString("filter", s.toString());
        LoaderManager lm = getLoaderManager();
        // A new filter needs restartLoader, because initLoader keeps an existing loader and
        // ignores the new args.
        if (refresh) {
            lm.restartLoader(0, bundle, this);
        }
        else{
            lm.initLoader(0, bundle, this);
        }

    }

    public void reload(boolean refresh){
        // The filtered path shows no progress dialog; the unfiltered path goes through load(),
        // which does.
        if (searchVisible) {
            Editable s = filterView.getEditableText();
            applyFilter(s, refresh);
        } else {
            load(refresh);
        }
    }

    private DataSource<T> getHost() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return null;
        }

        // Only a fragment in the container that implements DataSource counts as the editor;
        // anything else gives null.
        Fragment fragment = manager.findFragmentById(getContainerId());

        if (fragment instanceof DataSource) {
            return (DataSource<T>)fragment;
        } else {
            return null;
        }
    }

    protected void showProgress(String loadingMessage){
        // At most one dialog is shown at a time, and none is shown without an activity.
        if(progressDialog == null || ! progressDialog.isShowing()) {
            if(getActivity() == null) return;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(loadingMessage);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    protected void dismissProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            // The field is cleared so the next showProgress() builds a fresh dialog.
            progressDialog = null;
        }
    }

    /*
    * Clears the selection and puts an empty fragment into the editor container
    * */
    public void startEdit(){
        // Unchecking by selectedPos must happen before the position is reset to -1.
        if(selectedPos > -1) {
            getListView().setItemChecked(selectedPos, false);
        }

        selectedId = -1;
        selectedPos = -1;

        // The editor container is filled with a blank Fragment only when the activity has that
        // view.
        if(hasActivityView()) {
            getListView().setSelected(false);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            Fragment frag = new Fragment();
            ft.replace(getContainerId(), frag);
            ft.commit();
        }
    }

    public void load(boolean restart){
        // The dialog is requested first; showProgress() itself does nothing without an activity.
        // Null args mean onCreateLoader sees no filter.
        showProgress(loadingMessage);

        if(getActivity() == null) return;

        LoaderManager lm = getLoaderManager();
        if (restart) {
            lm.restartLoader(0, null, this);
        }
        else{
            lm.initLoader(0, null, this);
        }
    }

    @Override
    public void enableList(){
        listDisabled = false;
        if(created) getListView().setEnabled(true);
    }

    @Override
    public void disableList(){
        listDisabled = true;
        // Before creation the flag is only stored, and onActivityCreated() applies it later.
        if(created) {
            try {
                getListView().setEnabled(false);
            }
            catch(Exception e){
                // Any failure to reach the list view is logged under the tag LIST, and the flag
                // stays set.
                Log.e("LIST", e.getMessage(), e);
            }
        }
    }
    @Override
    public boolean accepts(int taskId) {
        // Only the delete task id 2 is accepted, matching onResult.
        switch(taskId){
            case 2: // delete task
                return true;
            default:
                return false;
        }
    }
}

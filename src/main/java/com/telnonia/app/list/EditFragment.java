/*
 * Base editor fragment that tracks a dirty flag from watched text and check views and keeps the
 * options menu and a sibling list fragment in step with it. onActivityCreated fixes the setup
 * order: restore the model, restore dirty and lock the list, restore and refresh fields, then bind
 * views. Edits set dirty, disable the list and refresh the menu; saving and cancelling clear
 * dirty, and cancel re-enables the list. The list is whichever fragment sits at getContainerId and
 * implements ListCallbacks.
 */
package com.telnonia.app.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonia.app.R;

public abstract class EditFragment extends ContentFragment implements TextWatcher, CompoundButton.OnCheckedChangeListener, EditableFragment {
    /**
     * True while edits are unsaved; survives recreation through the instance state bundle.
     */
    private boolean dirty;
    /**
     * Starts false and turns true in onStart, so text set while fields are filled during
     * onActivityCreated does not mark the editor dirty; cancel also turns it off around
     * refreshFields.
     */
    private boolean visible;

    protected abstract void restoreModel(Bundle savedInstanceState);

    protected abstract void restoreFields(Bundle savedInstanceState);

    protected abstract void refreshFields();

    protected abstract void bindViews();

    protected boolean isNewModel() {
        return false;
    }

    public abstract void save();

    protected abstract int getContainerId();

    protected abstract boolean validate();

    protected void onSaved() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        restoreModel(savedInstanceState);
        if (savedInstanceState != null) {
            dirty = savedInstanceState.getBoolean("dirty", false);
            // A restored editor that still needs saving locks the list again.
            if (needsSave() && hasContentView() && !isRemoving()) {
                ListCallbacks listener = getModelListener();
                if (listener != null) {
                    listener.disableList();
                }
            }
        }

        restoreFields(savedInstanceState);
        refreshFields();
        updateViews();
        onSaved();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("dirty", dirty);
        super.onSaveInstanceState(outState);
    }

    private TextView[] editViews;

    /**
     * Fields given here are the ones canSave requires to be non-blank; watchTexts watches without
     * that requirement.
     */
    protected final void setEditViews(TextView... views) {
        editViews = views;
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
    }

    protected final void watchTexts(TextView... views) {
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
    }

    protected final void watchChecks(CheckBox... views) {
        for (CheckBox view : views) {
            view.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    protected void onEdited() {
        if (!isRemoving()) {
            // Only the first edit after a clean state disables the list; every edit refreshes the
            // menu so canSave is checked again as text changes.
            if (visible && !dirty) {
                dirty = true;
                if (hasContentView()) {
                    ListCallbacks listener = getModelListener();
                    if (listener != null) {
                        listener.disableList();
                    }
                }
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.supportInvalidateOptionsMenu();
            }
        }
    }

    public void clearDirty() {
        if (!isRemoving()) {
            if (visible && dirty) {
                dirty = false;
                if (hasContentView()) {

                    ListCallbacks listener = getModelListener();
                    if (listener != null) {
                        listener.enableList();
                    }
                }
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.supportInvalidateOptionsMenu();
            }
        }
    }

    private void updateViews() {
        bindViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        onEdited();
    }

    private ListCallbacks getModelListener() {
        // Returns null when the container holds no fragment or one that does not implement
        // ListCallbacks.
        Fragment fragment = getFragmentManager().findFragmentById(getContainerId());
        if (fragment != null && ListCallbacks.class.isAssignableFrom(fragment.getClass())) {
            return (ListCallbacks) fragment;
        }
        return null;
    }

    public boolean needsSave() {
        // True with unsaved edits, with no content view, or for a never-saved model, so a new
        // entity shows Cancel before any typing.
        return (dirty || !hasContentView() || isNewModel());
    }

    /**
     * Needs dirty plus every setEditViews field non-blank after trimming; with no such fields,
     * dirty alone is enough. For example, a field holding only spaces hides Save.
     */
    public boolean canSave() {
        if (!dirty) {
            return false;
        }
        if (editViews == null) {
            return true;
        }
        for (TextView editText : editViews) {
            CharSequence text = editText.getText();
            if (text == null || "".equals(text.toString().trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.itemSave);
        MenuItem cancelItem = menu.findItem(R.id.itemCancel);
        if (saveItem != null && cancelItem != null) {
            // Cancel shows whenever needsSave is true; Save also needs canSave.
            if (needsSave()) {
                cancelItem.setVisible(true);
                if (canSave()) {
                    saveItem.setVisible(true);
                } else {
                    saveItem.setVisible(false);
                }
            } else {
                cancelItem.setVisible(false);
                saveItem.setVisible(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuRes(), menu);
    }

    protected int getMenuRes() {
        return R.menu.edit_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            onSaveClicked();
            return true;
        } else if (item.getItemId() == R.id.itemCancel) {
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The save menu item's action; editors override it to log the save and call super.
     */
    public void onSaveClicked() {
        saveIfValid();
    }

    /**
     * Tells whether an unsaved edit holds the list, so leaving the screen must ask first.
     */
    @Override
    public boolean hasUnsavedChanges() {
        return dirty;
    }

    @Override
    public void onSelectionCleared() {
        clearDirty();
    }

    public final void saveIfValid() {
        try {
            // A false validate does nothing; an exception from validate or save shows its message
            // as a long toast and leaves dirty set.
            if (validate()) {
                if (!isRemoving()) {
                    getActivity().supportInvalidateOptionsMenu();
                }
                save();
                // Cleared only once save has started, so a failing save keeps the edits unsaved.
                dirty = false;
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void cancel() {
        // With a content view, a new model's editor is removed, while a saved one reloads fields
        // with visible off so the text changes do not mark it dirty. Without a content view, the
        // back stack is popped instead.
        if (hasContentView()) {
            if (!isRemoving()) {
                if (isNewModel()) {
                    getFragmentManager().beginTransaction().remove(this).commit();
                } else {
                    visible = false;
                    refreshFields();
                    visible = true;
                    dirty = false;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
            ListCallbacks listener = getModelListener();
            if (listener != null) {
                listener.enableList();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onEdited();
    }
}

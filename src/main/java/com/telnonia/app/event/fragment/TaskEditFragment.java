/*
 * Edits one to-do task of the current party: a new task is tied to the party, the fields are
 * filled from the model, and validate copies the trimmed input back into the model only when a
 * name is given.
 */
package com.telnonia.app.event.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnonia.app.event.R;
import com.telnonia.app.event.party.Task;

/**
 * Editor for a task's name, done flag and notes.
 */
public class TaskEditFragment extends DualPaneEventFragment<Task> {
    private EditText nameEdit;
    private CheckBox doneCheck;
    private EditText notesEdit;

    @Override
    protected Task createModel() {
        Task task = new Task();
        // A new task belongs to the party that is current in the hosting activity at creation
        // time.
        task.partyId = eventActivity.getPartyId();
        return task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.task_edit_fragment, container, false);
        nameEdit = (EditText) layout.findViewById(R.id.nameEdit);
        doneCheck = (CheckBox) layout.findViewById(R.id.doneCheck);
        notesEdit = (EditText) layout.findViewById(R.id.notesEdit);
        // The name field goes to setEditViews, while notes and the done box are handed to the text
        // and check watchers.
        setEditViews(nameEdit);
        watchTexts(notesEdit);
        watchChecks(doneCheck);
        return layout;
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void refreshFields() {
        // A null name or notes shows as an empty field, because TextView treats null text as "".
        nameEdit.setText(model.name);
        doneCheck.setChecked(model.done);
        notesEdit.setText(model.notes);
    }

    /**
     * Returns false for a blank name before touching the model, so a refused save leaves every
     * model field as it was.
     */
    @Override
    protected boolean validate() {
        // Trimmed, so "  Buy cake " is stored as "Buy cake" and a name of only spaces counts as
        // blank.
        String name = nameEdit.getText().toString().trim();
        if ("".equals(name)) {
            return false;
        }
        model.name = name;
        model.done = doneCheck.isChecked();
        String notes = notesEdit.getText().toString().trim();
        // Blank notes are stored as null.
        model.notes = "".equals(notes) ? null : notes;
        return true;
    }
}

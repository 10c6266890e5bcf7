/*
 * Adds, edits and deletes tasks of the current party through the task list and editor, and checks
 * the home screen's done/total tasks count after each change. A task saved directly for a
 * different party id must stay out of the list and out of the count.
 */
package com.telnonia.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.telnonia.app.event.db.dao.TaskDao;
import com.telnonia.app.event.party.Task;

import org.junit.Test;

/** The tasks of the current party. */
public class TasksTest extends ListScreenTestCase {

    @Test
    public void addEditDeleteTasksOfTheCurrentPartyAndHomeFollows() {
        start();
        Task other = new Task();
        // A different party id than the current one, so this task must not appear below.
        other.partyId = activity.getPartyId() + 1;
        other.name = "Elsewhere";
        other.save(activity);

        navigate(R.id.nav_todo_list);
        add();
        type(R.id.nameEdit, "Buy cake");
        ((CheckBox) activity.findViewById(R.id.doneCheck)).setChecked(true);
        type(R.id.notesEdit, "chocolate");
        menu(R.id.itemSave);
        add();
        type(R.id.nameEdit, "Invite");
        menu(R.id.itemSave);
        // Only the two tasks added here are listed, not the task of the other party.
        assertEquals(2, list().getCount());

        // The first row is "Buy cake", checked as done and with notes.
        open(0);
        assertEquals("Buy cake chocolate", text(-1, R.id.nameEdit) + " " + text(-1, R.id.notesEdit));
        assertTrue(((CheckBox) activity.findViewById(R.id.doneCheck)).isChecked());
        type(R.id.nameEdit, "Bake cake");
        type(R.id.notesEdit, "");
        menu(R.id.itemSave);
        Task saved = TaskDao.INSTANCE.getById(activity, list().getItemIdAtPosition(0));
        assertEquals("Bake cake", saved.name);
        // Clearing the notes stores null, not an empty string.
        assertNull(saved.notes);
        assertTrue(saved.done);

        navigate(R.id.nav_home);
        // Home shows done/total: 1 of the 2 tasks is done.
        assertEquals("1/2", text(-1, R.id.tasksText));
        navigate(R.id.nav_todo_list);
        // Deletes "Invite", the undone task, which leaves 1/1.
        longPressDelete(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list().getCount());
        assertEquals("Bake cake", text(0, R.id.text1));
        navigate(R.id.nav_home);
        assertEquals("1/1", text(-1, R.id.tasksText));
    }
}

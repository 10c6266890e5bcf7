/*
 * Deletes one entity in the background after the user confirms in an alert dialog, showing a
 * non-cancelable progress dialog while it runs. An optional DeleteConfirmer gets a last say after
 * the user taps yes and receives a holder for this task.
 */
package com.telnonia.app.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.telnonia.app.AppResources;
import com.telnonia.app.Entity;

public class DeleteTask extends ProgressTask {

    private final DeleteConfirmer confirmer;

    /*
    * Handle to this task that is passed to the delete confirmer
    * */
    public static class DeleteTaskHolder {
        private DeleteTask owner;

        public DeleteTaskHolder(DeleteTask owner){
            this.owner = owner;
        }
    }

    /**
     * The holder is set only when a confirmer is given; otherwise it stays null.
     */
    public DeleteTaskHolder holder;

    public DeleteTask(int taskId, Activity activity, TaskListener listener){
        this(taskId, activity, listener, null);
    }

    public DeleteTask(int taskId, Activity activity, TaskListener listener, DeleteConfirmer confirmer) {
        super(taskId, activity, listener, activity.getString(AppResources.StringResources.progress_deleting), false);
        this.confirmer = confirmer;
        if (confirmer != null) {
            this.holder = new DeleteTaskHolder(this);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because both execute calls in confirmDelete() pass an array created as
        // Entity[].
        return deleteItems((Entity[]) params);
    }

    protected Void deleteItems(Entity... params) {
        // Only the first entity is deleted. The null result makes the base class unregister the
        // task and report success with null.
        params[0].delete(activity);
        return null;
    }

    public void confirmDelete(final Entity entity) {
        // Without an activity no dialog can be built, so nothing happens.
        if (null == activity) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message fills in the entity's toString(). Choosing no only closes the dialog, and
        // the task never runs.
        builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(AppResources.StringResources.delete_confirmation_title)
                .setMessage(activity.getString(AppResources.StringResources.delete_message, entity.toString()))
                .setPositiveButton(AppResources.StringResources.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmer != null) {
                            // A refusing confirmer stops the delete, and the task then never
                            // executes.
                            if (confirmer.allowDelete(activity, holder, entity)) {
                                execute(new Entity[]{entity});
                            }
                        } else {
                            execute(new Entity[]{entity});
                        }
                    }

                })
                .setNegativeButton(AppResources.StringResources.no, null);

        builder.show();
    }

    public static interface DeleteConfirmer {
        boolean allowDelete(Activity activity, DeleteTaskHolder holder, Entity entity);
    }
}

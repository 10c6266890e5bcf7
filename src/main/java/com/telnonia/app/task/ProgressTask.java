/*
 * Adds a progress dialog to an attachable task. The dialog is shown on start and on reattach while
 * the task runs, and dismissed on detach and on finish. The last progress value is kept, so a
 * dialog built anew after reattach resumes from it.
 */
package com.telnonia.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.telnonia.app.util.Logger;

public abstract class  ProgressTask<TParams, TResult> extends AttachableAsyncTask<TParams, Integer, TResult> {
    protected String message;
    protected ProgressDialog dialog;
    /**
     * Last reported progress, which showDialog() replays.
     */
    protected int progress;
    protected boolean cancelable;

    public ProgressTask(int taskId, Activity activity, TaskListener listener, String message, boolean cancelable) {
        super(taskId, activity, listener);
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.showDialog();
    }

    @Override
    protected void onDetached() {
        // Dismissal errors are logged, and the dialog is dropped either way so that a reattach
        // builds a new one.
        if(dialog != null){
            try {
                dialog.dismiss();
            }
            catch(Exception e){
                Log.w("Wheel", e.getMessage(), e);
            }
            dialog = null;
        }
    }

    /** A finished task only hands over its kept result, with no dialog. */
    @Override
    protected void onAttached() {
        if (getStatus() != Status.FINISHED) {
            showDialog();
        }
    }

    private void showDialog(){
        // Each call builds a new dialog on the current activity and restores the kept progress.
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.setProgress(progress);
    }

    @Override
    final protected void onPostExecute(TResult result) {
        // With no activity attached, onDetached() has already dismissed the dialog, so only the
        // finish is logged.
        if(activity != null){
            try{
                dialog.dismiss();
            }
            catch(Exception e){
                Log.w("Wheel", e.getMessage(), e);
            }
            Logger.log("ProgressAsyncTask", "AsyncTask finished.");
        }
        else{
            Logger.log("ProgressAsyncTask", "AsyncTask finished while no Activity was attached.");
        }
        // This method is final so the dialog is always handled before the base class delivers or
        // keeps the result.
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values){
        // Progress is stored even with no activity, so a later dialog shows it.
        progress = values[0];
        if(activity != null) {
            dialog.setProgress(progress);
        }
        else{
            Logger.log("ProgressAsyncTask", "Progress updated while no Activity was attached.");
        }
    }

    @Override
    protected void clearReferences() {
        super.clearReferences();
        this.message = null;
        this.dialog = null;
    }
}

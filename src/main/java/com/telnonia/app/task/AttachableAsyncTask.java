/*
 * Base task tied to an activity and a listener that can be swapped while it runs: attach() moves
 * it to a new activity. The task registers with the AppController when it starts and unregisters
 * once its outcome is delivered or dropped. Subclasses hook into onAttached(), onDetached() and
 * onResultReady().
 */
package com.telnonia.app.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.telnonia.app.AppController;

/**
 * Async task that can outlive its activity. A result that arrives with no listener is kept in
 * result, with the task still registered, and handed over on the next attach.
 */
public abstract class AttachableAsyncTask<TParams, TProgress, TResult> extends AsyncTask<TParams, TProgress, TResult> {

    protected TResult result;
    protected int taskId;
    protected Activity activity;
    protected TaskListener listener;
    protected AppController app;

    public AttachableAsyncTask(int taskId, Activity activity, TaskListener listener) {
        this.taskId = taskId;
        this.activity = activity;
        this.listener = listener;
        this.app = (AppController)activity.getApplication();
    }

    public void attach(Activity activity, TaskListener listener) {
        // The old activity is let go before the fields change; after clearReferences() activity is
        // null, so this step is skipped.
        if(this.activity != null){
            onDetached();
        }
        this.activity = activity;
        this.listener = listener;

        if(null == activity){
            return;
        }

        onAttached();


        // The application comes from the new activity because app may already be null after
        // clearReferences().
        if(this.result != null) {
            ((AppController) activity.getApplication()).unregisterTask(this);
            if(this.listener != null) {
                this.listener.onSuccess(this.taskId, this.result);
            }
            this.result = null;
        }
    }

    protected void onAttached(){}

    protected void onDetached(){}

    @Override
    protected void onPreExecute() {
        app.registerTask(activity, this);
    }

    @Override
    protected void onPostExecute(TResult result) {
        // A null result has nothing to hand over, so the task unregisters even with no listener; a
        // non-null result keeps it registered until attach() delivers it.
        if(this.listener != null || result == null) {
            app.unregisterTask(this);
        }
        if(this.listener != null) {
            this.listener.onSuccess(this.taskId, result);
        }
        else{
            this.result = result;
        }
        onResultReady(result);
        clearReferences();
    }

    protected void onResultReady(TResult result){

    }

    @Override
    protected void onCancelled() {
        app.unregisterTask(this);
        if (listener != null) {
            this.listener.onCancelled(this.taskId);
        }
        clearReferences();
    }

    /*
    * Drops the references to the activity, listener and application; a kept result stays for attach
    * */
    protected void clearReferences(){
        this.activity = null;
        this.listener = null;
        this.app = null;
    }
}

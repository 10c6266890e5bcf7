/*
 * Base for editor fragments bound to one Entity model. It restores or creates the model, keeps it
 * in the instance state bundle, and writes it through a background progress task whose completion
 * ends the edit through cancel. As the fragment's loader callbacks, it forwards each cursor loader
 * event to weakly held CursorLoaderCallbacks and dismisses the progress dialog when a load
 * finishes or resets.
 */
package com.telnonia.app.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextWatcher;
import android.widget.CompoundButton;

import com.telnonia.app.BaseActivity;
import com.telnonia.app.Entity;
import com.telnonia.app.R;
import com.telnonia.app.loader.CursorLoaderCallbacks;
import com.telnonia.app.task.ProgressTask;
import com.telnonia.app.task.TaskListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DataSource<T extends Entity> extends EditFragment implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, CompoundButton.OnCheckedChangeListener {
    protected abstract T createModel();

    protected ProgressDialog progressDialog;

    private Collection<Integer> loadingIds = new ArrayList<Integer>();
    /**
     * Weak references let listeners be collected; cleared ones are skipped, not removed.
     */
    private List<WeakReference<CursorLoaderCallbacks>> listeners = new ArrayList<WeakReference<CursorLoaderCallbacks>>();

    @Override
    protected void restoreModel(Bundle savedInstanceState) {
        // Order is the model already set, then the one saved in the bundle, then createModel, so
        // the bundle never replaces a live model.
        if (model == null) {
            if (savedInstanceState != null) {
                Serializable value = savedInstanceState.getSerializable(ModelListener.MODEL_BUNDLE_ARG);
                if (value != null) {
                    model = (T) value;
                }
            }
            if (model == null) {
                model = createModel();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ModelListener.MODEL_BUNDLE_ARG, model);
        super.onSaveInstanceState(outState);
    }

    public T model;

    @Override
    protected boolean isNewModel() {
        // An id of zero or below marks a model that was never saved.
        return (model != null && model.id <= 0l);
    }

    @Override
    public void save() {
        if (!isRemoving()) {
            FragmentActivity activity = getActivity();
            // The activity doubles as the TaskListener, so it must be a BaseActivity or this cast
            // throws.
            new SaveModelTask<>(ModelListener.SAVE_MODEL_TASK, activity, (BaseActivity) activity).execute(new Entity[]{model});
        }
    }

    @Override
    public boolean onResult(int id, Object result) {
        if (ModelListener.SAVE_MODEL_TASK == id) {
            // A finished save ends the edit through cancel; other ids return false.
            cancel();
            return true;
        }
        return false;
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected static class SaveModelTask<T extends Entity> extends ProgressTask {

        /**
         * Only the first argument is saved, with the task's activity passed to save.
         */
        protected T saveModel(T... params) {
            params[0].save(activity);
            return params[0];
        }

        public SaveModelTask(int id, Activity activity, TaskListener listener) {
            super(id, activity, listener, activity.getString(R.string.progress_saving), false);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Object doInBackground(Object[] params) {
            // save passes an Entity array, so the cast matches the runtime array type.
            return saveModel((T[]) (Entity[]) params);
        }
    }

    // region CursorLoader
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The first listener returning a loader wins; if none does, null goes back to the
        // LoaderManager.
        for (WeakReference<CursorLoaderCallbacks> listenerRef : listeners) {
            CursorLoaderCallbacks listener = listenerRef.get();
            if (listener != null) {
                Loader<Cursor> result = listener.createLoader(id, args);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        for (WeakReference<CursorLoaderCallbacks> listenerRef : listeners) {
            CursorLoaderCallbacks listener = listenerRef.get();
            if (listener != null) {
                listener.onLoadFinished(loader, cursor);
            }
        }
        // loadingIds is a Collection, so remove boxes the id and drops that value, not an index.
        loadingIds.remove(loader.getId());
        dismissProgress();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        for (WeakReference<CursorLoaderCallbacks> listenerRef : listeners) {
            CursorLoaderCallbacks listener = listenerRef.get();
            if (listener != null) {
                listener.onLoaderReset(loader);
            }
        }
        loadingIds.remove(loader.getId());
        dismissProgress();
    }

    @Override
    public boolean accepts(int id) {
        return ModelListener.SAVE_MODEL_TASK == id;
    }

    // endregion
}

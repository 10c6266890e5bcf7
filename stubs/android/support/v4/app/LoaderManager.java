// Stand-in for the support library's LoaderManager, handing on to the framework's LoaderManager.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager loaderManager;

    LoaderManager(android.app.LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public static void enableDebugLogging(boolean enabled) {
        android.app.LoaderManager.enableDebugLogging(enabled);
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) loaderManager.initLoader(id, args, wrap(callbacks));
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) loaderManager.restartLoader(id, args, wrap(callbacks));
    }

    private static <D> android.app.LoaderManager.LoaderCallbacks<D> wrap(final LoaderCallbacks<D> callbacks) {
        return new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            @SuppressWarnings("unchecked")
            public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
                // onCreateLoader must return a framework loader that also implements this Loader,
                // such as this CursorLoader, or the cast throws ClassCastException; the support
                // library takes any support Loader.
                return (android.content.Loader<D>) callbacks.onCreateLoader(id, args);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onLoaderReset(android.content.Loader<D> loader) {
                callbacks.onLoaderReset((Loader<D>) loader);
            }
        };
    }
}

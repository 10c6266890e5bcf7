// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), with the members the
// app calls. Each support fragment drives a small framework fragment (HostFragment): the framework's
// FragmentManager adds, saves, restores and calls it back, and the host forwards each callback here.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final String CLASS_KEY = "support:fragment-class";

    android.app.Fragment host;
    private LoaderManager loaderManager;

    /** The framework fragment that carries this one, made on first use. */
    final android.app.Fragment host() {
        if (host == null) {
            host = createHost();
            Bundle args = new Bundle();
            args.putString(CLASS_KEY, getClass().getName());
            host.setArguments(args);
        }
        return host;
    }

    android.app.Fragment createHost() {
        HostFragment fragment = new HostFragment();
        fragment.owner = this;
        return fragment;
    }

    /** Rebuilds the support fragment of a host that the framework recreated from saved state. */
    static Fragment adopt(android.app.Fragment host) {
        String name = host.getArguments().getString(CLASS_KEY);
        try {
            Fragment fragment = (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
            fragment.host = host;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + name, e);
        }
    }

    static Fragment ownerOf(android.app.Fragment fragment) {
        if (fragment instanceof HostFragment) {
            return ((HostFragment) fragment).owner();
        }
        if (fragment instanceof DialogFragment.HostDialogFragment) {
            return ((DialogFragment.HostDialogFragment) fragment).owner();
        }
        return null;
    }

    // region accessors

    public FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final FragmentManager getFragmentManager() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /** True once the fragment is leaving: removed, detached, or not attached at all. */
    public final boolean isRemoving() {
        // A detached fragment, or one never added, also counts as removing here, whereas the
        // support library's isRemoving is true only while the fragment is being removed from its
        // activity.
        return host == null || host.getActivity() == null || host.isRemoving() || host.isDetached();
    }

    public final boolean isAdded() {
        return host != null && host.isAdded();
    }

    public final View getView() {
        return host == null ? null : host.getView();
    }

    public final LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager(host().getLoaderManager());
        }
        return loaderManager;
    }

    public final Fragment getTargetFragment() {
        return ownerOf(host().getTargetFragment());
    }

    public final int getTargetRequestCode() {
        return host().getTargetRequestCode();
    }

    public final String getString(int resId) {
        return host().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void registerForContextMenu(View view) {
        host().registerForContextMenu(view);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void setMenuVisibility(boolean menuVisible) {
        host().setMenuVisibility(menuVisible);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host().requestPermissions(permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return host().shouldShowRequestPermissionRationale(permission);
    }

    // endregion

    // region callbacks

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    public void onAttach(Activity activity) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /**
     * These callbacks are empty, and nothing checks that an override calls super, unlike the
     * support library, which throws SuperNotCalledException when, for example, an onStart or
     * onPause override skips it.
     */
    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // endregion

    /** The framework fragment that the framework manages; it forwards every callback. */
    public static class HostFragment extends android.app.Fragment {
        Fragment owner;

        Fragment owner() {
            if (owner == null) {
                owner = adopt(this);
            }
            return owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner().onAttach(context);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            owner().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner().onStart();
        }

        @Override
        public void onPause() {
            owner().onPause();
            super.onPause();
        }

        @Override
        public void onStop() {
            owner().onStop();
            super.onStop();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner().onSaveInstanceState(outState);
        }

        @Override
        public void onDestroyView() {
            owner().onDestroyView();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            owner().onDestroy();
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            owner().onDetach();
            super.onDetach();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            owner().onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            owner().onPrepareOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return owner().onOptionsItemSelected(item);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            owner().onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            return owner().onContextItemSelected(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            owner().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

// Stand-in for the support library's DialogFragment: its host is a framework DialogFragment, which
// asks this fragment's onCreateDialog for the dialog it shows.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    @Override
    android.app.Fragment createHost() {
        HostDialogFragment fragment = new HostDialogFragment();
        fragment.owner = this;
        return fragment;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This dialog takes the default theme, whereas the support DialogFragment passes
        // getTheme() here.
        return new Dialog(getActivity());
    }

    public void show(FragmentManager manager, String tag) {
        ((android.app.DialogFragment) host()).show(manager.fragmentManager, tag);
    }

    public void dismiss() {
        ((android.app.DialogFragment) host()).dismiss();
    }

    /** The framework dialog fragment that carries a support DialogFragment. */
    public static class HostDialogFragment extends android.app.DialogFragment {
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
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ((DialogFragment) owner()).onCreateDialog(savedInstanceState);
        }
    }
}

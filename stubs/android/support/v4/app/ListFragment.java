// Stand-in for the support library's ListFragment: a Fragment whose layout holds a ListView with the
// id @android:id/list; item clicks reach onListItemClick.
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    private ListAdapter adapter;
    private ListView list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick((ListView) parent, v, position, id);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    /**
     * Null before the view exists and after it is destroyed, where the support ListFragment throws
     * IllegalStateException instead.
     */
    public ListView getListView() {
        return list;
    }

    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}

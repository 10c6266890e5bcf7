/*
 * Inflates the empty_fragment layout as this fragment's whole view and adds no other behavior of
 * its own.
 */
package com.telnonia.app.event.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonia.app.event.R;

public class EmptyFragment extends EventActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View content = inflater.inflate(R.layout.empty_fragment, container, false);
        return content;
    }
}

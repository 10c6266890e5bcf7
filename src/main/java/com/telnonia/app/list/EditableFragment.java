package com.telnonia.app.list;

/**
 * What the activity asks the fragment on screen before leaving it.
 */
public interface EditableFragment {
    /**
     * True while an unsaved edit holds the list.
     */
    boolean hasUnsavedChanges();

    void onSelectionCleared();
}

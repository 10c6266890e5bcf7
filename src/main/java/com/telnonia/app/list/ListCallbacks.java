/*
 * Item lookup by id, list enabling and the editor for a list.
 */
package com.telnonia.app.list;

import com.telnonia.app.Entity;

public interface ListCallbacks<T extends Entity> {
    T getItem(long id);

    void enableList();

    void disableList();

    DataSource<T> getEditor();
}

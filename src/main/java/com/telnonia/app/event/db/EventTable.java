/*
 * Groups EventDatabase and TableDao under DataColumns without adding members.
 */
package com.telnonia.app.event.db;

import com.telnonia.app.provider.DataColumns;

public interface EventTable extends DataColumns {
}

/*
 * Provider column names, adding nothing beyond those of BaseColumns.
 */
package com.telnonia.app.provider;

import android.provider.BaseColumns;

public interface DataColumns extends BaseColumns {

}

/*
 * A party task entity stored through TaskDao, with a done flag.
 */
package com.telnonia.app.event.party;

import com.telnonia.app.event.db.dao.TableDao;
import com.telnonia.app.event.db.dao.TaskDao;

public class Task extends Event {

    public boolean done;

    @Override
    protected TableDao getTable() {
        return TaskDao.INSTANCE;
    }
}

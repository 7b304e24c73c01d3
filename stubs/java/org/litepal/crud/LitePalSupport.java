/*
 * A small replacement of LitePal's API written for this app (LitePal is not served by any
 * registry): the base of the stored models; the rows live in org.litepal.Database.
 */
package org.litepal.crud;

import org.litepal.Database;

public class LitePalSupport {

    /** Inserts this model as a new row; its id field, when it has one, gets the row's id. */
    public boolean save() {
        return Database.insert(this);
    }

    /** Writes this model's fields into the row with the given id; returns the rows changed. */
    public int update(long id) {
        return Database.update(this, id);
    }
}

/*
 * A small replacement of LitePal's API written for this app (LitePal is not served by any
 * registry): the chained query that LitePal.where/order/limit/offset start, read by find.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset;

    /** conditions: an SQL where clause with ? placeholders, then one argument for each. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL order, e.g. "id desc". */
    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    /** The matching rows as new instances of modelClass, in a mutable ArrayList. */
    public <T> List<T> find(Class<T> modelClass) {
        return Database.query(modelClass, conditions, order, limit, offset);
    }
}

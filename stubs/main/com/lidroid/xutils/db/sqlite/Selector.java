/*
 * Stand-in for the xUtils query builder Selector: the entity class to read and its ORDER BY
 * clause, used by DbUtils.findFirst(Selector).
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Replaces any earlier order; xUtils adds each call as another sort key.
     */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Null until orderBy is called.
     */
    public String getOrderBy() {
        return orderBy;
    }
}

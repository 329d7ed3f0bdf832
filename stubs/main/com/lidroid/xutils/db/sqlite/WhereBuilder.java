/*
 * Stand-in for the xUtils condition builder WhereBuilder: one "column op ?" condition whose value
 * is bound as a parameter, used by DbUtils.delete(Class, WhereBuilder).
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String whereClause;
    private final String[] whereArgs;

    private WhereBuilder(String whereClause, String[] whereArgs) {
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /**
     * Null is bound as the text "null"; xUtils writes IS NULL for "=".
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName + " " + op + " ?", new String[] {String.valueOf(value)});
    }

    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}

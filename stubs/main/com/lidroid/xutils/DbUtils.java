/*
 * Stand-in for the xUtils database library: keeps entities annotated with @Table, @Id and @Column
 * in one SQLite database file of the app, one table per entity class, and maps rows back to
 * entities by reflection over the annotated fields (int and String fields).
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String DATABASE_NAME = "dbutils.db";

    private static DbUtils instance;

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the shared instance, opening the database file again only when the app's database
     * path has changed (a new app data directory).
     */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (instance == null || !instance.db.getPath().equals(path)) {
            instance = new DbUtils(context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null));
        }
        return instance;
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        List<T> rows = query(entityType, columnName(idField(entityType)) + " = ?",
                new String[] {String.valueOf(id)}, null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> rows = query(entityType, null, null, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<?> rows = query(selector.getEntityType(), null, null, selector.getOrderBy(), "1");
        // Only the selector's entity type and order are used; the selector's where condition is
        // not applied, unlike xUtils, whose findFirst(Selector) filters by it.
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /**
     * Returns an empty list when the table has no rows.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, null, null);
    }

    /**
     * Inserts a row. An int id is assigned by SQLite and written back to the entity; a String id
     * is the caller's key.
     */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /**
     * Inserts an entity whose int id is 0 (assigning the id as save does); otherwise replaces the
     * row with the entity's id.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    public void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            delete(entity.getClass(), WhereBuilder.b(columnName(id), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            createTable(entityType);
            db.delete(tableName(entityType), whereBuilder.getWhereClause(), whereBuilder.getWhereArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        try {
            Class<?> entityType = entity.getClass();
            createTable(entityType);
            Field id = idField(entityType);
            boolean assignId = id.getType() == int.class && (!replace || id.getInt(entity) == 0);
            ContentValues values = new ContentValues();
            for (Field field : fields(entityType)) {
                Object value = field.get(entity);
                if (assignId && field.isAnnotationPresent(Id.class)) {
                    continue;
                } else if (value instanceof Integer) {
                    values.put(columnName(field), (Integer) value);
                } else {
                    values.put(columnName(field), (String) value);
                }
            }
            long rowId = db.insertWithOnConflict(tableName(entityType), null, values,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (assignId) {
                id.setInt(entity, (int) rowId);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String selection, String[] selectionArgs, String orderBy,
            String limit) throws DbException {
        try {
            createTable(entityType);
            List<T> entities = new ArrayList<>();
            List<Field> fields = fields(entityType);
            try (Cursor cursor = db.query(tableName(entityType), null, selection, selectionArgs, null, null, orderBy,
                    limit)) {
                while (cursor.moveToNext()) {
                    T entity = entityType.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(columnName(field));
                        field.set(entity, field.getType() == int.class ? cursor.getInt(index) : cursor.getString(index));
                    }
                    entities.add(entity);
                }
            }
            return entities;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * CREATE TABLE IF NOT EXISTS, so the first use of an entity class creates its table.
     */
    private void createTable(Class<?> entityType) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
        for (Field field : fields(entityType)) {
            boolean isInt = field.getType() == int.class;
            sql.append(columnName(field)).append(isInt ? " INTEGER" : " TEXT");
            if (field.isAnnotationPresent(Id.class)) {
                sql.append(isInt ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(")").toString());
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getAnnotation(Table.class).name();
    }

    private static List<Field> fields(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        for (Field field : fields(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null ? id.column() : field.getAnnotation(Column.class).column();
    }
}

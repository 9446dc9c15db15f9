// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the database part the
// app calls, on Android's SQLite. Tables come from the annotated entity classes (see TableInfo)
// and are created on first use; every value is bound as a parameter.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface Work {
        void run() throws DbException;
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private volatile boolean allowTransaction;
    private volatile boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or creates) the database file dbName. When the stored version differs from
     * dbVersion, the listener is told first, unless the database is new (version 0); then the new
     * version is stored.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Every call opens a new handle and a new DbUtils, unlike xUtils, which keeps one instance
        // per database name and hands it out again.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener an older database is kept as it is, where xUtils drops all its
            // tables in that case.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** When true, each write call (a whole list for the *All calls) runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** When true, every statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---- writes

    /** Inserts entity; an auto-increment key is assigned by SQLite and written back. */
    public void save(Object entity) throws DbException {
        write(() -> insert(entity, false));
    }

    public void saveAll(List<?> entities) throws DbException {
        write(() -> {
            for (Object entity : nonNull(entities)) {
                insert(entity, false);
            }
        });
    }

    /** Replaces the row with entity's key, or inserts; an unset auto-increment key is assigned. */
    public void saveOrUpdate(Object entity) throws DbException {
        write(() -> insert(entity, true));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        write(() -> {
            for (Object entity : nonNull(entities)) {
                insert(entity, true);
            }
        });
    }

    /** Writes the named columns (all but the key when none are named) to the row with entity's key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        write(() -> updateRow(entity, null, updateColumnNames));
    }

    /** Writes the named columns (all but the key when none are named) to the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        write(() -> updateRow(entity, where, updateColumnNames));
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        write(() -> {
            for (Object entity : nonNull(entities)) {
                updateRow(entity, null, updateColumnNames);
            }
        });
    }

    /** Deletes the row with entity's key. */
    public void delete(Object entity) throws DbException {
        if (entity != null) {
            deleteById(entity.getClass(), key(TableInfo.get(entity.getClass())).getValue(entity));
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        write(() -> {
            TableInfo table = table(entityType);
            String clause = where == null ? "" : where.getWhereClause();
            execute("DELETE FROM " + TableInfo.quote(table.name) + (clause.isEmpty() ? "" : " WHERE " + clause),
                    where == null ? new Object[0] : where.getArgs().toArray());
        });
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(key(TableInfo.get(entityType)).name, "=", idValue));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        write(() -> execute("DROP TABLE IF EXISTS " + TableInfo.quote(TableInfo.get(entityType).name)));
        createdTables.remove(entityType);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        write(() -> execute(sqlInfo.getSql(), sqlInfo.getBindArgs()));
        createdTables.clear();
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    // ---- reads

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(key(TableInfo.get(entityType)).name, "=", idValue));
    }

    /** The first matching entity, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = find(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** All matching entities; an empty list when none match. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, 0);
    }

    public long count(Selector selector) throws DbException {
        table(selector.getEntityType());
        try (Cursor cursor = query(selector.toSqlInfo("COUNT(*)", 0))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The first matching row as a DbModel, or null. */
    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        table(selector.getEntityType());
        try (Cursor cursor = query(selector.toSqlInfo(1))) {
            return cursor.moveToFirst() ? new DbModel(cursor) : null;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        SqlInfo sql = new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                TableInfo.get(entityType).name);
        try (Cursor cursor = query(sql)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- internals

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, int limit) throws DbException {
        // Unlike xUtils, whose find calls return null when the entity's table does not exist yet,
        // this creates the table, so findAll gives an empty list and findFirst gives null.
        TableInfo table = table(selector.getEntityType());
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(selector.toSqlInfo("*", limit))) {
            while (cursor.moveToNext()) {
                result.add((T) table.newEntity(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void insert(Object entity, boolean replace) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo table = table(entity.getClass());
        TableInfo.ColumnInfo id = table.id;
        boolean assignId = id != null && id.autoIncrement && (!replace || id.isUnset(entity));
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (TableInfo.ColumnInfo column : table.columns) {
            if (column == id && assignId) {
                continue;
            }
            names.append(names.length() > 0 ? ", " : "").append(TableInfo.quote(column.name));
            marks.append(marks.length() > 0 ? ", ?" : "?");
            args.add(column.getColumnValue(entity));
        }
        String sql = (replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + TableInfo.quote(table.name)
                + (args.isEmpty() ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + marks + ")");
        log(sql);
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bind(statement, args.toArray());
            long rowId = statement.executeInsert();
            if (assignId) {
                id.setRowId(entity, rowId);
            }
        } finally {
            statement.close();
        }
    }

    private void updateRow(Object entity, WhereBuilder where, String[] columnNames) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo table = table(entity.getClass());
        if (where == null) {
            TableInfo.ColumnInfo id = key(table);
            where = WhereBuilder.b(id.name, "=", id.getValue(entity));
        }
        List<TableInfo.ColumnInfo> columns = new ArrayList<>();
        if (columnNames == null || columnNames.length == 0) {
            for (TableInfo.ColumnInfo column : table.columns) {
                if (column != table.id) {
                    columns.add(column);
                }
            }
        } else {
            for (String name : columnNames) {
                TableInfo.ColumnInfo column = table.column(name);
                if (column != null) {
                    columns.add(column);
                }
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.quote(table.name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (TableInfo.ColumnInfo column : columns) {
            sql.append(args.isEmpty() ? "" : ", ").append(TableInfo.quote(column.name)).append(" = ?");
            args.add(column.getColumnValue(entity));
        }
        String clause = where.getWhereClause();
        if (!clause.isEmpty()) {
            sql.append(" WHERE ").append(clause);
            args.addAll(where.getArgs());
        }
        execute(sql.toString(), args.toArray());
    }

    /** The entity's table, created on the first use of its class. */
    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        if (!createdTables.contains(entityType)) {
            try {
                execute(table.createTableSql());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            createdTables.add(entityType);
        }
        return table;
    }

    private static TableInfo.ColumnInfo key(TableInfo table) throws DbException {
        if (table.id == null) {
            throw new DbException("Table " + table.name + " has no id column");
        }
        return table.id;
    }

    private static List<?> nonNull(List<?> list) {
        return list == null ? Collections.emptyList() : list;
    }

    /** Runs work, in one transaction when transactions are allowed; SQLite errors become DbException. */
    private void write(Work work) throws DbException {
        boolean transaction = allowTransaction;
        boolean done = false;
        if (transaction) {
            database.beginTransaction();
        }
        try {
            work.run();
            if (transaction) {
                database.setTransactionSuccessful();
            }
            done = true;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (transaction) {
                database.endTransaction();
                if (!done) {
                    createdTables.clear(); // a rolled-back transaction may have undone a CREATE TABLE
                }
            }
        }
    }

    private void execute(String sql, Object... args) {
        log(sql);
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bind(statement, args);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    private Cursor query(SqlInfo sqlInfo) {
        log(sqlInfo.getSql());
        Object[] args = sqlInfo.getBindArgs();
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sqlInfo.getSql(), null, null);
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i] instanceof Number || args[i] instanceof byte[] || args[i] instanceof String
                    ? args[i] : ColumnConverterFactory.toColumnValue(args[i]);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) value);
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }
}

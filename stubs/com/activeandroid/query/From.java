// Stand-in for ActiveAndroid's From: the where/orderBy part of a Select or Delete, run on SQLite.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private String mOrderBy;

    From(Class<T> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Adds a condition; several where calls are joined with AND. */
    public From<T> where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        for (Object arg : args) {
            mArgs.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows; for a Delete, removes them and returns an empty list. */
    public List<T> execute() {
        return run(null);
    }

    public T executeSingle() {
        List<T> list = run("1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> run(String limit) {
        String table = Tables.name(mType);
        String where = mWhere.length() > 0 ? mWhere.toString() : null;
        String[] args = mArgs.toArray(new String[mArgs.size()]);
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return Collections.emptyList();
        }
        return Tables.load(mType, ActiveAndroid.getDatabase().query(table, null, where, args, null, null, mOrderBy, limit));
    }
}

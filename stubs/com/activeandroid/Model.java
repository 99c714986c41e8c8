// Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    // Row id; null until the model is saved or loaded.
    private Long mId;

    /**
     * Unlike ActiveAndroid's, returns no row id.
     */
    public void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = Tables.name(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(table, null, Tables.values(this));
        } else {
            db.update(table, Tables.values(this), Tables.ID + " = ?", new String[]{String.valueOf(mId)});
        }
    }

    void setRowId(long id) {
        mId = id;
    }
}

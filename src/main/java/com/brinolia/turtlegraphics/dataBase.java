/*
 * Opens the SQLite database turtle.db, which holds one table, turtle, of rows with an
 * auto-numbered _id and a non-null text path. onCreate makes the table on first open; onUpgrade
 * drops it and makes it again, which loses stored paths.
 */
package com.brinolia.turtlegraphics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "turtle.db";
    private static final String DATABASE_TABLE = "turtle";
    private static final int DATABASE_VERSION = 1;

    /**
     * TurtleGraphics reads _id at cursor column 0 and path at column 1.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_PATH = "path";

    private static final String DATABASE_CREATE =
        "create table turtle (_id integer primary key autoincrement, "
                + "path text not null);";

    public dataBase(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
    } // onCreate

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS turtle");
        onCreate(db);
    }
} // dataBase

/*
 * Opens a version-1 SQLite database named college_db with four tables, each keyed by an
 * autoincrement ID and each holding a new_image_path column. Every getter uses that column as its
 * lookup key. Inserts take the write lock and getters take the read lock of one
 * ReentrantReadWriteLock per helper instance. The lock covers only the call itself, so a returned
 * Cursor is read after it is released. A version change drops all four tables and recreates them,
 * losing every stored row.
 */
package com.privador.photocollage.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MyDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Column names are shared across tables: ID and new_image_path appear in all four, and
     * old_image_path, selected_bg and selected_ratio appear in two.
     */
    public static final String DATABASE_NAME = "college_db";
    public static final String DATABASE_TABLE = "image_table";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "new_image_path";
    public static final String COL_3 = "selected_frame";
    public static final String COL_4 = "selected_bg";
    public static final String COL_5 = "selected_ratio";

    public static final String DATABASE_TABLE_IMG = "sticker_table";

    public static final String COL_6 = "sticker";
    public static final String COL_11 = "sticker_color";
    public static final String COL_12 = "final_x";
    public static final String COL_13 = "final_y";

    public static final String DATABASE_CHECK = "check_table";
    public static final String COL_8 = "check_string";

    public static final String DATABASE_MULTIPLE = "multiple_table";
    public static final String COL_7 = "old_image_path";
    public static final String COL_9 = "theme";
    public static final String COL_10 = "piece";

    /**
     * The lock belongs to this instance, so it orders only calls made through the same helper
     * object; separate helper instances do not block each other.
     */
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock r = rwl.readLock();
    private final Lock w = rwl.writeLock();


    /**
     * The version passed here is 1; a higher number makes the framework call onUpgrade on existing
     * databases.
     */
    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are in the order ID, new_image_path, old_image_path, selected_frame,
        // selected_bg, selected_ratio, which is the column order a "Select *" cursor from getData
        // returns.
        db.execSQL("create table " + DATABASE_TABLE + " ("
                + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_2 + " VARCHAR, " + COL_7 + " VARCHAR, "
                + COL_3 + " INTEGER, "
                + COL_4 + " INTEGER, "
                + COL_5 + " INTEGER);");

        // new_image_path is not unique here, so one image can have many sticker rows, each with a
        // sticker id, colour and x/y position.
        db.execSQL("create table " + DATABASE_TABLE_IMG + " ("
                + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_2 + " VARCHAR, "
                + COL_6 + " INTEGER, "
                + COL_11 + " INTEGER, "
                + COL_12 + " INTEGER, "
                + COL_13 + " INTEGER);");

        db.execSQL("create table " + DATABASE_CHECK + " ("
                + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_2 + " VARCHAR, "
                + COL_8 + " VARCHAR);");

        // Like image_table, but theme and piece take the place of selected_frame.
        db.execSQL("create table " + DATABASE_MULTIPLE + " ("
                + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_2 + " VARCHAR, "
                + COL_7 + " VARCHAR, "
                + COL_9 + " INTEGER, "
                + COL_10 + " INTEGER, "
                + COL_4 + " INTEGER, "
                + COL_5 + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped before onCreate runs again, because onCreate uses plain "create
        // table", which would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_IMG);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_CHECK);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_MULTIPLE);
        onCreate(db);
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, or -1 if the insert fails; the other
     * insert methods follow the same rule.
     */
    public long insertMultipleData(String newImagePath, String selectedBitmap, int mSelectedTheme, int piece, int selectedBg, int selectedRatio) {
        w.lock();
        try {
            // The first call may create the database file and run onCreate, and this happens while
            // the write lock is held.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, newImagePath);
            contentValues.put(COL_7, selectedBitmap);
            contentValues.put(COL_9, mSelectedTheme);
            contentValues.put(COL_10, piece);
            contentValues.put(COL_4, selectedBg);
            contentValues.put(COL_5, selectedRatio);
            return db.insert(DATABASE_MULTIPLE, null, contentValues);
        } finally {
            w.unlock();
        }
    }

    /**
     * Writes one row to image_table; selectedBitmap goes into the old_image_path column.
     */
    public long insertData(String newImagePath, String selectedBitmap, int selectedFrame, int selectedBg, int selectedRatio) {
        w.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, newImagePath);
            contentValues.put(COL_7, selectedBitmap);
            contentValues.put(COL_3, selectedFrame);
            contentValues.put(COL_4, selectedBg);
            contentValues.put(COL_5, selectedRatio);
            return db.insert(DATABASE_TABLE, null, contentValues);
        } finally {
            w.unlock();
        }
    }

    /**
     * Stores one sticker placement for an image path; finalX and finalY are stored as integers.
     */
    public long insertSticker(String newImagePath, int sticker, int stickerColor, int finalX, int finalY) {
        w.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, newImagePath);
            contentValues.put(COL_6, sticker);
            contentValues.put(COL_11, stickerColor);
            contentValues.put(COL_12, finalX);
            contentValues.put(COL_13, finalY);
            return db.insert(DATABASE_TABLE_IMG, null, contentValues);
        } finally {
            w.unlock();
        }
    }

    /**
     * Adds a row pairing an image path with a check string; repeated calls for the same path add
     * more rows.
     */
    public long insertCheck(String newImagePath, String checkString) {
        w.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, newImagePath);
            contentValues.put(COL_8, checkString);
            return db.insert(DATABASE_CHECK, null, contentValues);
        } finally {
            w.unlock();
        }
    }

    /**
     * The path is bound as a "?" argument. String.valueOf turns a null argument into the text
     * "null", so a null lookup matches only rows whose path is literally "null".
     */
    public Cursor getData(String selected) {
        r.lock();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("Select * from " + DATABASE_TABLE + " where " + COL_2 + " = ?", new String[]{String.valueOf(selected)});
            // The cursor stays open and must be closed by the caller; SQLite fills it when it is
            // first moved, which happens after the read lock has been released.
            return res;
        } finally {
            r.unlock();
        }
    }

    /**
     * Same lookup as getData, but against multiple_table.
     */
    public Cursor getMultipleData(String selected) {
        r.lock();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("Select * from " + DATABASE_MULTIPLE + " where " + COL_2 + " = ?", new String[]{String.valueOf(selected)});
            return res;
        } finally {
            r.unlock();
        }
    }

    /**
     * Returns every sticker row stored for the given image path, in no guaranteed order.
     */
    public Cursor getSticker(String selected) {
        r.lock();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("Select * from " + DATABASE_TABLE_IMG + " where " + COL_2 + " = ?", new String[]{String.valueOf(selected)});
            return res;
        } finally {
            r.unlock();
        }
    }

    /**
     * Returns every check_table row for the given path; more than one row is possible because
     * inserts do not replace existing rows.
     */
    public Cursor getCheck(String selected) {
        r.lock();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("Select * from " + DATABASE_CHECK + " where " + COL_2 + " = ?", new String[]{String.valueOf(selected)});
            return res;
        } finally {
            r.unlock();
        }
    }

}

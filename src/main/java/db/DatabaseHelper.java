/*
 * openDatabase must be called before getAllRecords, insertRecord or updateRecord, since they use
 * the database field, which is null until then. insertRecord always adds a row, even for a number
 * already stored, while updateRecord rewrites pos and image on every row with that number. Callers
 * must choose between the two to keep one row per number. Values are stored as text, so a pos of
 * 100 reads back as "100".
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The caller database: one record per phone number with its pos and image path. Column 1 of
 * each record is the number.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String TABLE = "callers";
    SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "caller.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT means an id is never reused, even after its row is deleted.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, pos TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Opening a writable database runs onCreate when the file or its table is missing.
    public void createDatabase() {
        getWritableDatabase();
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public Cursor getAllRecords() {
        // Returns all columns in table order, with no filter or sort.
        return database.query(TABLE, null, null, null, null, null, null);
    }

    public void insertRecord(String number, String pos, String image) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("pos", pos);
        values.put("image", image);
        database.insert(TABLE, null, values);
    }

    public void updateRecord(String number, String pos, String image) {
        ContentValues values = new ContentValues();
        values.put("pos", pos);
        values.put("image", image);
        // If no row has the number, nothing is changed and no row is added.
        database.update(TABLE, values, "number = ?", new String[]{number});
    }
}

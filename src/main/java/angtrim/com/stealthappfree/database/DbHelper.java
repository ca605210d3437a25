package angtrim.com.stealthappfree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import angtrim.com.stealthappfree.database.DbSchema.ConversationTable;
import angtrim.com.stealthappfree.database.DbSchema.NotificationTable;
import angtrim.com.stealthappfree.database.DbSchema.PersonTable;

/**
 * Opens the history database, creating the three tables of DbSchema the first time.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "StealthApp.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ConversationTable.SQL_CREATE_TABLE);
        db.execSQL(PersonTable.SQL_CREATE_TABLE);
        db.execSQL(NotificationTable.SQL_CREATE_TABLE);
    }

    // There is only the first version of the schema, so there is nothing to upgrade yet.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

/*
 * Owns the SQLite database that stores log JSON strings in a logs table, grouped by bulk id. The
 * writable database is opened once at construction and reused by insertLogs.
 */
package com.lanvevio.blazepodnetwork.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class LogDatabaseHelper(context: Context) :
    SQLiteOpenHelper(
        context,
        "blazepodlogs.db",
        null,
        2
    ) {
    val db = writableDatabase

    /**
     * Writes all logs in one transaction and reuses one ContentValues, since each put overwrites
     * bulkid and json; insertLogs("b1", ["x","y"]) yields two rows tagged b1.
     */
    fun insertLogs(bulkId: String, logs: List<String>) {
        db.run {
            beginTransaction()
            val values = ContentValues(1)
            for (log in logs) {
                values.put("bulkid", bulkId)
                values.put("json", log)
                insert("logs", null, values)
            }
            setTransactionSuccessful()
            endTransaction()
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY,bulkid TEXT,json TEXT )")
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        db.run {
            // Any version change discards the stored rows and recreates the same schema.
            execSQL("DROP TABLE IF EXISTS logs")
            execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY,bulkid TEXT,json TEXT )")
        }
    }

    companion object {
        var instance: LogDatabaseHelper? = null
        val holder = LogDatabaseProvider()
    }
}

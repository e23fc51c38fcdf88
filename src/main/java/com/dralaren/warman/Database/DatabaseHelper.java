/*
 * Opens a local SQLite database at schema version 1 and, on first creation, builds two tables. The
 * four helper methods then read, add, remove and change rows of the second table, and each gets
 * its own database handle from the helper. No method here touches the first table, the one with
 * username and password columns.
 */
package com.dralaren.warman.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "nuanlandata.db";
    private static final int version = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String mytable = "create table Calendar(" +
                "username varchar(20) not null ,"+
                "password varchar(60) not null " +
                ");";
        db.execSQL(mytable);
        // Every helper method below works on this table. SQLite generates _id, so callers supply
        // only the text.
        db.execSQL("create table mytable(_id integer primary key autoincrement, stext text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    //执行query获得cursor
    public Cursor select() {
        // All rows and all columns come back, and the cursor is left open for the caller to close
        // when done.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.query("mytable", null, null, null, null, null, null);
        return cur;
    }

    //执行执行插入insert语句
    public long insert(String text) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stext", text);

        //返回值小于0表示失败
        long row = db.insert("mytable", null, cv);
        return row;
    }

    //执行删除delete语句
    public int delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        //参数代表WHERE的条件语句 此处为_id=？ 即最左边的_id 代表数据库的字段名 而？代表后面的字符串数组里的东西按顺序填充
        String where = "_id=?";
        String[] whereValue = {Integer.toString(id)};
        //成功删除的数据库函数将返回大于0的值
        int rows = db.delete("mytable", where, whereValue);
        // Zero means no row had that _id.
        return rows;
    }

    //执行更新update语句
    public int update(int id, String text) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "_id=?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put("stext", text);
        //返回成功修改的数据库条数
        int rows = db.update("mytable", cv, where, whereValue);
        // Zero means no row matched. Only stext changes, and _id stays the same.
        return rows;

    }
}

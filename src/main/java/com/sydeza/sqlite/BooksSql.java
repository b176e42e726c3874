/*
 * Reads and writes rows of the Books table through the shared SqliteDBHelper, with static methods
 * only. Each call opens the database from the helper and closes it in a finally block.
 * getListFromSqlite is the single mapper from cursor rows to Books, used by get, getAllBooks and
 * search, while saveBooks feeds a list through insert one item at a time. insert replaces a
 * clashing row instead of failing, and saveBooks and getAllBooks print exceptions and return
 * partial or empty results where the other methods rethrow.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.Books;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class BooksSql {

    /**
     * TABLENAME and IDCOLUMN are spliced into the SQL of every method and are not final, so
     * changing them at run time changes every query.
     */
    public static String TAG = "BooksSql";
    public static String TABLENAME = "Books";
    public static String IDCOLUMN="BookId";

    /**
     * Maps each row into a Books by column name, so the SQL must return all fifteen columns read
     * below; an empty result gives an empty list, never null.
     */
    public static List<Books> getListFromSqlite(String sql, Context context){
        List<Books> entities = new ArrayList<>();
        Cursor c = null;
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            c =  db.rawQuery(sql,null);
            if(c!=null && c.getCount()>0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Books en = new Books();
                    en.setBookId(c.getInt(c.getColumnIndex("BookId")));
                    // BookTypeId and StatusId are narrowed to byte, so a stored 200 reads back as
                    // -56.
                    en.setBookTypeId((byte) c.getInt(c.getColumnIndex("BookTypeId")));
                    en.setBookName(c.getString(c.getColumnIndex("BookName")));
                    en.setBookVNName(c.getString(c.getColumnIndex("BookVNName")));
                    en.setBookDesc(c.getString(c.getColumnIndex("BookDesc")));
                    en.setBookVNDesc(c.getString(c.getColumnIndex("BookVNDesc")));
                    en.setBookPreface(c.getString(c.getColumnIndex("BookPreface")));
                    en.setBookVNPreface(c.getString(c.getColumnIndex("BookVNPreface")));
                    en.setLessonsJson(c.getString(c.getColumnIndex("LessonsJson")));
                    en.setCrDateTime(c.getString(c.getColumnIndex("CrDateTime")));
                    en.setStatusId((byte) c.getInt(c.getColumnIndex("StatusId")));
                    en.setBookIcon(c.getString(c.getColumnIndex("BookIcon")));
                    en.setAndroidBookUrl(c.getString(c.getColumnIndex("AndroidBookUrl")));
                    en.setiOSBookUrl(c.getString(c.getColumnIndex("iOSBookUrl")));
                    en.setWebBookUrl(c.getString(c.getColumnIndex("WebBookUrl")));
                    entities.add(en);
                    c.moveToNext();
                }
            }
        }catch (Exception e){
            throw e;
        }finally {
            // Cursor first, then the database, whether or not the loop threw.
            if(c!=null) c.close();
            SqliteDBHelper.instance(context).close();
        }
        return entities;
    }

    /**
     * Uses CONFLICT_REPLACE, so a row clashing on a primary or unique key is deleted and replaced
     * by this one rather than failing; returns the row id as int, or 0 when -1 signals an error.
     */
    public static int insert(Books entity, Context context) {
        int id = 0;
        try{
            ContentValues newValues = new ContentValues();
            newValues.put("BookId", entity.getBookId());
            newValues.put("BookTypeId", entity.getBookTypeId());
            newValues.put("BookName", entity.getBookName());
            newValues.put("BookVNName", entity.getBookVNName());
            newValues.put("BookDesc", entity.getBookDesc());
            newValues.put("BookVNDesc", entity.getBookVNDesc());
            newValues.put("BookPreface", entity.getBookPreface());
            newValues.put("BookVNPreface", entity.getBookVNPreface());
            newValues.put("LessonsJson", entity.getLessonsJson());
            newValues.put("CrDateTime", entity.getCrDateTime());
            newValues.put("StatusId", entity.getStatusId());
            newValues.put("BookIcon", entity.getBookIcon());
            newValues.put("AndroidBookUrl", entity.getAndroidBookUrl());
            newValues.put("iOSBookUrl", entity.getiOSBookUrl());
            newValues.put("WebBookUrl", entity.getWebBookUrl());
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            long rowId = db.insertWithOnConflict(TABLENAME, null, newValues, SQLiteDatabase.CONFLICT_REPLACE);
            if(rowId!=-1) {
                id = (int)rowId;
                Log.i(TAG+" insert", "New row added, row id: " + rowId);
            }else{
                Log.i(TAG+" insert", "Something wrong");
            }
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return id;
    }

    /**
     * Overwrites all fourteen non-key columns of the row matching the entity's BookId, null or
     * empty values included, and returns the number of rows changed or 0.
     */
    public static int update(Books entity, Context context) {
        int id = 0;
        try{
            ContentValues updatedValues = new ContentValues();
            updatedValues.put("BookTypeId", entity.getBookTypeId());
            updatedValues.put("BookName", entity.getBookName());
            updatedValues.put("BookVNName", entity.getBookVNName());
            updatedValues.put("BookDesc", entity.getBookDesc());
            updatedValues.put("BookVNDesc", entity.getBookVNDesc());
            updatedValues.put("BookPreface", entity.getBookPreface());
            updatedValues.put("BookVNPreface", entity.getBookVNPreface());
            updatedValues.put("LessonsJson", entity.getLessonsJson());
            updatedValues.put("CrDateTime", entity.getCrDateTime());
            updatedValues.put("StatusId", entity.getStatusId());
            updatedValues.put("BookIcon", entity.getBookIcon());
            updatedValues.put("AndroidBookUrl", entity.getAndroidBookUrl());
            updatedValues.put("iOSBookUrl", entity.getiOSBookUrl());
            updatedValues.put("WebBookUrl", entity.getWebBookUrl());
            // String.format turns BookId 4 into the clause BookId = 4; no bind arguments are used.
            String where = IDCOLUMN + " = %d";
            where = String.format(where, entity.getBookId());
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            id = db.update(TABLENAME, updatedValues, where, null);
            if(id>0){
                Log.i(TAG+" update", "Successful");
            }else{
                Log.i(TAG+" update", "Something wrong");
                id = 0;
            }
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return id;
    }

    /**
     * Deletes the row whose BookId matches and returns the count removed, 0 when none matched.
     */
    public static int delete(Books entity, Context context) {
        int id = 0;
        try{
            String where = IDCOLUMN + " = " + entity.getBookId();
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            id = db.delete(TABLENAME, where, null);
            if(id>0){
                Log.i(TAG+" delete", "Successful");
            }else{
                Log.i(TAG+" delete", "Something wrong");
                id = 0;
            }
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return id;
    }

    /**
     * listId goes verbatim into IN (...), so it must already be a comma-separated id list, e.g.
     * 1,2 deletes books 1 and 2 and returns 2 if both were present.
     */
    public static int deleteList(String listId, Context context) {
        int id = 0;
        try{
            String where = IDCOLUMN + " IN (" + listId + ")" ;
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            id = db.delete(TABLENAME, where, null);
            if(id>0){
                Log.i(TAG+" deleteList", "Successful");
            }else{
                Log.i(TAG+" deleteList", "Something wrong");
                id = 0;
            }
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return id;
    }

    /**
     * Looks up one book by id through getListFromSqlite and returns the first match, or a freshly
     * constructed Books when there is none, never null.
     */
    public static Books get(int id, Context context) {
        Books entity = new Books();
        try{
            String sql = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id;
            List<Books> entities = getListFromSqlite(sql, context);
            if(entities.size()>0){
                entity = entities.get(0);
            }
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return entity;
    }

    /**
     * Inserts each item in list order and counts inserts that returned a positive id; because the
     * catch sits outside the loop, an exception skips the remaining items and the count so far is
     * returned.
     */
    public static int saveBooks(Context context, List<Books> items){
        int iSuccess=0;
        try{
            for (int i=0;i<items.size();i++){
                int rs= insert(items.get(i),context);
                if(rs>0) iSuccess++;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  iSuccess;
    }

    /**
     * Returns every row of Books, or an empty list when the query throws, since the exception is
     * printed instead of rethrown.
     */
    public static List<Books> getAllBooks(Context context)
    {
        List<Books> lstBooks = new ArrayList<>();
        try{
            String sql = "SELECT * FROM " + TABLENAME;
            lstBooks = getListFromSqlite(sql, context);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return lstBooks;
    }

    /**
     * Builds an AND-joined WHERE from the set fields of the example entity: BookId and BookTypeId
     * when above 0, each text field when non-empty as a substring LIKE, and StatusId unless 2;
     * every text getter must return non-null.
     */
    public static List<Books> search(Books entity, Context context){
        List<Books> entities = new ArrayList<>();
        try{
            String sql = "SELECT * FROM " + TABLENAME;
            String where = "";
            if(entity.getBookId() > 0){
                // The separator is added only once a condition already exists, so the clause never
                // starts with AND.
                if(where.length()>0) where += " AND ";
                where += "BookId = " + entity.getBookId();
            }
            if(entity.getBookTypeId() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookTypeId = " + entity.getBookTypeId();
            }
            // sqlEscapeString quotes the pattern and doubles inner quotes, yet % and _ in the
            // input remain LIKE wildcards; BookName Unit matches Unit 1 and Unit 10.
            if(entity.getBookName().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookName LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookName() + "%");
            }
            if(entity.getBookVNName().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookVNName LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookVNName() + "%");
            }
            if(entity.getBookDesc().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookDesc LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookDesc() + "%");
            }
            if(entity.getBookVNDesc().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookVNDesc LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookVNDesc() + "%");
            }
            if(entity.getBookPreface().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookPreface LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookPreface() + "%");
            }
            if(entity.getBookVNPreface().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookVNPreface LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookVNPreface() + "%");
            }
            // LessonsJson is matched as raw text, so any fragment of the stored JSON string can
            // find a book.
            if(entity.getLessonsJson().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "LessonsJson LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getLessonsJson() + "%");
            }
            if(entity.getCrDateTime().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "CrDateTime LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getCrDateTime() + "%");
            }
            // a status of 2 leaves that column unfiltered
            if(entity.getStatusId() != 2){
                if(where.length()>0) where += " AND ";
                where += "StatusId = " + entity.getStatusId();
            }
            if(entity.getBookIcon().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "BookIcon LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getBookIcon() + "%");
            }
            if(entity.getAndroidBookUrl().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "AndroidBookUrl LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getAndroidBookUrl() + "%");
            }
            if(entity.getiOSBookUrl().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "iOSBookUrl LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getiOSBookUrl() + "%");
            }
            if(entity.getWebBookUrl().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "WebBookUrl LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getWebBookUrl() + "%");
            }

            // An entity with nothing set, for example ids 0, texts empty and StatusId 2, produces
            // SELECT * FROM Books and returns every row.
            if(where.length()>0){
                sql += " WHERE " + where;
            }
            // For BookTypeId 1, BookName Unit, StatusId 2 and nothing else set, the query run here
            // is SELECT * FROM Books WHERE BookTypeId = 1 AND BookName LIKE '%Unit%'.
            entities = getListFromSqlite(sql, context);
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return entities;
    }
}

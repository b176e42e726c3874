/*
 * Reads and writes rows of the Answers table through the shared SqliteDBHelper, using static
 * methods only. Each method opens the database from the helper and closes it in a finally block,
 * so no connection is held between calls. Both reads, get and search, only build SQL text and hand
 * it to getListFromSqlite, which maps cursor rows to Answers objects. Writes return a row id or an
 * affected-row count, with 0 meaning nothing changed, and exceptions are rethrown after the helper
 * is closed.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.Answers;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class AnswersSql {

    /**
     * TABLENAME and IDCOLUMN are spliced into every query, and since they are not final,
     * reassigning them redirects all methods.
     */
    public static String TAG = "AnswersSql";
    public static String TABLENAME = "Answers";
    public static String IDCOLUMN="AnswerId";

    /**
     * Runs the SQL with no bind arguments and maps rows by column name, so the query must return
     * AnswerId, QuestionId, Answer, IsRight, SortOrder, CrDateTime and StatusId; an empty result
     * gives an empty list, never null.
     */
    public static List<Answers> getListFromSqlite(String sql, Context context){
        List<Answers> entities = new ArrayList<>();
        Cursor c = null;
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            c =  db.rawQuery(sql,null);
            if(c!=null && c.getCount()>0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Answers en = new Answers();
                    en.setAnswerId(c.getInt(c.getColumnIndex("AnswerId")));
                    en.setQuestionId(c.getInt(c.getColumnIndex("QuestionId")));
                    en.setAnswer(c.getString(c.getColumnIndex("Answer")));
                    // IsRight and StatusId are narrowed to byte and SortOrder to short, so
                    // out-of-range stored values wrap, e.g. 300 read as a byte becomes 44.
                    en.setIsRight((byte) c.getInt(c.getColumnIndex("IsRight")));
                    en.setSortOrder((short) c.getInt(c.getColumnIndex("SortOrder")));
                    en.setCrDateTime(c.getString(c.getColumnIndex("CrDateTime")));
                    en.setStatusId((byte) c.getInt(c.getColumnIndex("StatusId")));
                    entities.add(en);
                    c.moveToNext();
                }
            }
        }catch (Exception e){
            throw e;
        }finally {
            // The cursor is closed before the helper closes the database, on success and on
            // exceptions alike.
            if(c!=null) c.close();
            SqliteDBHelper.instance(context).close();
        }
        return entities;
    }

    /**
     * Inserts with the entity's own AnswerId instead of letting the database assign one, and
     * returns the new row id cast to int, or 0 when insert reports -1 for failure.
     */
    public static int insert(Answers entity, Context context) {
        int id = 0;
        try{
            ContentValues newValues = new ContentValues();
            newValues.put("AnswerId", entity.getAnswerId());
            newValues.put("QuestionId", entity.getQuestionId());
            newValues.put("Answer", entity.getAnswer());
            newValues.put("IsRight", entity.getIsRight());
            newValues.put("SortOrder", entity.getSortOrder());
            newValues.put("CrDateTime", entity.getCrDateTime());
            newValues.put("StatusId", entity.getStatusId());
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            long rowId = db.insert(TABLENAME, null, newValues);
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
     * Writes every column but AnswerId to the row whose AnswerId matches, and returns the number
     * of rows changed, 0 when no row matched.
     */
    public static int update(Answers entity, Context context) {
        int id = 0;
        try{
            ContentValues updatedValues = new ContentValues();
            updatedValues.put("QuestionId", entity.getQuestionId());
            updatedValues.put("Answer", entity.getAnswer());
            updatedValues.put("IsRight", entity.getIsRight());
            updatedValues.put("SortOrder", entity.getSortOrder());
            updatedValues.put("CrDateTime", entity.getCrDateTime());
            updatedValues.put("StatusId", entity.getStatusId());
            String where = IDCOLUMN + " = %d";
            where = String.format(where, entity.getAnswerId());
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
     * Deletes by the entity's AnswerId and returns the deleted-row count, 0 when nothing matched.
     */
    public static int delete(Answers entity, Context context) {
        int id = 0;
        try{
            String where = IDCOLUMN + " = " + entity.getAnswerId();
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
     * listId is placed verbatim inside IN (...), so it must be a comma-separated id list; for
     * 3,7,9 all three rows are removed and 3 is returned when each existed.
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
     * Returns the first row with the given id, or a new default-constructed Answers when none
     * exists, so callers must inspect fields rather than test for null; the helper is closed
     * inside getListFromSqlite and again here.
     */
    public static Answers get(int id, Context context) {
        Answers entity = new Answers();
        try{
            String sql = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id;
            List<Answers> entities = getListFromSqlite(sql, context);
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
     * Each field of the example entity adds an AND condition only when set: ids and SortOrder when
     * above 0, text fields when non-empty, so getAnswer and getCrDateTime must not return null.
     */
    public static List<Answers> search(Answers entity, Context context){
        List<Answers> entities = new ArrayList<>();
        try{
            String sql = "SELECT * FROM " + TABLENAME;
            String where = "";
            if(entity.getAnswerId() > 0){
                if(where.length()>0) where += " AND ";
                where += "AnswerId = " + entity.getAnswerId();
            }
            if(entity.getQuestionId() > 0){
                if(where.length()>0) where += " AND ";
                where += "QuestionId = '" + entity.getQuestionId() + "'";
            }
            // sqlEscapeString quotes the text and doubles inner quotes, but % and _ in the input
            // still act as LIKE wildcards, e.g. Answer go also matches going.
            if(entity.getAnswer().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "Answer LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getAnswer() + "%");
            }
            // a flag value of 2 leaves that column unfiltered
            if(entity.getIsRight() != 2){
                if(where.length()>0) where += " AND ";
                where += "IsRight = " + entity.getIsRight();
            }
            if(entity.getSortOrder() > 0){
                if(where.length()>0) where += " AND ";
                where += "SortOrder = " + entity.getSortOrder();
            }
            if(entity.getCrDateTime().length() > 0){
                if(where.length()>0) where += " AND ";
                where += "CrDateTime LIKE " + DatabaseUtils.sqlEscapeString("%" + entity.getCrDateTime() + "%");
            }
            // StatusId uses the same sentinel, so rows whose status is 2 cannot be selected on
            // their own through this method.
            if(entity.getStatusId() != 2){
                if(where.length()>0) where += " AND ";
                where += "StatusId = " + entity.getStatusId();
            }

            // With no condition the whole table is returned; QuestionId 5, IsRight 1, StatusId 2
            // and the rest unset yield WHERE QuestionId = '5' AND IsRight = 1.
            if(where.length()>0){
                sql += " WHERE " + where;
            }
            entities = getListFromSqlite(sql, context);
        }catch (Exception e){
            throw e;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return entities;
    }
}

/*
 * Maps rows of the Words table to Words objects and back through a shared SQLite helper on
 * Android. Every method opens the helper's database, runs one statement, and closes the helper in
 * a finally block, so no connection is held between calls. Reads go through getListFromSqlite,
 * which get, getNextForTest and search call with SQL they build themselves. getNextForTest also
 * writes back through update, so a read there changes the row. A failed insert or an update or
 * delete that matches no row gives 0; other failures are rethrown to the caller.
 */
package com.sydeza.sqlite.english4kids;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sydeza.englishlib.english4kids.Words;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WordsSql {
    public static String TAG = "WordsSql";
    /**
     * Table and key column used to build the statements below; changing either changes what each
     * of those statements targets.
     */
    public static String TABLENAME = "Words";
    public static String IDCOLUMN = "WordId";
    /**
     * Runs any SELECT and turns each row into a Words. The query must return all twelve columns
     * read below under these exact names. An empty result gives an empty list, never null.
     */
    public static List<Words> getListFromSqlite(String sqlString,Context context) {
        List<Words> list = new ArrayList<Words>();

        Cursor cs = null;
        try {
            cs = SqliteDBHelper.instance(context).open().rawQuery(sqlString, null);
            // A zero-row cursor skips the loop and leaves the list empty.
            if((cs!= null)&&(cs.getCount()>0)) {
                // Starts at the first row and advances until past the last one, building one Words
                // per row.
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    Words obj = new Words();
                    obj.setWordId(cs.getInt(cs.getColumnIndex("WordId")));
                    obj.setCategoryId(cs.getInt(cs.getColumnIndex("CategoryId")));
                    obj.setVNWord(cs.getString(cs.getColumnIndex("VNWord")));
                    obj.setENWord(cs.getString(cs.getColumnIndex("ENWord")));
                    obj.setWordIcon(cs.getString(cs.getColumnIndex("WordIcon")));
                    obj.setWordSound(cs.getString(cs.getColumnIndex("WordSound")));
                    obj.setSelectCounter(cs.getInt(cs.getColumnIndex("SelectCounter")));
                    obj.setLastSelectTime(cs.getLong(cs.getColumnIndex("LastSelectTime")));
                    obj.setTestCounter(cs.getInt(cs.getColumnIndex("TestCounter")));
                    obj.setLastTestTime(cs.getLong(cs.getColumnIndex("LastTestTime")));
                    obj.setRightCounter(cs.getInt(cs.getColumnIndex("RightCounter")));
                    obj.setWrongCounter(cs.getInt(cs.getColumnIndex("WrongCounter")));

                      list.add(obj);
                }
            }
        }catch(Exception ex){throw ex;}
        finally {
            // Runs on success and when an exception is thrown, so neither the cursor nor the
            // helper is left open.
            if (cs != null) cs.close();
            SqliteDBHelper.instance(context).close();
        }
        return list;
    }


    /**
     * Inserts all twelve fields, WordId included, so the key value comes from obj. Returns the new
     * row id cast to int, or 0 when SQLiteDatabase.insert reports failure with -1.
     */
    public static int insert(Words obj,Context context)
    {
        int id = 0;
        try {
            ContentValues newRow = new ContentValues();
            newRow.put("WordId", obj.getWordId());
            newRow.put("CategoryId", obj.getCategoryId());
            newRow.put("VNWord", obj.getVNWord());
            newRow.put("ENWord", obj.getENWord());
            newRow.put("WordIcon", obj.getWordIcon());
            newRow.put("WordSound", obj.getWordSound());
            newRow.put("SelectCounter", obj.getSelectCounter());
            newRow.put("LastSelectTime", obj.getLastSelectTime());
            newRow.put("TestCounter", obj.getTestCounter());
            newRow.put("LastTestTime", obj.getLastTestTime());
            newRow.put("RightCounter", obj.getRightCounter());
            newRow.put("WrongCounter", obj.getWrongCounter());

            long result = SqliteDBHelper.instance(context).open()
                    .insert(TABLENAME, null, newRow);
            if (result != -1) {
                // Row ids beyond the int range do not fit this cast.
                id = (int) result;
                Log.i(TAG + " insert", "New row added, row id: " + result);
            } else {
                Log.i(TAG + " insert", "Something wrong");
                id = 0;
            }
        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return id;
    }

    /**
     * Writes every column except WordId back to the row whose WordId equals obj's. Returns the
     * number of rows changed, or 0 when no row has that id.
     */
    public static int update(Words obj,Context context)
    {
        int result = 0;
        try {
            ContentValues updRow = new ContentValues();
            updRow.put("CategoryId", obj.getCategoryId());
            updRow.put("VNWord", obj.getVNWord());
            updRow.put("ENWord", obj.getENWord());
            updRow.put("WordIcon", obj.getWordIcon());
            updRow.put("WordSound", obj.getWordSound());
            updRow.put("SelectCounter", obj.getSelectCounter());
            updRow.put("LastSelectTime", obj.getLastSelectTime());
            updRow.put("TestCounter", obj.getTestCounter());
            updRow.put("LastTestTime", obj.getLastTestTime());
            updRow.put("RightCounter", obj.getRightCounter());
            updRow.put("WrongCounter", obj.getWrongCounter());


            result = SqliteDBHelper.instance(context).open()
                    .update(TABLENAME, updRow, String.format(IDCOLUMN + " = %d", obj.getWordId()), null);
            if (result > 0) {
                Log.i(TAG+" update", "Successful");
            } else {
                Log.i(TAG+" update", "Something wrong");
                result = 0;
            }
        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Deletes the row whose WordId equals obj's; only the id is read from obj. Returns the number
     * of rows removed, or 0 when no row had that id.
     */
    public static int delete(Words obj,Context context)
    {
        int result = 0;
        try {
            result  = SqliteDBHelper.instance(context).open()
                .delete(TABLENAME, IDCOLUMN + " = " + obj.getWordId(), null);
            if (result > 0) {
                Log.i(TAG+" delete", "Successful");
            } else {
                Log.i(TAG+" delete", "Something wrong");
                result = 0;
            }

        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * sqlString must be a comma-separated id list, which is placed inside IN (...). For example,
     * "3,5,8" gives WordId IN (3,5,8) and removes up to three rows. Returns the count removed, or
     * 0.
     */
    public static int deleteList(String sqlString,Context context)
    {
        int result = 0;
        try {
            result  = SqliteDBHelper.instance(context).open()
                    .delete(TABLENAME, IDCOLUMN + " IN (" + sqlString+")", null);
            if (result > 0) {
                Log.i(TAG+" deleteList", "Successful");
            } else {
                Log.i(TAG+" deleteList", "Something wrong");
                result = 0;
            }

        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Looks up one word by id through getListFromSqlite. When no row matches it returns a fresh
     * Words, not null, so a miss can only be told apart by its field values.
     */
    public static Words get(int id,Context context) {
        Words obj = new Words();
        try {
            String sql = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id;
            List<Words> list = getListFromSqlite(sql,context);
            if (list.size() > 0)  obj = list.get(0);
        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return obj;
    }

    /**
     * Picks the next word in a category to test and stamps it as just tested. ORDER BY
     * LastTestTime ascending puts the smallest stamp first, and ties go to the alphabetically
     * first ENWord. LIMIT 1 keeps only that row. Returns a fresh Words when the category has no
     * rows.
     */
    public static Words getNextForTest(int CategoryId,Context context) {
        Words obj = new Words();
        try {
            String sql = "SELECT * FROM " + TABLENAME + " WHERE CategoryId= "+CategoryId+"  ORDER BY LastTestTime,ENWord LIMIT 1";
            List<Words> list = getListFromSqlite(sql,context);
            if (list.size() > 0)
            {
                obj = list.get(0);
                try {
                    Calendar myCalendar1 = Calendar.getInstance();
                    // Builds the stamp as digits in the order year, month, day, hour, minute,
                    // second. Each part below 10 gets a leading zero, so a minute of 7 becomes
                    // "07". MONTH is Calendar's zero-based field, used as is, and the year is not
                    // padded.
                    obj.setLastTestTime(Long.parseLong(myCalendar1.get(Calendar.YEAR) + (myCalendar1.get(Calendar.MONTH) < 10 ? "0" : "") + myCalendar1.get(Calendar.MONTH) +
                            (myCalendar1.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + myCalendar1.get(Calendar.DAY_OF_MONTH) +
                            (myCalendar1.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + myCalendar1.get(Calendar.HOUR_OF_DAY) +
                            (myCalendar1.get(Calendar.MINUTE) < 10 ? "0" : "") + myCalendar1.get(Calendar.MINUTE) +
                            (myCalendar1.get(Calendar.SECOND) < 10 ? "0" : "") + myCalendar1.get(Calendar.SECOND)));
                    // Saving the new stamp moves this word behind the others in the ORDER BY;
                    // without it the same word would come back on every call.
                    update(obj,context);
                } catch (Exception e) {
                    // A failure while stamping or saving is only printed, and the word is still
                    // returned.
                    e.printStackTrace();
                }

            }
        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return obj;
    }

    /**
     * Builds a SELECT from the fields of searchObj that are set. Numbers count only when greater
     * than zero and strings only when non-empty, so 0 or "" means any value. Conditions are joined
     * with AND, and string fields match as substrings. Example: CategoryId 2 and ENWord "cat", all
     * else unset, gives SELECT * FROM Words WHERE CategoryId = 2 AND ENWord LIKE '%cat%' ORDER BY
     * ENWord. The string getters must not return null, since length() is called on each.
     */
    public static List<Words> search(Words searchObj, Context context)
    {
        List<Words> list = new ArrayList<Words>();
        try {
            String sqlString = "SELECT * FROM " + TABLENAME;
            String condition = "";
            if(searchObj.getWordId()>0)
            {
                // AND is added only after a first condition exists, so the clause never starts
                // with AND.
                if(condition.length()>0) condition += " AND ";
                condition = condition + "WordId = " + searchObj.getWordId()   ;
            }
            if(searchObj.getCategoryId()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "CategoryId = " + searchObj.getCategoryId()   ;
            }
            if(searchObj.getVNWord().length()>0)
            {
                if(condition.length()>0) condition += " AND ";
                // Single quotes are doubled so a value like "don't" stays inside the SQL literal;
                // % and _ in the value still act as LIKE wildcards.
                condition = condition + "VNWord LIKE '%" + searchObj.getVNWord().replace("'", "''")+"%'"   ;
            }
            if(searchObj.getENWord().length()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "ENWord LIKE '%" + searchObj.getENWord().replace("'", "''")+"%'"   ;
            }
            if(searchObj.getWordIcon().length()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "WordIcon LIKE '%" + searchObj.getWordIcon().replace("'", "''")+"%'"   ;
            }
            if(searchObj.getWordSound().length()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "WordSound LIKE '%" + searchObj.getWordSound().replace("'", "''")+"%'"   ;
            }
            if(searchObj.getSelectCounter()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "SelectCounter = " + searchObj.getSelectCounter()   ;
            }
            if(searchObj.getLastSelectTime()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "LastSelectTime = " + searchObj.getLastSelectTime()   ;
            }
            if(searchObj.getTestCounter()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "TestCounter = " + searchObj.getTestCounter()   ;
            }
            if(searchObj.getLastTestTime()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "LastTestTime = " + searchObj.getLastTestTime()   ;
            }
            if(searchObj.getRightCounter()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "RightCounter = " + searchObj.getRightCounter()   ;
            }
            if(searchObj.getWrongCounter()>0)
            {
                if(condition.length()>0) condition += " AND ";
                condition = condition + "WrongCounter = " + searchObj.getWrongCounter()   ;
            }
            // With no field set, WHERE is left out and every row is returned, sorted by ENWord.
            if(condition.length()>0) sqlString = sqlString + " WHERE " + condition;
            sqlString = sqlString + " ORDER BY ENWord ";
            list = getListFromSqlite(sqlString,context);
        }catch(Exception ex){throw ex;}
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return list;
    }
}

/*
 * Reads and writes rows of the IrregularVerbs SQLite table, copying each of its ten columns to or
 * from an IrregularVerbs object by name. Every method gets the database from the shared
 * SqliteDBHelper instance, runs one statement and closes the helper in a finally block, so nothing
 * stays open between calls. Reads all go through getListFromSqlite, for which get and search build
 * their SQL. Writes build ContentValues and return a row id or affected-row count, with 0 standing
 * for failure. The Infinitive text column is the key for update, delete and get.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class IrregularVerbsSql{
    /**
     * Table name, key column and log tag used by every statement below; they are non-final
     * statics, so reassigning one changes every later query.
     */
    public static String TABLENAME = "IrregularVerbs";
    public static String IDCOLUMN = "Infinitive";
    public static String TAG = "IrregularVerbsSql";
    
    /**
     * For SQL with no ? placeholders; any filter values must already be written into the query
     * text.
     */
    public static List<IrregularVerbs> getListFromSqlite(String query, Context context){
        return getListFromSqlite(query, null, context);
    }

    /**
     * Binds selectionArgs to the ? placeholders in order and returns one IrregularVerbs per row,
     * or an empty list when nothing matches. Columns are looked up by name, so the query must
     * return all ten of them, as SELECT * does.
     */
    private static List<IrregularVerbs> getListFromSqlite(String query, String[] selectionArgs, Context context){
        List<IrregularVerbs> result = new ArrayList<IrregularVerbs>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(query, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so it has to be moved there before any
                // getString call.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                	IrregularVerbs irregularVerbs = new IrregularVerbs();
                	irregularVerbs.setInfinitive(cursor.getString(cursor.getColumnIndex("Infinitive")));
                	irregularVerbs.setInfinitiveSpelling(cursor.getString(cursor.getColumnIndex("InfinitiveSpelling")));
                	irregularVerbs.setInfinitiveSound(cursor.getString(cursor.getColumnIndex("InfinitiveSound")));
                	irregularVerbs.setPast(cursor.getString(cursor.getColumnIndex("Past")));
                	irregularVerbs.setPastSpelling(cursor.getString(cursor.getColumnIndex("PastSpelling")));
                	irregularVerbs.setPastSound(cursor.getString(cursor.getColumnIndex("PastSound")));
                	irregularVerbs.setPastParticiple(cursor.getString(cursor.getColumnIndex("PastParticiple")));
                	irregularVerbs.setPastParticipleSpelling(cursor.getString(cursor.getColumnIndex("PastParticipleSpelling")));
                	irregularVerbs.setPastParticipleSound(cursor.getString(cursor.getColumnIndex("PastParticipleSound")));
                	irregularVerbs.setMeaning(cursor.getString(cursor.getColumnIndex("Meaning")));
                    result.add(irregularVerbs);
                    cursor.moveToNext();
                }
            }
        }catch(Exception ex){
            // The exception is rethrown unchanged; the catch only exists around the finally that
            // still closes everything.
            throw ex;
        }finally{
            // The cursor is closed before the helper it reads from, and on both the success and
            // the exception path.
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Writes all ten columns, the Infinitive key included, and returns the new row id narrowed to
     * int, or 0 when the insert fails.
     */
    public static int insert(IrregularVerbs irregularVerbs, Context context){
        try{
            ContentValues values = new ContentValues();
            values.put("Infinitive", irregularVerbs.getInfinitive());
            values.put("InfinitiveSpelling", irregularVerbs.getInfinitiveSpelling());
            values.put("InfinitiveSound", irregularVerbs.getInfinitiveSound());
            values.put("Past", irregularVerbs.getPast());
            values.put("PastSpelling", irregularVerbs.getPastSpelling());
            values.put("PastSound", irregularVerbs.getPastSound());
            values.put("PastParticiple", irregularVerbs.getPastParticiple());
            values.put("PastParticipleSpelling", irregularVerbs.getPastParticipleSpelling());
            values.put("PastParticipleSound", irregularVerbs.getPastParticipleSound());
            values.put("Meaning", irregularVerbs.getMeaning());

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            long row = db.insert(TABLENAME, null, values);
            // SQLiteDatabase.insert reports failure as -1 rather than throwing, which is mapped to
            // 0 here.
            if(row != -1){
                Log.i(TAG + " insert", "New row added, row id: " + row);
                return (int)row;
            }else{
                Log.i(TAG + " insert", "Something wrong");
                return 0;
            }
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Infinitive is not among the values because it selects the row in the WHERE clause, so this
     * method cannot change a verb's infinitive.
     */
    public static int update(IrregularVerbs irregularVerbs, Context context){
        try{
            //Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("InfinitiveSpelling", irregularVerbs.getInfinitiveSpelling());
            values.put("InfinitiveSound", irregularVerbs.getInfinitiveSound());
            values.put("Past", irregularVerbs.getPast());
            values.put("PastSpelling", irregularVerbs.getPastSpelling());
            values.put("PastSound", irregularVerbs.getPastSound());
            values.put("PastParticiple", irregularVerbs.getPastParticiple());
            values.put("PastParticipleSpelling", irregularVerbs.getPastParticipleSpelling());
            values.put("PastParticipleSound", irregularVerbs.getPastParticipleSound());
            values.put("Meaning", irregularVerbs.getMeaning());            
            
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            // The key is passed as a bound ? argument, so quotes inside it need no escaping.
            int rowsAffected = db.update(TABLENAME, values, IDCOLUMN + " = ?", new String[]{String.valueOf(irregularVerbs.getInfinitive())});
            // Returns how many rows had that infinitive, or 0 when none matched.
            if(rowsAffected > 0){
                Log.i(TAG + " update", "Successful");
                return rowsAffected;
            }else{
                Log.i(TAG + " update", "Something wrong");
                return 0;
            }
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    public static int delete(IrregularVerbs irregularVerbs, Context context){
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            // Same bound-argument key match as update; a verb whose infinitive is not in the table
            // deletes nothing and yields 0.
            int rowsAffected = db.delete(TABLENAME, IDCOLUMN + " = ?", new String[]{String.valueOf(irregularVerbs.getInfinitive())});
            if(rowsAffected > 0){
                Log.i(TAG + " delete", "Successful");
                return rowsAffected;
            }else{
                Log.i(TAG + " delete", "Something wrong");
                return 0;
            }
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * strIds is pasted verbatim into IN (...), so it must already be a comma-separated list of SQL
     * literals; Infinitive holds text, so each needs quotes, e.g. "'go','be'" deletes both verbs
     * and returns 2 when both exist.
     */
    public static int deleteList(String strIds, Context context){
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            int rowsAffected = db.delete(TABLENAME, IDCOLUMN + " IN (" + strIds + ")", null);
            if(rowsAffected > 0){
                Log.i(TAG + " deleteList", "Successful");
                return rowsAffected;
            }else{
                Log.i(TAG + " deleteList", "Something wrong");
                return 0;
            }
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    //get one IrregularVerbs by infinitive, or an empty one if not found
    public static IrregularVerbs get(String irregularVerbId, Context context){
    	// Starting from a new object means a miss returns an object, not null, recognisable only
    	// by its unset fields.
    	IrregularVerbs irregularVerbs =  new IrregularVerbs();
        try{
            String sQuery = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = ?";
            // Uses the private overload so the id is bound, not concatenated; that overload
            // already closes the helper, and the finally below closes it once more.
            List<IrregularVerbs> lst = getListFromSqlite(sQuery, new String[]{String.valueOf(irregularVerbId)}, context);
            if(lst.size() > 0){
                irregularVerbs = lst.get(0);
            }
            return irregularVerbs;
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Builds a WHERE clause with one substring LIKE condition per non-empty string field, joined
     * by AND; every getter must return non-null because length() is called on each. Example:
     * Infinitive "go" and Past "went", rest empty, gives SELECT * FROM IrregularVerbs WHERE
     * Infinitive LIKE '%go%' AND Past LIKE '%went%'. An all-empty probe returns every row.
     */
    public static List<IrregularVerbs> search(IrregularVerbs irregularVerbs, Context context){
        List<IrregularVerbs> result = new ArrayList<IrregularVerbs>();
        try{
            String sQueryWhere = "";
            String sQuery = "SELECT * FROM " + TABLENAME;

            //create where statement
            if(irregularVerbs.getInfinitive().length() > 0 ){
                // AND is added only once a first condition exists, so the clause never begins with
                // AND.
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                // Doubling single quotes keeps a value inside its SQL string literal: can't
                // becomes '%can''t%'. SQLite's LIKE ignores ASCII letter case by default, and a %
                // or _ typed in the value acts as a wildcard.
                sQueryWhere += "Infinitive LIKE '%" + irregularVerbs.getInfinitive().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getInfinitiveSpelling().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "InfinitiveSpelling LIKE '%" + irregularVerbs.getInfinitiveSpelling().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getInfinitiveSound().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "InfinitiveSound LIKE '%" + irregularVerbs.getInfinitiveSound().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPast().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "Past LIKE '%" + irregularVerbs.getPast().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPastSpelling().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PastSpelling LIKE '%" + irregularVerbs.getPastSpelling().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPastSound().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PastSound LIKE '%" + irregularVerbs.getPastSound().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPastParticiple().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PastParticiple LIKE '%" + irregularVerbs.getPastParticiple().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPastParticipleSpelling().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PastParticipleSpelling LIKE '%" + irregularVerbs.getPastParticipleSpelling().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getPastParticipleSound().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PastParticipleSound LIKE '%" + irregularVerbs.getPastParticipleSound().replace("'", "''") + "%'";
            }
            if(irregularVerbs.getMeaning().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "Meaning LIKE '%" + irregularVerbs.getMeaning().replace("'", "''") + "%'";
            }
            // WHERE is appended only when at least one field was set.
            if(sQueryWhere.length() > 0){
                sQuery += " WHERE " + sQueryWhere;
            }
            // The filters are already inside the text, so the overload without bound arguments is
            // used.
            result = getListFromSqlite(sQuery, context);
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }            
        return result;
    }
}

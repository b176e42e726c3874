/*
 * Maps rows of the Lessons SQLite table to Lessons objects and back, keyed by the integer LessonId
 * column. Each method opens the shared SqliteDBHelper database, runs its statement and closes the
 * helper in finally, so every query stands alone; getTreeByBook relies on this by issuing one
 * query per lesson. Reads funnel through getListFromSqlite, with get, search and the tree methods
 * writing their values straight into the SQL text. Writes return a row id or affected-row count, 0
 * meaning nothing was written. Lessons form a tree through ParentLessonId, where NULL or 0 marks a
 * top-level lesson.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.Lessons;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class LessonsSql{
    /**
     * Table name, key column and log tag shared by every statement; as non-final statics,
     * reassigning one affects all later calls.
     */
    public static String TABLENAME = "Lessons";
    public static String IDCOLUMN = "LessonId";
    public static String TAG = "LessonsSql";
    
    /**
     * Runs SQL with no bound arguments and returns one Lessons per row, or an empty list. The
     * query must return all seventeen columns read below, since each is looked up by name.
     */
    public static List<Lessons> getListFromSqlite(String query, Context context){
        List<Lessons> result = new ArrayList<Lessons>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                	Lessons lessons = new Lessons();
                	lessons.setLessonId(cursor.getInt(cursor.getColumnIndex("LessonId")));
                	// The byte casts keep only the low eight bits, so these columns must hold
                	// values in -128..127; a stored 200 would read back as -56.
                	lessons.setLessonTypeId((byte) cursor.getInt(cursor.getColumnIndex("LessonTypeId")));
                	lessons.setLessonName(cursor.getString(cursor.getColumnIndex("LessonName")));
                	lessons.setLessonVNName(cursor.getString(cursor.getColumnIndex("LessonVNName")));
                	lessons.setLessonDesc(cursor.getString(cursor.getColumnIndex("LessonDesc")));
                	lessons.setLessonVNDesc(cursor.getString(cursor.getColumnIndex("LessonVNDesc")));
                	lessons.setParentLessonId(cursor.getInt(cursor.getColumnIndex("ParentLessonId")));
                	lessons.setTreeLevelId((byte) cursor.getInt(cursor.getColumnIndex("TreeLevelId")));
                	lessons.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
                	lessons.setExercisesJson(cursor.getString(cursor.getColumnIndex("ExercisesJson")));
                	lessons.setCrDateTime(cursor.getString(cursor.getColumnIndex("CrDateTime")));
                	lessons.setStatusId((byte) cursor.getInt(cursor.getColumnIndex("StatusId")));
                	lessons.setLessonContent(cursor.getString(cursor.getColumnIndex("LessonContent")));
                	lessons.setRowType((byte) cursor.getInt(cursor.getColumnIndex("RowType")));
                	lessons.setPreChars(cursor.getString(cursor.getColumnIndex("PreChars")));
                	lessons.setQuestionsAmount(cursor.getInt(cursor.getColumnIndex("QuestionsAmount")));
                	lessons.setCompleteStatusId(cursor.getInt(cursor.getColumnIndex("CompleteStatusId")));
                    result.add(lessons);
                    cursor.moveToNext();
                }
            }
        }catch(Exception ex){
            // Rethrown unchanged; the finally still closes the cursor and then the helper.
            throw ex;
        }finally{
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Writes all seventeen columns including LessonId. CONFLICT_REPLACE makes a row that clashes
     * with an existing one on a unique or primary key replace it instead of failing.
     */
    public static int insert(Lessons lessons, Context context){
        try{
            ContentValues values = new ContentValues();
            values.put("LessonId", lessons.getLessonId());
            values.put("LessonTypeId", lessons.getLessonTypeId());
            values.put("LessonName", lessons.getLessonName());
            values.put("LessonVNName", lessons.getLessonVNName());
            values.put("LessonDesc", lessons.getLessonDesc());
            values.put("LessonVNDesc", lessons.getLessonVNDesc());
            values.put("ParentLessonId", lessons.getParentLessonId());
            values.put("TreeLevelId", lessons.getTreeLevelId());
            values.put("SortOrder", lessons.getSortOrder());
            values.put("ExercisesJson", lessons.getExercisesJson());
            values.put("CrDateTime", lessons.getCrDateTime());
            values.put("StatusId", lessons.getStatusId());
            values.put("LessonContent", lessons.getLessonContent());
            values.put("RowType", lessons.getRowType());
            values.put("PreChars", lessons.getPreChars());
            values.put("QuestionsAmount", lessons.getQuestionsAmount());
            values.put("CompleteStatusId", lessons.getCompleteStatusId());

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            long row = db.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // -1 is how the insert reports failure; any other value is the row id, narrowed to
            // int.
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
     * LessonId is left out of the values because it picks the row in the WHERE clause, so an
     * update cannot move a lesson to another id.
     */
    public static int update(Lessons lessons, Context context){
        try{
            //Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("LessonTypeId", lessons.getLessonTypeId());
            values.put("LessonName", lessons.getLessonName());
            values.put("LessonVNName", lessons.getLessonVNName());
            values.put("LessonDesc", lessons.getLessonDesc());
            values.put("LessonVNDesc", lessons.getLessonVNDesc());
            values.put("ParentLessonId", lessons.getParentLessonId());
            values.put("TreeLevelId", lessons.getTreeLevelId());
            values.put("SortOrder", lessons.getSortOrder());
            values.put("ExercisesJson", lessons.getExercisesJson());
            values.put("CrDateTime", lessons.getCrDateTime());
            values.put("StatusId", lessons.getStatusId());
            values.put("LessonContent", lessons.getLessonContent());
            values.put("RowType", lessons.getRowType());
            values.put("PreChars", lessons.getPreChars());
            values.put("QuestionsAmount", lessons.getQuestionsAmount());
            values.put("CompleteStatusId", lessons.getCompleteStatusId());            
            
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            // %d writes the id into the clause as a number, e.g. LessonId = 12; 0 is returned when
            // no lesson has that id.
            int rowsAffected = db.update(TABLENAME, values, String.format(IDCOLUMN + " = %d", lessons.getLessonId()), null);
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

    public static int delete(Lessons lessons, Context context){
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            // Only this row is removed; lessons whose ParentLessonId points to it stay in the
            // table but are no longer reached by getTreeByBook.
            int rowsAffected = db.delete(TABLENAME, IDCOLUMN + " = " + lessons.getLessonId(), null);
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

    public static int deleteList(String strIds, Context context){
        try{
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            // strIds goes verbatim into IN (...); LessonId is numeric, so a plain list such as
            // 3,7,9 deletes those lessons and returns how many of them existed.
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

    //get one Lessons by id, or an empty one if not found
    public static Lessons get(int lessonsId, Context context){
    	// A miss returns this new object rather than null, recognisable only by its unset fields.
    	Lessons lessons =  new Lessons();
        try{
            // The int id is concatenated into the SQL, so no selection arguments are needed.
            String sQuery = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + lessonsId;
            List<Lessons> lst = getListFromSqlite(sQuery, context);
            if(lst.size() > 0){
                lessons = lst.get(0);
            }
            return lessons;
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }
    
    //bookId is not used; returns the whole lesson tree
    public static List<Lessons> getByBook(int bookId, Context context){
        try{
            // Delegates to getTreeByBook, which already closes the helper after each query; the
            // finally closes it once more.
            return getTreeByBook(bookId, context);
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
    }

    //depth-first order: each lesson is followed by its children
    public static List<Lessons> getTreeByBook(int bookId, Context context){
        List<Lessons> result = new ArrayList<Lessons>();
        // lstPrimary works as a stack of lessons still to visit; its head is always the next
        // lesson to output.
        List<Lessons> lstPrimary = new ArrayList<Lessons>();
        List<Lessons> lstChild = new ArrayList<Lessons>();
        try{
            // Top-level lessons are those with no parent, stored either as NULL or as 0.
            String sQuery = "SELECT * FROM " + TABLENAME + " WHERE (ParentLessonId IS NULL) OR (ParentLessonId=0)";
            lstPrimary = getListFromSqlite(sQuery, context);
            // Only lessons reachable from a top-level lesson through parent links are output; a
            // lesson whose parent chain never reaches a root never appears.
            while(lstPrimary.size()>0){
            	Lessons modelFirst = lstPrimary.get(0);
                result.add(modelFirst);
                lstPrimary.remove(0);
                // One query per visited lesson, so a tree of n lessons costs n + 1 queries, each
                // opening and closing the helper.
                sQuery = "SELECT * FROM " + TABLENAME + " WHERE (ParentLessonId=" + modelFirst.getLessonId() + ")";
                lstChild = getListFromSqlite(sQuery, context);
                // Children are pushed onto the head in reverse so the first one returned is
                // visited next. Example: roots A, B, with A's children A1, A2: after A the stack
                // is A1, A2, B and the result reads A, A1, A2, B. Sibling order is whatever the
                // query returns, as there is no ORDER BY.
                for (int i = lstChild.size()-1; i >= 0; i--) {
                	lstPrimary.add(0, lstChild.get(i));
                }
            }
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Builds a WHERE clause ANDing one condition per set field: numeric fields match exactly when
     * greater than 0, string fields match as substrings with LIKE when non-empty, so every string
     * getter must return non-null. Example: LessonTypeId 1, LessonName "verb", StatusId 2, others
     * zero or empty, gives SELECT * FROM Lessons WHERE LessonTypeId = 1 AND LessonName LIKE
     * '%verb%'.
     */
    public static List<Lessons> search(Lessons lessons, Context context){
        List<Lessons> result = new ArrayList<Lessons>();
        try{
            String sQueryWhere = "";
            String sQuery = "SELECT * FROM " + TABLENAME;

            //create where statement
            if(lessons.getLessonId() > 0 ){
                // AND is inserted only after a first condition exists, so the clause never starts
                // with AND.
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonId = " + lessons.getLessonId();
            }
            if(lessons.getLessonTypeId() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonTypeId = " + lessons.getLessonTypeId();
            }
            if(lessons.getLessonName().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                // Single quotes are doubled so the value stays within its literal: Tom's becomes
                // '%Tom''s%'. A % or _ in the value still acts as a LIKE wildcard.
                sQueryWhere += "LessonName LIKE '%" + lessons.getLessonName().replace("'", "''") + "%'";
            }
            if(lessons.getLessonVNName().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonVNName LIKE '%" + lessons.getLessonVNName().replace("'", "''") + "%'";
            }
            if(lessons.getLessonDesc().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonDesc LIKE '%" + lessons.getLessonDesc().replace("'", "''") + "%'";
            }
            if(lessons.getLessonVNDesc().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonVNDesc LIKE '%" + lessons.getLessonVNDesc().replace("'", "''") + "%'";
            }
            if(lessons.getParentLessonId() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "ParentLessonId = " + lessons.getParentLessonId();
            }
            if(lessons.getTreeLevelId() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "TreeLevelId = " + lessons.getTreeLevelId();
            }
            if(lessons.getSortOrder() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "SortOrder = " + lessons.getSortOrder();
            }
            if(lessons.getExercisesJson().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "ExercisesJson LIKE '%" + lessons.getExercisesJson().replace("'", "''") + "%'";
            }
            if(lessons.getCrDateTime().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "CrDateTime LIKE '%" + lessons.getCrDateTime().replace("'", "''") + "%'";
            }
            if(lessons.getLessonContent().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "LessonContent LIKE '%" + lessons.getLessonContent().replace("'", "''") + "%'";
            }
            if(lessons.getRowType() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "RowType = " + lessons.getRowType();
            }
            if(lessons.getPreChars().length() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "PreChars LIKE '%" + lessons.getPreChars().replace("'", "''") + "%'";
            }
            if(lessons.getQuestionsAmount() > 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "QuestionsAmount = " + lessons.getQuestionsAmount();
            }
            // StatusId treats 2 as "any": every other value, 0 included, adds StatusId = value, so
            // a probe meant to match all statuses must set it to 2.
            if(lessons.getStatusId() != 2 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "StatusId = " + lessons.getStatusId();
            }
            // CompleteStatusId is filtered for any nonzero value, negatives included, unlike the
            // greater-than-zero tests used above.
            if(lessons.getCompleteStatusId() != 0 ){
                if(sQueryWhere.length() > 0){
                    sQueryWhere += " AND ";
                }
                sQueryWhere += "CompleteStatusId = " + lessons.getCompleteStatusId();
            }
            // WHERE is appended only when at least one condition was built; otherwise every lesson
            // is returned.
            if(sQueryWhere.length() > 0){
                sQuery += " WHERE " + sQueryWhere;
            }
            result = getListFromSqlite(sQuery, context);
        }catch(Exception ex){
            throw ex;
        }finally{
            SqliteDBHelper.instance(context).close();
        }            
        return result;
    }
}

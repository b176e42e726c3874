/*
 * Static data-access helpers that move UserQuestionAnswers records between their fields and the
 * UserQuestionAnswers SQLite table, using the database returned by
 * SqliteDBHelper.instance(context).open(). Every read goes through getListFromSqlite, which runs a
 * raw query and maps each row by column name; get and search only build the SQL they pass to it.
 * Writes build ContentValues or a WHERE string and return either a row id or an affected-row
 * count, with 0 meaning nothing was done. Each method opens the database at its start and calls
 * the helper's close in its finally block, so no call relies on the database staying open from an
 * earlier one.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionAnswersSql
{
    /**
     * Prefix for each log tag; the methods append the operation name, for example
     * "UserQuestionAnswersSql insert".
     */
    public static String TAG = "UserQuestionAnswersSql";
    public static String TABLENAME = "UserQuestionAnswers";

    /**
     * Key column for update, delete, deleteList and get, which all build their WHERE clause on it.
     */
    public static String IDCOLUMN = "QuestionId";

    /**
     * Column names used by deleteByLesson, countQuestionIsRightByLessonId and deleteByExercise;
     * ExamId has no such constant and is written literally in its queries.
     */
    public static String LESSONIDCOLUMN = "LessonId";
    public static String EXERCISEIDCOLUMN = "ExerciseId";


    /**
     * Runs pSql exactly as given and turns each result row into a UserQuestionAnswers by looking
     * up nine columns by name. The query must therefore select QuestionId, Answer, IsRight,
     * RightAnswer, CrDateTime, TimeToDo, LessonId, ExerciseId and ExamId, as SELECT * on this
     * table does. When nothing matches it returns an empty list, not null.
     */
    public static List<UserQuestionAnswers> getListFromSqlite(String pSql, Context context)
    {
        List<UserQuestionAnswers> list = new ArrayList<UserQuestionAnswers>();
        Cursor cursor = null;
        try
        {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(pSql, null);

            // The getCount check skips moveToFirst on an empty result; the loop then reads one row
            // at a time until the cursor moves past the last one.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while(cursor.isAfterLast() == false)
                {
                    UserQuestionAnswers item = new UserQuestionAnswers();
                    item.setQuestionId( cursor.getInt(cursor.getColumnIndex("QuestionId")) );
                    item.setAnswer( cursor.getString(cursor.getColumnIndex("Answer")) );
                    item.setIsRight( cursor.getInt(cursor.getColumnIndex("IsRight")) );
                    item.setRightAnswer( cursor.getString(cursor.getColumnIndex("RightAnswer")) );
                    item.setCrDateTime( cursor.getString(cursor.getColumnIndex("CrDateTime")) );
                    item.setTimeToDo( cursor.getInt(cursor.getColumnIndex("TimeToDo")) );
                    item.setLessonId( cursor.getInt(cursor.getColumnIndex("LessonId")) );
                    item.setExerciseId( cursor.getInt(cursor.getColumnIndex("ExerciseId")) );
                    item.setExamId( cursor.getInt(cursor.getColumnIndex("ExamId")) );

                    list.add(item);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
            // Rethrows the original exception, so the caller sees the real failure while the
            // finally block still releases the cursor and database.
            throw ex;
        }
        finally {
            // The cursor is closed before the helper; it stays null when open() or rawQuery
            // throws, hence the check.
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }

        return list;
    }

    /**
     * Writes every field, including QuestionId. With CONFLICT_REPLACE, a row that breaks a unique
     * constraint does not fail: the existing conflicting row is removed and the new one is
     * inserted. Returns the new row id as an int, or 0 when SQLite reports failure.
     */
    public static int insert(UserQuestionAnswers item, Context context)
    {
        int result = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("QuestionId",item.getQuestionId());
            values.put("Answer",item.getAnswer());
            values.put("IsRight",item.getIsRight());
            values.put("RightAnswer",item.getRightAnswer());
            values.put("CrDateTime",item.getCrDateTime());
            values.put("TimeToDo",item.getTimeToDo());
            values.put("LessonId",item.getLessonId());
            values.put("ExerciseId",item.getExerciseId());
            values.put("ExamId",item.getExamId());
            long row = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // -1 is the value SQLite returns when an insert fails; result then stays 0, so callers
            // read 0 as failure.
            if (row != -1) {
                result = (int) row;
                Log.i(TAG + " insert", "New row added, row id: " + row);
            } else
                Log.i(TAG + " insert", "Something wrong");
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }

        return result;
    }

    /**
     * QuestionId is left out of the values and used only as the key, so this rewrites the other
     * eight columns of the matching row. For example, QuestionId 12 formats the clause "QuestionId
     * = 12". Returns the number of rows changed, where 0 means no row had that id.
     */
    public static int update(UserQuestionAnswers item, Context context)
    {
        int result = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("Answer",item.getAnswer());
            values.put("IsRight",item.getIsRight());
            values.put("RightAnswer",item.getRightAnswer());
            values.put("CrDateTime",item.getCrDateTime());
            values.put("TimeToDo",item.getTimeToDo());
            values.put("LessonId",item.getLessonId());
            values.put("ExerciseId",item.getExerciseId());
            values.put("ExamId",item.getExamId());

            result = SqliteDBHelper.instance(context).open().update(TABLENAME, values, String.format(IDCOLUMN + " = %d", item.getQuestionId()), null);

            if (result > 0)
                Log.i(TAG + " update", "Successful");
            else {
                Log.i(TAG + " update", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }

        return result;
    }

    /**
     * Reads only the item's QuestionId and removes the matching row; returns the count removed, or
     * 0 when none matched.
     */
    public static int delete(UserQuestionAnswers item, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " = " + item.getQuestionId(), null);

            if (result > 0)
                Log.i(TAG + " delete", "Successful");
            else {
                Log.i(TAG + " delete", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Removes every answer stored for one lesson and returns how many rows were removed. A null
     * pLessonId is concatenated as "LessonId = null", which SQL never evaluates as true, so
     * nothing is deleted and 0 is returned.
     */
    public static int deleteByLesson(Integer pLessonId, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, LESSONIDCOLUMN + " = " + pLessonId, null);

            if (result > 0)
                Log.i(TAG + " delete by LessonId: " + pLessonId, "Successful");
            else {
                Log.i(TAG + " delete by LessonId: " + pLessonId, "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Same as deleteByLesson, but filters on ExerciseId and returns the number of answers removed
     * for that exercise.
     */
    public static int deleteByExercise(Integer pExerciseId, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, EXERCISEIDCOLUMN + " = " + pExerciseId, null);

            if (result > 0)
                Log.i(TAG + " delete by ExerciseId: " + pExerciseId, "Successful");
            else {
                Log.i(TAG + " delete by ExerciseId: " + pExerciseId, "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Same pattern, filtered on ExamId, which is written as a literal column name rather than a
     * constant.
     */
    public static int deleteByExam(Integer pExamId, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, "ExamId = " + pExamId, null);

            if (result > 0)
                Log.i(TAG + " delete by ExamId: " + pExamId, "Successful");
            else {
                Log.i(TAG + " delete by ExamId: " + pExamId, "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * pListIds is pasted between the parentheses unchanged, so it must be a comma-separated list
     * of ids. For example, "3,5,8" gives "QuestionId IN (3,5,8)". The return value is how many of
     * those ids existed and were removed.
     */
    public static int deleteList(String pListIds, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " IN (" + pListIds + ")", null);

            if (result > 0)
                Log.i(TAG + " deleteList", "Successful");
            else {
                Log.i(TAG + " deleteList", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Counts the answers in one lesson whose IsRight is exactly 1; other IsRight values are not
     * counted. COUNT yields a single row, so the loop runs once and its value becomes the result,
     * which is 0 when no answers match.
     */
    public static int countQuestionIsRightByLessonId(int pLessonId, Context context)
    {
        int count = 0;
        Cursor cursor = null;
        try
        {
            String sql = "SELECT Count(QuestionId) FROM " + TABLENAME + " WHERE " + LESSONIDCOLUMN + " = " + pLessonId + " AND IsRight = 1";
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false)
                {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return count;
    }

    /**
     * Same count of IsRight = 1 answers, filtered by ExamId instead of LessonId.
     */
    public static int countQuestionIsRightByExamId(int pExamId, Context context)
    {
        int count = 0;
        Cursor cursor = null;
        try
        {
            String sql = "SELECT Count(QuestionId) FROM " + TABLENAME + " WHERE ExamId = " + pExamId + " AND IsRight = 1";
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false)
                {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return count;
    }

    /**
     * Looks up one answer by QuestionId. When no row matches, it returns a new, unfilled
     * UserQuestionAnswers rather than null, so callers must inspect its fields to tell a miss from
     * a hit.
     */
    public static UserQuestionAnswers get(int id, Context context)
    {
        UserQuestionAnswers result = new UserQuestionAnswers();
        try
        {
            List<UserQuestionAnswers> list = getListFromSqlite("SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id, context);

            if (list.size() > 0)
                result = list.get(0);
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Query-by-example: each field of the argument that is above 0 (numbers) or non-empty
     * (strings) adds one condition, joined with AND. Zero, negative and empty fields add no
     * filter, so IsRight = 0 cannot be searched for here. The string getters must not return null,
     * because length() is called on them. For example, Answer "cat" and LessonId 4 with everything
     * else unset gives "SELECT * FROM UserQuestionAnswers WHERE Answer LIKE '%cat%' AND LessonId =
     * 4".
     */
    public static List<UserQuestionAnswers> search(UserQuestionAnswers pUserQuestionAnswers, Context context)
    {
        List<UserQuestionAnswers> list = new ArrayList<UserQuestionAnswers>();

        try{
            String sql = "SELECT * FROM " + TABLENAME;
            String where = "";

            if (pUserQuestionAnswers.getQuestionId() > 0)
            {
                // " AND " is added only after an earlier condition exists, so the clause never
                // starts with AND.
                if (where.length() > 0) where += " AND ";
                where += "QuestionId = " + pUserQuestionAnswers.getQuestionId();
            }
            // Text fields match as substrings. Single quotes are doubled so a value such as it's
            // stays inside the SQL literal, while % and _ keep their LIKE wildcard meaning.
            if (pUserQuestionAnswers.getAnswer().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "Answer LIKE '%" + pUserQuestionAnswers.getAnswer().replace("'", "''") + "%'";
            }
            if (pUserQuestionAnswers.getIsRight() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "IsRight = " + pUserQuestionAnswers.getIsRight();
            }
            if (pUserQuestionAnswers.getRightAnswer().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "RightAnswer LIKE '%" + pUserQuestionAnswers.getRightAnswer().replace("'", "''") + "%'";
            }
            if (pUserQuestionAnswers.getCrDateTime().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CrDateTime LIKE '%" + pUserQuestionAnswers.getCrDateTime().replace("'", "''") + "%'";
            }
            if (pUserQuestionAnswers.getTimeToDo() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "TimeToDo = " + pUserQuestionAnswers.getTimeToDo();
            }
            if (pUserQuestionAnswers.getLessonId() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "LessonId = " + pUserQuestionAnswers.getLessonId();
            }
            if (pUserQuestionAnswers.getExerciseId() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "ExerciseId = " + pUserQuestionAnswers.getExerciseId();
            }
            if (pUserQuestionAnswers.getExamId() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "ExamId = " + pUserQuestionAnswers.getExamId();
            }

            // With no criteria the WHERE is left out and every row in the table is returned.
            if (where.length() > 0) sql += " WHERE " + where;
            list = getListFromSqlite(sql, context);
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return list;
    }
}

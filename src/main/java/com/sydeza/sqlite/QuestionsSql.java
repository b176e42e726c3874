/*
 * Reads and writes rows of the Questions table through the shared SqliteDBHelper, mapping each row
 * to and from a Questions object column by column. All reads end in getListFromSqlite, which get
 * and search feed with a SELECT string they build, while insert, update, delete and deleteList
 * write through ContentValues or a WHERE text. Every method reaches the database via
 * SqliteDBHelper.instance(context).open(), directly or through getListFromSqlite, and calls close
 * in a finally block. Any exception is rethrown unchanged after that cleanup runs.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sydeza.englishlib.Questions;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionsSql {
    /**
     * Log tag prefix, to which each method appends its own name, e.g. "QuestionsSql insert";
     * TABLENAME and IDCOLUMN are spliced into the SQL and WHERE strings below, so they must match
     * the real table and key column.
     */
    public static String TAG = "QuestionsSql";
    public static String TABLENAME = "Questions";
    public static String IDCOLUMN = "QuestionId";

    /**
     * Runs any raw SELECT and turns each result row into a Questions, looking columns up by name,
     * so the query must return all ten columns read below (SELECT * does); an empty result gives
     * an empty list, never null.
     */
    public static List<Questions> getListFromSqlite(String SqlString, Context context) {
        List<Questions> list = new ArrayList<Questions>();
        Cursor cursor = null;
        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(SqlString, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Questions questions = new Questions();
                    questions.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionId")));
                    // The short and byte casts keep only the low bits, so a stored LevelId of 300
                    // would come back as (byte) 300 = 44.
                    questions.setQuestionTypeId((short) cursor.getInt(cursor.getColumnIndex("QuestionTypeId")));
                    questions.setQuestion(cursor.getString(cursor.getColumnIndex("Question")));
                    questions.setLevelId((byte) cursor.getInt(cursor.getColumnIndex("LevelId")));
                    questions.setLessonId(cursor.getInt(cursor.getColumnIndex("LessonId")));
                    questions.setGradeId((byte) cursor.getInt(cursor.getColumnIndex("GradeId")));
                    questions.setAnswersJson(cursor.getString(cursor.getColumnIndex("AnswersJson")));
                    questions.setExplain(cursor.getString(cursor.getColumnIndex("Explain")));
                    questions.setCrDateTime(cursor.getString(cursor.getColumnIndex("CrDateTime")));
                    questions.setStatusId((byte) cursor.getInt(cursor.getColumnIndex("StatusId")));
                    list.add(questions);
                    cursor.moveToNext();
                }
            }
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            // The cursor is closed before the helper, on success and on error alike.
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Inserts a row carrying the caller's own QuestionId and returns the new row id cast to int,
     * or 0 when the insert reports -1, which includes a key clash since no conflict strategy is
     * given.
     */
    public static int insert(Questions questions, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("QuestionId", questions.getQuestionId());
            values.put("QuestionTypeId", questions.getQuestionTypeId());
            values.put("Question", questions.getQuestion());
            values.put("LevelId", questions.getLevelId());
            values.put("LessonId", questions.getLessonId());
            values.put("GradeId", questions.getGradeId());
            values.put("AnswersJson", questions.getAnswersJson());
            values.put("Explain", questions.getExplain());
            values.put("CrDateTime", questions.getCrDateTime());
            values.put("StatusId", questions.getStatusId());
            long newRowId = SqliteDBHelper.instance(context).open().insert(TABLENAME, null, values);
            if (newRowId != -1) {
                Log.i(TAG + " insert", "New row added, row id: " + newRowId);
                return (int) newRowId;
            } else {
                Log.i(TAG + " insert", "Something wrong");
                return 0;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Rewrites every column except QuestionId on the row whose QuestionId matches the object,
     * returning the number of rows changed, or 0 when none matched.
     */
    public static int update(Questions questions, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("QuestionTypeId", questions.getQuestionTypeId());
            values.put("Question", questions.getQuestion());
            values.put("LevelId", questions.getLevelId());
            values.put("LessonId", questions.getLessonId());
            values.put("GradeId", questions.getGradeId());
            values.put("AnswersJson", questions.getAnswersJson());
            values.put("Explain", questions.getExplain());
            values.put("CrDateTime", questions.getCrDateTime());
            values.put("StatusId", questions.getStatusId());
            // The WHERE text is built by formatting, e.g. QuestionId 7 gives "QuestionId = 7", so
            // no whereArgs are passed.
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().update(TABLENAME, values, String.format(IDCOLUMN + " = %d", questions.getQuestionId()), null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " update", "Successful");
            } else {
                Log.i(TAG + " update", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    public static int delete(Questions questions, Context context) {
        try {
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " = " + questions.getQuestionId(), null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " delete", "Successful");
            } else {
                Log.i(TAG + " delete", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * listId is pasted into the SQL as is, so it must be a comma-separated id list such as
     * "3,5,8", giving "QuestionId IN (3,5,8)"; returns rows removed or 0.
     */
    public static int deleteList(String listId, Context context) {
        try {
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " IN (" + listId + ")", null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " deleteList", "Successful");
            } else {
                Log.i(TAG + " deleteList", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Looks up one row by QuestionId; on a miss it returns the freshly built Questions rather than
     * null, so callers tell a miss by its field values.
     */
    public static Questions get(int id, Context context) {
        Questions questions = new Questions();
        try {
            List<Questions> listGet = getListFromSqlite("SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id, context);
            if (listGet.size() > 0) {
                questions = listGet.get(0);
            }
            return questions;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Query by example: each probe field holding a non-default value adds one condition, joined
     * with AND. Numeric ids filter when above 0, text fields filter by substring LIKE when
     * non-empty, and StatusId filters unless it is 2. The text getters must not return null, since
     * .length() is called on each.
     */
    public static List<Questions> search(Questions questions, Context context) {
        List<Questions> list = new ArrayList<Questions>();
        try {
            String SqlString = "SELECT * FROM " + TABLENAME;
            String strWhere = "";

            if (questions.getQuestionId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "QuestionId = " + questions.getQuestionId();
            }
            if (questions.getQuestionTypeId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "QuestionTypeId = " + questions.getQuestionTypeId();
            }
            if (questions.getQuestion().length() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                // Single quotes are doubled so the text stays inside the literal: it's becomes
                // '%it''s%'; a % or _ in the text still acts as a LIKE wildcard.
                strWhere += "Question LIKE '%" + questions.getQuestion().replace("'", "''") + "%'";
            }
            if (questions.getLevelId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "LevelId = " + questions.getLevelId();
            }
            if (questions.getLessonId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "LessonId = " + questions.getLessonId();
            }
            if (questions.getGradeId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "GradeId = " + questions.getGradeId();
            }
            if (questions.getAnswersJson().length() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "AnswersJson LIKE '%" + questions.getAnswersJson().replace("'", "''") + "%'";
            }
            if (questions.getExplain().length() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "Explain LIKE '%" + questions.getExplain().replace("'", "''") + "%'";
            }
            if (questions.getCrDateTime().length() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "CrDateTime LIKE '%" + questions.getCrDateTime().replace("'", "''") + "%'";
            }
            // Unlike the other numeric fields, 0 here is a real filter; only the value 2 leaves
            // StatusId unrestricted.
            if (questions.getStatusId() != 2) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "StatusId = " + questions.getStatusId();
            }

            // With no conditions the query is a plain SELECT * over the whole table; a probe with
            // QuestionTypeId 3, LevelId 1, StatusId 2 and everything else empty gives "SELECT *
            // FROM Questions WHERE QuestionTypeId = 3 AND LevelId = 1".
            if (strWhere.length() > 0)
                SqlString += " WHERE " + strWhere;

            list = getListFromSqlite(SqlString, context);
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

}

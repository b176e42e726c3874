/*
 * Maps rows of the Exams table to Exams objects and back through the shared SqliteDBHelper. Every
 * method opens the helper's database, runs one query or write, and closes the helper in its
 * finally block, so no handle stays open between calls. All reads go through getListFromSqlite,
 * which turns a SELECT over the full column set into a list, while get, getAllByBook and search
 * only build the SQL text it runs. The write methods return the new row id or the number of rows
 * changed, with 0 meaning nothing was written.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.Exams;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamsSql {
	/**
	 * Table name used by every statement here; IDCOLUMN is the key that update, delete, deleteList
	 * and get match on.
	 */
	public static String TABLENAME="Exams";
	public static String IDCOLUMN="ExamId";
	public static String TAG="ExamsSql";

	/**
	 * Runs the given SQL and builds one Exams per row. The result must contain every column read
	 * below, because getColumnIndex gives -1 for a missing column and the getter then fails; this
	 * is why the callers here select *. An empty result gives an empty list, never null.
	 */
	public static List<Exams> getListFromSqlite(String sql, Context act) {
		List<Exams> list = new ArrayList<Exams>();
		Cursor c = null;
		try {
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			c = db.rawQuery(sql, null);			
			// The count check keeps moveToFirst off an empty cursor; the loop ends once moveToNext
			// steps past the last row.
			if (c != null && c.getCount()>0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					Exams obj=new Exams();
					obj.setExamId(c.getInt(c.getColumnIndex("ExamId")));
					obj.setExamName(c.getString(c.getColumnIndex("ExamName")));
					obj.setExamVNName(c.getString(c.getColumnIndex("ExamVNName")));
					obj.setExamDesc(c.getString(c.getColumnIndex("ExamDesc")));
					obj.setExamVNDesc(c.getString(c.getColumnIndex("ExamVNDesc")));
					// The byte casts keep only the low 8 bits, so a stored 200 would come back as
					// -56; LevelId, GradeId and StatusId must stay within -128..127 to read back
					// unchanged.
					obj.setLevelId((byte) c.getInt(c.getColumnIndex("LevelId")));
					obj.setGradeId((byte) c.getInt(c.getColumnIndex("GradeId")));
					obj.setCrDateTime(c.getString(c.getColumnIndex("CrDateTime")));
					obj.setStatusId((byte) c.getInt(c.getColumnIndex("StatusId")));
					obj.setQuestionsAmount(c.getInt(c.getColumnIndex("QuestionsAmount")));
					obj.setExercisesJson(c.getString(c.getColumnIndex("ExercisesJson")));
					obj.setTimeToDo(c.getInt(c.getColumnIndex("TimeToDo")));
					obj.setRightAnsersAmount(c.getInt(c.getColumnIndex("RightAnsersAmount")));
					obj.setRate(c.getDouble(c.getColumnIndex("Rate")));
					
					list.add(obj);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			// The exception goes to the caller unchanged, after the finally block has closed the
			// cursor and then the helper.
			throw e;
		} finally {
			if (c != null) c.close();
			SqliteDBHelper.instance(act).close();
		}
		return list;
	}
	
	
	/**
	 * Writes every field, ExamId included, so the stored key is the one set on obj.
	 */
	public static int insert(Exams obj,Context act) {
		int flag=0;
		try{
			ContentValues newRow = new ContentValues();
			newRow.put("ExamId", obj.getExamId());
			newRow.put("ExamName", obj.getExamName());
			newRow.put("ExamVNName", obj.getExamVNName());
			newRow.put("ExamDesc", obj.getExamDesc());
			newRow.put("ExamVNDesc", obj.getExamVNDesc());
			newRow.put("LevelId", obj.getLevelId());
			newRow.put("GradeId", obj.getGradeId());
			newRow.put("CrDateTime", obj.getCrDateTime());
			newRow.put("StatusId", obj.getStatusId());
			newRow.put("QuestionsAmount", obj.getQuestionsAmount());
			newRow.put("ExercisesJson", obj.getExercisesJson());
			newRow.put("TimeToDo", obj.getTimeToDo());
			newRow.put("RightAnsersAmount", obj.getRightAnsersAmount());
			newRow.put("Rate", obj.getRate());
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			// With CONFLICT_REPLACE, a new row that clashes with an existing one on a unique or
			// primary key makes SQLite delete the old row and insert this one, so saving the same
			// exam again does not fail. A result of -1 means the insert failed, and flag then
			// stays 0.
			long rowId=db.insertWithOnConflict(TABLENAME, null,newRow, SQLiteDatabase.CONFLICT_REPLACE);
			if(rowId!=-1){
				flag=(int) rowId;
				Log.i(TAG+" insert", "New row added, row id: "+rowId);
			}else{
				Log.i(TAG+" insert", "Something wrong");	
			}
		} catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}	
		return flag;
	}
	
	/**
	 * Rewrites all columns of the row whose ExamId equals obj's id. It returns the number of rows
	 * changed, which is 0 when no row has that id.
	 */
	public static int update(Exams obj,Context act) {
		int flag=0;
		try{
			ContentValues newRow = new ContentValues();
			newRow.put("ExamId", obj.getExamId());
			newRow.put("ExamName", obj.getExamName());
			newRow.put("ExamVNName", obj.getExamVNName());
			newRow.put("ExamDesc", obj.getExamDesc());
			newRow.put("ExamVNDesc", obj.getExamVNDesc());
			newRow.put("LevelId", obj.getLevelId());
			newRow.put("GradeId", obj.getGradeId());
			newRow.put("CrDateTime", obj.getCrDateTime());
			newRow.put("StatusId", obj.getStatusId());
			newRow.put("QuestionsAmount", obj.getQuestionsAmount());
			newRow.put("ExercisesJson", obj.getExercisesJson());
			newRow.put("TimeToDo", obj.getTimeToDo());
			newRow.put("RightAnsersAmount", obj.getRightAnsersAmount());
			newRow.put("Rate", obj.getRate());
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			// Here update returns a count of affected rows, not a row id; for ExamId 5 the where
			// clause reads "ExamId = 5".
			long rowId=db.update(TABLENAME, newRow, String.format(IDCOLUMN+" = %d", obj.getExamId()), null);
			if(rowId>0){
				flag=(int) rowId;
				Log.i(TAG+" update", "Successful");
			}else{
				Log.i(TAG+" update", "Something wrong");	
			}
		} catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}	
		return flag;
	}
	
	public static int delete(Exams obj,Context act){
		int flag=0;
		try{
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();		
			// Removes the row with obj's ExamId and returns how many rows went, 0 if none matched.
			long rowId=db.delete(TABLENAME, IDCOLUMN+" = "+obj.getExamId(), null);
			if(rowId>0){
				flag=(int) rowId;
				Log.i(TAG+" delete", "Successful");
			}else{
				Log.i(TAG+" delete", "Something wrong");	
			}
		}catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}
		return flag;
	}

	/**
	 * str is placed verbatim inside the IN list, so it must be comma-separated ids: "3,7,9" gives
	 * "ExamId IN (3,7,9)". The result is the number of rows removed.
	 */
	public static int deleteList(String str,Context act){
		int flag=0;
		try{
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();		
			long rowId=db.delete(TABLENAME, IDCOLUMN+" IN ("+str+")", null);
			if(rowId>0){
				flag=(int) rowId;
				Log.i(TAG+" deleteList", "Successful");
			}else{
				Log.i(TAG+" deleteList", "Something wrong");	
			}
		}catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}
		return flag;
	}
	
	/**
	 * Exams rows carry no book id, and the table holds only the exams saved with the one book the
	 * home screen loads, so bookId does not narrow the result: every stored exam is returned.
	 */
	public static List<Exams> getAllByBook(int bookId,Context act) {
		List<Exams> list = new ArrayList<Exams>();
		try {		
			list=getListFromSqlite("SELECT * FROM "+TABLENAME,act);
		} catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}
		return list;
	}
	
	/**
	 * Returns the first matching row, or a fresh default-constructed Exams when nothing matches,
	 * so the result is never null and a miss shows only in its fields.
	 */
	public static Exams get(int id, Context act) {
		Exams obj=new Exams();
		try {
			List<Exams> list=getListFromSqlite("SELECT * FROM "+TABLENAME+" WHERE "+IDCOLUMN+" = "+id,act);
			if(list.size()>0){
				obj=list.get(0);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}
		return obj;
	}
	
	/**
	 * Builds a WHERE clause from the fields of obj that hold a non-default value and joins them
	 * with AND. Numeric fields above 0 match exactly, and non-empty text fields match as
	 * substrings through LIKE with single quotes doubled. Each text getter must return non-null,
	 * since length() is called on it. Example: name "Unit 1", LevelId 3, StatusId 1 and everything
	 * else unset gives "SELECT * FROM Exams WHERE ExamName LIKE '%Unit 1%' AND LevelId = 3 AND
	 * StatusId = 1".
	 */
	public static List<Exams> search(Exams obj, Context act) {
		List<Exams> list = new ArrayList<Exams>();
		try {		
			String sql="SELECT * FROM "+TABLENAME;
			String cmd="";
			if(obj.getExamId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExamId = "+obj.getExamId();
			}
			if(obj.getExamName().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExamName LIKE '%"+obj.getExamName().replace("'", "''")+"%'";
			}
			if(obj.getExamVNName().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExamVNName LIKE '%"+obj.getExamVNName().replace("'", "''")+"%'";
			}
			if(obj.getExamDesc().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExamDesc LIKE '%"+obj.getExamDesc().replace("'", "''")+"%'";
			}
			if(obj.getExamVNDesc().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExamVNDesc LIKE '%"+obj.getExamVNDesc().replace("'", "''")+"%'";
			}
			if(obj.getLevelId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"LevelId = "+obj.getLevelId();
			}
			if(obj.getGradeId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"GradeId = "+obj.getGradeId();
			}
			if(obj.getCrDateTime().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"CrDateTime LIKE '%"+obj.getCrDateTime().replace("'", "''")+"%'";
			}
			// status 2 leaves the status unfiltered
			if(obj.getStatusId()!=2){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				// A StatusId of 0 is filtered on like any other value, unlike the numeric fields
				// around it, where 0 means "not set".
				cmd=cmd+"StatusId = "+obj.getStatusId();
			}
			if(obj.getQuestionsAmount()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"QuestionsAmount = "+obj.getQuestionsAmount();
			}
			if(obj.getExercisesJson().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExercisesJson LIKE '%"+obj.getExercisesJson().replace("'", "''")+"%'";
			}
			if(obj.getTimeToDo()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"TimeToDo = "+obj.getTimeToDo();
			}
			if(obj.getRightAnsersAmount()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"RightAnsersAmount = "+obj.getRightAnsersAmount();
			}
			if(obj.getRate()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				// Rate is compared for exact equality using Java's text for the double, so 4.5
				// gives "Rate = 4.5" and a stored value that differs only by rounding is not
				// matched.
				cmd=cmd+"Rate = "+obj.getRate();
			}
			// With no criteria set, the query returns the whole table.
			if(cmd.length()>0){
				sql=sql+" WHERE "+cmd;
			}
			list=getListFromSqlite(sql,act);
		} catch (Exception e) {
			throw e;
		} finally {
			SqliteDBHelper.instance(act).close();
		}
		return list;
	}	
}

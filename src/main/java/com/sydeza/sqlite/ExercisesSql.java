/*
 * Maps rows of the Exercises table to Exercises objects and back, with every method opening the
 * shared SqliteDBHelper, doing one statement and closing the helper in finally. getListFromSqlite
 * turns a SELECT over all columns into a list, and get and search only compose the SQL it runs.
 * insert, update, delete and deleteList return a row id or a count of rows changed, with 0 when
 * nothing was written.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.Exercises;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ExercisesSql {
	public static String TABLENAME="Exercises";
	/**
	 * Key column that update, delete, deleteList and get match on.
	 */
	public static String IDCOLUMN="ExerciseId";
	public static String TAG="ExercisesSql";

	/**
	 * Runs the SQL and builds one Exercises per row. Every column read below must be in the
	 * result, because getColumnIndex returns -1 for a missing one and the getter then fails. An
	 * empty result gives an empty list.
	 */
	public static List<Exercises> getListFromSqlite(String sql, Context act) {
		List<Exercises> list = new ArrayList<Exercises>();
		Cursor c = null;
		try {
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			c = db.rawQuery(sql, null);			
			if (c != null && c.getCount()>0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					Exercises obj=new Exercises();
					obj.setExerciseId(c.getInt(c.getColumnIndex("ExerciseId")));
					// The short cast keeps 16 bits, so ExerciseTypeId must fit in -32768..32767;
					// LevelId, GradeId and StatusId are cut to a byte the same way, -128..127.
					obj.setExerciseTypeId((short) c.getInt(c.getColumnIndex("ExerciseTypeId")));
					obj.setLevelId((byte) c.getInt(c.getColumnIndex("LevelId")));
					obj.setExerciseName(c.getString(c.getColumnIndex("ExerciseName")));
					obj.setExerciseDesc(c.getString(c.getColumnIndex("ExerciseDesc")));
					obj.setExerciseTarget(c.getString(c.getColumnIndex("ExerciseTarget")));
					obj.setLessonId(c.getInt(c.getColumnIndex("LessonId")));
					obj.setGradeId((byte) c.getInt(c.getColumnIndex("GradeId")));
					obj.setStatusId((byte) c.getInt(c.getColumnIndex("StatusId")));
					obj.setExerciseData(c.getString(c.getColumnIndex("ExerciseData")));
					obj.setQuestionsJson(c.getString(c.getColumnIndex("QuestionsJson")));	
					obj.setCrDateTime(c.getString(c.getColumnIndex("CrDateTime")));
					// CompleteStatusId is kept as a full int, with no cast.
					obj.setCompleteStatusId(c.getInt(c.getColumnIndex("CompleteStatusId")));
					
					list.add(obj);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			// Rethrown unchanged once finally has closed the cursor and the helper.
			throw e;
		} finally {
			if (c != null) c.close();
			SqliteDBHelper.instance(act).close();
		}
		return list;
	}
	
	
	public static int insert(Exercises obj,Context act) {
		int flag=0;
		try{
			ContentValues newRow = new ContentValues();
			newRow.put("ExerciseId", obj.getExerciseId());
			newRow.put("ExerciseTypeId", obj.getExerciseTypeId());
			newRow.put("LevelId", obj.getLevelId());
			newRow.put("ExerciseName", obj.getExerciseName());
			newRow.put("ExerciseDesc", obj.getExerciseDesc());
			newRow.put("ExerciseTarget", obj.getExerciseTarget());
			newRow.put("LessonId", obj.getLessonId());
			newRow.put("GradeId", obj.getGradeId());
			newRow.put("StatusId", obj.getStatusId());
			newRow.put("ExerciseData", obj.getExerciseData());
			newRow.put("QuestionsJson", obj.getQuestionsJson());
			newRow.put("CrDateTime", obj.getCrDateTime());
			newRow.put("CompleteStatusId", obj.getCompleteStatusId());
			
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			// This is a plain insert, not a replace: a clash on a unique key makes it return -1,
			// the existing row is kept, and flag stays 0.
			long rowId=db.insert(TABLENAME, null,newRow);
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
	 * ExerciseId is left out of the values, so the key column is never changed; it only selects
	 * the row. Returns the number of rows changed, or 0 when the id is absent.
	 */
	public static int update(Exercises obj,Context act) {
		int flag=0;
		try{
			ContentValues newRow = new ContentValues();
			newRow.put("ExerciseTypeId", obj.getExerciseTypeId());
			newRow.put("LevelId", obj.getLevelId());
			newRow.put("ExerciseName", obj.getExerciseName());
			newRow.put("ExerciseDesc", obj.getExerciseDesc());
			newRow.put("ExerciseTarget", obj.getExerciseTarget());
			newRow.put("LessonId", obj.getLessonId());
			newRow.put("GradeId", obj.getGradeId());
			newRow.put("StatusId", obj.getStatusId());
			newRow.put("ExerciseData", obj.getExerciseData());
			newRow.put("QuestionsJson", obj.getQuestionsJson());	
			newRow.put("CrDateTime", obj.getCrDateTime());
			newRow.put("CompleteStatusId", obj.getCompleteStatusId());
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();
			// For ExerciseId 12 the where clause reads "ExerciseId = 12"; the result counts rows,
			// not a row id.
			long rowId=db.update(TABLENAME, newRow, String.format(IDCOLUMN+" = %d", obj.getExerciseId()), null);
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
	
	public static int delete(Exercises obj,Context act){
		int flag=0;
		try{
			SQLiteDatabase db = SqliteDBHelper.instance(act).open();		
			// Returns how many rows were removed, or 0 when no row has that id.
			long rowId=db.delete(TABLENAME, IDCOLUMN+" = "+obj.getExerciseId(), null);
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
	 * str goes verbatim into the IN list and must be comma-separated ids: "4,8" gives "ExerciseId
	 * IN (4,8)". Returns the number of rows deleted.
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
	 * Gives the first match, or a new default Exercises when there is none, so the caller never
	 * gets null.
	 */
	public static Exercises get(int id, Context act) {
		Exercises obj=new Exercises();
		try {
			List<Exercises> list=getListFromSqlite("SELECT * FROM "+TABLENAME+" WHERE "+IDCOLUMN+" = "+id,act);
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
	 * ANDs together a filter for each field of obj holding a non-default value. Numbers above 0
	 * match exactly, and non-empty text is a LIKE substring match with single quotes doubled. The
	 * text getters must not return null, since length() is called on each. Example: LessonId 7,
	 * StatusId 1 and nothing else set gives "SELECT * FROM Exercises WHERE LessonId = 7 AND
	 * StatusId = 1".
	 */
	public static List<Exercises> search(Exercises obj, Context act) {
		List<Exercises> list = new ArrayList<Exercises>();
		try {		
			String sql="SELECT * FROM "+TABLENAME;
			String cmd="";
			if(obj.getExerciseId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseId = "+obj.getExerciseId();
			}
			if(obj.getExerciseTypeId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseTypeId = "+obj.getExerciseTypeId();
			}
			if(obj.getLevelId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"LevelId = "+obj.getLevelId();
			}
			if(obj.getExerciseName().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseName LIKE '%"+obj.getExerciseName().replace("'", "''")+"%'";
			}
			if(obj.getExerciseDesc().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseDesc LIKE '%"+obj.getExerciseDesc().replace("'", "''")+"%'";
			}
			if(obj.getExerciseTarget().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseTarget LIKE '%"+obj.getExerciseTarget().replace("'", "''")+"%'";
			}
			if(obj.getLessonId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"LessonId = "+obj.getLessonId();
			}
			if(obj.getGradeId()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"GradeId = "+obj.getGradeId();
			}
			if(obj.getExerciseData().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"ExerciseData LIKE '%"+obj.getExerciseData().replace("'", "''")+"%'";
			}
			if(obj.getQuestionsJson().length()>0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"QuestionsJson LIKE '%"+obj.getQuestionsJson().replace("'", "''")+"%'";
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
				cmd=cmd+"StatusId = "+obj.getStatusId();
			}
			// The test is != 0 rather than > 0, so a negative CompleteStatusId also adds a filter;
			// only 0 leaves it out.
			if(obj.getCompleteStatusId()!=0){
				if(cmd.length()>0){
					cmd=cmd+" AND ";
				}
				cmd=cmd+"CompleteStatusId = "+obj.getCompleteStatusId();
			}
			// When no criteria are set, every exercise is returned.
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

/*
 * Stores and reads self-diagnosis data in the SelfDiagnosis SQLite table, where each row pairs a
 * VersionID with the options serialized as a JSON string. Calling deleteAll and then insert
 * replaces the stored data. getSelfDiagnosis parses the first row back into a DiagnosisOutDto.
 */
package com.app.sister.bean.auto;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.sister.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OptionsDB  {
	
	
	public void deleteAll(SQLiteDatabase db)
	{
		// An empty where clause with null arguments deletes every row in the table.
		db.delete("SelfDiagnosis", "", null);
	}
	public void insert(SQLiteDatabase db,String VersionID,String OptionsJson)
	{
		ContentValues values=new ContentValues();
		values.put("VersionID", VersionID);
		values.put("AutoData", OptionsJson);
		// insert keeps existing rows, so call deleteAll first to hold a single row;
		// getSelfDiagnosis reads only the first row returned.
		db.insert("SelfDiagnosis", null, values);
	}
	
	
	public DiagnosisOutDto getSelfDiagnosis(SQLiteDatabase db)
	{
		// Stays null when the table has no rows, so callers must handle a null result.
		DiagnosisOutDto model=null;
		String sql="select * from SelfDiagnosis";
		
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			model=new DiagnosisOutDto();
			String dataInfo=cursor.getString(cursor.getColumnIndex("AutoData"));
			String VersionID=cursor.getString(cursor.getColumnIndex("VersionID"));
			model.setVersion(VersionID);
			// The anonymous TypeToken subclass carries the generic List<Options> type for the JSON
			// conversion.
			List<Options> optionsList=JsonUtil.json2Entity(dataInfo, new TypeToken<List<Options>>() {});
			model.setList(optionsList);
			// Stops after one row; the query has no ORDER BY, so which row comes first is not
			// fixed.
			break;
		}
		cursor.close();
		return model;
	}

	
	
}

/*
 * Keeps dated weight records, each with a type number. It uses a database file in a fixed external
 * folder when one already exists there, and otherwise the app's own weight.db. Every write goes
 * through the base execSQL with the values written into the SQL text; deletes remove a whole day
 * and selects return one calendar month.
 */
package tc.wo.mbseo.calorieapp2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.models.datas.WeightData;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class DBWeightManager extends BaseDBManager {

	private static DBWeightManager instance;
	public final String TABLE_NAME = "WeightDB";
	public final String SQL_CREATE = "CREATE TABLE "+TABLE_NAME+"( "+
										"idx INTEGER PRIMARY KEY AUTOINCREMENT, "+
										"registe date, "+
										"type Integer, "+
										"weight real "+
									")";
	
	public static String fileName = "weight.db";
	/**
	 * Evaluated once, when the class loads.
	 */
	public static String filePath = Environment.getExternalStorageDirectory()
		      .getAbsolutePath() + "/exampledev/calorieapp/";
	
	public DBWeightManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static DBWeightManager getInstance(Context context){
		if(instance==null){
			File file = new File(filePath);
            // The folder is created even when the internal database ends up being used.
            if(file.exists()==false) file.mkdirs();
            try{
                File dbFile = new File(filePath + fileName);
                if(dbFile.exists()==true){
                    // The helper gets the full path of the external file instead of a bare file
                    // name.
                    instance = new DBWeightManager(context, filePath + fileName,null,1);
                    // opening here lets an unreadable external file fall back to the internal database
                    instance.getReadableDatabase();
                }else{
                	instance = new DBWeightManager(context, fileName,null,1);
                }
            }catch(Exception e){
            	instance = new DBWeightManager(context, fileName,null,1);
            }
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void insert(Calendar calendar, int type, float weight){
		// Values are written into the SQL text: type 1 and weight 72.5 give values( '<formatted
		// date>',1,72.5 ).
		String query = "insert into "+TABLE_NAME+" ( registe, type, weight ) values("+
			" '"+DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT)+"'"+
			","+type+
			","+weight+
		" )";
		execSQL(query);
	}
	
	public void delete(Calendar calendar){
		String registe= DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT);
		// Year, month and day are compared separately, so every record on that calendar day is
		// removed.
		String query = "DELETE FROM "+TABLE_NAME
						+" where strftime('%Y',registe)=strftime('%Y','"+registe+"') "
						+" and strftime('%m',registe)=strftime('%m','"+registe+"')"
						+" and strftime('%d',registe)=strftime('%d','"+registe+"')";
		execSQL(query);
	}
	
	public ArrayList<WeightData> select(Calendar calendar){
		ArrayList<WeightData> rs = new ArrayList<WeightData>();
		String date= DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT);
		// Same month filter as the calorie table: the year and month must match, and the day is
		// ignored.
		String query = "SELECT * FROM "+TABLE_NAME+" where strftime('%Y',registe)=strftime('%Y','"+date+"') and strftime('%m',registe)=strftime('%m','"+date+"')";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor.moveToFirst()){
			while(!cursor.isAfterLast()){
				WeightData data = new WeightData();
				data.idx = cursor.getInt(cursor.getColumnIndex("idx"));
				data.type = cursor.getInt(cursor.getColumnIndex("type"));
				// registe is parsed back with the same DB format that insert uses.
				data.registe = DateUtil.parseDateFormat( cursor.getString(cursor.getColumnIndex("registe")), DateUtil.DB_DATE_FORMAT);
				data.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
				rs.add(data);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return rs;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}

/*
 * Ships a prepackaged SQLite file as the app's database and wraps the writes made to its tables.
 * createDataBase is meant to run first: when no readable file sits at DB_PATH + DB_NAME, it lets
 * SQLiteOpenHelper create the file and then overwrites it with the asset of the same name.
 * openDataBase then keeps a read-only handle, which close releases along with the helper's own.
 * The public insert, update and delete methods each take a writable handle from
 * getWritableDatabase and run fixed SQL against the datamaster, login, gps or details tables,
 * binding arguments where there are any.
 */
package com.daltafen.hdfcverification3;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	// The context's database folder, set in the constructor, where the helper itself opens DB_NAME.
	private static String DB_PATH = "/data/data/com.daltafen.hdfcverification3/databases/";
	/**
	 * Used three ways: as the name SQLiteOpenHelper opens, as the file name under DB_PATH, and as
	 * the asset name read by copyDataBase, so all three must stay the same.
	 */
	private static String DB_NAME = "icicibank";
	/**
	 * Stays null until openDataBase runs, which is why close checks it before closing.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	public DataBaseHelper(Context context) {

		// Version 1 with no cursor factory; onCreate and onUpgrade do nothing, so raising this
		// number would not change the schema.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static, so every instance shares the last value written here. The trailing
		// slash lets later code append DB_NAME directly.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public void createDataBase() throws IOException {
		// An existing file that opens is left untouched, so rows written in earlier sessions
		// survive later calls.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			//do nothing - database already exist
		} else {

			// Opening through the helper first makes SQLiteOpenHelper create the databases folder
			// and an empty file, so the FileOutputStream in copyDataBase has a directory to write
			// into.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, so a caller's catch of IOException will
				// not see copy failures.
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * A missing or unopenable file makes openDatabase throw SQLiteException, which is caught and
	 * leaves checkDB null, so the result is false.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			System.out.println("db Error"+e);
			// database does't exist yet.
		}
		if (checkDB != null) {
			// The probe handle is closed at once; only whether it was opened matters for the
			// result.
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Overwrites the file the helper just created with the asset's bytes, replacing its empty
	 * contents.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);		
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Example: a 2500-byte asset is
		// written in chunks of 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Must follow createDataBase so that the file exists, since openDatabase throws otherwise. The
	 * handle is read-only, so every write in this class goes through getWritableDatabase instead.
	 */
	public void openDataBase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);	
	}

	@Override
	public synchronized void close() {

		// Closes the handle from openDataBase first, then super.close releases the handle
		// SQLiteOpenHelper cached for getReadableDatabase and getWritableDatabase.
		if (myDataBase != null)
			myDataBase.close();
		super.close();

	}

	/**
	 * Empty because the tables come from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	/**
	 * Marks the datamaster row that matches both application number and task type as Complete, and
	 * stores the recommendation, completion date, location and photo columns. An UPDATE that
	 * matches no row changes nothing and raises no error.
	 */
	public void insertpic(String location, String date, String recomended, String image, String image2,String image3,String image4, String applicationNo, String tasktype) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=?,photos=?,photos_two=?,photos_three=?,photos_three=?,photos_four=? where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {recomended, date, location, image, image2, image3, image3, image4, applicationNo, tasktype});
	}

	/**
	 * The same completion update as insertpic, but it writes only the first photo column.
	 */
	public void insertpic1(String location, String date, String recomended, String image,String applicationNo,String tasktype) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=?,photos=? where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {recomended, date, location, image, applicationNo, tasktype});
	}


	public void insert_data(String applicationNo,
			String tasktype, String entry, String applicantConfirmation, String personContacted,
			String yearMonth, String designation, String nameBoard, String applicantDOB, String natureOfBusiness,
			String approxArea, String officeIn, String locality, String locatingAddress, String proofOfVisit,
			String tpc, String tpcAppConf, String tpcGateColor,String tpcHouseNo,
			String image, String datetime) {
		
		SQLiteDatabase db = this.getWritableDatabase();
			// INSERT without a column list, so values fill columns by position: the literal '0'
			// first, then the 21 arguments in parameter order.
			String sql =  "insert into details values('0',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			db.execSQL(sql, new Object[] {applicationNo, tasktype, entry, applicantConfirmation,
					personContacted, yearMonth, designation, nameBoard, applicantDOB, natureOfBusiness,
					approxArea, officeIn, locality, locatingAddress, proofOfVisit, tpc, tpcAppConf,
					tpcGateColor, tpcHouseNo, image, datetime});

	}

	public void insertpic2(String recomended, String image2,String applicationNo,String tasktype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Sets the status and recommendation and writes image2 into photos; dates and location
		// keep their values.
		String sql = "update datamaster set sile_status='Complete',Recommended =?,photos=? where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {recomended, image2, applicationNo, tasktype});			
	}

	public void insertpic3(String recomended, String image3,String applicationNo,String tasktype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Writes image3 into the same photos column that insertpic2 uses.
		String sql = "update datamaster set sile_status='Complete',Recommended =?,photos=? where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {recomended, image3, applicationNo, tasktype});			
	}

	public void insertpic4(String location, String date, String recomended, String applicationNo,String tasktype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Completion update that leaves every photo column as it was.
		String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=? where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {recomended, date, location, applicationNo, tasktype});			
	}

	public void deleteCase(String caseno, String casetype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every datamaster row with this application number and task type, whatever its
		// assignee or status.
		String sql="delete from datamaster where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {caseno, casetype});
	}
	
	public void updapayout(String caseno, String casetype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Runs the same delete as deleteCase.
		String sql="delete from datamaster where application_no=? and task_type=? ";
		db.execSQL(sql, new Object[] {caseno, casetype});
	}

	public void deleteAssigned() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only rows still in status 'Assigned' go; completed rows remain.
		String sql="delete from datamaster where sile_status= 'Assigned' ";
		db.execSQL(sql);
	}
	
	// Removes logins that have no IMEI
	public void imeidelete() {
		SQLiteDatabase db = this.getWritableDatabase();
		// These match the text 'NULL', the text '(NULL)' and the empty string. A real SQL NULL in
		// imei equals none of them, so such rows are kept.
		String sql="delete from login where (imei= 'NULL' or imei= '(NULL)' or imei= '') ";
		db.execSQL(sql);
	}

//GPS Details
	public void gps( String userid,String gps, String datetime) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Positional insert of user, gps text and time. Each call adds a row, even when the values
		// repeat.
		String sql="insert into gps values(?,?,?)";
		db.execSQL(sql, new Object[] {userid, gps, datetime});
	}

	public void gpsdelete(String userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql="delete from gps where userid=?";
		db.execSQL(sql, new Object[] {userid});
	}
	
	public void deleterecord(String userid, String appno, String ttype) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Unlike deleteCase, this also requires assign_to to match, so another user's copy of the
		// same case stays. userid is bound last to line up with assign_to.
		String sql="delete from datamaster where application_no=? and task_type=? and assign_to=?";
		db.execSQL(sql, new Object[] {appno, ttype, userid});
	}

	//Login Details
	public void leadinsert(String username,String password,String mobile,String working,String login,String imei) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The first column gets '0'; the six arguments fill the next six columns in parameter
		// order.
		String sql= "insert into login values('0',?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] {username, password, mobile, working, login, imei});
	}

	//status
	public void leadlogin(String username,String password,String mobile,String working,String login,String imei) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only username, working and imei are used. The other arguments are ignored.
		String sql= "update login set working=?,imei= ? where username=?";
		db.execSQL(sql, new Object[] {working, imei, username});
	}

	//IMEI
	public void imeiupdate(String username,String mobile) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Only the mobile column is written, for every login row with this username.
		String sql= "update login set mobile=? where username=?";
		db.execSQL(sql, new Object[] {mobile, username});
	}

	//Deleting records not dated on any of the three given days
		public void deleteRecode(String date1,String date2,String date3) {
			SQLiteDatabase db = this.getWritableDatabase();
			// A row is kept when alt_date equals any of the three arguments; passing one date
			// three times keeps only that day. A NULL alt_date makes each comparison unknown, so
			// those rows are kept too.
			String sql="delete from datamaster where alt_date!=? and alt_date!=? and alt_date!=?";
			db.execSQL(sql, new Object[] {date1, date2, date3});
		}

		//Changing status as zero
		public  void changestatus(String username, String loginFlag){
			SQLiteDatabase db1 = this.getWritableDatabase();
			// Order matters: every other user is cleared first, so afterwards only this user can hold
			// a non-zero login flag.
			String sql1="update login set login='0' where username!=?";
			db1.execSQL(sql1, new Object[] {username});

			// getWritableDatabase returns the helper's cached open connection, so both updates run
			// on the same database.
			SQLiteDatabase db = this.getWritableDatabase();
			String sql="update login set login=? where username=?";
			db.execSQL(sql, new Object[] {loginFlag, username});

		}

		public  void changestatuslogout(){

			SQLiteDatabase db = this.getWritableDatabase();
			// Only rows flagged '1' are reset, so any other non-zero flag stored by changestatus
			// stays.
			String sql="update login set login='0' where login='1'";
			db.execSQL(sql);

		}




		public void updateRejected(String appNo, String taskType, String userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Because of the 'Assigned' condition, a case this user has already completed is not
		// removed by this delete.
		String sql="delete from datamaster where sile_status='Assigned' and  application_no = ? and task_type= ?  and assign_to= ?";
		db.execSQL(sql, new Object[] {appNo, taskType, userid});
	}

	public void updateAccept(String appNo, String taskType,String userid) {
	SQLiteDatabase db = this.getWritableDatabase();
	// Marks acceptance for this user's copy of the case only; the status is left unchanged.
	String sql="update datamaster set Acceptance='Yes' where application_no = ? and task_type=? and assign_to=?";
	db.execSQL(sql, new Object[] {appNo, taskType, userid});
}

	//Inserting into DataMaster
	public void leadinsert1(String altDate, String applicationNo, String name, String taskType,String address,String mobile,String city,String pincode,String product,String remarks,String assignTo,String acceptance,String untrace,String applicationTrace,String tatTime,String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		// 25 values: '0', 12 bound, 7 text 'NULL', 4 bound, 'NULL'. status is bound twelfth,
		// ahead of acceptance to tatTime, which fill the four slots after the 'NULL' block.
		String sql= "insert into datamaster values('0',?,?,?,?,?,?,?,?,?,?,?,?,'NULL','NULL','NULL','NULL','NULL','NULL','NULL',?,?,?, ?, 'NULL' )";
		db.execSQL(sql, new Object[] {altDate, applicationNo, name, taskType, address, mobile, city, pincode, product, remarks, assignTo, status, acceptance, untrace, applicationTrace, tatTime});

	}

	public void leadinsert2(String altDate, String applicationNo, String name, String taskType,String address,String mobile,String city,String pincode,String product,String remarks,String assignTo,String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		// 21 values: '0', the 12 arguments in parameter order with status last, then eight text
		// 'NULL' markers, which are strings and not SQL NULL.
		String sql= "insert into datamaster values('0',?,?,?,?,?,?,?,?,?,?,?,?,'NULL','NULL','NULL','NULL','NULL','NULL','NULL','NULL')";
		db.execSQL(sql, new Object[] {altDate, applicationNo, name, taskType, address, mobile, city, pincode, product, remarks, assignTo, status});

	}

	
	public void clearAcceptance(String taskT, String applicationno, String userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Resets Acceptance to the text 'NULL', the same marker the inserts write. Note that taskT
		// is bound second, after applicationno.
		String sql2 = "update datamaster set Acceptance='NULL' where application_no = ? and task_type=? and assign_to=?";
		db.execSQL(sql2, new Object[] {applicationno, taskT, userid});
		
	}

	//Updating Untrace
	public void updateUntrace(String tasktype, String caseno, String userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql2 = "update datamaster set UnTrace='Yes', application_trace= ?  where application_no = ? and task_type=? and assign_to=?";
		// caseno is bound twice: once as the stored application_trace value and once to pick the
		// row.
		db.execSQL(sql2, new Object[] {caseno, caseno, tasktype, userid});
		
	}

}

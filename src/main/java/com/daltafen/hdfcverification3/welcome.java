/*
 * Drives the main case list of a field-verification app: it picks the working user from the local
 * login table, shows that user's cases from the datamaster table filtered by two spinners, and
 * keeps the local database in step with a SOAP server. When online, it fetches new assignments
 * (task1), uploads completed cases one at a time (uploadmultipleimg1 and completetask), pushes
 * stored GPS points (gps) and reports the app version (query). Every SOAP call runs in an
 * AsyncTask, and its answer is applied in onPostExecute on the UI thread, which reads and writes
 * the activity's fields. userid must be set by logincase before any query runs, because every case
 * query filters on assign_to. A device location listener only records the latest fix and rolls the
 * date string over.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as the click listener for the header links and the search button, and as the location
 * listener registered in onCreate and removed in onDestroy.
 */
public class welcome extends Activity implements View.OnClickListener ,LocationListener {
	 /**
	  * Shared helper used for the insert, delete and status calls; the raw queries instead open
	  * their own DataBaseHelper each time.
	  */
	 DataBaseHelper myDbHelper;
	    String totalcase="";
	    static String[] tatTime;
	    String[] taskT;
	    String[] applicationno;
	    String Acceptance;
	    /**
	     * Holds the GPS rows joined as lat#lon#date~ by gpstracker; it is cleared only when the
	     * gps call answers exactly "task complete".
	     */
	    String gpsdata="";
	    ListView list;
	    TextView home,sync,logout,back, t1, t2, t3;
	    EditText txtName, txtAge;
	    TextView txtEmps;
	    TextView tvuserid,tvuserdate;
	    /**
	     * cno holds the single completed case that uploadata is sending, and both upload tasks
	     * read it in the background. lat1 holds the last fix as "latitude,longitude".
	     */
	    String cimage,cno,ctype,clocation,crecomended,lat1="",cdate;
	 	int ii=0,verCode;
	 	/**
	 	 * Last task1 answer that storeCases processed; an identical answer is skipped, and the
	 	 * sync button blanks it so the same answer is stored again.
	 	 */
	 	String taskdet="";
	 	static final int DATE_PICKER_ID = 1111;
	    private int year;
	    private int month;
	    private int day;
	    /**
	     * Set by logincase and bound to assign_to in every case query; it stays "" when no
	     * logged-in working row exists, so only rows with an empty assign_to would match.
	     */
	    String userid="",lat;
	    Button b1, search;
	    ConnectionDetector cd;
	    /**
	     * date is month/day/year without zero padding and is compared with alt_date in the TODAY
	     * queries, so stored dates must use the same form.
	     */
	    String lon,date,sms,city;
	    Boolean isInternetPresent= false;
	    /**
	     * Reassigned by every query method to the writable database of a fresh helper; nothing
	     * here closes it or the cursors.
	     */
	    private SQLiteDatabase database;      	    
	    Spinner spinDept;
	    Spinner tasktype,status;
	    String datetime="";
	    
	    
	    /**
	     * Counts warned back presses; it is never reset in this class, so after the first warning
	     * every later back press goes straight home.
	     */
	    int backButtonCount = 0;
	    /**
	     * Despite its name, this holds the status spinner choice (NEW, TODAY or COMPLETE), which
	     * listCases reads into its local status2.
	     */
	    String tType = "NEW";
	    /**
	     * Despite its name, this holds the task-type choice (ALL, RV, BV, MERV or MEBV), which
	     * listCases reads into its local tasktype2.
	     */
	    String taskstatus = "ALL";
	    /**
	     * Copied from the "page" extra of the starting intent; nothing else in this class reads
	     * it.
	     */
	    String pageinfo = "";
	    
	    private ProgressDialog progress = null;
	    
	    private LocationManager locationManager;  
	    private String provider;
	    double latitude;  
	    double longitude;
	    private TextView latitudeField;  
	    private TextView longitudeField; 
	    /**
	     * Application numbers of the rows listCases last showed; an empty list after a sync sends
	     * the user to welcome2.
	     */
	    private List<String> tempList; 	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.welcome);
	        
	        // With no extras, pageinfo keeps its "" default.
	        Bundle bndl = getIntent().getExtras();
	        if(bndl!=null){
	        	pageinfo= bndl.getString("page");	        
	        }
	        
	        myDbHelper = new DataBaseHelper(this);
	        cd = new ConnectionDetector(getApplicationContext());
	        // Must run before totalcase, because totalcase and the listCases call it makes filter
	        // on userid.
	        logincase();
	        
	        // Runs listCases with the default NEW and ALL filters before date is set; that pair
	        // does not use date.
	        totalcase();
	        
	        PackageInfo pInfo = null;
	        try {
	            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        // The version code is sent to the server by accessWebServiceVersion just below.
	        verCode = pInfo.versionCode;
	        
	        // Fire-and-forget: the task's answer is ignored and any error only leaves the response
	        // empty.
	        accessWebServiceVersion();	      	        
	              
	        tasktype = (Spinner) findViewById(R.id.spinner1);
	        status = (Spinner) findViewById(R.id.spinner2);
	        search = (Button) findViewById(R.id.bsearch);
	        search.setOnClickListener(this);
	        
		    back = (TextView) findViewById(R.id.wel_back);
		    home = (TextView) findViewById(R.id.wel_home);
		    sync = (TextView) findViewById(R.id.wel_sync1);
		    logout = (TextView) findViewById(R.id.wel_logout);				    
		    // Calendar.MONTH is zero-based, hence the +1: the fifth day of the third month gives
		    // month 2, so date starts "3/5/" and then the year.
		    final Calendar c = Calendar.getInstance();
			 year = c.get(Calendar.YEAR);
			 month = c.get(Calendar.MONTH);
			 day = c.get(Calendar.DAY_OF_MONTH);
			    
			 date = (month+1)+"/"+day+"/"+year;
			    
		    // Calendar.HOUR is the 12-hour field with no AM or PM marker, so 14:07:09 becomes
		    // "2:7:9" after the date.
		    datetime = date+" "+c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
		    
		    tvuserid = (TextView) findViewById(R.id.text_id);
		    tvuserdate = (TextView) findViewById(R.id.text_date);
		    tvuserid.setText(userid);
		    tvuserdate.setText(date);
		    
	    	back.setOnClickListener(this);
	    	home.setOnClickListener(this);
	    	sync.setOnClickListener(this);
	    	logout.setOnClickListener(this);   
	    	
		    // File.delete removes only a file or an empty directory and returns false otherwise;
		    // the result is ignored.
		    File del = new File("/sdcard/icici verification");
		    del.delete();
		    
	       String[] status2 = new String[] {
		                	 "NEW",
		                	 "TODAY",
		                	 "COMPLETE" 					 
		                 };
	                
	                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status2);
	                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         	    tasktype.setAdapter(adapter2);
	         	    // Setting an adapter makes the spinner report its first item once laid out, so
	         	    // listCases runs again here even without a user choice.
	         	    tasktype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	         	    {
	         	        @Override
	         	        public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
	         	        	String str = (String)arg0.getSelectedItem();
	         	        	// Store the choice first, because listCases reads it from the field.
	         	        	tType = str;
	         	        	listCases();	         	        	
	         	        }
	         	 
	         	        @Override
	         	        public void onNothingSelected(AdapterView<?> arg0) {
	         	 
	         	        }
	         	    });
	         	    
	         	   String[] status1 = new String[] {
		                	 "ALL",
		                	 "RV",
		                	 "BV", 
		                	 "MERV",
		                	 "MEBV"  					 
		                 };
	                
	                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status1);
	                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         	    status.setAdapter(adapter1);
	         	    status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	         	    {
	         	        @Override
	         	        public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
	         	        	String str = (String)arg0.getSelectedItem();
	         	        	// Same pattern as the first spinner; listCases combines both fields to
	         	        	// pick one of fifteen queries.
	         	        	taskstatus = str;
	         	        	listCases();	         	        	
	         	        }
	         	 
	         	        @Override
	         	        public void onNothingSelected(AdapterView<?> arg0) {
	         	 
	         	        }
	         	    });
		    
	         	   
	         	   // Only on a live connection: refresh downloads assignments and starts an upload
	         	   // chain, uploadata starts another, and gpstracker sends stored points.
	         	   isInternetPresent = cd.isConnectingToInternet();
       		    if(isInternetPresent){       		   
	       		    refresh();
	       		    uploadata();
			        gpstracker();
			        // The task1 answer is stored only in onPostExecute, which cannot run before
			        // onCreate returns, so this check sees the cases already in the local
			        // database.
			        if(tempList.isEmpty()){
						Intent i = new Intent(this, welcome2.class);
						startActivity(i);
					}
	       		}
	       		else{
	       			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
	       		}	       
	         	   
	         	  // A local manager that shadows the field; onDestroy asks the system service
	         	  // again to remove the updates.
	         	  LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
				  // Creating a criteria object to retrieve provider  
				  Criteria criteria = new Criteria();  
				  		  
				  // Getting the name of the best provider  
				  String provider = locationManager.getBestProvider(criteria, true);  
						  
				  // Getting Current Location From GPS  
				  Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);   
					  
				  // Feeding the cached fix through onLocationChanged fills lat1 at once instead of
				  // waiting for the first update.
				  if(location!=null){  
				  onLocationChanged(location);  
				  }  
				  if(provider != null){
				  // Asks for updates at most every 50000 ms, with no minimum distance.
				  locationManager.requestLocationUpdates(provider, 50000, 0, this); 	         
				  }
	    }

	    @Override
	    protected void onDestroy() {
	    	((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	    	super.onDestroy();
	    }	    

	    @Override
	    public void  onLocationChanged(Location location) {
	    	double latitude = location.getLatitude();  
		    double longitude = location.getLongitude();  
		      
		    // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
		    lat1 = latitude+","+longitude;
	        isInternetPresent = cd.isConnectingToInternet();
	        // Rebuilding date on each fix lets a screen left open past midnight match the new day
	        // in the TODAY queries, but only while online.
	        if(isInternetPresent){	   
	        	 final Calendar c = Calendar.getInstance();
				 year = c.get(Calendar.YEAR);
				 month = c.get(Calendar.MONTH);
				 day = c.get(Calendar.DAY_OF_MONTH);
		          
			    date = (month+1)+"/"+day+"/"+year;
			    
	        }
	    }
	    @Override
	    public void onProviderDisabled(String provider) {	    	
	    }    
	    @Override
	    public void onProviderEnabled(String provider) {	    	
	    }    
	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	    	 
	    }   
	    /**
	     * Sends gpsdata as it stands when the task reads it in the background.
	     */
	    public void accessGpsPoints() {
	        SoapAccessGpsPoints task = new SoapAccessGpsPoints();
	        task.execute();
	    }
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        return true;
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();
	        switch (id) {
	        case R.id.action_settings:
	        	 // The menu item re-syncs without deleting assigned cases first, unlike the sync
	        	 // link in onClick.
	        	 isInternetPresent = cd.isConnectingToInternet();
	       		    if(isInternetPresent){	       		    	
	       		    	refresh();
	       		    	gpstracker();
	       		   	}
	       		   else{
	       			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
	       		   }
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    }

	    /**
	     * Same empty-list redirect to welcome2 that onCreate and the sync click use.
	     */
	    public void updateTemp(){
	    	if(tempList.isEmpty()){
	    		Intent i = new Intent(this, welcome2.class);
				startActivity(i);
			}
	    }
		@Override
		public void onClick(View v) {			
			// The views are compared one by one and each branch is separate, so a click on a view
			// that is none of these does nothing.
			if(v.equals(back)){				
				onBackPressed();
	        }
			if(v.equals(search)){				
				searchdata();
	        }
			if(v.equals(home)){				
				
	        }
			if(v.equals(sync)){				
				isInternetPresent = cd.isConnectingToInternet();
				if(isInternetPresent){
					// Assigned cases are removed before the download so the next task1 answer
					// rebuilds them.
					myDbHelper.deleteAssigned();
					taskdet = ""; // deleteAssigned dropped the assigned cases: store task1's answer again even if unchanged
					refresh();
					  gpstracker();
					  if(tempList.isEmpty()){
							Intent i = new Intent(this, welcome2.class);
							startActivity(i);
						}
					}
				else{
					Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
				}
	        }	
			if(v.equals(logout)){
				// After the status change the main screen opens; this activity is not finished.
				myDbHelper.changestatuslogout();				
				Intent intent = new Intent(getBaseContext(),main.class);
		    	 startActivity(intent);
			}
		}	
		public void accessWebService() {
	        SoapAccessTask task = new SoapAccessTask();
	        task.execute();
	    }
		/**
		 * Stores a task1 answer of the form field#field#...~ with one case per ~ part. Field 0 is
		 * matched against alt_date and field 1 against application_no, and the row is inserted
		 * through leadinsert1 only if no existing row with those two values has field 3 in column
		 * 4, the column listCases shows as the task type. So a case sent again for the same date
		 * and type is not duplicated.
		 */
		public void storeCases(String result1){
			// An answer identical to the last stored one is skipped; taskdet is updated before the
			// loop, so an answer that fails part way is not retried until it changes or the sync
			// link blanks taskdet.
			if(!taskdet.equals(result1)){				
		        taskdet = result1;
				// Every part needs at least sixteen # fields; a shorter one throws an
				// out-of-bounds error, which onPostExecute catches, and the parts after it are not
				// stored.
				String arr1[] = result1.split("~");
				for(int j =0;j<arr1.length;j++){				
					 String arr2[] = arr1[j].split("#");
					 int count = 0;
					 DataBaseHelper dbhelper = new DataBaseHelper(this);
						 database = dbhelper.getWritableDatabase();	
						 final Cursor cursor = database.rawQuery("SELECT * FROM datamaster WHERE application_no =? and alt_date= ?", new String[] { arr2[1], arr2[0] });
						 try {	
							 while (cursor.moveToNext()) {
								 String cam = cursor.getString(4);
								// A null column 4 throws here; the empty catch ends the scan with
								// the count reached so far.
								if(cam.equals(arr2[3])){
								count++;
								}
							 }
						 } catch(Exception e) {
						    
						}
					// A count of 0 also covers the case where application_no and alt_date match
					// nothing at all.
					if(count==0){					
						myDbHelper.leadinsert1(arr2[0], arr2[1], arr2[2], arr2[3], arr2[4], arr2[5], arr2[6], arr2[7], arr2[8], arr2[9], arr2[10], arr2[11], arr2[12], arr2[13], arr2[14], arr2[15]);					
						}
					}			
				}
		}
		/**
		 * Downloads the user's assignments from task1 and hands any answer other than "error" to
		 * storeCases.
		 */
		private class SoapAccessTask extends AsyncTask<String, Void, String> {
		    	private ProgressDialog progress = null;
		    	
		    	@Override
				protected void onPreExecute() {
				}
		    	
		        @Override
		        protected String doInBackground(String... params) {
		        	String response="";
		            try {
		            String SOAP_ACTION1 = "http://tempuri.org/task1";
		    	    String METHOD_NAME1 = "task1";
		    	    String NAMESPACE = "http://tempuri.org/";
		    	    // The endpoint URL is the static URL of the main class, shared by every SOAP
		    	    // task here.
		    	    String URL = main.URL;
		    	   
		    	    // Create request
			    	
		    	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME1);
		    	    	
		    		// Property which holds input parameters
		    		PropertyInfo fromProp1 = new PropertyInfo();
		    		fromProp1.setName("userid");
		    		fromProp1.setValue(userid);
		    	    fromProp1.setType(String.class);
		    	    Request.addProperty(fromProp1);	    	    

		    	    //Create envelope
		    	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    	    // The dotNet flag makes ksoap2 encode the request the way a .NET web service
		    	    // expects.
		    	    envelope.dotNet = true;
		    	    envelope.setOutputSoapObject(Request);
		    	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	    androidHttpTransport.call(SOAP_ACTION1, envelope);
		    	    SoapPrimitive  resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		    	    response = resultsRequestSOAP.toString();
		            } catch (Exception e) {
		             	// Any network, fault or cast failure becomes the literal "error", so a
		             	// real answer equal to "error" is treated as a failure as well.
		             	response = "error";
		            }
		            return response;
		        }
		 
		        @Override
		        protected void onPostExecute(String result) {
		        		// Any exception from storeCases is swallowed, so a bad answer leaves the
		        		// list unchanged without notice.
		        		if(!result.equals("error")){
		        			try{
		        				storeCases(result);
		        			}catch(Exception e){}
		        		}
		        }
		    }
	
		/**
		 * Lists the cases matching the two spinner choices. Every query requires assign_to to
		 * equal userid and Acceptance to be the text 'NULL' or '(NULL)' or empty; a column holding
		 * SQL NULL matches none of these, because comparing NULL with = is never true. NEW means
		 * sile_status is Assigned, TODAY means alt_date equals date, and COMPLETE means
		 * sile_status is Complete. ALL drops the task_type filter.
		 */
		public void listCases() {
			 // The crossed names are intended: taskstatus holds the task type and tType the
			 // status.
			 String tasktype2 = taskstatus;
			 String status2= tType;
			 Cursor cursor = null;
			 int ii=0;	 
			 DataBaseHelper dbhelper = new DataBaseHelper(this);
			 database = dbhelper.getWritableDatabase();
			 
			// If no branch matches, cursor stays null and the catch below swallows the error,
			// leaving the old list on screen.
			if(tasktype2.equals("ALL") && status2.equals("NEW")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("ALL") && status2.equals("TODAY")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("ALL") && status2.equals("COMPLETE")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='RV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='RV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='RV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='BV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='BV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='BV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MEBV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MEBV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MEBV' and assign_to=?  and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MERV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MERV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MERV' and assign_to=? and (Acceptance = 'NULL' or Acceptance= '(NULL)' or Acceptance= '') ", new String[] { userid });
			}	 
			 
		        try{
		        	// The arrays are sized from getCount so that ii indexes them exactly once per
		        	// row.
		        	taskT = new String[cursor.getCount()];
		        	String[] applicationno = new String[cursor.getCount()];
		        	String[] applicationname = new String[cursor.getCount()];
		        	String[] applicationAddress = new String[cursor.getCount()];
		        	Log.d("welcome","database");
		            while(cursor.moveToNext()){	            	
		            	// Columns 4, 2, 3 and 5 feed the task type, application number, name and
		            	// address shown by CustomList.
		            	taskT[ii]= (cursor.getString(4));
		            	applicationno[ii]= (cursor.getString(2));
		            	applicationname[ii]= (cursor.getString(3));
		            	applicationAddress[ii]= (cursor.getString(5));
		            	ii++;	            	
					}
		            // Kept so the sync paths can tell whether the current filter shows any case.
		            tempList = new ArrayList<String>(Arrays.asList(applicationno));
		            
		            CustomList adapter = new CustomList(welcome.this, applicationno, applicationname, applicationAddress, taskT);
		    	     list=(ListView)findViewById(R.id.listView1);
		    	     list.setAdapter(adapter);
		    	     list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    	    	 @Override
		    	    	 public void onItemClick(AdapterView<?> listView, View view,
		    	                int position,long id) { 
		    	        	Intent i = new Intent(getBaseContext(), taskdetails.class);
		    	        	// The listener reads this call's local array and the taskT field, so a
		    	        	// later listCases call also sets a new listener to match.
		    	        	i.putExtra("caseid", applicationno[position]);
		    	        	i.putExtra("tasktype", taskT[position]);
		    	        	i.putExtra("userid", userid);
		    	        		    	        	
		    	        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		      		    
		     		    // GPS must be enabled before a case opens, otherwise the location settings
		     		    // screen is shown; after that, the case opens only with a connection.
		     		    if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
		     	        	isInternetPresent = cd.isConnectingToInternet();
		     	        	if(isInternetPresent){
		    	        		startActivity(i);
		     	        	}
		     	        	else{
		     	        		Toast.makeText(getApplication(), "No Internet Connection",
				                 		 Toast.LENGTH_LONG).show();
		     	        	}
		    	        }
		    	        else{		    	        	
		    	        	Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
		      				startActivity(intent);
		     		    } 
		    	     }
		    	    });
		        }catch(Exception e){}
	    }
		
		public void accessUpload() {
	        SoapAccessUpload task = new SoapAccessUpload();
	        task.execute();
	    }
		
		/**
		 * Uploads completed cases one per round: it finds completed rows with casestatus other
		 * than '1', puts only the first into cno, and starts both the upload and the completetask
		 * call. The upload's answer goes to uploaddata, which calls this method again, so the loop
		 * ends only once the query finds no such row. That must happen after the case is sent, or
		 * the same case is sent again.
		 */
		public void uploadata() {
  			// Checked first so a user with no working login row is sent to the main screen.
  			logout();
  			cno = "";  			
	 		DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        final Cursor cursor = database.rawQuery("SELECT * FROM datamaster where sile_status='Complete' and casestatus !='1' and assign_to=?", new String[] { userid });
	        try {
	        	int ig=0;
				 while (cursor.moveToNext()) {
					// ig still counts every row, but only the first row is added to cno.
					if(ig<1){						
						// Nine columns joined by #, with 16 placed before 15, and ended by ~; a
						// row with a value containing # or ~ would shift the fields the server
						// reads.
						cno = cno +
							cursor.getString(2)+"#"+
							cursor.getString(4)+"#"+
							cursor.getString(13)+"#"+
							cursor.getString(14)+"#"+
							cursor.getString(16)+"#"+
							cursor.getString(15)+"#"+
							cursor.getString(17)+"#"+
							cursor.getString(18)+"#"+
							cursor.getString(19)+"~";
					}
					ig=ig+1;
				}
				 
				// Nothing left to send, so the counter and list are refreshed instead.
				if(cno.equals("")){						
					totalcase();						
				}				
				else{
					// Both tasks read the same cno; only the upload's answer continues the loop.
					accessUpload();
		        	accessCompleteTask();
				}
	        }catch(Exception e){}		        
		}
		/**
		 * The answer lists the handled cases as caseno#type~ parts; each is passed to deleteCase
		 * before the next case is sent.
		 */
		public void uploaddata(String result) {  
			
				String arr[] = result.split("~");
				for (int i=0;i<arr.length;i++){
					String[] arr1 = arr[i].split("#");
					// A part without a # throws here, the error is swallowed in onPostExecute, and
					// the loop stops until the next sync.
					myDbHelper.deleteCase(arr1[0],arr1[1]);
				}
			  uploadata();	
		}
		
		 private class SoapAccessUpload extends AsyncTask<String, Void, String> {
		    	private ProgressDialog progress = null;
		    	
		    	@Override
				protected void onPreExecute() {
				}
		    	
		        @Override
		        protected String doInBackground(String... params) {
		        	String response="";
		            try {
		            // Sends cno to uploadmultipleimg1; an answer other than "error" continues the
		            // upload loop through uploaddata.
		            String SOAP_ACTION1 = "http://tempuri.org/uploadmultipleimg1";
		    	    String METHOD_NAME1 = "uploadmultipleimg1";
		    	    String NAMESPACE = "http://tempuri.org/";
		    	    String URL = main.URL;
		    	   
		    	    //Create request
			    	
		    	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME1);
		    	    	
		    		// Property which holds input parameters
		    		PropertyInfo fromProp1 = new PropertyInfo();
		    		fromProp1.setName("caseno");
		    		fromProp1.setValue(cno);
		    	    fromProp1.setType(String.class);
		    	    Request.addProperty(fromProp1);	    	    

		    	    //Create envelope
		    	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    	    envelope.dotNet = true;
		    	    envelope.setOutputSoapObject(Request);
		    	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	    androidHttpTransport.call(SOAP_ACTION1, envelope);
		    	    SoapPrimitive  resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		    	    response = resultsRequestSOAP.toString();
		            } catch (Exception e) {
		             	response = "error";
		            }
		            return response;
		        }
		 
		        @Override
		        protected void onPostExecute(String result) {
		        		if(!result.equals("error")){		        			
		        			try{
		        				// Any exception from uploaddata, including one from the uploadata
		        				// call it makes next, is swallowed here.
		        				uploaddata(result);
		        				
		        			}catch(Exception e){}
		        		}
		        }
		 }
		 
		 /**
		  * Sends the gpsdata string to the gps method; stored points are removed only on an exact
		  * "task complete" answer, so any other answer or a failure keeps them for the next round.
		  */
		 private class SoapAccessGpsPoints extends AsyncTask<String, Void, String> {
		    	private ProgressDialog progress = null;
		    	
		    	@Override
				protected void onPreExecute() {
				}
		    	
		        @Override
		        protected String doInBackground(String... params) {
		        	String response="";
		            try {
		            String SOAP_ACTION1 = "http://tempuri.org/gps";
		    	    String METHOD_NAME1 = "gps";
		    	    String NAMESPACE = "http://tempuri.org/";
		    	    String URL = main.URL;
		    	   
		    	    // Create request
			    	
		    	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME1);
		    	    	
		    		// Property which holds input parameters
		    		PropertyInfo fromProp1 = new PropertyInfo();
		    		fromProp1.setName("gps");
		    		fromProp1.setValue(gpsdata);
		    	    fromProp1.setType(String.class);
		    	    Request.addProperty(fromProp1);	    	    

		    	    //Create envelope
		    	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    	    envelope.dotNet = true;
		    	    envelope.setOutputSoapObject(Request);
		    	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	    androidHttpTransport.call(SOAP_ACTION1, envelope);
		    	    SoapPrimitive  resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		    	    response = resultsRequestSOAP.toString();
		            } catch (Exception e) {
		             	response = "error";
		            }
		            return response;
		        }
		 
		        @Override
		        protected void onPostExecute(String result) {
		        		// equals is case- and space-sensitive, so "Task complete" or a trailing
		        		// space keeps the rows.
		        		if(result.equals("task complete")){
		        			myDbHelper.gpsdelete(userid);
		        			gpsdata = "";
		        		}
		        }
		 }
		/**
		 * Sends the current cno to completetask.
		 */
		public void accessCompleteTask() {
	        SoapAccessCompleteTask task = new SoapAccessCompleteTask();
	        task.execute();
	    }
		
		/**
		 * Its answer is not used; the upload loop is driven only by the upload task's answer.
		 */
		private class SoapAccessCompleteTask extends AsyncTask<String, Void, String> {
	    	private ProgressDialog progress = null;
	    	
	    	@Override
			protected void onPreExecute() {
			}
	    	
	        @Override
	        protected String doInBackground(String... params) {
	        	String response="";
	            try {
	            String SOAP_ACTION1 = "http://tempuri.org/completetask";
	    	    String METHOD_NAME1 = "completetask";
	    	    String NAMESPACE = "http://tempuri.org/";
	    	    String URL = main.URL;
	    	   
	    	    // Create request
		    	
	    	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME1);
	    	    	
	    		// Property which holds input parameters
	    		PropertyInfo fromProp1 = new PropertyInfo();
	    		fromProp1.setName("caseno");
	    		fromProp1.setValue(cno);
	    	    fromProp1.setType(String.class);
	    	    Request.addProperty(fromProp1);	    	    

	    	    //Create envelope
	    	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    	    envelope.dotNet = true;
	    	    envelope.setOutputSoapObject(Request);
	    	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	    	    androidHttpTransport.call(SOAP_ACTION1, envelope);
	    	    SoapPrimitive  resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
	    	    response = resultsRequestSOAP.toString();
	            } catch (Exception e) {
	            	response = "error";
	            }
	            return response;
	        }
	 
	        @Override
	        protected void onPostExecute(String result) {
	        		// the cases are marked, and the next one sent, when uploadmultipleimg1 answers
	        }
	    }	
		
		/**
		 * Same as uploaddata: deletes each listed case and continues with uploadata, not
		 * uploadata1.
		 */
		public void uploaddata1(String result) {  
			
			String arr[] = result.split("~");
			for (int i=0;i<arr.length;i++){
				String[] arr1 = arr[i].split("#");
				myDbHelper.deleteCase(arr1[0],arr1[1]);
			}
		  uploadata();	
	}
		/**
		 * Works like uploadata but packs six columns and calls only completetask; that task's
		 * answer is ignored, so no further case follows from here.
		 */
		public void uploadata1() {  
  			logout();
  			cno = "";  			
	 		DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        final Cursor cursor = database.rawQuery("SELECT * FROM datamaster where sile_status='Complete' and casestatus !='1' and assign_to=?", new String[] { userid });
	        try {
	        	int ig=0;
				 while (cursor.moveToNext()) {
					if(ig<1){						
						// Six columns joined by #, again with 16 before 15 and a closing ~.
						cno = cno +
							cursor.getString(2)+"#"+
							cursor.getString(4)+"#"+
							cursor.getString(13)+"#"+
							cursor.getString(14)+"#"+
							cursor.getString(16)+"#"+
							cursor.getString(15)+"~";
					}
					ig=ig+1;
				}
				if(cno.equals("")){						
					totalcase();						
				}
				else{					
		        	accessCompleteTask();
				}				
	        }catch(Exception e){}		        
		}
		/**
		 * Shows completed over all cases for userid, so 3 completed of 10 gives "3/10", then
		 * redraws the list with the current filters.
		 */
		public void totalcase(){	
			DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        // Both counts ignore Acceptance and task type, unlike the list queries.
	        final Cursor cursor = database.rawQuery("select * from datamaster where sile_status='Complete' and assign_to=? ", new String[] { userid });
	        final Cursor cursor1 = database.rawQuery("select * from datamaster where assign_to=?", new String[] { userid });	     
	       
	        try {
				
	        	int tot = cursor1.getCount();
				int tcase = cursor.getCount();
				
	    	    TextView tv = (TextView) findViewById(R.id.tvTotalcase);
	        	tv.setText(tcase+"/"+tot);
	    	    	
	        }catch(Exception e){}
	        
	        listCases();
		}
		
		/**
		 * Picks the user from rows with login '1' and working 'Y'; if several rows match, the last
		 * one read wins.
		 */
		public void logincase(){			
			DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();			
	        final Cursor cursor = database.rawQuery("select * from login where login='1'and working='Y'", null);
	        try {				
				while(cursor.moveToNext()){ 
	            	 // Column 1 of the login row is the value used as userid.
	            	 userid= (cursor.getString(1));	            	
	             }
	        	
	    	    	
	        }catch(Exception e){}
		}
	
		 @Override
		  public void onBackPressed() {
			 	// The first press only warns; from the second press on, the home screen is brought
			 	// to the front and this activity is not finished.
			 	if (backButtonCount >= 1) {
	                Intent intent = new Intent(Intent.ACTION_MAIN);
	                intent.addCategory(Intent.CATEGORY_HOME);
	                // NEW_TASK is set because the home screen runs in its own task.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
	            } else {
	                Toast.makeText(this, "Press the back button once again"
	                        + " to close the application.", Toast.LENGTH_SHORT).show();
	                backButtonCount++;
	            }			    									
			}
		 /**
		  * Reports the app version through the generic query method: the SQL text carries two ?
		  * placeholders, and p1 and p2 are sent as separate properties for the server to fill in,
		  * p1 being the version code and p2 the user.
		  */
		 class SoapAccessTaskVersion extends AsyncTask<String, Void, String> {
	        private ProgressDialog progress = null;
		    	
		        @Override
				protected void onPreExecute() {
				}
		    	
		        @Override
		        protected String doInBackground(String... params) {
		        	String response="";
		            try {
		            	String updatea="update codemaster set App_Version= ? where  username=?";
		            
		            	String SOAP_ACTION1 = "http://tempuri.org/query";
		            	String METHOD_NAME1 = "query";
		            	String NAMESPACE = "http://tempuri.org/";
		            	String URL = main.URL;
		            	       
		            	// Create request
		    	    	
		            	SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME1);
		            	    // Property which holds input parameters
		            	PropertyInfo fromProp1 = new PropertyInfo();
		            	fromProp1.setName("query");
		            	fromProp1.setValue(updatea);
		            	Request.addProperty(fromProp1);
		            	fromProp1.setType(String.class);
		            	// The version code is sent as text.
		            	Request.addProperty("p1", String.valueOf(verCode));
		            	Request.addProperty("p2", userid);
			        		
		            	PropertyInfo access = new PropertyInfo();
		            	access.setName("application");
		            	access.setValue(applicationno);
		            	Request.addProperty(access);
		            	access.setType(String.class);
			        		
			        		
			    	    //Create envelope
		            	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		            	envelope.dotNet = true;
		            	envelope.setOutputSoapObject(Request);
		            	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    	    androidHttpTransport.call(SOAP_ACTION1, envelope);
			    	    SoapPrimitive  resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
			    	    response = resultsRequestSOAP.toString();		            
		            } catch (Exception e) {
		             
		            }
				return response;
		        }
		        
		        @Override
		        protected void onPostExecute(String result) {
		        	
		        }
	    }
		public void accessWebServiceVersion() {
	        SoapAccessTaskVersion task = new SoapAccessTaskVersion();
	        task.execute();
	    }
		
		/**
		 * totalcase draws the list from local data first, then task1 runs in the background and
		 * the upload loop starts.
		 */
		public void refresh(){
			totalcase();
			accessWebService();
			uploadata();		  
		}
		
		/**
		 * Reads every row of the gps table without a user filter, builds gpsdata from its first
		 * three columns, and sends it only when at least one row exists.
		 */
		public void gpstracker(){			
	 		DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        Cursor cursor = database.rawQuery("SELECT * FROM gps", null);
	        gpsdata = "";
	        try {
				 while (cursor.moveToNext()) {
					 String lat = cursor.getString(0);
					 String lon = cursor.getString(1);
					 String date = cursor.getString(2);					 
					
					 // Two rows give "lat1#lon1#date1~lat2#lon2#date2~".
					 gpsdata = gpsdata +
									lat +"#"+
									lon +"#"+
									date +"~";					
				}
	        }catch(Exception e){}
				
	        // No rows means no call; gpsdata stays "".
	        if(gpsdata.equals("")){			
			}else{
				accessGpsPoints();
			}
	        
		}
		
		public void logout(){
			int cou = 1;			
	 		DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        Cursor cursor = database.rawQuery("SELECT * FROM login where username=? and working='Y'", new String[] { userid });	        	
	        try {
	        	while(cursor.moveToNext()){
	        		cou = 0;
				}
				if(cou!=0){
					Intent intent = new Intent(getBaseContext(), main.class);
					startActivity(intent);
				}
									
			    	
	        }catch(Exception e){}
		}
		/**
		 * Takes column 1 from one row per alt_date group, joins them with #, and passes the last
		 * three values, last first, to deleteRecode, then redraws the counter and list.
		 */
		public void delete(){
			int a;
			String str = "";
			DataBaseHelper dbhelper = new DataBaseHelper(this);
	        database = dbhelper.getWritableDatabase();	        
	        Cursor cursor = database.rawQuery("select * from datamaster group by alt_date", null);
	        try {
	        	 while(cursor.moveToNext()){
	        		str = str + (cursor.getString(1))+"#";
					
				}
	        	 
	        	 // With fewer than three groups an index goes below zero, the error is caught,
	        	 // nothing is deleted, and totalcase still runs.
	        	 String arr[] = str.split("#");
	        	 a = arr.length;
	        	 dbhelper.deleteRecode(arr[a-1], arr[a-2], arr[a-3]);	
	        	 
	        }catch(Exception e){}
	        totalcase();
		}
		
		/**
		 * Searches the current filter's cases by word prefix: each of columns 1 to 9 is split on
		 * spaces, and a row is listed if any word begins with the typed text. Unlike listCases,
		 * the queries here accept only Acceptance equal to the text 'NULL', so rows with '(NULL)'
		 * or an empty value are not searched.
		 */
		public void searchdata(){
			String a="";
			String b="";
			String cr="";
			String d="";
			EditText etsearch = (EditText) findViewById(R.id.etsearch1);
    		// The input is upper-cased but the stored words are not, so "ra" finds "RAILWAY" but
    		// never "Railway".
    		String serchdata = etsearch.getText().toString().toUpperCase();
    		// Length of the raw text; with an empty box it is 0, the empty prefix matches the
    		// first word of every row, and all rows are listed.
    		int searchlen = etsearch.length();
    		String tasktype2 = taskstatus;
			 String status2= tType;
			 Cursor cursor = null;
			 int ii=0;
			 DataBaseHelper dbhelper = new DataBaseHelper(this);
			 database = dbhelper.getWritableDatabase();			
			if(tasktype2.equals("ALL") && status2.equals("NEW")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("ALL") && status2.equals("TODAY")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and assign_to=? and Acceptance = 'NULL' ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("ALL") && status2.equals("COMPLETE")){
				 cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type= 'RV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type= 'RV' and assign_to=? and Acceptance = 'NULL' ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("RV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type= 'RV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='BV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='BV' and assign_to=? and Acceptance = 'NULL' ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("BV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='BV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MEBV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MEBV' and assign_to=? and Acceptance = 'NULL' ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("MEBV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MEBV' and assign_to=?  and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("NEW")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MERV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("TODAY")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MERV' and assign_to=? and Acceptance = 'NULL' ", new String[] { date, userid });
			}
			
			if(tasktype2.equals("MERV") && status2.equals("COMPLETE")){
				cursor = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MERV' and assign_to=? and Acceptance = 'NULL' ", new String[] { userid });
			}	 
			 
			 try {		          
					 while (cursor.moveToNext()) {
						 	// A null column makes split throw; the catch then drops the whole
						 	// search and leaves the previous list on screen.
						 	for(int h=1;h<=9;h++){
							 String da = cursor.getString(h);
							 String[] ar1 = da.split(" ");
				    		 for (int s=0; s<ar1.length;s++){
				    			 // Shorter words are skipped so substring cannot go past their
				    			 // end.
				    			 if(ar1[s].length()>=searchlen){
				    				 	if(ar1[s].substring(0, searchlen).equals(serchdata)){
				    				 		
											// The matching row's task type, number, name and
											// address are added to four #-joined strings that
											// share one order.
											d = d + cursor.getString(4)+"#";
											a = a + cursor.getString(2)+"#";							
											b = b + cursor.getString(3)+"#";							
											cr = cr + cursor.getString(5)+"#";												
				    				 		ii++;
				    				 		h = 10; break; // listed once, at its first match
				    				 		
				    					 }
				    				 }
				    			 }
							 }
					}
					 
					String[] aa;
					String[] ab;
					String[] acr;
					String[] p;
					// "".split("#") gives one empty element, so no match is turned into empty
					// arrays instead of a single blank row.
					if(a.equals("")){
						aa = new String[0];
						ab = new String[0];
						acr = new String[0];
						p = new String[0];
					}
					else{
						aa = a.split("#");
						ab = b.split("#");
						acr = cr.split("#");						
						p = d.split("#");
					}
					
					CustomList adapter = new CustomList(this, aa, ab, acr, p);
				    ListView list=(ListView)findViewById(R.id.listView1);
				    list.setAdapter(adapter);
				    
				    // Copies kept for the click listener, which opens the case at the clicked
				    // position.
				    final String[] ss = aa;
				    final String[] ss1 = p;
				    list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		  	    	 @Override
		  	    	 public void onItemClick(AdapterView<?> listView, View view,
		  	                int position,long id) {
		  	        	Intent i = new Intent(getBaseContext(), taskdetails.class);
		  	        	i.putExtra("caseid", ss[position]);
		  	        	i.putExtra("tasktype", ss1[position]);
		  	        	i.putExtra("userid", userid);
		  	        		    	        	
		  	        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		    		    
		   		    // The same GPS and connection rule as the list in listCases applies before a
		   		    // found case opens.
		   		    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		   		    	isInternetPresent = cd.isConnectingToInternet();
		   	        	if(isInternetPresent){
		   	        		startActivity(i);
		  	        		
		   	        	}
		   	        	else{
		   	        		Toast.makeText(getApplication(), "No Internet Connection",Toast.LENGTH_LONG).show();
		   	        	}
		  	        }
		  	        else{		    	        	
		  	        	Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
		  				startActivity(intent);
		   		    } 
		  	     }
		  	    });
					
	            
				
			 }catch(Exception e){}			
		}
		
}

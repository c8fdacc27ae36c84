/*
 * Lists the cases assigned to the logged-in user from the local SQLite table datamaster, filtered
 * by two spinners, and keeps that table in step with a SOAP web service. onCreate reads userid
 * from the login table first, because every query and upload is keyed on it, and then fills the
 * list. When online it pulls new cases (SoapAccessTask into storeCases), pushes completed cases
 * one at a time (uploadata, SoapAccessUpload, uploaddata) and flushes stored GPS points. A
 * scheduled executor sends the current position every ten minutes, and onDestroy stops it along
 * with the location and phone-state listeners. Methods share mutable fields such as userid, date,
 * data, adapter and the static case arrays, so the last list built decides what clicks and
 * recolouring act on.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click, location and pull-to-refresh listener, so onClick tells widgets
 * apart by comparing the clicked view with each stored field.
 */
public class welcome2 extends Activity implements OnClickListener,LocationListener,OnRefreshListener{
	/**
	 * Holds column 21 of each listed case, index-aligned with data; only untrace() fills it.
	 */
	public String[] UnTrace;
	TextView t1;
	TextView t2;
	TextView t3;
	String cno1;
	/**
	 * Last raw case response handed to storeCases; an identical response is skipped without
	 * touching the database.
	 */
	String taskdet = "";
	String cdate;
	String ctype;
	String cno;
	String crecomended;
	String clocation;
	String city;
	String cimage;
	String sms;
	TextView back;
	TextView welcome;
	TextView sync;
	ConnectionDetector cd;
	private List<String> tempList;
	private ListView list;
	DataBaseHelper myDbHelper;
	Spinner tasktype;
	Spinner spinDept;
	String track;
	/**
	 * Stays "" until logincase() reads it from the login table; every datamaster query binds it as
	 * assign_to, so it must be set before any list is built.
	 */
	String userid = "";
	Boolean isInternetPresent = false;
	GPSTracker gps;
	int posi,po;
	String result;
	Spinner status;
	String datetime=""; 
	String datetimeGPS=""; 
	String dateGPS=""; 
	String locat="";
	Button b1;
	EditText txtName, txtAge;
	TextView txtEmps;
	int count=0;
	TextView logout;
	TextView home;
	String date;
	TextView  tvuserdate;
	String[] arr2;
	/**
	 * Counts back presses; nothing here resets it, so after the first warning every later press
	 * goes to the home screen.
	 */
	int backButtonCount =0;
	static final int DATE_PICKER_ID = 1111;
	 TextView tvuserid;
	String   lat,lon;
    double latitude,longitude ;
	private TextView latitudeField;
	private TextView longitudeField;
	private LocationManager locationManager;
	private String provider;
	/**
	 * Value of the first spinner (NEW, TODAY or COMPLETE); the list queries read it into the local
	 * ts.
	 */
	String tType="NEW";
	/**
	 * Value of the second spinner (an entry of values); the list queries read it into the local
	 * tt, so tt carries the task type and ts the status.
	 */
	String taskstatus="ALL";
	private SQLiteDatabase database;
	/**
	 * These static arrays are rebuilt by each listCases or listCasesToPush run and are shared by
	 * every instance; click handlers index them by list position, so they line up only with the
	 * list the last call displayed.
	 */
	static String[] taskT;
	static String[] applicationno;
	static String[] applicationAddress;
	String pageinfo="";
	static String[] applicationname;
	static String[] tatTime;
	Button search;
	private int year,month,day;
	private MyAdapter2 adapter2;
	SignalStrengthListener signalStrengthListener;
	private List<Bean> data;
	private MyAdapter adapter;
	/**
	 * Starts as "Y"; the sync button opens welcome only while it is non-null.
	 */
	String Acceptance  = "Y";
	private String imei="";
	public String trace;
	public String untrace;
	private ProgressDialog progress = null;
	
	
	/**
	 * Task-type filter choices; "ALL" drops the task_type condition from the list queries.
	 */
	String[] values = new String[] { "ALL", "RV","BV","MERV","MEBV"};
	/**
	 * Registered in onCreate and removed in onDestroy; the callback adds nothing to the base
	 * behaviour.
	 */
	private class SignalStrengthListener extends PhoneStateListener
	{
	   @Override
	   public void onSignalStrengthsChanged(SignalStrength signalStrength){
	   super.onSignalStrengthsChanged(signalStrength);
	   }
	}
	String totalcase ="";
	/**
	 * "~"-separated GPS rows built by gpstracker and read by SoapAccessGpsPoints off the main
	 * thread; cleared once the server answers "task complete".
	 */
	String gpsdata = "";
	
	/**
	 * "lat,lon" text of the last location update.
	 */
	String lat1 = "";
	int ii =0;
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.welcome_two);
					 // The page extra goes to pageinfo; the rtype and accept extras go to Rtype
					 // and accept below.
					 Bundle extras = getIntent().getExtras();
					/*gps location*/
					 gps = new GPSTracker(welcome2.this);
					
					/*getting imei number*/
					TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);	  
					// Device id from getDeviceID; uploadata adds it to every completed-case record
					// it sends.
					imei = getDeviceID(telephonyManager);
					
					/*checking signal  strength*/
					signalStrengthListener = new SignalStrengthListener();
					((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(signalStrengthListener,SignalStrengthListener.LISTEN_SIGNAL_STRENGTHS);

					// Without extras pageinfo keeps its initial "".
					if (extras != null) {
						pageinfo = extras.getString("page");
					}
					Intent in  = getIntent();
					Rtype = in.getStringExtra("rtype");
					accept = in.getStringExtra("accept");
					myDbHelper = new DataBaseHelper(welcome2.this);
					
					cd = new ConnectionDetector(getApplicationContext());
					
					// logincase must run before totalcase: every count and list query binds
					// userid, which is "" until logincase sets it and would then match no rows.
					logincase();
					
					// totalcase runs before the widgets below are looked up; it only needs
					// tvTotalcase and listView2, which setContentView has already created.
					totalcase();

					/* all buttons*/
					swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
					 welcome=(TextView)findViewById(R.id.text_welcome);
					 tasktype=(Spinner)findViewById(R.id.spinner1);
					 status = (Spinner)findViewById(R.id.spinner2);
					 search= (Button)findViewById(R.id.bsearch);
					 search.setOnClickListener(this);

					 back = (TextView)findViewById(R.id.wel_back);
					 home = (TextView)findViewById(R.id.wel_home);
					 sync = (TextView)findViewById(R.id.wel_sync2);
					 logout = (TextView)findViewById(R.id.wel_logout);
					 
					 /*getting current date*/
			        Calendar c = Calendar.getInstance();
			         year=c.get(Calendar.YEAR);
			         month = c.get(Calendar.MONTH);
			         day = c.get(Calendar.DAY_OF_MONTH);
			         // Calendar months are zero-based, hence the +1; month and day are not
			         // zero-padded, so the text has one or two digits for each. TODAY queries
			         // compare alt_date with this text exactly, so the stored value must use the
			         // same form.
			         date=(month+1)+"/"+(day)+"/"+year;
			         Calendar calendar = Calendar.getInstance();
			         // Calendar.HOUR is the 12-hour field (0 to 11) and no AM/PM marker is
			         // appended, so 2 a.m. and 2 p.m. give the same datetime text.
			         int hour = calendar.get(Calendar.HOUR);
			         int minute = calendar.get(Calendar.MINUTE);
			         int second = calendar.get(Calendar.SECOND);
			         datetime = date +" "+hour+":"+minute+":"+second;
					 tvuserid = (TextView)findViewById(R.id.text_id);
					 tvuserdate=(TextView)findViewById(R.id.text_date);
					 // userid was already filled by logincase at this point.
					 tvuserid.setText(userid);
					 tvuserdate.setText(date);
			 
					// Set OnClickListener
					back.setOnClickListener(this);
					home.setOnClickListener(this);
					sync.setOnClickListener(this);
					logout.setOnClickListener(this);
					swipeRefreshLayout.setOnRefreshListener(this);
					// Status filter choices: NEW selects sile_status 'Assigned', TODAY selects
					// rows whose alt_date equals date, and COMPLETE selects sile_status
					// 'Complete'.
					String[] status1 = new String[] { "NEW", "TODAY","COMPLETE" };
					File del = new File("/sdcard/sample verification");
					// File.delete removes only a file or an empty directory, and its boolean
					// result is ignored here.
					del.delete();
					/*To spinner alldata*/
					time();				
					 ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, status1);
					 // Drop down layout style - list view with radio button
					 adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					 // attaching data adapter to spinner
					 tasktype.setAdapter(adapter1);
					 // The spinner fires onItemSelected once after the adapter is attached, so
					 // listCases runs again for the initial NEW selection without any user action.
					 tasktype.setOnItemSelectedListener(new OnItemSelectedListener() {
					  @Override
					  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						  // on selecting a spin from spinner
						 String str =(String) parent.getSelectedItem();
						 tType = str;
						 listCases();
						 // COMPLETE first builds the list with listCases, then listCasesToPush
						 // replaces the list's adapter with a MyAdapter2 over the same query,
						 // while the adapter field still holds the MyAdapter from the first call.
						 if(str.equals("COMPLETE")){
							 listCasesToPush();
						 }
						 
					  }
					  @Override
					  public void onNothingSelected(AdapterView<?> arg0) {
						  
					  }
					 });
				
					/* to spinner typedata */
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, values);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					status.setAdapter(adapter);
					// Changing the type rebuilds the list through listCases only; listCasesToPush
					// is not run again even while COMPLETE is selected.
					status.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							String str = (String) parent.getSelectedItem();
							taskstatus = str;
							listCases();
							
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
					
						}
					});
					

						// Online, this pulls cases, pushes completed ones and flushes stored GPS
						// points; offline it only shows a toast, and the list stays as built from
						// local data.
						isInternetPresent=cd.isConnectingToInternet();											
						if(isInternetPresent){						
							refresh();
							uploadata();
							gpstracker();
						}else{
							Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();	
						}
						// post defers this until the layout is attached so the refresh indicator
						// can show. It runs refresh whether or not the device is online; offline,
						// SoapAccessTask's failure path turns the indicator off again.
						swipeRefreshLayout.post( new Runnable() 
						{
									        @Override
									        public void run() 
									        {
									            swipeRefreshLayout.setRefreshing(true);
									            refresh();
									        }
									    }
									);
					
						 LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					        Criteria criteria = new Criteria();
					        // With an empty Criteria and enabledOnly true, getBestProvider returns
					        // the best enabled provider or null. The locals locationManager and
					        // provider shadow the fields of the same names, which stay unset.
					        String provider = locationManager.getBestProvider(criteria, true);
					        Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

					        if (location != null) {
					            onLocationChanged(location);
					        }
					        if (provider != null) {
					        // Updates arrive at most every 50000 ms with no minimum distance;
					        // onDestroy removes them.
					        locationManager.requestLocationUpdates(provider, 50000, 0, this);
					        }
					
		}
				
		        @Override
		        public void onLocationChanged(Location location) {

		             // These locals shadow the latitude and longitude fields, which this method
		             // leaves unchanged.
		             double latitude = location.getLatitude();
		             double longitude = location.getLongitude();

		         lat1 = latitude + "," + longitude;
		            // date is recomputed only when online, so TODAY queries switch to the new day
		            // once a location update arrives while the device is connected.
		            isInternetPresent=cd.isConnectingToInternet();											
					if(isInternetPresent){	
						Calendar c = Calendar.getInstance();
				         year=c.get(Calendar.YEAR);
				         month = c.get(Calendar.MONTH);
				         day = c.get(Calendar.DAY_OF_MONTH);
				         date=(month+1)+"/"+(day)+"/"+year;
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
				
				// uploads the current GPS position every 10 minutes
				ScheduledExecutorService scheduleTaskExecutor;
				private void time() {
				   
				   // Five threads are created for this single task. With an initial delay of 0 the
				   // first run starts at once, and run always executes on a pool thread, not the
				   // main thread.
				   scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
				   scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
				     public void run() {
				                              
				    	 // hh is the 12-hour hour and a adds the AM/PM marker, so an afternoon
				    	 // time reads like "02:05 PM" after the date.
				    	 SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
					     Calendar Cal= Calendar.getInstance();
					     datetimeGPS = formatter5.format(Cal.getTime());
					     
					     SimpleDateFormat formatterGPS = new SimpleDateFormat("yyyy-MM-dd");
					     Calendar CalGPS= Calendar.getInstance();
					     dateGPS = formatterGPS.format(CalGPS.getTime());
						 
						 // An exception escaping run would cancel every later run of a fixed-rate
						 // task; the try around the upload keeps a failed send from doing that.
						 if (gps.canGetLocation()) {
							 double latitude = gps.getLatitude();
							 double longitude = gps.getLongitude();
							 locat =""+latitude +","+longitude;
							try {
								// A reading of exactly 0.0,0.0 is not sent; any other position
								// goes out through uploadataGPS.
								if(locat.equals("0.0,0.0")){
								
								}
								else{
									uploadataGPS();
								}
							} catch (Exception e) {
							}
						}
						else {
							
							// Runs on the executor thread each time GPS cannot supply a location,
							// so the alert is attempted again every ten minutes until it can.
							gps.showSettingsAlert();
						}
				    	 
				    	 
				     }
				   }, 0, 10, TimeUnit.MINUTES);   
				  }
		
				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					// Inflate the menu; this adds items to the action bar if it is present.
					getMenuInflater().inflate(R.menu.main, menu);
					return true;
				}
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					// Only action_settings is handled here. When online it does the same pull,
					// push and GPS flush as the sync button, without the untrace and welcome
					// steps.
					boolean handled = false;
			        switch (item.getItemId()) {
			            case R.id.action_settings:
			            	isInternetPresent=cd.isConnectingToInternet();											
			            	if(isInternetPresent){									
			            		   refresh();
			            		   gpstracker();
								}else{
									Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();			
								}
			                handled = true;
			                break;
			            default:
			                handled = super.onOptionsItemSelected(item);
			        }
			        return handled;
				}
				
				@Override
				public void onRefresh() {
					refresh();
					
				}
				
				@Override
				public void onClick(View v) 
				{
				
									/*back */
									 if(v.equals(back)){
										 onBackPressed();
									 }
									
									 /*search button data filter*/
									 if(v.equals(search)){
										 searchdata();		
											
									 }
									 
									 if(v.equals(home)){
								
								  }
								  
								
									 // sync recolours the current list from the database, pulls
									 // and pushes cases, flushes stored GPS points, then opens
									 // welcome while Acceptance is non-null.
									 if(v.equals(sync)){
										 isInternetPresent=cd.isConnectingToInternet();
											if(isInternetPresent){									
												untrace();
												refresh();
												gpstracker();
												if(Acceptance!=null){
													Intent i3 = new Intent(this,welcome.class);
													startActivity(i3);
												}
												}else{
											Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();
														
												}
											}
									 
									
									 /*logout*/
									 if(v.equals(logout)){
										
										 // The helper marks the login row as logged out and
										 // deletes assigned cases before main opens; this activity
										 // is not finished, so it stays on the back stack.
										 myDbHelper.changestatuslogout();								
										 myDbHelper.deleteAssigned();
										 Intent i = new Intent(getBaseContext(),main.class);
											startActivity(i);
											
												
					                        }
								  
				}
				

				
				
				/**
				 * Starts the "task1" download; its result reaches storeCases on the main thread.
				 */
				public void accessWebService() 
			    {
			        SoapAccessTask task = new SoapAccessTask();
			        task.execute();
			    }	
				 
				/**
				 * A null id from getDeviceId becomes "not available". For the three listed phone
				 * types the id is returned as is; any other type, for example PHONE_TYPE_SIP,
				 * gives "UNKNOWN: ID=" followed by the id.
				 */
				String getDeviceID(TelephonyManager phonyManager)
				{
					  String id = phonyManager.getDeviceId();
					  if (id == null)
					  {
					    id = "not available";
					  }	  
					  int phoneType = phonyManager.getPhoneType();
					  switch(phoneType)
					  {
					    case TelephonyManager.PHONE_TYPE_NONE:
					      return id;

					    case TelephonyManager.PHONE_TYPE_GSM:
					      return id;


					    case TelephonyManager.PHONE_TYPE_CDMA:
					      return id;

					  }	  
					  return "UNKNOWN: ID=" + id;
					}
				
				   /**
				    * Does nothing when no dialog exists or it is not showing.
				    */
				   private void dismissProgressDialog() {
					    if (progress != null && progress.isShowing())
					      progress.dismiss();
					  }
 
				   @Override
				    protected void onDestroy() {
				        dismissProgressDialog();
				        scheduleTaskExecutor.shutdownNow();
				        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
				        ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(signalStrengthListener,PhoneStateListener.LISTEN_NONE);
				        super.onDestroy();
				    }
				    /**
				     * Records in result are separated by "~" and fields by "#". Each record needs
				     * at least 16 fields, since all sixteen go to leadinsert1: field 0 is matched
				     * against alt_date, field 1 against application_no and field 3 against column
				     * 4. Java's split drops trailing empty strings, so "r1~r2~" yields two
				     * records.
				     */
				    public void storeCases(String result) 
					 {
						swipeRefreshLayout.setRefreshing(true);
						 // The same text as the previous response means nothing to store and no
						 // recolouring.
						 if(taskdet.equals(result)){		 
				         }else{
				        	taskdet = result;
				        	String[] arr1 = result.split("~");
				        	 for(int j=0;j<arr1.length;j++){
				        		 String[]	arr2 = arr1[j].split("#");
										 int count = 0;
										 String accepted = null;
									 database = new DataBaseHelper(welcome2.this).getWritableDatabase();
										 // Finds stored rows for this application number on this
										 // date; count tallies every matching row whatever its
										 // task type.
										 Cursor c  = database.rawQuery("SELECT * FROM datamaster WHERE application_no =? and alt_date= ? ", new String[]{arr2[1], arr2[0]});
									 try {
										 while (c.moveToNext()) {
											   // Column 4 is the task type (the value listCases
											   // keeps in taskT); only the row with the record's
											   // type supplies column 20, the local acceptance
											   // value.
											   String ansAcc = c.getString(4 );
											                   if(ansAcc.equals(arr2[3])){
											                	   accepted = c.getString(20);
											                    }
											                   count++;
											                    
											            }
											 // accepted here but not yet on the server: send the acceptance again
											            if("Yes".equals(accepted) && (arr2[11].equals("")||arr2[11].equals("NULL")))
											            {
											           	      accessAccept(arr2[1], arr2[3]);	
											            }
											 // data and adapter come from the last list build, so
											 // colouring can only reach rows already on screen.
											 for(int i =0;i<data.size();i++){
									               
									                // this case's row, red when it is untraced (field 12, as untrace() colours)
									                if(arr2[12].equals("Yes") && data.get(i).getData().equals(arr2[1]) && data.get(i).getTask().equals(arr2[3]))
									                {
									               	 data.get(i).setBgColor(Color.RED);
									               	  adapter.notifyDataSetChanged();
									               	 
									                }
									               }
										 
									 } catch (Exception e) {
									}
									 // The cursor is closed after the try, so it is closed even
									 // when the colouring loop throws.
									 c.close();
							
									 // A record is inserted only when no row shares both its
									 // application number and date; a case already stored is never
									 // updated here.
									 if(count==0){
										 myDbHelper.leadinsert1(arr2[0], arr2[1], arr2[2], arr2[3], arr2[4],arr2[5], arr2[6], arr2[7], arr2[8], arr2[9], arr2[10],arr2[11], arr2[12],arr2[13],arr2[14],arr2[15]);
									 }
			         	 }
			         // One more refresh of the list after all records, on top of the per-row calls
			         // above.
			         adapter.notifyDataSetChanged();
				         }
						// Also reached for an unchanged response, so the indicator turned on at
						// the top is cleared on that path as well.
						swipeRefreshLayout.setRefreshing(false);
					 }	 
				 
				    /**
				     * Uses the same query selection as listCases but shows the rows through
				     * MyAdapter2, kept in adapter2; it runs after listCases whenever COMPLETE is
				     * chosen.
				     */
				    public void listCasesToPush() {
						String tt =taskstatus;
						String ts = tType;
						Cursor c = null;
						DataBaseHelper helper = new DataBaseHelper(welcome2.this);
							database = helper.getWritableDatabase();
						// One query per pair of filters: the two spinners give 5 × 3 = 15
						// combinations, each matched by exactly one block. All of them require
						// assign_to = userid and Acceptance 'Yes', and sort by tat_time ascending.
						if(tt.equals("ALL") && ts.equals("NEW")){
						      c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						  }
			
						if(tt.equals("ALL") && ts.equals("TODAY")){
								
							c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
						}
			
						if(tt.equals("ALL") && ts.equals("COMPLETE")){
			
							 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
						if(tt.equals("RV") && ts.equals("NEW")){
							 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
							if(tt.equals("RV") && ts.equals("TODAY")){
								
								 c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
							}
							if(tt.equals("RV") && ts.equals("COMPLETE")){
								
								 c= database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='RV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
							if(tt.equals("BV") && ts.equals("NEW")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
							if(tt.equals("BV") && ts.equals("TODAY")){
								  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
									
								}
							if(tt.equals("BV") && ts.equals("COMPLETE")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
							if(tt.equals("MEBV") && ts.equals("NEW")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
							if(tt.equals("MEBV") && ts.equals("TODAY")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
								}
							if(tt.equals("MEBV") && ts.equals("COMPLETE")){
								
								  c =database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
							if(tt.equals("MERV") && ts.equals("NEW")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
							if(tt.equals("MERV") && ts.equals("TODAY")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MERV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
								}
							if(tt.equals("MERV") && ts.equals("COMPLETE")){
								
								  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
								}
												
							
							  // If no block matched, c is null and the resulting exception is
							  // swallowed here, leaving the list as it was.
							  try {
								
									int i =0; 
										 // The arrays are sized from the row count, so index i
										 // fills them exactly. Column 2 is the application number,
										 // 3 the name, 5 the address and 23 tat_time.
										 taskT = new String[c.getCount()];
										 applicationno = new String[c.getCount()];
										 applicationname = new String[c.getCount()];
										 applicationAddress = new String[c.getCount()];
										 tatTime = new String[c.getCount()];
									Log.d("tasklist", "database");
									  while (c.moveToNext()) {
										  
										   taskT[i] = c.getString(4);
										   applicationno[i] = c.getString(2);
										   applicationname[i] = c.getString(3);
										   applicationAddress[i] = c.getString(5);
										   tatTime[i] = c.getString(23);
										   i++;
										  }
								  // Arrays.asList wraps the array and the ArrayList constructor
								  // copies it, so tempList is a separate, resizable list of the
								  // application numbers.
								  tempList=new ArrayList<String>(Arrays.asList(applicationno));
										ListView list = (ListView)findViewById(R.id.listView2);
										data = adapterData();
										adapter2 = new MyAdapter2(this, data);   
										list.setAdapter(adapter2);
										
										list.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
												long id) {
											
											// The red mark lives in the Bean; the row shows it on
											// its next redraw and keeps it until the next list
											// build resets colours.
											data.get(position).setBgColor(Color.RED);
											adapter.getItem(position);
											Intent i = new Intent(getBaseContext(),taskdetails.class);
											i.putExtra("caseid",applicationno[position]);
											i.putExtra("tasktype", taskT[position]);
											i.putExtra("userid", userid);
											i.putExtra("position", posi);
											
											 LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
											// taskdetails opens only when GPS is on and the device
											// is online; with GPS off the location settings screen
											// opens instead and the prepared intent is dropped.
											boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
										 		// check if enabled and if not send user to the GPS settings
											if (enabled) {
												Toast toast= Toast. makeText(welcome2.this,"GPS is Enabled in your devide", Toast.LENGTH_SHORT);
												toast.show();
												isInternetPresent=cd.isConnectingToInternet();											
												if(isInternetPresent){									
													
													startActivity(i);
												}else{
													Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();			
											  }
												 	
											  }
											else {
											    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
											    startActivity(callGPSSettingIntent);
											}
											
										}
									});
								  }catch (Exception e) {
								}
								
				}
				    
			/**
			 * Rebuilds the list for the current filters, creating new static arrays, a new data
			 * list and a new MyAdapter on every call. It runs on every spinner change and from
			 * totalcase, and so from every refresh.
			 */
			public void listCases()
				 {
					String tt =taskstatus;
					String ts = tType;
					Cursor c = null;
					DataBaseHelper helper = new DataBaseHelper(welcome2.this);
						database = helper.getWritableDatabase();
					// The same 15-way selection as listCasesToPush; TODAY ignores sile_status and
					// matches only alt_date against date.
					if(tt.equals("ALL") && ts.equals("NEW")){
					      c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
					  }
		
					if(tt.equals("ALL") && ts.equals("TODAY")){
							
						c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
					}
		
					if(tt.equals("ALL") && ts.equals("COMPLETE")){
		
						 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
					}
					if(tt.equals("RV") && ts.equals("NEW")){
						 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
					}
						if(tt.equals("RV") && ts.equals("TODAY")){
							
							 c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
						}
						if(tt.equals("RV") && ts.equals("COMPLETE")){
							
							 c= database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='RV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
						if(tt.equals("BV") && ts.equals("NEW")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
						if(tt.equals("BV") && ts.equals("TODAY")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
								
							}
						if(tt.equals("BV") && ts.equals("COMPLETE")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
						if(tt.equals("MEBV") && ts.equals("NEW")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
						if(tt.equals("MEBV") && ts.equals("TODAY")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
							}
						if(tt.equals("MEBV") && ts.equals("COMPLETE")){
							
							  c =database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
						if(tt.equals("MERV") && ts.equals("NEW")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
						if(tt.equals("MERV") && ts.equals("TODAY")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MERV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
							}
						if(tt.equals("MERV") && ts.equals("COMPLETE")){
							
							  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
							}
											
						
						  // A null cursor, when no filter pair matched, or any cursor error is
						  // swallowed, and the previous adapter stays in place.
						  try {
							
								int i =0; 
									 taskT = new String[c.getCount()];
									 applicationno = new String[c.getCount()];
									 applicationname = new String[c.getCount()];
									 applicationAddress = new String[c.getCount()];
									 tatTime = new String[c.getCount()];
								Log.d("tasklist", "database");
								  while (c.moveToNext()) {
									  
									   taskT[i] = c.getString(4);
									   applicationno[i] = c.getString(2);
									   applicationname[i] = c.getString(3);
									   applicationAddress[i] = c.getString(5);
									   tatTime[i] = c.getString(23);
									   i++;
									  }
							  tempList=new ArrayList<String>(Arrays.asList(applicationno));
									ListView list = (ListView)findViewById(R.id.listView2);
									data = adapterData();
									// adapter is replaced on each call; storeCases and untrace
									// call notifyDataSetChanged on whichever instance is current.
									adapter = new MyAdapter(this, data);   
									list.setAdapter(adapter);
									
									list.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
											long id) {
										
										data.get(position).setBgColor(Color.RED);
										adapter.getItem(position);
										Intent i = new Intent(getBaseContext(),taskdetails.class);
										i.putExtra("caseid",applicationno[position]);
										i.putExtra("tasktype", taskT[position]);
										i.putExtra("userid", userid);
										i.putExtra("position", posi);
										
										 LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
										boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
									 		// check if enabled and if not send user to the GPS settings
										if (enabled) {
											Toast toast= Toast. makeText(welcome2.this,"GPS is Enabled in your devide", Toast.LENGTH_SHORT);
											toast.show();
											isInternetPresent=cd.isConnectingToInternet();											
											if(isInternetPresent){									
												
												startActivity(i);
											}else{
												Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();			
										  }
											 	
										  }
										else {
										    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										    startActivity(callGPSSettingIntent);
										}
										
									}
								});
							  }catch (Exception e) {
							}
				}
			 
	 @Override
	 protected void onResume() {
	 	super.onResume();
	 	// Runs on every return to the front, for example after taskdetails closes, so rows flagged
	 	// in the database are shown red again.
	 	untrace();
	 	
	 }
			
			
			
		   
			/**
			 * Creates one Bean per entry of the static arrays, all with the same default
			 * background. The arrays must be the same length, which the list builders ensure by
			 * sizing them all from one cursor count.
			 */
			private List<Bean> adapterData() {
				List<Bean> data = new ArrayList<Bean>();
				for (int i = 0; i < applicationno.length; i++) {
					
					Bean bean = new Bean(applicationno[i], applicationname[i], applicationAddress[i],taskT[i],tatTime[i],Color.parseColor("#FAEBD7"));
					data.add(bean);
				}
				return data;
			}
			
			 /**
			  * Colours a row red when its datamaster row has "Yes" in column 21. Each row is
			  * looked up by application_no and task_type; the first matching row decides, and a
			  * case with no row gets "". If data is still null the exception is swallowed and
			  * nothing changes.
			  */
			 public void untrace() {
					DataBaseHelper helper = new DataBaseHelper(welcome2.this);
					  database = helper.getWritableDatabase();
					 try {
						// each listed case's own UnTrace, at its index in the list
						UnTrace = new String[data.size()];
						for (int i = 0; i < data.size(); i++) {
							Cursor c2 = database.rawQuery("SELECT * FROM datamaster WHERE application_no = ? and task_type = ?", new String[] { data.get(i).getData(), data.get(i).getTask() });
							UnTrace[i] = c2.moveToFirst() ? c2.getString(21) : "";
						}
						
						 
						 for(int i =0;i<UnTrace.length;i++){
								
				                if(UnTrace[i].equals("Yes"))
				                {
				               	 data.get(i).setBgColor(Color.RED);
				               	 adapter.notifyDataSetChanged();

				                }
				               }
						 

					} catch (Exception e) {
					}

			 }
			
			 /**
			  * Sends cno to the upload service; uploaddata handles the reply.
			  */
			 public void accessUpload() 
			 {
			     SoapAccessUpload task = new SoapAccessUpload();
			     task.execute();
			 }
			
			 /**
			  * Pushes completed cases whose casestatus is not '1', one per call: only the first
			  * row enters cno, and uploaddata deletes that case and calls back here. Three pending
			  * cases therefore take three round trips, and when none is left totalcase refreshes
			  * the counter and the list.
			  */
			 public void uploadata() {
				 // logout() opens main when the login table has no working row for userid; the
				 // upload below goes on regardless.
				 logout();
		           
				 cno = "";
							DataBaseHelper helper = new DataBaseHelper(welcome2.this);
							database = helper.getWritableDatabase();
							Cursor c = database.rawQuery("SELECT * FROM datamaster where sile_status='Complete' and casestatus !='1' and assign_to=?", new String[] { userid });
							try {
								int ig =0; 
								while (c.moveToNext()) {	
								if(ig<1){
									 // The record is columns 2, 4, 13, 14, 16, 15, 17, 18 and 19,
									 // then the device id and column 1, all "#"-separated and
									 // ending in "~". Columns 16 and 15 are sent in that order.
									 cno = cno+c.getString(2)+"#"
										   		+c.getString(4)+"#"+c.getString(13)+"#"
										   		+c.getString(14)+"#"+c.getString(16)+"#"
										   		+c.getString(15)+"#"+c.getString(17)+"#"
										   		+c.getString(18)+"#"+c.getString(19)+"#"+imei+"#"
										   		+c.getString(1)+"~";
								}
									ig++;
								}
						
								if(cno.equals("")){
									totalcase();
			    				
				    			}else{
				    				accessUpload();
			                      }
								}catch (Exception e) {
							}
				       }
	 
	 
	 /**
	  * The reply uses the same "~" and "#" layout, and fields 0 and 1 of each record name the case
	  * to delete locally. An empty reply, which SoapAccessUpload returns when the call fails, is
	  * one empty record; arr2[1] then throws and the chain ends in onPostExecute's catch.
	  */
	 public void uploaddata(String result)
	 {
		 String[] arr1 = result.split("~");
		 for(int i =0;i<arr1.length;i++){
				
			 String[] arr2 = arr1[i].split("#");
				myDbHelper.deleteCase(arr2[0],arr2[1]);
				
				
			}
		 // Calls back into uploadata to send the next pending case.
		 uploadata();
	 }
	 
	 /**
	  * Shows the user's completed and assigned counts as "done/total": 3 complete out of 10 gives
	  * "3/10". Tapping the text opens PayOut. The method always ends with listCases, so every
	  * caller also rebuilds the list.
	  */
	 public void totalcase(){		
			DataBaseHelper helper = new DataBaseHelper(welcome2.this);
		    database = helper.getWritableDatabase();
			Cursor c  = database.rawQuery("select * from datamaster where sile_status='Complete' and assign_to=? " , new String[] { userid });
			Cursor c1 = database.rawQuery("select * from datamaster where assign_to=?" , new String[] { userid });
		   try {
			   tot = c1.getCount();
			   int tcase = c.getCount();
			   TextView tv  =(TextView)findViewById(R.id.tvTotalcase);
			   tv.setText(tcase+"/"+tot);
			   tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(welcome2.this, PayOut.class);
					startActivity(intent);
					
				}
				});
		} catch (Exception e) {
		}
		   listCases();
			
				
		}
	 	int tot =0;
	     /**
	      * Reads column 1 of the login rows with login '1' and working 'Y'; with several rows the
	      * last one read wins, and with none userid stays "".
	      */
	     public void logincase(){
	    	 DataBaseHelper helper = new DataBaseHelper(welcome2.this);
	 	    database = helper.getWritableDatabase();
			Cursor c  = database.rawQuery("select * from login where login='1'and working='Y'" ,null);
			try {
				while (c.moveToNext()) {
					userid = c.getString(1);
				}
				TextView tv  =(TextView)findViewById(R.id.tvTotalcase);
			} catch (Exception e) {
			}
			
		}
	     
	     @Override
		  public void onBackPressed() {
		    // The first press only warns; from the second on, the home screen starts and this
		    // activity stays alive underneath.
		    if (backButtonCount >= 1) {
		     Intent intent = new Intent(Intent.ACTION_MAIN);
		     intent.addCategory(Intent.CATEGORY_HOME);
		     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     startActivity(intent);
		    } else {
		     Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
		     backButtonCount++;  
		    }
		  }
	     
	     /**
	      * Filters the current spinner selection by word prefix. Columns 1 to 9 of each row are
	      * split on spaces, and a word matches when it begins with the upper-cased search text;
	      * matching is case-sensitive, so "ra" becomes "RA" and finds "RAJ" but not "Raj". An
	      * empty search has length 0 and matches every row.
	      */
	     public void searchdata() 
	       {
	        	String a = "";
	        	String b = "";
	        	String cr = "";
	        	String d = "";
	        	EditText etsearch =(EditText)findViewById(R.id.etsearch1);
				String serchdata = etsearch.getText().toString().toUpperCase();
					   
				// The typed text's length sets how much of each word is compared.
				int searchlen = etsearch.length();
				
				String tt =taskstatus;
				String ts = tType;
				Cursor c = null;
				
					database = new DataBaseHelper(welcome2.this).getWritableDatabase();
				if(tt.equals("ALL") && ts.equals("NEW")){
				      c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
				  }
	
				if(tt.equals("ALL") && ts.equals("TODAY")){
						
					c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
				}
	
				if(tt.equals("ALL") && ts.equals("COMPLETE")){
	
					 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
				}
				if(tt.equals("RV") && ts.equals("NEW")){
					 c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type= 'RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
				}
					if(tt.equals("RV") && ts.equals("TODAY")){
						
						 c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type= 'RV' and assign_to=? and  Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
					}
					if(tt.equals("RV") && ts.equals("COMPLETE")){
						
						 c= database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type= 'RV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
					}
					if(tt.equals("BV") && ts.equals("NEW")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					if(tt.equals("BV") && ts.equals("TODAY")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
							
						}
					if(tt.equals("BV") && ts.equals("COMPLETE")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='BV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					if(tt.equals("MEBV") && ts.equals("NEW")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					if(tt.equals("MEBV") && ts.equals("TODAY")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
						}
					if(tt.equals("MEBV") && ts.equals("COMPLETE")){
						
						  c =database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MEBV' and assign_to=? and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					if(tt.equals("MERV") && ts.equals("NEW")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Assigned' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					if(tt.equals("MERV") && ts.equals("TODAY")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE alt_date =? and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { date, userid });
						}
					if(tt.equals("MERV") && ts.equals("COMPLETE")){
						
						  c = database.rawQuery("SELECT * FROM datamaster WHERE sile_status ='Complete' and task_type='MERV' and assign_to=?  and Acceptance = 'Yes' ORDER BY tat_time ASC ", new String[] { userid });
						}
					
					try {
						int ii =0; 
					// A null column makes split throw; the catch then skips building the result
					// list, so the previous list stays on screen.
					while (c.moveToNext()) {
												
					      for(int h=1;h<=9;h++){
					      String da = c.getString(h);
					      String[] ar1 = da.split(" ");								
					      for(int s=0;s<ar1.length;s++){
					    	  if(ar1[s].length()>=searchlen){
					    		  if((ar1[s].substring(0, searchlen)).equals(serchdata)){
					              // Four parallel "#"-joined strings collect the type, application
					              // number, name and address of each hit, and are split back into
					              // arrays below.
					              d = d+c.getString(4)+"#";
					              a = a+c.getString(2)+"#";
					              b = b+c.getString(3)+"#";
					              cr = cr+c.getString(5)+"#";
					              ii++;
					              h = 10; break; // listed once, at its first match
					    	  }    
					      }
					}
					      }
					}
					final String[] foundTypes;
					final String[] foundCaseIds;
					final String[] foundNames;
					final String[] foundAddresses;
					// "".split("#") returns one empty string, so with no hits the arrays are made
					// empty explicitly rather than showing a single blank row.
					if(a.equals("")){
						  foundTypes = new String[0];
						  foundCaseIds  = new String[0];
						  foundNames = new String[0];
						  foundAddresses = new String[0];
						
					}else{
						
						 foundTypes = d.split("#");
						 foundCaseIds = a.split("#");
						 foundNames = b.split("#");
						 foundAddresses = cr.split("#");
						
							
					}
					// CustomList2 gets the untrace field and posi, not the per-row UnTrace array.
					CustomList2 adapter = new CustomList2(welcome2.this, foundCaseIds, foundNames, foundAddresses,foundTypes,untrace,posi);   
					ListView list = (ListView)findViewById(R.id.listView2);
					list.setAdapter(adapter);
					
					
					list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
							long id) {
						// Unlike the list handlers, this one neither marks the row red nor shows
						// the GPS toast before opening taskdetails.
						Intent i = new Intent(getBaseContext(),taskdetails.class);
						i.putExtra("caseid",foundCaseIds[position]);
						i.putExtra("tasktype", foundTypes[position]);
						i.putExtra("userid", userid);
						
						 LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
						boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
					 		// check if enabled and if not send user to the GPS settings
						if (enabled) {
							isInternetPresent=cd.isConnectingToInternet();											
							if(isInternetPresent){									
								startActivity(i);
							}else{
								Toast.makeText(welcome2.this, "No Internet Connection", Toast.LENGTH_LONG).show();			
								}
						}
						else {
						    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						    startActivity(callGPSSettingIntent);
						}
						
					}
				});
		
					
 } catch (Exception e) {
	}


	}

	     
		
		
		
		
		public void accessGPS() 
		{
		    SoapAccessGPS task = new SoapAccessGPS();
		    task.execute();
		}
		
			/**
			 * Sends track to LiveTracking. doInBackground returns "" on any failure, and since
			 * onPostExecute filters only "error", that empty text is passed on as well.
			 */
			class SoapAccessGPS extends AsyncTask<String, Void, String> 
			{
			   
			    private ProgressDialog progress = null;

			    protected void onPreExecute() 
			    {
			      
			    }

			    @Override
			    protected String doInBackground(String... params)
			    {
			        String webResponse = "";
			        

			        try 
			        {
			      
			            SoapObject request = new SoapObject(
			                    "http://tempuri.org/",
			                    "LiveTracking");
			            PropertyInfo fromProp = new PropertyInfo();
			            fromProp.setName("data");
			            fromProp.setValue(track);
			            request.addProperty(fromProp);
			           fromProp.setType(String.class);
		
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            // dotNet makes ksoap2 encode the request in the form a .NET web service
			            // expects.
			            envelope.dotNet = true;
			            String URL = main.URL;
			            envelope.setOutputSoapObject(request);
			            HttpTransportSE httpTransport = new HttpTransportSE(URL);
			           
			            String SOAP_ACTION = "http://tempuri.org/LiveTracking";
			         
			            httpTransport.call(SOAP_ACTION, envelope);
			          
			            // A reply that is not a primitive fails this cast; the catch then leaves
			            // webResponse as "".
			            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			              
			            webResponse = response.toString();

			        } 
			        catch (Exception ex) { }
			        return webResponse;
			    }

			    
			    
			    @Override
			    protected void onPostExecute(String result) 
			    {
			        if (!result.equals("error"))
			        {
			            try
			            {
			                uploadGPS(result);                       
			            }

			            catch (Exception ex) 
			            {  
			            }
			        }
			    }
			}
			
		
			/**
			 * Builds one record, userid#dateGPS#datetimeGPS#lat,lon#~, from the values time() has
			 * just set. The record always contains its separators, so accessGPS is called every
			 * time.
			 */
			public void uploadataGPS(){
				
				track = "";
				 try {
					 // track is a field that SoapAccessGPS reads later on its own thread.
					 track = track+userid+"#"
				         +dateGPS+"#"
				         +datetimeGPS+"#"
				         +locat+"#"
				         +"~";
					 if(track.equals("")){
					 	
					    }else{
					 	accessGPS();
					    }
				 } catch (Exception e) {
				}
			
			}
			
			public void uploadGPS(String result){
				String[] arr1 = result.split("~");
				 for(int i =0;i<arr1.length;i++){
						String[]	arr2 = arr1[i].split("#");
						
						
					}
				
			}
			/**
			 * Sends acceptance again for one case; the params are the application number, task
			 * type and userid in that order, which become p1, p2 and p3.
			 */
			public void accessAccept(String application, String type) 
		    {
		        SoapAccessAccept task = new SoapAccessAccept();
		        task.execute(application, type, userid);
		    }
			class SoapAccessAccept extends AsyncTask<String, Void, String> 
			{
			   
			    private ProgressDialog progress = null;

			    protected void onPreExecute() 
			    {
			       
			    }

			    @Override
			    protected String doInBackground(String... params)
			    {
			        String webResponse = "";
			        
			        try 
			        {
			        	String METHOD_NAME ="query";
			        	// The placeholders in this text line up with p1, p2 and p3 below; the
			        	// application number is also sent again as "application". The reply is
			        	// ignored.
			        	String updatea  = "update datamaster set Acceptance='Yes' where application_no = ? and TaskType=? and Assign_to=?";
			            SoapObject request = new SoapObject(
			                    "http://tempuri.org/",
			                    METHOD_NAME);
			            PropertyInfo fromProp = new PropertyInfo();
			            fromProp.setName("query");
			            fromProp.setValue(updatea);
			            request.addProperty(fromProp);
			           fromProp.setType(String.class);
			            request.addProperty("p1", params[0]);
			            request.addProperty("p2", params[1]);
			            request.addProperty("p3", params[2]);

			            PropertyInfo access = new PropertyInfo();
			            access.setName("application");
			            access.setValue(params[0]);
			            request.addProperty(access);
			            access.setType(String.class);
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.dotNet = true;
			            String URL = main.URL;
			            envelope.setOutputSoapObject(request);
			            HttpTransportSE httpTransport = new HttpTransportSE(URL);
			           
			            String SOAP_ACTION = "http://tempuri.org/query";
			         
			            httpTransport.call(SOAP_ACTION, envelope);
			          
			            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			              
			            webResponse = response.toString();

			        } 
			        catch (Exception ex) { }
			        return webResponse;
			    }

			    @Override
			    protected void onPostExecute(String result) 
			    {
			       
			    }
			}
			
			/**
			 * Downloads the user's cases through "task1". Unlike the other tasks it turns a
			 * failure into "error", and that result only turns off the refresh indicator.
			 */
			private class SoapAccessTask extends AsyncTask<String, Void, String> 
			{
			   
			    private ProgressDialog progress = null;

			    protected void onPreExecute() 
			    {
			       
			    }

			    @Override
			    protected String doInBackground(String... params)
			    {
			        String webResponse = "";
			        
			        try 
			        {
			            SoapObject request = new SoapObject(
			                    "http://tempuri.org/",
			                    "task1");
			            PropertyInfo fromProp = new PropertyInfo();
			            fromProp.setName("userid");
			            fromProp.setValue(userid);
			            fromProp.setType(String.class);
			            request.addProperty(fromProp);
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.dotNet = true;
			            String URL = main.URL;
			            envelope.setOutputSoapObject(request);
			            HttpTransportSE httpTransport = new HttpTransportSE(URL);
			           
			            String SOAP_ACTION = "http://tempuri.org/task1";
			         
			            httpTransport.call(SOAP_ACTION, envelope);
			          
			            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			              
			            webResponse = response.toString();

			        } 
			        catch (Exception ex) { webResponse = "error"; }
			        return webResponse;
			    }

			    @Override
			    protected void onPostExecute(String result) 
			    {
			        if (!result.equals("error"))
			        {
			            try
			            {
			                storeCases(result);
			            }
			            catch (Exception ex) 
			            {  
			            }
			        }
			        else
			        {
			        	swipeRefreshLayout.setRefreshing(false);
			        }
			    }
			}
			
			/**
			 * Posts cno to "uploadmultipleimgWithIMEI" and passes any reply other than "error",
			 * including "" from a failed call, to uploaddata.
			 */
			private class SoapAccessUpload extends AsyncTask<String, Void, String> 
			{
			   
			    private ProgressDialog progress = null;

			    protected void onPreExecute() 
			    {
			       
			    }

			    @Override
			    protected String doInBackground(String... params)
			    {
			        String webResponse = "";
			        
			        try 
			        {
			            SoapObject request = new SoapObject(
			                    "http://tempuri.org/",
			                    "uploadmultipleimgWithIMEI");
			            PropertyInfo fromProp = new PropertyInfo();
			            fromProp.setName("caseno");
			            fromProp.setValue(cno);
			            fromProp.setType(String.class);
			            request.addProperty(fromProp);
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.dotNet = true;
			            String URL = main.URL;
			            envelope.setOutputSoapObject(request);
			            HttpTransportSE httpTransport = new HttpTransportSE(URL);
			           
			            String SOAP_ACTION = "http://tempuri.org/uploadmultipleimgWithIMEI";
			         
			            httpTransport.call(SOAP_ACTION, envelope);
			          
			            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			              
			            webResponse = response.toString();

			        } 
			        catch (Exception ex) { }
			        return webResponse;
			    }

			    @Override
			    protected void onPostExecute(String result) 
			    {
			        if (!result.equals("error"))
			        {
			            try
			            {
			                uploaddata(result);
			            }
			            catch (Exception ex) 
			            {  
			            }
			        }
			    }
			}
			
			/**
			 * Recounts and relists from local data first, then starts the download and the upload
			 * chain; both network results arrive later on the main thread.
			 */
			public void refresh() {
				totalcase();
				accessWebService();
				uploadata();
			
			}
			/**
			 * Sends every row of the local gps table, with columns 0 to 2 joined by "#" and each
			 * row ending in "~"; when the table is empty nothing is sent.
			 */
			public void gpstracker(){
				 DataBaseHelper helper = new DataBaseHelper(welcome2.this);
				    database = helper.getWritableDatabase();
				    
				    Cursor c  = database.rawQuery("SELECT * FROM gps" , null);
				    gpsdata = "";
				    try {
				    	while (c.moveToNext()) {    
				            
				            
				            gpsdata = gpsdata+c.getString(0)+"#"+
				            		c.getString(1)+"#"+
				            		c.getString(2)+"~";
							
				           
			            }
				    	
					} catch (Exception e) {
					}
				    
				    if(gpsdata.equals("")){
						
					}else{
						accessGpsPoints();
					}
				
			}
			public void accessGpsPoints() 
		    {
		        SoapAccessGpsPoints task = new SoapAccessGpsPoints();
		        task.execute();
		    }
			
			/**
			 * Posts gpsdata to the "gps" method. Only the exact reply "task complete" deletes the
			 * user's stored points and clears gpsdata; any other reply keeps them for the next
			 * flush.
			 */
			private class SoapAccessGpsPoints extends AsyncTask<String, Void, String> 
			{
			   
			    private ProgressDialog progress = null;

			    protected void onPreExecute() 
			    {
			       
			    }

			    @Override
			    protected String doInBackground(String... params)
			    {
			        String webResponse = "";
			        
			        try 
			        {
			            SoapObject request = new SoapObject(
			                    "http://tempuri.org/",
			                    "gps");
			            PropertyInfo fromProp = new PropertyInfo();
			            fromProp.setName("gps");
			            fromProp.setValue(gpsdata);
			            fromProp.setType(String.class);
			            request.addProperty(fromProp);
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.dotNet = true;
			            String URL = main.URL;
			            envelope.setOutputSoapObject(request);
			            HttpTransportSE httpTransport = new HttpTransportSE(URL);
			           
			            String SOAP_ACTION = "http://tempuri.org/gps";
			         
			            httpTransport.call(SOAP_ACTION, envelope);
			          
			            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			              
			            webResponse = response.toString();

			        } 
			        catch (Exception ex) { }
			        return webResponse;
			    }

			    @Override
			    protected void onPostExecute(String result) 
			    {
			        if(result.equals("task complete")){
			        	myDbHelper.gpsdelete(userid);
			        	gpsdata="";
			        }
			    }
			}

			   
			/**
			 * Only checks the session: cou drops to 0 when a working login row for userid exists,
			 * and with no such row main is opened.
			 */
			public void logout() {
				int cou = 1;
				DataBaseHelper helper = new DataBaseHelper(welcome2.this);
				database = helper.getWritableDatabase();
			    Cursor c = database.rawQuery("SELECT * FROM login where username=? and working='Y'" , new String[] { userid });
			                try {
			                   while (c.moveToNext()) { 
			                	  cou = 0;
			                   }
		                	   if(cou!=0){
		                		   Intent i = new Intent(getBaseContext(),main.class);
		 						startActivity(i);
		                	   }
			               } catch (Exception ex) { }      
					
			}
			
			   /**
			    * Assigned in onCreate before the first refresh can use it.
			    */
			   private SwipeRefreshLayout swipeRefreshLayout;
			   String Rtype ,accept;		 
			   /**
			    * Collects column 1 of one row per alt_date group and passes the last three values
			    * to deleteRecode. With fewer than three groups an index goes negative, the
			    * exception is caught and nothing is deleted. The counter and list are rebuilt
			    * either way.
			    */
			   public void delete(){
				    String str ="";
					DataBaseHelper helper = new DataBaseHelper(welcome2.this);
					database = helper.getWritableDatabase();
				    Cursor c = database.rawQuery("select * from datamaster group by alt_date" , null);
					
					   try{ 
						   while (c.moveToNext())
						   {
							   str = str+c.getString(1)+"#";
						   }
				    	   String[] arr1 = str.split("#");
				    	   int a = arr1.length;
							   helper.deleteRecode(arr1[a-1],arr1[a-2],arr1[a-3]);
				    	  
					     }catch(Exception e)
					     {
					    	 
					     }
				    totalcase();
			       }
	
			
}

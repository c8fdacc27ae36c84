/*
 * Login screen that checks credentials against a local SQLite login table and keeps that table and
 * the server's device record in step with a SOAP web service at URL. On create it reads the device
 * id and a network description, starts a version check, opens the bundled database, and goes
 * straight to welcome when a row is already marked as logged in. Each web call runs in its own
 * AsyncTask, whose onPostExecute passes the raw response to a parser on the UI thread (storeUsers,
 * checkIMEI, showVersion). Responses are records separated by "~", with fields separated by "#".
 * Shared fields such as username, ime, imei3 and network_info are set on the UI thread before the
 * tasks that send them are started.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class main extends Activity implements OnClickListener {
	EditText user, pass;
	Button login;
	DataBaseHelper myDbHelper;
	/**
	 * Only onBackPressed increments this, and nothing in this class resets it, so after the first
	 * press every later back press goes to the home screen.
	 */
	int backButtonCount = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	private SQLiteDatabase database;
	ImageButton sync;
	TextView Appversion, versionstartdate, versionEnddate, app_imei;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;
	String as = " ";
	/**
	 * Stays " " unless logincase finds a logged-in row, and onCreate compares against that exact
	 * single space to decide whether to skip the login form.
	 */
	String userid = " ";
	/**
	 * Column 6 of the last login row matched by the login query; SoapAccessIMEI sends it to the
	 * server as the first half of the new IMEI value.
	 */
	String imei3 = "";
	String updatea;
	/**
	 * Package version code, sent to the version service and shown on screen.
	 */
	int verCode;
	String username, password;
	// The back office's address: the system property commonweb.url, else the server this app was built for
	static final String URL = System.getProperty("commonweb.url", "http://203.0.113.10:3324/commonweb.asmx");
	String date;
	/**
	 * Network description from isConnectedFast, captured once in onCreate and uploaded after a
	 * login by SoapAccessNetworkInfo.
	 */
	String network_info;
	private int day;
	private int month;
	private int year;
	/**
	 * Device id from getDeviceID; login and checkIMEI match it as a substring of the stored imei
	 * column.
	 */
	private String ime = "";
	String[] imei, arr2;
	TelephonyManager telephonyManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		user = (EditText) findViewById(R.id.uesrname);
		pass = (EditText) findViewById(R.id.pass);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		myDbHelper = new DataBaseHelper(this);
		cd = new ConnectionDetector(getApplicationContext());
		Appversion = (TextView) findViewById(R.id.version);
		versionstartdate = (TextView) findViewById(R.id.version_startdate);
		versionEnddate = (TextView) findViewById(R.id.version_enddate);
		app_imei = (TextView) findViewById(R.id.app_update);
		// Hidden until showVersion finds the version expired; it then becomes the update link.
		app_imei.setVisibility(View.GONE);
		sync = (ImageButton) findViewById(R.id.sync);
		sync.setOnClickListener(this);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH starts at 0 for January, so 1 is added to give month/day/year with a
		// one-based month, for example 1 for January.
		date = new StringBuilder().append(month + 1).append("/").append(day).append("/").append(year).toString();
		// Taken once at startup, so a later upload reports the network as it was when the screen
		// opened, not at login time.
		network_info = isConnectedFast(this);
		Toast.makeText(getApplication(), isConnectedFast(this), Toast.LENGTH_LONG).show();
		TelephonyManager tele = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		ime = getDeviceID(tele);
		app_imei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.daltafen.hdfcverification" + "&hl=en");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		verCode = pInfo.versionCode;
		Appversion.setText("Version " + verCode);
		// The version task's onPostExecute runs on the UI thread only after onCreate returns, so
		// showVersion finds the database already opened below.
		accessWebServiceVersion();
		try {
			this.myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// Any failure to create the database ends the activity with an Error instead of
			// continuing without a login table.
			throw new Error("Unable to create database");
		}
		try {
			this.myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		// Any row with login='1' and working='Y' sets userid, and welcome then opens with
		// page=main and no userid extra.
		logincase();
		if (!userid.equals(" ")) {
			Intent i = new Intent(this.getBaseContext(), welcome.class);
			i.putExtra("page", "main");
			startActivity(i);
		}
	}

	/**
	 * A null device id becomes "not available", and that string is what the login query then looks
	 * for inside the imei column.
	 */
	String getDeviceID(TelephonyManager phonyManager) {
		String id = phonyManager.getDeviceId();
		if (id == null) {
			id = "not available";
		}
		int phoneType = phonyManager.getPhoneType();
		// Known phone types keep the plain id; anything else is marked as unknown
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
		case TelephonyManager.PHONE_TYPE_GSM:
		case TelephonyManager.PHONE_TYPE_CDMA:
			break;
		default:
			id = "UNKNOWN: ID=" + id;
			break;
		}
		return id;
	}

	/**
	 * True only when an active network exists and reports itself as connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	public static String isConnectedFast(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active, connected network this returns "No NetWork Access"; otherwise it returns
		// the label chosen by isConnectionFast.
		return (netInfo != null && netInfo.isConnected()) ? isConnectionFast(netInfo.getType(), netInfo.getSubtype()) : "No NetWork Access";
	}

	/**
	 * Wi-Fi gives one fixed label, and mobile maps its subtype to a label. Any other type, and any
	 * mobile subtype not listed, such as LTE (13), returns an empty string.
	 */
	public static String isConnectionFast(int type, int subType) {
		String ds = "";
		if (type == ConnectivityManager.TYPE_WIFI) {
			ds = "CONNECTED VIA WIFI";
			System.out.println("CONNECTED VIA WIFI");
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ds = "NETWORK TYPE 1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				ds = "NETWORK TYPE CDMA (3G) Speed: 2 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				ds = "NETWORK TYPE EDGE (2.75G) Speed: 100-120 Kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				ds = "NETWORK TYPE GPRS (2.5G) Speed: 40-50 Kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				ds = "NETWORK TYPE EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				ds = "NETWORK TYPE EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				ds = "NETWORK TYPE HSDPA (4G) Speed: 2-14 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				ds = "NETWORK TYPE HSPA (4G) Speed: 0.7-1.7 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				ds = "NETWORK TYPE HSUPA (3G) Speed: 1-23 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				ds = "NETWORK TYPE UMTS (3G) Speed: 0.4-7 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				ds = "NETWORK TYPE UNKNOWN";
				break;
			default:
				ds = "";
				break;
			}
		}
		return ds;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			// The settings item does the same as the sync button: it refreshes the users and the
			// version only when a connection is present.
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				accessWebService();
				accessWebServiceVersion();
			} else {
				Toast.makeText(main.this, "No Internet Connection", Toast.LENGTH_LONG).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onClick(View v) {
		if (v.equals(login)) {
			int l = 0;
			username = user.getText().toString();
			password = pass.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(main.this);
			database = dbh.getWritableDatabase();
			dbh.imeidelete();
			// LIKE with "%" on both sides of ime matches when the stored imei column contains the
			// device id anywhere, so a comma-joined list of several ids matches any one of them.
			Cursor c = database.rawQuery("SELECT * FROM login WHERE username =?"
					+ " and password=?"
					+ " and working ='Y' and imei Like ?",
					new String[] { username, password, "%" + ime + "%" });
			try {
				while (c.moveToNext()) {
					// l counts the matching rows, and imei3 keeps column 6 of the last one read.
					imei3 = c.getString(6);
					l++;
				}
			} catch (Exception e) {
			}
			c.close();
			// Any match logs the user in. Both branches open welcome with the userid, clear the
			// password and set status "1", but only a non-null imei3 also uploads the network
			// info.
			if (l > 0) {
				if (imei3 == null) {
					Intent i = new Intent(this.getBaseContext(),
							welcome.class);
					i.putExtra("userid", username);
					startActivity(i);
					pass.setText("");
					myDbHelper.changestatus(username, "1");
				} else {
					Intent i = new Intent(this.getBaseContext(),
							welcome.class);
					i.putExtra("userid", username);
					startActivity(i);
					pass.setText("");
					myDbHelper.changestatus(username, "1");
					accessNetworkInfo();
				}
			} else {
				Toast.makeText(this, "Invalid User", Toast.LENGTH_LONG).show();
				pass.setText("");
			}
		}
		if (v.equals(sync)) {
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				accessWebService();
				accessWebServiceVersion();
			} else {
				Toast.makeText(main.this, "No Internet Connection", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void accessWebService() {
		SoapAccessTask task = new SoapAccessTask();
		task.execute();
	}

	/**
	 * Each "~" record is split on "#" into six fields, with field 0 as the username. A username
	 * with no local row is inserted, and an existing one is updated. A record with fewer than six
	 * fields throws on arr2[5]; SoapAccessTask's catch swallows that, so the records before it
	 * stay stored.
	 */
	public void storeUsers(String result) {
		String array[] = result.split("~");
		for (int j = 0; j < array.length; j++) {
			String[] arr2 = array[j].split("#");
			int c = 0;
			DataBaseHelper dataBaseHelper = new DataBaseHelper(main.this);
			database = dataBaseHelper.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM login WHERE username =?", new String[] { arr2[0] });
			try {
				while (cursor.moveToNext()) {
					c++;
				}
			} catch (Exception e) {
			}
			cursor.close();
			if (c == 0) {
				myDbHelper.leadinsert(arr2[0], arr2[1], arr2[2], arr2[3], arr2[4], arr2[5]);
			} else {
				myDbHelper.leadlogin(arr2[0], arr2[1], arr2[2], arr2[3], arr2[4], arr2[5]);
			}
		}
	}

	public void accessWebServiceIMEI() {
		SoapAccessTaskIMEI task = new SoapAccessTaskIMEI();
		task.execute();
	}

	/**
	 * Each record is split on "#", so field 5 itself contains no "#" and imei always has exactly
	 * one element. When the record belongs to the current username and that field does not contain
	 * ime, accessIMEI runs. A short record throws, and the catch skips it.
	 */
	public void checkIMEI(String result) {
		String array[] = result.split("~");
		for (int j = 0; j < array.length; j++) {
			String[] arr2 = array[j].split("#");
			int c = 0;
			DataBaseHelper db2 = new DataBaseHelper(main.this);
			database = db2.getWritableDatabase();
			Cursor cursor2 = database.rawQuery("SELECT * FROM login WHERE username =?"
					+ " and password=?"
					+ " and working ='Y'",
					new String[] { username, password });
			try {
				while (cursor2.moveToNext()) {
					c++;
				}
				imei = arr2[5].split("#");
				for (int im = 0; im < imei.length; im++) {
					if (arr2[0].equals(username) && !imei[im].contains(ime)) {
						accessIMEI();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The second and later presses launch the home screen with a new-task intent instead of
		// finishing, so this activity stays alive behind it.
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
	 * If several rows match, the last one read sets userid. The database is closed here, so later
	 * code opens a new writable handle each time.
	 */
	public void logincase() {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(main.this);
		database = dataBaseHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from login where login='1'and working='Y'", null);
		try {
			while (cursor.moveToNext()) {
				userid = cursor.getString(1);
			}
		} catch (Exception e) {
		}
		cursor.close();
		database.close();
	}

	public void accessNetworkInfo() {
		SoapAccessNetworkInfo task = new SoapAccessNetworkInfo();
		task.execute();

	}

	public void accessIMEI() {
		SoapAccessIMEI task = new SoapAccessIMEI();
		task.execute();
	}

	/**
	 * Sends a parameterised SQL update to the service's "query" operation that sets the user's
	 * IMEI to imei3, a comma, then ime, adding this device to the stored list. The response is
	 * ignored and any failure is swallowed.
	 */
	class SoapAccessIMEI extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String webResponse = "";
			try {
				String updatea = "update codemaster set IMEI=concat(?,',',?) where  username =?";
				SoapObject request = new SoapObject("http://tempuri.org/",
						"query");
				PropertyInfo fromProp = new PropertyInfo();
				fromProp.setName("query");
				fromProp.setValue(updatea);
				request.addProperty(fromProp);
				fromProp.setType(String.class);
				request.addProperty("p1", imei3);
				request.addProperty("p2", ime);
				request.addProperty("p3", username);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						main.URL);
				androidHttpTransport.call("http://tempuri.org/query", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();
			} catch (Exception e) {
			}
			return webResponse;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Uses the same "query" pattern to store network_info against username on the server. The
	 * result and any errors are discarded.
	 */
	class SoapAccessNetworkInfo extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String webResponse = "";
			try {
				String updatea = "update codemaster set network_info= ?"
						+ " where  username =?";
				SoapObject request = new SoapObject("http://tempuri.org/",
						"query");
				PropertyInfo fromProp = new PropertyInfo();
				fromProp.setName("query");
				fromProp.setValue(updatea);
				request.addProperty(fromProp);
				fromProp.setType(String.class);
				request.addProperty("p1", network_info);
				request.addProperty("p2", username);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						main.URL);
				androidHttpTransport.call("http://tempuri.org/query", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();
			} catch (Exception e) {
			}
			return webResponse;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Calls the "login" operation with no parameters while a progress dialog is shown. Any
	 * exception becomes the string "error", which onPostExecute turns into a toast; any other
	 * response goes to storeUsers.
	 */
	private class SoapAccessTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(main.this, null, "Loading ! please Wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			String webResponse = "";
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "login");
				PropertyInfo fromProp = new PropertyInfo();
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(main.URL);
				androidHttpTransport.call("http://tempuri.org/login", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();
			} catch (Exception e) {
				webResponse = "error";
			}
			return webResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before parsing, so it closes even if storeUsers throws.
			progress.dismiss();
			if (result.equals("error")) {
				Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			} else {
				try {
					storeUsers(result);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Makes the same "login" call without a dialog and hands the user list to checkIMEI instead of
	 * storing it.
	 */
	private class SoapAccessTaskIMEI extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String webResponse = "";
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "login");
				PropertyInfo fromProp = new PropertyInfo();
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(main.URL);
				androidHttpTransport.call("http://tempuri.org/login", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();

			} catch (Exception e) {
				webResponse = "error";
			}
			return webResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			} else {
				checkIMEI(result);
			}
		}
	}

	public void accessWebServiceVersion() {
		SoapAccessTaskVersion task = new SoapAccessTaskVersion();
		task.execute();
	}

	/**
	 * Field 2 of each record is an expiry date in dd/MM/yyyy. The notice is shown only when that
	 * field is neither empty nor "00/00/0000".
	 */
	public void showVersion(String resultv) {
		String array1[] = resultv.split("~");
		for (int j = 0; j < array1.length; j++) {
			String arr2[] = array1[j].split("#");
			if (!(arr2[2].equals("")) && !(arr2[2].equals("00/00/0000"))) {
				versionstartdate.setText("This version will expire on " + arr2[2] + ". Please update Application");
			}
			SimpleDateFormat lc = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat sc = new SimpleDateFormat("MM/dd/yyyy");
			Date da = new Date();
			String deviceDate = sc.format(da);
			try {
				da = lc.parse(deviceDate);
				sc.format(da);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			try {
				// A date parsed without a time is midnight at the start of that day, so the
				// comparison below already counts the expiry day itself as expired.
				da = lc.parse(arr2[2]);
				sc.format(da);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Expired version: block login and show the update link
			if (da.compareTo(new Date()) <= 0) {
				login.setEnabled(false);
				app_imei.setVisibility(View.VISIBLE);
			} else {
				login.setEnabled(true);
				app_imei.setVisibility(View.GONE);
			}

			// Counts datamaster rows for the application number in field 1 whose column 4 equals
			// field 3.
			int c = 0;
			DataBaseHelper dataBaseHelper = new DataBaseHelper(main.this);
			database = dataBaseHelper.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM datamaster WHERE application_no ='"
					+ arr2[1] + "'", null);
			try {
				while (cursor.moveToNext()) {
					String ssss = cursor.getString(4);

					if (ssss.equals(arr2[3])) {
						c++;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sends verCode under the property "version". On failure it returns "", not "error", so
	 * showVersion still runs, throws on arr2[2] for the single empty record, and the catch leaves
	 * the screen unchanged.
	 */
	private class SoapAccessTaskVersion extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String webResponseV = "";
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"version");
				PropertyInfo fromProp = new PropertyInfo();
				fromProp.setName("version");
				fromProp.setValue(verCode);
				fromProp.setType(String.class);
				request.addProperty(fromProp);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(main.URL);
				androidHttpTransport.call("http://tempuri.org/version", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponseV = response.toString();
			} catch (Exception e) {
			}
			return webResponseV;
		}

		@Override
		protected void onPostExecute(String resultv) {
			if (!resultv.equals("error")) {
				try {
					showVersion(resultv);
				} catch (Exception e) {
				}
			}
		}
	}
}

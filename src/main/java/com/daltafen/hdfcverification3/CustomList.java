/*
 * Adapter that shows one row per application number with its name, address and task, plus buttons
 * to reject or accept the task. A tap reads the row's number and task, looks up the matching
 * datamaster row in the local database for a user id and a date column, colors the row, updates
 * the local row and sends an update statement to the SOAP service on a background task. Each
 * handled application number is removed from tempList, and once none remain the accumulated cno
 * string is sent to the Acceptance service and welcome2 is started with it. The handlers share
 * state through the fields txt, tasktype, userid and all_dt, so the latest tap decides what later
 * callbacks send.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Row data indexed by list position; applicationNo sets the row count, so the other three
	 * arrays must be at least as long.
	 */
	private final String[] applicationNo;
	private final String[] applicationName;
	private final String[] Address;
	private final String[] TaskT;

	/**
	 * Used only as launchers: accessReject and accessAccept each run a fresh task instance, since
	 * an AsyncTask can execute only once.
	 */
	SoapAccessReject rejectTask = new SoapAccessReject();
	SoapAccessAccept acceptTask = new SoapAccessAccept();
	/**
	 * Values of the most recently tapped row, overwritten on every tap and read later by the
	 * reject dialog, uploadata and the SOAP tasks.
	 */
	String txt;
	String appno;
	String tasktype;
	String userid;
	String all_dt;
	DataBaseHelper dbhelper;

	/**
	 * Application numbers still to be handled; starts as a copy of applicationNo and shrinks in
	 * updateTempList.
	 */
	private List<String> tempList;

	public static List<String> myVal = new ArrayList<String>();

	/**
	 * Accumulated record of accepted rows, one "appno#task#userid#date~" group per accept, sent to
	 * the Acceptance service when the list empties.
	 */
	String cno = "";
	/**
	 * Per-position row color: white at start, red after reject, green after accept; kept here so a
	 * re-created row view keeps its color.
	 */
	private int[] bgColors;

	public CustomList(Activity context, String[] applicationNo,
			String[] applicationName, String[] address, String[] taskT) {
		super(context, R.layout.list_single, applicationNo);
		this.context = context;
		this.applicationNo = applicationNo;
		this.applicationName = applicationName;
		this.Address = address;
		this.TaskT = taskT;
		bgColors = new int[applicationNo.length];
		dbhelper = new DataBaseHelper(context);

		Arrays.fill(bgColors, Color.WHITE);

		// Copied into a new ArrayList so that removals neither fail on the fixed-size
		// Arrays.asList view nor change applicationNo.
		tempList = new ArrayList<String>(Arrays.asList(applicationNo));
	}

	/**
	 * Inflates a new row on every call, ignoring the recycled view, then fills it and wires both
	 * buttons; position is copied to the final po so the click listeners can index bgColors.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		final int po = position;
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single, null, true);
		final TextView applicationno = (TextView) rowView
				.findViewById(R.id.tvApplicationNo);
		txt = applicationno.getText().toString();
		final TextView appName = (TextView) rowView
				.findViewById(R.id.tvAppName);
		final TextView AppAddress = (TextView) rowView
				.findViewById(R.id.tvAppAddress);
		final TextView task_t = (TextView) rowView.findViewById(R.id.tvTask);

		final ImageView icon = (ImageView) rowView.findViewById(R.id.icon2);
		icon.setTag(position);
		// The logo below is picked only by the prefix of the application number, checked in order,
		// with the final else as the default for any other value.
		applicationno.setText(applicationNo[position]);

		// --set image
		if (applicationNo[position].startsWith("16")
				|| applicationNo[position].startsWith("17")
				|| applicationNo[position].startsWith("18")
				|| applicationNo[position].startsWith("19")) {
			icon.setImageResource(R.drawable.hdfc_logo);
		} else if (applicationNo[position].startsWith("RBL")) {
			icon.setImageResource(R.drawable.rbl);

		} else if (applicationNo[position].startsWith("Yes")) {
			icon.setImageResource(R.drawable.yes_bank);

		} else {
			icon.setImageResource(R.drawable.icici_logo);
		}

		appno = applicationNo[position];
		appName.setText(applicationName[position]);
		AppAddress.setText(Address[position]);
		task_t.setText(TaskT[position]);

		final Button reject_button = (Button) rowView
				.findViewById(R.id.button1);
		reject_button.setTag(position);

		// Restores the color stored for this position so that handled rows stay red or green after
		// scrolling re-creates them.
		rowView.setBackgroundColor(bgColors[po]);

		reject_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				TextView view1 = (TextView) v
						.findViewById(R.id.tvApplicationNo);
				// Re-reads the row's number and task from its text views into the shared fields
				// that the dialog and tasks use later.
				txt = applicationno.getText().toString();
				tasktype = task_t.getText().toString();

				Log.d("CLICKED POSITION", Integer.valueOf(po).toString());
				View vParent = ((View) v.getParent());
				// The row turns red on the tap itself, before the dialog is answered.
				bgColors[po] = Color.RED;
				rowView.setBackgroundColor(bgColors[po]);

				dbhelper = new DataBaseHelper(context);

				SQLiteDatabase sqldb = dbhelper.getWritableDatabase();

				String qry = "select * from datamaster where application_no= ? and task_type= ?";

				// Looks up the local row for this application and task; column 11 supplies userid
				// and column 1 supplies all_dt.
				Cursor c1 = sqldb.rawQuery(qry, new String[] { txt, tasktype });

				try {
					// If several rows match, the last one's values are kept; if none match, userid
					// and all_dt keep whatever an earlier tap left.
					while (c1.moveToNext()) {

						userid = c1.getString(11);
						all_dt = c1.getString(1);
					}
				} catch (Exception e) {
				}
				c1.close();

				final AlertDialog.Builder builder1 = new AlertDialog.Builder(
						context);
				builder1.setMessage("Do you Realy want to Reject ?");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Runs only on Yes: sends the reject statement with txt, tasktype
								// and userid as they are now, updates the local row and drops the
								// number from tempList, which may finish the list.
								rejectTask.accessReject();

								dbhelper.updateRejected(txt, tasktype, userid);

								updateTempList(txt);

							}
						});

				builder1.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});

		final Button back_button = (Button) rowView.findViewById(R.id.button2);
		back_button.setTag(position);

		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TextView view1 = (TextView) v
						.findViewById(R.id.tvApplicationNo);
				txt = applicationno.getText().toString();
				tasktype = task_t.getText().toString();

				Log.d("CLICKED POSITION", Integer.valueOf(po).toString());
				View vParent = ((View) v.getParent());
				// Green marks an accepted row; unlike reject, accept asks for no confirmation.
				bgColors[po] = Color.GREEN;
				rowView.setBackgroundColor(bgColors[po]);
				dbhelper = new DataBaseHelper(context);

				SQLiteDatabase sqldb = dbhelper.getWritableDatabase();

				String qry = "select * from datamaster where application_no= ? and task_type= ?";

				Cursor c1 = sqldb.rawQuery(qry, new String[] { txt, tasktype });

				try {
					while (c1.moveToNext()) {

						userid = c1.getString(11);
						all_dt = c1.getString(1);
					}
				} catch (Exception e) {
				}
				c1.close();

				// Appends this row to cno before updateTempList, so that when this is the last row
				// the string sent to Acceptance and passed to welcome2 already includes it.
				uploadata();
				dbhelper.updateAccept(txt, tasktype, userid);

				// Sends the acceptance statement in the background; the local update above does
				// not wait for its reply.
				acceptTask.accessAccept();

				updateTempList(txt);
			}

		});

		return rowView;

	};

	/**
	 * Removes the first occurrence only; a number never listed or already removed is ignored.
	 * Because the check is on emptiness, any tap after the list is empty starts the Acceptance
	 * call and welcome2 again. cno goes into the intent as it stands at that moment.
	 */
	private void updateTempList(String application) {
		int index = tempList.indexOf(application);
		if (index != -1)
			tempList.remove(index);
		if (tempList.isEmpty()) {
			Intent i = new Intent(context, welcome2.class);
			i.putExtra("accept", cno);
			this.accessAcceptance();
			context.startActivity(i);
		}

	}

	public void accessAcceptance() {
		SoapAccessAcceptance task = new SoapAccessAcceptance();
		task.execute();
	}

	/**
	 * Posts the whole cno string as the data parameter of the Acceptance SOAP operation at
	 * main.URL; any exception turns the reply into "error".
	 */
	private class SoapAccessAcceptance extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			try {
				// Create request
				SoapObject request = new SoapObject("http://tempuri.org/",
						"Acceptance");
				// Property which holds input parameters
				PropertyInfo paramPI = new PropertyInfo();
				// Set Name
				paramPI.setName("data");

				paramPI.setValue(cno);
				// Set dataType
				paramPI.setType(String.class);
				// Add the property to request object

				request.addProperty(paramPI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// dotNet = true makes ksoap2 serialize the parameters in the form .NET web
				// services expect.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				// Create HTTP call object
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						main.URL);

				String SOAP_ACTION = "http://tempuri.org/Acceptance";

				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The cast expects a single primitive reply; a fault or a complex reply ends in
				// the catch and yields "error".
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				res = result.toString();
			} catch (Exception e) {
				res = "error";
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			// Only a non-error reply reaches uploaddata, which appends the current shared fields
			// to cno once more.
			if (!result.equals("error")) {
				String response = result;

				uploaddata(response);

			}

		}

	}

	/**
	 * Appends the current row as one group. Example: txt "A1", tasktype "T", userid "U" and all_dt
	 * "D" add "A1#T#U#D~", so two accepts give two ~-terminated groups; a null field appears as
	 * "null".
	 */
	public void uploadata() {

		cno += txt + "#" + tasktype + "#" + userid + "#" + all_dt + "~";
		if (cno.equals("")) {
		} else {
		}
	}

	public void uploaddata(String result) {
		uploadata();
	}

	/**
	 * Sends a parameterised statement that clears Assign_To for the given application, task type
	 * and assignee to the generic query operation; params must hold at least three values in that
	 * order.
	 */
	class SoapAccessReject extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			try {

				String METHOD_NAME = "query";

				String NAMESPACE = "http://tempuri.org/";

				String URL = main.URL;

				String SOAP_ACTION = "http://tempuri.org/query";

				// the row's application number, task type and user id, as the tap left them, are the
				// statement's parameters p1, p2 and p3
				String query = "update datamaster set Assign_To= '' where application_no = ?"
						+ " and TaskType=?"
						+ " and Assign_to=?";

				// Create request
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Property which holds input parameters
				PropertyInfo paramPI = new PropertyInfo();
				// Set Name
				paramPI.setName("query");

				paramPI.setValue(query);
				// Set dataType
				paramPI.setType(String.class);
				// Add the property to request object

				request.addProperty(paramPI);
				request.addProperty("p1", params[0]);
				request.addProperty("p2", params[1]);
				request.addProperty("p3", params[2]);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("application");
				// A separate application property repeats the application number from params[0].
				userPI.setValue(params[0]);
				request.addProperty(userPI);
				// Set dataType
				userPI.setType(String.class);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				// Create HTTP call object
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				res = result.toString();
			} catch (Exception e) {
				res = "error";
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only failures are reported; any other reply text is ignored.
			if (result.equals("error")) {
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Called on the field instance as a launcher; it starts a new task with the shared fields
		 * as they are at the time of the call.
		 */
		public void accessReject() {
			SoapAccessReject task = new SoapAccessReject();
			task.execute(txt, tasktype, userid);
		}
	}

	/**
	 * Same request shape as SoapAccessReject, but the statement sets Acceptance to 'Yes' for the
	 * matching row.
	 */
	class SoapAccessAccept extends AsyncTask<String, Void, String> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			try {

				String METHOD_NAME = "query";

				String NAMESPACE = "http://tempuri.org/";

				String URL = main.URL;

				String SOAP_ACTION = "http://tempuri.org/query";

				String query = "update datamaster set Acceptance='Yes' where application_no = ?"
						+ " and TaskType=?"
						+ " and Assign_to=?";

				// Create request
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Property which holds input parameters
				PropertyInfo paramPI = new PropertyInfo();
				// Set Name
				paramPI.setName("query");

				paramPI.setValue(query);
				// Set dataType
				paramPI.setType(String.class);
				// Add the property to request object

				request.addProperty(paramPI);
				request.addProperty("p1", params[0]);
				request.addProperty("p2", params[1]);
				request.addProperty("p3", params[2]);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("application");
				userPI.setValue(params[0]);
				request.addProperty(userPI);
				// Set dataType
				userPI.setType(String.class);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				// Create HTTP call object
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				res = result.toString();
			} catch (Exception e) {
				res = "error";
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Like accessReject, it launches a fresh task because the field instance itself never
		 * executes.
		 */
		public void accessAccept() {
			SoapAccessAccept task = new SoapAccessAccept();
			task.execute(txt, tasktype, userid);
		}
	}

}

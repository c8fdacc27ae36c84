/*
 * Builds the form for one case from the caseid and tasktype extras and shows the residential or
 * the business field group according to the task type. Each click collects every field into a
 * Bundle, together with a timestamp and the current GPS fix. Preview receives that Bundle as
 * extras. Submit writes it through DataBaseHelper and closes the screen.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A case's verification form: Preview shows its entries, submit stores them and marks the case Complete. */
public class taskdetails extends Activity implements View.OnClickListener {
	// Preview's extras, each read from the form's field at the same index
	static final String[] KEYS = { "entry", "person_name", "contacted_person", "yearmonth", "designation2", "nameboard",
			"dob", "nature_ofbusiness", "approxarea", "officein", "locality_area", "locatingaddress", "proofvisit", "tpc2",
			"tpcapplicantconfirmation", "tpcgatecolor", "tpchno", "textConcall", "remarkConcall", "residentialstatus",
			"residentialtype", "noofdependent", "houseappearance" };
	/**
	 * Must stay the same length and order as KEYS, since form pairs them by index; a shorter array
	 * throws ArrayIndexOutOfBoundsException there.
	 */
	static final int[] FIELDS = { R.id.door_locked, R.id.name_of_person, R.id.person_contacted, R.id.year_month,
			R.id.designation, R.id.name_board, R.id.applicant_dob, R.id.nature_of_business, R.id.approx_area, R.id.office_in,
			R.id.locality, R.id.locating_of_address, R.id.proof_of_visit, R.id.tpc, R.id.tpc_applicant_confirmation,
			R.id.tpc_gate_color, R.id.tpc_hno, R.id.text_concall, R.id.remark_concall, R.id.residential_status,
			R.id.residential_type, R.id.no_of_dependent, R.id.house_appearance };
	/**
	 * Shown only when tasktype is exactly RV and hidden otherwise; BV_ONLY works the same way for
	 * BV, so any other type, such as MERV, hides both groups.
	 */
	static final int[] RV_ONLY = { R.id.residential_input_layout, R.id.residential_type_input_layout,
			R.id.no_of_dependent_input_layout, R.id.house_appearance_input_layout };
	static final int[] BV_ONLY = { R.id.designation_input_layout, R.id.name_board_type_input_layout,
			R.id.nature_of_business_input_layout, R.id.office_in_input_layout };

	String caseid, tasktype;
	EditText recommended;
	Button preview, submit;
	DataBaseHelper myDbHelper;
	GPSTracker gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskdetails);
		// The starting intent must carry extras with both keys; a missing tasktype makes the
		// equals checks below throw.
		Bundle extras = getIntent().getExtras();
		caseid = extras.getString("caseid");
		tasktype = extras.getString("tasktype");
		myDbHelper = new DataBaseHelper(this);
		gps = new GPSTracker(this);

		((TextView) findViewById(R.id.case_title)).setText(caseid + "  " + tasktype);
		for (int id : RV_ONLY) {
			findViewById(id).setVisibility(tasktype.equals("RV") ? View.VISIBLE : View.GONE);
		}
		for (int id : BV_ONLY) {
			findViewById(id).setVisibility(tasktype.equals("BV") ? View.VISIBLE : View.GONE);
		}
		recommended = (EditText) findViewById(R.id.recommended);
		preview = (Button) findViewById(R.id.preview);
		submit = (Button) findViewById(R.id.submit);
		preview.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/** The form's entries under Preview's extra names, with the case, the time and the position. */
	Bundle form() {
		Bundle b = new Bundle();
		for (int i = 0; i < KEYS.length; i++) {
			b.putString(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString());
		}
		b.putString("encodedImageIdCard", "");
		// Month first and a 24-hour clock, so two in the afternoon is written 14:00:00 after the
		// date.
		b.putString("datetime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
		// Latitude and longitude joined by a comma, so 12.97 and 77.59 give "12.97,77.59"; empty
		// when both providers are off, but "0.0,0.0" when a provider is on with no fix.
		b.putString("locat", gps.canGetLocation() ? gps.getLatitude() + "," + gps.getLongitude() : "");
		b.putString("caseno", caseid);
		b.putString("tasktype", tasktype);
		return b;
	}

	@Override
	public void onClick(View v) {
		// Built for either button, so the GPS lookup and the timestamp happen on every click.
		Bundle f = form();
		if (v.equals(preview)) {
			Intent i = new Intent(this, Preview.class);
			i.putExtras(f);
			startActivity(i);
		}
		if (v.equals(submit)) {
			// Stores the entries from entry through tpchno, plus the image and the time, as the
			// case's detail row.
			myDbHelper.insert_data(caseid, tasktype, f.getString("entry"), f.getString("person_name"),
					f.getString("contacted_person"), f.getString("yearmonth"), f.getString("designation2"),
					f.getString("nameboard"), f.getString("dob"), f.getString("nature_ofbusiness"),
					f.getString("approxarea"), f.getString("officein"), f.getString("locality_area"),
					f.getString("locatingaddress"), f.getString("proofvisit"), f.getString("tpc2"),
					f.getString("tpcapplicantconfirmation"), f.getString("tpcgatecolor"), f.getString("tpchno"),
					f.getString("encodedImageIdCard"), f.getString("datetime"));
			// Records the location, time and recommendation for the case; after this the local
			// case reads as Complete and is listed for upload.
			myDbHelper.insertpic1(f.getString("locat"), f.getString("datetime"), recommended.getText().toString(),
					f.getString("encodedImageIdCard"), caseid, tasktype);
			finish();
		}
	}
}

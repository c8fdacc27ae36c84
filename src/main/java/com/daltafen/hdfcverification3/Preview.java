/*
 * Shows the values passed in the launching Intent's extras in a form, one EditText per value, and
 * hides groups of fields according to the task type and the entry result. onCreate reads every
 * value first, then shows or hides the layout wrappers, then fills the EditTexts; nothing is sent
 * back or saved here. tasktype chooses the residential fields ("RV"), the business fields ("BV")
 * or neither. entry and textConcall together decide whether only the call fields get text, or all
 * the other fields do.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class Preview extends Activity implements View.OnClickListener {

    /**
     * Wrappers whose visibility is switched in onCreate; those it does not touch keep the
     * visibility the preview layout gives them.
     */
    TextInputLayout  door_input_layout,name_input_layout,contacted_person_input_layout,year_month_input_layout;
    TextInputLayout residential_input_layout, residential_type_input_layout, applicant_dob_input_layout;
    TextInputLayout no_of_dependent_input_layout, approx_area_input_layout, house_appearance_input_layout;
    TextInputLayout locality_input_layout, locating_of_address_input_layout, proof_of_visit_input_layout;
    TextInputLayout tpc_input_layout, tpc_applicant_confirmation_input_layout, tpc_gatecolor_input_layout, tpc_hno_input_layout, concall_input_layout, concall_remark_input_layout;
    TextInputLayout designation_input_layout,name_board_type_input_layout,nature_of_business_input_layout,office_in_input_layout;

    /**
     * Targets for the extra values; each one is filled on only one branch of the entry check.
     */
    EditText door_locked,name_of_person,person_contacted,year_month,residential_status,residential_type,applicant_dob,no_of_dependent;
    EditText approx_area,house_appearance,locality,locating_of_address,proof_of_visit,tpc,tpc_applicant_confirmation,tpc_gate_color,tpc_hno;
    EditText designation,name_board,nature_of_business,office_in,text_concall,remark_concall;

    ImageView id_imageview, screenshot_imageview;

/**
 * Copies of the Intent extras, read under the same key names. A missing key leaves its field null,
 * and setText(null) shows an empty field.
 */
String entry,person_name,contacted_person,yearmonth;
String dob,approxarea,officein,residentialstatus,residentialtype,noofdependent,houseappearance;
String locality_area,locatingaddress,proofvisit,tpc2,tpcapplicantconfirmation,tpcgatecolor,tpchno;
String encodedImageIdCard,datetime,locat,caseno,tasktype,designation2,nameboard,nature_ofbusiness,textConcall,remarkConcall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);

        // getExtras returns null when the Intent has no extras, and the next line would then
        // throw, so a launcher must always pass a bundle.
        Bundle extras = getIntent().getExtras();

        entry=extras.getString("entry");
        person_name=extras.getString("person_name");
        contacted_person =extras.getString("contacted_person");
        yearmonth=extras.getString("yearmonth");
        designation2=extras.getString("designation2");
        nameboard=extras.getString("nameboard");
        dob=extras.getString("dob");
        nature_ofbusiness=extras.getString("nature_ofbusiness");
        approxarea=extras.getString("approxarea");
        residentialstatus=extras.getString("residentialstatus");
        residentialtype=extras.getString("residentialtype");
        noofdependent=extras.getString("noofdependent");
        houseappearance=extras.getString("houseappearance");
        officein=extras.getString("officein");
        locality_area=extras.getString("locality_area");
        locatingaddress=extras.getString("locatingaddress");
        proofvisit=extras.getString("proofvisit");
        tpc2=extras.getString("tpc2");
        tpcapplicantconfirmation=extras.getString("tpcapplicantconfirmation");
        tpcgatecolor=extras.getString("tpcgatecolor");
        tpchno=extras.getString("tpchno");
        encodedImageIdCard=extras.getString("encodedImageIdCard");
        datetime=extras.getString("datetime");
        locat=extras.getString("locat");
        caseno=extras.getString("caseno");
        tasktype=extras.getString("tasktype");
        textConcall=extras.getString("textConcall");
        remarkConcall=extras.getString("remarkConcall");

        door_input_layout=(TextInputLayout) findViewById(R.id.door_input_layout);
        name_input_layout=(TextInputLayout) findViewById(R.id.name_input_layout);
        contacted_person_input_layout=(TextInputLayout) findViewById(R.id.contacted_person_input_layout);
        year_month_input_layout=(TextInputLayout) findViewById(R.id.year_month_input_layout);

        residential_input_layout=(TextInputLayout) findViewById(R.id.residential_input_layout);
        residential_type_input_layout=(TextInputLayout) findViewById(R.id.residential_type_input_layout);
        applicant_dob_input_layout=(TextInputLayout) findViewById(R.id.applicant_dob_input_layout);
        no_of_dependent_input_layout=(TextInputLayout)findViewById(R.id.no_of_dependent_input_layout);
        approx_area_input_layout=(TextInputLayout) findViewById(R.id.approx_area_input_layout);
        house_appearance_input_layout=(TextInputLayout) findViewById(R.id.house_appearance_input_layout);

        locality_input_layout=(TextInputLayout) findViewById(R.id.locality_input_layout);
        locating_of_address_input_layout=(TextInputLayout) findViewById(R.id.locating_of_address_input_layout);
        proof_of_visit_input_layout=(TextInputLayout) findViewById(R.id.proof_of_visit_input_layout);

        concall_input_layout=(TextInputLayout)findViewById(R.id.concall_input_layout);
        concall_remark_input_layout=(TextInputLayout)findViewById(R.id.concall_remark_input_layout);


        tpc_input_layout=(TextInputLayout) findViewById(R.id.tpc_input_layout);
        tpc_applicant_confirmation_input_layout=(TextInputLayout) findViewById(R.id.tpc_applicant_confirmation_input_layout);
        tpc_gatecolor_input_layout=(TextInputLayout) findViewById(R.id.tpc_gatecolor_input_layout);
        tpc_hno_input_layout=(TextInputLayout) findViewById(R.id.tpc_hno_input_layout);

        designation_input_layout=(TextInputLayout)findViewById(R.id.designation_input_layout);
        name_board_type_input_layout=(TextInputLayout)findViewById(R.id.name_board_type_input_layout);
        nature_of_business_input_layout=(TextInputLayout)findViewById(R.id.nature_of_business_input_layout);
        office_in_input_layout=(TextInputLayout)findViewById(R.id.office_in_input_layout);


        door_locked=(EditText)findViewById(R.id.door_locked);
        name_of_person=(EditText)findViewById(R.id.name_of_person);
        person_contacted=(EditText)findViewById(R.id.person_contacted);
        year_month=(EditText)findViewById(R.id.year_month);

        residential_status=(EditText)findViewById(R.id.residential_status);
        residential_type=(EditText)findViewById(R.id.residential_type);
        applicant_dob=(EditText)findViewById(R.id.applicant_dob);
        no_of_dependent=(EditText)findViewById(R.id.no_of_dependent);
        approx_area=(EditText)findViewById(R.id.approx_area);
        house_appearance=(EditText)findViewById(R.id.house_appearance);

        locality=(EditText)findViewById(R.id.locality);
        locating_of_address=(EditText)findViewById(R.id.locating_of_address);
        proof_of_visit=(EditText)findViewById(R.id.proof_of_visit);
        text_concall=(EditText)findViewById(R.id.text_concall);
        remark_concall=(EditText)findViewById(R.id.remark_concall);

        tpc=(EditText)findViewById(R.id.tpc);
        tpc_applicant_confirmation=(EditText)findViewById(R.id.tpc_applicant_confirmation);
        tpc_gate_color=(EditText)findViewById(R.id.tpc_gate_color);
        tpc_hno=(EditText)findViewById(R.id.tpc_hno);

        designation=(EditText)findViewById(R.id.designation);
        name_board=(EditText)findViewById(R.id.name_board);
        nature_of_business=(EditText)findViewById(R.id.nature_of_business);
        office_in=(EditText)findViewById(R.id.office_in);



        // An exact, case-sensitive match: "RV" shows the four residential wrappers, and any other
        // value, including "rv", hides them. tasktype must not be null, or equals throws.
        if(tasktype.equals("RV")){
            residential_input_layout.setVisibility(View.VISIBLE);
            residential_type_input_layout.setVisibility(View.VISIBLE);
            no_of_dependent_input_layout.setVisibility(View.VISIBLE);
            house_appearance_input_layout.setVisibility(View.VISIBLE);
        }else{
            residential_input_layout.setVisibility(View.GONE);
            residential_type_input_layout.setVisibility(View.GONE);
            no_of_dependent_input_layout.setVisibility(View.GONE);
            house_appearance_input_layout.setVisibility(View.GONE);
        }


        // Checked apart from the "RV" test, so any task type other than "RV" or "BV" hides both
        // groups, and no value shows both.
        if(tasktype.equals("BV")){
            designation_input_layout.setVisibility(View.VISIBLE);
            name_board_type_input_layout.setVisibility(View.VISIBLE);
            nature_of_business_input_layout.setVisibility(View.VISIBLE);
            office_in_input_layout.setVisibility(View.VISIBLE);
        }else{
            designation_input_layout.setVisibility(View.GONE);
            name_board_type_input_layout.setVisibility(View.GONE);
            nature_of_business_input_layout.setVisibility(View.GONE);
            office_in_input_layout.setVisibility(View.GONE);
        }

        // Both conditions must hold. entry "Not Allowed" with textConcall "NO" fills only the call
        // fields, while "Not Allowed" with "YES" takes the else branch. entry must not be null;
        // textConcall is read only when entry matches.
        if(entry.equals("Not Allowed")&&textConcall.equals("NO")){
            concall_input_layout.setVisibility(View.VISIBLE);
            concall_remark_input_layout.setVisibility(View.VISIBLE);
            // Only the two call fields get text on this branch; the other EditTexts keep whatever
            // text the layout gives them.
            text_concall.setText(textConcall);
            remark_concall.setText(remarkConcall);
        }else{
            // Here the call wrappers are hidden and every other value is written, whatever the
            // task type.
            concall_input_layout.setVisibility(View.GONE);
            concall_remark_input_layout.setVisibility(View.GONE);
            // Each value is set even when the task-type checks hid its wrapper; a hidden field
            // still holds its text.
            door_locked.setText(entry);
            name_of_person.setText(person_name);
            person_contacted.setText(contacted_person );
            year_month.setText(yearmonth);

            designation.setText(designation2);
            name_board.setText(nameboard);
            applicant_dob.setText(dob);

            nature_of_business.setText(nature_ofbusiness);
            approx_area.setText(approxarea);
            residential_status.setText(residentialstatus);
            residential_type.setText(residentialtype);
            no_of_dependent.setText(noofdependent);
            house_appearance.setText(houseappearance);
            office_in.setText(officein);

            locality.setText(locality_area);
            locating_of_address.setText(locatingaddress);
            proof_of_visit.setText(proofvisit);
            tpc.setText(tpc2);
            tpc_applicant_confirmation.setText(tpcapplicantconfirmation);
            tpc_gate_color.setText(tpcgatecolor);
            tpc_hno.setText(tpchno);

        }
    }

    @Override
    public void onClick(View v) {

    }


}

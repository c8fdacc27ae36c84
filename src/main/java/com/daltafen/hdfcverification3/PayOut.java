/*
 * Activity that shows the payout layout, looks up its summary TextViews and closes when the back
 * view is tapped; onCreate sets no text on them, so they show whatever the layout defines.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PayOut extends Activity implements View.OnClickListener{


    TextView total_cases,assigned_cases,complete_cases,complete_amount,total_amount,basicamt,incentive,gross,penalty,back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout);

       total_cases=(TextView)findViewById(R.id.tv_totalcases);
       assigned_cases=(TextView)findViewById(R.id.tv_assignedcases);
       complete_cases=(TextView)findViewById(R.id.tv_completecases);
       complete_amount=(TextView)findViewById(R.id.tv_completeamount);
       total_amount=(TextView)findViewById(R.id.tv_extectedamount);
        basicamt=(TextView)findViewById(R.id.tv_basicamt);
        incentive=(TextView)findViewById(R.id.tv_incentive);
        penalty=(TextView)findViewById(R.id.tv_penalty);
        gross=(TextView)findViewById(R.id.tv_gross);
        back=(TextView)findViewById(R.id.wel_back);
        // The activity is the click listener, so onClick compares the clicked view with back to
        // tell which view fired.
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
      if(v.equals(back)){
        finish();
      }
    }
}

/*
 * Backs a list of Bean rows with row2 views: it tints each row, fills its text fields and picks an
 * icon from the prefix of the row's data. Binding a row also queries datamaster by the shown
 * application number and task type, and stores the match's columns in the shared fields userid and
 * all_dt. A push click sets txtno, then uploadata2 builds a '#'/'~' record from matching completed
 * rows, and SoapAccessUpload sends it off the UI thread. On success uploaddata2 deletes the
 * returned cases and queries again, repeating until nothing matches. uploadata,
 * SoapAccessCompleteTask and uploaddata form the same loop for another web method, using cno1.
 */
package com.daltafen.hdfcverification3;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyAdapter2  extends BaseAdapter {
   /**
    * Held by reference, not copied, so getCount, getItem and getView always read the caller's
    * current list.
    */
   private List<Bean> adapterData;
   private LayoutInflater inflater;
   private Context context = null;
   DataBaseHelper dbhelper;
   TelephonyManager telephonyManager;
   SQLiteDatabase database;
   /**
    * Application number of the row bound or clicked last; both upload queries filter on it.
    */
   String txtno;
   String txt;
   String imei = "";
   String all_dt;
   SoapAccessCompleteTask task;
    String cno1;
    String cno2;
    String txtType;
    /**
     * Set in getView from column 11 of the last matching datamaster row, so it holds the value of
     * whichever row was bound most recently.
     */
    String userid;

   /**
    * The context is kept for the progress dialogs and toasts the tasks show, so it must be one
    * that can host a dialog.
    */
   public MyAdapter2(Context context,List<Bean> adapterData) {
    this.adapterData = adapterData;
    inflater = LayoutInflater.from(context);
    this.context = context;
    dbhelper = new DataBaseHelper(context);
   }

   public int getCount() {
    return adapterData.size();
   }

   public Object getItem(int position) {
    return adapterData.get(position);
   }

   public long getItemId(int position) {
    // Position doubles as the id, so an id follows the slot rather than the Bean when the list
    // changes.
    return position;
   }

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final ViewHolder holder;
    // Views are inflated and looked up only for a new row; recycled views reuse the ViewHolder
    // stored in their tag.
    if (convertView == null) {
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.row2, parent, false);
        holder.findIds(convertView);
        convertView.setTag(holder);
    } else {
        holder = (ViewHolder) convertView.getTag();
    }
    
      holder.getRow().setBackgroundColor(adapterData.get( position ).getBgColor());
      holder.textno.setText(adapterData.get( position ).getData());
      holder.textname.setText(adapterData.get(position).getName());
      holder.textadd.setText(adapterData.get(position).getAddress());
      holder.texttask.setText(adapterData.get(position).getTask());
         holder.texttat.setText(adapterData.get(position).getTat());
         // Read back from the views just filled, so these equal the Bean's data and task strings.
         txtno=holder.textno.getText().toString();
       txtType=holder.texttask.getText().toString();
       database = dbhelper.getWritableDatabase();
       // Each bind runs this query; when several rows match, the loop keeps the last row's values.
       Cursor c1=database.rawQuery("select * from datamaster where application_no= ? and task_type= ?", new String[]{txtno, txtType});
      try{
			while (c1.moveToNext()){
				userid=c1.getString(11);
                  all_dt=c1.getString(1);
			}
		}catch(Exception e){}
       c1.close();
       holder.push.setTag(position);
       holder.push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICKED POSITION",position+"");
                // Re-read at click time, because binding other rows may have overwritten the
                // shared txtno since this row was bound.
                txtno = holder.textno.getText().toString();
                uploadata2();
            }
        });
       
      // Prefixes are tested in order and are case-sensitive; data starting with "17" takes the
      // first branch, and anything matching none, including an empty string, gets the final
      // default icon.
      if ( adapterData.get( position ).getData().startsWith( "16" )||
      		  adapterData.get( position ).getData().startsWith( "17" )||
      		  adapterData.get( position ).getData().startsWith( "18" )||
      		adapterData.get( position ).getData().startsWith( "19" )) 
                holder.icon.setImageResource( R.drawable.hdfc_logo );
           else  if (adapterData.get( position ).getData().startsWith( "RBL" ))
        	   holder.icon.setImageResource( R.drawable.rbl );
              else if (adapterData.get( position ).getData().startsWith( "Yes" ))
            	  holder.icon.setImageResource( R.drawable.yes_bank );
            	   else
                holder.icon.setImageResource( R.drawable.icici_logo );
   return convertView;

 }

public void accessCompleteTask() {		 
	// A new task is built on every call because an AsyncTask instance can be executed only once.
	SoapAccessCompleteTask task = new SoapAccessCompleteTask();
	task.execute();
} 

public void uploadata(){
    cno1="";
    SQLiteDatabase database = dbhelper.getWritableDatabase();
    // Only rows with sile_status 'Complete', casestatus other than '1', and matching assign_to and
    // application_no are sent.
    Cursor c = database.rawQuery("SELECT * FROM datamaster where sile_status='Complete' and casestatus !='1'and assign_to=? and application_no= ?", new String[]{String.valueOf(userid), String.valueOf(txtno)});
    try{
		    while (c.moveToNext()){	
                // Each row appends columns 2, 4, 13, 14, 16 and 15, then the imei field and column
                // 1, joined by '#' and closed by '~', so two rows give
                // "r1c2#...#r1c1~r2c2#...#r2c1~".
                cno1=cno1+c.getString(2)+"#"+c.getString(4)+"#"+c.getString(13)+"#"+c.getString(14)+"#"+c.getString(16)+"#"+c.getString(15)+"#"+imei+"#"+c.getString(1)+"~";
            }

		    // Nothing is sent when no row matched, which is what ends the upload-and-delete loop.
		    if(!cno1.equals("")){   
		   	 accessCompleteTask();    		
		    }   	         			 
       }catch(Exception e){}
    c.close();
}

	  public void uploaddata(String result){
          // The reply is read as '~'-separated records, and the first two '#' fields of each go to
          // deleteCase: "a#b~c#d" deletes (a,b) and then (c,d). split drops the empty piece after
          // a final '~'. An empty reply gives one record with no second field, so arr2[1] throws
          // and the caller's catch stops the loop.
          String arr1[]=result.split("~");
          for(int i=0;i<arr1.length;i++){
          String arr2[]=arr1[i].split("#");
          dbhelper.deleteCase(arr2[0],arr2[1]);
          }
		  // Re-queries so that any rows still matching are sent in another round.
		  uploadata();
	  } 	
	  
	  public void accessUpload() {		 
			SoapAccessUpload task = new SoapAccessUpload();
			task.execute();
		} 

	public void uploadata2(){
        cno2="";
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        Cursor c = database.rawQuery("SELECT * FROM datamaster where sile_status='Complete' and casestatus !='1' and assign_to=? and application_no= ?", new String[]{String.valueOf(userid), String.valueOf(txtno)});


        try{
                   int ig=0;
                    // only the first matching row is sent
                   while (c.moveToNext()){
                           if(ig < 1) {
                               // Compared with uploadata's record, this one adds columns 17, 18
                               // and 19 before the imei field.
                               cno2=cno2+c.getString(2)+"#"+c.getString(4)+"#"+c.getString(13)+"#"+c.getString(14)+"#"+c.getString(16)+"#"+c.getString(15)+"#"+c.getString(17)+"#"+c.getString(18)+"#"+c.getString(19)+"#"+imei+"#"+c.getString(1)+"~";
                           }
                       // Counts every row, though only the first one was appended.
                       ig++;
                    }

                if(!cno2.equals("")){
                    accessUpload();
                }
      		
    	         			 
       }catch(Exception e){}
        c.close();
	}

public void uploaddata2(String result){
	String arr1[]=result.split("~");
    for(int i=0;i<arr1.length;i++){
    String arr2[]=arr1[i].split("#");
    dbhelper.deleteCase(arr2[0],arr2[1]);
    }
	// Each round sends one row, so n matching rows take n server calls in sequence, each with its
	// own progress dialog.
	uploadata2();
}	

	
String getDeviceID(TelephonyManager phonyManager) {
	 
    // getDeviceId needs the phone-state permission and may return null, which becomes "not
    // available".
    String id = phonyManager.getDeviceId();
    if (id == null) {
        id = "not available";
    }
 
    int phoneType = phonyManager.getPhoneType();
    // The none, GSM and CDMA types return the id unchanged; any other type, such as
    // PHONE_TYPE_SIP, gets a prefix, giving for example "UNKNOWN: ID=not available".
    switch(phoneType) {
        case TelephonyManager.PHONE_TYPE_NONE:
            return id;
 
        case TelephonyManager.PHONE_TYPE_GSM:
            return id;
 
        case TelephonyManager.PHONE_TYPE_CDMA:
            return id;
 
        default:
            return "UNKNOWN: ID=" + id;
    }
 
} 
   /**
    * Caches a row's child views so that getView does not call findViewById again when a row is
    * recycled.
    */
   private class ViewHolder {
    private TextView textno, textname,textadd,texttask,texttat;
    private ImageView icon;
    private LinearLayout row;
    private Button push;

    public void findIds(View convertView) {
     textno = (TextView) convertView.findViewById(R.id.text1);
     textname = (TextView) convertView.findViewById(R.id.text2);
     textadd = (TextView) convertView.findViewById(R.id.text3);
     texttask = (TextView) convertView.findViewById(R.id.text4);
        texttat = (TextView) convertView.findViewById(R.id.text5);
        // The push button is looked up under the id text7.
        push = (Button) convertView.findViewById(R.id.text7);
     row = (LinearLayout) convertView.findViewById(R.id.row);
     icon = (ImageView) convertView.findViewById(R.id.icon);
    }

    public TextView getText() {
     return textno;
    }
    public TextView getText1() {
        return textname;
       }
    public TextView getText2() {
        return textadd;
       }
    public TextView getText3() {
        return texttask;
       }
    public TextView getText4() {
        return texttat;
       }

    public LinearLayout getRow() {
     return row;
    }
   }
   
   private class SoapAccessCompleteTask extends AsyncTask<String, Void, String> {
	   private ProgressDialog progress = null;
	   @Override
	   protected void onPreExecute() {
		   // Shown on the UI thread before the call and dismissed in onPostExecute whether or not
		   // the call succeeded.
		   progress = ProgressDialog.show(context, null, "Please Wait...");
	   }
	      @Override
		  protected String doInBackground(String... params) {
                 String webResponse = "";
                  try {
             String NAMESPACE = "http://tempuri.org/";
		     String METHOD_NAME = "completetaskWithIMEI";
		     final String SOAP_ACTION = "http://tempuri.org/completetaskWithIMEI";
		     SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

             PropertyInfo fromProp = new PropertyInfo();
             fromProp.setName("caseno");
             fromProp.setValue(cno1);
             fromProp.setType(String.class);
             request.addProperty(fromProp);
		         SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the request in the form .NET SOAP services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(main.URL);
				 transport.call(SOAP_ACTION, envelope);
				// The reply must be a SoapPrimitive; a fault or any other type throws and is
				// reported as "error".
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();
			} catch (Exception e) {
				// "error" is the failure marker that onPostExecute checks, so a server reply of
				// exactly "error" is treated the same way.
				webResponse = "error";
			}
			return webResponse;
                 }
	      @Override
		  protected void onPostExecute(String result) {
	            progress.dismiss();
                if(!result.equals("error")){
                    try{
                  // Failures while deleting or re-querying are swallowed, which leaves the
                  // remaining rows for a later push.
                  uploaddata(result);			  
                  }catch(Exception e){}
                }else{
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                }
          }     
        }
 private class SoapAccessUpload extends AsyncTask<String, Void, String> {
	   private ProgressDialog progress = null;
	       @Override
	       protected void onPreExecute() {
		       progress = ProgressDialog.show(context, null, "Please Wait...");
	       }
	      @Override
		  protected String doInBackground(String... params) {
              String webResponse = "";
              try {
             String NAMESPACE = "http://tempuri.org/";
		     String METHOD_NAME = "uploadmultipleimgWithIMEI";
		     final String SOAP_ACTION = "http://tempuri.org/uploadmultipleimgWithIMEI";
		     SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


              PropertyInfo fromProp = new PropertyInfo();
              fromProp.setName("caseno");
              // cno2 is read when the background thread runs; uploadata2 set it before calling
              // execute.
              fromProp.setValue(cno2);
              fromProp.setType(String.class);
              request.addProperty(fromProp);


		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE transport = new HttpTransportSE(main.URL);
				 transport.call(SOAP_ACTION, envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				webResponse = response.toString();
			} catch (Exception e) {
				webResponse = "error";
			}
			return webResponse;
                 }
	      @Override
		  protected void onPostExecute(String result) {
	            progress.dismiss();
                  if(!result.equals("error")){
                      try{
                          // Continues the loop: delete the returned cases, then send the next
                          // matching row.
                          uploaddata2(result);
                      }catch(Exception e){}
                  }else{
                      Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                  }
          }     
        } 
 

   
  }

/*
 * Creates and deletes batches of device contacts that share a name prefix and carry consecutive
 * phone numbers, behind a screen with three input fields and an interstitial ad. A tap on create
 * shows the ad if one is loaded, then checks the fields and calls createContacts. That method
 * parses the fields into activity fields, which CreateContactsTask reads on a pool thread. The
 * task writes one contact per batch and stores two counters in the "SAVE" preferences, so a later
 * run continues both the name and the number sequence. DeleteContactsTask removes raw contacts
 * whose primary display name matches the prefix, and each task shows its own non-cancelable
 * progress dialog.
 */
package com.galdevel.friendSearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class RAGO_CreateActivity extends Activity {
    EditText countryCodeInput,phoneNumberInput,maxContactsInput;
    ImageView createButton,deleteButton;
    /**
     * The same prefix builds each created name and the delete pattern, so changing it here makes
     * delete miss contacts created under an older prefix.
     */
    String namePrefix="friend-";
	/**
	 * createContacts writes these on the UI thread, and CreateContactsTask reads phoneNumber and
	 * contactCount on every loop pass, so a second create call during a running task changes what
	 * that task reads.
	 */
	long phoneNumber; int countryCode; int contactCount;
    RadioGroup genderGroup;
    public ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
	TextView tvtitle;

	
	public void deleteContacts() {
		 // The thread-pool executor lets this run alongside a create task instead of queuing
		 // behind it on the default serial executor.
		 DeleteContactsTask deleteTask = new DeleteContactsTask();
		 deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	 
	@SuppressLint("NewApi")
	private class DeleteContactsTask extends AsyncTask<String, Integer, String> {
 		/**
 		 * Built when the task object is constructed, which happens on the UI thread because
 		 * deleteContacts is called from a click listener.
 		 */
 		Dialog progressDialog =new Dialog(RAGO_CreateActivity.this);
     ImageView spinnerImage;
		@SuppressLint("NewApi")
		@Override
		public String doInBackground(String... params) {
			try {
		publishProgress(40);
	 ContentResolver mCR = getContentResolver();
	 publishProgress(50); 
     // "%" after the prefix makes LIKE match any suffix, e.g. "friend-1" and "friend-42". A failed
     // delete returns its error, and the dialog still closes.
     mCR.delete(
     	     RawContacts.CONTENT_URI,
     	     RawContacts.DISPLAY_NAME_PRIMARY + " like ?",  
     	     new String[]{ namePrefix +"%"});
     publishProgress(100); 
     			
			}catch (Exception e) {e.printStackTrace(); return ""+e;}
			return null;  
		}  
		/**
		 * Left empty, so the publishProgress calls in doInBackground change nothing on screen and
		 * the dialog only shows its fixed text.
		 */
		public void onProgressUpdate(Integer... progress){
		}
		@Override
		public void onPostExecute(String result) {
			// The toast shows only while the dialog is still up, so it is skipped if the dialog is
			// already gone. A null result means the delete went through.
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				Toast.makeText(RAGO_CreateActivity.this, result==null ? "Contacts Deleted Successfully..." : "Contacts not Deleted", Toast.LENGTH_LONG).show();
			}
		}
		public void onPreExecute() {
			progressDialog.setContentView(R.layout.rago_progress);
			progressDialog.setCanceledOnTouchOutside(false);
 			  LinearLayout ln =(LinearLayout) progressDialog.findViewById(R.id.gifcustom);
              progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			  // The box is scaled from a 1080x1920 design: on a 720x1280 screen it becomes
			  // 720*710/1080 = 473 by 1280*430/1920 = 286 pixels.
			  FrameLayout.LayoutParams parms=new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*710/1080,
					  getResources().getDisplayMetrics().heightPixels*430/1920); 
			  parms.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
				ln.setLayoutParams(parms);
			((TextView) progressDialog.findViewById(R.id.txt)).setText("Deleting Contacts");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			((TextView) progressDialog.findViewById(R.id.text)).setText("Deleting... please wait");  
			spinnerImage=(ImageView) progressDialog.findViewById(R.id.myprogress);
            Glide.with(RAGO_CreateActivity.this).load(R.drawable.lg_comet_spinner).into(spinnerImage);
			progressDialog.show();
 
		}
	}
	public void saveInt(String key, int value) {
		// Both tasks share this private "SAVE" file. commit writes synchronously, which is
		// acceptable here because the create task calls this from its background thread.
		SharedPreferences settings = getSharedPreferences("SAVE",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
 		editor.putInt(key, value);  
		editor.apply();
		editor.commit();
 	} 
   public int loadInt(String key,int deflt) { 
		SharedPreferences settings = getSharedPreferences("SAVE",Context.MODE_PRIVATE);
        return settings.getInt(key, deflt);
	} 
	/**
	 * Any parse failure, such as empty or non-digit text or a number too big for long/int, is
	 * logged and shown as a toast, and no task starts.
	 */
	public void createContacts() {
		try {
 			// The fields are parsed in this order, so a later failure leaves earlier fields
 			// already overwritten. Leading zeros are lost: "0987654321" becomes 987654321.
 			// parseInt also accepts a leading plus, so "+91" gives 91.
 			phoneNumber = Long.parseLong(phoneNumberInput.getText()+"");
			countryCode = Integer.parseInt(countryCodeInput.getText()+"");
			contactCount = Integer.parseInt(maxContactsInput.getText()+"");
	 		CreateContactsTask createTask = new CreateContactsTask();
	 		createTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {Log.d("wtf!", ""+e);
			Toast.makeText(getApplicationContext(), "Please Enter Correct Number", Toast.LENGTH_LONG).show();}
	}
	 
	
	@SuppressLint("NewApi")
	private class CreateContactsTask extends AsyncTask<String, Integer, String> {
 		/**
 		 * Built at construction on the UI thread, and shown in onPreExecute before any background
 		 * work starts.
 		 */
 		Dialog progressDialog =new Dialog(RAGO_CreateActivity.this);
		  TextView progressText,titleText;
		  /**
		   * Counts only batches that applied without an exception, so it can be lower than
		   * contactCount in the final message.
		   */
		  int createdCount = 0;
		  ImageView spinnerImage;
		  String s ="";
		  int counter=0;
		  @SuppressLint("NewApi")
		@Override
		  public String doInBackground(String... params) {
			  try {
			        
			        ContentResolver cr = getApplicationContext().getContentResolver();
				    // Next numeric suffix for contact names, starting at 1 the first time so the
				    // first contact is "friend-1".
				    int saved=loadInt("SAVED", 1);
				    // numbers already used for this country code and start number
     				int counter=loadInt("+"+countryCode+phoneNumber,0);
					for (int i = 1; i <= contactCount; i++) {
					    // With country code 91, start number 9876543210 and a stored counter of 0,
					    // i = 1..3 gives +919876543211, +919876543212 and +919876543213. A rerun
					    // with the same inputs then reads 3 and continues at +919876543214.
					    String phoneNumber = "+"+countryCode+(RAGO_CreateActivity.this.phoneNumber+(counter+i))+"";
					    // saved advances even when the batch below fails, so a failed contact
					    // leaves a gap in the name suffixes.
					    String name = namePrefix+(saved++);
					    ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
					    // A raw contact with null account type and name, and the first operation
					    // of the batch so the data rows can refer to it.
					    cpo.add(ContentProviderOperation
					                .newInsert(RawContacts.CONTENT_URI)
					                .withValue(RawContacts.ACCOUNT_TYPE, null)
					                .withValue(RawContacts.ACCOUNT_NAME, null)
					                .build());
					        // The back-reference to operation 0 fills RAW_CONTACT_ID with the id
					        // produced by the raw-contact insert in the same batch.
					        cpo.add(ContentProviderOperation
					                .newInsert(Data.CONTENT_URI)
					                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
					                .withValue(Data.MIMETYPE,
					                        StructuredName.CONTENT_ITEM_TYPE)
					                .withValue(StructuredName.DISPLAY_NAME, name)
					                .build());
					        cpo.add(ContentProviderOperation
					                .newInsert(Data.CONTENT_URI)
					                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
					                .withValue(Data.MIMETYPE,
					                        Phone.CONTENT_ITEM_TYPE)
					                .withValue(Phone.NUMBER, phoneNumber)
					                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
					                .build());
					        // Each contact is its own batch inside its own try, so one failed
					        // insert is logged and the loop goes on to the next number.
					        try {
					            cr.applyBatch(ContactsContract.AUTHORITY, cpo);
					            createdCount++;
					            
					        } catch (Exception e) {e.printStackTrace();}
					    // Reports attempts rather than successes, so the counter reaches
					    // contactCount even if some inserts failed.
					    publishProgress(i);  
					}
					// Both counters are saved only after the loop finishes, so an exception
					// outside the per-contact try leaves them unchanged.
					saveInt("SAVED", saved);
					// Here phoneNumber is the activity field again, because the local string is
					// out of scope, so this key matches the one read before the loop.
					saveInt("+"+countryCode+phoneNumber, counter+contactCount);
		  		} catch (Exception e) {e.printStackTrace();}
			  return null;
		  }
		  
		  public void onProgressUpdate(Integer... progress){
			// progressText is assigned in onPreExecute, which runs before doInBackground can
			// publish anything.
			progressText.setText(progress[0]+" / "+contactCount);
		  }
		  
		  @Override
		  public void onPostExecute(String result) {
			  // The result dialog opens only while the progress dialog is still showing, so it is
			  // skipped if that dialog is already gone.
			  if(progressDialog!=null && progressDialog.isShowing()) {  
				  progressDialog.dismiss();
				     final Dialog dialog = new Dialog(RAGO_CreateActivity.this,R.style.Theme_Transparent);
				     dialog.setContentView(R.layout.rago_dialog);
				     LinearLayout ln=(LinearLayout) dialog.findViewById(R.id.customlay);
          			 TextView messageText=(TextView) dialog.findViewById(R.id.text2);
          			  Typeface myTypeface = Typeface.createFromAsset(getAssets(),"HoboStd.otf");
          			  messageText.setTypeface(myTypeface);
          			  messageText.setText(createdCount+" / "+contactCount+" contacts created. Open WhatsApp?");
          			  ImageView notnow=(ImageView) dialog.findViewById(R.id.notnow);
          			  ImageView open=(ImageView) dialog.findViewById(R.id.open);
          			  
 					  
          			 FrameLayout.LayoutParams parms=new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*710/1080,
					         getResources().getDisplayMetrics().heightPixels*430/1920);
          			 parms.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
       				 ln.setLayoutParams(parms);
       				 // Each button is scaled from 256x126 on the 1080x1920 design, which gives
       				 // about 171x84 pixels on a 720x1280 screen.
       				 LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams( 
       						  getResources().getDisplayMetrics().widthPixels*256/1080,
       						  getResources().getDisplayMetrics().heightPixels*126/1920);
       					notnow.setLayoutParams(param2);
       					open.setLayoutParams(param2);
       				 
       					notnow.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					open.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent;
							try {
								// Any exception while launching the package's start intent sends
								// the user to the store page for the same package id, with a toast
								// saying it is not installed.
								startActivity(getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
							} catch (Exception e) {
								intent=new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.whatsapp"));
								Toast.makeText(RAGO_CreateActivity.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
								startActivity(intent); 
							}
					dialog.dismiss();
						}
					});
         			
          			dialog.show();
 
			  }
		  }
		  
		  public void onPreExecute() {
			progressDialog.setContentView(R.layout.rago_progress);
			progressDialog.setCanceledOnTouchOutside(false);
 			LinearLayout ln =(LinearLayout) progressDialog.findViewById(R.id.gifcustom);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			  FrameLayout.LayoutParams parms=new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*710/1080,
					  getResources().getDisplayMetrics().heightPixels*430/1920); 
			  parms.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
				ln.setLayoutParams(parms);
			progressDialog.setCancelable(false);
			progressText = (TextView) progressDialog.findViewById(R.id.text);  
			titleText = (TextView) progressDialog.findViewById(R.id.txt);
			titleText.setText("Creating Contacts");
			Typeface myTypeface = Typeface.createFromAsset(getAssets(),"HoboStd.otf"); 
			progressText.setTypeface(myTypeface);
		    titleText.setTypeface(myTypeface);
			progressText.setText("Creating... Please Wait");
			spinnerImage=(ImageView) progressDialog.findViewById(R.id.myprogress);
            Glide.with(RAGO_CreateActivity.this).load(R.drawable.lg_comet_spinner).into(spinnerImage);
			progressDialog.show();
			
		}
	}
  	
 	@Override
 	public void onBackPressed() {
 	    // The superclass call finishes this activity first, and the main screen is started
 	    // afterwards, either when the ad closes or right away.
 	    super.onBackPressed();
 	    if (interstitialAd.isLoaded()) {
       
 		  interstitialAd.setAdListener(new AdListener() {
               @Override
               public void onAdClosed() {
          Intent mainIntent = new Intent(RAGO_CreateActivity.this,RAGO_MainActivity.class);
			  // CLEAR_TOP brings an existing main activity to the front and removes the activities
			  // above it, instead of stacking a new one on top.
			  mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
		  		        Intent.FLAG_ACTIVITY_NEW_TASK);
			   startActivity(mainIntent);
               }
               });
 		     interstitialAd.show();
           } else {
         	   Intent mainIntent = new Intent(RAGO_CreateActivity.this,RAGO_MainActivity.class);
        	   mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
   		  		        Intent.FLAG_ACTIVITY_NEW_TASK);
      		   startActivity(mainIntent);
           }
 	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rago_activity_create);
		// The ad is requested as soon as the screen is created, so it has time to load before the
		// create button is tapped.
		loadInterstitial();
		countryCodeInput=(EditText) findViewById(R.id.edtCountry);
		phoneNumberInput=(EditText) findViewById(R.id.edtNumber);
		genderGroup=(RadioGroup) findViewById(R.id.rdGender);
		createButton=(ImageView) findViewById(R.id.ivCreate);
		deleteButton=(ImageView) findViewById(R.id.ivDelete);
		maxContactsInput=(EditText) findViewById(R.id.edtMax);
		tvtitle=(TextView) findViewById(R.id.tvtitle);
		tvtitle.setText("Create Contacts");
		RadioButton brdefault=(RadioButton) findViewById(R.id.btn1);
		RadioButton brperson=(RadioButton) findViewById(R.id.btn2);
		TextView genderLabel=(TextView) findViewById(R.id.txt);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"HoboStd.otf");
	 tvtitle.setTypeface(myTypeface);
     genderLabel.setTypeface(myTypeface);
     brdefault.setTypeface(myTypeface);
     brperson.setTypeface(myTypeface);
	
	    ImageView backButton=(ImageView) findViewById(R.id.ivback);
	    backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(RAGO_CreateActivity.this,RAGO_MainActivity.class);
         	   mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
       		  		        Intent.FLAG_ACTIVITY_NEW_TASK);
	     		   startActivity(mainIntent);
	     		   // finish() removes this screen, so going back from the main screen does not
	     		   // return here.
	     		   finish();
				
			}
	    });
	    
	    



		countryCodeInput.setOnTouchListener(new OnTouchListener() {
		    
 		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
 		    	// The handler returns false so the EditText still handles the touch itself,
 		    	// placing the cursor and opening the keyboard after focus is allowed.
 		    	countryCodeInput.setFocusable(true);
		    	countryCodeInput.setFocusableInTouchMode(true);
		        return false;
		    }
		});
		
		countryCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
		    public void afterTextChanged(Editable s) {
		    
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		 
		phoneNumberInput.setOnTouchListener(new OnTouchListener() {
	 		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
	 		    	phoneNumberInput.setFocusable(true);
		    	phoneNumberInput.setFocusableInTouchMode(true);
		        return false;
		    }
		});
		
		phoneNumberInput.addTextChangedListener(new TextWatcher() {
			@Override
		    public void afterTextChanged(Editable s) {
		    
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		
		maxContactsInput.setOnTouchListener(new OnTouchListener() {
	 		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
	 		    	maxContactsInput.setFocusable(true);
	 		    	maxContactsInput.setFocusableInTouchMode(true);
		        return false;
		    }
		});
		
		maxContactsInput.addTextChangedListener(new TextWatcher() {
			@Override
		    public void afterTextChanged(Editable s) {
		    
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		
		createButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				 // When an ad is loaded, every check and the create call wait until the user
				 // closes the ad. A failed check shows its toast only then.
				 if (interstitialAd.isLoaded()) {
	                  
					    interstitialAd.setAdListener(new AdListener() {
				            @Override
				            public void onAdClosed() {
				    	if(genderGroup.getCheckedRadioButtonId()==View.NO_ID){
							Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();
						} else
				    		if(countryCodeInput.length()==0){
							Toast.makeText(getApplicationContext(), "Please Enter Country Code", Toast.LENGTH_LONG).show();
						} 

						else if(phoneNumberInput.length()==0){
							Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
						} else if(phoneNumberInput.length()<10){
							Toast.makeText(getApplicationContext(), "Please Enter Correct Number", Toast.LENGTH_LONG).show();
						}
						else if(maxContactsInput.length()==0){
							Toast.makeText(getApplicationContext(), "Please Enter Number of Contacts to Create", Toast.LENGTH_LONG).show();
						} else
							createContacts();
					         
				            }
				         });
				         interstitialAd.show();
			 } else {
	        // These are the same checks in the same order as in the ad-closed path, so a change to
	        // one copy must be made in the other too.
	        if(genderGroup.getCheckedRadioButtonId()==View.NO_ID){
					Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();
				} else
		    		if(countryCodeInput.length()==0){
					Toast.makeText(getApplicationContext(), "Please Enter Country Code", Toast.LENGTH_LONG).show();
				} 

				else if(phoneNumberInput.length()==0){
					Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
				} else if(phoneNumberInput.length()<10){
					Toast.makeText(getApplicationContext(), "Please Enter Correct Number", Toast.LENGTH_LONG).show();
				}
				else if(maxContactsInput.length()==0){
					Toast.makeText(getApplicationContext(), "Please Enter Number of Contacts to Create", Toast.LENGTH_LONG).show();
				} else
					createContacts();
			}
			}
		});
		
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs without a confirmation step and without the ad, so one tap removes every
				// contact that matches the prefix.
				deleteContacts();
			}
		});
	}
	
	
	private void loadInterstitial() {
		// A new ad object is built each time the activity is created, and its unit id comes from a
		// string resource.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
		// ConsentSDK builds the request from the consent state it has recorded for this context.
		AdRequest adRequest = ConsentSDK.getAdRequest(this);
		interstitialAd.loadAd(adRequest);
	}
	
	
	
}

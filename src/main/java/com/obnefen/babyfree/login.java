/*
 * Runs the first screen, where a baby's name, birth date, birth time and gender are entered,
 * backed by the SQLite database from DatabaseHelper and the "ayarXML" shared preferences. onCreate
 * looks for a baby.sql backup in the app's external info folder or in Downloads. When it finds
 * one, restoreBackup copies it over the live database, refreshes membership and sibling flags, and
 * fills the form from the last saved baby; a babycare.sql file instead hands off to the logini
 * screen. Saving writes the birth data and elapsed time to preferences and rows to userm7. On
 * Turkish-language devices it then schedules exact alarms month by month from the birth moment,
 * plus vaccine reminder rows in userm4 unless a backup was restored, before opening MActivity. One
 * Calendar field is shared by all these steps, and each leaves it at a moment the next one relies
 * on: now after onCreate and updateMembershipStatus, the birth date after loadLastUser and
 * onSaveClick, and later vaccine dates after each addMonths.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.activities.logini;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.resources.DatabaseHelper;

public class login extends Activity {


	
	private String savedName = "";
	private String userName;
	private String nameText = "";
	/**
	 * Birth date text read back from the dogum column and parsed with the pattern dd/M/yyyy in
	 * loadLastUser.
	 */
	private String storedBirthDate = "";
    /**
     * Birth date shown on the date button and stored in dogum, with a two-digit day and month and
     * a four-digit year; day 5 and month 3 give "05/03/" followed by the year.
     */
    private String birthText;
    String fileName;
    String databasePath;
    private String downloadsCareDbPath;
    private String internalCareDbPath;
    private String downloadsDbPath;
    private String internalDbPath;
    /**
     * Whole hours and whole days from birth, truncated; they are stored under suresi and gecengun.
     */
    int hoursElapsed;
    int daysElapsed;
    /**
     * Clock and date fields filled by addMonths: the open time after addMonths(0), later vaccine
     * dates; month here is Calendar's 0-based value, unlike pickedMonth.
     */
    int hour;
    int minute;
    int year;
    int month;
    int day;
    int shortYear;
    /**
     * Chosen birth date with a 1-based month, set by the date picker or by loadLastUser.
     */
    int pickedYear;
    int pickedMonth;
    int pickedDay;
    /**
     * tip value of the last saved baby row; 1 means boy because saveProfile stores isBoy in that
     * column.
     */
    int genderFlag = 1;
    long nowMillis;
    long hoursDiff;
    /**
     * Moment the activity opened; scheduleAlarm skips any vaccine date before it.
     */
    long startMillis;
    private final int requestCode = 123;
	/**
	 * Birth time from the time picker; both stay 0 when no time is picked, so the birth moment
	 * falls at midnight.
	 */
	int timeHour;
	int timeMinute;
	/**
	 * Birth moment in milliseconds, computed in onSaveClick and stored in the yas column by
	 * saveProfile.
	 */
	long birthMillis = 0;
    boolean isBoy = false;
    boolean dateSelected = false;
    /**
     * Set only after restoreBackup copies a file; on save it selects the shorter vaccine schedule.
     */
    boolean backupExists = false;
    boolean hasPurchased;
    boolean hasSavedPath = false;
    /**
     * Raised before each alarm, so the first alarm uses 2 and every PendingIntent in one run has
     * its own request code.
     */
    int alarmRequestCode = 1;
    private String savedPath;
    private String vaccineName;
    private String vaccineDueDate;
	boolean permissionGranted;
	/**
	 * Shared by getMembershipAge, loadSibling and getStartDays; each query replaces the cursor
	 * held before.
	 */
	Cursor cursor;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
    SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	File internalDir;
	File savedFile;
	File downloadsDir;
	File downloadsCareDb;
	File internalCareDb;
	File internalDb;
	File downloadsDb;
	/**
	 * 1 for a boy and 4 otherwise, saved under mavim; it starts at 4 to match isBoy being false.
	 */
	int genderCode = 4;
	Date birthDate;
	/**
	 * Shared by the pickers, onSaveClick, addMonths, scheduleAlarm and loadLastUser, so its
	 * current time depends on which of them ran last.
	 */
	java.util.Calendar calendar;
	PendingIntent alarmIntent;
	Intent nextIntent;
	RadioButton boyRadio;
	String siblingName;
	Spinner languageSpinner;
    ArrayAdapter languageAdapter;
    Locale selectedLocale;
    public Button loginButton;
    public Button timeButton;
    public Button dateButton;
	private EditText nameEdit;

    
    //// A NEW USER IS ADDED TO THE FAMILY

    
    private void saveProfile() {

    	///// FIRST RECORD FOR THIS USER
    	///// INSTALL DAY
		nameText = nameEdit.getText().toString();
		// Install-day row: tip 9 marks it, and yas holds whole days since 1970 from getInstallDay;
		// getStartDays reads it back for the free-period count.
		final ContentValues installDay = new ContentValues();
		installDay.put("yas", getInstallDay());
		installDay.put("tip", 9);
		database.insert("userm7", null, installDay);



		///MAIN RECORDS
		// BABY NAME//BIRTH DATE//GENDER
		final ContentValues cv = new ContentValues();		    	
    		// Main baby row, which needs userName and birthText already set, as onSaveClick does.
    		// tip takes isBoy and so is 1 or 0, which is why loadLastUser's tip<2 query finds
    		// these rows and not the tip 9 or tip 25 ones.
    		cv.put("dogum", birthText);
    		cv.put("ad", userName);
			Log.v("ad",userName+birthText);
		    // Here yas holds the birth moment in milliseconds, not an age.
		    cv.put("yas", birthMillis);
		    cv.put("tip", isBoy);		  
		    database.insert("userm7", null, cv);

	   	// picked birth date: day, month, year
	    	final ContentValues pickedDateValues = new ContentValues();	
	    	// The tip 25 row reuses the columns for the numeric birth date: the day in ad, the
	    	// 1-based month in dogum and the year in yas.
	    	pickedDateValues.put("ad", pickedDay);
	    	pickedDateValues.put("dogum", pickedMonth);
	    	pickedDateValues.put("yas", pickedYear);
	    	pickedDateValues.put("tip", 25 );
	    	database.insert("userm7", null, pickedDateValues);  

	    	// kayit marks that a baby has been registered; commit writes it synchronously.
	    	prefsEditor.putBoolean("kayit",true);     
		    prefsEditor.commit();
	}

	
	
	////// ADD SCHEDULED VACCINE DATE RECORDS FOR TURKISH USERS


	///////    VACCINE RECORDS

	private void addReminderRecord() {
		// Uses the current vaccineName and vaccineDueDate, so addMonths must have set the date
		// before; sure holds the localized yapma text.
		final ContentValues cv = new ContentValues();
		cv.put("tarih", vaccineDueDate);
		cv.put("yon", vaccineName);
		cv.put("sure", getString(R.string.yapma));
		cv.put("tip", 7);
		database.insert("userm4", null, cv);
		// finish only asks for the activity to close and returns at once, so the callers go on
		// adding rows and alarms, and the screen closes after the click handler completes.
		finish();
	}

	
	
	/**
	 * Moves the shared calendar forward from the birth moment with cumulative addMonths calls; a
	 * name with no addMonths before it shares the previous date. Dates land at 1, 2, 4, 6, 12, 18,
	 * 24 and 30 months, writing 17 reminder rows, with alarms only at 1, 2, 6, 18, 24 and 30
	 * months. Moving any addMonths shifts every later date.
	 */
	private void scheduleTurkishVaccines() {
		vaccineName = "HEP-B";
		addMonths(1);
		scheduleAlarm();
		addReminderRecord();
		vaccineName = "BCG";
		addMonths(1);
		scheduleAlarm();
		addReminderRecord();
		// No addMonths here, so this entry shares the 2-month date with BCG.
		vaccineName = "DABPT -IPA- HIB";
		addReminderRecord();
		vaccineName = "KPA";
		addReminderRecord();
		vaccineName = "DABPT -IPA- HIB";
		// Adding 2 to the earlier 2 gives 4 months after birth.
		addMonths(2);
		addReminderRecord();
		vaccineName = "KPA";
		addMonths(2);

		scheduleAlarm();
		addReminderRecord();
		vaccineName = "OPA";
		// Adding 6 gives 12 months; this date gets no alarm.
		addMonths(6);
		addReminderRecord();
		vaccineName = "DABPT -IPA- HIB";
		addReminderRecord();
		vaccineName = "KPA";
		addReminderRecord();
		vaccineName = "HEP-B";
		addReminderRecord();
		vaccineName = "KPA";
		addMonths(6);

		scheduleAlarm();
		addReminderRecord();
		vaccineName = "KKK";
		addReminderRecord();
		vaccineName = "SU ÇİÇEGİ";
		addReminderRecord();
		vaccineName = "OPA";
		addMonths(6);

		scheduleAlarm();
		addReminderRecord();
		vaccineName = "HEP-A";
		addReminderRecord();
		vaccineName = "DABPT -IPA- HIB";
		addReminderRecord();
		vaccineName = "HEP-A";
		addMonths(6);

		scheduleAlarm();
		addReminderRecord();

	}


	

	// Turkish users with a restored backup: mostly alarms only
	private void scheduleVaccinesShort() {
				// Uses the same cumulative offsets as the full schedule, so the alarms fall at 1,
				// 2, 6, 18, 24 and 30 months; only the DABPT entry at 12 months writes a userm4
				// row.
				vaccineName = "HEP-B";
				addMonths(1);
				scheduleAlarm();
				vaccineName = "BCG";
				addMonths(1);
				scheduleAlarm();
				vaccineName = "DABPT \nIPA-HIB";
				addMonths(2);
				vaccineName = "KPA";
				addMonths(2);
				scheduleAlarm();
				vaccineName = "OPA";
				addMonths(6);
				vaccineName = "DABPT \nIPA-HIB";
				addReminderRecord();
				vaccineName = "KPA";
				addMonths(6);
				scheduleAlarm();
				vaccineName = "OPA";
				addMonths(6);
				scheduleAlarm();
				vaccineName = "HEP-A";
				addMonths(6);
				scheduleAlarm();
	}



	//// reads the paid membership record (tip=99)
	private int getMembershipAge() {
		// Returns yas from the first tip=99 row, or 0 when there is none or the query throws;
		// updateMembershipStatus treats only values above 1 as a membership.
		try {
			cursor = database.rawQuery("SELECT yas FROM userm7 WHERE tip=99 ", null);
		    if (cursor.moveToFirst()) {		    	
		    int membershipAge = cursor.getInt(0);
		    Log.v("uyelik ", ""+membershipAge);
		    return membershipAge;	    
		    }
		    else {
		    	Log.v("uyelik ", "0");
		    return 0;
		    }
		}catch(Exception e) { 
			Log.v("uye", ""+e);
			return 0;
    	}
	}
	

	
	///STRING FORMATTING 0-10
	//return 01-02-03...
	
	private String twoDigits(int n) {
	// Pads 0 to 9 with a leading zero: 7 becomes "07", while 12 stays "12".
	return (n<10) ? ("0"+Integer.toString(n)) : Integer.toString(n); 	
		
		
	}

	


	// reads the last saved baby from the database and fills the form
	
	private void loadLastUser() {
		
		// tip<2 keeps only main baby rows (tip 0 or 1), and the highest id is the most recently
		// saved one.
		Cursor cursor = database.rawQuery("SELECT * FROM  userm7  WHERE tip<2 order by id desc limit 1",null);			
		
        try {
			// With no row, the earlier savedName, storedBirthDate and genderFlag stay in place.
			if (cursor.moveToFirst()) {
				savedName = cursor.getString(cursor.getColumnIndex("ad")).toString();
				storedBirthDate = cursor.getString(cursor.getColumnIndex("dogum"));
				genderFlag = cursor.getInt(cursor.getColumnIndex("tip"));
					}
			nameEdit.setText(savedName);
				Log.v("ad",savedName+storedBirthDate+genderFlag);
				// Now is read before the shared calendar is moved to the birth date below.
				nowMillis = calendar.getTimeInMillis();
				// The pattern letter M also reads two-digit months, so the dd/MM/yyyy text that
				// saveProfile stores parses.
				SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy");
				birthDate = formatter.parse(storedBirthDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			
			  // Moves the shared calendar to the birth date; the date picker's maximum reads it,
			  // and onSaveClick sets it again before use.
			  calendar.setTime(birthDate);
              pickedMonth = calendar.get(java.util.Calendar.MONTH)+1;
              pickedYear = calendar.get(java.util.Calendar.YEAR);    
              pickedDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
              dateSelected = true;
              loginButton.setText(getString(R.string.basla));
              // Dividing milliseconds by 60, 1000 and 60 gives whole hours: 180,000,000 ms is 50
              // hours, and 50 / 24 gives daysElapsed 2.
              hoursElapsed = (int) ((nowMillis - calendar.getTimeInMillis())/ 60/ 1000 / 60);
              daysElapsed = hoursElapsed/24;
              birthText = twoDigits(pickedDay)+"/"+twoDigits(pickedMonth)+"/"+pickedYear;	      
          	  dateButton.setText(birthText);
              
          	  ///SAVE DATA in SharedPreferences
          	prefsEditor.putInt("oay", pickedMonth);    
            // These are the same keys and units that onSaveClick writes, so a restored baby fills
            // the same preference entries.
            prefsEditor.putInt("ogun", pickedDay);
            prefsEditor.putInt("oyil", pickedYear);
            prefsEditor.putInt("gecengun", daysElapsed);
            prefsEditor.putInt("suresi", hoursElapsed);
            prefsEditor.putString("adi",savedName);
            prefsEditor.putBoolean("erkek", isBoy);
            prefsEditor.commit();
              
              // Only tip 1 checks the boy button; otherwise isBoy and genderCode keep their
              // earlier values.
              if(genderFlag==1) {
                  isBoy = true;
                  genderCode = 1;
                  boyRadio.toggle();
              }
    			}

	

	/////  RESTORE THE DATABASE FROM A BACKUP FILE

	private void restoreBackup() {
		File data;

		try{
			data = Environment.getDataDirectory();
			databasePath = "/data/com.obnefen.babyfree/databases/"+ DatabaseHelper.DATABASE_NAME;
			fileName = "baby.sql";
			Log.w("yolum",savedPath );		
			// The copy runs only if the info folder, or failing that Downloads, is writable; both
			// branches copy the file at savedPath over the live database.
			if(internalDir.canWrite())
			{
				File currentDB = getDatabasePath(DatabaseHelper.DATABASE_NAME);
				File backupDB = new File(savedPath);
				Log.v("db","varmıs");
				// The source is opened first, so a missing backup throws before the live database
				// is closed or truncated.
				FileChannel src = new FileInputStream(backupDB).getChannel();
				// The open handle is closed before its file is replaced and opened again on the copy.
				database.close();
    	    	// FileOutputStream truncates the database file, then transferFrom copies the
    	    	// backup's full size from position 0.
    	    	FileChannel dst = new FileOutputStream(currentDB).getChannel();
    	    	dst.transferFrom(src, 0, src.size());
    	    	src.close();
    	    	dst.close();	  
				// Reopens on the copied file; later queries in this activity go through this new
				// handle.
				database = dbHelper.getWritableDatabase();
    	    	Toast.makeText(this, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
				// Runs after the reopen, so the membership, sibling and form data come from the
				// restored rows.
				updateMembershipStatus();
				loadLastUser();
				// Marks the restore so onSaveClick picks the shorter vaccine schedule; yedekvar
				// keeps the mark in preferences.
				backupExists = true;
				prefsEditor.putBoolean("yedekvar", true);
				prefsEditor.commit();

			}
			else if(downloadsDir.canWrite()) {
				File currentDB = getDatabasePath(DatabaseHelper.DATABASE_NAME);
				File backupDB = new File(savedPath);
				Log.v("db2","varmıs");
				FileChannel src = new FileInputStream(backupDB).getChannel();
				// The open handle is closed before its file is replaced and opened again on the copy.
				database.close();
    	    	FileChannel dst = new FileOutputStream(currentDB).getChannel();
    	    	dst.transferFrom(src, 0, src.size());
    	    	src.close();
    	    	dst.close();	  
				database = dbHelper.getWritableDatabase();
    	    	Toast.makeText(this, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
				updateMembershipStatus();
				loadLastUser();
				backupExists = true;
				prefsEditor.putBoolean("yedekvar", true);
				prefsEditor.commit();
			}

			// Without the stored izin flag, a dialog asks for storage access: the delb button only
			// closes it, and the cancelb button retries through onStorageDialogAction; the third
			// button is hidden.
			if(!permissionGranted){
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialoglayout);
				dialog.setTitle("");
				TextView text = (TextView) dialog.findViewById(R.id.text);
				text.setText(getString(R.string.izin));
				Button delb = dialog.findViewById(R.id.delb);
				delb.setText(R.string.sil);
				delb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismissDialog(dialog, view);
					}
				});
				Button cancelb = dialog.findViewById(R.id.cancelb);
				cancelb.setText(R.string.basla);
				cancelb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onStorageDialogAction(dialog, view);
					}
				});
				Button editb = dialog.findViewById(R.id.editb);
				editb.setVisibility(View.INVISIBLE);
				dialog.show();

			}
			else {
				// With the flag set, the membership flags and the form are refreshed here whether
				// or not a copy was made above.
				updateMembershipStatus();
				loadLastUser();
			}
			
		}catch (Exception e) {	
			
			// Any failure, such as a missing backup file, ends the restore and is only logged.
			Log.v("hata","yok"+e);
			
    	}

}

	


	
	/**
	 * Compares case-insensitively, so "Samsung" and "samsung" both match.
	 */
	private static boolean isSamsung() {
	    return Build.MANUFACTURER.equalsIgnoreCase("samsung");
	}


	private static void dismissDialog(Dialog dialog, View v){

		dialog.cancel();
	}

	/**
	 * Retries the restore when write access is already granted and asks for it otherwise; the
	 * dialog closes in both cases.
	 */
	private void onStorageDialogAction(Dialog alert, View v) {
		if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			restoreBackup();
		}
		else {
			requestStoragePermission();
		}
		alert.cancel();
	}

/////// four common popups

    
    private void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
    	// DatePicker months are 0-based, so selectedMonth 0 is shown and stored as month 01.
    	birthText = twoDigits(selectedDay)+"/"+twoDigits(selectedMonth+1)+"/"+selectedYear;
    	pickedYear = selectedYear;
        pickedMonth = selectedMonth+1;  
        pickedDay = selectedDay;
        // onSaveClick refuses to save until this is set.
        dateSelected = true;
        dateButton.setText(birthText);
	}


	
	private void showDatePicker(View v) {		
		
    	// The dialog opens on the year, month and day from addMonths(0), which is the day the
    	// screen opened.
    	DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {				
				login.this.onDateSet(view,year,month,day);
				
			}
        }, year, month, day);
        // Caps the choice at the shared calendar's current time.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    	dialog.show();	

	   }

	
	private void onTimeSet(TimePicker view, int hour, int minute) {

        // The picker reports 24-hour values; timeHour and timeMinute feed the birth moment in
        // onSaveClick.
        timeButton.setText(twoDigits(hour)+":"+twoDigits(minute));
        timeHour = hour;
        timeMinute = minute;
}
	

private void showTimePicker(View v) {

        // Opens at the hour and minute from addMonths(0), in 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
        login.this.onTimeSet(view,hour,minute);}
        }, hour, minute, true);
        dialog.setTitle(getString(R.string.dsaat));
        dialog.show();

}



		/**
		 * The re button selects boy (code 1) and rk selects girl (code 4); any other id leaves
		 * both values as they are.
		 */
		private void onGenderChanged(RadioGroup rGroup, int checkId) {


			if (checkId == R.id.re) {
				isBoy = true;            
				genderCode = 1;
			} else if (checkId == R.id.rk) {
				isBoy = false;            
				genderCode = 4;
			}   


		}


		private void onSaveClick(View v) {



            // A name needs at least two characters; a shorter one marks the name field with an
            // error, and nothing is saved.
            if (nameEdit.getText().toString().length() >1) {

	            userName = nameEdit.getText().toString();
	            if(dateSelected) {

	            	// year, month, day, hour and minute still hold the open-time values from
	            	// addMonths(0), so openedMillis is the opening moment to the minute.
	            	calendar.set(year, month, day, hour, minute);
	                long openedMillis = calendar.getTimeInMillis();
	                // The month goes back to 0-based for Calendar, and the shared calendar is left
	                // at the birth moment, where the vaccine schedules start adding months.
	                calendar.set(pickedYear, pickedMonth -1, pickedDay, timeHour, timeMinute);
			        birthMillis = calendar.getTimeInMillis();
	                // Whole hours from birth to opening: 3 days and 5 hours give hoursDiff 77 and
	                // daysElapsed 3.
	                hoursDiff = (openedMillis - birthMillis)/ 60/ 1000 / 60;	                
                   daysElapsed = (int) hoursDiff / 24;
                   hoursElapsed = (int) hoursDiff;
		            Toast.makeText(getApplicationContext(), userName+"  "+getString(R.string.kaydedildi),Toast.LENGTH_LONG).show(); 		      
		        	prefsEditor.putString("adi", userName);         
		            prefsEditor.putInt("gecengun", daysElapsed);
		            prefsEditor.putBoolean("erkek", isBoy);
		            prefsEditor.putInt("mavim", genderCode);
		            prefsEditor.putInt("suresi", hoursElapsed);
		            prefsEditor.putInt("oay", pickedMonth);    
		            prefsEditor.putInt("ogun", pickedDay);
		            prefsEditor.putInt("oyil", pickedYear);
		            prefsEditor.putBoolean("kayit",true);
		            // alim false clears the purchase flag that was read at start.
		            prefsEditor.putBoolean("alim",false);
		            prefsEditor.commit();
		            //save new user to family member list
		            saveProfile();
			            // Only a configuration language of "tr" schedules vaccines; every other
			            // language goes straight to MActivity.
			            String lang = getResources().getConfiguration().locale.getLanguage();
	                    // Turkish users without a restored backup get vaccine records and alarms
			            if(lang.equals("tr") && !backupExists) {
				            scheduleTurkishVaccines();
						} // Turkish users with a restored backup
						else if(lang.equals("tr")) {
			            	scheduleVaccinesShort();
				                }

						// The baby's name travels to MActivity as the isim extra.
						nextIntent = new Intent(getApplicationContext(), MActivity.class);
		                nextIntent.putExtra("isim", userName);
					    startActivity(nextIntent);
		                finish();
	                    
	   
	
	            }
	            else {
	            	dateButton.setError(getString(R.string.hata));
	            	
	            }
            }
            else {
            	
		    	nameEdit.setError(getString(R.string.hata));	                                
            	
            }
           }


public void scheduleAlarm() {
		// Dates before the activity opened get no alarm; each alarm targets AlarmReceiver at the
		// calendar's current time, so addMonths must run first.
		if (calendar.getTimeInMillis() >= startMillis) {
					alarmRequestCode++;
					final Intent intent = new Intent(this, AlarmReceiver.class);
					final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

					// Distinct request codes keep these PendingIntents from matching each other,
					// so a later alarm does not replace an earlier one.
					alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
					// From Android N on, setExactAndAllowWhileIdle is used, which still fires
					// while the device is idle; older versions use setExact.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
						alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
					else
						alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				}
			}




	public void updateMembershipStatus() {
		// Each call adds another tip 8 row with yas 1.
		final ContentValues cvv = new ContentValues();
		cvv.put("yas", 1);
		cvv.put("tip", 8);
		database.insert("userm7", null, cvv);
		// Resets the shared calendar to now, replacing any birth date left in it.
		calendar = java.util.Calendar.getInstance(); 
		// days since 1970/1/1
		final int today = (int) (calendar.getTimeInMillis() / 24 / 60 / 60 / 1000);
		// A tip 99 value above 1 counts as a membership; 0 or 1 falls through to the free-period
		// check.
		if(getMembershipAge()>1) {
			// These two values are written by the commit at the end of the method.
			prefsEditor.putBoolean("buy", false);
			prefsEditor.putBoolean("alim", true);
			Log.v("uyelik ", "varmıs");   	
		}
		//free period ends 50 days after install
		else {
			// getStartDays returns 99999999 when there is no install row, which makes this
			// negative so buy is never set; with install day 19940 and today 20000 the result is
			// 60, which is above 50.
			int daysSinceInstall = today - getStartDays();
			if (!hasPurchased && daysSinceInstall > 50) {
				prefsEditor.putBoolean("buy",true);
				prefsEditor.commit();
			   	Log.v("uyelik ", daysSinceInstall + "yok");
			   	Toast.makeText(getApplicationContext(), ("0 "+getString(R.string.free)), Toast.LENGTH_LONG).show();
			}
		}

					////check user sibilings
			if(loadSibling()>0) {
				// loadSibling returns the sibling row's id, so only ids above 0 count as a
				// sibling.
				prefsEditor.putBoolean("kardesvar", true);
				prefsEditor.putString("adikardes",siblingName);   		
			}
			else {
				prefsEditor.putBoolean("kardesvar", false);
			}
				prefsEditor.commit();   	
		
   }
	
	

	
	// check user's siblings
	
	
	private int loadSibling() {
		try {
			// Reads the first userm77 row with tip 0 or 1; its ad column becomes siblingName.
			cursor = database.rawQuery("SELECT * FROM userm77 WHERE tip<2",null);	 
		    if (cursor.moveToFirst()) {		    	
		    siblingName = cursor.getString(cursor.getColumnIndex("ad")).toString();
		    return cursor.getInt(cursor.getColumnIndex("id"));
		    }
		    else {
		    	Log.v("kardes ", "0");
		    return 0;
		    }
		}catch(Exception e) { 
			Log.v("kardes", ""+e);	
			return 0;
    	}
	}

	////// INSTALL DAY SAVED IN userm7 (tip=9)
	
	private int getStartDays() {
		// Reads the install day from the tip 9 row that saveProfile writes; the large fallback
		// keeps updateMembershipStatus from setting buy before that row exists.
		cursor = database.rawQuery("SELECT yas FROM userm7 WHERE tip=9 ",null);	
	    if (cursor.moveToFirst()) {	
	    	return cursor.getInt(0);
	    }
	    else {
		return 99999999;}
		
	    }
	
	


       ////EXTERNAL STORAGE PERMISSION FOR THE BACKUP FILE

    public void requestStoragePermission() {
		// API 24 to 29 use a runtime WRITE_EXTERNAL_STORAGE request with code 123, and API 30 and
		// up open the all-files access settings page; API 23 and below fall to the last branch and
		// return without asking.
		if(Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 30) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				if (shouldShowRequestPermissionRationale("123")) {
					return;
				}
				try {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
					return;
				} catch (Exception e) {
					return;
				}
			}
		}
		else if (Build.VERSION.SDK_INT > 29) {
			// All-files access is special app access: it is granted on its system settings page, not by a runtime request.
			if (!Environment.isExternalStorageManager()) {
				if (shouldShowRequestPermissionRationale("123")) {
					return;
				}
				try {
					startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName())));
					return;
				} catch (Exception e) {
					return;
				}
			}
		}
		else {
			return;
		}
		// Reached only when the check above already passed: write permission held on API 24 to 29,
		// or all-files access on API 30 and up.
		Toast.makeText(this, "Permison Failed!!!", Toast.LENGTH_LONG).show();

		}


@Override
public void onBackPressed() 
    {
    super.onBackPressed();  
    // Also closes every activity below this one in the task that shares its affinity.
    finishAffinity(); 
    }


    //Language settings


	public void applyLocale() {
		// selectedLocale must be set first; the spinner handler sets it before calling.
		Locale.setDefault(selectedLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = selectedLocale;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			config.setLocale(selectedLocale);
			LocaleList localeList = new LocaleList(selectedLocale);
			LocaleList.setDefault(localeList);
			config.setLocales(localeList);
			getApplicationContext().createConfigurationContext(config);
		}
		// Updates the base context's resources, so strings load in the new language.
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics() );
		// Finishing and then starting the same intent rebuilds the screen with the updated
		// resources.
		finish();

		startActivity(getIntent());

	}

	//schedukle vaccine

	public void addMonths(int n) {
		// Adds to the shared calendar cumulatively; Calendar clamps days that overflow, so one
		// month after the 31st lands on the last day of a shorter month.
		calendar.add(Calendar.MONTH, n);
		hour = calendar.get(calendar.HOUR_OF_DAY);
		minute = calendar.get(calendar.MINUTE);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// shortYear keeps two digits for years 2000 to 2099 (2031 gives 31), and vaccineDueDate
		// becomes dd/MM/yy.
		shortYear = year - 2000;
		vaccineDueDate = twoDigits(day) + "/" + twoDigits(month + 1) + "/" + shortYear;
	}

	public int getInstallDay() {
		PackageManager pkgManager = getPackageManager();
		// Stays 0 if the package lookup fails; otherwise firstInstallTime is divided into whole
		// days since 1970.
		int installDay = 0;
		try {
			PackageInfo packagedata = pkgManager.getPackageInfo(this.getPackageName(), 0);
			long installTime = packagedata.firstInstallTime / 24 / 60 / 60 / 1000;
			installDay = (int) installTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installDay;
	}


/////   MAIN FUNCTION
			
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme runs before setContentView, so the layout inflates with this theme.
        if (isSamsung()) {
            setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        }
    	 setContentView(R.layout.login);	     	    
	      
		// The editor created here is shared by every method that writes preferences; each write
		// takes effect at its commit.
		prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		loginButton = (Button) findViewById(R.id.giris);
		dateButton = (Button) findViewById(R.id.doggun);
        timeButton = (Button) findViewById(R.id.dogsaat);
		boyRadio = (RadioButton) findViewById(R.id.re);
		nameEdit = (EditText) findViewById(R.id.adi);
		hasPurchased  = prefs.getBoolean("alim",false);
		// The info folder under the app's external files directory is the first place searched for
		// backups.
		internalDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
		downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        dbHelper = new DatabaseHelper(this);       
        database = dbHelper.getWritableDatabase();
		// yol holds a saved backup path; without one, savedPath starts as the Downloads folder
		// path.
		savedPath = prefs.getString("yol", "");
		// izin decides whether restoreBackup shows the storage dialog.
		permissionGranted  = prefs.getBoolean("izin",false);
		if(!savedPath.isEmpty()) {
			hasSavedPath = true;
		}
		else {
			savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			Log.w("yolhatam",savedPath);
		}


		calendar = java.util.Calendar.getInstance();


// INITIAL DATA LOAD


	// on Android P and above write-ahead logging is turned off
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
        // With write-ahead logging off, committed data lives in the main database file, which is
        // the file restoreBackup overwrites.
        dbHelper.onOpen(database);
        database.disableWriteAheadLogging();
    }
        // addMonths(0) leaves the date unchanged but fills year, month, day, hour and minute with
        // the current time for the pickers and for onSaveClick.
        addMonths(0);
		
		// Alarms for dates before this moment are skipped by scheduleAlarm.
		startMillis = calendar.getTimeInMillis();
	    ////AUTOLOGIN FOR USERS WITH AN EXSISTING BACKUP

	try{
       
        downloadsDbPath = downloadsDir + "/baby.sql";
        internalDbPath = internalDir + "/baby.sql";
		downloadsCareDbPath = downloadsDir + "/babycare.sql";
		internalCareDbPath = internalDir + "/babycare.sql";
        downloadsDb = new File(downloadsDbPath);
		internalDb = new File(internalDbPath);
		internalCareDb = new File(internalCareDbPath);
		downloadsCareDb = new File(downloadsCareDbPath);
		savedFile = new File(savedPath);
	// baby.sql in the info folder or in Downloads takes precedence over babycare.sql; a file at
	// savedPath is tried last.
	if (((internalDir.exists() || internalDir.isDirectory()) && internalDb.exists() ) || (downloadsDir.exists() && downloadsDb.exists())) { 
		// Without a saved path the backup found here is the one restored.
		if (!hasSavedPath) savedPath = internalDb.exists() ? internalDbPath : downloadsDbPath;
		restoreBackup();
	}
	else if (((internalDir.exists() || internalDir.isDirectory()) && internalCareDb.exists() ) || (downloadsDir.exists() && downloadsCareDb.exists())) {
		// When only babycare.sql is found, control passes to logini and this screen closes.
		nextIntent = new Intent(getApplicationContext(), logini.class);
		startActivity(nextIntent);
		finish();
	}
	else if (savedFile.exists()) {
		restoreBackup();
	}


	
        }catch(Exception e) {	        	
	      }
	      
	     	
	///////////// CREATE DATE & TIME PICKERS AS DIALOGS     
        
	      dateButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
				  showDatePicker(v); } });



	        timeButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					  showTimePicker(v); } });

//// GENDER SELECTION
	        
			((RadioGroup)findViewById(R.id.rdg)).setOnCheckedChangeListener
			(new RadioGroup.OnCheckedChangeListener() {	

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {					
						onGenderChanged(group, checkedId); }					
					});


			/// SPINNER FOR A LANGUAGE SELECTOR
			languageSpinner = (Spinner) findViewById(R.id.spins);
			 languageAdapter = ArrayAdapter.createFromResource(
					this, R.array.diller, R.layout.spino);
			languageAdapter.setDropDownViewResource(R.layout.spino);
			languageSpinner.setAdapter(languageAdapter);
			languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					CharSequence lang = languageSpinner.getItemAtPosition(position).toString();
					// Position 0 changes nothing, so the selection the spinner reports when it is
					// first shown does not trigger applyLocale and a restart.
					if(position==1) {
						selectedLocale = new Locale("en");
						prefsEditor.putString("dil", "en");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else if(position==2) {
						selectedLocale = new Locale("tr");
						prefsEditor.putString("dil", "tr");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else if(position==3) {
						selectedLocale = new Locale("es");
						prefsEditor.putString("dil", "es");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else if(position==4) {
						selectedLocale = new Locale("fr");
						prefsEditor.putString("dil", "fr");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else if(position==5) {
						selectedLocale = new Locale("de");
						prefsEditor.putString("dil", "de");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else if(position==6) {
						selectedLocale = new Locale("pt");
						prefsEditor.putString("dil", "pt");
						prefsEditor.commit();
						Toast.makeText(getApplicationContext(), lang, Toast.LENGTH_SHORT).show();
					}
					else
						return;
					// Only positions 1 to 6 reach this call; each has set selectedLocale and saved
					// the matching code under dil.
					applyLocale();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});



			loginButton.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					onSaveClick(v);
				
			}					
					});                    
        }
	}

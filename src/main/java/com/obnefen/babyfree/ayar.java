/*
 * Settings screen for one of two baby profiles, chosen in onCreate by the stored "kardesim" flag.
 * That flag selects the name key, photo file, seven table names and login screen, and the click
 * handlers rely on those fields. The screen can rename the profile, set a "mavim" value, change
 * the language, back up or share the SQLite file as baby.sql, restore it, or wipe the data tables.
 * Every handler writes through the same SharedPreferences editor and DatabaseHelper. Several
 * handlers end by finishing this activity and starting another screen.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources.DatabaseHelper;

public class ayar extends Activity {
	

	/**
	 * Set by the spinner handler just before applyLocale, which requires it to be non-null.
	 */
	@SuppressWarnings("deprecation")
	Locale locale;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	boolean purchased,siblingMode;
	/**
	 * The seven table names are filled in onCreate. deleteAllData empties the first six, and
	 * saveName updates only the seventh.
	 */
	String displayName,photoFileName,photoPath,currentDBPath,backupName,userTable,userTable2,userTable3,userTable4,userTable5,userTable6,userTable7;
	ArrayAdapter langAdapter;
	Spinner langSpinner;
	Intent nextIntent;
	ImageView photoView;
	/**
	 * infoDir is an "info" folder under the app's external files directory, and downloadDir is the
	 * public Downloads folder. Backups are written to both and restored from either.
	 */
	File infoDir,downloadDir;
	@SuppressWarnings("unused")
	private void onCancelDialog(DialogInterface dialog, int which) {
		// Dialog iptal
	}
	/**
	 * The dialog shows the current display name as its message. Only OK reaches deleteAllData;
	 * cancel does nothing.
	 */
	private void confirmDeleteData(View v) {
		AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this);
		deleteAlert.setTitle(getString(R.string.hersil));
		deleteAlert.setMessage(displayName);
		deleteAlert.setPositiveButton("OK", (dialog, which) -> deleteAllData(dialog, which));
		deleteAlert.setNegativeButton(getString(R.string.vazgec), (dialog, which) -> onCancelDialog(dialog, which));
		deleteAlert.show();

	}
	private void openSupportRequest(View v) {
		nextIntent = new Intent(getApplicationContext(), destek.class);
		nextIntent.putExtra("destek", true);
		startActivity(nextIntent);

	}
	@SuppressWarnings("unused")
	private void onCancelEdit(DialogInterface dialog, int which) {
		// Dialog iptal
	}
	/**
	 * The text field starts with the current name. The same EditText is passed to saveName so the
	 * typed text can be read when OK is pressed.
	 */
	private void showNameDialog(View v) {
		AlertDialog.Builder nameDialog = new AlertDialog.Builder(this);
		nameDialog.setTitle(getString(R.string.bebdegis));
		nameDialog.setMessage("");
		EditText input = new EditText(this);
		input.setText(displayName);
		nameDialog.setView(input);
		nameDialog.setPositiveButton("OK", (dialog, which) -> saveName(input, dialog, which));
		nameDialog.setNegativeButton(getString(R.string.vazgec), (dialog, which) -> onCancelEdit(dialog, which));
		nameDialog.show();
	}
	/**
	 * commit() writes to disk synchronously, so the value is saved before onBackPressed closes
	 * this screen and opens menum.
	 */
	private void selectMavim4(android.view.View v) {
		prefsEditor.putInt("mavim",4);
		prefsEditor.commit();
		onBackPressed() ;
	}
	/**
	 * Stores 1 under "mavim", then leaves through onBackPressed.
	 */
	private void selectMavim1(android.view.View v)
	{
		prefsEditor.putInt("mavim",1);
		prefsEditor.commit();
		onBackPressed() ;
	}
	private void selectMavim3(android.view.View v) {
		prefsEditor.putInt("mavim",3);
		prefsEditor.commit();
		onBackPressed() ;
	}
	private void selectMavim2(android.view.View v) {
		prefsEditor.putInt("mavim",2);
		prefsEditor.commit();
		onBackPressed() ;
	}
	private void onShareClick(View v) {
		shareBackup();
	}
	private void onBackupClick(View v) {
		exportBackup();
	}
	/**
	 * Runs exportBackup first so the Downloads copy of baby.sql is fresh, then attaches that copy
	 * to a send intent.
	 */
	private void shareBackup(){

		try {
			exportBackup();
			File filelocation;
			String backup = "baby.sql";
			android.os.Environment.getExternalStorageDirectory().toString();
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			File root = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
			filelocation = new File(root.getAbsolutePath() , "/" + backup);
			Uri path = Uri.fromFile(filelocation);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("vnd.android.cursor.dir/email");
			String to[] = {""};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_STREAM, path);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name));
			// The chooser opens only if the Downloads copy exists; otherwise a failure toast is
			// shown.
			if (filelocation.exists()) {
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e) {
			System.out.println("is exception raises during sending mail"+e);
		}
	}
	@SuppressLint("SdCardPath")
	private void exportBackup(){
		requestStoragePermission();
		infoDir.mkdir();

		File data = Environment.getDataDirectory();
		// For example, "/data" plus "/data/com.obnefen.babyfree/databases/" plus DB_NAME gives the
		// full path of the app's database file.
		currentDBPath = "/data/com.obnefen.babyfree/databases/"+ DatabaseHelper.DB_NAME;
		backupName = "baby.sql";
		File currentDB = new File(data, currentDBPath);

		try {
			File backupDB = new File(infoDir, backupName);

			FileChannel src = new FileInputStream(currentDB).getChannel();
			FileChannel dst = new FileOutputStream(backupDB).getChannel();
			// transferFrom copies src.size() bytes starting at position 0. The FileOutputStream
			// has already truncated the target, so any older backup is replaced.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			Toast.makeText(this,getString(R.string.veriaktar), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
		}
		try {
			downloadDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) .getAbsolutePath());
			File backupDBex = new File(downloadDir, backupName);
			downloadDir.mkdir();

			// The same source file is opened again, because the channels from the first copy were
			// closed.
			FileChannel src = new FileInputStream(currentDB).getChannel();
			FileChannel dst = new FileOutputStream(backupDBex).getChannel();
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Copies baby.sql back over the live database file. The Downloads copy is used when that
	 * folder is writable; otherwise the infoDir copy is used. If neither is writable, nothing
	 * happens and no toast appears.
	 */
	private void importBackup(){
		// requestPermissions returns at once, so the copy below runs whether or not the user has
		// granted access yet.
		requestStoragePermission();
		try{
			File dataDir = Environment.getDataDirectory();
			if (downloadDir.canWrite()) {
				currentDBPath = "/data/com.obnefen.babyfree/databases/"  + DatabaseHelper.DB_NAME;
				backupName = "baby.sql";
				File currentDB = new File(dataDir, currentDBPath);
				File backupDB = new File(downloadDir, backupName);
				FileChannel src = new FileInputStream(backupDB).getChannel();
				FileChannel dst = new FileOutputStream(currentDB).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				Toast.makeText(getApplicationContext(),getString(R.string.yukle)+getString(R.string.basarili), Toast.LENGTH_SHORT).show();
			}
			else if (infoDir.canWrite()) {
				currentDBPath = "/data/com.obnefen.babyfree/databases/"  + DatabaseHelper.DB_NAME;
				backupName = "baby.sql";
				File currentDB = new File(dataDir, currentDBPath);
				File backupDB = new File(infoDir, backupName);
				FileChannel src = new FileInputStream(backupDB).getChannel();
				FileChannel dst = new FileOutputStream(currentDB).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				Toast.makeText(getApplicationContext(),getString(R.string.yukle)+getString(R.string.basarili), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Passes act=3 to ResimActivity and finishes, so the next onCreate loads the photo file again.
	 */
	private void openPhotoPicker(View v) {
		nextIntent = new Intent(this, ResimActivity.class);
		nextIntent.putExtra("act", 3);
		startActivity(nextIntent);
		finish();
	}

	/**
	 * The name goes to "adikardes" in sibling mode and to "adi" otherwise. It is also written to
	 * column ad of row id=6 in the seventh table, bound as a parameter.
	 */
	private void saveName(EditText input, DialogInterface dialog, int which) {
		String name = input.getText().toString();
		prefsEditor.putString(siblingMode ? "adikardes" : "adi",name);
		prefsEditor.commit();
		database = dbHelper.getWritableDatabase();
		database.execSQL("UPDATE "+userTable7+" SET ad=? WHERE id=6 ", new Object[]{name});
		database.close();
	}
	/**
	 * "kayit" is set to true even when importBackup failed, because importBackup reports errors
	 * only through toasts.
	 */
	private void onRestoreClick(View v) {
		importBackup();
		prefsEditor.putBoolean("kayit",true);
		prefsEditor.commit();
	}
	private void openSupport(View v) {
		nextIntent = new Intent(this, destek.class);
		nextIntent.putExtra("destek", false);
		startActivity(nextIntent);

	}
	/**
	 * "buy" is read before anything is cleared and written back in the same commit as kayit=false.
	 * Only the first six tables are emptied; the seventh, which holds the name row, is left alone.
	 * The method always opens login with kayit=false, even in sibling mode, and finishes this
	 * screen.
	 */
	private void deleteAllData(DialogInterface dialog, int which){
		purchased = prefs.getBoolean("buy", false);
		database = dbHelper.getWritableDatabase();
		database.execSQL("DELETE FROM "+userTable+" ");
		database.execSQL("DELETE FROM "+userTable2+" ");
		database.execSQL("DELETE FROM "+userTable3+" ");
		database.execSQL("DELETE FROM "+userTable4+" ");
		database.execSQL("DELETE FROM "+userTable5+" ");
		database.execSQL("DELETE FROM "+userTable6+" ");
		database.close();
		prefsEditor.putBoolean("buy",purchased);
		prefsEditor.putBoolean("kayit",false);
		prefsEditor.commit();
		Toast.makeText(getApplicationContext(), getString(R.string.veri) + " " + getString(R.string.silindi), Toast.LENGTH_LONG).show();
		Intent loginIntent=new Intent(getApplicationContext(),login.class);
		loginIntent.putExtra("kayit",false);
		startActivity(loginIntent);
		finish();

	}

	/**
	 * The locale is set on the JVM default, on a new Configuration and, on N and later, as the
	 * default LocaleList. The base context's resources are then updated. Finishing and restarting
	 * with the same intent rebuilds the layout with the new strings.
	 */
	@SuppressWarnings("deprecation")
	public void applyLocale()
	{
		Locale.setDefault(locale);
		Configuration conf = new Configuration();
		conf.locale = locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			conf.setLocale(locale);
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			conf.setLocales(localeList);
			getApplicationContext().createConfigurationContext(conf);
		}
		getBaseContext().getResources().updateConfiguration(conf,getBaseContext().getResources().getDisplayMetrics());
		finish();
		Intent i = getIntent();
		startActivity(i);
	}
	/**
	 * On M and later, at most one permission, WRITE_EXTERNAL_STORAGE, is requested, with request
	 * code 2. The failure toast appears whenever a request is sent, before the user answers. Below
	 * M nothing is checked.
	 */
	public void requestStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			List<String> permissions = new ArrayList<>();
			if (storagePermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (!permissions.isEmpty()) {
				String[] params = permissions.toArray(new String[permissions.size()]);
				requestPermissions(params, 2);
				Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * super.onBackPressed finishes this activity; menum is then started explicitly, so leaving
	 * always goes to that screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), menum.class);
		startActivity(i);
		finish();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayar);

		// Every read and write on this screen uses the private "ayarXML" file through this one
		// editor.
		prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		dbHelper = new DatabaseHelper(this);
		photoView = (ImageView)findViewById(R.id.rsm);
		try{
			// Any exception while reading the flag falls back to the primary profile.
			siblingMode = this.getSharedPreferences("ayarXML",MODE_PRIVATE). getBoolean("kardesim",false);
		}catch(Exception ee) {
			siblingMode = false;
		}
		infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
		downloadDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) .getAbsolutePath());
		// Sibling mode uses paired names, for example userm becomes userm11 and userm7 becomes
		// userm77. The nextIntent set here is replaced before use by any click handler that
		// launches something.
		if(siblingMode==true){
			photoFileName="/babykardes.png";
			displayName = prefs.getString("adikardes", "Baby");
			userTable = "userm11";
			userTable2 = "userm22";
			userTable3 = "userm33";
			userTable4 = "userm44";
			userTable5 = "userm55";
			userTable6 = "userm66";
			userTable7 = "userm77";

			nextIntent = new Intent(getApplicationContext(), logintwn.class);
		}
		else{
			photoFileName="/baby.png";
			displayName = prefs.getString("adi", "Baby");
			userTable = "userm";
			userTable2 = "userm2";
			userTable3 = "userm3";
			userTable4 = "userm4";
			userTable5 = "userm5";
			userTable6 = "userm6";
			userTable7 = "userm7";

			nextIntent = new Intent(getApplicationContext(), login.class);
		}
		try{
			// For example, the primary profile loads infoDir plus "/baby.png". If that file is
			// missing, photoPath becomes null and the bundled drawable is shown.
			photoPath = infoDir.toString()+photoFileName;
			File photoFile = new File(photoPath);
			if (photoFile.exists()){
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
				photoView.setImageBitmap(bitmap);
				System.gc();
			} else {
				photoPath = null;
				photoView.setImageResource(R.drawable.resm);
			}
		}
		catch(NullPointerException ea){
			photoView.setImageResource(R.drawable.resm);
		}
		photoView.setOnClickListener(this::openPhotoPicker);
		findViewById(R.id.ads).setOnClickListener(this::showNameDialog);
		langSpinner = (Spinner) findViewById(R.id.spins);
		// The items come from R.array.diller. Only positions 1 to 6 trigger a change.
		langAdapter = ArrayAdapter.createFromResource(this, R.array.diller, R.layout.spino);
		langAdapter.setDropDownViewResource(R.layout.spino);
		langSpinner.setAdapter(langAdapter);
		langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				String choose = langSpinner.getItemAtPosition(pos).toString();
				// A Spinner reports its initial selection, position 0, when laid out. Leaving
				// position 0 without an action stops the restart in applyLocale from looping.
				// Mapping: 1 en, 2 tr, 3 es, 4 fr, 5 de, 6 pt; each code is saved under "dil"
				// before the restart.
				if (pos == 1) {
					locale = new Locale("en");
					prefsEditor.putString("dil", "en");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					applyLocale();

				} else if (pos == 2) {
					locale = new Locale("tr");
					prefsEditor.putString("dil", "tr");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					applyLocale();

				} else if (pos == 3) {
					locale = new Locale("es");
					prefsEditor.putString("dil", "es");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					applyLocale();

				} else if (pos == 4) {
					locale = new Locale("fr");
					prefsEditor.putString("dil", "fr");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					   					applyLocale();
				} else if (pos == 5) {
					locale = new Locale("de");
					prefsEditor.putString("dil", "de");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					   					applyLocale();
				}
				else if (pos == 6) {
					locale = new Locale("pt");
					prefsEditor.putString("dil", "pt");
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), choose, Toast.LENGTH_SHORT).show();
					   					applyLocale();
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Button-to-value mapping: kizi gives 4, erk 1, tr 3, mr 2.
		findViewById(R.id.kizi).setOnClickListener(this::selectMavim4);
		findViewById(R.id.erk).setOnClickListener(this::selectMavim1);
		findViewById(R.id.tr).setOnClickListener(this::selectMavim3);
		findViewById(R.id.mr).setOnClickListener(this::selectMavim2);
		findViewById(R.id.paylas).setOnClickListener(this::onShareClick);
		findViewById(R.id.yedek).setOnClickListener(this::onBackupClick);
		findViewById(R.id.yukle).setOnClickListener(this::onRestoreClick);
		// kaydet opens destek with "destek" false, and destekle opens it with true.
		findViewById(R.id.kaydet).setOnClickListener(this::openSupport);
		findViewById(R.id.sil).setOnClickListener(this::confirmDeleteData);
		findViewById(R.id.destekle).setOnClickListener(this::openSupportRequest);

	}

}

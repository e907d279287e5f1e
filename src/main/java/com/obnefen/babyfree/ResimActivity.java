/*
 * Lets the user pick or photograph a picture, crop it to a square and store it as a PNG in the
 * app's external files "info" folder, then opens a screen chosen by the "act" extra. onCreate
 * reads the sibling flag from the "ayarXML" preferences to pick the file name, shows any saved
 * picture and wires the buttons, and onStart opens the source chooser once by itself. The chooser
 * result comes back in onActivityResult, which loads the image into the CropImageView
 * asynchronously. Cropping is also asynchronous: onCropImageComplete writes the file and, once OK
 * has been pressed, goes through onBackPressed to the next screen.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registered as both CropImageView listeners in onStart, so load and crop results arrive in the
 * two callbacks near the end.
 */
public class ResimActivity extends Activity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    private CropImageView cropImageView;
    /**
     * Kept above zero after the first start, so coming back from the picker app does not open the
     * chooser again.
     */
    int autoLoadCount = 0;
    /**
     * Value of the "act" extra. 1, 2 and 5 pick their own screens, and any other value picks ayar.
     */
    int actType = 1;
    Intent nextIntent;
    boolean siblingMode;
    Button cropButton;
    Button loadButton;
    String imagePath;
    String fileSuffix;
    File infoDir;
    /**
     * Set by the OK button so that the next crop to finish also leaves the screen.
     */
    boolean okClicked = false;
    Bitmap croppedBitmap;

    /**
     * Camera apps are told to write into this fixed file, which getPickedImageUri later returns
     * for camera results. It is null when there is no external cache directory, and then capture
     * intents carry no output URI.
     */
    private Uri getTempImageUri() {
        File picturesDir = getExternalCacheDir();
        return picturesDir != null ? Uri.fromFile(new File(picturesDir.getPath(), "pickImageResult.jpeg")) : null;
    }

    /**
     * Asks only on API 23 and later, where storage is a runtime permission. context must be an
     * Activity because it is cast for the request.
     */
    public void checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the user has refused before, a dialog explains first and the request is sent only
            // from its positive button. Otherwise the system prompt is shown at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.izin));
                builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> requestWritePermission(context, dialogInterface, i));
                builder.create().show();
            } else
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    private void requestWritePermission(Context context, DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Builds one explicit intent for each app that handles image capture or image GET_CONTENT, so
     * each app shows as its own chooser entry. The system documents picker, when present, becomes
     * the chooser's main target, and otherwise the last gallery intent found does. The chosen one
     * is removed from the list so it is not offered twice.
     */
    public Intent createPickerIntent() {
        Uri outputFileUri = getTempImageUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            // Only capture intents get EXTRA_OUTPUT. Gallery apps return their pick as the
            // result's data URI instead.
            if (outputFileUri != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            allIntents.add(intent);
        }
        Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoIntent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(photoIntent, 0)) {
            Intent intent = new Intent(photoIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        Intent lastChosenIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            Objects.requireNonNull(intent.getComponent());
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                lastChosenIntent = intent;
                break;
            }
        }
        allIntents.remove(lastChosenIntent);
        Intent chooserIntent = Intent.createChooser(lastChosenIntent, "Select source");
        // EXTRA_INITIAL_INTENTS lists the remaining intents alongside the main target's entry.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    public Uri getPickedImageUri(Intent data) {
        // No result intent, no data URI, or a capture action, means the image is in the temp file
        boolean isCamera = data == null || data.getData() == null || (data.getAction() != null && data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
        return isCamera ? getTempImageUri() : data.getData();
    }


    public final int permissionRequestCode = 123;

    /**
     * Any OK result is taken as an image pick, whatever the request code, and cancelling keeps the
     * current picture. Loading finishes in onSetImageUriComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = getPickedImageUri(data);
            CropImageView mCropImageView = findViewById(R.id.CropImageView);
            mCropImageView.setImageUriAsync(imageUri);
        }
    }

    /**
     * Handles both the back key and the end of an OK crop. It shows the saved file again, or the
     * default drawable when there is no path or something throws, then always starts nextIntent
     * and finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            if (imagePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                cropImageView.setImageBitmap(bitmap);
            } else cropImageView.setImageResource(R.drawable.resm);
        } catch (Exception e) {
            cropImageView.setImageResource(R.drawable.resm);
        }
        startActivity(nextIntent);
        finish();
    }

    /**
     * Saved and restored across recreation under the ASPECT_RATIO keys, while the crop view itself
     * is set to 20:20 in onCreate.
     */
    private int aspectRatioX = 20;
    private int aspectRatioY = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resim);
        Intent intent = getIntent();
        // A missing "act" key reads as 0 and so selects ayar.
        actType = intent.getExtras().getInt("act");
        checkStoragePermission(this);
        try {
            SharedPreferences settings;
            settings = getSharedPreferences("ayarXML", MODE_PRIVATE);
            siblingMode = settings.getBoolean("kardesim", siblingMode);
        } catch (Exception e) {
            siblingMode = false;
        }
        // babykardes.png for the sibling and baby.png otherwise, the same names addelete uses.
        if (siblingMode) fileSuffix = "/babykardes.png";
        else fileSuffix = "/baby.png";
        // Screen to return to once the picture is done
        if (actType == 1)
            nextIntent = new Intent(ResimActivity.this, login.class);
        else if (actType == 2)
            nextIntent = new Intent(ResimActivity.this, MActivity.class);
        else if (actType == 5)
            nextIntent = new Intent(ResimActivity.this, logintwn.class);
        else
            nextIntent = new Intent(ResimActivity.this, ayar.class);
        cropImageView = findViewById(R.id.CropImageView);
        // mkdir creates only the last folder and does nothing if it already exists.
        infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        infoDir.mkdir();
        imagePath = infoDir + fileSuffix;
        // decodeFile gives null when no picture has been saved yet, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        cropImageView.setImageBitmap(bitmap);
        cropButton = findViewById(R.id.Button_crop);
        findViewById(R.id.Button_rotate).setOnClickListener(view -> {
            onRotateClick(view);
        });
        findViewById(R.id.Button_ok).setOnClickListener(view -> {
            onOkClick(view);
        });
        cropImageView.setFixedAspectRatio(true);
        // With the fixed 20:20 ratio the frame is always square. It is drawn as a rectangle on API
        // 28 and later and as an oval below.
        cropImageView.setCropShape(Build.VERSION.SDK_INT >= 28 ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL);
        cropImageView.setAspectRatio(20, 20);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropButton.setOnClickListener(view -> onCropClick(view));
        loadButton = findViewById(R.id.Button_load);
        findViewById(R.id.Button_load).setOnClickListener(view -> onLoadClick(view));
    }

    private void onRotateClick(View view) {
        cropImageView.rotateImage(90);
    }

    /**
     * The crop runs asynchronously. onCropImageComplete closes this screen once it has written
     * the file, so the next one loads it.
     */
    private void onOkClick(View view) {
        okClicked = true;
        cropButton.performClick();
    }

    private void onCropClick(View view) {
        cropImageView.getCroppedImageAsync();
    }

    private void onLoadClick(View v) {
        startActivityForResult(createPickerIntent(), 200);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start opens the chooser automatically.
        if (autoLoadCount == 0) {
            loadButton.performClick();
            autoLoadCount = autoLoadCount + 1;
        }
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The load listener is removed while stopped, so a load finishing then shows no toast.
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Context context = cropImageView.getContext();
        if (error == null) {
            Toast.makeText(context, getString(R.string.resimyukle) + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getString(R.string.resimyukle) + getString(R.string.basarisiz) + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // On success the crop is shown in the preview and written over the file at infoDir plus
        // fileSuffix, where onCreate and the next screen read it.
        if (result.getError() == null) {
            croppedBitmap = result.getBitmap();
            ((ImageView) findViewById(R.id.croppedImageView)).setImageBitmap(croppedBitmap);
            File infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
            try {
                FileOutputStream out = new FileOutputStream(infoDir + fileSuffix);
                // Scaled to 700×700, which keeps proportions because the crop is square. For
                // example, a 350×350 crop is doubled in each side.
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 700, 700, true);
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // Recycled only after compress has written the PNG. The stream is then flushed and
                // closed, and any failure in opening or writing shows an error toast.
                croppedBitmap.recycle();
                out.flush();
                out.close();
            } catch (Exception e) {
                Toast.makeText(cropImageView.getContext(), getString(R.string.hata) + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A failed crop is only logged, and the OK path below still leaves the screen.
            Log.e("AIC", "Failed to crop image", result.getError());
        }
        if (okClicked) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The shown bitmap is dropped whenever the activity pauses.
        cropImageView.setImageBitmap(null);
        super.onPause();
    }
}

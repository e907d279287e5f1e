package com.obnefen.babyfree.activities;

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
import androidx.fragment.app.FragmentActivity;

import com.obnefen.babyfree.R;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a photo from a camera or gallery app, crop it to a fixed square frame and
 * save it as a PNG named after the baby in the app's external "info" folder. It then returns to
 * the screen chosen by the "act" extra.
 */
public class ResimActiviti extends FragmentActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    Button cropButton, loadButton;
    Intent returnIntent;
    private CropImageView cropView;
     int loadClicked = 0;
    String savedImagePath;
    File infoDir;
    String imageFileName;
    String babyName;
    int openMode = 1;
    public final int permissionRequestCode = 123;
    private int aspectRatioX = 20;
    private int aspectRatioY = 20;
    Bitmap croppedBitmap;
    boolean okClicked = false;
    /**
     * The crop runs asynchronously, so going back at once would finish the activity before
     * onCropImageComplete writes the file. That callback goes back once it is done.
     */
    private void onOkClick(View view) {
        // go back once the crop has finished and the file is written
        okClicked = true;
        cropButton.performClick();
    }
    private void onCropClick(View view) {
        cropView.getCroppedImageAsync();
    }

    /**
     * The result comes back through onActivityResult, which loads the picked image into the crop
     * view.
     */
    private void onLoadClick(View view) {
        startActivityForResult(createImageChooserIntent(), 200);
    }

    private void onPermissionDialogClick(Context context, DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }
    /**
     * Returns a fixed temp file in the external cache dir. It returns null when that dir is
     * unavailable, and then camera intents get no EXTRA_OUTPUT.
     */
    private Uri getTempImageUri( ) {
        File rootPath = getExternalCacheDir();
        return (rootPath != null) ? Uri.fromFile(new File(rootPath.getPath(), "pickImageResult.jpeg")) : null;
    }
    private void onRotateClick(View view) {
        cropView.rotateImage(90);
    }
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        Context context = cropView.getContext();
        String message;
        int duration;
        if (error == null) {
            message = getString(R.string.resimyukle) + getString(R.string.basarili);
            duration = Toast.LENGTH_SHORT;
        } else {
            message = getString(R.string.resimyukle) + getString(R.string.basarisiz) + error.getMessage();
            duration = Toast.LENGTH_LONG;
        }
        Toast.makeText(context, message, duration).show();
    }
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.getError() == null) {
            croppedBitmap = result.getBitmap();
            ImageView imageView = findViewById(R.id.croppedImageView);
            imageView.setImageBitmap(croppedBitmap);
            File dir = new File (getApplicationContext().getExternalFilesDir(null), "/info");
            // imageFileName already starts with "/", so plain concatenation gives
            // ".../info/<name>.png".
            String imagePath = dir + imageFileName;
            try {
                 FileOutputStream fos = new FileOutputStream(imagePath);
                 // The frame is fixed at 20:20, which is 1:1, so scaling to 700×700 keeps
                 // proportions. PNG is lossless, so the quality value 100 has no effect on the
                 // output.
                 croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 700,700,true);
                 croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                 croppedBitmap.recycle();
                 fos.flush();
                 fos.close();
            } catch (Exception e) {
                Toast.makeText(cropView.getContext(), getString(R.string.hata) + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e("AIC", "Failed to crop image", result.getError());
        }
        if (okClicked) {
            onBackPressed();
        }
    }
    /**
     * Check and ask for required permission if needed
     */
    public void requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(context);
                    ad.setCancelable(true);
                    ad.setTitle(getString(R.string.app_name));
                    ad.setMessage(getString(R.string.izin));
                    ad.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> onPermissionDialogClick(context, dialogInterface, i));
                    ad.create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity)context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        }


    /**
     * Builds one explicit intent per camera app and one per image-capable ACTION_GET_CONTENT app.
     * Camera intents are told to write to the temp URI. If no app matches at all, get(size - 1)
     * throws.
     */
    public Intent createImageChooserIntent() {
        Uri outputFileUri = getTempImageUri();
        List allIntents = new ArrayList();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            allIntents.add(intent);
        }
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(galleryIntent, 0)) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        // The system documents UI is preferred as the chooser's main entry. Otherwise the last
        // collected intent is used, which is a gallery app if any exists.
        Intent mainIntent = (Intent) allIntents.get(allIntents.size() - 1);
        for (Intent intent : (List<Intent>) allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed so it isn't listed twice among the initial intents.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * A null data intent, one without a data URI, or one with action ACTION_IMAGE_CAPTURE, is
     * treated as a camera result read from the temp URI. Anything else uses the URI returned in
     * data.
     */
    public Uri getPickedImageUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            if (action == null || !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                isCamera = false;
            }
        }
        return isCamera ? getTempImageUri() : data.getData();
    }

    /**
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the crop view unchanged. The request code isn't checked.
        if (resultCode == RESULT_OK) {
            Uri imageUri = getPickedImageUri(data);
            CropImageView cropImageView = findViewById(R.id.CropImageView);
            cropImageView.setImageUriAsync(imageUri);
        }
    }
    /**
     * Shows the saved image (or the default one) and returns to the calling screen.
     */
    @Override
    public void onBackPressed() {

        // Any exception falls back to the default drawable, so the navigation below still runs.
        // decodeFile returns null for a missing file, which leaves the view empty.
        try {
            super.onBackPressed();
            if (savedImagePath !=null) {
                Bitmap savedBmp = BitmapFactory.decodeFile(savedImagePath);
                cropView.setImageBitmap(savedBmp);
            } else {
                cropView.setImageResource(R.drawable.resm);
            }
        } catch (Exception e) {
            cropView.setImageResource(R.drawable.resm);
        }
        startActivity(returnIntent);
        finish();
    }

    /**
     * Initialize the activity
     * First we check the calling screen and ask for storage permission,
     * then we set up the cropper widget
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resim);
        //Get incoming data (ayar or logini or Activity)
        openMode = getIntent().getExtras().getInt("act");
        requestStoragePermission(this);
        SharedPreferences settings = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        babyName = settings.getString("adi","Baby");
        // The name comes from the "adi" preference and defaults to "Baby", giving "/Baby.png".
        imageFileName = "/" + babyName + ".png"; //pass here the name you want to save to
        // Modes 1 and 5 return to logini and 2 returns to MActiviti. Any other value, including 0
        // when "act" is absent, returns to Ayarlar. A missing extras bundle throws here.
        switch (openMode) {
            case 1:
                returnIntent = new Intent(this, logini.class);
                break;
            case 2:
                returnIntent = new Intent(this, MActiviti.class);
                break;
            case 5:
                returnIntent = new Intent(this, logini.class);
                break;
            default:
                returnIntent = new Intent(this, Ayarlar.class);
        }
        // initialize UI variables

        cropView = findViewById(R.id.CropImageView);
        // check for existing image with pre-defined name by settings and call upon it if exist
        boolean success = false;
        infoDir = new File (getApplicationContext().getExternalFilesDir(null), "/info");
        if (!infoDir.exists()) {
            success = infoDir.mkdirs();
        }
        // mkdirs runs only when the folder is missing. A missing image file makes decodeFile
        // return null, so the view is left blank rather than showing the default drawable.
        if (success || infoDir.exists()) {
            savedImagePath = infoDir + imageFileName;
            Bitmap bmp = BitmapFactory.decodeFile(savedImagePath);
            cropView.setImageBitmap(bmp);
        } else {
            cropView.setImageResource(R.drawable.resm); }
        cropButton = findViewById(R.id.Button_crop);
        findViewById(R.id.Button_rotate).setOnClickListener(view -> onRotateClick(view));
        findViewById(R.id.Button_ok).setOnClickListener(view -> onOkClick(view));

        // set the cropping widget UI elements
        cropView.setFixedAspectRatio(true);//crop frame type
        // The crop shape depends on the API level: a rectangle on API 28+ and an oval below.
        cropView.setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL);
        cropView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropButton.setOnClickListener(view -> onCropClick(view));
        loadButton = findViewById(R.id.Button_load);
        findViewById(R.id.Button_load).setOnClickListener(view -> onLoadClick(view));
    }

    /**
     * Restore the aspect ratio
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX  = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY  = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }
    /**
     * Save the aspect ratio
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }
    /**
     * On pausing, release the shown image
     */
    @Override
    protected void onPause() {
        // Dropping the bitmap on pause releases the shown image. onBackPressed sets a new one
        // before leaving.
        cropView.setImageBitmap(null);
        super.onPause();
    }
    /**
     * On starting the activity open the picker once and set the listeners to the widget
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The picker opens only on the first start. Returning from the picker calls onStart again,
        // and without this flag the picker would reopen in a loop.
        if (loadClicked ==0) {
            loadButton.performClick();
            // "=+1" assigns positive one, which is enough to keep the flag non-zero.
            loadClicked =+1;
        }
        // Listeners are set on every start because onStop clears the image-load listener.
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);
    }
    /**
     * On stopping the activity de-register the image load listener
     */
    @Override
    protected void onStop() {
        super.onStop();
        cropView.setOnSetImageUriCompleteListener(null);
        cropView.setOnCropImageCompleteListener(this);
    }
}

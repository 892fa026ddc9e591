/*
 * Android activity that hosts the Cocos2d-x game and gives it static hooks into platform services.
 * These cover ads that fall back from AdMob to AppLovin, Firebase analytics events, text to speech
 * and a more-apps dialog. They also cover storage and camera permission requests, saving and
 * sharing a PNG from the app's files directory, a front-camera preview laid over the game view,
 * and Play in-app updates. onCreate stores the root instance in the static field me, resets
 * shared-preference flags, and builds the managers and the speech engine; every static method
 * relies on me having been set. Permission results arrive asynchronously and are kept in two
 * static flags that the camera methods check before acting, and the last preview geometry is kept
 * so the preview can be rebuilt in place.
 */
package com.ralvibex.DeepCleaningChores;

import static com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE;
import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import g6.AppUpdateInfo;
import g6.AppUpdateManager;
import g6.AppUpdateManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import k6.InstallStateUpdatedListener;

import org.cocos2dx.lib.Cocos2dxActivity;

import p6.Task;

import s0.MultiDexHelper;

/**
 * Most state is static so that the static methods can reach it, and the activity itself, through
 * me.
 */
public class AppActivity extends Cocos2dxActivity

{

    /**
     * Set in onCreate from the application context and used to build the
     * /data/data/<package>/files path of the PNG that is saved and shared.
     */
    public static String AppPackageName;
    Camera camera;
    public static final String MY_PREFS_NAME = "Cocos2dxPrefsFile";
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences sharedPrefs;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private boolean sentToSettings = false;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Routes storage results in onRequestPermissionsResult; CAMERA_VIDEO_REQUEST_CODE routes
     * camera results.
     */
    private static final int SAVE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_VIDEO_REQUEST_CODE = 987;
    /**
     * Written by RequestPermission, getPermissionToSaveImage and onRequestPermissionsResult, and
     * read through isPermissionGiven.
     */
    private static boolean isPermissionGranted = false;
    /**
     * In the shown code this flag is only ever set to true; it gates HideCamera, CallLiveCamera
     * and ShowCamera.
     */
    private static boolean isCameraGranted = false;

    /**
     * Container holding the camera SurfaceView; null until the first ShowLiveCamera, and replaced
     * by a new container on each later call.
     */
    FrameLayout frameLayout;
    RelativeLayout layout;
    RelativeLayout.LayoutParams params;

    public static GoogleAdmobManager googleAdmobManager;
    public static AppLovinAdsManager appLovinAdsManager;

    public static AppOpenManager appOpenManager;

    public static MoreAppsDialogBox moreAppsDialogBox;

    private SharedPreferences permissionStatus;

    /**
     * These settings are copied from resource values on every onCreate, so they are fixed per
     * build.
     */
    private static String ageTag;
    private static int isFamilyTag;
    private static int isAgeOfConsent;
    private static boolean isTestMode = false;
    private static boolean iskids = false;
    private boolean isAdaptiveBanner;

    boolean isNotificationsShow;

    /**
     * True from onStart or onResume until onPause; onStop does not change it.
     */
    public static boolean isAppinforeground = false;

    private static boolean isRewardedAds = false;

    private static boolean BannerPosition = false;

    /**
     * The geometry last passed to ShowLiveCamera, reused when RemoveCamera(false) or onResume
     * rebuilds the preview.
     */
    int CameraPosLeft;
    int CameraPosTop;
    int CameraWidth;
    int CameraHeight;

    /**
     * Set true at the start of ShowLiveCamera and back to false whenever an open camera is
     * released.
     */
    boolean cameraInit = false;

    // Set when onPause releases an open live camera, so that onResume reopens it.
    boolean cameraPaused = false;

    public static TextToSpeech textToSpeech;

    static TextToSpeech tts;

    /**
     * Used below API 33; from API 33 (TIRAMISU) the request asks only for READ_MEDIA_IMAGES.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static String[] storge_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
    };


    private static int AppOrientation = 0;

    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Created in checkForAppUpdate; stays null in an instance whose onCreate returned early.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Identifies the update flow's result in onActivityResult.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created in checkForAppUpdate and handed to the manager only on the flexible update path.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;


    /**
     * Posts to the UI thread and, if camera permission is recorded, hides the preview and releases
     * the camera through RemoveCamera(true); the saved geometry is kept so ShowCamera can restore
     * it.
     */
    public static void HideCamera() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("CameraAndroid", "CameraAndroid Hide 4");
                if (AppActivity.isCameraPermissionGiven()) {
                    AppActivity.me.RemoveCamera(true);
                }

            }
        });

    }


    /**
     * The values become the pixel margins and size of the preview container, measured from the top
     * left of the content view (see ShowLiveCamera); without recorded camera permission nothing
     * happens.
     */
    public static void CallLiveCamera(int left,int top,int width,int height) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.isCameraPermissionGiven()) {
                    me.ShowLiveCamera(left,top,width,height);
                }
            }
        });

    }


    /**
     * QUEUE_FLUSH drops anything still playing or queued, so each call replaces the previous
     * utterance; an ERROR result is only logged and never retried.
     */
    public static void PlayTextToSpeech(String text) {
        Log.d("PlayTextToSpeech", "" + text);
        Log.i("TTS", "button clicked: " + text);
        int speechStatus = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    //Stop Text To Speech
    public static void StopTextToSpeech() {
        Log.d("PlayTextToSpeech", ": Stop");
        Log.i("TTS", "button clicked: Stop");
        textToSpeech.stop();
    }


    @Override
    public void onPause() {

        // Cleared before the camera is released and before the base class pauses.
        isAppinforeground = false;

        // The live camera is released in the background so that other apps can open it.
        cameraPaused = camera != null;
        if (cameraPaused) {
            // onPause runs on the UI thread, so the runnable posted by RemoveCamera runs at once
            // and the camera is released before super.onPause is reached.
            RemoveCamera(true);
        }

        super.onPause();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDexHelper.install is called here and again in onCreate.
        MultiDexHelper.install(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // A second launch into an existing task stops here. me keeps pointing at the earlier
        // instance, and this one creates no managers, no TextToSpeech and no update manager.
        // Cocos2dxActivity.onCreate has already finished it, so Android runs no onResume for it.
        if (!isTaskRoot()) {
            // Another instance of the root activity was launched into an existing task.
            return;
        }
        // From here on every static method acts on this instance.
        me = this;

        MultiDexHelper.install(this);


        isTestMode = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isTestMode);
        isFamilyTag = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isFamilyTag);
        isAgeOfConsent = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isAgeOfConsent);
        ageTag = Cocos2dxActivity.getContext().getResources().getString(R.string.ageTag);
        iskids = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.iskids);
        isRewardedAds = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isRewardedAds);
        BannerPosition = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.bannerPosTop);
        AppOrientation = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.AppOrientation);

        isAdaptiveBanner = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isAdaptiveBanner);


        // The package name is read once per root launch and reused for file paths.
        AppPackageName = me.getApplicationContext().getPackageName();

        Log.d("AppPackageName", "===" + AppPackageName);


        // Example: "com.ralvibex.DeepCleaningChores" is stored as
        // "com/ralvibex/DeepCleaningChores".
        String packagePath = AppPackageName.replace(".", "/");

        SharedPreferences.Editor sharedpreferenceseditor = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
        sharedpreferenceseditor.putString("PackageNameCocos", packagePath);
        sharedpreferenceseditor.apply();

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // openAdShow mirrors the isOpenAd resource, and isOpenAdOpen is reset to false on every
        // launch.
        SharedPreferences.Editor openAdEditor = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        openAdEditor.putBoolean("openAdShow", me.getResources().getBoolean(R.bool.isOpenAd));
        openAdEditor.putBoolean("isOpenAdOpen", false);
        openAdEditor.apply();

        // The ad-open and more-app flags start each launch as false, whatever an earlier run left
        // behind.
        SharedPreferences.Editor adInterRewardOpenEditor = getSharedPreferences("isInterRewardAdOpen", MODE_PRIVATE).edit();
        adInterRewardOpenEditor.remove("adOpenBool");
        adInterRewardOpenEditor.putBoolean("adOpenBool", false);
        adInterRewardOpenEditor.apply();

        SharedPreferences.Editor isOpenAdMoreAppEditor = getSharedPreferences("isOpenAdmoreapp", MODE_PRIVATE).edit();
        isOpenAdMoreAppEditor.remove("isOpenAdmoreapp");
        isOpenAdMoreAppEditor.putBoolean("isOpenAdmoreapp", false);
        isOpenAdMoreAppEditor.apply();

        // Removing isopen lets showMore open its dialog again during this launch, because showMore
        // reads a missing key as false.
        SharedPreferences.Editor ismoreappopenEditor = me.getSharedPreferences("ismoreopen", MODE_PRIVATE).edit();
        ismoreappopenEditor.remove("isopen");
        ismoreappopenEditor.apply();


        // AllowApplovin, scaleRate, viewScale and isMoreShow are cleared on each launch.
        SharedPreferences.Editor allowApplovinEditor = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        allowApplovinEditor.remove("AllowApplovin");
        allowApplovinEditor.apply();


        SharedPreferences.Editor scaleRate = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        scaleRate.remove("scaleRate");
        scaleRate.apply();


        SharedPreferences.Editor viewScale = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        viewScale.remove("viewScale");
        viewScale.apply();


        SharedPreferences.Editor isMoreShowEditor = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        isMoreShowEditor.remove("isMoreShow");
        isMoreShowEditor.apply();


        // CLASSNAME starts as APPDELEGATE; sendLevelEvents uses it as the event prefix.
        SharedPreferences.Editor classEditor = me.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
        classEditor.remove("CLASSNAME");
        classEditor.putString("CLASSNAME", "APPDELEGATE");
        classEditor.apply();

        // isMoreShowEditor was already applied above, and the second apply below writes this
        // value. Kids builds take it from the isMoreShow resource, and all others get true.
        if (me.getResources().getBoolean(R.bool.iskids) == true) {
            isMoreShowEditor.putBoolean("isMoreShow", me.getResources().getBoolean(R.bool.isMoreShow));
        } else {
            isMoreShowEditor.putBoolean("isMoreShow", true);
        }


        isMoreShowEditor.apply();


        SharedPreferences.Editor sdkEditor = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        // The running API level is stored in the shared preference file.
        sdkEditor.putInt("sdkVersion", Build.VERSION.SDK_INT);
        sdkEditor.apply();


        // Created only by the root instance; the static ad methods use these fields through me.
        googleAdmobManager = new GoogleAdmobManager(AppActivity.me);
        appOpenManager = new AppOpenManager(AppActivity.me);
        appLovinAdsManager = new AppLovinAdsManager(AppActivity.me);


        moreAppsDialogBox = new MoreAppsDialogBox();

        // Built with the application context. setLanguage runs only when onInit reports SUCCESS,
        // and an unsupported or missing US English result is only logged.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                }
            }
        });

        // Started last, after the managers and the speech engine exist.
        checkForAppUpdate();

    }


    /**
     * When the AppUpdateInfo arrives with UPDATE_AVAILABLE, the FLEXIBLE test runs first, so the
     * immediate flow starts only when that test fails. If both tests fail, nothing happens. Only
     * the flexible path passes installStateUpdatedListener to the manager, before its flow begins.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.a(Cocos2dxActivity.getContext());

        // Returns a task that checks for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.c();

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            // DOWNLOADED is the only install state acted on; every other state is ignored.
            if (state.c() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, ask the user
                // to restart the app.

                popupDialogForCompleteUpdateAndUnregister();
            }
        };

        appUpdateInfoTask.d(appUpdateInfo -> {

            if (appUpdateInfo.d() == UpdateAvailability.UPDATE_AVAILABLE) {

                if (appUpdateInfo.b(FLEXIBLE)) {

                    appUpdateManager.d(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);

                } else if (appUpdateInfo.b(IMMEDIATE)) {
                    // Request the update.
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

    }

    /**
     * Passes the info, IMMEDIATE, this activity and request code 530 to the manager; the result
     * comes back through onActivityResult under 530. A SendIntentException is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.a(
                    appUpdateInfo,
                    IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();

        }

    }

    /**
     * Same call with FLEXIBLE, but a failure also runs unregisterInstallStateUpdListener, so the
     * listener handed over in checkForAppUpdate does not stay with the manager.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.a(
                    appUpdateInfo,
                    FLEXIBLE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * Displays a dialog asking the user to install the downloaded update. Needed only for Flexible app update
     */
    private void popupDialogForCompleteUpdateAndUnregister() {

        // The positive button calls appUpdateManager.b(), and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(Cocos2dxActivity.getContext())
                .setTitle("Update Downloaded!")
                .setMessage("Update Game Now?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        appUpdateManager.b();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


        // Runs as soon as the dialog is shown, whatever the user picks. While the update stays
        // downloaded, the check in onResume can show the dialog again.
        unregisterInstallStateUpdListener();
    }


    @Override
    public void onDestroy() {
        // Runs for every instance, including one whose onCreate returned early; the null checks in
        // unregisterInstallStateUpdListener cover its missing manager.
        unregisterInstallStateUpdListener();
        // Only the instance that created the engine shuts it down.
        if (me == this) {
            textToSpeech.shutdown();
        }
        Log.d("DestroyClick", "onDestroy: ");
        super.onDestroy();

    }

    /**
     * Needed only for FLEXIBLE update
     */
    private void unregisterInstallStateUpdListener() {
        // Both fields stay null until checkForAppUpdate runs.
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.e(installStateUpdatedListener);
        }
    }


    /**
     * Runs on the UI thread. AdMob is tried first; with no ad loaded, cacheRewardedVideoAd is
     * called and AppLovin is tried next. If AppLovin has none either, its cache method is called
     * and a toast asks the user to retry. A single call shows at most one ad.
     */
    public static void ShowRewardedVideo() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(googleAdmobManager.isRewardedVideoAdLoaded()){
                    googleAdmobManager.ShowRewardedVideo(me);
                }else {
                    googleAdmobManager.cacheRewardedVideoAd(me);

                    if (appLovinAdsManager.isApplovinRewardVideoReady()) {
                        appLovinAdsManager.displayApplovinRewardVideo();
                    } else {
                        appLovinAdsManager.CacheApplovinRewardVideo();
                        Toast.makeText(AppActivity.me, "No reward ads availabe! Try again after sometime!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    /**
     * Same fallback order as ShowRewardedVideo, but no toast is shown when neither network has an
     * interstitial ready.
     */
    public static void showInterstitial(){

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(googleAdmobManager.isInterstitialLoaded()){
                    googleAdmobManager.showInterstitial(me);
                }else {
                    googleAdmobManager.CacheAdMobInterstitial(me);

                    if (appLovinAdsManager.isApplovinInterstitialLoaded()) {
                        appLovinAdsManager.showApplovinInterstitial();
                    } else {
                        appLovinAdsManager.cacheApplovinInterstitial();
                    }
                }

            }
        });

    }

    /**
     * Sends SCREEN_VIEW through firebaseAnalytics.a, with the same string as both screen name and
     * screen class.
     */
    public static void storeScreenName(String screen_name){
        Log.d("Dev screen Name: ",""+screen_name);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,screen_name);
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,screen_name);

        firebaseAnalytics.a(FirebaseAnalytics.Event.SCREEN_VIEW,analyticsBundle);
    }

    /**
     * The event name joins CLASSNAME and the argument with an underscore. For example, CLASSNAME
     * APPDELEGATE and event level_1 give the event APPDELEGATE_level_1, with a bundle holding key
     * APPDELEGATE and value level_1.
     */
    public static void sendLevelEvents(String event_name){

        SharedPreferences prefs =
                Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

        String className = prefs.getString("CLASSNAME", "APPDELEGATE");

        Log.d("Dev Screen Status: ", className + "_" + event_name);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(className, event_name);

        firebaseAnalytics.a(className + "_" + event_name, analyticsBundle);
    }

    public static void showMore() {

        Log.d("moregames", "moregames showmore");

        try{
            SharedPreferences moreOpenPrefs = me.getSharedPreferences("ismoreopen", MODE_PRIVATE);

            Log.d("ChkInternet", "run: " + moreOpenPrefs.getBoolean("isopen", false));

            // isopen is set once the dialog is first built online and is only cleared in onCreate,
            // so every later call stops here until the next launch.
            if(moreOpenPrefs.getBoolean("isopen", false) == false) {
                Log.d("packagename", "moreappcheck condition");

                try {
                    // An existing dialog that is not showing is dismissed and shown again on the
                    // UI thread. A null dialog, or one already showing, takes the network branch.
                    if (moreAppsDialogBox.dialog != null && !moreAppsDialogBox.dialog.isShowing()) {
                        SharedPreferences.Editor openEditor = Cocos2dxActivity.getContext().getSharedPreferences("isOpenAdmoreapp", MODE_PRIVATE).edit();
                        openEditor.putBoolean("isOpenAdmoreapp", true);
                        openEditor.apply();

                        me.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                moreAppsDialogBox.dialog.dismiss();
                                moreAppsDialogBox.dialog.show();
                            }
                        });
                    } else {
                        // The connectivity check runs on a new thread, off the UI thread, and
                        // showMoreAppDialog is called from that same thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if (CheckNetConnection.checkInternet(Cocos2dxActivity.getContext())) {
                                    SharedPreferences.Editor openEditor = Cocos2dxActivity.getContext().getSharedPreferences("isOpenAdmoreapp", MODE_PRIVATE).edit();
                                    openEditor.putBoolean("isOpenAdmoreapp", true);
                                    openEditor.apply();

                                    moreAppsDialogBox.showMoreAppDialog(me);

                                    SharedPreferences.Editor ismoreapp = me.getSharedPreferences("ismoreopen", MODE_PRIVATE).edit();
                                    ismoreapp.putBoolean("isopen", true);
                                    ismoreapp.apply();

                                } else {

                                    // When offline with no dialog built, nothing happens; with
                                    // one, both the dialog and CheckNetConnection.loading are
                                    // dismissed.
                                    if (moreAppsDialogBox.dialog != null) {

                                        moreAppsDialogBox.dialog.dismiss();
                                        CheckNetConnection.loading.dismiss();
                                    }
                                }
                            }
                        });

                        thread.start();
                    }
                } catch (Exception e) {
                    Log.d("packagename", "MoreApps Exception" + e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Below API 23 there are no runtime permissions, so the flag is set at once. Otherwise
     * getPermissionToSaveImage may set it now, or onRequestPermissionsResult may set it later.
     */
    public static void RequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("BabyTablet", "Permission requested");
            me.getPermissionToSaveImage();
        } else {
            isPermissionGranted = true;
        }

    }

    /**
     * Same split as RequestPermission, but for the camera flag.
     */
    public static void RequestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("BabyTablet", "Permission requested");
            me.getPermissionToCamera();
        } else {
            isCameraGranted = true;
        }

    }

    public static boolean isPermissionGiven() {
        Log.d("BabyTablet", "value of permission" + isPermissionGranted);
        return isPermissionGranted;
    }

    public static boolean isCameraPermissionGiven() {
        Log.d("BabyTablet", "value of permission" + isCameraGranted);
        return isCameraGranted;
    }

    public static String[] permissions() {
        // Returns the static array itself, not a copy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? storge_permissions_33 : storge_permissions;
    }

    /**
     * Reads files/UniconBaby.png from the app's data directory. It writes a copy to UniconBaby/ on
     * external storage and also inserts the bitmap into the media store. The toast is shown only
     * if nothing threw; a failed copy prints its error and ends the save, and any other exception
     * is swallowed silently.
     */
    public static void SaveImageToGallery(String abc) {
        try {
            Log.v("main", "made it to method writeElement");
            String fileName = AppActivity.me.getResources().getString(R.string.app_name);
            fileName = fileName.replace(" ","");
            String testFilePath = "/data/data/" + AppPackageName + "/files/UniconBaby.png";
            System.out.println("Path to check --" + testFilePath);

            final File imageFile = new File(testFilePath);

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

            File dir = Environment.getExternalStorageDirectory();
            String saveDir = dir.getAbsolutePath() + "/UniconBaby/";

            File newdir = new File(saveDir);
            newdir.mkdirs();


            // The stamp is 15 characters: eight date digits, an underscore and six time digits.
            // Saves one second apart get different files, while two saves in the same second write
            // to the same file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String format = dateFormat.format(new Date());

            File savedFile = new File(newdir, "UniconBaby" + format + ".png");

            System.out.println("Path to check dir --" + newdir);


            try (OutputStream fout = new FileOutputStream(savedFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The same bitmap also goes to the media store, separately from the file copy above.
            MediaStore.Images.Media.insertImage(me.getContentResolver(), bitmap, "UniconBaby", "UniconBaby");


            // The toast is posted to the UI thread so this method can be called from any thread.
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(me, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {

        }
    }


    /**
     * With permission, RemoveCamera(false) rebuilds the preview at the saved geometry; if no
     * preview was ever created, frameLayout is null and nothing happens.
     */
    public static void ShowCamera() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("CameraAndroid", "CameraAndroid show 3");
                if (AppActivity.isCameraPermissionGiven()) {
                    AppActivity.me.RemoveCamera(false);
                }

            }
        });


    }

    /**
     * With remove true, each child is hidden, the camera is released and the container is hidden
     * but stays attached. With remove false, the preview is rebuilt through ShowLiveCamera. Both
     * do nothing while frameLayout is null.
     */
    public void RemoveCamera(boolean remove) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remove) {
                    if (frameLayout != null) {
                        Log.d("CameraAndroid", "CameraAndroid Hide 3");
                        for (int i = 0; i < frameLayout.getChildCount(); i++) {
                            View v = frameLayout.getChildAt(i);
                            v.setVisibility(View.INVISIBLE);
                            v.postInvalidate();
                        }
                        // Clearing the reference lets onPause see that no camera is open, and
                        // keeps ShowLiveCamera from releasing it a second time.
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            cameraInit = false;
                        }
                        frameLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (frameLayout != null) {
                        Log.d("CameraAndroid", "CameraAndroid show 2");
                        // This already runs on the UI thread, so the runnable of ShowLiveCamera
                        // runs at once and replaces frameLayout; the next line then acts on the
                        // new container.
                        me.ShowLiveCamera(CameraPosLeft, CameraPosTop, CameraWidth, CameraHeight);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


    /**
     * requestPermissions is the API 23 Activity method, and RequestCameraPermission calls this
     * only on API 23 or later. The request is asynchronous, so the second comparison with
     * PERMISSION_GRANTED sees the state before the user answers, and a later grant reaches the
     * flag through onRequestPermissionsResult.
     */
    public void getPermissionToCamera() {

        if (ContextCompat.a(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_VIDEO_REQUEST_CODE);
        }

        if (ContextCompat.a(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.d("BabyTablet", "Permission Granted Enjoy");
            isCameraGranted = true;
        }

    }


    /**
     * The first loop requests the whole set once if any entry is not granted. The second loop sets
     * the flag when any single entry is granted, for example only READ_EXTERNAL_STORAGE on an
     * older device. onRequestPermissionsResult instead requires every requested entry.
     */
    public void getPermissionToSaveImage() {

        Log.d("BabyTablet", "Permission to save image");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (int i = 0; i < storge_permissions_33.length; i++) {
                if (ContextCompat.a(this,
                        storge_permissions_33[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.p(this, storge_permissions_33,
                            SAVE_IMAGE_REQUEST_CODE);
                    break;
                }
            }
        } else {
            for (int i = 0; i < storge_permissions.length; i++) {
                if (ContextCompat.a(this,
                        storge_permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.p(this, storge_permissions,
                            SAVE_IMAGE_REQUEST_CODE);
                    break;
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (int i = 0; i < storge_permissions_33.length; i++) {
                if (ContextCompat.a(this,
                        storge_permissions_33[i]) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("BabyTablet", "Permission Granted Enjoy");
                    isPermissionGranted = true;
                    break;
                }
            }
        } else {
            for (int i = 0; i < storge_permissions.length; i++) {
                if (ContextCompat.a(this,
                        storge_permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("BabyTablet", "Permission Granted Enjoy");
                    isPermissionGranted = true;
                    break;
                }
            }
        }

    }


    @Override
    public void onStart() {
        isAppinforeground = true;
        super.onStart();
    }


    @Override
    public void onResume() {
        // Also set in onStart; only onPause clears it.
        isAppinforeground = true;

        super.onResume();

        // Reopens the camera that onPause released, at the saved geometry.
        if (cameraPaused) {
            cameraPaused = false;
            RemoveCamera(false);
        }

        checkNewAppVersionState();

    }


    /**
     * The DOWNLOADED check and the in-progress immediate check are independent, so both can act on
     * the same result.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .c()
                .d(
                        appUpdateInfo -> {
                            //FLEXIBLE:
                            // If the update is downloaded but not installed,
                            // notify the user to complete the update.
                            if (appUpdateInfo.a()
                                    == InstallStatus.DOWNLOADED
                            ) {
                                popupDialogForCompleteUpdateAndUnregister();
                            }


                            //IMMEDIATE:
                            if (appUpdateInfo.d() ==
                                    UpdateAvailability
                                            .DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle update flow result.
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {

            Log.d("UPDATE TAG FAILED", "Update flow failed! Result code: " + resultCode);
            // update for flexible flow

            unregisterInstallStateUpdListener();

        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Writes the PNG twice: to a fixed subfolder of the public Pictures directory and to the cache
     * directory, both named after the app. Only the cache copy is shared, as a content Uri for the
     * provider authority, so a failure writing the public copy is printed and the share still goes
     * ahead. Each call overwrites both files.
     */
    public static void Open_Share_Sheet() {

        String fileName = me.getResources().getString(R.string.app_name);
        String testFilePath = "/data/data/" + AppPackageName + "/files/UniconBaby.png";
        System.out.println("Path to check --" + testFilePath);

        final File imageFile = new File(testFilePath);

        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        String myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File picturesDir = new File(myDir + "/UniconBaby");


        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }

        File picturesFile = new File(picturesDir, fileName + ".png");

        System.out.println("Path to check dir --" + picturesDir);
        try (OutputStream fout = new FileOutputStream(picturesFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = picturesFile.getPath();

        System.out.println("imagepath --" + path);

        try {
            File cacheFile = new File(Cocos2dxActivity.getContext().getCacheDir(), fileName + ".png");
            try (FileOutputStream fOut = new FileOutputStream(cacheFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }
            // Makes the public copy readable by all users; the copy that is shared is the cache
            // file.
            picturesFile.setReadable(true, false);
            Uri contentUri = FileProvider.d(me, "com.ralvibex.DeepCleaningChores.provider", cacheFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // setFlags replaces every flag while addFlags adds to them, so the read-grant flag
            // must be added after this line; the grant lets the receiving app open the content
            // Uri.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            shareIntent.putExtra(Intent.EXTRA_TEXT, me.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/png");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            me.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppActivity", "error is" + e);
        }

    }


    /**
     * Each call tears down any earlier preview and builds a new container with a newly opened
     * camera, so at most one preview and one open camera exist at a time.
     */
    public void ShowLiveCamera(int left,int top,int width,int height) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraInit = true;
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // This local params shadows the field of the same name; the FrameLayout params are
                // the ones passed to addContentView.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = left;
                params.topMargin = top;
                params.width = width;
                params.height = height;
                // LEFT | TOP makes the margins offsets from the top left. For example, left 100,
                // top 200, width 300 and height 400 give a 300 by 400 preview whose corner sits
                // 100 px right and 200 px down.
                params.gravity = Gravity.LEFT | Gravity.TOP;

                // Saved so RemoveCamera(false) and onResume can rebuild the preview in the same
                // place.
                CameraPosLeft = params.leftMargin;
                CameraPosTop = params.topMargin;
                CameraWidth = params.width;
                CameraHeight = params.height;

                Log.d("CameraAndroid", " " + CameraPosLeft +" "+CameraPosTop+" "+CameraWidth+" "+CameraHeight);


                if (frameLayout != null) {
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        View v = frameLayout.getChildAt(i);
                        v.setVisibility(View.INVISIBLE);
                        v.postInvalidate();
                    }
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        cameraInit = false;
                    }
                    // The old container is hidden and removed before the new one replaces it.
                    frameLayout.setVisibility(View.INVISIBLE);
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                    frameLayout = null;
                }

                // Create the camera container, open the front camera and add the container to the activity.
                frameLayout = new FrameLayout(Cocos2dxActivity.getContext());
                // Camera.open takes a camera index, so the front camera's index is looked up.
                int cameraId = 0;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // The first front-facing index wins; if there is none, cameraId stays 0,
                        // which is the first camera.
                        cameraId = i;
                        break;
                    }
                }
                camera = Camera.open(cameraId);
                // The preview is set on the view and started once its surface exists.
                SurfaceView preview = new SurfaceView(Cocos2dxActivity.getContext());
                preview.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            // setPreviewDisplay needs a created surface, which is why both calls
                            // wait for surfaceCreated; an IOException is only printed and leaves
                            // the preview blank.
                            camera.setPreviewDisplay(holder);
                            camera.startPreview();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
                frameLayout.addView(preview);
                // addContentView adds the container on top of the existing Cocos2d-x content
                // rather than replacing it.
                me.addContentView(frameLayout, params);


            }
        });


    }


    /**
     * The root instance, set in onCreate. It keeps pointing at the earlier instance when a
     * non-root instance starts, and onDestroy leaves it set.
     */
    static AppActivity me;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage results reset the flag to false, then set it only when every requested entry is
        // granted: one result on API 33 and later, two on earlier levels. An empty result array
        // leaves the flag false.
        if (requestCode == SAVE_IMAGE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isPermissionGranted = false;

                if ((grantResults.length == 1)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isPermissionGranted = true;
                }
                Log.d("BabyTablet", "value of permission New android " + isPermissionGranted);
            } else {
                isPermissionGranted = false;

                if ((grantResults.length == 2)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    isPermissionGranted = true;
                }
                Log.d("BabyTablet", "value of permission Old android " + isPermissionGranted);
            }

        } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE) {
            // Camera results only ever set the flag to true; a denial or an empty array leaves the
            // previous value.
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                isCameraGranted = true;
                return;
            }
        }

    }


}

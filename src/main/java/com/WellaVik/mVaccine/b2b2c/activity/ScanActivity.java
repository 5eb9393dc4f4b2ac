/*
 * Runs a device security check: a rooting check first, then an optional engine scan, driven by
 * options read from the launching Intent. onCreate reads those options, exits with result 1000 if
 * the native engine is not loaded, and then takes one of two paths. If an APK path is supplied, it
 * queues handler message 97; otherwise it starts ScanActivityThread with this activity. update()
 * refreshes the engine while holding CommonUtil.checkRootLock, and scan() runs the check and then
 * polls the scanner until it stops. Both report their stages by sending numbered messages to the
 * ScanHolder handler, while flags such as scanDone and interrupted are fields so that code holding
 * this activity can change them while scan() is waiting.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.ProgressWheel;
import com.WellaVik.mVaccine.b2b2c.util.RtCThread;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ScanActivity extends Activity
{
    static ReentrantLock scanLock = new ReentrantLock();
    
    /**
     * Request code passed by openResultLog to startActivityForResult; onActivityResult acts only
     * on results that carry this code.
     */
    public static final int RESULT_REQUEST_CODE = 777;
    
    /**
     * Static, so it is created once, on the first onCreate in the process, and later instances of
     * this activity reuse it.
     */
    static DBManager dbManager;
    
    static String TAG = "";
    
    /**
     * Option flags read from the launching Intent in onCreate. onCreate may later override
     * checkVirus when the library file exists.
     */
    boolean checkSystem, checkVirus, fullScan, stopOnFinish, keepRunning,
            showSystemScan, forceScan;
    
    /**
     * Further Intent options; enableUpdate and checkSystem gate the site-id checks in update(),
     * and includeSystem is passed to checkRooting.
     */
    private boolean enableUpdate, scanEnabled, showProgress, skipCheck,
            showResult, includeSystem, checkOnStart, fullCheck;
    
    /**
     * notifyUser, notified and rootScan together decide whether scan() runs the rooting check and
     * which handler message a positive result sends.
     */
    private boolean notifyUser = false;
    
    private boolean notified = false;
    
    private boolean rootScan = false;
    
    private boolean showToast = true;
    
    private boolean showWarning = true;
    
    private boolean useSmartMedic = true;
    
    /**
     * Read from the Intent but forced to false when the library file checked in onCreate exists;
     * when true it also sets Global.bDualEngine.
     */
    boolean dualEngine = false;
    
    boolean hasUpdate = false;
    
    boolean needNetworkUpdate = false;
    
    boolean needDownload = false;
    
    boolean scannerRunning = false;
    
    boolean stopRequested = false;
    
    boolean scanRequested = false;
    
    /**
     * scan() blocks in a one-second sleep loop until this is true; scan() sets it itself only when
     * no warning message is sent.
     */
    boolean scanDone = false;
    
    /**
     * Set by showScanStopDialog; while true, the dual-engine wait loop in scan() keeps looping
     * without calling continueScan.
     */
    boolean interrupted = false;
    
    boolean resultPending = false;
    
    boolean scanStopped = false;
    
    boolean skipDeviceCheck = false;
    
    boolean autoFinish = false;
    
    boolean hideButton = false;
    
    boolean extraCheck = false;
    
    Dialog genericDialog = null;
    
    TextView hintText = null;
    
    ArrayList resultList;
    
    Map infoMap;
    
    int attempts = 0;
    
    TextView titleText, messageText, statusText, detailText;
    
    Button button;
    
    Button actionButton = null;
    
    ProgressDialog progressDialog;
    
    ProgressWheel progressWheel;
    
    AlertDialog scanStopDialog;
    
    private AlertDialog dialog, errorDialog;
    
    long scanStartTime;
    
    SmartMedicUpdater updater;
    
    SmartMedicScannerImpl scanner;
    
    String dataPath;
    
    String resultMessage;
    
    String pkgName, apkPath, scanTarget;
    
    private String lastExtra = "";
    
    String uploadPath = "";
    
    String logPath = "";
    
    String resultText = "";
    
    String detailMessage = "";
    
    String infoText = "";
    
    String rootAppName = "";
    
    /**
     * Read from the Intent with default 1.
     */
    int scanMode = 1;
    
    /**
     * Read from the Intent with default 1 and handed to scanner.setEngineMode before a dual-engine
     * full scan.
     */
    private int engineMode = 1;
    
    /**
     * currentProgress and progressMax feed the percentage and arc drawn by progressMaxTerm.
     */
    int counter, progressMax, currentProgress, retryCount;
    
    /**
     * Copied into SmartMedicJni.checkSUFile just before each checkRooting call in scan().
     */
    private int checkSuFile;
    
    /**
     * ScanHolder receives this activity; update() and scan() send it numbered messages such as 5,
     * 9 to 11, 13, 15 and 93 to 98.
     */
    Handler handler = new ScanHolder(this);
    
    /**
     * Fills the three status views from string resources found by name, so it must run only after
     * onCreate has assigned titleText, messageText and statusText.
     */
    private void setStatusTexts()
    {
        titleText.setText(this.getString(getResourceId(RtCThread.decode(""),
                                                      RtCThread.decode(""))));
        
        messageText.setText(this.getString(getResourceId(RtCThread.decode(""),
                                                         RtCThread.decode(""))));
        statusText.setText(this.getString(getResourceId(RtCThread.decode(""),
                                                        RtCThread.decode(""))));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Orientation comes from the system-wide configuration, not from this activity's
        // resources; any value other than portrait or landscape leaves no layout set.
        Configuration c = Resources.getSystem().getConfiguration();
        if (c.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setContentView(getResourceId(RtCThread.decode(""),
                                         RtCThread.decode("")));
        }
        else if (c.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setContentView(getResourceId(RtCThread.decode(""),
                                         RtCThread.decode("")));
        }
        
        // deleteVList runs on every launch, so the list starts empty before the single-app path
        // may insert one entry further down.
        if (dbManager == null)
            dbManager = DBManager.getInstance(this.getApplicationContext(),
                                              RtCThread.decode(""), null, 1);
        dbManager.deleteVList();
        
        CommonUtil.isRunFgOrBg = true;
        Intent intent = getIntent();
        
        // Assigns both the library's static SmartMedic.enabled and the local field, defaulting to
        // true when the extra is absent.
        SmartMedic.enabled = useSmartMedic = intent.getBooleanExtra(RtCThread.decode(""),
                                                                    true);
        
        // Init failures are only printed; the SmartMedicJni.loaded test right below decides
        // whether the activity continues.
        try
        {
            SmartMedic.init(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
        }
        
        // Without the native library nothing can run, so the activity exits with result 1000, the
        // same code used for the busy exit further down.
        if (!SmartMedicJni.loaded)
        {
            setResult(1000);
            finish();
            return;
        }
        
        if (Global.debug)
            DeviceInfo();
        
        // Created before the Intent options are read, because setUpdateParameter below needs it.
        updater = new SmartMedicUpdaterImpl(this);
        
        // The button starts disabled, unfocusable and silent; onConfigurationChanged repeats the
        // same setup for the re-inflated view.
        button = (Button)findViewById(getResourceId(RtCThread.decode(""),
                                                    RtCThread.decode("")));
        button.setEnabled(false);
        button.setFocusable(false);
        button.setClickable(false);
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(new ButtonClickListener(this));
        
        titleText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                         RtCThread.decode("")));
        
        messageText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                           RtCThread.decode("")));
        
        statusText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                          RtCThread.decode("")));
        
        detailText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                          RtCThread.decode("")));
        
        // Extras are read with differing defaults; for example, missing checkOnStart gives false,
        // while missing enableUpdate gives true.
        checkOnStart = intent.getBooleanExtra(RtCThread.decode(""), false);
        enableUpdate = intent.getBooleanExtra(RtCThread.decode(""), true);
        checkSystem = intent.getBooleanExtra(RtCThread.decode(""), true);
        checkVirus = intent.getBooleanExtra(RtCThread.decode(""), true);
        scanEnabled = intent.getBooleanExtra(RtCThread.decode(""), true);
        checkSuFile = intent.getIntExtra(RtCThread.decode(""), 0);
        fullScan = intent.getBooleanExtra(RtCThread.decode(""), false);
        stopOnFinish = intent.getBooleanExtra(RtCThread.decode(""), false);
        skipCheck = intent.getBooleanExtra(RtCThread.decode(""), false);
        keepRunning = intent.getBooleanExtra(RtCThread.decode(""), true);
        showProgress = intent.getBooleanExtra(RtCThread.decode(""), false);
        notifyUser = intent.getBooleanExtra(RtCThread.decode(""), false);
        notified = intent.getBooleanExtra(RtCThread.decode(""), false);
        rootScan = intent.getBooleanExtra(RtCThread.decode(""), false);
        dataPath = intent.getStringExtra(RtCThread.decode(""));
        showResult = intent.getBooleanExtra(RtCThread.decode(""), true);
        includeSystem = intent.getBooleanExtra(RtCThread.decode(""), true);
        showSystemScan = intent.getBooleanExtra(RtCThread.decode(""), true);
        showToast = intent.getBooleanExtra(RtCThread.decode(""), true);
        showWarning = intent.getBooleanExtra(RtCThread.decode(""), true);
        dualEngine = intent.getBooleanExtra(RtCThread.decode(""), false);
        skipDeviceCheck = intent.getBooleanExtra(RtCThread.decode(""), false);
        forceScan = intent.getBooleanExtra(RtCThread.decode(""), true);
        extraCheck = intent.getBooleanExtra(RtCThread.decode(""), false);
        logPath = intent.getStringExtra(RtCThread.decode(""));
        autoFinish = intent.getBooleanExtra(RtCThread.decode(""), true);
        uploadPath = intent.getStringExtra(RtCThread.decode(""));
        scanMode = intent.getIntExtra(RtCThread.decode(""), 1);
        engineMode = intent.getIntExtra(RtCThread.decode(""), 1);
        
        lastExtra = intent.getStringExtra(RtCThread.decode(""));
        // The update parameter is passed on only when the extra is present; otherwise the updater
        // keeps whatever it had.
        if (lastExtra != null)
            updater.setUpdateParameter(lastExtra);
        
        Context context = getApplicationContext();
        String filePath = CommonUtil.getLibraryDir(context)
                + RtCThread.decode("");
        File viFile = new File(filePath);
        
        // An existing library file disables the second engine and the virus check
        if (viFile.exists())
        {
            dualEngine = false;
            checkVirus = false;
        }
        
        // When dualEngine, skipDeviceCheck and autoFinish are all true, only skipDeviceCheck
        // changes (to false); autoFinish is already true.
        if (dualEngine && skipDeviceCheck && autoFinish)
        {
            autoFinish = true;
            skipDeviceCheck = false;
        }
        
        // Global.bDualEngine is only ever set here, never reset to false, so a later launch
        // without dual engine still sees a value set earlier in the process.
        if (dualEngine)
            Global.bDualEngine = true;
        
        hideButton = intent.getBooleanExtra(RtCThread.decode(""), false);
        // Copies the toast and warning choices into Global, where code outside this activity can
        // read them.
        Global.bShowToast = showToast;
        Global.bShowWarning = showWarning;
        
        VLog.log(TAG, RtCThread.decode("") + enableUpdate);
        VLog.log(TAG, RtCThread.decode("") + checkSystem);
        VLog.log(TAG, RtCThread.decode("") + checkVirus);
        VLog.log(TAG, RtCThread.decode("") + scanEnabled);
        VLog.log(TAG, RtCThread.decode("") + checkSuFile);
        VLog.log(TAG, RtCThread.decode("") + fullScan);
        VLog.log(TAG, RtCThread.decode("") + stopOnFinish);
        VLog.log(TAG, RtCThread.decode("") + skipCheck);
        VLog.log(TAG, RtCThread.decode("") + keepRunning);
        VLog.log(TAG, RtCThread.decode("") + showProgress);
        VLog.log(TAG, RtCThread.decode("") + showResult);
        VLog.log(TAG, RtCThread.decode("") + includeSystem);
        VLog.log(TAG,
                 RtCThread.decode("") + showSystemScan);
        VLog.log(TAG, RtCThread.decode("") + showToast);
        VLog.log(TAG, RtCThread.decode("") + showWarning);
        VLog.log(TAG, RtCThread.decode("") + extraCheck);
        VLog.log(TAG, RtCThread.decode("") + logPath);
        VLog.log(TAG, RtCThread.decode("") + useSmartMedic);
        
        // A missing extra becomes the empty string, so dataPath is never null when openResultLog
        // puts it into the Intent.
        if (dataPath == null)
        {
            dataPath = "";
        }
        else if (dataPath.equals(""))
        {
            dataPath = "";
        }
        
        if (hideButton)
        {
            button.setVisibility(View.GONE);
        }
        
        // With scanning enabled but none of notifyUser, notified or rootScan set, notified is
        // switched on, which makes scan() run the rooting check; for example, all three false
        // gives notified true.
        if (scanEnabled)
        {
            if (!notifyUser && !notified && !rootScan)
                notified = true;
        }
        
        setStatusTexts();
        
        // scanTarget is the value that scan() passes to scanner.setScanTarget.
        if (skipCheck)
        {
            scanTarget = "";
        }
        else
        {
            scanTarget = "";
        }
        
        pkgName = intent.getStringExtra(RtCThread.decode(""));
        apkPath = intent.getStringExtra(RtCThread.decode(""));
        
        // Single-app path: the package is added to the list only if checkVList does not already
        // report it, then message 97 is queued and no scan thread is started.
        if (apkPath != null && !"".equals(apkPath))
        {
            if (!dbManager.checkVList(pkgName))
            {
                dbManager.insertVList("", pkgName, apkPath, RtCThread.decode(""));
            }
            
            handler.sendEmptyMessage(97);
        }
        else
        {
            // The progress wheel is looked up only on the full-scan path; progressMaxTerm looks it
            // up again on every call.
            progressWheel = (ProgressWheel)findViewById(getResourceId(RtCThread.decode(""),
                                                                      RtCThread.decode("")));
            progressWheel.setText(RtCThread.decode(""));
            
            // If either CommonUtil run flag is already set, the activity shows a short toast and
            // exits with 1000 without starting the thread.
            if (CommonUtil.isRunFromScanActivity == true
                    || CommonUtil.isRunFromBackgroundScanActivity == true)
            {
                Toast.makeText(this, this.getString(getResourceId(RtCThread.decode(""),
                                                                 RtCThread.decode(""))),
                               Toast.LENGTH_SHORT).show();
                setResult(1000);
                finish();
                return;
            }
            
            // The worker thread receives this activity and runs off the UI thread, which is why
            // update() and scan() report through the handler.
            new ScanActivityThread(this).start();
        }
    }
    
    /**
     * The result of the activity opened by openResultLog becomes this activity's own result and
     * closes it; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (Global.debug)
        {
            Log.d(TAG, RtCThread.decode("") + resultCode);
        }
        if (Global.debug)
        {
            Log.d(TAG, RtCThread.decode("") + requestCode);
        }
        
        if (requestCode == RESULT_REQUEST_CODE)
        {
            setResult(resultCode);
            finish();
        }
    }
    
    /**
     * Debug aid only: logs and toasts the screen width and height in pixels from the base
     * context's display metrics.
     */
    void DeviceInfo()
    {
        
        DisplayMetrics dm = this.getBaseContext().getResources()
                .getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (Global.debug)
        {
            Log.d(RtCThread.decode(""), RtCThread.decode("") + screenWidth
                    + RtCThread.decode("") + screenHeight);
        }
        
        if (Global.debug)
        {
            Toast.makeText(this.getBaseContext(),
                           RtCThread.decode("") + screenWidth
                                   + RtCThread.decode("") + screenHeight,
                           Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onPause()
    {
        if (Global.debug)
        {
            Log.d("", RtCThread.decode(""));
        }
        
        super.onPause();
        
        // Passing 0 for both animations turns off the transition played when the activity pauses.
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onRestart()
    {
        if (Global.debug)
        {
            Log.d("", RtCThread.decode(""));
        }
        
        super.onRestart();
    }
    
    /**
     * Opens ResultLogActivity with the given flag, dataPath and showResult; its outcome returns
     * through onActivityResult under RESULT_REQUEST_CODE.
     */
    final void openResultLog(boolean flag)
    {
        if (Global.debug)
        {
            Log.d(TAG, RtCThread.decode(""));
        }
        
        Intent intent = new Intent(this, ResultLogActivity.class);
        
        intent.putExtra(RtCThread.decode(""), flag);
        intent.putExtra(RtCThread.decode(""), dataPath);
        intent.putExtra(RtCThread.decode(""), showResult);
        
        this.startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
    
    @Override
    protected void onResume()
    {
        if (Global.debug)
        {
            Log.d("", RtCThread.decode(""));
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Dialogs still showing when the activity is destroyed are dismissed so that they do not
        // outlive their window.
        if (scanStopDialog != null)
        {
            scanStopDialog.dismiss();
        }
        
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        
        if (genericDialog != null)
        {
            genericDialog.dismiss();
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onStart()
    {
        if (Global.debug)
        {
            Log.d("", RtCThread.decode(""));
        }
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        if (Global.debug)
        {
            Log.d(TAG, RtCThread.decode(""));
        }
        super.onStop();
    }
    
    /**
     * Holds CommonUtil.checkRootLock for the whole body, so other code taking that lock waits
     * until the update steps end. Each update stage is bracketed by handler message 10 before the
     * work and 11 after it.
     */
    void update()
    {
        CommonUtil.checkRootLock.lock();
        VLog.log(TAG, RtCThread.decode(""));
        if (enableUpdate)
        {
            // Messages 10 and 11 for an existing update are sent only when updates are enabled,
            // one before and one after the update stages.
            if (hasUpdate)
                handler.sendEmptyMessage(10);
        }
        
        updater.setHandler(handler);
        
        if (dualEngine)
        {
            handler.sendEmptyMessage(10);
            updater.updateDualEngine();
            handler.sendEmptyMessage(11);
        }
        
        // A NetworkNotAvailableException is only printed; message 11 is still sent, so the handler
        // sees the stage as finished either way.
        if (needNetworkUpdate)
        {
            try
            {
                updater.updateFromNetwork();
            }
            catch (NetworkNotAvailableException e1)
            {
                e1.printStackTrace();
            }
            handler.sendEmptyMessage(11);
        }
        
        if (needDownload)
        {
            try
            {
                updater.downloadUpdate();
            }
            catch (NetworkNotAvailableException e1)
            {
                e1.printStackTrace();
            }
            handler.sendEmptyMessage(11);
        }
        
        if (enableUpdate)
        {
            if (hasUpdate)
                handler.sendEmptyMessage(11);
        }
        
        // Messages 13 and 9 are sent only when there is no update, updates are enabled, the
        // matching check flag is set and the site id differs from a fixed value; an exception from
        // getSiteId is printed and skips the rest.
        try
        {
            if (!hasUpdate && enableUpdate && checkSystem)
            {
                if (!Util.getSiteId().equals(RtCThread.decode("")))
                {
                    handler.sendEmptyMessage(13);
                }
            }
            
            if (!hasUpdate && enableUpdate && checkVirus)
            {
                if (!Util.getSiteId().equals(RtCThread.decode("")))
                {
                    handler.sendEmptyMessage(9);
                }
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        CommonUtil.checkRootLock.unlock();
        VLog.log(TAG, RtCThread.decode(""));
    }
    
    /**
     * Looks up the package named in the map and adds its source path, its file size as a decimal
     * string from the file channel, and its label. Any failure is printed and the map is returned
     * with only the entries added before the failure.
     */
    Map loadBaseInfo(Map map)
    {
        String pkgName = (String)map.get(RtCThread.decode(""));
        
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo pi = null;
            
            // getPackageInfo throws NameNotFoundException for an uninstalled package; the catch
            // below leaves the map unchanged in that case.
            pi = pm.getPackageInfo(pkgName, 0);
            
            ApplicationInfo ai = pi.applicationInfo;
            
            map.put(RtCThread.decode(""), ai.sourceDir);
            map.put(RtCThread.decode(""),
                    String.valueOf(new FileInputStream(ai.sourceDir)
                            .getChannel().size()));
            CharSequence chSeq = ai.loadLabel(pm);
            map.put(RtCThread.decode(""), chSeq.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return map;
    }
    
    /**
     * super is never called, so the back key does not close this activity; leaving goes through
     * finish() elsewhere.
     */
    @Override
    public void onBackPressed()
    {
        if (Global.debug)
        {
            Log.d(TAG, RtCThread.decode(""));
        }
        
        return;
    }
    
    void runBackground()
    {
        
    }
    
    /**
     * Each call builds a new scanner and registers a new ScanEventListener on it before any scan
     * step runs.
     */
    void scan()
    {
        scanner = new SmartMedicScannerImpl(this);
        
        scanner.registerListener(new ScanEventListener(this));
        
        scanner.setScanTarget(scanTarget);
        
        VLog.log(TAG, RtCThread.decode(""));
        
        // The rooting check runs only when scanning is enabled and at least one of notifyUser,
        // notified or rootScan is set; in every other case scanDone is set at once.
        if (scanEnabled)
        {
            if (notifyUser || notified || rootScan)
            {
                if (showProgress)
                {
                    handler.sendEmptyMessage(15);
                }
                
                // checkRooting fills this two-slot array as an output parameter; only slot 0 is
                // read here, as the rooting app path.
                String[] rootingStr = new String[2];
                SmartMedicJni.checkSUFile = checkSuFile;
                String rootingResult = scanner.checkRooting(includeSystem,
                                                            rootingStr);
                
                // When Global.checkRootProcess is false, one specific result value is replaced by
                // another before the value is tested.
                if (!Global.checkRootProcess)
                {
                    if (RtCThread.decode("").equals(rootingResult))
                    {
                        rootingResult = RtCThread.decode("");
                    }
                }
                
                // For one result value, the reported path is resolved to an app name; when
                // findRootingAppName returns null, the result is replaced again.
                if (RtCThread.decode("").equals(rootingResult))
                {
                    rootAppName = rootingStr[0];
                    if (Global.debug)
                    {
                        Log.d(TAG, RtCThread.decode("") + rootingStr[0]);
                    }
                    
                    String rootPath = rootAppName;
                    if (rootPath != null && rootPath != "")
                    {
                        rootAppName = CommonUtil.findRootingAppName(this,
                                                                    rootPath);
                        
                        if (rootAppName == null)
                        {
                            rootingResult = RtCThread.decode("");
                        }
                    }
                    else
                    {
                        rootAppName = "";
                    }
                }
                
                // A positive result means a warning is shown; the scan waits until it is handled
                if (Integer.parseInt(rootingResult) > 0)
                {
                    // Results 3 and 4, and any positive result with notifyUser, send a message and
                    // end scan(). With notified or rootScan, scan() continues into the wait loop
                    // with scanDone still false. For example, result 2 with only notified set
                    // sends 96 and then waits.
                    if (Integer.parseInt(rootingResult) == 3)
                    {
                        handler.sendEmptyMessage(94);
                        return;
                    }
                    else if (Integer.parseInt(rootingResult) == 4)
                    {
                        handler.sendEmptyMessage(93);
                        return;
                    }
                    else if (notifyUser)
                    {
                        handler.sendEmptyMessage(98);
                        return;
                    }
                    else if (notified)
                    {
                        handler.sendEmptyMessage(96);
                    }
                    else if (rootScan)
                    {
                        handler.sendEmptyMessage(95);
                    }
                }
                else
                {
                    scanDone = true;
                }
            }
            else
            {
                scanDone = true;
            }
        }
        else
        {
            scanDone = true;
        }
        
        // Polls once a second until scanDone becomes true; exceptions thrown by sleep are ignored,
        // so an interrupt does not end the wait.
        while (true)
        {
            if (scanDone)
                break;
            
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception ex)
            {
                
            }
        }
        
        VLog.log(TAG, RtCThread.decode(""));
        
        // Message 5 is sent only when neither a full scan nor stop-on-finish was requested.
        if (!fullScan && !stopOnFinish)
        {
            handler.sendEmptyMessage(5);
        }
        
        scanStartTime = System.currentTimeMillis();
        if (Global.debug)
        {
            Log.d(RtCThread.decode(""), RtCThread.decode("") + scanStartTime);
        }
        
        // Without fullScan, no scan is started here, and the loop below ends as soon as isScanning
        // reports false.
        if (fullScan)
        {
            if (!dualEngine)
            {
                scanner.startScan();
            }
            else
            {
                
                scanner.setEngineMode(engineMode);
                // With autoFinish, the first engine runs to the end first, resuming with
                // continueScan whenever it is scanning and not interrupted; only then does the
                // dual scan start.
                if (autoFinish)
                {
                    scanner.startScan();
                    
                    // interrupted keeps this loop alive even after scanning stops, and nothing in
                    // this loop clears it.
                    while (scanner.isScanning() || interrupted)
                    {
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        if (scanner.isScanning() && !interrupted)
                        {
                            scanner.continueScan();
                        }
                    }
                    
                    long timeTaken = System.currentTimeMillis() - scanStartTime;
                    scanner.startDualScan();
                }
                else
                {
                    scanner.startDualScan();
                }
            }
        }
        
        // Blocks the worker thread, checking every half second, until the scanner reports that it
        // is no longer scanning.
        while (scanner.isScanning())
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
        // The engine is stopped only when the Intent asked for it, and only after scanning has
        // ended.
        if (stopOnFinish)
        {
            scanner.stopEngine();
        }
    }
    
    /**
     * Reads an image from the class's resources by a fixed prefix plus fileName;
     * getResourceAsStream returns null when no such resource exists.
     */
    public static Drawable loadDrawable(Class<?> contextClass, String fileName)
    {
        InputStream is = contextClass.getResourceAsStream(RtCThread.decode("") + fileName);
        BitmapDrawable drawable = new BitmapDrawable(is);
        return drawable;
    }
    
    /**
     * Sets stopRequested and interrupted before pausing, so the dual-engine loop in scan() stops
     * calling continueScan. The scanner is paused only if it exists and scannerRunning is true.
     */
    public void showScanStopDialog()
    {
        stopRequested = true;
        interrupted = true;
        
        if (Global.debug)
            Log.d(TAG, RtCThread.decode(""));
        
        if (scanner != null && scannerRunning)
        {
            if (Global.debug)
            {
                Log.d(TAG, RtCThread.decode("") + scanner);
                Log.d(TAG, RtCThread.decode("") + scannerRunning);
            }
            scanner.pauseScan();
        }
        
        // The dialog cannot be cancelled, so the user must choose the positive or negative
        // listener; it is shown only while the activity is not finishing.
        scanStopDialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(getResourceId(RtCThread.decode(""),
                                                       RtCThread.decode(""))))
                .setMessage(this.getString(getResourceId(RtCThread.decode(""),
                                                         RtCThread.decode(""))))
                        .setCancelable(false)
                        .setPositiveButton(this.getString(getResourceId(RtCThread.decode(""),
                                                                        RtCThread.decode(""))),
                                           new ScanStopPositiveListener(this))
                        .setNegativeButton(this.getString(getResourceId(RtCThread.decode(""),
                                                                        RtCThread.decode(""))),
                                           new ScanStopNegativeListener(this))
                        .create();
        
        if (!this.isFinishing() && scanStopDialog != null)
            scanStopDialog.show();
    }
    
    // 진행률 Term
    public void progressMaxTerm()
    {
        // The view is looked up on every call because onConfigurationChanged replaces the layout
        // without refreshing progressWheel.
        progressWheel = (ProgressWheel)findViewById(getResourceId(RtCThread.decode(""),
                                                                  RtCThread.decode("")));
        
        // For example, currentProgress 50 and progressMax 200 give 0.25, so 90 degrees and 25
        // percent. With progressMax 0, the float division yields NaN or Infinity, which the int
        // cast turns into 0 or Integer.MAX_VALUE.
        float progressDegress = ((float)currentProgress / (float)progressMax) * 360;
        int fpercent = (int)(((float)currentProgress / (float)progressMax) * 100);
        if (Global.debug)
            Log.d(TAG, fpercent + RtCThread.decode(""));
        
        if (Global.debug)
        {
            Log.d(TAG, (float)currentProgress + RtCThread.decode(""));
            Log.d(TAG, (float)progressMax + RtCThread.decode(""));
        }
        progressWheel.setProgress(progressDegress);
        progressWheel.setText(fpercent + RtCThread.decode(""));
    }
    
    /**
     * setContentView replaces every view, so each field view is found again and the button is set
     * up again. Its enabled state before the change is not carried over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        Configuration c = newConfig;
        if (c.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setContentView(getResourceId(RtCThread.decode(""),
                                         RtCThread.decode("")));
        }
        else if (c.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setContentView(getResourceId(RtCThread.decode(""),
                                         RtCThread.decode("")));
        }
        
        if (Global.debug)
            Log.d(TAG, RtCThread.decode("") + hideButton);
        titleText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                         RtCThread.decode("")));
        
        messageText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                           RtCThread.decode("")));
        
        statusText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                          RtCThread.decode("")));
        
        detailText = (TextView)findViewById(getResourceId(RtCThread.decode(""),
                                                          RtCThread.decode("")));
        
        button = (Button)findViewById(getResourceId(RtCThread.decode(""),
                                                    RtCThread.decode("")));
        button.setEnabled(false);
        button.setFocusable(false);
        button.setClickable(false);
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(new ButtonClickListener(this));
        
        if (hideButton)
        {
            button.setVisibility(View.GONE);
        }
    }
    
    /**
     * getIdentifier returns 0 when no resource matches; findViewById(0) then gives null, and
     * getString(0) throws Resources.NotFoundException.
     */
    public int getResourceId(String type, String name)
    {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}

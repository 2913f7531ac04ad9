/*
 * Runs the main screen of a device scanner. It copies missing data files, draws the scan status
 * held in AppPreferences, and wires the check button, floating menu and options menu to other
 * screens. It also schedules a daily update broadcast. onCreate must set the layout and the
 * preferences handle before initViews, which also settles the starting status from the scan
 * history. The last drawn status is kept in currentStatus so that each resume redraws only when
 * the stored status has changed. Analytics calls mark launch, pause, resume and screen views, and
 * the last touch time is passed along on pause.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.total.guardian.av.receivers.UpdateNotificationReceiver;
import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.blacklist.VirusDatabase;
import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.obvivik.total.guardian.preferences.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnevex.RatingDialog;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {

    /**
     * Preferences handle holding the status string, the never-scanned flag and the last scan time;
     * it is assigned in onCreate before initViews reads it.
     */
    private AppPreferences scanStatus;
    private LinearLayout mainLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;
    private ImageView checkButtonImage;
    private ImageView checkImage;
    private Animation checkAnimation;
    /**
     * Status string currently drawn on screen; refreshStatus compares the stored status against it
     * to skip redraws, so it must be non-null before the first resume.
     */
    private String currentStatus;

    private TextView lastScanText;
    TextView virusDbText;
    VirusDatabase virusDatabase;

    InterstitialAd interstitialAd;

    /**
     * Reset to false in onCreate and again on every resume.
     */
    boolean adShown;

	private ImageView menuButton;
	
	
	//Id of the database state, Id is used to select the drawable used when updating the database
	int dbState=0;
	
	boolean canUpdate =false;
	
	/**
	 * Wall-clock milliseconds of the last touch or key event; it stays 0 until the first
	 * interaction and is the value reported on pause.
	 */
	long lastInteractionTime=0;
	static int delayMillis = 5000;
	
	
	private void loadInterstitialAd(){
        // A new ad object is made on each call, replacing whatever the field held before.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Requests from the emulator and from the listed device are marked as test requests, so
        // those devices receive test ads.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adRequestBuilder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
        AdRequest adRequest = adRequestBuilder.build();
		AnalyticsLogger.trackInterstitialRequest(this);
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new MainAdListener(this));

    }
	
	 /**
	  * 
	 * @category Methods Calls
	 * 
	 * Method to set up the menu (floating).
	 */
	private void setupFloatingMenu() {
		 final Drawable centerImage = getResources().getDrawable( R.drawable.ic_menu_moreoverflow_normal_holo_dark );

		 ImageView centerIcon = new ImageView(this);
		 centerIcon.setImageDrawable(centerImage);
		 
		// Add button
	     FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
	             .setPosition(FloatingActionButton.POSITION_TOP_RIGHT)
	             .setContentView(centerIcon)
	             .build();
	 
	     // One builder is reused for all four sub buttons; each setContentView swaps in the next
	     // icon before build, so every build yields a separate button.
	     SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
	
	     final Drawable searchImage = getResources().getDrawable( R.drawable.ic_menu_search48 );
	     
	     ImageView searchIcon = new ImageView(this);
	     searchIcon.setImageDrawable(searchImage);
	     SubActionButton searchButton = itemBuilder.setContentView(searchIcon).build();
	     // Each sub button is 100 by 100 pixels and gets its own LayoutParams instance.
	     FloatingActionButton.LayoutParams layoutParams = new FloatingActionButton.LayoutParams(100, 100);
	     searchButton.setLayoutParams(layoutParams);
	     
	     final Drawable vulnImage = getResources().getDrawable( R.drawable.ic_menu_vulne48 );
	     
	     ImageView vulnIcon = new ImageView(this);
	     vulnIcon.setImageDrawable(vulnImage);
	     SubActionButton vulnButton = itemBuilder.setContentView(vulnIcon).build();
	     FloatingActionButton.LayoutParams layoutParams2 = new FloatingActionButton.LayoutParams(100, 100);
	     vulnButton.setLayoutParams(layoutParams2);
	     
	     final Drawable scoreImage = getResources().getDrawable( R.drawable.ic_menu_star48 );
	     
	     ImageView scoreIcon = new ImageView(this);
	     scoreIcon.setImageDrawable(scoreImage);
	     SubActionButton scoreButton = itemBuilder.setContentView(scoreIcon).build();
	     FloatingActionButton.LayoutParams layoutParams3 = new FloatingActionButton.LayoutParams(100, 100);
	     scoreButton.setLayoutParams(layoutParams3);
	     
	     final Drawable settingsImage = getResources().getDrawable( R.drawable.ic_menu_settings48 );
	     
	     ImageView settingsIcon = new ImageView(this);
	     settingsIcon.setImageDrawable(settingsImage);
	     SubActionButton settingsButton = itemBuilder.setContentView(settingsIcon).build();
	     FloatingActionButton.LayoutParams layoutParams4 = new FloatingActionButton.LayoutParams(100, 100);
	     settingsButton.setLayoutParams(layoutParams4);
	     
	     // Build the menu with the four sub buttons, attached to the action button
	     FloatingActionMenu springMenu = new FloatingActionMenu.Builder(this) .addSubActionView(searchButton)
	    	                                 .addSubActionView(vulnButton)
	    	                                 .addSubActionView(scoreButton)
	    	                                 .addSubActionView(settingsButton)
	                                         .setStartAngle(-180)
	                                         .setEndAngle(-270)
	                                         .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
	                                         .attachTo(actionButton)
	                                         .build();
	                                         
	     // Clicks are wired after the menu is built; the score button's listener also receives the
	     // menu, while the other three receive only the activity.
	     searchButton.setOnClickListener(new OpenScanFilesListener(this));
	    
	     vulnButton.setOnClickListener(new OpenVulnerabilitiesListener(this));
	     
	     scoreButton.setOnClickListener(new EmailClickListener(this,springMenu));
	     
	     settingsButton.setOnClickListener(new OpenSettingsListener(this));
	     
	     
	}
	
	/**
	 * @category Methods Calls
	 * 
	 * Method to initialize the textviews
	 */
	private void initViews() {
		// These lookups need the layout set by setContentView in onCreate, so initViews must run
		// after it.
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        checkButtonImage = (ImageView) findViewById(R.id.img_check);
        lastScanText = (TextView) findViewById(R.id.tv_lastscan);
        virusDbText = (TextView) findViewById(R.id.tv_virusdb);

        // The last-scan label starts empty and stays empty unless a last scan time is recorded
        // further down.
        lastScanText.setText("");
        virusDbText.setText(getResources().getString(R.string.virus_database)+" " + AppPreferences.getDatabaseDate(this));
        // The background follows dbState: 0 gives db_update, and any other value gives
        // db_not_updated.
        Button button = ((Button) findViewById(R.id.iv_db_update));
        
        //The update button drawable depends on the database state
        if(dbState==0){
        button.setBackgroundResource(R.drawable.db_update);
        }else{
        	button.setBackgroundResource(R.drawable.db_not_updated);
        }
        button.setOnClickListener(new DbUpdateClickListener(this));

        setupFloatingMenu();

        // If never scanned, warning icon should be shown
        if (scanStatus.isNeverScanned()) {
            // This replaces any stored status, including an error, on the first launch.
            scanStatus.setStatus("STATUS_WARNING");
        }
        
        // If has not scanned in a long time and last state was not error change status to warning
        if(scanStatus.isLongTimeSinceLastScan()) {
        	// A stored error is kept even when the last scan is old; every other status, including
        	// OK, becomes a warning.
        	if("STATUS_ERROR".equals(scanStatus.getStatus()))
        	{
        		//Do not change.
        	}else{
        		scanStatus.setStatus("STATUS_WARNING");
        	}
        }
        
        // Show last scanned on date
        if (scanStatus.getLastScanTime() != 0) {
		    // A last scan time of 0 means none is recorded; otherwise the millisecond timestamp is
		    // shown as day-month-year with dashes, in the device's default time zone.
		    Resources res = getResources();
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	        Date d = new Date(scanStatus.getLastScanTime());
		    String formattedDate = sdf.format(d);
		    String lastScanned = res.getString(R.string.last_scanned_on);
        	lastScanText.setText( lastScanned + " " + formattedDate);
        }
        
        // Runs after both status adjustments above and while the never-scanned flag is still set,
        // so a first launch shows the never-scanned description.
        updateStatusViews();
        // Cleared once the views have told it, so the warning is forced on the first launch only.
        scanStatus.setNeverScanned(false);
	}

	/**
	 * @category Methods Calls
	 * 
	 * Method who starts a copy of the data files when any of them is missing.
	 */
	private void checkDataFiles(){
		// Each file is opened only to test that it exists and is closed at once. The first missing
		// file skips the remaining checks and triggers a single copy of the blacklist assets.
		try{
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
			Log.d("tag", "File not found");
			BlacklistStorage.copyBlacklistAssets(this);
		}catch(IOException e){
			// A failure while closing is only printed, and no copy is started.
			e.printStackTrace();
		}
	}
	
	/**
	 * Methods for update the icons and backgrounds
	 */
	private void updateStatusViews() {
		// Show the correct status messages
		String status = scanStatus.getStatus();
        mainLayout.setBackgroundColor(0);
        Resources res = getResources();
        // Anything other than OK or WARNING, including an unknown string, falls through to the
        // threat display and is recorded as STATUS_ERROR.
        if (status.equals("STATUS_OK")) {
		    mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
		    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
		    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
		    statusTitle.setText(res.getString(R.string.status_ok));
		    statusDesc.setText(res.getString(R.string.no_threats_found));
			currentStatus = "STATUS_OK";
        } else if (status.equals("STATUS_WARNING")) {
        	mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
		    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
		    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
		    statusTitle.setText(res.getString(R.string.status_warning));
		    // If neither the never-scanned nor the long-gap condition holds, the description keeps
		    // the text it already had.
		    if (scanStatus.isNeverScanned()) {
				statusDesc.setText(res.getString(R.string.never_scanned));	    	
			} else if (scanStatus.isLongTimeSinceLastScan()) {
				statusDesc.setText(res.getString(R.string.long_time_since_last_scan));	    	    	
			}
			currentStatus = "STATUS_WARNING";
        } else {
        	mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
		    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
		    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
		    statusTitle.setText(res.getString(R.string.status_threat));
		    statusDesc.setText(res.getString(R.string.status_threats_found));
			currentStatus = "STATUS_ERROR";
        }
	}
	
	
	/**
	 * Method who refreshes the virus database label and, if the status changed, the status views
	 */
	private void refreshStatus(){
		
		//Show the virus database date
		virusDbText.setText(getResources().getString(R.string.virus_database)+" " + AppPreferences.getDatabaseDate(this));
		String status = scanStatus.getStatus();
		// The database label above is refreshed every time, but the status views are redrawn only
		// when the stored status differs from the one last drawn.
		if (!currentStatus.equals(status)) {
			
			mainLayout.setBackgroundColor(0);
	        Resources res = getResources();
	        // Uses the same three-way mapping as updateStatusViews, but stores the raw string. An
	        // unknown value such as "X" therefore draws the threat view and, on the next resume,
	        // matches "X" without a redraw.
	        if (status.equals("STATUS_OK")) {
			    mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
			    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
			    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
			    statusTitle.setText(res.getString(R.string.status_ok));
			    statusDesc.setText(res.getString(R.string.no_threats_found));
	        } else if (status.equals("STATUS_WARNING")) {
	        	mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
			    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
			    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
			    statusTitle.setText(res.getString(R.string.status_warning));
			    if (scanStatus.isNeverScanned()) {
					statusDesc.setText(res.getString(R.string.never_scanned));	    	
				} else if (scanStatus.isLongTimeSinceLastScan()) {
					statusDesc.setText(res.getString(R.string.long_time_since_last_scan));	    	    	
				}
	        } else {
	        	mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
			    statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
			    checkButtonImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
			    statusTitle.setText(res.getString(R.string.status_threat));
			    statusDesc.setText(res.getString(R.string.status_threats_found));
	        }
			currentStatus = status;
		}
	}
	
	/**
	 * @category Methods Calls
	 * 
	 * Method to add a listener to the scan button and the menu options listener and animations
	 */
	private void setupCheckButton(){
		LinearLayout checkLayout = (LinearLayout) findViewById(R.id.btn_check_device);
		checkLayout.setOnClickListener(new OpenScanActivityListener(this));
		
		checkImage = (ImageView) findViewById(R.id.img_check);
		// The pulsing animation is started once here on img_check, the same view that initViews
		// holds as checkButtonImage.
		checkAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
		checkImage.startAnimation(checkAnimation);
		
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new OpenMenuListener(this));
	}
	
	
	private void trackScreen() {
		// isFirstTime is keyed by the simple class name, "MainActivity", and its answer picks one
		// of the two screen names sent with the hit.
		AppPreferences app = AppPreferences.getInstance(this);
		// A new tracker is created on every call from the tracking id resource.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));
        String screenName = MainActivity.class.getSimpleName();
        if (app.isFirstTime(screenName)) {
            t.setScreenName("First Time Main screen");
        } else {
        	 t.setScreenName("Main screen");
        }
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	private void scheduleUpdateAlarm() {
		Intent intent = new Intent(this, UpdateNotificationReceiver.class);
		// With request code 0 and no flags, the same intent yields the same PendingIntent, so a
		// repeated call replaces the existing alarm rather than adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake the device. The first broadcast is due now and then about once a day,
		// and the system may shift the times to batch alarms.
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on create method of the main menu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Built before the layout is set, with a 4-star minimum and the email string resource.
		// Launch passes 3 to showAfter, while the rate-us menu item passes 0.
		new RatingDialog(this, this.getResources().getString(R.string.email)).setEnabled(true).setMinRating(4).showAfter(3);
		
		AnalyticsLogger.trackLaunch(this);
        
		// Must precede initViews and setupCheckButton, whose findViewById calls need this layout.
		setContentView(R.layout.activity_main);
		
		scanStatus = AppPreferences.getInstance(MainActivity.this);
		
		// Seeded before initViews so refreshStatus never compares against null; updateStatusViews
		// then overwrites it with the status actually drawn.
		currentStatus = "STATUS_OK";

		adShown = false;
		
		//First we check if the data files are copied
		checkDataFiles();
		
		//Then we call to a method to initialize the views
		initViews();
		
		//Then we set up the check button and the menu button
		setupCheckButton();
		
		trackScreen();
		
		//Instantiate the interstitial ad
        loadInterstitialAd();

		// Called on every creation, so recreating the activity reschedules the daily alarm
		// starting from the current time.
		scheduleUpdateAlarm();
	}
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on create menu method of the main menu, this will set the menu layout.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on options item selected for the options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the four handled items; only unhandled ids use the superclass result.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_scansdcard:
			AnalyticsLogger.trackNavigation(true, this);
			Intent intent=new Intent(this, ScanFilesActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_checkvulnerabilities:
			AnalyticsLogger.trackNavigation(true, this);
			Intent intent2=new Intent(MainActivity.this, VulnerabilitiesActivity.class);
			startActivity(intent2);
			break;
		case R.id.menu_rateus:

			// Uses the same settings as the launch dialog. The app is marked as rated as soon as
			// the dialog is requested, whatever the user then picks.
			new RatingDialog(this, this.getResources().getString(R.string.email)).setEnabled(true).setMinRating(4).showAfter(0);
        	AppPreferences.setRated(this, true);

			break;
		case R.id.menu_settings:
			AnalyticsLogger.trackNavigation(true, this);
			Intent intent3=new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(intent3);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on pause method, reports the pause with the time of the last user interaction.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Runs after super.onPause and reports whatever time onUserInteraction last stored.
		AnalyticsLogger.trackPause(this, lastInteractionTime);
	}
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on resume method who gives the last status of the app
	 */
	@Override
    public void onResume() {
    	super.onResume();
    	
    	adShown = false;

		AnalyticsLogger.trackResume(this);
        
		// Picks up status and database date changes made while another screen was in front.
		refreshStatus();
    }
	
	/**
	 * @category OverideMehods
	 * 
	 * Override of the on interaction method, who is used for registering when the user has touched the screen. 
	 */
	@Override
    public void onUserInteraction() {	
	     // Stored before delegating to the superclass, for every touch, key or trackball event
	     // dispatched to this activity.
	     lastInteractionTime = System.currentTimeMillis();
	     super.onUserInteraction();
    }   

}

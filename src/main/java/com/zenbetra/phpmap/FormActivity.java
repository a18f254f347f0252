/*
 * Collects a report (a video, two photos, title, description, phone and spinner choices) and
 * either saves it locally through ReportDataSource or uploads it as a multipart POST. onCreate
 * binds views and spinners, and when AppConstant.isSaved is set it reloads the report in
 * AppConstant.currentRoad, keeping only media files that still exist. Camera results arrive in
 * onActivityResult, which fills imageFile1, imageFile2 and videoFile. onResume reopens the
 * database and tries for a GPS fix into AppConstant.latitude and longitude. The Send and Save
 * buttons both call checkData, which needs that fix, all three files and valid text before it
 * saves or sends. A successful upload deletes the media files and any saved row.
 */
package com.zenbetra.phpmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.appbajarlib.common.DeviceID;
import com.zenbetra.appbajarlib.geolocation.GPSTracker;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.Road;
import com.zenbetra.utils.image.SaveAndShareImage;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FormActivity extends AppCompatActivity {

	/**
	 * Items for the reportObservation spinner; the chosen text lands in varReportOvservation.
	 */
	private static final String[] REPOSRT_OVSERVATION_LIST = new String[] { "Emergency patient",                        "Home quarantine", "medical supplies", "patient situation" };
	/**
	 * Items for the reportCreator spinner; its watcher shows the visitor fields only when the text
	 * equals "visitor", ignoring case.
	 */
	private static final String[] REPOSRT_CREATOR_LIST     = new String[] { "Hospital", "Normal User"                                  };
	private static final String[] SUB_CATAGORY_LIST        = new String[] { "mask ", "drugs", "medical report", "doctors issue"        };

	/**
	 * Items for the reportType spinner; the chosen text becomes type, which checkData validates
	 * and the upload sends as the "type" part.
	 */
	private static final String[] LIST              = new String[] { "medical supply ", "quarantine", "ambulance", "Emergencey", "others" };
	private static final String[] VISITOR_POST_LIST = new String[] { "TO", "ATO"                                                           };
	private Context con;

	/**
	 * Starts empty, so checkData rejects the form until a report type is picked.
	 */
	private String type          = "";
	/**
	 * Set only when a saved report is reopened; its geopoint is reused on save and send while
	 * AppConstant.isSaved is true.
	 */
	private Road   road          = null;
	private String varReportType;
	private String varReportOvservation;
	private String varReportCreator;
	private String varVisitorName;
	private String varVisitorPhone;
	private String varVisitorPost;

	/**
	 * Becomes true only in getLocation after a non-zero latitude; checkData refuses both save and
	 * send while it is false.
	 */
	private boolean isLocationFound = false;
	/**
	 * Replaced on every onResume and stopped in onPause.
	 */
	private GPSTracker tracker      = null;

	/**
	 * Mirrors whether visitorLayout is visible, as set by the report creator watcher.
	 */
	private boolean visitorStatus = false;

	private LinearLayout visitorLayout;
	private EditText     visitorName;
	private EditText     visitorPhone;

	private String varSubCatagry;

	private MaterialBetterSpinner reportType;

	private MaterialBetterSpinner subCategory;

	private MaterialBetterSpinner reportCreator;

	private MaterialBetterSpinner visitorPost;

	private MaterialBetterSpinner reportObservation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_layout);
		// Set before onCreateOperation because its listeners and alerts use con.
		con = this;
		onCreateOperation();
	}

	ImageView backButton;

	TextView toolbarTextView;

	/**
	 * initDB must run here: onResume calls rds.open() and would fail if rds had not been created.
	 */
	private void onCreateOperation() {
		//Init database
		initDB();

		firstImageView = findViewById(R.id.formImageView1);
		secondImageView = findViewById(R.id.formImageView2);
		secondImageView = findViewById(R.id.formImageView2);
		backButton = findViewById(R.id.backButton);

		visitorName = findViewById(R.id.visitorName);
		visitorPhone = findViewById(R.id.visitorPhone);
		visitorLayout = findViewById(R.id.visitorLayout);

		reportType = findViewById(R.id.reportType);
		subCategory = findViewById(R.id.subCategory);
		reportCreator = findViewById(R.id.reportCreator);
		reportObservation = findViewById(R.id.reportObservation);
		visitorPost = findViewById(R.id.visitorPost);

		// These setters use the spinner fields, so they run only after the findViewById calls
		// above.
		ReportTypeSpineer();
		setSubCategorySpineer();
		setreportCreatorSpineer();
		setReportObservationSpineer();
		setVisitorPostSpineer();

		titleView = findViewById(R.id.formtitleview);
		descriptionView = findViewById(R.id.formdescriptionview);
		phoneView = findViewById(R.id.formcontactnumberview);
		toolbarTextView = findViewById(R.id.toolbarTextView);

		sendButton = findViewById(R.id.formSendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validates, then uploads when checks pass.
				checkData(true);
			}
		});

		saveButton = findViewById(R.id.formSaveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validates, then stores the report in the local database and closes the screen.
				checkData(false);
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FormActivity.this.finish();
			}
		});

		formVideoImageView = findViewById(R.id.formVideoView);
		formvideoPlayIcon = findViewById(R.id.formvideoPlayIcon);

		formvideoPlayIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// videoFile stays null until a video is recorded or restored from a saved report.
				if (videoFile != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(videoFile));
					intent.setDataAndType(Uri.fromFile(videoFile), "video/*");
					startActivity(intent);
				} else {
					AlertMessage.showMessage(con, getString(R.string.app_name), "Record a video first");
				}
			}
		});
		formVideoImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dispatchTakeVideoIntent();
			}
		});

		firstImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no EXTRA_OUTPUT, the camera returns a small bitmap in the "data" extra,
				// which onActivityResult saves under request code 100.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 100);
			}
		});

		secondImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 101 routes the result to the second photo.
				startActivityForResult(cameraIntent, 101);
			}
		});

		// Prefills the logged-in user's phone; a reopened saved report overwrites it below.
		if (PersistentUser.getInstance().isLogged(con)) {
			phoneView.setText(PersistentUser.getInstance().getPhoneNumber(con));
		}

		// Reopening a saved report: a missing video or photo file resets its field to null, so
		// checkData asks for it again.
		if (AppConstant.isSaved && AppConstant.currentRoad != null) {
			road = AppConstant.currentRoad;
			titleView.setText(road.getTitle());
			descriptionView.setText(road.getDescription());
			phoneView.setText(road.getContact_number());

			videoFile = new File(road.getVideoFile());
			if (videoFile.exists()) {
				setVideoThumb(videoFile);
			} else {
				videoFile = null;
			}

			imageFile1 = new File(road.getImageFile1());
			if (imageFile1.exists()) {
				firstImageView.setImageURI(Uri.parse(road.getImageFile1()));
			} else {
				imageFile1 = null;
			}
			imageFile2 = new File(road.getImageFile2());
			if (imageFile2.exists()) {
				secondImageView.setImageURI(Uri.parse(road.getImageFile2()));
			} else {
				imageFile2 = null;
			}
		}

		FormActivity.sendSreenName(this, "User is creating report");
	}

	// Report type spinner
	private void ReportTypeSpineer() {

		// MaterialBetterSpinner behaves like a text field, so the selection is read through a
		// TextWatcher, not an item listener.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, LIST);

		// Application of the Array to the Spinner
		reportType.setAdapter(adapter);

		reportType.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Each text change overwrites type and varReportType with the current spinner
				// text.
				type = s.toString();
				Log.e("selected type", type);
				varReportType = type;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// sub category spinner
	private void setSubCategorySpineer() {

		// Application of the Array to the Spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, SUB_CATAGORY_LIST);
		subCategory.setAdapter(adapter);
		subCategory.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				varSubCatagry = s.toString();
				Log.e("selected type", varSubCatagry);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// report creator spinner
	private void setreportCreatorSpineer() {

		// Application of the Array to the Spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, REPOSRT_CREATOR_LIST);
		reportCreator.setAdapter(adapter);
		reportCreator.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				varReportCreator = s.toString();

				// Any text other than "visitor" hides the visitor fields and clears visitorStatus.
				if (varReportCreator.equalsIgnoreCase("visitor")) {
					visitorLayout.setVisibility(View.VISIBLE);
					visitorStatus = true;
				} else {
					visitorLayout.setVisibility(View.GONE);
					visitorStatus = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// Report observation spinner
	private void setReportObservationSpineer() {

		// Application of the Array to the Spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, REPOSRT_OVSERVATION_LIST);
		reportObservation.setAdapter(adapter);
		reportObservation.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				varReportOvservation = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// visitor post spinner
	private void setVisitorPostSpineer() {

		// Application of the Array to the Spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, VISITOR_POST_LIST);
		visitorPost.setAdapter(adapter);
		visitorPost.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				varVisitorPost = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	public static void sendSreenName(final Activity a, String name) {
	}

	private Button saveButton;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			firstImageView.setImageBitmap(photo);
			// Builds a new timestamped path under PHPMAP; saveAndScan then writes the bitmap
			// there, and its return value replaces imageFile1.
			imageFile1 = getOutputMediaFile();
			imageFile1 = SaveAndShareImage.saveAndScan(con, photo, imageFile1);
			Print.message("First image size is", "" + imageFile1.length());
		}

		if (requestCode == 101 && resultCode == RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			secondImageView.setImageBitmap(photo);
			imageFile2 = getOutputMediaFile();
			imageFile2 = SaveAndShareImage.saveAndScan(con, photo, imageFile2);
			Print.message("2nd image size is", "" + imageFile2.length());
		}

		if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {

			// The video goes to videoURI, set in dispatchTakeVideoIntent through EXTRA_OUTPUT, so
			// the file is taken from that path and not from data. With no URI, videoFile and the
			// thumbnail stay unchanged.
			if (videoURI != null) {
				videoFile = new File(videoURI.getPath());
				Print.message("Video size is", "" + videoFile.length());
			} else {
				return;
			}
			setVideoThumb(videoFile);
		}
	}

	/**
	 * Builds a MINI_KIND thumbnail from the file path. A failure is swallowed, leaving the preview
	 * as it was.
	 */
	private void setVideoThumb(File videoFile) {
		try {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
			formVideoImageView.setImageBitmap(bitmap);
		} catch (Exception e) {

		}
	}

	/**
	 * Opened once here; onResume opens it again and onPause closes it, so the source is open only
	 * while the screen is in the foreground.
	 */
	private void initDB() {
		rds = new ReportDataSource(this);
		rds.open();
	}

	@Override
	protected void onResume() {
		// Reopens the source that onPause closed.
		rds.open();
		super.onResume();
		// Runs on each resume, so coming back from the location settings screen retries the fix.
		getLocation();
		Print.message("IsResume called", "Form Activity");
	}

	/**
	 * With location available and latitude 23.7, it stores both coordinates in AppConstant, stops
	 * GPS and sets the flag. With latitude 0 it stores nothing. With location unavailable it opens
	 * the settings dialog and clears the flag.
	 */
	private void getLocation() {
		tracker = new GPSTracker(con);
		if (tracker.canGetLocation()) {
			Print.message("Current latitude and longitude in Form Activity is ", tracker.getLatitude() + " and " + tracker.getLongitude());
			// A latitude of exactly 0 is taken as no fix. GPS keeps running until onPause, and
			// isLocationFound keeps its earlier value.
			if (tracker.getLatitude() != 0) {
				AppConstant.latitude = tracker.getLatitude();
				AppConstant.longitude = tracker.getLongitude();
				tracker.stopUsingGPS();
				isLocationFound = true;
			}
		} else {
			tracker.showSettingsAlert();
			isLocationFound = false;
		}
	}

	@Override
	protected void onPause() {
		rds.close();
		// getLocation starts a new tracker on resume.
		if (tracker != null) {
			tracker.stopUsingGPS();
		}
		super.onPause();
	}

	private ReportDataSource rds;

	private String title;
	private String description;
	private String phone;
	static final int REQUEST_VIDEO_CAPTURE = 1;
	private              Button sendButton;
	private TextView pickGallery;
	private TextView takePhoto;

	/**
	 * Runs the checks in a fixed order: location, video, first photo, second photo, title,
	 * description, phone, type. The first failure shows its message and returns, so only one
	 * problem is reported per tap.
	 */
	private void checkData(boolean send) {
		//Read name
		varVisitorName = visitorName.getText().toString();

		//Read phone
		varVisitorPhone = visitorPhone.getText().toString();

		// Without a fix it only offers the location settings dialog, and shows nothing if no
		// tracker exists yet.
		if (!isLocationFound || AppConstant.latitude == 0) {
			if (tracker != null) {
				tracker.showSettingsAlert();
			}
			return;
		}
		if (videoFile == null) {
			AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.recordvideo));
			return;
		}
		if (imageFile1 == null) {
			AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.takefirstpicture));
			return;
		}
		if (imageFile2 == null) {
			AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.takeanotherphoto));
			return;
		}

		if (TextUtils.isEmpty(titleView.getText().toString())) {
			AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.entertitle));
			return;
		}
		// Titles need at least 10 characters: a 9-character title stops here and a 10-character
		// one passes.
		if (titleView.getText().toString().length() < 10) {
			AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.rastarnamelikhun));
			return;
		}
		if (TextUtils.isEmpty(descriptionView.getText().toString())) {
			AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.enterdescription));
			return;
		}
		// Descriptions need at least 30 characters.
		if (descriptionView.getText().toString().length() < 30) {
			AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.rastarbiboronlikhun));
			return;
		}
		if (TextUtils.isEmpty(phoneView.getText().toString())) {
			AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnterPhoneNo));
			return;
		}
		// Phones need at least 10 characters: a 9-character number is rejected and a 10-character
		// one passes. Only the length is checked.
		if (phoneView.getText().toString().length() <= 9) {
			AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.entervalidnumber));
			return;
		}
		// type holds the report type spinner's text. This check only stops values of 0 or 1
		// character, including the initial "".
		if (type.length() <= 1) {
			AlertMessage.showMessage(con, getString(R.string.app_name), "Select the report category");
			return;
		}

		// Copied into fields because the upload thread in sendDataToServer reads title,
		// description and phone from them.
		title = titleView.getText().toString();
		description = descriptionView.getText().toString();
		phone = phoneView.getText().toString();

		if (send) {
			if (!NetInfo.isOnline(con)) {
				AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
				return;
			}

			//Send data to server
			sendDataToServer();
		} else {
			AppConstant.logUserProperty(con, new KeyValue("Form activity", " User is saving data"));

			//Save data locally
			Road road = new Road();
			road.setTitle(title);
			road.setDescription(description);
			road.setContact_number(phone);
			road.setImageFile1(imageFile1.getAbsolutePath());
			road.setImageFile2(imageFile2.getAbsolutePath());
			road.setVideoFile(videoFile.getAbsolutePath());
			if (AppConstant.isSaved) {
				road.setGeopoint(this.road.getGeopoint());
			} else {
				// A new report stores the current fix as "latitude,longitude", while an edited one
				// keeps its original location.
				road.setGeopoint(AppConstant.latitude + "," + AppConstant.longitude);
			}
			// Stores the creation time as Date.toString() text.
			road.setCreated_at(new Date().toString());

			// An edited report replaces its saved row.
			if (AppConstant.isSaved) {
				deleteFromDB();
			}
			rds.insertRoad(road);
			AppConstant.showToast(this, getString(R.string.savedlocally));
			finish();
		}
	}

	/**
	 * Shows a busy dialog, runs the upload on a single-thread executor and posts result handling
	 * back to the UI thread. shutdown() after submit still lets the queued task finish, then lets
	 * the thread end.
	 */
	protected void sendDataToServer() {

		final StylusBusy busyNow = StylusBusy.show(con, getString(R.string.pleasewaitloading), false);

		ExecutorService service = Executors.newSingleThreadExecutor();
		service.submit(new Runnable() {
			// Kept as a field of the Runnable so the UI-thread runnable below can read it; a
			// failed request resets it to "".
			String response = "";

			@Override
			public void run() {
				AppConstant.logUserProperty(con, new KeyValue("Form activity", "Report sent"));

				try {
					ZENBETRAHttpClient client = ZENBETRAHttpClient.post(AllURL.postFeedbackEntry());
					// The three files go under fixed indexed names whatever their local file names
					// are; all three are non-null because checkData checked them.
					client.part("attachments[0]", "video.mp4", "video/mp4", videoFile);
					client.part("attachments[1]", "report1.jpg", "image/jpeg", imageFile1);
					client.part("attachments[2]", "report2.jpg", "image/jpeg", imageFile2);
					client.part("user_id", PersistentUser.getInstance().getUserID(con));
					client.part("device_id", DeviceID.getUniquePsuedoID());
					client.part("title", title);
					client.part("type", type);
					client.part("description", description);
					client.part("contact_number", phone);
					// Uses the same location rule as local saving: the saved geopoint for a
					// reopened report, otherwise the current fix.
					if (AppConstant.isSaved) {
						client.part("geolocation", road.getGeopoint());
					} else {
						client.part("geolocation", AppConstant.latitude + "," + AppConstant.longitude);
					}
					response = client.body();
					Log.e("Report_Type", type + " !");
					Log.e("Report_response", response + "");
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					public void run() {

						if (busyNow != null) {
							busyNow.dismiss();
						}

						// An empty reply, including one left by a failed request, says so. The form
						// stays open with its files intact.
						if (response.trim().length() < 1) {
							AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
							return;
						}

						try {
							JSONObject obj = new JSONObject(response.trim());

							String status = obj.optString("status");
							String msg = obj.optString("msg");

							// Only status "0" counts as failure and shows the server message with
							// the form kept. Any other value, including a missing status
							// (optString gives ""), is treated as success.
							if (status.equalsIgnoreCase("0")) {
								AlertMessage.showMessage(con, getString(R.string.app_name), msg);
								return;
							}

							// After success the local media files are deleted, then the saved row
							// if the form came from one, before the server message is shown and
							// the screen closes.
							deleteTempFiles();
							if (AppConstant.isSaved) {
								deleteFromDB();
							}
							AppConstant.showToast(FormActivity.this, msg);
							finish();

						} catch (Exception e) {
							// A reply that is not valid JSON reaches here and shows the parse
							// error message.
							e.printStackTrace();
							AlertMessage.showMessage(con, getString(R.string.app_name), e.getMessage());
						}
					}
				});
			}
		});
		service.shutdown();
	}

	/**
	 * Deletes the row for AppConstant.currentRoad, not the field road; does nothing when it is
	 * null.
	 */
	private void deleteFromDB() {
		if (AppConstant.currentRoad != null) {
			rds.deleteRoad(AppConstant.currentRoad);
		}
	}

	/**
	 * File.delete() returns false rather than throwing for a missing file, and the results here
	 * are ignored.
	 */
	private void deleteTempFiles() {
		if (imageFile1 != null) {
			imageFile1.delete();
		}
		if (imageFile2 != null) {
			imageFile2.delete();
		}

		if (videoFile != null) {
			try {
				videoFile.delete();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * If no app can handle video capture, nothing happens and videoURI keeps its old value.
	 */
	private void dispatchTakeVideoIntent() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
			// The output path is fixed before launch so onActivityResult can find the file.
			videoURI = Uri.fromFile(getOutputVideoFile());
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
			//Limit video duration
			takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AppConstant.videoDuration);
			// Quality 0 asks the camera app for low quality.
			takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			takeVideoIntent.putExtra(MediaStore.EXTRA_FULL_SCREEN, 0);
			startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
		}
	}

	/**
	 * Each stays null until captured or restored, and checkData requires all three to be non-null.
	 */
	private File imageFile1;
	private File imageFile2;
	private File videoFile;

	private ImageView formVideoImageView;
	private ImageView formvideoPlayIcon;
	private Uri videoURI;
	private TextView titleView;
	private TextView descriptionView;
	private TextView phoneView;
	private ImageView firstImageView;
	private ImageView secondImageView;

	/**
	 * Shared static directory, reset by createBaseDirctory on every call to the path helpers
	 * below.
	 */
	private static File dir;

	/**
	 * Only builds a name of the form IMG_yyyyMMdd_HHmmss.jpg inside PHPMAP; the file itself is not
	 * created here.
	 */
	private static File getOutputMediaFile() {
		createBaseDirctory();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// Despite the leading slash, new File(dir, child) still resolves inside dir.
		return new File(dir, "/IMG_" + timeStamp + ".jpg");
	}

	/**
	 * Same scheme as photos with a VID_ prefix and an .mp4 extension.
	 */
	private static File getOutputVideoFile() {
		createBaseDirctory();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(dir, "/VID_" + timeStamp + ".mp4");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * mkdir() creates only the last directory level and returns false both when the folder already
	 * exists and when creation fails, so the printed messages cannot tell those cases apart.
	 */
	private static void createBaseDirctory() {
		String dirPath = Environment.getExternalStorageDirectory().toString();

		dir = new File(dirPath + "/" + "PHPMAP");
		if (dir.mkdir()) {
			System.out.println("Directory created");
		} else {
			System.out.println("Directory is not created or exists");
		}
	}
}

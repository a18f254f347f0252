/*
 * Shows a Google map with a marker for the device's own position and one for each organization
 * fetched from the server, and opens a form or a profile screen when a marker's info window is
 * tapped. onCreateView requests the map asynchronously and builds a GoogleApiClient; onStart
 * connects it, and onConnected takes the last known location and starts fused updates every 20 s
 * (fastest 10 s). Each fix goes through UpdateLocationAndMap, which publishes the coordinates,
 * redraws the own marker, refetches organizations on a worker thread and, once per create or
 * pause, centers the camera; fixes from onLocationChanged are also posted to the server. The map
 * and the first location can arrive in either order: UpdateLocationAndMap returns early while
 * mGoogleMap is null, and onMapReady redraws the stored mCurrentLocation.
 */
package com.zenbetra.phpmap.fragements;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.MyToast;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.FormActivity;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.SpotProfile;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllOrg;
import com.zenbetra.phpmap.model.Organization;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Index order matters: positions 0 to 3 are the values checkItem and the switch in
     * showMapTypeSelectorDialog use, so reordering entries selects the wrong map type.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Hybrid", "Satellite", "Terrain"};

    /**
     * 20000 ms asks for a fix every 20 s; the fastest interval below is half of it, 10000 ms, so
     * fixes may arrive as often as every 10 s.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 20000;

    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    // Keys for storing fragment state in the Bundle.
    protected final static String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected final static String LOCATION_KEY = "location-key";
    protected final static String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";

    // Provides the entry point to Google Play services.
    protected GoogleApiClient mGoogleApiClient;
    // Stores parameters for requests to the FusedLocationProviderApi.
    protected LocationRequest mLocationRequest;

    // Represents a geographical location.
    protected Location mCurrentLocation;
    // Time of the last location update.
    protected String mLastUpdateTime;
    // Tracks the status of the location updates request.
    protected Boolean mRequestingLocationUpdates;

    String address;
    /**
     * Host activity, set in onCreateView; used as the Context for dialogs, toasts, the online
     * check, Picasso and starting activities, and null before the view is created.
     */
    Context con;
    /**
     * Replaced on every showOwnMarker call; its tag of -1 lets onInfoWindowClick tell it apart
     * from organization markers.
     */
    private Marker ownLocationMarker = null;
    private ImageView mapImageView, videoView, refreshMapView;

    private SupportMapFragment mSupportMapFragment;
    /**
     * Written on a worker thread in getDataFromServer and read on the UI thread by
     * showNearbyMarker and onInfoWindowClick; null until the first successful fetch and after any
     * failed one.
     */
    private AllOrg allOrg;
    // Picasso keeps a Target only weakly, so each organization's newest one is held here.
    private final Map<Integer, Target> markerTargets = new HashMap<>();

    /**
     * Null until onMapReady; the button handlers and UpdateLocationAndMap check it before drawing.
     */
    GoogleMap mGoogleMap;
    int mNum = 0;

    /**
     * One-shot flag: true after onCreate and after every onPause, cleared by the first camera move
     * so later fixes only redraw markers and leave the user's pan and zoom alone.
     */
    private boolean shouldMapZoomed = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mNum is 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        shouldMapZoomed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        con = getActivity();
        refreshMapView = (ImageView) view.findViewById(R.id.refreshmapbutton);
        refreshMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location updates are only restarted once the map exists, because each fix
                // redraws markers on mGoogleMap. While the client still connects, onConnected
                // starts them.
                if (mGoogleMap != null) {
                    mRequestingLocationUpdates = true;
                    if (mGoogleApiClient.isConnected())
                        startLocationUpdates();
                } else {
                    AlertMessage.showMessage(con, getString(R.string.app_name), "Map isn't ready yet!");
                }
            }
        });

        mapImageView = (ImageView) view.findViewById(R.id.mapbutton);
        mapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoogleMap != null) {
                    showMapTypeSelectorDialog();
                } else
                    AlertMessage.showMessage(con, getString(R.string.app_name), "Map isn't ready yet!");
            }
        });

        videoView = (ImageView) view.findViewById(R.id.videobutton);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before opening FormActivity, as the own-location info window
                // does too.
                AppConstant.isSaved=false;
                StartActivity.toActivity(con, FormActivity.class);
            }
        });

        // A restored child map fragment is reused; only when none exists is a new one committed
        // into R.id.mapwhere, so recreation never stacks two maps.
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapwhere);
        if (mSupportMapFragment == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.mapwhere, mSupportMapFragment).commit();
        }

        if (mSupportMapFragment != null) {
            // onMapReady is called back on the main thread once the map can be used.
            mSupportMapFragment.getMapAsync(this);
        }

        // Defaults are set before the bundle is read so saved values override them; updates are
        // requested unless a saved state says otherwise.
        mRequestingLocationUpdates = true;
        mLastUpdateTime = "";
        if (savedInstanceState != null) {
            // A location restored here only reaches AppConstant, because the map of this new
            // instance isn't ready yet; onMapReady draws it later.
            updateValuesFromBundle(savedInstanceState);
        }
        // Must run before onStart, which calls connect on the client; it also creates the
        // LocationRequest that startLocationUpdates passes.
        buildGoogleApiClient();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These three values are exactly what updateValuesFromBundle reads back when the view is
        // rebuilt.
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void updateValuesFromBundle(Bundle savedInstanceState) {
        Log.i("HomeFragment", "Updating values from bundle");
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        REQUESTING_LOCATION_UPDATES_KEY);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }

            // Update the value of mLastUpdateTime from the Bundle.
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                mLastUpdateTime = savedInstanceState.getString(LAST_UPDATED_TIME_STRING_KEY);
            }

            if (mCurrentLocation != null)
                UpdateLocationAndMap(mCurrentLocation);
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Connection results come back to this fragment through onConnected, onConnectionSuspended
        // and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();

    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy makes the fused provider prefer GPS for these fixes.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        // Expects a connected client. onResume, onConnected and refresh check for this before
        // calling.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Needs a connected client; onPause checks that before calling.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The built-in my-location layer needs the location permission to have been granted.
        mGoogleMap.setMyLocationEnabled(true);
        // getInfoWindow returns null so the default frame is kept and getInfoContents fills it
        // with the custom layout, whose text views show the newline-separated snippet built for
        // organization markers.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.custommarkerwindow, null);
                TextView title= (TextView) view.findViewById(R.id.mapinfotitle);
                TextView snippetView= (TextView) view.findViewById(R.id.mapinfosnippet);

                title.setText(marker.getTitle());
                snippetView.setText(marker.getSnippet());
                return view;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
        // Info window taps are routed to onInfoWindowClick.
        mGoogleMap.setOnInfoWindowClickListener(this);
        // A location restored or found before the map was ready is drawn now.
        UpdateLocationAndMap(mCurrentLocation);

    }

    /**
     * Offline calls return silently. Each call makes a new single-thread executor; shutdown after
     * submit still lets the submitted post run, then its thread ends, and the response is only
     * logged.
     */
    private void sendLocToServer(final LatLng loc) {
        if (!NetInfo.isOnline(con)) {
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            String response = "";
            @Override
            public void run() {
                Map<String, String> formData = new HashMap<String, String>();
                formData.put("user_id", PersistentUser.getInstance().getUserID(con));
                // Coordinates are sent as decimal text by string concatenation, e.g. a latitude of
                // 23.81 becomes "23.81".
                formData.put("lat", "" + loc.latitude);
                formData.put("lng", "" + loc.longitude);
                response = ZENBETRAHttpClient.post(AllURL.updateLocByUserId("")).form(formData).body();
                Print.message("update loc response", response);
            }
        });
        executor.shutdown();

    }

    /**
     * Clearing the map removes every organization marker too, so after each fix only the own
     * marker shows until the refetch started right after this call draws organizations again;
     * zIndex 1 keeps it above them.
     */
    private void showOwnMarker(LatLng loc) {
        if (mGoogleMap != null)
            mGoogleMap.clear();

        ownLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(loc)
                .title(getString(R.string.mylocation))
                .snippet("Make a report to help us.")
                .alpha(1f)
                .flat(true)
                .zIndex(1));

        ownLocationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_location_mylocation));
        // -1 marks the own marker; onInfoWindowClick opens the form for it, so organization ids
        // must differ from -1.
        ownLocationMarker.setTag(-1);
    }

    /**
     * Coordinates arrive as strings; an organization whose values don't parse is logged and
     * skipped while the rest continue.
     */
    private void showNearbyMarker() {
        List<LatLng> listOfLatLng = new ArrayList<>();

        if (allOrg.getOrgList().getOrganization().size() > 0)
            for (Organization org : allOrg.getOrgList().getOrganization()) {
                try {
                    final LatLng newLoc = new LatLng(Double.parseDouble(org.getLatitude()),
                            Double.parseDouble(org.getLongitude()));

                    listOfLatLng.add(newLoc);

                    // The marker itself appears later, only once its logo has loaded.
                    loadMarkerIconViaPicasso(org, newLoc);

                } catch (Exception e) {
                    Print.message("Map error", e.toString());
                }

            }

        if (ownLocationMarker != null)
            listOfLatLng.add(ownLocationMarker.getPosition());
    }

    /**
     * Each organization gets a marker only when Picasso delivers its type's logo; if the image
     * fails, onBitmapFailed only logs and that organization has no marker. Any exception while
     * building the marker drops just that one.
     */
    private void loadMarkerIconViaPicasso(Organization org, LatLng loc) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(loc)
                            .title(org.getName())
                            .snippet(org.getDescription() +
                                    "\n"+org.getEmail()+"\n"+org.getPhone()+
                                    "\nType: "+
                                    org.getType().getName()));

                    // The tag carries the id that onInfoWindowClick searches for in allOrg.
                    marker.setTag(org.getId());
                    Log.e("Bitmap is", "Loaded");
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }catch(Exception ex){

                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.e("Bitmap is", "error");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.e("Bitmap is", "preparing");
            }

        };
        // A repeat fetch for the same id replaces the older entry, so at most one Target per
        // organization is held.
        markerTargets.put(org.getId(), target);
        Picasso.with(con).load(org.getType().getLogo()).into(target);
    }

    private void fixZoom(List<LatLng> listOfLatLng) {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLngPoint : listOfLatLng)
                builder.include(latLngPoint);

            int routePadding = 50;
            LatLngBounds latLngBounds = builder.build();

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
        } catch (Exception ex) {

        }
    }

    /**
     * Animates to the given point at zoom 7, facing north with a 25 degree tilt; the callbacks do
     * nothing, so nothing follows the animation.
     */
    private void moveMap(LatLng loc) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(loc)      // Sets the center of the map to location user
                .zoom(7)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(25)                   // Sets the tilt of the camera to 25 degrees
                .build();                   // Creates a CameraPosition from the builder

        changeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        // A later camera animation cancels this one, which then calls onCancel.
        mGoogleMap.animateCamera(update, callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with disconnect in onStop; onConnected follows asynchronously once the connection
        // is made.
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        Log.e("HomeFragment", "OnPuase");
        // Setting the flag again makes the next fix after returning recenter the camera.
        shouldMapZoomed = true;
    }

    @Override
    public void onStop() {
        // Updates were already removed in onPause, so only the connection is closed here.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void showMapTypeSelectorDialog() {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(fDialogTitle);

        // Find the current map type to pre-check the item representing the current state.
        int mapType = mGoogleMap.getMapType();
        // Maps the current type to a list index: HYBRID gives 1, SATELLITE 2, TERRAIN 3, and
        // anything else, NORMAL included, preselects 0, "Road Map".
        int checkItem = mapType == GoogleMap.MAP_TYPE_HYBRID ? 1 : mapType == GoogleMap.MAP_TYPE_SATELLITE ? 2
                : mapType == GoogleMap.MAP_TYPE_TERRAIN ? 3 : 0;

        // Add an OnClickListener to the dialog, so that the selection will be handled.
        builder.setSingleChoiceItems(
                MAP_TYPE_ITEMS,
                checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Perform an action depending on which item was selected.
                        switch (item) {
                            case 1:
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            case 2:
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 3:
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;

                            default:

                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        // Dismissing right after the choice makes one tap both apply the type and
                        // close the dialog.
                        dialog.dismiss();

                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Runs for every location handled while the map is ready, so the organization list is
     * refetched on each fix. Offline, only a toast is shown and the map keeps just the own marker.
     */
    private void getDataFromServer() {
        if (!NetInfo.isOnline(con)) {
            MyToast.showToast(con, getString(R.string.checkInternet));
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.submit(new Runnable() {
            String data = "";

            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    // A network or Gson error lands in the catch and leaves allOrg null, which the
                    // UI step reports.
                    data = ZENBETRAHttpClient.get(AllURL.getAllOrg()).body();
                    Print.message("Org List  response", data);
                    // allOrg is replaced with the newest server list, and onInfoWindowClick looks up
                    // organizations in it. An empty reply gives null.
                    allOrg = gson.fromJson(data, AllOrg.class);
                } catch (Exception e) {
                    allOrg = null;
                }
                // After the fragment has left its activity there is nothing to draw on.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // Marker drawing must happen on the main thread, so the result is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request or an unreadable reply shows the failure message.
                        if (allOrg == null) {
                            MyToast.showToast(con, con.getString(R.string.requestfailed));
                            return;
                        }
                        AppConstant.logUserProperty(con, new KeyValue("Home fragment activity", " Loading nearby marker"));
                        showNearbyMarker();
                    }
                });
            }
        });
        executor.shutdown();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Cleared first, so a tap whose id matches no organization leaves it null.
        AppConstant.selectedOr=null;
        // Every marker here carries an Integer tag: -1 for the own marker, an organization id
        // otherwise.
        int id = (Integer) marker.getTag();
        if(id==-1){
            AppConstant.isSaved=false;
            StartActivity.toActivity(con,FormActivity.class);
            return;
        }
        Organization selectedOrg;
        if (allOrg != null) {
            // Linear search by id; the first match is published and opens SpotProfile, then the
            // loop stops. With allOrg null nothing opens.
            for (Organization org : allOrg.getOrgList().getOrganization()) {
                if (org.getId() == id) {
                    selectedOrg = org;
                    AppConstant.selectedOr = org;
                    Print.message("selected org found",selectedOrg.getName()+" and "+marker.getTitle());
                    StartActivity.toActivity(con, SpotProfile.class);
                    break;
                }
            }
        }
    }

    /**
     * The last known location is only asked for when none was restored or found earlier; this path
     * draws the map but doesn't post to the server, which only onLocationChanged does.
     */
    @Override
    public void onConnected(Bundle bundle) {

        // If the initial location was never previously requested, we use
        // FusedLocationApi.getLastLocation() to get it. If it was previously requested, it is
        // restored from the Bundle.
        if (mCurrentLocation == null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mCurrentLocation == null) {
                // No cached fix yet: the user is asked to turn on location, while updates below
                // still start.
                showSettingsAlert();
            } else {
                // Formatted with the default locale's time style, e.g. "3:04:05 PM".
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                UpdateLocationAndMap(mCurrentLocation);
            }
        }

        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }

    }

    /**
     * Publishes the coordinates to AppConstant and, once the map is ready, redraws the own marker,
     * refetches organizations and, on the first fix after create or pause, centers the camera.
     */
    private void UpdateLocationAndMap(Location loc) {
        Print.message("Location is being updated");
        if (loc == null)
            return;

        LatLng latlng = new LatLng(loc.getLatitude(),
                loc.getLongitude());

        // Published even while the map isn't ready, so AppConstant always holds the newest fix.
        AppConstant.latitude = loc.getLatitude();
        AppConstant.longitude = loc.getLongitude();
        // Before onMapReady there is no map to draw on; onMapReady draws this location then.
        if (mGoogleMap == null)
            return;

        showOwnMarker(latlng);
        getDataFromServer();
        // Example: after create the first fix zooms and clears the flag; later fixes skip this;
        // after onPause the flag is true again, so the next fix zooms once more.
        if (shouldMapZoomed) {
            shouldMapZoomed = false;
            moveMap(latlng);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("HomeFragment", "Connection suspended");
        // Reconnects right away; onConnected then restarts updates if requested.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the error code is logged, with no resolution attempt; the next connect comes from
        // the next onStart.
        Log.e("HomeFragment", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(con);
        // Back and outside taps can't close it; only the Settings button does.
        alertDialog.setCancelable(false);
        // Setting Dialog Title
        alertDialog.setTitle("Turn on location service");

        // Setting Dialog Message
        alertDialog.setMessage("Use your device's GPS to be used!");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // If the settings screen fully covers this one, onStop disconnects and the next
                // onStart reconnects, so onConnected tries the last location again while
                // mCurrentLocation is still null.
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                con.startActivity(intent);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        UpdateLocationAndMap(mCurrentLocation);
        // Every update is posted to the server, whether or not the map is ready.
        sendLocToServer(new LatLng(location.getLatitude(), location.getLongitude()));
    }
}

/*
 * Collects a name, phone number and new password, validates them, and posts them with a device
 * identifier to a reset-password endpoint. The button calls checkRegisterData, which stops at the
 * first failing check and shows an alert, and only when every check passes copies the field text
 * and calls register. register shows a busy dialog, runs the POST on a one-shot background thread,
 * then returns to the UI thread to dismiss the dialog and hand the body to parseData. parseData
 * turns the body into an alert: a success text when status is "1", the server's msg otherwise, and
 * a generic failure when the body is empty or not parseable JSON.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbetra.appbajarlib.common.DeviceID;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText registerNameView, registerPasswordView, registerPhoneView;
    private Button forgotButton;
    private String name, phone, password;
    /**
     * Holds this activity, set in onCreate, and serves as the Context for alerts, the connectivity
     * check and logging.
     */
    Context con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);
        con = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(R.string.resetpassword);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgotButton = findViewById(R.id.forgotbuttonnew);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegisterData();
            }
        });

        registerNameView = findViewById(R.id.forgotfullname);
        registerPasswordView = findViewById(R.id.forgotpasswordview);
        registerPhoneView = findViewById(R.id.forgotregphonenumber);

    }

    /**
     * Checks run in a fixed order (connectivity, name, phone present, phone length, password) and
     * only the first failure is shown. The phone needs more than 9 characters, so "987654321" is
     * rejected and a ten-character number passes; the length is the only format check.
     */
    private void checkRegisterData() {
        if(!NetInfo.isOnline(con)){
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
        }else if (TextUtils.isEmpty(registerNameView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.pleaseentername));
        }else if(TextUtils.isEmpty(registerPhoneView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnterPhoneNo));
        }else if(registerPhoneView.getText().toString().length()<=9) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.entervalidnumber));
        }
        else if(TextUtils.isEmpty(registerPasswordView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnternewpassword));
        }else {
            name = registerNameView.getText().toString();
            phone = registerPhoneView.getText().toString();
            password = registerPasswordView.getText().toString();
            register(AllURL.resetPassword(), name, phone, password);
        }
    }


    private void register(final String url, final String name, final String number, final String password) {

        // Shown before the task is submitted so it covers the whole request; only the UI-thread
        // callback dismisses it.
        final StylusBusy busyNow = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {

            // Kept on the Runnable so the inner UI Runnable can read it after the try block; any
            // exception leaves it empty, which parseData reports as a failed request.
            String response = "";

            @Override
            public void run() {
                try {
                    AppConstant.logUserProperty(con,new KeyValue("ForgotPassword activity", "Reset password"));
                    Map query = new HashMap();
                    query.put("name", name);
                    query.put("contact_number", number);
                    query.put("password", password);
                    query.put("device_id", DeviceID.getUniquePsuedoID());
                    response = ZENBETRAHttpClient.post(url).form(query).body();
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }

                // The network call runs off the main thread, but dismissing the dialog and showing
                // alerts must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (busyNow != null) {
                            busyNow.dismiss();
                        }
                        parseData(response);
                    }
                });
            }
        });
        // shutdown lets the already submitted task finish and then ends the thread; each request
        // creates its own executor.
        service.shutdown();
    }

    private void parseData(String response) {
        if(!TextUtils.isEmpty(response)) {
            Print.message("register response ",">>"+response);

            // Unwrap a response that arrives as a single-element JSON array
            try {
                // Drops the first and last characters, so [{"status":"1"}] becomes {"status":"1"}.
                // An array holding more than one object leaves text that is not a single object,
                // and the JSONObject parse below then fails into the requestfailed alert.
                if (response.startsWith("[")) {
                    response = response.substring(1, response.length() - 1);
                }
            } catch (Exception e) {
            }
            try {
                JSONObject jRoot = new JSONObject(response);
                // optString yields an empty string for a missing key, so a body without status
                // takes the else branch and shows the msg value, possibly empty.
                String status = jRoot.optString("status");
                String msg = jRoot.optString("msg");
                if (status.equalsIgnoreCase("1")) {
                    AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.accountupdatetext));
                } else {
                    AlertMessage.showMessage(con, getString(R.string.app_name), "" + msg);
                }
            } catch (Exception e) {
                AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
            }
        } else {
            // Reached for both a failed request and an empty body from the server.
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
        }
    }
    

}

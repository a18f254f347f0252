/*
 * Lets the user pick organization or normal login and opens LoginActivity with the "user" extra
 * set to "o" or "u". Each choice finishes this screen after starting the login screen, so going
 * back from login does not return here.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class LoginChooseActivity extends AppCompatActivity {
    Context context;
    private ImageView chooseBackBtn;
    private Button btn_organization, btn_normal_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose);
        context = this;

        chooseBackBtn=(ImageView)findViewById(R.id.choosebackButton); 
        
        btn_organization = (Button) findViewById(R.id.typeOrgnization);
        btn_normal_user = (Button) findViewById(R.id.typeNormalUser);

        chooseBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "o" is the value LoginActivity checks to show the org id field instead of the
                // phone field.
                startActivity(new Intent(context, LoginActivity.class).putExtra("user","o"));
                finish();
            }
        });

        btn_normal_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity treats any value other than "o" as normal mode; "u" is passed
                // explicitly here.
                startActivity(new Intent(context, LoginActivity.class).putExtra("user","u"));
                finish();
            }
        });


    }
}

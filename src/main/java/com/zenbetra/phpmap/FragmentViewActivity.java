/*
 * Shows one of several content screens inside a single activity, picked by the string extra "key"
 * on the launching intent. onCreate first binds the toolbar through initUi, then matches the key
 * and passes a new fragment to setFragment, which swaps it into the fragmentView container, and
 * sets the matching toolbar title. If no branch matches, no fragment is placed and the title is
 * left as the layout defines it. The back button simply finishes the activity.
 */
package com.zenbetra.phpmap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.fragements.AcknowledgementFragment;
import com.zenbetra.phpmap.fragements.AwarenessFragment;
import com.zenbetra.phpmap.fragements.SDGGoalsFragment;
import com.zenbetra.phpmap.fragements.SavedFragment;
import com.zenbetra.phpmap.fragements.SentFragment;
import com.zenbetra.phpmap.fragements.ShareFragment;
import com.zenbetra.phpmap.fragements.WebViewFragment;

public class FragmentViewActivity extends AppCompatActivity {

    ImageView backButton;
    TextView toolbarTextView;
    LinearLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_view);

        // initUi has to run before the key branches, because every branch writes to
        // toolbarTextView and that field is null until it is looked up here.
        initUi();
        Intent intent = getIntent();
        if (intent != null) {
            String key = intent.getStringExtra("key");
            // Keys are compared ignoring case, so "sent_report" would also open SentFragment;
            // HomeActivity sends SHARE_WITH, AWARENESS, ACKNOWLEDGEMENT and SDGGOAL.
            if(key.equalsIgnoreCase("SENT_REPORT")) {
                setFragment(new SentFragment());
                toolbarTextView.setText("Sent Report");
            }
            else if(key.equalsIgnoreCase("SAVED_REPORT")) {
                setFragment(new SavedFragment());
                toolbarTextView.setText("Save Report");
            }
            else if(key.equalsIgnoreCase("SHARE_WITH")) {
                setFragment(new ShareFragment());
                toolbarTextView.setText("Share With");
            }
            else if(key.equalsIgnoreCase("PERFORMANCE")) {
                Fragment fragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                // The page URL is built by AllURL.getReward from the user ID that PersistentUser
                // has stored, and is passed under the argument key "PAGEURL".
                bundle.putString("PAGEURL", AllURL.getReward(PersistentUser.getInstance().getUserID(this)));
                // Arguments are attached before the transaction, so they are already set when the
                // fragment is added.
                fragment.setArguments(bundle);
                setFragment(fragment);
                toolbarTextView.setText("Performance");
            }
            else if(key.equalsIgnoreCase("AWARENESS")) {
                setFragment(new AwarenessFragment());
                toolbarTextView.setText("Awareness");
            }
            else if(key.equalsIgnoreCase("ACKNOWLEDGEMENT")) {
                setFragment(new AcknowledgementFragment());
                toolbarTextView.setText("Acknowledgement");
            }
            else if(key.equalsIgnoreCase("SDGGOAL")) {
                setFragment(new SDGGoalsFragment());
                toolbarTextView.setText("SDG Goals");
            }
        }
    }

    private void initUi() {
        backButton = findViewById(R.id.backButton);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        toolbarLayout = findViewById(R.id.toolbarLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container; commit only schedules the change,
        // so the fragment is attached after onCreate returns.
        transaction.replace(R.id.fragmentView, fragment);
        transaction.commit();
    }
}

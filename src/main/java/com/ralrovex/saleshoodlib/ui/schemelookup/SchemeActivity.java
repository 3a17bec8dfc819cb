/*
 * Forwards an incoming deep link: when the launch intent carries a URI, it is passed as a string
 * to SchemeLookupAccountActivity, which starts in a new task. Without a URI, only a warning toast
 * is shown. This screen closes in both cases.
 */
package com.ralrovex.saleshoodlib.ui.schemelookup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Uri uri = getIntent().getData();
        if (uri != null) {
            Intent intent = new Intent(this, SchemeLookupAccountActivity.class);
            // NEW_TASK together with CLEAR_TASK removes any activities already in the target task,
            // so Back cannot return into an earlier stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("KEY_URI", uri.toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.warning_url_incorrect), Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, so this screen is never left on the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public String screenName() {
        return "SchemeScreen";
    }
}

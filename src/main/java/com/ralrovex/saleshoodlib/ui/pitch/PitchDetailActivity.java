/*
 * Activity that hosts a PitchDetailFragment for the pitch id passed in its intent. It first checks
 * for a network connection and, if there is none, offers only a dialog that returns to the home
 * screen. The intent's "section" extra chooses the starting tab and its "notification" flag
 * changes what back does. An intent without "pitch_id" closes the activity at once.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.content.Intent;
import android.os.Bundle;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityPitchDetailBinding;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Utils;

public class PitchDetailActivity extends BaseActivity {

    private ActivityPitchDetailBinding binding;

    private boolean isOpenFromNotification;
    private PitchDetailFragment pitchDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPitchDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When offline no fragment is shown; the OK button brings HomeActivity forward with
        // CLEAR_TOP and closes this screen.
        if(!Utils.isNetworkAvailable(this)) {
            LayoutFactory.createAlertDialogBuilder(this)
                .setMessage(R.string.general_no_internet_connection_message)
                .setPositiveButton(R.string.general_ok, (dialog, i) -> {
                    Intent intent = new Intent(PitchDetailActivity.this, HomeActivity.class);
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );
                    startActivity(intent);
                    finish();
                }).show();
        } else {
            if (getIntent().hasExtra("pitch_id")) {

                // The default of 0 is never used, because the hasExtra check above guarantees the
                // extra is present.
                int pitchId = getIntent().getIntExtra("pitch_id", 0);
                isOpenFromNotification = getIntent().getBooleanExtra("notification", false);

                // A missing "section" extra falls back to the About tab.
                pitchDetailFragment = PitchDetailFragment.newInstanceOpenFromNotification(
                        getIntent().getIntExtra("section", Constant.Tab.TAB_ABOUT),
                        pitchId,
                        isOpenFromNotification);
                showFragment(pitchDetailFragment, R.id.flContainer);

            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Launching home screen
        if (isOpenFromNotification) {
            // Brings the home screen forward with CLEAR_TOP before finishing, so leaving a pitch
            // opened from a notification lands on home instead of just closing.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public String screenName() {
        return "HuddleDetailScreen";
    }
}

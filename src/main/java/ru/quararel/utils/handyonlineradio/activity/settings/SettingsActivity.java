/*
 * Settings screen. onCreate loads the layout, sets the three checkboxes from stored preferences,
 * attaches their click handlers and the three help toggles, and builds a FonPicker whose show runs
 * on every onResume. The checkbox handlers keep the preferences, the accelerometer service and the
 * widget receivers' flags in step with what is ticked. The colour picker is reset from stored data
 * each time the screen returns.
 */
package ru.quararel.utils.handyonlineradio.activity.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.helpers.Prefs;

public class SettingsActivity extends Activity {
    /**
     * Created in onCreate and used in onResume, which the activity lifecycle always runs after
     * onCreate.
     */
    private FonPicker fonPicker;

    /**
     * The button is passed as the view to hide, so a tap swaps it for the help text with textId.
     */
    private void setupHelpToggle(int mainId, int textId) {
        final View btn = findViewById(mainId);
        btn.setOnClickListener(new HelpClickListener(this, textId, btn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupLayout(this, R.layout.settings_layout, R.layout.settings_title);

        CheckBox accelAllowIfConnectCheckBox = (CheckBox) findViewById(R.id.accelAllowIfConnectCheckBox);
        boolean allowAccelIfConnect = Prefs.getBoolean(getBaseContext(), "PREF_ALLOW_ACCEL_IF_CONNECT", false);
        accelAllowIfConnectCheckBox.setChecked(allowAccelIfConnect);

        CheckBox accelAllowCheckbox = (CheckBox) findViewById(R.id.accelAllowCheckbox);
        boolean accelAllow = Prefs.getBoolean(getBaseContext(), "PREF_ALLOW_ACCEL", false);
        accelAllowCheckbox.setChecked(accelAllow);

        // The connection-only box is usable only while the accelerometer box is ticked, the same
        // rule AccelerometerClickListener applies on each tap.
        accelAllowIfConnectCheckBox.setEnabled(accelAllowCheckbox.isChecked());

        accelAllowCheckbox.setOnClickListener(new AccelerometerClickListener(this, accelAllowCheckbox, accelAllowIfConnectCheckBox));

        accelAllowIfConnectCheckBox.setOnClickListener(new AccelerometerConnectListener(this, accelAllowIfConnectCheckBox));

        final CheckBox noPlayCheckBox = (CheckBox) findViewById(R.id.noPlay);
        final boolean noPlayEnabled = Prefs.getBoolean(getBaseContext(), "PREF_NO_PLAY", false);
        noPlayCheckBox.setChecked(noPlayEnabled);
        noPlayCheckBox.setOnClickListener(new NoPlayClickListener(this, noPlayCheckBox));

        setupHelpToggle(R.id.accelAllowBtn, R.id.accelAllowHelpText);
        setupHelpToggle(R.id.accelAllowIfConnectBtn, R.id.accelAllowIfConnectHelpText);
        setupHelpToggle(R.id.noPlayHelpBtn, R.id.noPlayHelpText);

        fonPicker = new FonPicker(this);
    }

    @Override
    protected void onResume() {
        // show runs before super.onResume and discards any unsaved colour pick each time the
        // screen returns.
        fonPicker.show();
        super.onResume();
    }
}

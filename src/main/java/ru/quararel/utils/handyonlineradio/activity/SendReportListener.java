/*
 * Builds and sends an error report when clicked. The subject combines the app name, current
 * station and two player error codes read from the activity's launching intent. The body is the
 * preset message plus the user's typed text, and the activity closes afterwards.
 */
package ru.quararel.utils.handyonlineradio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.text.MessageFormat;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;

final class SendReportListener implements android.view.View.OnClickListener {

    final SendNotifActivity activity;

    SendReportListener(SendNotifActivity activity, String message) {
        super();
        this.activity = activity;
        this.message = message;

    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.getIntent();
        // {2,number,#} prints each code as a plain integer without grouping, and an absent extra
        // shows as -1, e.g. "[App] station=Foo; what=-1; extra=-1".
        String subject = MessageFormat.format("[{0}] station={1}; what={2,number,#}; extra={3,number,#}",
                activity.getString(R.string.app_name), RadioStations.getStationName(),
                intent.getIntExtra("MP_ERR_WHAT", -1), intent.getIntExtra("MP_ERR_EXTRA", -1));
        String userText = ((EditText) activity.findViewById(R.id.fromUser)).getText().toString();
        activity.sendReport(subject, message + "\n" + userText);
        activity.finish();
    }

    private final String message;
}

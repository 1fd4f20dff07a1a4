package ru.quararel.utils.handyonlineradio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.helpers.ActivityUtils;

/**
 * Error report screen, opened from the widget's error view with the player's MP_ERR_WHAT and
 * MP_ERR_EXTRA codes. The user's text goes to a mail app together with the error text.
 */
public class SendNotifActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.setupLayout(this, R.layout.send_notif, R.layout.send_notif_title);

		Intent intent = getIntent();
		String message = MessageFormat.format(getString(R.string.ntf_err_msg),
				intent.getIntExtra("MP_ERR_WHAT", -1), intent.getIntExtra("MP_ERR_EXTRA", -1));
		((TextView) findViewById(R.id.tvErrMessage)).setText(message);

		findViewById(R.id.btnSend).setOnClickListener(new SendReportListener(this, message));
		findViewById(R.id.btnClose).setOnClickListener(new CloseListener(this));
	}

	/** Hands the report to a mail app of the user's choice. */
	void sendReport(String subject, String body) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("message/rfc822");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(send, null));
	}
}

package m7.imkfsdk.chat;

import android.app.Activity;

/**
 * Stand-in for the 7moor customer-service SDK's chat screen (started with the extra "PeerId"): the
 * 7moor service cannot be reached here, so it is a plain, empty screen. The real SDK cannot be had
 * here.
 */
public class ChatActivity extends Activity {
}

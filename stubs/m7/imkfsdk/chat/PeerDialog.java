package m7.imkfsdk.chat;

import android.app.DialogFragment;

/**
 * Stand-in for the 7moor customer-service SDK's service-group picker (arguments "Peers" and
 * "type"), a plain DialogFragment; the real SDK cannot be had here.
 */
public class PeerDialog extends DialogFragment {
}

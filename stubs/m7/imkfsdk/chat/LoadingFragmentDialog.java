package m7.imkfsdk.chat;

import android.app.DialogFragment;

/**
 * Stand-in for the 7moor customer-service SDK's loading dialog, a plain DialogFragment; the real
 * SDK cannot be had here.
 */
public class LoadingFragmentDialog extends DialogFragment {
}

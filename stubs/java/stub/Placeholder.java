package stub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Shared by the ad stand-ins in stubs/java: the plain placeholder that they show for an ad, and
 * the main-thread handler that their listeners are called on.
 */
public final class Placeholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A solid block with the ad's label; a tap runs onClick. */
    public static TextView view(Context context, String label, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    /** How long a placeholder video plays before it ends by itself. */
    public static final long VIDEO_MILLIS = 5000;

    /** Plays a placeholder video: a dialog that closes by itself after VIDEO_MILLIS, or sooner. */
    public static Dialog video(Context context, String label, Runnable onClick, Runnable onEnd) {
        final Dialog dialog = dialog(context, label, onClick, onEnd);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, VIDEO_MILLIS);
        return dialog;
    }

    /** Shows the placeholder in a dialog; its dismissal runs onClose. */
    public static Dialog dialog(Context context, String label, Runnable onClick, final Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view(context, label, onClick));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }
}

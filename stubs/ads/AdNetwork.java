// Stand-in for the ad networks (Google AdMob and AppLovin), which are not rebuilt here: no request
// leaves the device. A load gives an ad unless a test's own call says that the network has no
// fill, and an ad shows as a plain full-screen placeholder with the word Ad and a Close button.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdNetwork {

    public static final AdNetwork ADMOB = new AdNetwork("AdMob");
    public static final AdNetwork APPLOVIN = new AdNetwork("AppLovin");

    private static final String TAG = "AdNetwork";

    private final String name;
    private boolean noFill;

    private AdNetwork(String name) {
        this.name = name;
    }

    /** Test call: whether the network has no ad to give. */
    public void setNoFill(boolean noFill) {
        this.noFill = noFill;
    }

    /** Asks the network for an ad of the given format; null when it has none to give. */
    public Ad load(String format) {
        Log.d(TAG, name + " " + format + (noFill ? ": no fill" : ": loaded"));
        return noFill ? null : new Ad();
    }

    public static final class Ad {

        /** Shows the ad over the activity; onClosed runs once it is closed. */
        public void show(Activity activity, Runnable onClosed) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            TextView word = new TextView(activity);
            word.setText("Ad");
            word.setTextSize(48);
            layout.addView(word);
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            layout.addView(close);
            dialog.setContentView(layout);
            dialog.setOnDismissListener(d -> onClosed.run());
            dialog.show();
        }
    }
}

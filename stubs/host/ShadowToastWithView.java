/*
 * Every text toast gets the framework message view whatever the target SDK, while on Android 11
 * and later a text toast of an app targeting 30 or higher has no view and getView() returns null.
 */
package host;

/*
 * Host stand-in for the view of a text toast.
 * On a device at target 28, Toast.makeText(...).getView() is the framework's LinearLayout
 * (layout transient_notification) with the message TextView as its first child; ModulesMain casts
 * it to LinearLayout and centres that TextView. Under Robolectric, ShadowToast makes no view, so
 * getView() is null. This shadow keeps everything ShadowToast does (shown toasts, latest text) and
 * only adds the framework view with the message set, through the inherited setView.
 * Registered in robolectric.properties as host.ShadowToastWithView.
 */

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        int layoutId = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView message = view.findViewById(android.R.id.message);
        message.setText(text);
        toast.setView(view);
        return toast;
    }
}

package adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Binding adapters the login binding calls for its logo, click and login-channel attributes.
 */
public final class CommonBindingAdapters {

    /**
     * Not instantiable; it only holds static adapter methods.
     */
    private CommonBindingAdapters() {
    }

    /**
     * Shows the drawable resource id; a null or 0 id leaves the image as it is.
     */
    public static void setLogoResource(ImageView view, Integer resId) {
        // A binding can pass null through the boxed Integer, and 0 is never a valid resource id,
        // so both keep the current image.
        if (resId != null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    /**
     * Sets the click listener; a null listener removes it. The second attribute is unused here.
     */
    public static void setClickListener(View view, View.OnClickListener listener, Object unused) {
        view.setOnClickListener(listener);
    }

    /**
     * A login-channel button is shown only when its channel is offered. The other three
     * attributes are unused here.
     */
    public static void setChannelSelected(View view, boolean selected, Object unused1, Object unused2, Object unused3) {
        // GONE rather than INVISIBLE, so a hidden channel button takes no layout space.
        view.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}

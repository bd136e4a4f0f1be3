package callback;

import android.view.View;

/**
 * The click listener a binding hands to views whose layout handler is a lambda: it forwards each
 * click with its source id to the binding, which reads its current variables at click time.
 */
public final class ClickCallbackListener implements View.OnClickListener {
    final InternalCallback mListener;
    final int mSourceId;

    public ClickCallbackListener(InternalCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface InternalCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}

package com.ralveza.vcs.app.generated.callback;

/**
 * The click callback that data binding generates for lambda expressions in layouts
 * ({@code android:onClick="@{() -> page.x()}"}): it forwards each click to the binding with the id of the
 * expression, so one binding serves every clickable view of its layout.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The source id tells the binding which layout expression was clicked; the clicked view is
        // passed along as the lambda's argument.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}

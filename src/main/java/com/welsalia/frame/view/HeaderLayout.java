package com.welsalia.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.TextView;

import com.ralveza.vcs.app.R;

/**
 * Title bar of the frame's pages (layout_common_header): a back image on the left and the title in the
 * middle. The page decides what the back image does through {@link #setOnLeftImageViewClickListener}.
 */
public class HeaderLayout extends FrameLayout {

    public interface OnLeftImageViewClickListener {
        void onClick();
    }

    private final View leftImageView;
    private final TextView midTextView;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's views inside this FrameLayout. This lets the
        // findViewById calls below find them; the layout must contain both ids.
        LayoutInflater.from(context).inflate(R.layout.layout_common_header, this, true);
        leftImageView = findViewById(R.id.iv_left_back);
        midTextView = findViewById(R.id.tv_title);
    }

    /**
     * null clears the handler. Otherwise each click calls listener.onClick, and the view itself is
     * not passed on.
     */
    public void setOnLeftImageViewClickListener(final OnLeftImageViewClickListener listener) {
        if (listener == null) {
            leftImageView.setOnClickListener(null);
        } else {
            leftImageView.setOnClickListener(v -> listener.onClick());
        }
    }

    /**
     * Only the title text is set here; other views of the header keep their layout values.
     */
    public void setMidText(CharSequence text) {
        midTextView.setText(text);
    }
}

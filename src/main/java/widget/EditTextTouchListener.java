package widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Lets a multi-line EditText inside a scrolling page scroll its own text: while the finger is down on a field
 * that can scroll, the parents are asked not to take the touch; on release they get it back.
 */
public class EditTextTouchListener implements View.OnTouchListener {
    private final EditText editText;

    public EditTextTouchListener(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a field that can scroll either way keeps the touch. Short text leaves the page free
        // to scroll.
        if (v == editText && (editText.canScrollVertically(1) || editText.canScrollVertically(-1))) {
            // A parent clears this flag at each ACTION_DOWN, so it is set again on every event.
            // The request travels up to every ancestor.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // false lets the EditText handle the touch itself: cursor, selection and scrolling.
        return false;
    }
}

package listener;

import com.ralveza.vcs.app.util.view.ObservableScrollView;

/**
 * Told of every scroll of an ObservableScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}

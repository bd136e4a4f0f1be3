/*
 * Maps the layout resource ids and root-view tags of two layouts to their binding classes.
 * getDataBinder first turns the resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then checks the root view's tag before constructing the matching Impl. getLayoutId goes the
 * other way, from tag to resource id. Unknown layouts give null or 0, and collectDependencies
 * passes on to the androidx.databinding base-adapters mapper.
 */
package com.welsalia.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.R;
import com.welsalia.common.databinding.DialogClockUserBindingImpl;
import com.welsalia.common.databinding.FragmentFeedbackBindingImpl;

import java.util.Collections;
import java.util.List;

/** The common library's binding mapper (what its DataBinding build would generate): fragment_feedback, dialog_clock_user. */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAGMENTFEEDBACK = 1;

  private static final int LAYOUT_DIALOGCLOCKUSER = 2;

  /**
   * SparseIntArray.get returns 0 for an unknown id. Both local constants start at 1, so an unknown
   * layout matches neither branch and falls through to null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_clock_user, LAYOUT_DIALOGCLOCKUSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_FRAGMENTFEEDBACK) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the exact tag is accepted. A view of this layout that carries any other tag throws
      // rather than returning null.
      if ("layout/fragment_feedback_0".equals(tag)) {
        return new FragmentFeedbackBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
    }
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_DIALOGCLOCKUSER) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/dialog_clock_user_0".equals(tag)) {
        return new DialogClockUserBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for dialog_clock_user is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has several roots, so this form always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/dialog_clock_user_0".equals(tag)) {
      return R.layout.dialog_clock_user;
    }
    // Any tag other than the two known ones gives 0.
    return "layout/fragment_feedback_0".equals(tag) ? R.layout.fragment_feedback : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id, so no BR names are offered.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }
}

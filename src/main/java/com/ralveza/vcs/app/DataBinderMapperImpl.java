/*
 * Turns the app module's layout resource ids and root-view tags into generated Data Binding
 * classes. The static INTERNAL_LAYOUT_ID_LOOKUP table maps each R.layout id to a local constant
 * from 1 to 15. getDataBinder switches on that constant, checks the root view's tag against the
 * expected "layout/<name>_0" string and builds the matching binding. getLayoutId goes the other
 * way, from a tag string to an R.layout id, through InnerLayoutIdLookup. convertBrIdToString turns
 * binding-variable ids into names through InnerBrLookup. Layouts missing from these tables give
 * null or 0, and collectDependencies supplies the other modules' mappers.
 */
package com.ralveza.vcs.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.databinding.ActivityMyCollectListBindingImpl;
import com.ralveza.vcs.app.databinding.ActivityUserLoginBindingImpl;
import com.ralveza.vcs.app.databinding.ActivityVestMainBindingImpl;
import com.ralveza.vcs.app.databinding.ActivityVoiceListBindingImpl;
import com.ralveza.vcs.app.databinding.DialogTipsLayoutBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentFeedBackUpBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentMemberBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentMineBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentVest2AccountSettingBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentVestGuidePageBindingImpl;
import com.ralveza.vcs.app.databinding.FragmentVoiceBindingImpl;
import com.ralveza.vcs.app.databinding.ItemGuidePageBindingImpl;
import com.ralveza.vcs.app.databinding.ItemMemberDetailBindingImpl;
import com.ralveza.vcs.app.databinding.ItemMyCollectListviewBindingImpl;
import com.ralveza.vcs.app.databinding.ItemVoiceListviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module"; the getDataBinder methods rely on this with their "> 0"
   * test.
   */
  public static final int LAYOUT_ACTIVITYMYCOLLECTLIST = 1;

  public static final int LAYOUT_ACTIVITYUSERLOGIN = 2;

  public static final int LAYOUT_ACTIVITYVESTMAIN = 3;

  public static final int LAYOUT_ACTIVITYVOICELIST = 4;

  public static final int LAYOUT_DIALOGTIPSLAYOUT = 5;

  public static final int LAYOUT_FRAGMENTFEEDBACKUP = 6;

  public static final int LAYOUT_FRAGMENTMEMBER = 7;

  public static final int LAYOUT_FRAGMENTMINE = 8;

  public static final int LAYOUT_FRAGMENTVEST2ACCOUNTSETTING = 9;

  public static final int LAYOUT_FRAGMENTVESTGUIDEPAGE = 10;

  public static final int LAYOUT_FRAGMENTVOICE = 11;

  public static final int LAYOUT_ITEMGUIDEPAGE = 12;

  public static final int LAYOUT_ITEMMEMBERDETAIL = 13;

  public static final int LAYOUT_ITEMMYCOLLECTLISTVIEW = 14;

  public static final int LAYOUT_ITEMVOICELISTVIEW = 15;

  /**
   * Sized for the 15 layout constants above; the table is filled once, in the static block below,
   * when the class is loaded.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Adding a layout takes four edits that must agree: a new constant, an entry here, a case in
    // getDataBinder and its tag string in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_collect_list, LAYOUT_ACTIVITYMYCOLLECTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_login, LAYOUT_ACTIVITYUSERLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vest_main, LAYOUT_ACTIVITYVESTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_list, LAYOUT_ACTIVITYVOICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tips_layout, LAYOUT_DIALOGTIPSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feed_back_up, LAYOUT_FRAGMENTFEEDBACKUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member, LAYOUT_FRAGMENTMEMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vest2_account_setting, LAYOUT_FRAGMENTVEST2ACCOUNTSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vest_guide_page, LAYOUT_FRAGMENTVESTGUIDEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice, LAYOUT_FRAGMENTVOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide_page, LAYOUT_ITEMGUIDEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_member_detail, LAYOUT_ITEMMEMBERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_collect_listview, LAYOUT_ITEMMYCOLLECTLISTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voice_listview, LAYOUT_ITEMVOICELISTVIEW);
  }

  /**
   * Every call builds a new list with two new mapper instances: the base adapters' mapper first,
   * then the common module's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each added mapper is consulted for layouts and BR ids that this module does not own: the
    // DataBinding adapters' mapper and the common library's (fragment_feedback).
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welsalia.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: for layoutId R.layout.fragment_mine the lookup gives 8, so the root tag must equal
   * "layout/fragment_mine_0" or an IllegalArgumentException is thrown. An id that is not in the
   * table gives 0, which skips everything and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check only runs for this module's layouts, so a foreign view without a tag still
      // gets null instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYCOLLECTLIST: {
          // The tag is compared with equals on the string literal, so a non-String tag or any
          // other suffix goes to the throw below.
          if("layout/activity_my_collect_list_0".equals(tag)) {
            return new ActivityMyCollectListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_collect_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERLOGIN: {
          if("layout/activity_user_login_0".equals(tag)) {
            return new ActivityUserLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVESTMAIN: {
          if("layout/activity_vest_main_0".equals(tag)) {
            return new ActivityVestMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vest_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICELIST: {
          if("layout/activity_voice_list_0".equals(tag)) {
            return new ActivityVoiceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIPSLAYOUT: {
          if("layout/dialog_tips_layout_0".equals(tag)) {
            return new DialogTipsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tips_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKUP: {
          if("layout/fragment_feed_back_up_0".equals(tag)) {
            return new FragmentFeedBackUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed_back_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBER: {
          if("layout/fragment_member_0".equals(tag)) {
            return new FragmentMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVEST2ACCOUNTSETTING: {
          if("layout/fragment_vest2_account_setting_0".equals(tag)) {
            return new FragmentVest2AccountSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vest2_account_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVESTGUIDEPAGE: {
          if("layout/fragment_vest_guide_page_0".equals(tag)) {
            return new FragmentVestGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vest_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICE: {
          if("layout/fragment_voice_0".equals(tag)) {
            return new FragmentVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDEPAGE: {
          if("layout/item_guide_page_0".equals(tag)) {
            return new ItemGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERDETAIL: {
          if("layout/item_member_detail_0".equals(tag)) {
            return new ItemMemberDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_member_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCOLLECTLISTVIEW: {
          if("layout/item_my_collect_listview_0".equals(tag)) {
            return new ItemMyCollectListviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_collect_listview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOICELISTVIEW: {
          if("layout/item_voice_listview_0".equals(tag)) {
            return new ItemVoiceListviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voice_listview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this module does not own, so a caller can then try other
    // mappers.
    return null;
  }

  /**
   * Example: "layout/item_guide_page_0" gives R.layout.item_guide_page. A null tag or an unknown
   * one gives 0, the same "not found" value that the lookup table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Array form for layouts whose root is made of several views; the tag is read from views[0]
   * only. The switch has no cases, so for a known layout, once the tag passes, the result is still
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * SparseArray.get returns null for an id that is not in InnerBrLookup, so unknown ids come back
   * as null, not as an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Ids 0 to 8, where 0 is the "_all" entry and the rest are variable names in alphabetical order.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "loadMoreState");
      sKeys.put(2, "onClickBack");
      sKeys.put(3, "onClickJump");
      sKeys.put(4, "onItemClickListener");
      sKeys.put(5, "onLoginClickListener");
      sKeys.put(6, "page");
      sKeys.put(7, "url");
      sKeys.put(8, "viewModel");
    }
  }

  /**
   * Keys must match the tag strings checked in getDataBinder character for character, or
   * getLayoutId returns 0 for a layout that getDataBinder would accept.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_my_collect_list_0", R.layout.activity_my_collect_list);
      sKeys.put("layout/activity_user_login_0", R.layout.activity_user_login);
      sKeys.put("layout/activity_vest_main_0", R.layout.activity_vest_main);
      sKeys.put("layout/activity_voice_list_0", R.layout.activity_voice_list);
      sKeys.put("layout/dialog_tips_layout_0", R.layout.dialog_tips_layout);
      sKeys.put("layout/fragment_feed_back_up_0", R.layout.fragment_feed_back_up);
      sKeys.put("layout/fragment_member_0", R.layout.fragment_member);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_vest2_account_setting_0", R.layout.fragment_vest2_account_setting);
      sKeys.put("layout/fragment_vest_guide_page_0", R.layout.fragment_vest_guide_page);
      sKeys.put("layout/fragment_voice_0", R.layout.fragment_voice);
      sKeys.put("layout/item_guide_page_0", R.layout.item_guide_page);
      sKeys.put("layout/item_member_detail_0", R.layout.item_member_detail);
      sKeys.put("layout/item_my_collect_listview_0", R.layout.item_my_collect_listview);
      sKeys.put("layout/item_voice_listview_0", R.layout.item_voice_listview);
    }
  }
}

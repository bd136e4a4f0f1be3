package com.ralveza.vcs.app;

/** Ids of the app's binding variables, as its DataBinderMapperImpl names them. */
public class BR {
  /**
   * setVariable matches these values; for example, page is 6 and viewModel is 8 in the
   * collect-list binding.
   */
  public static final int _all = 0;
  public static final int loadMoreState = 1;
  public static final int onClickBack = 2;
  public static final int onClickJump = 3;
  public static final int onItemClickListener = 4;
  public static final int onLoginClickListener = 5;
  public static final int page = 6;
  public static final int url = 7;
  public static final int viewModel = 8;
}

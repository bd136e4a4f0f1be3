/*
 * Integer codes that tag bus messages, such as list refreshes, user-info updates, page closes,
 * dialogs, ads and audio playback.
 */
package com.welsalia.frame.common;

public class BusEntity {

    /**
     * A receiver tells messages apart only by value, so each code must stay unique, and all
     * fourteen current values differ.
     */
    public static final int BUS_1 = 1;
    public static final int BUS_4 = 4;
    public static final int To_Back_Home = 5;     // 返回首页
    public static final int Close_Member_Page=6001;
    public static final int Close_Template_Page=7001;
    public static final int Reset_User_Login = 8001;

    public static final int Update_DB_List = 2001;
    public static final int Update_Collect_List = 2002;      //更新我的收藏

    public static final int Update_User_Info = 3001;      //更新用户信息

    public static final int Update_Whine_List = 4001;

    public static final int Update_Switch_Btn = 5001;

    public static final int Show_Look_Video_Dialog = 9001;

    public static final int Show_Inter_Ad = 9002;

    public static final int PlayAudioVoice = 9003;


}

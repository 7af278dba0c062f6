/*
 * Holds project-wide request constants: action paths, the project id, the class name of the push
 * target activity and the skin index. It implements TempHttpParams, so these constants sit
 * alongside that interface's members.
 */
package net.dravator.main.common;

import net.dravator.temp.data.TempHttpParams;

public class HttpParams implements TempHttpParams {

    public static final String USERHEADACTION = "User/EditAvatar";

    public static final int PROJECT_ID = 43;

    public static final String PUSHTARGET = "net.dravator.main.activity.LoadActivity";

    public static final String APPSING = "d0008";

    public static String ACTION_LOCAL_APP = "general/GetLocalAppShift";
    
    // 初始化配置接口
    public static String ACTION_CONFIG_INIT = "http://config.newsportal.example";

    // 客户端肤色索引号：0，1
    public static final int SKIN_INDEX = 1;

}

/*
 * Holds process-wide mutable state as public static fields: the logged-in user, page flags,
 * personal data and vehicle data. It also holds fixed lookup tables used by screens and widgets;
 * several of these tables are read in pairs by index.
 */
package com.lanlevio.CouldKeyDrive.model;

import com.lanlevio.CouldKeyDrive.R;

/**
 * 运行中的全局状态和固定的表
 */
public class StaticModel {

    /* 登录与页面状态 */
    public static String USERID = "";
    public static boolean LOGINSTATE = false;
    // 控车密码已验证
    public static boolean ISCONTROL = false;
    // 当前在控车页
    public static boolean ISCONTROLIN = false;
    // 打开主页后进入消息中心（一次性）
    public static boolean ISCENTER = false;
    // 马力测试正在计时
    public static boolean ISRUNTIME = false;
    // 马力测试模式：1 自由版，2 限时版
    public static int TYPE = 0;
    // 积分
    public static int MONEY = 0;
    public static String VIPDATE = "";

    /* 个人信息 */
    public static String NAME = "";
    public static String HEAD = "";
    public static String SEX = "";
    // 1 男，2 女
    public static int SEXid = 1;
    public static String IDCAR = "";

    /* 车辆信息 */
    public static String CARNUM = "";
    public static String DRIVENUM = "";
    public static String BRAND = "";
    public static String CITY = "";
    public static String ENNUM = "";
    public static String CHASSNUM = "";

    /* 音效（assets 里的文件） */
    public static final String LOCKMP3 = "lock.mp3";
    public static final String UNLOCKMP3 = "unlock.mp3";
    public static final String FIREMP3 = "fire.mp3";
    public static final String UNFIREMP3 = "unfire.mp3";
    public static final String READYGOMP3 = "readygo.mp3";

    /* 车小蜜宫格：0 违章 1 保险 2 保养 3 驾照 4 年检 */
    public static final String[] GRIDTABS = {"违章查询", "车辆保险", "保养维修", "驾照换证", "车辆年检"};
    /**
     * Parallel to GRIDTABS by index, with five entries in each, so GRIDTABS[i] is drawn with
     * GRIDIMGS[i]; a new tab needs an image at the same position.
     */
    public static final int[] GRIDIMGS = {R.mipmap.grid_query, R.mipmap.grid_insurance,
            R.mipmap.grid_maintain, R.mipmap.grid_license, R.mipmap.grid_check};

    /* 预约启动：TIMES 为发给服务器的分钟数，TIMESSTRING 为对应的显示文字 */
    public static final String[] TIMES = {"5", "10", "15", "20", "30", "45", "60", "90", "120"};
    /**
     * Must keep the same length and order as TIMES, nine entries each; for example index 6 pairs
     * the value "60" sent to the server with the text 1小时后.
     */
    public static final String[] TIMESSTRING = {"5分钟后", "10分钟后", "15分钟后", "20分钟后", "30分钟后",
            "45分钟后", "1小时后", "1.5小时后", "2小时后"};

    /* 保险公司，最后一项“其他”由用户自己填写 */
    public static final String[] INSURANCE = {"中国人保", "中国平安", "太平洋保险", "中国人寿", "中华联合",
            "阳光保险", "大地保险", "天安保险", "太平保险", "永安保险", "其他"};

    /* 保养提醒天数：30、90、180、365 */
    public static final String[] DAY = {"30", "90", "180", "365"};

    /* 品牌索引 */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /* 车牌省份简称 */
    public static final String[] CARADDRESS = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
            "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏",
            "川", "宁", "琼"};

    /* 发动机号、车架号可输入的字符 */
    public static final char[] INPUT = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}

/*
 * Holds every server endpoint, third-party service address and bundled page name the app uses, as
 * string constants. Most endpoints are built by joining the shared host, the front path, an
 * endpoint name and the shared suffix, so changing one prefix moves every address derived from it.
 * Several entries end in an open query fragment, such as a trailing question mark or a parameter
 * name with its equals sign, so callers append values directly. A few are absolute addresses on
 * other hosts, and a few are bare page file names with no host at all.
 */
package com.lanlevio.CouldKeyDrive.config;

public class Contants {
	/**
	 * Base host; every constant below that starts from it, directly or through URL, URLNAME or
	 * IMGURL, changes with it.
	 */
	public final static String YZX = "https://www.carservice.example";
	public final static String AILPAYURL = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android"; // 获取支付有关值的地址
	public final static String WXPAYURL = "https://api.mch.weixin.qq.com/pay/unifiedorder"; // 统一下单的接口地址
	public final static String RECORDURL = YZX + "/front/querySpeedRecordByUserId.shtml"; // 统计值的地址
	/**
	 * Ends in a slash so that, for example, URL plus userLogin plus END gives the host, then
	 * /front/userLogin.shtml.
	 */
	public final static String URL = YZX + "/front/"; // 接口的地址
	/**
	 * Some constants below write .shtml literally into the name instead of appending END, so
	 * editing END does not change those.
	 */
	private final static String END = ".shtml"; // 接口的后缀
	public final static String LOGINURL = URL + "userLogin" + END; // 登录的地址
	public final static String CHECKPHONEURL = URL + "mobileValidation" + END; // 验证手机号码的地址
	public final static String GETCITYURL = URL + "loadCities.shtml"; // 读取城市的地址
	public final static String REGISTURL = URL + "register" + END; // 注册的地址
	public final static String CHANGELOGINURL = URL + "userModifyPassword" + END; // 修改登录密码的地址
	public final static String CHANGECONTROLPASSURL = URL + "modifyControlPasswordBySms" + END; // 修改控车密码的地址
	public final static String BACKURL = URL + "addSuggestion" + END; // 意见反馈的地址
	/**
	 * Built from the host rather than URL, so this path does not pass through the front segment.
	 */
	public final static String UPLOADIMGURL = YZX + "/gfs/upload" + END; // 上传头像的地址
	/**
	 * Host with a trailing slash; the root for the file-store prefix and the image stream endpoint
	 * further down.
	 */
	private final static String URLNAME = YZX + "/";
	private final static String IMGURL = URLNAME + "gfs/";
	/**
	 * Same value as IMGURL; callers append a relative file path to get its full address.
	 */
	public final static String CARADDRESS = IMGURL;
	public final static String VIPTYPEURL = URL + "vipCard/queryAllVipCard" + END; // 会员卡种类的地址
	public final static String ADDUSERINFOURL = URL + "userEditProfile" + END; // 新增用户的信息地址
	public final static String CARTYPEURL = URL + "queryCarTypeByBrandId" + END; // 车型
	public final static String UPADTEURL = URL + "app/queryUpdateVersion" + END; // 更新接口

	/**
	 * Ends with an empty filePath parameter, so the caller appends the file path as the last part
	 * of the query; the type parameter is fixed before it.
	 */
	public final static String DownUrl = URL + "app/downloadNewVersion" + END + "?type=android&filePath="; // 更新接口
	public static final String APPNAME = "CouldKeyDrive.apk";
	public final static String ADDCARINFOURL = URL + "addCarInfo" + END; // 新增车辆信息的地址
	public final static String FINDCARURL = URL + "findCar" + END; // 寻车的地址
	public final static String CARFINDURL = URL + "getCarLastLocation" + END; // 最后位置的地址
	public final static String CARHISTORYURL = URL + "getCarHistoryOrbit" + END; // 历史轨迹的地址
	public final static String UPDATECONTORLURL = URL + "queryEngineAndLockStatus" + END; // 更新控车状态的地址
	public final static String STARTCARURL = URL + "startCarEngine" + END; // 启动发动机的地址
	public final static String STOPCARURL = URL + "stopCarEngine" + END; // 关闭发动机的地址
	public final static String OPENCARURL = URL + "openCarDoor" + END; // 开启车门锁的地址
	public final static String CLOSESTARTCARURL = URL + "closeCarDoor" + END; // 关闭车门锁的地址
	public final static String RESULTURL = URL + "getPinSpeedRecord" + END; // 测试结果的地址
	public final static String SCOREURL = URL + "querySpeedRecordList" + END; // 成绩结果的地址
	public final static String POWERURL = URL + "getEnergy" + END; // 经济油门的地址
	public final static String SHAREURL = URL + "shareLocationRecord" + END; // 分享的地址
	/**
	 * The trailing question mark lets callers append query parameters without adding the separator
	 * themselves.
	 */
	public final static String GETPROVINESURL = URL + "loadProvinces" + END + "?"; // 读取省份的地址
	/**
	 * Bare page name with no host or path, unlike the endpoint constants around it.
	 */
	public final static String INTEGERLWEB = "jifen.html"; // 积分网页的地址
	/**
	 * Written with the suffix inside the literal, so it does not follow END.
	 */
	public static final String SHAREGESCOREURL = URL + "share/earnShareScore.shtml";
	public static final String CONSOLEBACKURL = URL + "register.shtml"; // 客服的地址
	public static final String ABOUTWEB = "about.html"; // 关于我们
	public static final String CARNUMURL = URL + "addCarNumber" + END;
	public static final String REGISTWEB = "zhuce.html"; // 注册规则
	public static final String DELETERECCORDURL = URL + "deleteSpeedRecord" + END; // 删除测试的地址
	public static final String SHORTURL = "http://api.weibo.com/2/short_url/shorten.json"; // 短链接的地址
	public static final String SHAREAPPDOWN = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanlevio.CouldKeyDrive"; // 分享APP下载的地址
	public static final String SENDCODEURL = URL + "getSmsCode" + END; // 发送验证码的地址
	public static final String FORGETBACKURL = URL + "reSetPassword" + END; // 修改密码的地址
	public static final String EXITLOGINURL = URL + "userLogout" + END; // 退出登录的地址
	public static final String MESSAGEURL = URL + "queryInnerMailByPage" + END; // 消息的地址
	public static final String READMSGURL = URL + "updateInnerMailIsRead" + END; // 修改消息为已读的地址
	public static final String DELETEMSGURL = URL + "deleteInnerMail" + END; // 删除消息的地址
	public static final String WELCOMEADURL = URL + "startPage/queryValidStartPage.shtml"; // 开机图片的地址
	/**
	 * Ends with newsId= so the caller appends one news ID to form the detail address.
	 */
	public static final String SMBANNERURL = URL + "queryNewsInfoByIdForDetail.shtml?newsId="; // 小管家跳转到具体的ID的接口
	public static final String SMALLMSGURL = URL + "secretary.shtml"; // 小管家最后底部的具体地址
	public static final String SMALLCHECKURL = URL + "addValidateCar.shtml"; // 增加年检地址
	public static final String SMALLCLEARURL = URL + "addLicense.shtml"; // 添加驾驶证的地址
	public static final String SMALLVALUAURL = URL + "addCarValuation.shtml"; // 添加车辆评估的地址
	public static final String SMALLADDINSURANURL = URL + "addInsurance.shtml"; // 添加保险的地址

	/**
	 * Trailing question mark, as with the province address, so parameters are appended directly.
	 */
	public static final String SMALLBANNERURL = URL + "queryAllBanner.shtml?"; // Banner的地址

	public static final String SMALLISTURL = URL + "queryNewsInfoByPage.shtml"; // List消息具体的地址

	/**
	 * Built from URLNAME, outside the front path; ends with urlPath= so the relative path of the
	 * image is appended.
	 */
	public static final String SMLISTIMGURL = URLNAME + "platform/getImageStream.shtml?urlPath="; // List文件的地址
	public static final String SMALLQUERYURL = URL + "getIllegalRecord.shtml"; // 违章的地址
	public static final String SMALLINSURANURL = URL + "queryInsuranceByUserId.shtml"; // 查看保险的地址
	public static final String SMALLADDMAINURL = URL + "addMaintainRecord.shtml"; // 增加保养（维修）记录地址
	public static final String SMALLLISTMAINURL = URL + "queryMaintainRecordByCarId.shtml"; // 查看保养(维修)记录的地址
	public static final String SMALLCHANGEMAINURL = URL + "modifyMaintainRecord.shtml"; // 修改保养(维修)记录的地址
	public static final String CHANGEURL = URL + "userEditProfile" + END; // 修改（昵称，性别，城市）的地址
	public static final String BINDDEVICEURL = URL + "bindCarDevice" + END; // 绑定设备的地址
	public static final String UNBINDDEVICEURL = URL + "unBindCarDevice" + END; // 解绑设备的地址
	public static final String VIPHISTORYEURL = URL + "vipCard/queryAllRechargeRecord" + END; // 历史充值的地址
	public static final String VIPDATEURL = URL + "vipCard/queryUserValidRechargeRecord" + END; // vip有效期的地址
	public static final String GETORDERIDURL = URL + "vipCard/preRechargeRecord" + END; // 获取订单号的地址
	public static final String OKORDERIDURL = URL + "vipCard/confirmRechargeRecord" + END; // 确认充值的地址
	public static final String CARHISTORYDELETEURL = URL + "location/delHistoryLocation" + END; // 删除历史轨迹的地址
	public static final String ORDERURL = URL + "order/orderControlCar" + END; // vip车的控制地址
	public static final String CONTROLPASSURL = URL + "validControlPassword" + END; // 密码验证的地址

}

/*
 * Turns server JSON strings into response beans with one shared Gson instance and, as a side
 * effect, stores session data. Almost every parser passes the response's token to
 * SaveUtil.SaveToken right after deserialising, so each call overwrites the stored token with the
 * one just returned. Only the car-brand, avatar-upload and ShortResponse parsers skip that step.
 * The login, bind-car and personal-info parsers also copy profile fields into SaveUtil storage and
 * into static StaticModel fields, which other code then reads as the current user's state.
 */
package com.lanlevio.CouldKeyDrive.utils;

import com.google.gson.Gson;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.ADResponse;
import com.lanlevio.CouldKeyDrive.beans.BaseDayResponse;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.BindCarResponse;
import com.lanlevio.CouldKeyDrive.beans.BindMsgResponse;
import com.lanlevio.CouldKeyDrive.beans.CarBrandResponse;
import com.lanlevio.CouldKeyDrive.beans.CarTypeResponse;
import com.lanlevio.CouldKeyDrive.beans.ChoseCityResponse;
import com.lanlevio.CouldKeyDrive.beans.ChoseProviceResponse;
import com.lanlevio.CouldKeyDrive.beans.ContorlResponse;
import com.lanlevio.CouldKeyDrive.beans.FindCarResponse;
import com.lanlevio.CouldKeyDrive.beans.GetScoreResponse;
import com.lanlevio.CouldKeyDrive.beans.HeadimgResponse;
import com.lanlevio.CouldKeyDrive.beans.InsuranResponse;
import com.lanlevio.CouldKeyDrive.beans.LineResponse;
import com.lanlevio.CouldKeyDrive.beans.LoginResponse;
import com.lanlevio.CouldKeyDrive.beans.MainDayResponse;
import com.lanlevio.CouldKeyDrive.beans.MaintenResponse;
import com.lanlevio.CouldKeyDrive.beans.MessageResponse;
import com.lanlevio.CouldKeyDrive.beans.OrderIdResponse;
import com.lanlevio.CouldKeyDrive.beans.PowerResponse;
import com.lanlevio.CouldKeyDrive.beans.QueryResponse;
import com.lanlevio.CouldKeyDrive.beans.ReHistoryResponse;
import com.lanlevio.CouldKeyDrive.beans.RecordResponse;
import com.lanlevio.CouldKeyDrive.beans.RegistPassResponse;
import com.lanlevio.CouldKeyDrive.beans.RegistResponse;
import com.lanlevio.CouldKeyDrive.beans.ResultResponse;
import com.lanlevio.CouldKeyDrive.beans.ScoreResponse;
import com.lanlevio.CouldKeyDrive.beans.ShortResponse;
import com.lanlevio.CouldKeyDrive.beans.SmallBannerResponse;
import com.lanlevio.CouldKeyDrive.beans.SmallDayResponse;
import com.lanlevio.CouldKeyDrive.beans.SmallListResponse;
import com.lanlevio.CouldKeyDrive.beans.UpadteResponse;
import com.lanlevio.CouldKeyDrive.beans.ValuationResponse;
import com.lanlevio.CouldKeyDrive.beans.VipDateResponse;
import com.lanlevio.CouldKeyDrive.beans.VipTypeResponse;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

/**
 * @ClassName: JsonParser
 * @Description:解析json
 */
public class JsonParser {

    /**
     * One Gson serves every parser; Gson keeps no per-call state, so the library supports reusing
     * it across calls and threads.
     */
    private static Gson gson = new Gson();

    /**
     * 解析基础 json 只有token
     */
    public static BaseResponse praseBaseResponse(String json) {

        // The bean is built first, then its token is written, so storage holds the token from this
        // latest response before the caller sees the result.
        BaseResponse result = gson.fromJson(json, BaseResponse.class);
        // SaveToken ends in a SharedPreferences commit, which writes synchronously, so this parse
        // returns only after the token has been persisted.
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析登录json
     */
    public static LoginResponse parseLoginResponse(String json) {
        // The token is saved before the data check, so a login response without data still
        // refreshes the stored token.
        LoginResponse result = gson.fromJson(json, LoginResponse.class);
        SaveUtil.SaveToken(result.getToken());

        // When data is absent, only the token is stored and every StaticModel field keeps whatever
        // value it had before.
        if (result.getData() != null) {
            SaveUtil.SavePhone(result.getData().getMobile());
            // Concatenating an empty string turns the car id into text, e.g. 15 becomes "15",
            // because SaveCarId stores strings.
            SaveUtil.SaveCarId(result.getData().getCarId() + "");
            // Only the value 2 selects the woman label; every other value, including 0 and 1,
            // falls through to the man label.
            if (result.getData().getSex() == 2) {
                StaticModel.SEX = CommonUtil.getString(R.string.woman);
            } else {
                StaticModel.SEX = CommonUtil.getString(R.string.man);
            }

            // SEXid copies the raw value but 0 is then remapped to 1. So a 0 from the server ends
            // as the man label with SEXid 1, and a 2 gives the woman label with SEXid 2.
            StaticModel.SEXid = result.getData().getSex();
            if (result.getData().getSex() == 0) {
                StaticModel.SEXid = 1;
            }
            // These assignments overwrite the shared StaticModel profile with this user's name,
            // avatar, id card, car details, score (kept in MONEY) and device number. Any code
            // reading StaticModel sees these values from this call onward.
            StaticModel.NAME = result.getData().getRealName();
            StaticModel.HEAD = result.getData().getAvatar();
            StaticModel.IDCAR = result.getData().getIdCard();
            StaticModel.BRAND = result.getData().getCarType();
            StaticModel.CITY = result.getData().getCity();
            StaticModel.ENNUM = result.getData().getEngineNumber();
            StaticModel.CHASSNUM = result.getData().getVehicleNumber();
            StaticModel.CARNUM = result.getData().getCarNumber();
            StaticModel.MONEY = result.getData().getScore();
            StaticModel.DRIVENUM = result.getData().getDeviceNumber();
        }
        return result;
    }

    /**
     * 解析注册json
     */
    public static RegistResponse parseRegistResponse(String json) {
        // Registration and register-and-login responses are only deserialised and have their token
        // saved; unlike login, they copy no profile fields.
        RegistResponse result = gson.fromJson(json, RegistResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;
    }

    /**解析注册并登录json*/
    public static RegistPassResponse parseRegistPassResponse(String json) {
        RegistPassResponse result = gson.fromJson(json, RegistPassResponse.class);
        SaveUtil.SaveToken(result.getToken());

        return result;
    }

    /**
     * 解析获取可选择的省份json
     */
    public static ChoseProviceResponse praseChoseProviceResponse(String json) {
        ChoseProviceResponse result = gson.fromJson(json, ChoseProviceResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;
    }

    /**
     * 解析获取可选择的市json
     */
    public static ChoseCityResponse praseChoseCityResponse(String json) {
        ChoseCityResponse result = gson.fromJson(json, ChoseCityResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;
    }

    /**
     * 解析获取可选择的车品牌json
     */
    public static CarBrandResponse praseCarBrandResponse(String json) {
        // Unlike most parsers here, the car-brand result is returned without saving a token, so
        // the stored token is unchanged by this call.
        return gson.fromJson(json, CarBrandResponse.class);
    }

    /**
     * 解析获取可选择的车类别json
     */
    public static CarTypeResponse praseCarTypeResponse(String json) {
        CarTypeResponse result = gson.fromJson(json, CarTypeResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;
    }

    /**
     * 解析绑定车辆json
     */
    public static BindCarResponse praseBindCarResponse(String json) {

        // Binding a car saves the token and then refreshes only the car-related state.
        BindCarResponse result = gson.fromJson(json, BindCarResponse.class);
        SaveUtil.SaveToken(result.getToken());
        // With data present, the car id goes to storage and the five car fields in StaticModel are
        // replaced. Personal fields such as name and sex are left untouched.
        if (result.getData() != null) {
            SaveUtil.SaveCarId(result.getData().getCarId() + "");

            StaticModel.BRAND = result.getData().getCarType();
            StaticModel.CITY = result.getData().getCity();
            StaticModel.ENNUM = result.getData().getEngineNumber();
            StaticModel.CHASSNUM = result.getData().getVehicleNumber();
            StaticModel.CARNUM = result.getData().getCarNumber();
        }
        return result;

    }

    /**
     * 解析完善个人信息json
     */
    public static BindMsgResponse praseBindMsgResponse(String json) {
        // Completing personal info updates only person-related state: phone, sex label, sex id,
        // name and id card, and no car fields.
        BindMsgResponse result = gson.fromJson(json, BindMsgResponse.class);
        SaveUtil.SaveToken(result.getToken());
        if (result.getData() != null) {
            SaveUtil.SavePhone(result.getData().getMobile());
            // This uses the same sex rule as login: 2 gives the woman label and anything else the
            // man label, while SEXid turns 0 into 1.
            if (result.getData().getSex() == 2) {
                StaticModel.SEX = CommonUtil.getString(R.string.woman);
            } else {
                StaticModel.SEX = CommonUtil.getString(R.string.man);
            }
            StaticModel.SEXid = result.getData().getSex();
            if (result.getData().getSex() == 0) {
                StaticModel.SEXid = 1;
            }
            StaticModel.NAME = result.getData().getRealName();
            StaticModel.IDCAR = result.getData().getIdCard();
        }
        return result;

    }


    /**
     * 解析行车轨迹json
     */
    public static LineResponse praseLineResponse(String json) {

        LineResponse result = gson.fromJson(json, LineResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析获取定位信息json
     */
    public static FindCarResponse praseFindResponse(String json) {

        FindCarResponse result = gson.fromJson(json, FindCarResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析消息json
     */
    public static MessageResponse praseMessageResponse(String json) {

        MessageResponse result = gson.fromJson(json, MessageResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析上传头像json
     */
    public static HeadimgResponse praseUploadResponse(String json) {

        // The avatar-upload response is returned as parsed, with no token saved.
        return gson.fromJson(json, HeadimgResponse.class);

    }

    /**
     * 解析获取轮播信息json
     */
    public static SmallBannerResponse praseSmallBannerResponse(String json) {

        SmallBannerResponse result = gson.fromJson(json, SmallBannerResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析列表json
     */
    public static SmallListResponse praseSmallListResponse(String json) {

        SmallListResponse result = gson.fromJson(json, SmallListResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析日期json
     */
    public static SmallDayResponse praseSmallDayResponse(String json) {

        SmallDayResponse result = gson.fromJson(json, SmallDayResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析首页车辆状况json
     */
    public static QueryResponse praseQueryResponse(String json) {

        QueryResponse result = gson.fromJson(json, QueryResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析保养记录json
     */
    public static MaintenResponse praseMainListResponse(String json) {

        MaintenResponse result = gson.fromJson(json, MaintenResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析保险记录json
     */
    public static InsuranResponse praseInsuranResponse(String json) {

        InsuranResponse result = gson.fromJson(json, InsuranResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析添加保养json
     */
    public static BaseDayResponse praseAddInsuranResponse(String json) {

        // Adding a maintenance entry yields a BaseDayResponse; as elsewhere, its token replaces
        // the stored one.
        BaseDayResponse result = gson.fromJson(json, BaseDayResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解保养记录日子json
     */
    public static MainDayResponse praseMainDayResponse(String json) {

        MainDayResponse result = gson.fromJson(json, MainDayResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析车辆估价json
     */
    public static ValuationResponse praseValutionResponse(String json) {

        ValuationResponse result = gson.fromJson(json, ValuationResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析绑定设备
     */
    public static PowerResponse prasePowerResponse(String json) {

        PowerResponse result = gson.fromJson(json, PowerResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析更新APPjson
     */
    public static UpadteResponse praseUpdateResponse(String json) {

        // Update-check responses also carry a token, and it replaces the stored one like any
        // other.
        UpadteResponse result = gson.fromJson(json, UpadteResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解获取按摩积分列表json
     */
    public static ScoreResponse praseScoreResponse(String json) {

        ScoreResponse result = gson.fromJson(json, ScoreResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析结果json
     */
    public static ResultResponse praseResultResponse(String json) {

        ResultResponse result = gson.fromJson(json, ResultResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析车控操作json
     */
    public static ContorlResponse praseContorlResponse(String json) {

        // The token returned with a car-control result overwrites the stored token before the
        // caller reads the result.
        ContorlResponse result = gson.fromJson(json, ContorlResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }


    /**
     * 解析记录json
     */
    public static RecordResponse praseRecordResponse(String json) {

        RecordResponse result = gson.fromJson(json, RecordResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析广告json
     */
    public static ADResponse praseAdResponse(String json) {

        ADResponse result = gson.fromJson(json, ADResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 解析ShortResponse json
     */
    public static ShortResponse praseshortResponse(String json) {

        // ShortResponse is returned with no token side effect, like the car-brand and upload
        // parsers.
        return gson.fromJson(json, ShortResponse.class);

    }

    /**
     * 解获取积分json
     */
    public static GetScoreResponse praseGetScoreResponse(String json) {

        GetScoreResponse result = gson.fromJson(json, GetScoreResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 计次vip已开通列表json
     */
    public static VipTypeResponse praseVipTypeResponse(String json) {

        VipTypeResponse result = gson.fromJson(json, VipTypeResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 获取到期时间json
     */
    public static VipDateResponse praseVipDateResponse(String json) {

        VipDateResponse result = gson.fromJson(json, VipDateResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 获取vip历史记录json
     */
    public static ReHistoryResponse praseVipHistoryResponse(String json) {

        ReHistoryResponse result = gson.fromJson(json, ReHistoryResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }

    /**
     * 获取订单id,积分json
     */
    public static OrderIdResponse prasegetorderidResponse(String json) {

        // The order id and score response follows the common pattern: parse, store the token,
        // return the bean.
        OrderIdResponse result = gson.fromJson(json, OrderIdResponse.class);
        SaveUtil.SaveToken(result.getToken());
        return result;

    }


}

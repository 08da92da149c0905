package com.lanlevio.CouldKeyDrive;

import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Test fixture: accounts made directly on the stand-in server (each test gets its own phone
 * number, so tests don't share state), and the sign-in state the app keeps after a login.
 */
public final class StandIn {
    public static final String PASSWORD = "abc123";
    public static final String CONTROL_PASSWORD = "123456";
    private static final Random RANDOM = new Random();

    public static final class Account {
        public String phone;
        public String userId;
        public String carId = "";
        public String deviceNumber = "";
    }

    private StandIn() {
    }

    /** POSTs form params (name, value, name, value...) to a full URL and returns the parsed reply. */
    public static JSONObject post(String url, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Asks the server for an SMS code for the phone; the stand-in also returns it in its reply. */
    public static String smsCode(String phone) throws Exception {
        return post(Contants.SENDCODEURL, "mobile", phone).getJSONObject("data").getString("smsCode");
    }

    /** A registered account with the given password; a car and a device are bound when asked. */
    public static Account account(boolean car, boolean device) throws Exception {
        Account account = new Account();
        account.phone = newPhone();
        account.userId = post(Contants.REGISTURL, "mobile", account.phone, "smsCode", smsCode(account.phone),
                "password", MD5Util.getMD5(PASSWORD)).getJSONObject("data").getString("userId");
        if (car) {
            account.carId = post(Contants.ADDCARINFOURL, "userId", account.userId, "carBrandId", "1",
                    "carTypeId", "101", "engineNumber", "EN12345", "vehicleNumber", "VIN1234567",
                    "province", "浙江", "provinceId", "11", "city", "杭州", "cityId", "1101")
                    .getJSONObject("data").getString("carId");
        }
        if (device) {
            account.deviceNumber = "D" + account.phone;
            post(Contants.BINDDEVICEURL, "userId", account.userId, "carId", account.carId,
                    "deviceNumber", account.deviceNumber, "controlPassword", MD5Util.getMD5(CONTROL_PASSWORD));
        }
        return account;
    }

    /** A registered account with its car and device bound, signed in as the login screen leaves it. */
    public static Account signedIn() throws Exception {
        Account account = account(true, true);
        SaveUtil.SavePhone(account.phone);
        SaveUtil.SavePass(MD5Util.getMD5(PASSWORD));
        SaveUtil.SaveUserId(account.userId);
        SaveUtil.SaveCarId(account.carId);
        return account;
    }

    /** Test-only switch of the billing stand-in (WeChat Pay's unified order); unpaid by default. */
    public static void setPaid(boolean paid) throws Exception {
        post(Contants.YZX + "/standin/pay-mode", "paid", String.valueOf(paid));
    }

    /** The car's stand-in device as the server keeps it (engineStatus, lockStatus, orderMinutes to a
     *  booked start or -1); keyStart=true first starts its engine with the key (status 5). */
    public static JSONObject device(String carId, boolean keyStart) throws Exception {
        return post(Contants.YZX + "/standin/device", "carId", carId, "keyStart", String.valueOf(keyStart));
    }

    /** Puts a notice into the account's message box, as the operator's console would (test-only route). */
    public static void mail(Account account, String title, String content) throws Exception {
        post(Contants.YZX + "/standin/mail", "userId", account.userId, "title", title, "content", content);
    }

    /** Buys a one-year VIP card for the account's car, paid through the billing stand-in; returns the expiry date. */
    public static String vip(Account account) throws Exception {
        String order = post(Contants.GETORDERIDURL, "userId", account.userId, "carId", account.carId,
                "vipCardId", "1").getJSONObject("data").getString("orderId");
        setPaid(true);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Contants.WXPAYURL).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("<xml><out_trade_no>" + order + "</out_trade_no></xml>").getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().close();
        } finally {
            setPaid(false);
        }
        return post(Contants.OKORDERIDURL, "userId", account.userId, "orderId", order)
                .getJSONObject("data").getString("expireDate");
    }
}

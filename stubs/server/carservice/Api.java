package carservice;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import carservice.StandInServer.Raw;
import carservice.StandInServer.Req;
import carservice.Store.Car;
import carservice.Store.Order;
import carservice.Store.Record;
import carservice.Store.User;

/**
 * Stand-in for the car-key service, written for this project: the endpoints under /front/ (and
 * /gfs/ and /platform/). Every answer is computed from the params sent and the
 * in-memory state; code 1 means success, "" stands for a missing value.
 */
public class Api {
    static final String BASE = "https://www.carservice.example";
    final Store s;

    Api(Store s) {
        this.s = s;
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = Json.obj("code", 1, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("code", 0, "msg", msg);
    }

    User user(Req r) {
        return s.users.get(r.get("userId"));
    }

    /** The car named by carId, else the user's own car. */
    Car car(Req r) {
        Car c = s.cars.get(r.get("carId"));
        User u = user(r);
        return c != null ? c : u == null ? null : s.cars.get(u.carId);
    }

    User byMobile(String mobile) {
        for (User u : s.users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static List<Object> page(List<?> all, Req r) {
        int page = Math.max(1, toInt(r.get("page"), 1)), rows = Math.max(1, toInt(r.get("rows"), 10));
        List<Object> l = new ArrayList<>();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) l.add(all.get(i));
        return l;
    }

    Map<String, Object> loginData(User u) {
        Car c = s.cars.get(u.carId);
        return Json.obj("userId", u.id, "carId", u.carId, "mobile", u.mobile, "sex", u.sex, "realName", u.realName,
                "avatar", u.avatar, "idCard", u.idCard, "carType", c == null ? "" : c.carType,
                "city", c == null ? "" : c.city, "engineNumber", c == null ? "" : c.engineNumber,
                "vehicleNumber", c == null ? "" : c.vehicleNumber, "carNumber", c == null ? "" : c.carNumber,
                "score", u.score, "deviceNumber", c == null ? "" : c.deviceNumber,
                "bindCar", c != null, "bindDevice", c != null && !c.deviceNumber.isEmpty());
    }

    /** Each JSON reply also carries the token of the user named by userId ("" if none). */
    void register(Map<String, Function<Req, Object>> routes) {
        Map<String, Function<Req, Object>> m = new java.util.LinkedHashMap<>();
        account(m);
        messages(m);
        car(m);
        speed(m);
        secretary(m);
        vip(m);
        for (Map.Entry<String, Function<Req, Object>> e : m.entrySet()) {
            Function<Req, Object> f = e.getValue();
            routes.put(e.getKey().startsWith("/") ? e.getKey() : "/front/" + e.getKey() + ".shtml", r -> {
                Object o = f.apply(r);
                if (o instanceof Map && ((Map<?, ?>) o).containsKey("code") && !((Map<?, ?>) o).containsKey("token")) {
                    @SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) o;
                    User u = user(r);
                    j.put("token", u == null ? "" : u.token);
                }
                return o;
            });
        }
    }

    // ---- accounts ----

    void account(Map<String, Function<Req, Object>> m) {
        m.put("getSmsCode", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) return Json.obj("code", 0, "msg", "手机号格式不正确", "data", Json.obj("smsCode", ""));
            String code = String.format("%06d", Store.RND.nextInt(1000000));
            s.sms.put(mobile, code);
            System.out.println("SMS to " + mobile + ": verification code " + code);
            return ok("验证码已发送", Json.obj("smsCode", code));
        });
        m.put("mobileValidation", r -> byMobile(r.get("mobile")) == null ? ok("该手机号可以注册", null) : fail("该手机号已注册"));
        m.put("register", r -> {
            String mobile = r.get("mobile");
            if (byMobile(mobile) != null) return fail("该手机号已注册");
            if (!smsOk(mobile, r.get("smsCode"))) return fail("验证码错误");
            if (r.get("password").isEmpty()) return fail("请输入密码");
            User u = new User();
            u.id = s.next();
            u.mobile = mobile;
            u.password = r.get("password");
            s.users.put(u.id, u);
            s.sms.remove(mobile);
            s.mail(u, "注册成功", "欢迎使用，您的账号 " + mobile + " 已于 " + Store.now() + " 注册。");
            return ok("注册成功", Json.obj("userId", u.id));
        });
        m.put("reSetPassword", r -> {
            User u = byMobile(r.get("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!smsOk(u.mobile, r.get("smsCode"))) return fail("验证码错误");
            if (r.get("password").isEmpty()) return fail("请输入密码");
            u.password = r.get("password");
            u.token = "";
            s.sms.remove(u.mobile);
            s.mail(u, "登录密码已重置", "您的登录密码已于 " + Store.now() + " 通过短信验证码重置。");
            return ok("密码已重置，请重新登录", null);
        });
        m.put("userLogin", r -> {
            User u = byMobile(r.get("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!u.password.equals(r.get("password"))) return fail("密码错误");
            u.token = Store.token();
            u.registerId = r.get("registerId");
            return Json.obj("code", 1, "msg", "登录成功", "token", u.token, "data", loginData(u));
        });
        m.put("userModifyPassword", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            if (!u.password.equals(r.get("oldPassword"))) return fail("原密码错误");
            if (r.get("newPassword").isEmpty()) return fail("请输入新密码");
            u.password = r.get("newPassword");
            u.token = "";
            s.mail(u, "登录密码已修改", "您的登录密码已于 " + Store.now() + " 修改。");
            return ok("密码修改成功，请重新登录", null);
        });
        m.put("userLogout", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            u.token = "";
            return ok("已退出登录", null);
        });
        m.put("userEditProfile", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            if (r.p.containsKey("realName")) u.realName = r.get("realName");
            if (r.p.containsKey("sex")) u.sex = toInt(r.get("sex"), u.sex) == 2 ? 2 : 1;
            if (r.p.containsKey("idCard")) u.idCard = r.get("idCard");
            if (r.p.containsKey("avatar")) u.avatar = r.get("avatar");
            return ok("资料已保存", loginData(u));
        });
        m.put("/gfs/upload.shtml", r -> {
            if (r.file == null || r.file.length == 0) return Json.obj("row", Json.obj("filename", ""));
            String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
            String name = "head/" + Store.token().substring(0, 12) + ext;
            s.files.put(name, r.file);
            return Json.obj("row", Json.obj("filename", name));
        });
        m.put("addSuggestion", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            if (r.get("content").isEmpty()) return fail("请输入反馈内容");
            s.suggestions.add(new String[]{u.id, r.get("content"), Store.now()});
            return ok("感谢您的反馈", null);
        });
    }

    // ---- messages ----

    Map<String, Object> mail(Req r, String key) {
        User u = user(r);
        if (u != null) for (Map<String, Object> x : u.mails) if (x.get("id").equals(r.get(key))) return x;
        return null;
    }

    void messages(Map<String, Function<Req, Object>> m) {
        m.put("queryInnerMailByPage", r -> user(r) == null ? fail("用户不存在") : ok("", Json.obj("list", page(user(r).mails, r))));
        m.put("updateInnerMailIsRead", r -> {
            Map<String, Object> x = mail(r, "innerMailId");
            if (x == null) return fail("消息不存在");
            x.put("isRead", 1);
            return ok("", null);
        });
        m.put("deleteInnerMail", r -> {
            Map<String, Object> x = mail(r, "id");
            if (x == null) return fail("消息不存在");
            user(r).mails.remove(x);
            return ok("已删除", null);
        });
    }

    boolean smsOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(s.sms.get(mobile));
    }

    // ---- the car ----

    @SuppressWarnings("unchecked")
    void car(Map<String, Function<Req, Object>> m) {
        m.put("addCarInfo", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            if (s.cars.containsKey(u.carId)) return fail("您已添加过车辆");
            Car c = s.newCar(u);
            c.brandId = r.get("carBrandId");
            c.typeId = r.get("carTypeId");
            Map<String, Object> t = null;
            for (Object o : types(c.brandId)) if (((Map<String, Object>) o).get("id").toString().equals(c.typeId)) t = (Map<String, Object>) o;
            c.carType = t == null ? brand(c.brandId) : t.get("carTypeName") + " " + t.get("carCategoryName");
            c.engineNumber = r.get("engineNumber");
            c.vehicleNumber = r.get("vehicleNumber");
            c.carNumber = r.get("carNumber");
            c.province = r.get("province");
            c.provinceId = r.get("provinceId");
            c.city = r.get("city");
            c.cityId = r.get("cityId");
            u.carId = c.id;
            s.mail(u, "车辆已添加", "您的车辆 " + c.carType + " 已添加，请绑定控车设备。");
            return ok("车辆添加成功", Json.obj("carId", c.id, "carType", c.carType, "city", c.city,
                    "engineNumber", c.engineNumber, "vehicleNumber", c.vehicleNumber, "carNumber", c.carNumber));
        });
        m.put("queryCarTypeByBrandId", r -> {
            String b = Store.num(toInt(r.get("carBrandId"), 0));
            if (b.equals("0")) return fail("请选择品牌");
            return ok("", Json.obj("carTypeList", types(b)));
        });
        m.put("loadProvinces", r -> {
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, Object> e : s.regions.entrySet())
                l.add(List.of(e.getKey(), ((Map<String, Object>) e.getValue()).get("name")));
            return ok("", Json.obj("provinces", Json.write(l)));
        });
        m.put("loadCities", r -> {
            Map<String, Object> p = (Map<String, Object>) s.regions.get(r.get("provinceCode"));
            return ok("", Json.obj("cities", Json.write(p == null ? List.of() : p.get("cities"))));
        });
        m.put("addCarNumber", r -> mine(r, c -> {
            c.carNumber = r.get("carNumber").toUpperCase();
            s.mail(user(r), "车牌号已添加", "您的车辆已登记车牌号 " + c.carNumber + "。");
        }, "车牌号已保存", r.get("carNumber").length() == 7 ? null : "请输入正确的车牌号"));
        m.put("bindCarDevice", r -> {
            User u = user(r);
            Car c = s.cars.get(r.get("carId"));
            String dev = r.get("deviceNumber");
            if (u == null || c == null || !c.userId.equals(u.id)) return fail("车辆不存在");
            if (dev.isEmpty()) return fail("请输入设备号");
            if (r.get("controlPassword").isEmpty()) return fail("请设置控车密码");
            if (!c.deviceNumber.isEmpty()) return fail("该车辆已绑定设备");
            for (Car o : s.cars.values()) if (o.deviceNumber.equals(dev)) return fail("该设备已被绑定");
            c.deviceNumber = dev;
            c.controlPassword = r.get("controlPassword");
            s.mail(u, "设备绑定成功", "设备 " + dev + " 已于 " + Store.now() + " 绑定到您的车辆。");
            return ok("设备绑定成功", null);
        });
        m.put("unBindCarDevice", r -> {
            User u = user(r);
            Car c = car(r);
            if (u == null || c == null || !c.userId.equals(u.id) || c.deviceNumber.isEmpty()) return fail("车辆未绑定设备");
            if (!c.controlPassword.equals(r.get("controlPassword"))) return fail("控车密码错误");
            String dev = c.deviceNumber;
            if (c.engineStatus != 0) s.engine(c, false);
            c.deviceNumber = "";
            c.controlPassword = "";
            s.mail(u, "设备已解绑", "设备 " + dev + " 已于 " + Store.now() + " 与您的车辆解除绑定。");
            return ok("解绑成功", null);
        });
        m.put("validControlPassword", r -> {
            User u = user(r);
            Car c = u == null ? null : s.cars.get(u.carId);
            if (c == null || c.controlPassword.isEmpty()) return fail("车辆未绑定设备");
            return c.controlPassword.equals(r.get("controlPassword")) ? ok("验证成功", null) : fail("控车密码错误");
        });
        m.put("modifyControlPasswordBySms", r -> {
            User u = user(r);
            Car c = u == null ? null : s.cars.get(u.carId);
            if (c == null || c.deviceNumber.isEmpty()) return fail("车辆未绑定设备");
            if (!smsOk(u.mobile, r.get("smsCode"))) return fail("验证码错误");
            if (r.get("newPassword").isEmpty()) return fail("请输入新的控车密码");
            c.controlPassword = r.get("newPassword");
            s.sms.remove(u.mobile);
            s.mail(u, "控车密码已修改", "您的控车密码已于 " + Store.now() + " 通过短信验证码修改。");
            return ok("控车密码修改成功", null);
        });
        // commands to the stand-in device
        m.put("openCarDoor", r -> command(r, c -> c.lockStatus = 1, "车门已解锁"));
        m.put("closeCarDoor", r -> command(r, c -> c.lockStatus = 0, "车门已上锁"));
        m.put("startCarEngine", r -> command(r, c -> s.engine(c, true), "发动机已启动"));
        m.put("stopCarEngine", r -> command(r, c -> s.engine(c, false), "发动机已熄火"));
        m.put("findCar", r -> command(r, c -> { }, "车辆正在鸣笛闪灯"));
        m.put("order/orderControlCar", r -> {
            Car c = car(r);
            int min = toInt(r.get("orderTime"), -1);
            if (c != null && c.engineStatus != 0) return fail("发动机已在运行");
            if (min <= 0 || !r.get("controlType").equals("36")) return fail("预约参数不正确");
            return command(r, x -> x.startAt = System.currentTimeMillis() + min * 60000L, "预约成功，" + min + "分钟后启动");
        });
        m.put("queryEngineAndLockStatus", r -> {
            Car c = car(r);
            if (c == null) return fail("车辆不存在");
            s.advance(c);
            return ok("", Json.obj("engineStatus", c.engineStatus, "lockStatus", c.lockStatus));
        });
        m.put("getCarLastLocation", r -> {
            Car c = car(r);
            if (c == null || c.deviceNumber.isEmpty()) return fail("车辆未绑定设备");
            LocalDateTime t = Store.time(r.get("strDate"));
            long now = System.currentTimeMillis();
            double[] p = s.position(c, t == null ? now : Math.min(now, Store.ms(t)));
            return ok("", Json.obj("latitude", p[0], "longitude", p[1]));
        });
        m.put("getCarHistoryOrbit", r -> {
            Car c = car(r);
            if (c == null) return fail("车辆不存在");
            LocalDateTime t = Store.time(r.get(r.p.containsKey("strDate") ? "strDate" : "date"));
            LocalDate day = t == null ? LocalDate.now() : t.toLocalDate();
            return ok("", Json.obj("carId", toInt(c.id, 0), "list", s.track(c, day)));
        });
        m.put("location/delHistoryLocation", r -> {
            Car c = car(r);
            User u = user(r);
            if (c == null || u == null || !c.userId.equals(u.id)) return fail("车辆不存在");
            String d = r.get("strDate");
            if (d.equals("all")) {
                boolean any = false;
                for (long[] run : c.runs)
                    for (LocalDate d2 = Store.at(run[0]).toLocalDate(); !d2.isAfter(Store.at(run[1] < 0 ? System.currentTimeMillis() : run[1]).toLocalDate()); d2 = d2.plusDays(1))
                        any |= !s.track(c, d2).isEmpty();
                if (!any) return fail("暂无可清除的轨迹");
                c.clearedBefore = System.currentTimeMillis();
                return ok("已清除全部轨迹", null);
            }
            LocalDateTime t = Store.time(d);
            if (t == null || s.track(c, t.toLocalDate()).isEmpty()) return fail("暂无可清除的轨迹");
            c.clearedDays.add(t.toLocalDate().format(Store.D));
            return ok("已清除" + t.toLocalDate().format(Store.D) + "的轨迹", null);
        });
    }

    /** A command to the user's own car, which needs a bound device. */
    Object command(Req r, Consumer<Car> act, String msg) {
        return mine(r, c -> {
            s.advance(c);
            act.accept(c);
        }, msg, car(r) != null && car(r).deviceNumber.isEmpty() ? "车辆未绑定设备" : null);
    }

    Object mine(Req r, Consumer<Car> act, String msg, String refusal) {
        User u = user(r);
        Car c = car(r);
        if (u == null || c == null || !c.userId.equals(u.id)) return fail("车辆不存在");
        if (refusal != null) return fail(refusal);
        act.accept(c);
        return ok(msg, null);
    }

    String brand(String id) {
        String n = s.brands.get(id);
        return n == null ? "品牌" + id : n;
    }

    /** Car types of a brand, made from its id: three series with two models each. */
    List<Object> types(String brandId) {
        String[][] series = {{"轿车", "紧凑型车"}, {"SUV", "中型SUV"}, {"MPV", "MPV"}};
        String[] models = {"1.6L 自动舒适型", "2.0T 自动豪华型"};
        int b = toInt(brandId, 0);
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < series.length; i++)
            for (int j = 0; j < models.length; j++) {
                int id = b * 100 + i * 10 + j + 1;
                l.add(Json.obj("id", id, "carBrandId", brandId, "carTypeName", brand(brandId) + " " + series[i][0],
                        "carCategoryName", "2017款 " + models[j], "levelName", series[i][1],
                        "price", String.format("%.2f", 10 + (b % 10) * 1.5 + i * 6 + j * 4.5), "imageUrl", "cartype/" + id + ".png"));
            }
        return l;
    }

    // ---- speed tests ----

    void speed(Map<String, Function<Req, Object>> m) {
        m.put("getPinSpeedRecord", r -> {
            User u = user(r);
            Car c = car(r);
            LocalDateTime t1 = Store.time(r.get("startTime")), t2 = Store.time(r.get("endTime"));
            if (u == null || c == null) return fail("车辆不存在");
            if (t1 == null || t2 == null || !t2.isAfter(t1)) return fail("测试时间不正确");
            Record x = new Record();
            x.id = s.next();
            x.userId = u.id;
            x.carId = c.id;
            x.startTime = t1.format(Store.DT);
            x.endTime = t2.format(Store.DT);
            x.startLocation = r.get("startLocation");
            x.endLocation = r.get("endLocation");
            long secs = java.time.Duration.between(t1, t2).getSeconds();
            x.km = Store.SPEED * s.runSeconds(c, Store.ms(t1), Store.ms(t2)) / 1000;
            x.speed = x.km / (secs / 3600.0);
            x.useTime = String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
            s.records.add(x);
            return ok("", Json.obj("startTime", x.startTime, "endTime", x.endTime, "miles", String.format("%.2f", x.km),
                    "useTime", x.useTime, "speed", String.format("%.1f", x.speed)));
        });
        m.put("querySpeedRecordByUserId", r -> {
            List<Object> l = new ArrayList<>();
            for (Record x : s.records) if (x.userId.equals(r.get("userId"))) l.add(0, record(x));
            return user(r) == null ? fail("用户不存在") : ok("", Json.obj("list", l));
        });
        m.put("deleteSpeedRecord", r -> {
            boolean gone = s.records.removeIf(x -> x.id.equals(r.get("recordId")) && x.userId.equals(r.get("userId")));
            return gone ? ok("已删除", null) : fail("记录不存在");
        });
        m.put("querySpeedRecordList", r -> {
            List<Record> all = new ArrayList<>(s.records);
            all.sort(Comparator.comparingDouble((Record x) -> -x.speed));
            List<Object> l = new ArrayList<>();
            for (Object o : page(all, r)) {
                Record x = (Record) o;
                User u = s.users.get(x.userId);
                String name = u == null ? "" : !u.realName.isEmpty() ? u.realName : u.mobile.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2");
                l.add(Json.obj("realName", name, "averageSpeed", String.format("%.1f", x.speed), "useTime", x.useTime,
                        "sex", u == null ? "1" : String.valueOf(u.sex), "avatar", u == null ? "" : u.avatar));
            }
            return ok("", Json.obj("list", l));
        });
        m.put("getEnergy", r -> {
            Car c = car(r);
            if (c == null) return fail("车辆不存在");
            double km = 0, secs = 0;
            for (Record x : s.records)
                if (x.carId.equals(c.id)) {
                    km += x.km;
                    secs += java.time.Duration.between(Store.time(x.startTime), Store.time(x.endTime)).getSeconds();
                }
            return ok("", Json.obj("miles", Math.round(km * 100) / 100.0, "milet", secs == 0 ? 0.0 : Math.round(km / (secs / 3600.0) * 10) / 10.0,
                    "fuelt", 0.0, "guardType", ""));
        });
        m.put("shareLocationRecord", r -> {
            Car c = s.cars.get(r.get("carId"));
            LocalDateTime t1 = Store.time(r.get("startDate")), t2 = Store.time(r.get("endDate"));
            if (c == null || t1 == null || t2 == null || !t2.isAfter(t1)) return Raw.html(page("行驶记录", "<p>没有找到这条行驶记录。</p>"));
            double km = Store.SPEED * s.runSeconds(c, Store.ms(t1), Store.ms(t2)) / 1000;
            long secs = java.time.Duration.between(t1, t2).getSeconds();
            String from = "", to = "";
            for (Record x : s.records)
                if (x.carId.equals(c.id) && x.startTime.equals(t1.format(Store.DT))) {
                    from = x.startLocation;
                    to = x.endLocation;
                }
            return Raw.html(page("行驶记录", String.format("<p>开始：%s %s</p><p>结束：%s %s</p><p>里程：%.2f 公里</p>"
                            + "<p>用时：%02d:%02d:%02d</p><p>平均速度：%.1f km/h</p>", t1.format(Store.DT), esc(from),
                    t2.format(Store.DT), esc(to), km, secs / 3600, secs / 60 % 60, secs % 60, km / (secs / 3600.0))));
        });
    }

    static Map<String, Object> record(Record x) {
        return Json.obj("id", x.id, "useTime", x.useTime, "miles", String.format("%.2f", x.km),
                "averageSpeed", String.format("%.1f", x.speed), "startTime", x.startTime, "endTime", x.endTime,
                "startLocation", x.startLocation, "endLocation", x.endLocation);
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    // ---- car secretary ----

    /** Days left until a date, 0 when none or past. */
    static int left(LocalDate d) {
        return d == null ? 0 : Math.max(0, Store.daysTo(d));
    }

    static LocalDate date(String s) {
        LocalDateTime t = Store.time(s);
        return t == null ? null : t.toLocalDate();
    }

    /** Next renewal of a licence first issued on d: after 6, then 16 years. */
    static LocalDate licence(LocalDate d) {
        if (d == null) return null;
        return d.plusYears(6).isAfter(LocalDate.now()) ? d.plusYears(6) : d.plusYears(16);
    }

    /** Next inspection after the last one: age class 1 (under 6 years) 2 years, 2 one year, 3 half a year. */
    static LocalDate inspection(LocalDate d, int age) {
        return d == null ? null : age == 1 ? d.plusYears(2) : age == 3 ? d.plusMonths(6) : d.plusYears(1);
    }

    LocalDate maintainDue(Car c) {
        LocalDate due = null, last = null;
        for (Map<String, Object> x : c.maintains) {
            LocalDate d = date((String) x.get("currentMaintainTime"));
            if (d != null && (last == null || !d.isBefore(last))) {
                last = d;
                due = d.plusDays(toInt((String) x.get("nextMaintainTime"), 0));
            }
        }
        return due;
    }

    @SuppressWarnings("unchecked")
    void secretary(Map<String, Function<Req, Object>> m) {
        m.put("queryAllBanner", r -> ok("", Json.obj("list", s.news.get("banners"))));
        m.put("queryNewsInfoByPage", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : page((List<Object>) s.news.get("news"), r)) {
                Map<String, Object> n = (Map<String, Object>) o;
                l.add(Json.obj("id", n.get("id"), "title", n.get("title"), "summary", n.get("summary"),
                        "imageUrl", n.get("imageUrl"), "createTime", n.get("createTime")));
            }
            return l.isEmpty() ? fail("没有更多资讯了") : ok("", Json.obj("list", l));
        });
        m.put("queryNewsInfoByIdForDetail", r -> {
            for (Object o : (List<Object>) s.news.get("news")) {
                Map<String, Object> n = (Map<String, Object>) o;
                if (n.get("id").equals(r.get("newsId")))
                    return Raw.html(page((String) n.get("title"), "<p>" + n.get("createTime") + "</p><img src=\""
                            + BASE + "/platform/getImageStream.shtml?urlPath=" + n.get("imageUrl") + "\" width=\"100%\"><p>"
                            + esc((String) n.get("content")) + "</p>"));
            }
            return Raw.html(page("资讯", "<p>这条资讯不存在。</p>"));
        });
        m.put("/platform/getImageStream.shtml", r -> s.image(r.get("urlPath")));
        m.put("secretary", r -> {
            User u = user(r);
            Car c = car(r);
            int ins = 0;
            if (u != null && !u.insurances.isEmpty()) ins = left(date(u.insurances.get(u.insurances.size() - 1)[1]));
            return ok("", Json.obj("map", Json.obj("insuranceDays", ins,
                    "licenseDays", u == null ? 0 : left(licence(date(u.licenseTime))),
                    "maintainDays", c == null ? 0 : left(maintainDue(c)),
                    "validateCarDays", u == null ? 0 : left(inspection(date(u.validateTime), u.validateAge)))));
        });
        m.put("addInsurance", r -> {
            User u = user(r);
            LocalDate d = date(r.get("insuranceTime"));
            if (u == null) return fail("用户不存在");
            if (d == null || r.get("companyName").isEmpty()) return fail("请填写保险公司和到期日");
            u.insurances.add(new String[]{r.get("companyName"), d.format(Store.D)});
            return ok("保存成功", Json.obj("days", left(d) + ""));
        });
        m.put("queryInsuranceByUserId", r -> {
            User u = user(r);
            if (u == null) return fail("用户不存在");
            List<Object> l = new ArrayList<>();
            for (String[] i : u.insurances) {
                Object tel = s.insurers.get(i[0]);
                l.add(Json.obj("companyName", i[0], "insuranceTime", i[1], "telephone", tel == null ? "" : tel));
            }
            return ok("", Json.obj("list", l));
        });
        m.put("addValidateCar", r -> {
            User u = user(r);
            LocalDate d = date(r.get("validateTime"));
            int age = toInt(r.get("age"), 0);
            if (u == null) return fail("用户不存在");
            if (d == null || age < 1 || age > 3) return fail("请填写年检日期和车龄");
            u.validateTime = d.format(Store.D);
            u.validateAge = age;
            return ok("保存成功", Json.obj("days", left(inspection(d, age)) + ""));
        });
        m.put("addLicense", r -> {
            User u = user(r);
            LocalDate d = date(r.get("licenseTime"));
            if (u == null) return fail("用户不存在");
            if (d == null) return fail("请填写驾照初领日期");
            u.licenseTime = d.format(Store.D);
            return ok("保存成功", Json.obj("days", left(licence(d)) + ""));
        });
        m.put("addMaintainRecord", r -> maintain(r, null));
        m.put("modifyMaintainRecord", r -> {
            Car c = car(r);
            if (c != null)
                for (Map<String, Object> x : c.maintains) if (x.get("id").equals(r.get("recordId"))) return maintain(r, x);
            return fail("记录不存在");
        });
        m.put("queryMaintainRecordByCarId", r -> {
            Car c = s.cars.get(r.get("carId"));
            return c == null ? fail("车辆不存在") : ok("", Json.obj("list", c.maintains));
        });
        m.put("getIllegalRecord", r -> {
            Car c = car(r);
            if (c == null) return fail("请先添加车辆");
            if (c.carNumber.isEmpty()) return fail("请先添加车牌号");
            Object found = s.illegal.get(c.carNumber);
            List<Object> l = found == null ? List.of() : (List<Object>) found;
            int fen = 0, money = 0;
            for (Object o : l) {
                fen += toInt(Store.num(((Map<String, Object>) o).get("fen")), 0);
                money += toInt(Store.num(((Map<String, Object>) o).get("money")), 0);
            }
            return ok("", Json.obj("data", Json.obj("count", l.size() + "", "total_score", fen + "", "total_money", money + "",
                    "historys", l)));
        });
        m.put("addCarValuation", r -> {
            double price = toDouble(r.get("carAmount")), km = toDouble(r.get("miles"));
            LocalDate d = date(r.get("onlineTime"));
            if (user(r) == null) return fail("用户不存在");
            if (Double.isNaN(price) || Double.isNaN(km) || d == null || d.isAfter(LocalDate.now())) return fail("请填写正确的车辆信息");
            double years = java.time.temporal.ChronoUnit.MONTHS.between(d, LocalDate.now()) / 12.0;
            double value = price * Math.pow(0.85, years) * Math.max(0.3, 1 - km / 600000);
            return ok("", Json.obj("carValue", (int) Math.round(value)));
        });
    }

    Object maintain(Req r, Map<String, Object> x) {
        Car c = s.cars.get(r.get("carId"));
        LocalDate d = date(r.get("currentMaintainTime"));
        int km = toInt(r.get("currentMileNumber"), -1), days = toInt(r.get("nextMaintainTime"), -1),
                nextKm = toInt(r.get("nextMileNumber"), -1);
        if (c == null) return fail("车辆不存在");
        if (d == null || km < 0 || days < 0 || nextKm < 0) return fail("请将信息填写完整");
        if (x == null) {
            x = Json.obj("id", s.next(), "carId", c.id, "currentMaintainContent", "", "currentMaintainShop", "");
            c.maintains.add(0, x);
        }
        x.put("currentMaintainTime", d.format(Store.D));
        x.put("currentMileNumber", km);
        x.put("nextMaintainTime", days + "");
        x.put("nextMileNumber", nextKm);
        return ok("保存成功", Json.obj("maintainDays", left(maintainDue(c)) + ""));
    }

    // ---- VIP, points, update, pages ----

    @SuppressWarnings("unchecked")
    void vip(Map<String, Function<Req, Object>> m) {
        m.put("vipCard/queryAllVipCard", r -> ok("", Json.obj("list", s.vipCards)));
        m.put("vipCard/preRechargeRecord", r -> {
            User u = user(r);
            Car c = car(r);
            String id = r.get(r.p.containsKey("vipCardId") ? "vipCardId" : r.p.containsKey("cardId") ? "cardId" : "id");
            Map<String, Object> card = null;
            for (Object o : s.vipCards) if (((Map<String, Object>) o).get("id").equals(id)) card = (Map<String, Object>) o;
            if (u == null || c == null || !c.userId.equals(u.id)) return fail("车辆不存在");
            if (c.deviceNumber.isEmpty()) return fail("车辆未绑定设备");
            if (card == null) return fail("请选择会员卡");
            Order o = new Order();
            o.id = "VIP" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.next();
            o.userId = u.id;
            o.carId = c.id;
            o.deviceNumber = c.deviceNumber;
            o.years = toInt((String) card.get("yearNumber"), 1);
            o.price = (String) card.get("price");
            s.orders.put(o.id, o);
            return ok("订单已生成", Json.obj("orderId", o.id, "price", o.price, "yearNumber", o.years + "", "score", u.score));
        });
        m.put("vipCard/confirmRechargeRecord", r -> {
            Order o = s.orders.get(r.get(r.p.containsKey("orderId") ? "orderId" : "out_trade_no"));
            if (o == null || !o.userId.equals(r.get("userId"))) return fail("订单不存在");
            if (o.done) return fail("订单已确认");
            if (!o.paid) return fail("订单未支付");
            Car c = s.cars.get(o.carId);
            LocalDate from = c.vipExpire == null || c.vipExpire.isBefore(LocalDate.now()) ? LocalDate.now() : c.vipExpire;
            c.vipExpire = from.plusYears(o.years);
            o.paid = o.done = true;
            o.expireDate = c.vipExpire.format(Store.D);
            s.mail(s.users.get(o.userId), "VIP充值成功", "设备 " + o.deviceNumber + " 的VIP已续费" + o.years + "年，到期日 "
                    + c.vipExpire.format(Store.D) + "。");
            return ok("充值成功", Json.obj("expireDate", c.vipExpire.format(Store.D)));
        });
        m.put("vipCard/queryUserValidRechargeRecord", r -> {
            Car c = car(r);
            if (c == null || c.vipExpire == null || c.vipExpire.isBefore(LocalDate.now())) return fail("未开通VIP");
            Order last = null;
            for (Order o : s.orders.values()) if (o.done && o.carId.equals(c.id)) last = o;
            return ok("", Json.obj("yearNumber", last.years + "", "price", last.price, "deviceNumber", last.deviceNumber,
                    "expireDate", c.vipExpire.format(Store.D)));
        });
        m.put("vipCard/queryAllRechargeRecord", r -> {
            if (user(r) == null) return fail("用户不存在");
            List<Object> l = new ArrayList<>();
            for (Order o : s.orders.values())
                if (o.done && o.userId.equals(r.get("userId")))
                    l.add(0, Json.obj("yearNumber", o.years + "", "price", o.price, "deviceNumber", o.deviceNumber,
                            "expireDate", o.expireDate));
            return ok("", l.isEmpty() ? null : Json.obj("listMap", l));
        });
        m.put("share/earnShareScore", r -> {
            User u = user(r);
            int add = r.get("grantType").equals("3") ? 10 : r.get("grantType").equals("5") ? 5 : 0;
            if (u == null) return fail("用户不存在");
            if (add == 0) return fail("分享类型不正确");
            u.score += add;
            return ok("分享获得" + add + "积分", Json.obj("score", u.score));
        });
        m.put("app/queryUpdateVersion", r -> {
            Path apk = apk();
            if (apk == null) return fail("暂无安装包");
            String f = apk.getFileName().toString();
            return ok("", Json.obj("version", version(f), "url",
                    BASE + "/front/app/downloadNewVersion.shtml?type=android&filePath=" + f));
        });
        m.put("app/downloadNewVersion", r -> {
            Path apk = apk();
            if (apk == null || !apk.getFileName().toString().equals(r.get("filePath"))) {
                Raw nf = Raw.html(page("下载", "<p>安装包不存在。</p>"));
                nf.status = 404;
                return nf;
            }
            try {
                return new Raw("application/vnd.android.package-archive", Files.readAllBytes(apk));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        for (String p : new String[]{"about.html", "jifen.html", "zhuce.html"})
            m.put("/front/" + p, r -> {
                try {
                    return new Raw("text/html;charset=UTF-8", Files.readAllBytes(s.data.resolve("pages").resolve(p)));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
    }

    /** The package file the stand-in holds: data/app/CouldKeyDrive-<versionCode>.apk, the highest version. */
    Path apk() {
        Path best = null;
        try (DirectoryStream<Path> d = Files.newDirectoryStream(s.data.resolve("app"), "CouldKeyDrive-*.apk")) {
            for (Path p : d) if (best == null || version(p.getFileName().toString()) > version(best.getFileName().toString())) best = p;
        } catch (IOException e) {
            return null;
        }
        return best;
    }

    static int version(String file) {
        return toInt(file.replaceAll("\\D", ""), 0);
    }
}

/*
 * Keeps the car-key service's state in memory: users, cars, records, orders and uploaded files in
 * maps keyed by ids drawn from one shared counter, plus news, region, violation, insurer and
 * VIP-card JSON read from the data folder when the object is built. The car brand list is filled
 * only if a carJson asset exists. Each car's simulated device stores engine runs as start and end
 * times. A booked remote start is applied lazily by advance, which engine, runSeconds and track
 * call before reading the runs. Position multiplies running seconds by a fixed speed along a fixed
 * bearing, and track samples it every 30 seconds on a given day.
 */
package carservice;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the car-key service, written for this project: its in-memory state (users, cars,
 * the stand-in device of each car, records, messages, orders, uploaded files) and its data files.
 */
public class Store {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final SecureRandom RND = new SecureRandom();
    /** The stand-in device drives 36 km/h (10 m/s) on a straight line, bearing 45°, while the engine runs. */
    static final double SPEED = 10, BEARING = Math.toRadians(45);

    final Path data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, String> sms = new LinkedHashMap<>();
    final List<Record> records = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> shortUrls = new LinkedHashMap<>();
    final List<String[]> suggestions = new ArrayList<>();
    final Map<String, String> brands = new LinkedHashMap<>();
    final Map<String, Object> news, regions, illegal, insurers;
    final List<Object> vipCards;
    boolean payPaid;
    int seq = 1000;

    static class User {
        String id, mobile, password, realName = "", avatar = "", idCard = "", token = "", registerId = "", carId = "";
        int sex = 1, score;
        final List<Map<String, Object>> mails = new ArrayList<>();
        final List<String[]> insurances = new ArrayList<>(); // companyName, insuranceTime
        String licenseTime = "", validateTime = "";
        int validateAge;
    }

    static class Car {
        String id, userId, brandId = "", typeId = "", carType = "", engineNumber = "", vehicleNumber = "", carNumber = "",
                province = "", provinceId = "", city = "", cityId = "", deviceNumber = "", controlPassword = "";
        int lockStatus, engineStatus;
        double lat0, lng0;
        /** Engine runs {start, end} in ms, end -1 while running; startAt = a booked remote start. */
        final List<long[]> runs = new ArrayList<>();
        long startAt = -1, clearedBefore;
        final Set<String> clearedDays = new HashSet<>();
        LocalDate vipExpire;
        final List<Map<String, Object>> maintains = new ArrayList<>();
    }

    static class Record {
        String id, userId, carId, startTime, endTime, startLocation, endLocation, useTime;
        double km, speed;
    }

    static class Order {
        String id, userId, carId, deviceNumber;
        int years;
        String price, expireDate = "";
        boolean paid, done;
    }

    @SuppressWarnings("unchecked")
    Store(Path data) throws IOException {
        this.data = data;
        news = (Map<String, Object>) read("news.json");
        regions = (Map<String, Object>) read("regions.json");
        illegal = (Map<String, Object>) read("illegal.json");
        insurers = (Map<String, Object>) read("insurers.json");
        vipCards = (List<Object>) read("vipcards.json");
        Path assets = data.resolve("../../../src/main/assets/carJson.json").normalize();
        if (Files.exists(assets)) {
            Object cj = Json.parse(Files.readString(assets));
            for (Object g : (List<Object>) ((Map<String, Object>) ((Map<String, Object>) cj).get("data")).get("brandlist"))
                for (Object b : (List<Object>) ((Map<String, Object>) g).get("list")) {
                    Map<String, Object> m = (Map<String, Object>) b;
                    brands.put(num(m.get("id")), String.valueOf(m.get("name")));
                }
        }
    }

    Object read(String name) throws IOException {
        return Json.parse(Files.readString(data.resolve(name)));
    }

    String next() {
        return String.valueOf(++seq);
    }

    static String num(Object o) {
        return o instanceof Double ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
    }

    static String token() {
        return String.format("%032x", new java.math.BigInteger(128, RND));
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    /** Reads "2017-03-05 08:00:00", "2017-3-5" or "2017-3-5 8:0"; null if it is no date. */
    static LocalDateTime time(String s) {
        String[] n = s.trim().split("\\D+");
        try {
            int[] v = new int[6];
            for (int i = 0; i < 6 && i < n.length; i++) v[i] = Integer.parseInt(n[i]);
            return n.length < 3 ? null : LocalDateTime.of(v[0], v[1], v[2], v[3], v[4], v[5]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long ms(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime at(long ms) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }

    /** Days from today to the given date (negative when past). */
    static int daysTo(LocalDate d) {
        return (int) java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), d);
    }

    // ---- messages ----

    void mail(User u, String title, String content) {
        if (u == null) return;
        u.mails.add(0, Json.obj("id", next(), "title", title, "content", content, "messageType", 1,
                "isRead", 0, "sendTime", now()));
    }

    // ---- the stand-in device ----

    Car newCar(User u) {
        Car c = new Car();
        c.id = next();
        c.userId = u.id;
        c.lat0 = 30.2741 + (cars.size() % 10) * 0.01;
        c.lng0 = 120.1551;
        cars.put(c.id, c);
        return c;
    }

    /** Applies a booked remote start whose time has come. */
    void advance(Car c) {
        long now = System.currentTimeMillis();
        if (c.startAt > 0 && now >= c.startAt) {
            if (c.engineStatus == 0) {
                c.runs.add(new long[]{c.startAt, -1});
                c.engineStatus = 3;
            }
            c.startAt = -1;
        }
    }

    void engine(Car c, boolean on) {
        advance(c);
        long now = System.currentTimeMillis();
        if (on && c.engineStatus == 0) c.runs.add(new long[]{now, -1});
        if (!on && c.engineStatus != 0) c.runs.get(c.runs.size() - 1)[1] = now;
        c.engineStatus = on ? 3 : 0;
        if (!on) c.startAt = -1;
    }

    /** Seconds the engine ran between t1 and t2 (ms). */
    double runSeconds(Car c, long t1, long t2) {
        advance(c);
        long now = System.currentTimeMillis();
        double s = 0;
        for (long[] r : c.runs) {
            long a = Math.max(r[0], t1), b = Math.min(r[1] < 0 ? now : r[1], t2);
            if (b > a) s += (b - a) / 1000.0;
        }
        return s;
    }

    /** Position {lat, lng} at time t: the distance driven so far along the straight line. */
    double[] position(Car c, long t) {
        double d = SPEED * runSeconds(c, 0, t);
        double lat = c.lat0 + d * Math.cos(BEARING) / 111320.0;
        double lng = c.lng0 + d * Math.sin(BEARING) / (111320.0 * Math.cos(Math.toRadians(c.lat0)));
        return new double[]{Math.round(lat * 1e6) / 1e6, Math.round(lng * 1e6) / 1e6};
    }

    /** Positions recorded on a day (every 30 s while the engine ran, and where each run ended). */
    List<Object> track(Car c, LocalDate day) {
        List<Object> l = new ArrayList<>();
        if (c.clearedDays.contains(day.format(D))) return l;
        long ds = Math.max(ms(day.atStartOfDay()), c.clearedBefore + 1), de = ms(day.plusDays(1).atStartOfDay()) - 1;
        long now = System.currentTimeMillis();
        advance(c);
        for (long[] r : c.runs) {
            long a = Math.max(r[0], ds), b = Math.min(r[1] < 0 ? now : r[1], de);
            for (long t = a; t <= b; t = (t + 30000 > b && t < b) ? b : t + 30000) {
                double[] p = position(c, t);
                l.add(Json.obj("latitude", p[0], "longitude", p[1], "locationTime", at(t).format(DT)));
            }
        }
        return l;
    }

    // ---- files and images ----

    void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null) o.paid = true;
    }

    /** An uploaded file, or a plain placeholder PNG (one solid colour from the path) for any other path. */
    StandInServer.Raw image(String path) {
        byte[] b = files.get(path);
        if (b != null) return new StandInServer.Raw(path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StandInServer.Raw("image/png", out.toByteArray());
    }
}

// Stand-in for the app's backend (stubs/server): its data, kept in memory and seeded from
// stubs/server/seed.json.
package com.kuaishou.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.kuaishou.stub.server.StubServer.map;

/**
 * The server's state. Seed data (cities, city services, carousel, car catalogue, colours, wash
 * services, shops, coupons, current version) stays as read from seed.json and is looked up with
 * {@link #seed(String)}; what the app creates (users, cars, orders, verify codes, device reports)
 * lives in the tables below. Ids count up from 1001 per table. Callers hold the store's lock
 * (the server runs each call under it; the public methods here take it too).
 */
public class Store {

    public static class User {
        public int id;
        public String mobile;
        public String token;
        public String nickName;
        /** MD5 hex (lowercase) of the password, or null when the user never set one. */
        public String pwd;
        public String pic;
        public int sex = 1;
        public int registerCode;
        /** registerCode of the user whose invite code was given at sign-up, 0 if none. */
        public int invitedBy;
        public String deviceId;
        public String devType;
        /** Account balance in yuan; paying from the balance takes from it. */
        public double balance;
    }

    /** A saved address; its non-transient fields are AddressDetailModel's. */
    public static class Address {
        public int addressId;
        public String address;
        public int addressType;
        public double lon;
        public double lat;
        public String city;
        public String district;
        public String key;
        public int areaId;
        public String remark;
        public transient int userId;
        /** true for the user's default address (the newest one saved, unless set otherwise). */
        public transient boolean isDefault;
    }

    /** A coupon issued to a user; its non-transient fields are MyCouponModel's. */
    public static class Coupon {
        public long couponsUserId;
        public String couponsId;
        public String code;
        public String title;
        public String couType;
        public String couRange;
        public String meetMoney;
        public String giveMoney;
        public String overTime;
        public String couSource;
        /** 1 once used on an order. */
        public int used;
        public transient int userId;
    }

    public static class Car {
        public int id;
        public int userId;
        /** Id in the car catalogue (a model, level "3", or a series when no model was chosen). */
        public int carId;
        public String carNum;
        public int colorId;
        public String mileage = "0";
        /** 1 = the user's default car. */
        public int type;
    }

    /** An order; its non-transient fields are exactly OrderModel's and are answered as they are. */
    public static class Order {
        public int orderId;
        public String orderNum;
        /** 39 home upkeep, 40 shop upkeep, 41 shop wash, 42 home wash. */
        public int orderType;
        public int orderState;
        public int busId;
        public int carId;
        public int engId;
        public String orderTime;
        public String carName;
        public String topCarName;
        public String towCarName;
        public String servicename;
        public String gohomeAddress;
        public double payMoney;
        public transient int userId;
        // What only the order detail (HomeWashOrderModel) needs; times are "yyyy-MM-dd HH:mm:ss".
        public transient int comboId;
        /** "清洗内饰" when the interior add-on was booked, else "". */
        public transient String serviceProjId;
        public transient double orderMoney;
        /** couponsUserId of the coupon used, 0 if none. */
        public transient long coupId;
        public transient int markAddress;
        public transient String markTime;
        public transient String markTimeEnd;
        public transient String markTel;
        /** 1 once paid, 2 once refunded; payType 1 balance, 2 Alipay, 3 WeChat. */
        public transient int payState;
        public transient int payType;
        public transient String payTime;
        public transient String receiveTime;
        public transient String serviceStartTime;
        public transient String affirmPayTime;
        public transient String cencalTime;
        public transient String cancelOption;
        public transient String cancelReason;
        /** 1 once the user rated the engineer. */
        public transient int commentFalg;
        public transient int rank;
        public transient String content;
        public transient String commentTime;
        /** Photo URLs the engineer took before and after the wash. */
        public transient List<String> beforePhotos = new ArrayList<>();
        public transient List<String> afterPhotos = new ArrayList<>();
    }

    /** A recharge of the wash account (initAccountOrder), paid through Alipay or WeChat. */
    public static class AccountOrder {
        public int id;
        public int userId;
        public double money;
        /** The recharge coupon given with it, or null. */
        public String couponsId;
        /** 1 once paid. */
        public int state;
    }

    static class VerifyCode {
        String code;
        String sessionId;
        long sentAt;
        int sends;
    }

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    final JsonObject seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Car> cars = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<Integer, AccountOrder> accountOrders = new LinkedHashMap<>();
    final Map<String, VerifyCode> codes = new LinkedHashMap<>();
    /** addChannel / addDev reports, in arrival order. */
    public final List<Map<String, Object>> channels = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> devices = Collections.synchronizedList(new ArrayList<>());
    String currentVersion;
    String downloadUrl;
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject seed) {
        this.seed = seed;
        JsonObject version = seed.getAsJsonObject("version");
        currentVersion = version.get("newVersion").getAsString();
        downloadUrl = version.get("url").getAsString();
    }

    /** Reads seed.json: -Dstub.server.seed, stubs/server/seed.json from the working directory or the project, or the class path. */
    static JsonObject loadSeed() throws IOException {
        List<Path> candidates = new ArrayList<>();
        if (System.getProperty("stub.server.seed") != null) {
            candidates.add(Paths.get(System.getProperty("stub.server.seed")));
        }
        candidates.add(Paths.get("stubs", "server", "seed.json"));
        try { // <project>/target/test-classes -> <project>/stubs/server/seed.json
            Path classes = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(classes.getParent().getParent().resolve("stubs/server/seed.json"));
        } catch (Exception ignored) {
            // no code source: rely on the other places
        }
        for (Path path : candidates) {
            if (Files.isRegularFile(path)) {
                return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            }
        }
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new FileNotFoundException("stub server seed.json not found in " + candidates);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- seed data -------------------------------------------------------------------------

    /** The seed list of that name ("cities", "carousel", "carCatalog", "colors", "shops", ...). */
    public List<JsonObject> seed(String name) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The seed entry of that list whose field has that value (compared as text), or null. */
    public JsonObject seedFind(String name, String field, Object value) {
        for (JsonObject o : seed(name)) {
            if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    // ---- users and tokens ------------------------------------------------------------------

    int newId() {
        return ++nextId;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    /** Creates the user of that mobile if needed; a non-null password is (re)set, stored as MD5 hex. */
    public synchronized User addUser(String mobile, String password) {
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.id = newId();
            u.mobile = mobile;
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.registerCode = 100000 + u.id;
            users.put(u.id, u);
        }
        if (password != null) {
            u.pwd = md5(password);
        }
        return u;
    }

    /** The user the form's userId names, if the form's token is that user's; refused otherwise. */
    public User auth(Map<String, String> params) {
        String userId = params.get("userId");
        String token = params.get("token");
        User u = null;
        try {
            u = userId == null ? null : users.get(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: no such user
        }
        if (u == null || token == null || !u.token.equals(token)) {
            throw new StubServer.Refused("登录已失效，请重新登录");
        }
        return u;
    }

    // ---- verify codes ----------------------------------------------------------------------

    /** A new code for that mobile, "sent" by printing it to the log. */
    VerifyCode sendCode(String mobile) {
        VerifyCode previous = codes.get(mobile);
        VerifyCode c = new VerifyCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sessionId = UUID.randomUUID().toString().replace("-", "");
        c.sentAt = System.currentTimeMillis();
        c.sends = previous == null ? 1 : previous.sends + 1;
        codes.put(mobile, c);
        StubServer.log("SMS to " + mobile + ": verify code " + c.code);
        return c;
    }

    /** The pending code for mobile and sessionId, or null when none or expired. */
    VerifyCode pendingCode(String mobile, String sessionId) {
        VerifyCode c = codes.get(mobile);
        boolean live = c != null && c.sessionId.equals(sessionId)
                && System.currentTimeMillis() - c.sentAt < CODE_LIFETIME_MS;
        return live ? c : null;
    }

    public synchronized String lastCode(String mobile) {
        VerifyCode c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    // ---- version ---------------------------------------------------------------------------

    public synchronized void setCurrentVersion(String version) {
        currentVersion = version;
    }

    /** Compares dotted versions numerically part by part ("1.10" > "1.9"; missing parts are 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^\\D*(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---- cars ------------------------------------------------------------------------------

    /** Adds a car to the user; the user's first car becomes the default (type 1). */
    public synchronized Car addCar(int userId, int catalogCarId, String carNum, int colorId) {
        Car c = new Car();
        c.id = newId();
        c.userId = userId;
        c.carId = catalogCarId;
        c.carNum = carNum;
        c.colorId = colorId;
        c.type = carsOf(userId).isEmpty() ? 1 : 0;
        cars.put(c.id, c);
        return c;
    }

    public synchronized List<Car> carsOf(int userId) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.userId == userId) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized Car defaultCar(int userId) {
        for (Car c : carsOf(userId)) {
            if (c.type == 1) {
                return c;
            }
        }
        return null;
    }

    /** A user car as MyCarModel reads it; names come from the catalogue (brand/series/model). */
    Map<String, Object> carView(Car c) {
        JsonObject entry = seedFind("carCatalog", "carId", c.carId);
        String[] byLevel = new String[4];
        String pic = null;
        for (JsonObject e = entry; e != null; e = seedFind("carCatalog", "carId", text(e, "parentId"))) {
            int level = Integer.parseInt(text(e, "level"));
            if (level >= 1 && level <= 3) {
                byLevel[level] = text(e, "name");
            }
            if (pic == null || pic.isEmpty()) {
                pic = text(e, "pic");
            }
        }
        JsonObject color = seedFind("colors", "colorId", c.colorId);
        return map("id", c.id, "carId", c.carId, "carNum", c.carNum, "colorId", c.colorId,
                "colorName", text(color, "colorName"), "mileage", c.mileage, "type", c.type,
                "level", text(entry, "level"), "name", text(entry, "name"), "pic", pic,
                "topCarName", byLevel[1], "towCarName", byLevel[2], "carName", byLevel[3]);
    }

    // ---- orders ----------------------------------------------------------------------------

    /** Adds an order of the user for the user's default car (if any); state 1 = awaiting payment. */
    public synchronized Order addOrder(int userId, int orderType, String servicename, double payMoney) {
        Order o = new Order();
        o.orderId = newId();
        o.userId = userId;
        o.orderType = orderType;
        o.orderState = 1;
        o.servicename = servicename;
        o.payMoney = payMoney;
        Date now = new Date();
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + o.orderId;
        o.orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        Car car = defaultCar(userId);
        if (car != null) {
            Map<String, Object> view = carView(car);
            o.carId = car.id;
            o.carName = (String) view.get("carName");
            o.topCarName = (String) view.get("topCarName");
            o.towCarName = (String) view.get("towCarName");
        }
        orders.put(o.orderId, o);
        return o;
    }

    /** The user's orders, newest first. */
    public synchronized List<Order> ordersOf(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == userId) {
                list.add(0, o);
            }
        }
        return list;
    }

    // ---- addresses and coupons ---------------------------------------------------------------

    public synchronized List<Address> addressesOf(int userId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses.values()) {
            if (a.userId == userId) {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized Address defaultAddress(int userId) {
        for (Address a : addressesOf(userId)) {
            if (a.isDefault) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Coupon> couponsOf(int userId) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.userId == userId) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized AccountOrder accountOrder(int id) {
        return accountOrders.get(id);
    }

    /** Saves an address of the user (addressType 3 home wash, 4 home upkeep) as that type's default. */
    public synchronized Address addAddress(int userId, String address, int addressType, int areaId) {
        for (Address a : addressesOf(userId)) {
            if (a.addressType == addressType) {
                a.isDefault = false;
            }
        }
        Address a = new Address();
        a.addressId = newId();
        a.userId = userId;
        a.address = address;
        a.addressType = addressType;
        a.areaId = areaId;
        a.isDefault = true;
        addresses.put(a.addressId, a);
        return a;
    }

    /** Makes the address the default of its user's addresses of its type. */
    public synchronized void makeDefault(Address a) {
        for (Address other : addressesOf(a.userId)) {
            if (other.addressType == a.addressType) {
                other.isDefault = other == a;
            }
        }
    }

    /** Issues the seed coupon of that id to the user, valid for its "days". */
    public synchronized Coupon addCoupon(int userId, int seedCouponId) {
        JsonObject seedCoupon = seedFind("coupons", "id", seedCouponId);
        Coupon c = new Coupon();
        c.couponsUserId = newId();
        c.userId = userId;
        c.couponsId = String.valueOf(seedCouponId);
        c.code = "KS" + c.couponsUserId;
        c.title = text(seedCoupon, "title");
        c.couType = text(seedCoupon, "couType");
        c.couRange = text(seedCoupon, "couRange");
        c.meetMoney = text(seedCoupon, "meetMoney");
        c.giveMoney = text(seedCoupon, "giveMoney");
        long days = seedCoupon.get("days").getAsLong();
        c.overTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000));
        c.couSource = "系统发放";
        coupons.put(c.couponsUserId, c);
        return c;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** saveFeedback reports (userId, content), in arrival order. */
    public final List<Map<String, Object>> feedbacks = Collections.synchronizedList(new ArrayList<>());

    // ---- account records -------------------------------------------------------------------

    /** A recharge of a user's balance; its non-transient fields are RechargeModel's. */
    public static class Recharge {
        public long id;
        public double rechangeRealMoney;
        public double rechangeGiveMoney;
        public String rechangeData;
        /** The balance after it. */
        public double balance;
        public String dectil;
        public transient int userId;
    }

    /** A payment from a user's balance; its non-transient fields are ConsumptionModel's and ConsumptionDetailsModel's. */
    public static class Expend {
        public long id;
        public String expendData;
        public double expendMoney;
        /** The balance after it. */
        public double balance;
        /** What was bought, shown as the record's name. */
        public String orderCom;
        /** "1" engineer at home, "2" at a shop. */
        public String orderType;
        public String orderNum;
        public String commName;
        public transient int userId;
    }

    final List<Recharge> recharges = new ArrayList<>();
    final List<Expend> expends = new ArrayList<>();

    /** Puts the money paid plus the bonus on the user's balance and records the recharge. */
    public synchronized Recharge recharge(int userId, double realMoney, double giveMoney, String dectil) {
        User u = users.get(userId);
        u.balance += realMoney + giveMoney;
        Recharge r = new Recharge();
        r.id = newId();
        r.userId = userId;
        r.rechangeRealMoney = realMoney;
        r.rechangeGiveMoney = giveMoney;
        r.rechangeData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        r.balance = u.balance;
        r.dectil = dectil;
        recharges.add(r);
        return r;
    }

    /** Takes money from the user's balance for an order and records the spending. */
    public synchronized Expend spend(int userId, double money, String orderType, String orderNum, String commName) {
        User u = users.get(userId);
        u.balance = Math.round((u.balance - money) * 100) / 100.0;
        Expend e = new Expend();
        e.id = newId();
        e.userId = userId;
        e.expendMoney = money;
        e.expendData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        e.balance = u.balance;
        e.orderCom = commName;
        e.orderType = orderType;
        e.orderNum = orderNum;
        e.commName = commName;
        expends.add(e);
        return e;
    }
}

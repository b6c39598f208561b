/*
 * Stands in for the app's servers, which can't be had here: the answers of the backend stand-in.
 * Every path the app posts to is answered from the request and from backend-data.json; accounts,
 * sessions, SMS codes, coupons and reports are kept in memory for the life of the server.
 * BackendServer.java carries these answers over HTTP.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Looks up each request's path in the route table, runs the handler under the object lock, and
 * wraps what it returns as {"result":true,"data":…}. The paths in RAW are returned bare or in the
 * old header envelope. A Refusal thrown by any handler becomes the error form of whichever
 * envelope applies. Handlers read the content loaded once from backend-data.json and change
 * account objects in place, so sessions, SMS codes, coupons, counters and reports last only as
 * long as this instance. Strings starting with /h5/, /transfer/, /img/ or /download/ get this
 * server's base address prepended when they pass through copy or link.
 */
final class BackendService {

    /** A request the server refuses: sent as {"result":false,"error":{"code","message"}}. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Paths answered without the {"result","data"} envelope. */
    private static final Set<String> RAW = new HashSet<>(Arrays.asList(
            "v1/place/find", "user/location/save", "v1/order/find", "api-data/v1/map/place/nearbysearch"));
    private static final String[] LINK_PREFIXES = {"/h5/", "/transfer/", "/img/", "/download/"};
    private static final long SESSION_MILLIS = 30L * 24 * 3600 * 1000;

    private final int port;
    private final String base;
    private final JSONObject data;
    private final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JSONObject> wechatCodes = new HashMap<>();
    private final Map<String, JSONObject> wechatTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextProfile = 100;
    private int nextCoupon = 5000;

    BackendService(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        this.data = loadData();
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject acc = (JSONObject) copy(o);
            prepareAccount(acc);
            accounts.put(acc.getString("profileNo"), acc);
        }
        // accounts
        routes.put("v2/account/sendVerifyCode", this::sendVerifyCode);
        routes.put("v3/account/signIn_verify", this::signInVerify);
        routes.put("v3/account/signIn_common", this::signInCommon);
        routes.put("v2/account/signUp", this::signUp);
        routes.put("v2/account/forgetPass", this::forgetPass);
        routes.put("v2/account/resetPassword", this::resetPassword);
        routes.put("v2/account/detail", this::accountDetail);
        routes.put("v2/account/signOut", this::signOut);
        routes.put("v7/homes/checkStates", this::checkStates);
        routes.put("v4/thirdparty/detail", this::thirdPartyDetail);
        routes.put("v4/thirdparty/signIn", this::thirdPartySignIn);
        routes.put("v4/thirdparty/binding", this::thirdPartyBinding);
        routes.put("v4/thirdparty/bindingAndSignIn", this::bindingAndSignIn);
        routes.put("v5/homes/profile", this::profile);
        routes.put("v5/homes/saveUser", this::saveUser);
        routes.put("v5/homes/userCenter", this::userCenter);
        // places, cities, countries
        routes.put("v1/place/find", this::placeFind);
        routes.put("v1/place/newfind", this::placeNewFind);
        routes.put("v7/place/searchByCityId", this::searchByCityId);
        routes.put("v7/place/searchbylocation", this::searchByLocation);
        routes.put("api-data/v1/map/place/nearbysearch", this::nearbySearch);
        routes.put("v4/place/hotCity", this::hotCity);
        routes.put("v12/navigatetags", this::navigateTags);
        routes.put("v4/place/searchHotCity", this::searchHotCity);
        routes.put("v4/place/cityDetail", this::cityDetail);
        routes.put("v4/place/noResult", r -> report("noResult", r));
        routes.put("v5/homes/getAllCountrysBycountryFullPin", this::allCountries);
        routes.put("v2/driveCoun/driveCoun", this::driveCountries);
        // pocket books
        routes.put("v4/pocketBook/pocketBookList", r -> bookList(false));
        routes.put("v4/pocketBook/pocketBookView", r -> bookList(true));
        routes.put("v4/pocketBook/pocketBookFirst", this::bookChapters);
        routes.put("v2/pocketBook/pocketBookList", this::pocketList);
        routes.put("v2/pocketBook/pocketChaptersList", this::chaptersList);
        routes.put("v4/pocketBook/pocketBookSpotList", this::spotList);
        routes.put("v2/pocketBook/pocketBookUpdateTime", this::bookUpdateTime);
        // home content
        routes.put("v4/homes/index", this::homeIndex);
        routes.put("v2/homes/index", this::articles);
        routes.put("v2/homes/banner", this::homeBanner);
        routes.put("v4/homes/driveBanner", r -> obj("banners", sortByOrd(data.getJSONArray("driveBanners"))));
        routes.put("v6/homes/bigAdvertisingMain", r -> advertising("big"));
        routes.put("v6/homes/findCarouselBanner", r -> advertising("carousel"));
        routes.put("v5/homes/topMain", this::topMain);
        routes.put("homes/homeComment/v1", this::homeComment);
        routes.put("v3/homes/vendor", r -> obj("vendors", copy(data.getJSONArray("vendors"))));
        routes.put("v3/homes/firstInit", this::firstInit);
        routes.put("homes/initialize/v7", this::initialize);
        routes.put("v5/faq/list", this::faq);
        routes.put("v1/cache/index", r -> copy(data.getJSONObject("webCache")));
        routes.put("v1/sts/auth", this::stsAuth);
        routes.put("v1/infoCollect/getPageUrl", this::pageUrl);
        routes.put("v8/wakeupanddownload/getAppH5ConfigByKey", this::h5ConfigByKey);
        routes.put("v8/wakeupanddownload/getAppH5ConfigByKeys", this::h5ConfigByKeys);
        routes.put("v8/wakeupanddownload/getMktAppElasticLayer", this::elasticLayer);
        // layers and coupons
        routes.put("v11/layer/findAppLayer", this::findAppLayer);
        routes.put("v11/cdl/user/applyCoupon", this::applyCoupon);
        routes.put("v9/expirationReminded/add", this::expirationRemindedAdd);
        // CDL
        routes.put("v7/cdl/user/info", r -> cdlInfo(account(str(r, "profileNo"))));
        routes.put("v6/cdl/activate", this::cdlActivate);
        routes.put("v7/cdl/activate", this::cdlActivate2);
        routes.put("v6/cdl/user/getCdlActivity", this::cdlRights);
        // orders
        routes.put("v1/order/find", this::orderFind);
        routes.put("v3/homes/orderNotPay", this::orderNotPay);
        routes.put("v3/homes/orderPayFinish", this::orderPayFinish);
        // reports
        routes.put("activate/activateNotify", this::activateNotify);
        routes.put("v8/wakeupanddownload/save", r -> report("wakeup", r));
        routes.put("v9/layer/saveMonitor", r -> report("monitor", r));
        routes.put("user/location/save", r -> {
            report("location", r);
            return oldEnvelope("0000", "success");
        });
    }

    // ------------------------------------------------------------------ entry points for BackendServer

    /** The whole response body for a path, or null when the path is unknown. */
    synchronized JSONObject call(String path, JSONObject request) {
        Function<JSONObject, Object> route = routes.get(path);
        if (route == null) {
            return null;
        }
        boolean raw = RAW.contains(path);
        try {
            Object answer = route.apply(request);
            return raw ? (JSONObject) answer : obj("result", true, "data", answer);
        } catch (Refusal r) {
            return raw ? oldEnvelope(r.code, r.getMessage()) : refusal(r.code, r.getMessage());
        }
    }

    static JSONObject refusal(String code, String message) {
        return obj("result", false, "error", obj("code", code, "message", message));
    }

    synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized List<JSONObject> reports(String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : reports) {
            if (kind.equals(r.getString("kind"))) {
                out.add(r.getJSONObject("request"));
            }
        }
        return out;
    }

    synchronized void publishVersion(String platform, String version) {
        data.getJSONArray("versions").add(obj("platform", platform, "version", version, "describes", version + " 更新说明",
                "explanation", "", "forceUpdate", false, "img_url", "/img/version/" + version + ".png", "file", "app-" + version + ".apk"));
    }

    /** The file a version's download link names, or null. */
    synchronized byte[] download(String file) {
        for (Object o : data.getJSONArray("versions")) {
            JSONObject v = (JSONObject) o;
            if (file.equals(v.getString("file"))) {
                String text = "stand-in package " + v.getString("file") + " version " + v.getString("version") + "\n";
                return text.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A page that the web-cache config lists, as that version of it; null for any other path. */
    synchronized byte[] cachedPage(String path) {
        for (Object o : data.getJSONObject("webCache").getJSONArray("list")) {
            JSONObject page = (JSONObject) o;
            if (("/" + path).equals(page.getString("url"))) {
                String text = "<html><body>stand-in page " + page.getString("name") + " version " + page.getString("version") + "</body></html>\n";
                return text.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Keeps an uploaded photo and returns {"url"} where it can be fetched. */
    synchronized JSONObject upload(String fileName, byte[] bytes) {
        String name = uploads.size() + 1 + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, bytes);
        report("upload", obj("file", name, "size", bytes.length));
        return obj("url", base + "uploads/" + name);
    }

    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    synchronized void wechatUser(String code, String openid, String unionid, String nickname, String headimgurl) {
        wechatCodes.put(code, obj("openid", openid, "nickname", nickname, "headimgurl", headimgurl, "unionid", unionid));
    }

    /**
     * WeChat's sign-in API by its path: a code given a user is exchanged once for a token to that
     * user's info; anything else gets WeChat's error JSON. Null for a path it does not have.
     */
    synchronized JSONObject wechat(String path, Map<String, String> query) {
        // WeChat's real access_token call also requires appid, secret and grant_type and rejects a
        // wrong appid or secret. This version reads only the code and ignores the other
        // parameters. Its answer also lacks the refresh_token that WeChat returns alongside the
        // access token.
        if (path.equals("sns/oauth2/access_token")) {
            JSONObject user = wechatCodes.remove(query.getOrDefault("code", ""));
            if (user == null) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            String token = hex(16);
            wechatTokens.put(token, user);
            return obj("access_token", token, "expires_in", 7200, "openid", user.getString("openid"), "scope", "snsapi_userinfo");
        }
        // WeChat's real userinfo call also requires an openid parameter, which this version
        // ignores: the access token alone picks the user. The answer carries only the four fields
        // stored by wechatUser, whereas WeChat also sends fields such as province, city, country
        // and privilege.
        if (path.equals("sns/userinfo")) {
            JSONObject user = wechatTokens.get(query.getOrDefault("access_token", ""));
            return user == null ? obj("errcode", 40014, "errmsg", "invalid access_token") : (JSONObject) copy(user);
        }
        return null;
    }

    /** The picture a data link under /img/ names: a 320x180 PNG of one colour taken from its path; null for a path the data does not name. */
    synchronized byte[] image(String path) {
        if (!data.toJSONString().contains("\"/" + path + "\"")) {
            return null;
        }
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 180];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
        picture.setRGB(0, 0, 320, 180, pixels, 0, 320);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    // ------------------------------------------------------------------ accounts

    private Object sendVerifyCode(JSONObject r) {
        String mobile = str(r, "mobile");
        if (mobile.isEmpty()) {
            throw new Refusal("MOBILE_EMPTY", "请填写手机号码");
        }
        // five digits: the app's WeChat binding screen takes a code of exactly 5 characters
        String code = String.format("%05d", random.nextInt(100000));
        smsCodes.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": 验证码 " + code);
        return true;
    }

    private void useCode(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        if (issued == null || !issued.equals(code.trim())) {
            throw new Refusal("VERIFY_CODE_ERROR", "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private Object signInVerify(JSONObject r) {
        String mobile = str(r, "mobile");
        useCode(mobile, str(r, "verifyCode"));
        JSONObject acc = byMobile(mobile);
        if (acc == null) {
            acc = newAccount(mobile);
        }
        issueToken(acc);
        return loginResp(acc);
    }

    private Object signInCommon(JSONObject r) {
        JSONObject acc = byMobile(str(r, "mobile"));
        if (acc == null) {
            throw new Refusal("ACCOUNT_NOT_FOUND", "账号不存在");
        }
        if (str(acc, "password").isEmpty()) {
            throw new Refusal("PASSWORD_NOT_SET", "该账号未设置密码");
        }
        if (!md5(str(acc, "password")).equalsIgnoreCase(str(r, "password"))) {
            throw new Refusal("PASSWORD_ERROR", "密码错误");
        }
        issueToken(acc);
        return loginResp(acc);
    }

    private Object signUp(JSONObject r) {
        String mobile = str(r, "mobile");
        if (byMobile(mobile) != null) {
            throw new Refusal("MOBILE_REGISTERED", "该手机号已注册");
        }
        useCode(mobile, str(r, "verifyCode"));
        JSONObject acc = newAccount(mobile);
        issueToken(acc);
        return loginResp(acc);
    }

    private Object forgetPass(JSONObject r) {
        String mobile = str(r, "mobile");
        JSONObject acc = byMobile(mobile);
        if (acc == null) {
            throw new Refusal("ACCOUNT_NOT_FOUND", "账号不存在");
        }
        useCode(mobile, str(r, "verifyCode"));
        issueToken(acc);
        return loginResp(acc);
    }

    private Object resetPassword(JSONObject r) {
        JSONObject acc = accounts.get(str(r, "profileNo"));
        if (acc == null) {
            acc = byMobile(str(r, "mobile"));
        }
        if (acc == null) {
            throw new Refusal("ACCOUNT_NOT_FOUND", "账号不存在");
        }
        if (str(r, "newPassword").isEmpty()) {
            throw new Refusal("PASSWORD_EMPTY", "请输入密码");
        }
        acc.put("password", str(r, "newPassword"));
        return true;
    }

    private Object accountDetail(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        return obj("expire", acc.getLongValue("expire"), "mobile", str(acc, "mobile"), "profileNo", str(acc, "profileNo"),
                "thirdUser", thirdUser(acc), "token", str(acc, "token"));
    }

    private Object signOut(JSONObject r) {
        String profileNo = sessions.remove(str(r, "token"));
        if (profileNo == null) {
            throw new Refusal("TOKEN_INVALID", "登录已失效");
        }
        JSONObject acc = accounts.get(profileNo);
        acc.remove("token");
        acc.remove("expire");
        return true;
    }

    private Object checkStates(JSONObject r) {
        JSONObject acc = session(str(r, "token"));
        if (acc == null) {
            return obj("tokenSta", false, "level", 0, "cdlStatus", 0, "isInformationValiD", true);
        }
        return obj("tokenSta", true, "level", acc.getIntValue("level"), "cdlStatus", acc.getIntValue("cdlStatus"),
                "thirdUser", thirdUser(acc),
                "rightsUrl", link(data.getJSONObject("cdl").getString("rightsPath")) + "?profileNo=" + acc.getString("profileNo"),
                "isInformationValiD", acc.getBooleanValue("informationValiD"));
    }

    /** By profile number, else by WeChat union id; the account's live token if it has one. */
    private Object thirdPartyDetail(JSONObject r) {
        String key = str(r, "profileNo");
        JSONObject acc = key.isEmpty() ? byUnionId(str(r, "unionId")) : accounts.get(key);
        if (acc == null && !key.isEmpty()) {
            acc = byUnionId(key);
        }
        if (acc == null) {
            return new JSONObject();
        }
        return thirdPartyResp(acc);
    }

    private Object thirdPartySignIn(JSONObject r) {
        JSONObject acc = byUnionId(str(r, "unionId"));
        if (acc == null) {
            return new JSONObject();
        }
        issueToken(acc);
        return thirdPartyResp(acc);
    }

    private Object thirdPartyBinding(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        bindWeixin(acc, r);
        return true;
    }

    private Object bindingAndSignIn(JSONObject r) {
        String mobile = str(r, "mobile");
        useCode(mobile, str(r, "verifyCode"));
        JSONObject acc = byMobile(mobile);
        if (acc == null) {
            acc = newAccount(mobile);
        }
        bindWeixin(acc, r);
        issueToken(acc);
        return obj("mobile", mobile, "token", acc.getString("token"), "profileNo", acc.getString("profileNo"),
                "expire", acc.getLongValue("expire"), "hasPassword", !str(acc, "password").isEmpty());
    }

    private void bindWeixin(JSONObject acc, JSONObject r) {
        String unionId = str(r, "unionId");
        if (unionId.isEmpty()) {
            throw new Refusal("UNIONID_EMPTY", "微信授权信息缺失");
        }
        JSONObject other = byUnionId(unionId);
        if (other != null && other != acc) {
            throw new Refusal("WEIXIN_BOUND", "该微信已绑定其他账号");
        }
        JSONObject bound = acc.getJSONObject("thirdUser");
        if (bound != null && !unionId.equals(bound.getString("weixinUnionID"))) {
            throw new Refusal("ACCOUNT_BOUND", "该账号已绑定其他微信");
        }
        acc.put("thirdUser", obj("weixinUnionID", unionId, "weixinOpenID", str(r, "openId"),
                "weixinNickName", str(r, "nickName"), "weixinHeadUrl", str(r, "headUrl")));
    }

    private Object profile(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        if (acc.get("customerType") == null && r.get("customerType") != null) {
            acc.put("customerType", r.getIntValue("customerType"));
        }
        if (acc.get("entourage") == null && r.get("entourage") != null) {
            acc.put("entourage", r.getIntValue("entourage"));
        }
        int with = acc.getIntValue("entourage");
        JSONArray names = data.getJSONArray("travelWithNames");
        JSONObject orders = acc.getJSONObject("orders");
        return obj("carOrderCount", orders.getJSONArray("car").size(), "charterOrderCount", orders.getJSONArray("charter").size(),
                "couponCount", validCoupons(acc).size(), "customerType", acc.getInteger("customerType"),
                "travelWith", with >= 0 && with < names.size() ? names.getString(with) : "", "travelWithType", with);
    }

    private Object saveUser(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        if (r.get("customerType") != null) {
            acc.put("customerType", r.getIntValue("customerType"));
        }
        if (r.get("entourage") != null) {
            acc.put("entourage", r.getIntValue("entourage"));
        }
        return "true";
    }

    private Object userCenter(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        JSONObject plan = acc.getJSONObject("travelPlan");
        JSONObject names = data.getJSONObject("userCenter");
        JSONObject activation = data.getJSONObject("cdl").getJSONObject("activation");
        boolean valid = plan.getBooleanValue("isValid");
        return obj("name", names.getString(valid ? "planName" : "noPlanName"),
                "url", link(activation.getString(valid ? "travelPlanUpdateUrl" : "travelPlanCreateUrl")),
                "travelPlan", copy(plan));
    }

    // ------------------------------------------------------------------ places, cities, countries

    private Object placeFind(JSONObject r) {
        String keyword = str(r, "place");
        JSONArray places = new JSONArray();
        for (Object o : data.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            JSONObject c = city(p.getString("cityID"));
            if (matches(keyword, p.getString("name"), p.getString("ename"), c.getString("cityName"), c.getString("cityEName"),
                    country(c.getString("countryCode")).getString("countryName"))) {
                places.add(placeBean(p));
            }
        }
        JSONObject out = oldEnvelope("0000", places.isEmpty() ? "no result" : "success");
        out.put("places", places);
        return out;
    }

    /** The places of a city (by id, else by name) grouped by their tag; else places whose names match. */
    private Object placeNewFind(JSONObject r) {
        JSONObject c = city(str(r, "cityid"));
        if (c == null) {
            c = cityByName(str(r, "place"));
        }
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            boolean in = c != null ? c.getString("cityID").equals(p.getString("cityID"))
                    : !str(r, "place").isEmpty() && matches(str(r, "place"), p.getString("name"), p.getString("ename"));
            if (in) {
                groups.computeIfAbsent(p.getString("tag"), k -> new JSONArray()).add(placeBean(p));
            }
        }
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            tags.add(obj("tagname", e.getKey(), "places", e.getValue()));
        }
        return obj("tags", tags);
    }

    private Object searchByCityId(JSONObject r) {
        JSONObject c = city(str(r, "cityID"));
        if (c == null) {
            c = cityByName(str(r, "cityName"));
        }
        if (c == null) {
            throw new Refusal("CITY_NOT_FOUND", "没有找到该城市");
        }
        JSONArray places = new JSONArray();
        for (Object o : data.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            if (c.getString("cityID").equals(p.getString("cityID"))
                    && matches(str(r, "name"), p.getString("name"), p.getString("ename"), p.getString("vicinity"))) {
                places.add(placeBean(p));
            }
        }
        if (places.isEmpty()) {
            throw new Refusal("CITY_RESULT_IS_NULL", "该城市没有找到相关地点");
        }
        return obj("places", places);
    }

    /** The nearest place in the nearest city whose radius covers the point. */
    private Object searchByLocation(JSONObject r) {
        double lat = num(str(r, "latitude")), lng = num(str(r, "longitude"));
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object o : data.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            JSONObject c = city(p.getString("cityID"));
            double toCity = distance(lat, lng, c.getDoubleValue("latitude"), c.getDoubleValue("longitude"));
            double toPlace = distance(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
            if (toCity <= c.getDoubleValue("radius") && toPlace < bestDistance) {
                best = p;
                bestDistance = toPlace;
            }
        }
        if (best == null) {
            throw new Refusal("RESULT_IS\uFF3FNULL", "附近没有可用地点");
        }
        return placeBean(best);
    }

    /** Map-service shape, no envelope: places within radius metres of the point whose names match. */
    private Object nearbySearch(JSONObject r) {
        double lat = num(str(r, "latitude")), lng = num(str(r, "longitude"));
        double radius = r.getDoubleValue("radius");
        JSONArray results = new JSONArray();
        for (Object o : data.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            double d = distance(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
            if (d <= radius && matches(str(r, "name"), p.getString("name"), p.getString("ename"), p.getString("vicinity"))) {
                JSONObject c = city(p.getString("cityID"));
                results.add(obj("CountryCode", c.getString("countryCode"),
                        "Geometry", obj("Location", obj("Lat", p.getDoubleValue("latitude"), "Lng", p.getDoubleValue("longitude"))),
                        "ID", p.getString("code"), "Name", p.getString("ename"), "PlaceID", p.getString("code"),
                        "Vicinity", p.getString("vicinity")));
            }
        }
        return obj("Head", obj("DataFormat", "json", "Debug", false, "DebugInfo", "", "RequestID", hex(8),
                "ServiceCode", "nearbysearch", "ServiceType", "map", "Results", new JSONArray()),
                "IsSuccess", true, "Results", results);
    }

    private Object hotCity(JSONObject r) {
        JSONArray tags = new JSONArray();
        JSONArray hot = new JSONArray();
        for (JSONObject c : cities()) {
            if (c.getBooleanValue("hot")) {
                hot.add(cityBean(c));
            }
        }
        tags.add(obj("tagname", "热门", "cities", hot));
        for (Map.Entry<String, List<JSONObject>> e : citiesByContinent().entrySet()) {
            JSONArray list = new JSONArray();
            for (JSONObject c : e.getValue()) {
                list.add(cityBean(c));
            }
            tags.add(obj("tagname", e.getKey(), "cities", list));
        }
        return obj("tags", tags);
    }

    /** "热门" first, then one tag per continent; cities grouped by the first letter of their English name. */
    private Object navigateTags(JSONObject r) {
        JSONArray tags = new JSONArray();
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject c : cities()) {
            if (c.getBooleanValue("hot")) {
                hot.add(c);
            }
        }
        tags.add(obj("tagName", "热门", "tagType", "hot", "cityGroup", letterGroups(hot)));
        for (Map.Entry<String, List<JSONObject>> e : citiesByContinent().entrySet()) {
            tags.add(obj("tagName", e.getKey(), "tagType", "continent", "cityGroup", letterGroups(e.getValue())));
        }
        return tags;
    }

    private JSONArray letterGroups(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing(c -> c.getString("cityEName")));
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject c : sorted) {
            groups.computeIfAbsent(c.getString("cityEName").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(cityBean(c));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            out.add(obj("letter", e.getKey(), "cities", e.getValue()));
        }
        return out;
    }

    /** Cities, then places, whose names match the keyword; an empty keyword finds nothing. */
    private Object searchHotCity(JSONObject r) {
        String keyword = str(r, "cityKeyword");
        JSONArray results = new JSONArray();
        if (!keyword.isEmpty()) {
            for (JSONObject c : cities()) {
                if (matches(keyword, c.getString("cityName"), c.getString("cityEName"),
                        country(c.getString("countryCode")).getString("countryName"))) {
                    results.add(cityBean(c));
                }
            }
            for (Object o : data.getJSONArray("places")) {
                JSONObject p = (JSONObject) o;
                if (matches(keyword, p.getString("name"), p.getString("ename"))) {
                    results.add(placeCityBean(p));
                }
            }
        }
        return obj("searchResults", results);
    }

    private Object cityDetail(JSONObject r) {
        JSONObject c = cityByName(str(r, "cityName"));
        if (c == null) {
            throw new Refusal("CITY_NOT_FOUND", "没有找到该城市");
        }
        return obj("cityDetail", cityBean(c));
    }

    private Object allCountries(JSONObject r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("countries")) {
            list.add((JSONObject) o);
        }
        list.sort(Comparator.comparing(c -> c.getString("fullPinYin")));
        JSONArray out = new JSONArray();
        for (JSONObject c : list) {
            out.add(obj("countryEname", c.getString("countryEname"), "fullPinYin", c.getString("fullPinYin"),
                    "countryName", c.getString("countryName"), "countryCode", c.getString("countryCode")));
        }
        return out;
    }

    private Object driveCountries(JSONObject r) {
        Map<String, JSONArray> continents = new LinkedHashMap<>();
        JSONArray hosts = new JSONArray();
        for (Object o : data.getJSONArray("countries")) {
            JSONObject c = (JSONObject) o;
            JSONObject bean = obj("countryEName", c.getString("countryEname"), "countryName", c.getString("countryName"),
                    "lnkurl", link("/h5/drive/" + c.getString("countryCode")));
            continents.computeIfAbsent(c.getString("continent"), k -> new JSONArray()).add(bean);
            if (c.getBooleanValue("hot")) {
                hosts.add(bean);
            }
        }
        JSONArray continent = new JSONArray();
        for (Map.Entry<String, JSONArray> e : continents.entrySet()) {
            continent.add(obj("continentName", e.getKey(), "countries", e.getValue()));
        }
        return obj("continent", continent, "driveCounHost", hosts);
    }

    // ------------------------------------------------------------------ pocket books

    private Object bookList(boolean recommendedOnly) {
        JSONArray list = new JSONArray();
        for (JSONObject b : books()) {
            if (!recommendedOnly || b.getBooleanValue("recommended")) {
                list.add(obj("bigPicture", link(b.getString("bigPicture")), "bookiD", b.getIntValue("bookiD"),
                        "introduction", b.getString("introduction"), "isnew", b.getBooleanValue("isnew"),
                        "lnkurl", link(b.getString("lnkurl")), "name", b.getString("name"), "published", true,
                        "readers", b.getIntValue("readers"), "sequence", b.getIntValue("sequence"),
                        "smPicture", link(b.getString("smPicture")), "lastUpdateTime", millis(b.getString("updated")),
                        "viewPic", link(b.getString("viewPic"))));
            }
        }
        return obj("booklist", list);
    }

    private Object bookChapters(JSONObject r) {
        JSONObject b = book(str(r, "book_id"));
        JSONArray chapters = new JSONArray();
        int sequence = 1;
        for (Object o : b.getJSONArray("chapters")) {
            JSONObject ch = (JSONObject) o;
            JSONArray contents = new JSONArray();
            int n = 1;
            for (Object x : ch.getJSONArray("contents")) {
                JSONObject ct = (JSONObject) x;
                contents.add(obj("contentiD", ct.getIntValue("contentiD"), "sequence", n++, "imgurl", link(ct.getString("imgurl")),
                        "contentname", ct.getString("contentname"), "sharettl", ct.getString("sharettl"),
                        "lnkurl", link(ct.getString("lnkurl")), "sharepic", link(ct.getString("sharepic")),
                        "sharedes", ct.getString("sharedes")));
            }
            chapters.add(obj("chapteriD", ch.getIntValue("chapteriD"), "chaptername", ch.getString("chaptername"),
                    "ename", ch.getString("ename"), "display_num", ch.getIntValue("display_num"), "sequence", sequence++,
                    "type", ch.getIntValue("type"), "bookcontent", contents));
        }
        return obj("bookChapters", chapters);
    }

    private Object pocketList(JSONObject r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : books()) {
            list.add(obj("bookImage", link(b.getString("bigPicture")), "bookID", b.getString("bookiD"),
                    "introduction", b.getString("introduction"), "lastUpdateTime", millis(b.getString("updated")),
                    "name", b.getString("name"), "readers", b.getString("readers"), "smPicURL", link(b.getString("smPicture")),
                    "bigPicURL", link(b.getString("bigPicture")), "lnkurl", link(b.getString("lnkurl")), "published", true));
        }
        return obj("pocketList", list);
    }

    private Object chaptersList(JSONObject r) {
        JSONObject b = book(str(r, "pocketBookId"));
        JSONArray list = new JSONArray();
        for (Object o : b.getJSONArray("chapters")) {
            JSONObject ch = (JSONObject) o;
            String url = link(b.getString("lnkurl") + "/" + ch.getString("chapteriD"));
            list.add(obj("url", url, "title", ch.getString("chaptername"), "bookID", b.getString("bookiD"),
                    "chaptersID", ch.getString("chapteriD"), "lnkurl", url, "sequence", ch.getString("display_num"),
                    "shareContent", ch.getString("shareContent")));
        }
        return obj("chaptersList", list);
    }

    private Object spotList(JSONObject r) {
        String id = str(r, "contentid");
        for (JSONObject b : books()) {
            for (Object o : b.getJSONArray("chapters")) {
                for (Object x : ((JSONObject) o).getJSONArray("contents")) {
                    JSONObject ct = (JSONObject) x;
                    if (id.equals(ct.getString("contentiD"))) {
                        return obj("bookSpot", copy(ct.getJSONArray("spots")));
                    }
                }
            }
        }
        throw new Refusal("CONTENT_NOT_FOUND", "没有找到该内容");
    }

    /** The latest update time of the published books, "yyyy-MM-dd'T'HH:mm:ss". */
    private Object bookUpdateTime(JSONObject r) {
        String latest = "";
        for (JSONObject b : books()) {
            if (b.getString("updated").compareTo(latest) > 0) {
                latest = b.getString("updated");
            }
        }
        return latest;
    }

    // ------------------------------------------------------------------ home content

    private Object homeIndex(JSONObject r) {
        JSONObject home = data.getJSONObject("home");
        JSONObject out = new JSONObject(true);
        for (String key : home.keySet()) {
            out.put(key, sortByOrd(home.getJSONArray(key)));
        }
        return out;
    }

    private Object articles(JSONObject r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("articles")) {
            list.add((JSONObject) o);
        }
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("published")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            out.add(obj("bigPicture", link(a.getString("bigPicture")), "holdingTime", millis(a.getString("published")),
                    "isHerald", a.getBooleanValue("isHerald"), "lnkurl", link(a.getString("lnkurl")),
                    "readers", a.getIntValue("readers"), "shareContent", a.getString("shareContent"), "title", a.getString("title")));
        }
        return obj("chtContents", out);
    }

    private Object homeBanner(JSONObject r) {
        return obj("banners", sortByOrd(data.getJSONArray("banners")));
    }

    private Object advertising(String position) {
        JSONObject ad = data.getJSONObject("advertising");
        JSONArray items = new JSONArray();
        for (Object o : ad.getJSONArray("items")) {
            JSONObject item = (JSONObject) copy(o);
            if (position.equals(item.remove("position"))) {
                items.add(item);
            }
        }
        return obj("homeTypeDTO", copy(ad.getJSONObject("homeTypeDTO")), "bigAdvertisingOperation", items);
    }

    private Object topMain(JSONObject r) {
        JSONObject top = (JSONObject) copy(data.getJSONObject("topMain"));
        JSONArray books = new JSONArray();
        for (JSONObject b : books()) {
            books.add(obj("iD", b.getString("bookiD"), "title", b.getString("name"), "headImageUrl", link(b.getString("bigPicture")),
                    "contentUrl", link(b.getString("lnkurl")), "realRead", b.getString("readers"), "totalRead", b.getString("readers"),
                    "updateTime", b.getString("updated")));
        }
        JSONArray recommends = new JSONArray();
        int sequence = 1;
        for (Object o : data.getJSONArray("cars")) {
            JSONObject car = (JSONObject) o;
            JSONObject c = city(car.getString("cityID"));
            recommends.add(obj("carBrand", car.getString("brandName"), "carName", car.getString("carName"),
                    "carImageUrl", link(car.getString("carImg")), "cityName", c.getString("cityName"),
                    "dailyPrice", car.getString("minPrice"), "locationName", car.getString("pickUpLocation"),
                    "url", h5Path(car.getString("carListUrl")), "sequence", String.valueOf(sequence++),
                    "carGroupTags", car.getJSONArray("tags"), "suggestionTag", car.getString("suggestionTag")));
        }
        top.put("books", books);
        JSONArray recommended = new JSONArray();
        List<JSONObject> articles = new ArrayList<>();
        for (Object o : data.getJSONArray("articles")) {
            articles.add((JSONObject) o);
        }
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("published")).reversed());
        for (JSONObject a : articles) {
            JSONObject content = obj("imageUrl", link(a.getString("bigPicture")), "intro", a.getString("shareContent"),
                    "title", a.getString("title"), "contentUrl", link(a.getString("lnkurl")), "shareTitle", a.getString("title"),
                    "shareDescription", a.getString("shareContent"), "shareImg", link(a.getString("bigPicture")));
            recommended.add(obj("recommendedType", "article", "showType", "article", "title", a.getString("title"),
                    "link", link(a.getString("lnkurl")), "contents", new JSONArray(Arrays.asList((Object) content))));
        }
        top.put("recommends", obj("title", top.remove("recommendTitle"), "recommended", recommended));
        top.put("carRecommendList", obj("title", top.remove("carRecommendTitle"), "andMore", top.remove("carRecommendMore"),
                "url", top.remove("carRecommendUrl"), "recommends", recommends));
        return top;
    }

    /** Comments of the pickup place's city (all when no place is given), one page at a time. */
    private Object homeComment(JSONObject r) {
        JSONObject page = r.getJSONObject("page");
        int number = page == null ? 1 : Math.max(1, page.getIntValue("pageNumber"));
        int size = page == null || page.getIntValue("pageSize") <= 0 ? 10 : page.getIntValue("pageSize");
        JSONObject place = placeByCode(str(r, "pickupPlaceCode"));
        List<JSONObject> matching = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (place == null || place.getString("cityID").equals(c.getString("cityID"))) {
                matching.add(c);
            }
        }
        JSONArray comments = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(matching.size(), number * size); i++) {
            JSONObject c = matching.get(i);
            JSONObject city = city(c.getString("cityID"));
            JSONArray images = (JSONArray) copy(c.getJSONArray("images"));
            comments.add(obj("headUrl", link(c.getString("headUrl")), "vendorLog", link(c.getString("vendorLog")),
                    "createTime", c.getString("createTime"), "nickName", c.getString("nickName"),
                    "countryName", country(city.getString("countryCode")).getString("countryName"), "cityName", city.getString("cityName"),
                    "experience", copy(c.getJSONArray("experience")), "images", images,
                    "showImgs", new JSONArray(images.subList(0, Math.min(3, images.size())))));
        }
        return obj("pageNumber", number, "pageSize", size, "total", matching.size(), "comments", comments);
    }

    /** The splash ad whose date window covers today. */
    private Object firstInit(JSONObject r) {
        String today = LocalDate.now().toString();
        for (Object o : data.getJSONArray("splashAds")) {
            JSONObject ad = (JSONObject) o;
            if (today.compareTo(ad.getString("from")) >= 0 && today.compareTo(ad.getString("to")) <= 0) {
                return obj("imageUrl", link(ad.getString("imageUrl")), "linkUrl", link(ad.getString("linkUrl")),
                        "shareTitle", ad.getString("shareTitle"), "shareDes", ad.getString("shareDes"),
                        "shareIcon", link(ad.getString("shareIcon")));
            }
        }
        return new JSONObject();
    }

    private Object initialize(JSONObject r) {
        JSONObject init = data.getJSONObject("initialize");
        JSONObject invite = (JSONObject) copy(init.getJSONObject("inviteFriends"));
        if (!str(r, "profileNo").isEmpty()) {
            invite.put("linkUrl", invite.getString("linkUrl") + "?profileNo=" + str(r, "profileNo"));
        }
        String plat = r.getJSONObject("header") == null ? "" : str(r.getJSONObject("header"), "plat");
        JSONObject version = null;
        for (Object o : data.getJSONArray("versions")) {
            JSONObject v = (JSONObject) o;
            if (version == null || v.getString("platform").equalsIgnoreCase(plat)) {
                version = v;
            }
        }
        JSONObject tips = null;
        if (version != null) {
            tips = obj("describes", version.getString("describes"), "explanation", version.getString("explanation"),
                    "forceUpdate", version.getBooleanValue("forceUpdate"), "img_url", link(version.getString("img_url")),
                    "link_url", base + "download/" + version.getString("file"), "platform", version.getString("platform"),
                    "version", version.getString("version"));
        }
        return obj("poptips", init.getString("poptips"), "h5domin", base + "h5/", "inviteFriends", invite,
                "transferH5Domin", base + "transfer/", "versionTips", tips, "cdltips", copy(init.getJSONObject("cdltips")));
    }

    /** Questions under the requested parent, with their children when asked for. */
    private Object faq(JSONObject r) {
        long parent = r.getLongValue("parentID");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("faq")) {
            JSONObject q = (JSONObject) o;
            if (q.getLongValue("parentID") != parent) {
                continue;
            }
            JSONObject item = obj("title", q.getString("title"), "url", link(q.getString("url")));
            if (r.getBooleanValue("children")) {
                JSONArray children = new JSONArray();
                for (Object x : data.getJSONArray("faq")) {
                    JSONObject c = (JSONObject) x;
                    if (c.getLongValue("parentID") == q.getLongValue("iD")) {
                        children.add(obj("title", c.getString("title"), "url", link(c.getString("url"))));
                    }
                }
                item.put("children", children);
            }
            list.add(item);
        }
        return obj("faqList", list);
    }

    private Object stsAuth(JSONObject r) {
        return obj("accessKeyID", "STS." + hex(8), "accessKeySecret", hex(16), "securityToken", hex(32),
                "endpoint", "127.0.0.1:" + port, "logStore", "app_android", "projectName", "app-log",
                "expiration", System.currentTimeMillis() / 1000 + 3600);
    }

    private Object pageUrl(JSONObject r) {
        String path = data.getJSONObject("pageUrls").getString(str(r, "type").isEmpty() ? "1" : str(r, "type"));
        if (path == null) {
            throw new Refusal("PAGE_NOT_FOUND", "页面不存在");
        }
        return link(path) + "?validStatus=" + str(r, "validStatus") + "&idlStatus=" + str(r, "idlStatus");
    }

    private Object h5ConfigByKey(JSONObject r) {
        String value = data.getJSONObject("h5Config").getString(str(r, "keyName"));
        if (value == null) {
            throw new Refusal("KEY_NOT_FOUND", "配置不存在");
        }
        return obj("keyUrl", link(value));
    }

    /** The key list is the request's one array field. */
    private Object h5ConfigByKeys(JSONObject r) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                for (Object key : (JSONArray) e.getValue()) {
                    String value = data.getJSONObject("h5Config").getString(String.valueOf(key));
                    if (value != null) {
                        out.add(obj("keyName", key, "keyUrl", link(value)));
                    }
                }
            }
        }
        return out;
    }

    /** The layer for the request's channel keyword, else the general one. */
    private Object elasticLayer(JSONObject r) {
        String keyword = r.getJSONObject("header") == null ? "" : str(r.getJSONObject("header"), "keyword");
        JSONObject found = null;
        for (Object o : data.getJSONArray("elasticLayers")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("keyword").equals(keyword) || (found == null && l.getString("keyword").isEmpty())) {
                found = l;
            }
        }
        if (found == null) {
            throw new Refusal("LAYER_NOT_FOUND", "暂无弹层");
        }
        return obj("imgUrl", link(found.getString("imgUrl")), "acyLink", link(found.getString("acyLink")));
    }

    // ------------------------------------------------------------------ layers and coupons

    /**
     * The first layer of the data's list that is not disabled, has not been shown more often than
     * its maxShows (the request counts each type's showings, from 1), and has something to show.
     */
    private Object findAppLayer(JSONObject r) {
        JSONObject acc = accounts.get(str(r, "profileNo"));
        String stage = "0", travelDate = "";
        if (acc != null) {
            for (Object o : acc.getJSONObject("orders").getJSONArray("car")) {
                String pickup = ((JSONObject) o).getString("pickupTime").substring(0, 10);
                if (pickup.compareTo(LocalDate.now().toString()) > 0 && (travelDate.isEmpty() || pickup.compareTo(travelDate) < 0)) {
                    stage = "1";
                    travelDate = pickup;
                }
            }
        }
        boolean clean = !stage.equals(str(r, "travelStageID"));
        JSONObject out = obj("travelStageClean", clean, "travelStageID", stage, "travelDate", travelDate, "appLayerType", 0);
        Set<Integer> disabled = new HashSet<>();
        if (r.getJSONArray("disabledAppLayerTypes") != null) {
            for (Object o : r.getJSONArray("disabledAppLayerTypes")) {
                disabled.add(Integer.valueOf(String.valueOf(o)));
            }
        }
        String[] counters = {null, "nationCouponCount", "idlCount", "carCount", "bookCount", "activityCount",
                "newUserCount", null, "favoriteCarCount"};
        for (Object o : data.getJSONArray("layers")) {
            JSONObject layer = (JSONObject) o;
            int type = layer.getIntValue("appLayerType");
            int count = clean || counters[type] == null ? 1 : count(str(r, counters[type]));
            if (disabled.contains(type) || (layer.containsKey("maxShows") && count > layer.getIntValue("maxShows"))) {
                continue;
            }
            String key;
            Object payload;
            switch (type) {
                case 1:
                    key = "nation";
                    payload = claimed(acc, layer.getJSONObject("nation").getString("couponPolicyID")) ? null : copy(layer.getJSONObject("nation"));
                    break;
                case 2:
                    key = "idl";
                    payload = copy(layer.getJSONObject("idl"));
                    break;
                case 3:
                    key = "car";
                    payload = layerCar(count);
                    break;
                case 4:
                    key = "book";
                    payload = layerBook(count);
                    break;
                case 5:
                    key = "activity";
                    payload = copy(layer.getJSONObject("activity"));
                    break;
                case 6:
                    key = "newUserDefaultConfig";
                    JSONObject config = layer.getJSONObject("newUserDefaultConfig");
                    payload = claimed(acc, config.getString("newUserCouponPolicyID")) ? null : copy(config);
                    break;
                case 7:
                    key = "expiredRemindConfigDTO";
                    payload = expiringCoupons(acc, layer);
                    break;
                case 8:
                    key = "favoriteCar";
                    payload = favoriteCar(acc, str(r, "carIds"));
                    break;
                default:
                    continue;
            }
            if (payload != null) {
                out.put("appLayerType", type);
                out.put(key, payload);
                break;
            }
        }
        return out;
    }

    private JSONObject layerCar(int count) {
        JSONArray cars = data.getJSONArray("cars");
        JSONObject car = cars.getJSONObject((count - 1) % cars.size());
        JSONObject c = city(car.getString("cityID"));
        JSONObject k = country(c.getString("countryCode"));
        return obj("brandName", car.getString("brandName"), "carImg", link(car.getString("carImg")),
                "carListUrl", h5Path(car.getString("carListUrl")), "carName", car.getString("carName"), "cityID", c.getString("cityID"),
                "cityName", c.getString("cityName"), "countryID", k.getString("countryCode"), "countryName", k.getString("countryName"),
                "iD", car.getString("iD"), "minPrice", car.getString("minPrice"), "pickUpLocation", car.getString("pickUpLocation"),
                "returnLocation", car.getString("returnLocation"));
    }

    private JSONObject layerBook(int count) {
        List<JSONObject> books = books();
        JSONObject b = books.get((count - 1) % books.size());
        return obj("title", b.getString("name"), "countryName", b.getString("countryName"),
                "headImageUrl", link(b.getString("bigPicture")), "bookUrl", h5Path(b.getString("lnkurl")));
    }

    /** The account's coupons expiring within remindDays that it has not been reminded of. */
    private JSONObject expiringCoupons(JSONObject acc, JSONObject layer) {
        if (acc == null) {
            return null;
        }
        JSONArray infos = new JSONArray();
        for (JSONObject coupon : validCoupons(acc)) {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(coupon.getString("expiresOn")));
            if (days <= layer.getIntValue("remindDays") && !coupon.getBooleanValue("reminded")) {
                JSONObject policy = policy(coupon.getString("policyID"));
                infos.add(obj("couponCode", coupon.getString("couponCode"), "couponName", policy.getString("couponName"),
                        "couponType", policy.getString("couponType"), "pricingRule", policy.getString("pricingRule"),
                        "pricingRuleUnit", policy.getString("pricingRuleUnit"),
                        "pricingRuleRestrict", policy.getString("pricingRuleRestrict"), "remainingDays", (int) days));
            }
        }
        return infos.isEmpty() ? null : obj("title", layer.getString("title"), "url", link(layer.getString("url")), "couponInfos", infos);
    }

    /** The first of the account's favourite cars not yet in the request's shown carIds. */
    private JSONObject favoriteCar(JSONObject acc, String shownIds) {
        if (acc == null || acc.getJSONArray("favoriteCarIDs") == null) {
            return null;
        }
        List<String> shown = Arrays.asList(shownIds.split(","));
        for (Object o : data.getJSONArray("favoriteCars")) {
            JSONObject f = (JSONObject) o;
            if (acc.getJSONArray("favoriteCarIDs").contains(f.getString("carID")) && !shown.contains(f.getString("carID"))) {
                return obj("title", f.getString("title"), "titleDesc", f.getString("titleDesc"), "brandName", f.getString("brandName"),
                        "carName", f.getString("carName"), "minPrice", f.getString("minPrice"),
                        "pickUpTime", LocalDate.now().plusDays(f.getIntValue("pickUpInDays")).toString(),
                        "cityName", city(f.getString("cityID")).getString("cityName"), "carImg", link(f.getString("carImg")),
                        "carListUrl", h5Path(f.getString("carListUrl")), "carGroupCode", f.getString("carGroupCode"),
                        "carID", f.getString("carID"));
            }
        }
        return null;
    }

    /** data true: granted; data false: this profile already claimed the policy. */
    private Object applyCoupon(JSONObject r) {
        String profileNo = str(r, "profileNo");
        if (profileNo.isEmpty()) {
            throw new Refusal("NOT_LOGIN", "请先登录");
        }
        JSONObject acc = account(profileNo);
        JSONObject policy = policy(str(r, "policyID"));
        if (policy == null) {
            throw new Refusal("POLICY_NOT_FOUND", "优惠券不存在");
        }
        boolean granted = !claimed(acc, str(r, "policyID"));
        if (granted) {
            grantCoupon(acc, policy);
        }
        JSONObject claim = (JSONObject) copy(r);
        claim.put("granted", granted);
        report("couponClaim", claim);
        return granted;
    }

    private Object expirationRemindedAdd(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        JSONArray codes = r.getJSONArray("couponCodes");
        for (Object o : acc.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (codes != null && codes.contains(coupon.getString("couponCode"))) {
                coupon.put("reminded", true);
            }
        }
        return report("expirationReminded", r);
    }

    // ------------------------------------------------------------------ CDL

    private JSONObject cdlInfo(JSONObject acc) {
        JSONObject cdlData = data.getJSONObject("cdl");
        int status = acc.getIntValue("cdlStatus");
        JSONObject cdl = acc.getJSONObject("cdl");
        JSONObject detail = cdl == null ? null : obj("cdlStatus", status, "effectiveDate", str(acc, "cdlEffectiveDate"),
                "cdlImg", link(cdl.getString("cdlImg")), "licenseType", cdl.getString("licenseType"), "name", cdl.getString("name"));
        JSONObject activation = (JSONObject) copy(cdlData.getJSONObject("activation"));
        activation.remove("validDays");
        activation.put("deadline", str(acc, "cdlDeadline"));
        JSONArray drawn = acc.getJSONArray("drawnRights");
        JSONArray rights = new JSONArray();
        for (Object o : cdlData.getJSONArray("rights")) {
            JSONObject right = (JSONObject) copy(o);
            right.put("isDraw", drawn.contains(right.getIntValue("policyID")));
            rights.add(right);
        }
        JSONObject remind = (JSONObject) copy(cdlData.getJSONObject("remind"));
        remind.put("isOn", drawn.isEmpty() ? "0" : "1");
        JSONObject invitation = status == 2 ? (JSONObject) copy(cdlData.getJSONObject("invitation")) : null;
        return obj("cdlStatus", status, "cdlDetail", detail, "cdlActivation", activation, "cdlRights", rights,
                "cdlRemind", remind, "invitation", invitation, "travelPlan", copy(acc.getJSONObject("travelPlan")));
    }

    private Object cdlActivate(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        checkActivatable(acc);
        // "暂无出行计划" (no travel plan yet) is a time that needs no country
        boolean noPlan = str(r, "planTime").equals("暂无出行计划");
        if (str(r, "planTime").isEmpty() || (str(r, "planCountry").isEmpty() && !noPlan)) {
            throw new Refusal("TRAVEL_PLAN_EMPTY", "请填写出行国家和时间");
        }
        JSONObject plan = acc.getJSONObject("travelPlan");
        plan.put("planCountry", str(r, "planCountry"));
        plan.put("planTime", noPlan ? "" : str(r, "planTime"));
        plan.put("contactsEmail", str(r, "contactsEmail"));
        plan.put("isValid", !noPlan);
        activate(acc);
        return report("cdlActivate", r);
    }

    /** from: "DIRECT" (needs a valid travel plan) or "PLAN". */
    private Object cdlActivate2(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        checkActivatable(acc);
        String from = str(r, "from");
        if (!from.equals("DIRECT") && !from.equals("PLAN")) {
            throw new Refusal("FROM_INVALID", "激活来源不正确");
        }
        if (from.equals("DIRECT") && !acc.getJSONObject("travelPlan").getBooleanValue("isValid")) {
            throw new Refusal("TRAVEL_PLAN_INVALID", "请先填写出行计划");
        }
        activate(acc);
        return report("cdlActivate", r);
    }

    private void checkActivatable(JSONObject acc) {
        if (acc.getIntValue("cdlStatus") == 0) {
            throw new Refusal("NO_CDL", "您还没有领取驾照认证");
        }
        if (acc.getIntValue("cdlStatus") == 2) {
            throw new Refusal("CDL_ACTIVATED", "驾照认证已激活");
        }
    }

    private void activate(JSONObject acc) {
        int days = data.getJSONObject("cdl").getJSONObject("activation").getIntValue("validDays");
        acc.put("cdlStatus", 2);
        acc.put("cdlEffectiveDate", LocalDate.now() + " 至 " + LocalDate.now().plusDays(days));
    }

    private Object cdlRights(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        if (acc.getIntValue("cdlStatus") != 2) {
            throw new Refusal("CDL_NOT_ACTIVATED", "请先激活驾照认证");
        }
        int policyID = r.getIntValue("policyID");
        boolean known = false;
        for (Object o : data.getJSONObject("cdl").getJSONArray("rights")) {
            known |= ((JSONObject) o).getIntValue("policyID") == policyID;
        }
        if (!known) {
            throw new Refusal("RIGHT_NOT_FOUND", "权益不存在");
        }
        if (acc.getJSONArray("drawnRights").contains(policyID)) {
            throw new Refusal("RIGHT_DRAWN", "该权益已领取");
        }
        acc.getJSONArray("drawnRights").add(policyID);
        JSONObject policy = policy(String.valueOf(policyID));
        if (policy != null) {
            grantCoupon(acc, policy);
        }
        report("cdlRights", r);
        return cdlInfo(acc);
    }

    // ------------------------------------------------------------------ orders

    /** Old envelope: the latest rental and transfer order of the account with this phone number. */
    private Object orderFind(JSONObject r) {
        JSONObject out = oldEnvelope("0000", "success");
        JSONObject acc = byMobile(str(r, "phoneNo"));
        if (acc != null) {
            JSONArray car = acc.getJSONObject("orders").getJSONArray("car");
            JSONArray charter = acc.getJSONObject("orders").getJSONArray("charter");
            out.put("order", car.isEmpty() ? null : copy(car.get(car.size() - 1)));
            out.put("charterOrder", charter.isEmpty() ? null : copy(charter.get(charter.size() - 1)));
        }
        return out;
    }

    private Object orderNotPay(JSONObject r) {
        JSONObject acc = account(str(r, "profileNo"));
        int unpaid = 0;
        for (Object o : acc.getJSONObject("orders").getJSONArray("car")) {
            if (((JSONObject) o).getIntValue("paymentType") == 1) {
                unpaid++;
            }
        }
        return obj("orderNotPay", unpaid == 0 ? "" : unpaid + "笔订单待支付");
    }

    private Object orderPayFinish(JSONObject r) {
        for (JSONObject acc : accounts.values()) {
            for (Object o : acc.getJSONObject("orders").getJSONArray("car")) {
                JSONObject order = (JSONObject) o;
                if (order.getString("orderId").equals(str(r, "orderNo"))) {
                    order.put("paymentType", 2);
                    return report("orderPayFinish", r);
                }
            }
        }
        throw new Refusal("ORDER_NOT_FOUND", "订单不存在");
    }

    // ------------------------------------------------------------------ reports

    /** data true for a device's first activation, false after. */
    private Object activateNotify(JSONObject r) {
        boolean first = true;
        for (JSONObject earlier : reports("activation")) {
            first &= !str(earlier, "idfa").equals(str(r, "idfa"));
        }
        report("activation", r);
        return first;
    }

    private Object report(String kind, JSONObject request) {
        reports.add(obj("kind", kind, "request", copy(request)));
        return true;
    }

    // ------------------------------------------------------------------ account helpers

    private void prepareAccount(JSONObject acc) {
        if (acc.getJSONArray("coupons") == null) {
            acc.put("coupons", new JSONArray());
        }
        for (Object o : acc.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            coupon.put("expiresOn", LocalDate.now().plusDays(coupon.getIntValue("expiresInDays")).toString());
        }
        if (acc.getJSONObject("travelPlan") == null) {
            acc.put("travelPlan", obj("planCountry", "", "planTime", "", "contactsEmail", "", "isValid", false,
                    "modelPreference", "", "flightReservation", "", "isEservations", false, "isApplyVisa", "", "applyVisaDesc", ""));
        }
        acc.put("drawnRights", new JSONArray());
        if (acc.getIntValue("cdlStatus") == 1) {
            acc.put("cdlDeadline", LocalDate.now().plusDays(30).toString());
        }
        if (acc.getIntValue("cdlStatus") == 2) {
            activate(acc);
        }
        if (acc.getJSONObject("orders") == null) {
            acc.put("orders", obj("car", new JSONArray(), "charter", new JSONArray()));
        }
        for (Object o : acc.getJSONObject("orders").getJSONArray("car")) {
            JSONObject order = (JSONObject) o;
            LocalDate pickup = LocalDate.now().plusDays(order.getIntValue("pickupInDays"));
            order.put("pickupTime", pickup + " 10:00");
            order.put("returnTime", pickup.plusDays(order.getIntValue("rentDays")) + " 10:00");
            order.put("completeUrl", link("/h5/order/" + order.getString("orderId")));
        }
        for (Object o : acc.getJSONObject("orders").getJSONArray("charter")) {
            JSONObject order = (JSONObject) o;
            order.put("useDate", LocalDate.now().plusDays(order.getIntValue("useInDays")).toString());
        }
    }

    private JSONObject newAccount(String mobile) {
        JSONObject acc = obj("profileNo", String.format("P%06d", nextProfile++), "mobile", mobile, "password", "", "level", 0,
                "informationValiD", true, "cdlStatus", 0);
        prepareAccount(acc);
        accounts.put(acc.getString("profileNo"), acc);
        return acc;
    }

    private JSONObject account(String profileNo) {
        JSONObject acc = accounts.get(profileNo);
        if (acc == null) {
            throw new Refusal("USER_NOT_FOUND", "用户不存在");
        }
        return acc;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject acc : accounts.values()) {
            if (acc.getString("mobile").equals(mobile)) {
                return acc;
            }
        }
        return null;
    }

    private JSONObject byUnionId(String unionId) {
        for (JSONObject acc : accounts.values()) {
            JSONObject third = acc.getJSONObject("thirdUser");
            if (!unionId.isEmpty() && third != null && unionId.equals(third.getString("weixinUnionID"))) {
                return acc;
            }
        }
        return null;
    }

    /** A new token replaces the account's previous one. */
    private void issueToken(JSONObject acc) {
        sessions.remove(str(acc, "token"));
        String token = hex(16);
        acc.put("token", token);
        acc.put("expire", System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(token, acc.getString("profileNo"));
    }

    private JSONObject session(String token) {
        JSONObject acc = accounts.get(sessions.get(token));
        if (acc != null && acc.getLongValue("expire") < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return acc;
    }

    private JSONObject loginResp(JSONObject acc) {
        return obj("mobile", acc.getString("mobile"), "token", acc.getString("token"), "profileNo", acc.getString("profileNo"),
                "expire", acc.getLongValue("expire"), "isInformationValiD", acc.getBooleanValue("informationValiD"),
                "hasPassword", !str(acc, "password").isEmpty());
    }

    private JSONObject thirdPartyResp(JSONObject acc) {
        return obj("token", str(acc, "token"), "mobile", acc.getString("mobile"), "profileNo", acc.getString("profileNo"),
                "expire", acc.getLongValue("expire"), "thirdUser", thirdUser(acc));
    }

    private JSONObject thirdUser(JSONObject acc) {
        JSONObject third = acc.getJSONObject("thirdUser");
        if (third == null) {
            return null;
        }
        JSONObject out = (JSONObject) copy(third);
        out.put("profileNo", acc.getString("profileNo"));
        return out;
    }

    private List<JSONObject> validCoupons(JSONObject acc) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : acc.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (coupon.getString("expiresOn").compareTo(LocalDate.now().toString()) >= 0) {
                out.add(coupon);
            }
        }
        return out;
    }

    private boolean claimed(JSONObject acc, String policyID) {
        if (acc == null) {
            return false;
        }
        for (Object o : acc.getJSONArray("coupons")) {
            if (policyID.equals(((JSONObject) o).getString("policyID"))) {
                return true;
            }
        }
        return false;
    }

    private void grantCoupon(JSONObject acc, JSONObject policy) {
        acc.getJSONArray("coupons").add(obj("couponCode", "C" + nextCoupon++, "policyID", policy.getString("policyID"),
                "expiresOn", LocalDate.now().plusDays(policy.getIntValue("validDays")).toString(), "reminded", false));
    }

    private JSONObject policy(String policyID) {
        for (Object o : data.getJSONArray("couponPolicies")) {
            if (((JSONObject) o).getString("policyID").equals(policyID)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ content helpers

    private List<JSONObject> cities() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("cities")) {
            out.add((JSONObject) o);
        }
        out.sort(Comparator.comparingInt(c -> c.getIntValue("sequence")));
        return out;
    }

    private Map<String, List<JSONObject>> citiesByContinent() {
        Map<String, List<JSONObject>> out = new LinkedHashMap<>();
        for (JSONObject c : cities()) {
            out.computeIfAbsent(country(c.getString("countryCode")).getString("continent"), k -> new ArrayList<>()).add(c);
        }
        return out;
    }

    private JSONObject city(String cityID) {
        for (JSONObject c : cities()) {
            if (c.getString("cityID").equals(cityID)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject cityByName(String name) {
        for (JSONObject c : cities()) {
            if (!name.isEmpty() && (c.getString("cityName").equals(name) || c.getString("cityEName").equalsIgnoreCase(name))) {
                return c;
            }
        }
        return null;
    }

    private JSONObject country(String code) {
        for (Object o : data.getJSONArray("countries")) {
            if (((JSONObject) o).getString("countryCode").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject placeByCode(String code) {
        for (Object o : data.getJSONArray("places")) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** net.model.bean.Place */
    private JSONObject placeBean(JSONObject p) {
        JSONObject c = city(p.getString("cityID"));
        JSONObject k = country(c.getString("countryCode"));
        return obj("cityID", c.getString("cityID"), "code", p.getString("code"), "ctryname", k.getString("countryName"),
                "ctyname", c.getString("cityName"), "ename", p.getString("ename"), "name", p.getString("name"),
                "typ", p.getIntValue("typ"), "latitude", p.getDoubleValue("latitude"), "longitude", p.getDoubleValue("longitude"),
                "cityename", c.getString("cityEName"), "radius", c.getDoubleValue("radius"), "ctryshortname", k.getString("countryCode"),
                "vicinity", p.getString("vicinity"));
    }

    /** net.model.bean.CitiesBean for a city (placeType 1). */
    private JSONObject cityBean(JSONObject c) {
        return obj("cityEName", c.getString("cityEName"), "cityName", c.getString("cityName"),
                "countryName", country(c.getString("countryCode")).getString("countryName"),
                "latitude", c.getDoubleValue("latitude"), "longitude", c.getDoubleValue("longitude"), "placeCode", "",
                "placeEName", "", "placeName", "", "poiEName", "", "poiName", "", "placeType", 1,
                "radius", c.getDoubleValue("radius"), "sequence", c.getIntValue("sequence"), "cityID", c.getString("cityID"));
    }

    /** net.model.bean.CitiesBean for a place in its city (placeType 2). */
    private JSONObject placeCityBean(JSONObject p) {
        JSONObject bean = cityBean(city(p.getString("cityID")));
        bean.put("latitude", p.getDoubleValue("latitude"));
        bean.put("longitude", p.getDoubleValue("longitude"));
        bean.put("placeCode", p.getString("code"));
        bean.put("placeEName", p.getString("ename"));
        bean.put("placeName", p.getString("name"));
        bean.put("poiEName", p.getString("ename"));
        bean.put("poiName", p.getString("name"));
        bean.put("placeType", 2);
        return bean;
    }

    private List<JSONObject> books() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("books")) {
            if (((JSONObject) o).getBooleanValue("published")) {
                out.add((JSONObject) o);
            }
        }
        out.sort(Comparator.comparingInt(b -> b.getIntValue("sequence")));
        return out;
    }

    private JSONObject book(String bookId) {
        for (JSONObject b : books()) {
            if (b.getString("bookiD").equals(bookId)) {
                return b;
            }
        }
        throw new Refusal("BOOK_NOT_FOUND", "口袋书不存在");
    }

    private JSONArray sortByOrd(JSONArray list) {
        JSONArray out = (JSONArray) copy(list);
        out.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("ord")));
        return out;
    }

    // ------------------------------------------------------------------ small helpers

    private static JSONObject loadData() {
        try (InputStream in = BackendService.class.getClassLoader().getResourceAsStream("backend/backend-data.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/backend-data.json"));
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), Feature.OrderedField, Feature.AllowComment);
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json not found on the class path (backend/) nor in stubs/backend/", e);
        }
    }

    /** An ordered object from name, value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JSONObject oldEnvelope(String code, String message) {
        return obj("header", obj("rescode", code, "resmsg", message));
    }

    /** A deep copy with this server's address put in front of its own links. */
    private Object copy(Object value) {
        if (value instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) value) {
                out.add(copy(o));
            }
            return out;
        }
        return value instanceof String ? link((String) value) : value;
    }

    /** A page of the H5 host as a path relative to it: the app puts its H5 base address in front. */
    private static String h5Path(String s) {
        return s != null && s.startsWith("/h5/") ? s.substring("/h5/".length()) : s;
    }

    private String link(String s) {
        if (s != null) {
            for (String prefix : LINK_PREFIXES) {
                if (s.startsWith(prefix)) {
                    return base + s.substring(1);
                }
            }
        }
        return s;
    }

    private static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean matches(String keyword, String... fields) {
        String k = keyword.trim().toLowerCase();
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

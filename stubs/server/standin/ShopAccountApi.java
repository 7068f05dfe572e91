/*
 * Stand-in server: the shop's account endpoints. Keeps users, the SMS codes it sends (one new
 * code per request, read by tests from `codes`), passwords, profiles and uploaded files; lists the follows
 * that ShopFeedApi's Center/Follow/follow keeps, and shows the feed's authors as users.
 *
 * The app encrypts passwords for the real server's RSA key, whose private half no one here has. So the
 * stand-in holds a key pair of its own and, like the proxy setting that routes the code's fixed address
 * here, installs a JCE provider for the one cipher the app asks for, "RSA/NONE/PKCS1Padding" (Android
 * has it, the desktop JVM has not), which encrypts with the stand-in's public key. The server then
 * decrypts "seconds|password" for real and compares.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

public final class ShopAccountApi {
    /** The last SMS code sent, by mobile and code type ("13800000000/2"). */
    public static final Map<String, String> codes = new LinkedHashMap<>();
    /** Every user by id; the signed-in ones are also in ShopApi.users under their token. */
    static final Map<Integer, JSONObject> people = new LinkedHashMap<>();
    static final Map<Integer, String> passwords = new LinkedHashMap<>();
    /** Uploaded files by their address. */
    static final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Feedback texts received. */
    public static final List<String> feedback = new ArrayList<>();
    /** Picture captchas: the last one that Passport/Account/sendImgCode drew ("" key), and one per session. */
    public static final Map<String, String> captchas = new LinkedHashMap<>();
    /** How many codes each mobile asked for since its last picture captcha: from the third on, one is wanted (299). */
    static final Map<String, Integer> asked = new LinkedHashMap<>();
    /** Verification applications by user id. */
    static final Map<Integer, JSONObject> applications = new LinkedHashMap<>();

    private static final KeyPair KEYS;
    private static final Random RANDOM = new SecureRandom();
    private static final Provider RSA = new Rsa();

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ShopAccountApi() {
    }

    /** A new user with a mobile, a nickname and a password; returns it. */
    public static JSONObject addUser(String mobile, String nick, String password) throws Exception {
        int id = 1000 + people.size() + 1;
        JSONObject user = new JSONObject().put("UserId", id).put("UserName", nick).put("Mobile", mobile)
                .put("Avatar", "").put("Intro", "").put("Gender", 2).put("IsVip", 0).put("IsFollow", 0)
                .put("FanCount", "0").put("FollowCount", "0").put("Wealth", 0).put("FromWayType", "1");
        people.put(id, user);
        passwords.put(id, password);
        return user;
    }

    /** Signs a user in: a new token, kept in ShopApi.users, and the user with it. */
    public static String signIn(JSONObject user) throws Exception {
        String token = "T" + Long.toHexString(RANDOM.nextLong());
        ShopApi.users.put(token, user);
        return ShopApi.ok(new JSONObject(user.toString()).put("Auth", token));
    }

    static String newCode(String mobile, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        return code;
    }

    static String captcha(String key) {
        String text = Integer.toString(36 * 36 * 36 + RANDOM.nextInt(35 * 36 * 36 * 36), 36).toUpperCase();
        captchas.put(key, text);
        return "captcha " + text;
    }

    /** Checks a new password sent twice or once; null when good, else the message. */
    static String refusePassword(String password) {
        if (password == null || password.length() < 6) return "密码不能少于6位";
        return null;
    }

    /** A user by id: one of the accounts, or else the author of the feed's articles with that id. */
    static JSONObject person(int id) {
        if (people.containsKey(id)) return people.get(id);
        for (JSONObject article : ShopFeedApi.articles.values()) {
            JSONObject author = article.optJSONObject("UserInfo");
            if (author != null && author.optInt("UserId") == id) return author;
        }
        return null;
    }

    static JSONObject byMobile(String mobile) {
        for (JSONObject user : people.values()) {
            if (user.optString("Mobile").equals(mobile)) return user;
        }
        return null;
    }

    /** The password in an encrypted "seconds|password" text, or null. */
    static String password(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), "UTF-8");
            return text.substring(text.indexOf('|') + 1);
        } catch (Exception e) {
            return null;
        }
    }

    /** Takes the code sent to a mobile for a type: true when it matches; a code is good once. */
    static boolean takeCode(String mobile, String type, String code) {
        String key = mobile + "/" + type;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** Whom a user follows: the follows that ShopFeedApi keeps under each of the user's tokens. */
    static Set<String> followed(JSONObject user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : ShopFeedApi.follows.entrySet()) {
            JSONObject owner = ShopApi.users.get(e.getKey());
            if (owner != null && owner.optInt("UserId") == user.optInt("UserId")) ids.addAll(e.getValue());
        }
        return ids;
    }

    static JSONObject profile(JSONObject user, JSONObject viewer) throws Exception {
        String id = user.getString("UserId");
        int fans = 0;
        for (JSONObject other : people.values()) if (followed(other).contains(id)) fans++;
        boolean isFollowed = viewer != null && followed(viewer).contains(id);
        int topics = 0;
        for (JSONObject a : ShopFeedApi.articles.values()) if (a.getJSONObject("UserInfo").optString("UserId").equals(id)) topics++;
        return new JSONObject(user.toString()).put("FanCount", String.valueOf(fans)).put("FansCount", String.valueOf(fans))
                .put("TopicCount", String.valueOf(topics))
                .put("FollowCount", String.valueOf(followed(user).size())).put("IsFollow", isFollowed ? 1 : 0);
    }

    static String list(List<JSONObject> all, StandInServer.Request request) throws Exception {
        int offset = parse(request.param("offset"), 0);
        int limit = parse(request.param("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) page.put(all.get(i));
        return ShopApi.ok(new JSONObject().put("List", page).put("Count", all.size()));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** Puts the stand-in's cipher first again: Robolectric inserts its own provider before each test. */
    static void cipherFirst() {
        Security.removeProvider(RSA.getName());
        Security.insertProviderAt(RSA, 1);
    }

    static void register(StandInServer server) {
        // A new version's package, as the update dialog downloads it.
        server.on("/Download/", request -> "stand-in package " + request.path);
        server.on("/Passport/Account/sendMobileCode", request -> {
            String mobile = request.param("mobile");
            String type = request.param("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) return ShopApi.error(400, "手机号格式不正确");
            JSONObject user = byMobile(mobile);
            if (("2".equals(type) || "4".equals(type)) && user != null) return ShopApi.error(400, "该手机号已注册");
            if (("1".equals(type) || "3".equals(type)) && user == null) return ShopApi.error(400, "该手机号未注册");
            String typed = request.param("code");
            if (typed != null && !typed.isEmpty()) {
                if (!typed.equalsIgnoreCase(captchas.remove(""))) return ShopApi.error(400, "图片验证码错误");
                asked.put(mobile, 0);
            } else if (asked.merge(mobile, 1, Integer::sum) > 2) {
                return ShopApi.error(299, "请输入图片验证码");
            }
            newCode(mobile, type);
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "验证码已发送"));
        });
        // The picture captchas are served as text (no picture is drawn); tests read them from captchas.
        server.on("/Passport/Account/sendImgCode", request -> captcha(""));
        server.on("/Passport/Account/initSession", request ->
                ShopApi.ok(new JSONObject().put("SessionId", "S" + Long.toHexString(RANDOM.nextLong()))));
        server.on("/Passport/Account/retrievePassWordImgCode", request -> captcha(request.param("session_id")));
        server.on("/Passport/Account/retrievePassWord", request -> {
            String mobile = request.param("mobile");
            String expected = captchas.remove(String.valueOf(request.param("session_id")));
            if (expected == null || !expected.equalsIgnoreCase(request.param("code"))) return ShopApi.error(400, "图片验证码错误");
            if (byMobile(mobile) == null) return ShopApi.error(400, "该手机号未注册");
            newCode(mobile, "3");
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "验证码已发送"));
        });
        server.on("/Passport/Account/updateRetrievePassWord", request -> {
            String mobile = request.param("mobile");
            JSONObject user = byMobile(mobile);
            String password = password(request.param("new_password"));
            if (user == null || !takeCode(mobile, "3", request.param("code"))) return ShopApi.error(400, "验证码错误");
            if (password == null || !password.equals(password(request.param("confirm_password")))) {
                return ShopApi.error(400, "两次密码输入不一致");
            }
            String refused = refusePassword(password);
            if (refused != null) return ShopApi.error(400, refused);
            passwords.put(user.getInt("UserId"), password);
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "密码已重置，请登录"));
        });
        server.on("/Passport/Account/reg", request -> {
            String mobile = request.param("mobile");
            if (byMobile(mobile) != null) return ShopApi.error(400, "该手机号已注册");
            if (!takeCode(mobile, "2", request.param("code"))) return ShopApi.error(400, "验证码错误");
            String password = password(request.param("pwd"));
            if (password == null || password.isEmpty()) return ShopApi.error(400, "密码不能为空");
            return signIn(addUser(mobile, request.param("nick"), password));
        });
        server.on("/Passport/Account/login", request -> {
            JSONObject user = byMobile(request.param("email"));
            if (user == null) {
                for (JSONObject u : people.values()) if (u.optString("UserName").equals(request.param("email"))) user = u;
            }
            String password = password(request.param("pwd"));
            if (user == null || password == null || !password.equals(passwords.get(user.getInt("UserId")))) {
                return ShopApi.error(400, "用户名或密码错误");
            }
            return signIn(user);
        });
        // A sign-in through QQ (2), Weibo (1) or WeChat (3): the account bound to that site's id, or a new
        // one. WeChat sends the code of its answer, which the stand-in takes as the id.
        server.on("/Passport/Account/connectBindReg", request -> {
            String site = request.param("site_id");
            String openId = request.param("openid");
            if (site == null || openId == null || openId.isEmpty()) return ShopApi.error(400, "授权失败");
            String key = site + "/" + openId;
            for (JSONObject user : people.values()) if (key.equals(user.optString("Bound"))) return signIn(user);
            JSONObject user = addUser("", "用户" + (people.size() + 1), "");
            user.put("Bound", key).put("FromWayType", "3");
            return signIn(user);
        });
        server.on("/Passport/Account/loginByCode", request -> {
            String mobile = request.param("mobile");
            JSONObject user = byMobile(mobile);
            if (user == null || !takeCode(mobile, "1", request.param("code"))) return ShopApi.error(400, "验证码错误");
            return signIn(user);
        });
        server.on("/Center/User/", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String action = request.path.substring("/Center/User/".length());
            if (action.equals("updateUserName")) {
                user.put("UserName", request.param("user_name"));
            } else if (action.equals("updateIntro")) {
                user.put("Intro", request.param("intro"));
            } else if (action.equals("updateGender")) {
                user.put("Gender", parse(request.param("gender"), 2));
            } else if (action.equals("updateAvatar")) {
                String url = "http://api.appserver.example/Upload/" + user.getInt("UserId") + "-" + files.size() + ".jpg";
                files.put(url, request.files.get("pic"));
                user.put("Avatar", url);
                return ShopApi.ok(new JSONObject().put("Url", url));
            } else {
                return ShopApi.error(404, "no stand-in for " + request.path);
            }
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "修改成功"));
        });
        server.on("/Passport/Account/bindMobile", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            String mobile = request.param("mobile");
            if (byMobile(mobile) != null) return ShopApi.error(400, "该手机号已绑定其他账号");
            if (!takeCode(mobile, "4", request.param("code"))) return ShopApi.error(400, "验证码错误");
            user.put("Mobile", mobile);
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "绑定成功"));
        });
        StandInServer.Endpoint changePassword = request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            int id = user.getInt("UserId");
            if (request.path.endsWith("Email")) {
                if (!passwords.get(id).equals(password(request.param("old_password")))) return ShopApi.error(400, "旧密码错误");
            } else if (request.path.endsWith("Verification")) {
                if (!takeCode(user.optString("Mobile"), "3", request.param("verification"))) return ShopApi.error(400, "验证码错误");
            } else if (request.path.endsWith("Mobile")) {
                if (!takeCode(request.param("mobile"), "3", request.param("verification"))) return ShopApi.error(400, "验证码错误");
                user.put("Mobile", request.param("mobile"));
            }
            String password = password(request.param("new_password"));
            String refused = refusePassword(password);
            if (refused != null) return ShopApi.error(400, refused);
            passwords.put(id, password);
            // A new password ends the other sessions: the user keeps only the new token.
            ShopApi.users.values().removeIf(u -> u == user);
            return signIn(user);
        };
        for (String way : new String[]{"Email", "Verification", "Mobile"}) {
            server.on("/Passport/Account/updatePassWord" + way, changePassword);
        }
        server.on("/Passport/Account/destroy", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            people.remove(user.getInt("UserId"));
            passwords.remove(user.getInt("UserId"));
            ShopApi.users.values().removeIf(u -> u == user);
            return ShopApi.ok(new JSONObject().put("Msg", "账号已注销"));
        });
        server.on("/Group/FeedBack/addFeedBack", request -> {
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) return ShopApi.error(400, "请输入反馈意见");
            feedback.add(content);
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "反馈成功"));
        });
        server.on("/Group/Vip/getVipList", request -> {
            List<JSONObject> vips = new ArrayList<>();
            for (JSONObject user : people.values()) if (user.optInt("IsVip") == 1) vips.add(profile(user, ShopApi.user(request)));
            return list(vips, request);
        });
        server.on("/Group/Vip/getVipTypes", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            JSONArray types = new JSONArray();
            String[] names = {"个人", "媒体", "企业"};
            for (int i = 0; i < names.length; i++) types.put(new JSONObject().put("Name", names[i]).put("VipType", i + 1));
            JSONObject info = applications.get(user.getInt("UserId"));
            return ShopApi.ok(new JSONObject().put("VipInfo", info == null ? new JSONObject() : info).put("List", types));
        });
        server.on("/Group/Vip/uploadPhoto", request -> {
            if (ShopApi.user(request) == null) return ShopApi.error(551, "请先登录");
            byte[] pic = request.files.get("pic");
            if (pic == null || pic.length == 0) return ShopApi.error(400, "请选择图片");
            String url = "http://api.appserver.example/Upload/vip-" + files.size() + ".jpg";
            files.put(url, pic);
            return ShopApi.ok(new JSONObject().put("Url", url));
        });
        server.on("/Group/Vip/applyVip", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            if (!files.containsKey(request.param("id_photo"))) return ShopApi.error(400, "请上传身份照片");
            applications.put(user.getInt("UserId"), new JSONObject().put("VipType", request.param("vip_type"))
                    .put("UserName", request.param("user_name")).put("Mobile", request.param("mobile"))
                    .put("IdNumber", request.param("id_number")).put("IdPhoto", request.param("id_photo"))
                    .put("EnterprisePhoto", request.param("enterprise_photo")).put("Status", 0));
            return ShopApi.ok(new JSONObject().put("SuccessMsg", "申请已提交"));
        });
        server.on("/Passport/Account/getHisInfo", request -> {
            JSONObject him = person(parse(request.param("user_id"), -1));
            return him == null ? ShopApi.error(404, "用户不存在") : ShopApi.ok(profile(him, ShopApi.user(request)));
        });
        server.on("/Center/Follow/getList", request -> {
            JSONObject user = ShopApi.user(request);
            if (user == null) return ShopApi.error(551, "请先登录");
            // Type 1: whom the user follows (ShopFeedApi takes the follows); else the user's fans.
            List<JSONObject> all = new ArrayList<>();
            if ("1".equals(request.param("type"))) {
                for (String id : followed(user)) {
                    JSONObject other = person(parse(id, -1));
                    if (other != null) all.add(profile(other, user));
                }
            } else {
                for (JSONObject other : people.values()) {
                    if (followed(other).contains(user.getString("UserId"))) all.add(profile(other, user));
                }
            }
            return list(all, request);
        });
    }

    /** The JCE provider of "RSA/NONE/PKCS1Padding" that encrypts for the stand-in's key (see the top). */
    static final class Rsa extends Provider {
        Rsa() {
            super("StandInRsa", "1.0", "RSA/NONE/PKCS1Padding for the stand-in server's key");
            put("Cipher.RSA/NONE/PKCS1Padding", Spi.class.getName());
        }
    }

    public static final class Spi extends CipherSpi {
        private final Cipher cipher;

        public Spi() throws Exception {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        private Key key(int mode) {
            return mode == Cipher.ENCRYPT_MODE ? KEYS.getPublic() : KEYS.getPrivate();
        }

        @Override protected void engineSetMode(String mode) {
        }

        @Override protected void engineSetPadding(String padding) {
        }

        @Override protected int engineGetBlockSize() {
            return 0;
        }

        @Override protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override protected byte[] engineGetIV() {
            return null;
        }

        @Override protected AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override protected void engineInit(int mode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(mode, key(mode), random);
        }

        /**
         * The parameter spec is dropped as well as the key: this init behaves exactly like the
         * plain init above, whatever parameters the caller supplies.
         */
        @Override protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException {
            cipher.init(mode, key(mode), random);
        }

        @Override protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException {
            cipher.init(mode, key(mode), random);
        }

        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return cipher.update(input, offset, len);
        }

        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outOffset);
        }

        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }

        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outOffset);
        }
    }
}

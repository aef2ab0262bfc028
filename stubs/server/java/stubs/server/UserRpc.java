// Stand-in for the product's backend server: the /api/user/<rpc> group (what the API gateway
// forwarded to the product's user service), working on the in-memory data of ProductServer.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.ProductServer.fail;
import static stubs.server.ProductServer.ok;
import static stubs.server.ProductServer.page;
import static stubs.server.ProductServer.reply;

class UserRpc {

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "getLoginSMSCode", "checkLoginSMSCode", "loginByWeiXin", "exit", "getOssToken", "indexData", "indexMindData",
            "lawyerHome", "gvieMindListByLawyer", "getReviewData", "shareLawyer", "getCityByProvinceId", "getCityIdByCityName",
            "getUserTradeInfo", "getLawyerServiceInfo", "getDelayTimeParam", "saveDeliveryClickLog", "getNotifyList"));
    private static final Set<String> SESSION = new HashSet<>(Arrays.asList(
            "buidPushToken", "getOssFileInfo", "collectLawyer", "getFavorites", "saveTrade", "rePay", "getPayState",
            "getTradeListV2", "getTradeDetail", "deleteTrade", "askLawyer", "getMsgById", "confirmTradeFinish",
            "timeOutChangeLawyer", "saveLightExplanation", "complaint", "cancelComplaint", "feedBack", "feedBackList",
            "commentLawyer", "giveMind", "getMsgCenterData", "clearMsgCenterDot", "getMessageList"));

    private final ProductServer s;

    UserRpc(ProductServer server) {
        this.s = server;
    }

    boolean known(String rpc) {
        return PUBLIC.contains(rpc) || SESSION.contains(rpc);
    }

    boolean isPublic(String rpc) {
        return PUBLIC.contains(rpc);
    }

    JSONObject handle(ProductServer.Call c) {
        JSONObject b = c.body;
        switch (c.rpc) {
            // ------------------------------------------------------------ login
            case "getLoginSMSCode": {
                String phone = b.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail("请输入正确的手机号");
                }
                s.newSmsCode(phone);
                return reply(1, "验证码已发送", null);
            }
            case "checkLoginSMSCode": {
                String phone = b.getString("phone");
                String code = s.smsCodes.get(phone);
                if (code == null || !code.equals(b.getString("code"))) {
                    return reply(0, "验证码错误", null);
                }
                return login(c, s.userByPhone(phone));
            }
            case "loginByWeiXin": {
                String openid = b.getString("openid");
                if (openid == null || openid.isEmpty() || b.getString("access_token") == null) {
                    return fail("微信授权失败");
                }
                JSONObject user = null;
                for (JSONObject u : s.users.values()) {
                    if (openid.equals(u.getString("openid"))) {
                        user = u;
                    }
                }
                return login(c, user != null ? user : s.addUser(s.nextUserId, "", openid));
            }
            case "exit":
                if (c.sessionId != null) {
                    s.sessions.remove(c.sessionId);
                }
                return reply(1, "已退出登录", null);
            case "buidPushToken":
                user(c).put("pushToken", b.getString("pushToken"));
                return ok(null);
            // ------------------------------------------------------------ OSS
            case "getOssToken": {
                JSONObject o = reply(1, "成功", null);
                // Alibaba Cloud STS issues a new random key pair and security token for each
                // request. Here the key id and secret are built from fixed text, and only the
                // token's time suffix and the one-hour expiry change between calls.
                o.put("AccessKeyId", "STS.standin" + (c.userId == null ? 0 : c.userId));
                o.put("AccessKeySecret", "standin-secret");
                o.put("SecurityToken", "standin-token-" + System.currentTimeMillis());
                o.put("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
                return o;
            }
            case "getOssFileInfo": {
                String type = b.getString("type");
                JSONObject o = new JSONObject();
                o.put("callBack", s.baseUrl() + "/oss/callback");
                if ("uFeedBack".equals(type)) {
                    o.put("fileName", b.getIntValue("id") + "-num.jpg");
                    o.put("objectKey", "feedback/");
                } else if ("uTradeImg".equals(type)) {
                    o.put("fileName", "{timestamp}_{role}.jpg");
                    o.put("objectKey", "trade/{date}/{tradeId}/");
                } else if ("uTradeAmr".equals(type)) {
                    o.put("fileName", "{timestamp}_{role}_{second}.amr");
                    o.put("objectKey", "trade/{date}/{tradeId}/");
                } else {
                    return fail("未知的上传类型");
                }
                return ok(o);
            }
            // ------------------------------------------------------------ home, lawyers
            case "indexData": {
                JSONObject o = new JSONObject();
                o.put("top", s.seed.getJSONObject("top"));
                o.put("isShow", 0);
                o.put("isBuyNewProduct", c.userId != null && hasPaid(c.userId, "优质咨询") ? 1 : 0);
                JSONArray list = new JSONArray();
                for (JSONObject cm : page(s.comments, 0, 10)) {
                    list.add(s.commentItem(cm));
                }
                o.put("comments", list);
                JSONArray mind = new JSONArray();
                for (JSONObject m : page(s.minds, 0, 10)) {
                    mind.add(s.mindItem(m));
                }
                o.put("mind", mind);
                return ok(o);
            }
            case "indexMindData": {
                long before = b.getLongValue("tradeTime") > 0 ? b.getLongValue("tradeTime") : Long.MAX_VALUE;
                JSONArray list = new JSONArray();
                for (JSONObject m : s.minds) {
                    if (m.getLongValue("createTime") < before && list.size() < 10) {
                        list.add(s.mindItem(m));
                    }
                }
                return ok(list);
            }
            case "lawyerHome": {
                int lawyerId = b.getIntValue("lawyerId");
                if (b.getIntValue("tab") == 3) {
                    JSONArray list = new JSONArray();
                    for (JSONObject cm : page(s.commentsOf(lawyerId), b.getIntValue("page"), 10)) {
                        list.add(s.commentItem(cm));
                    }
                    return ok(list);
                }
                JSONObject l = s.lawyers.get(lawyerId);
                if (l == null) {
                    return fail("未找到此律师的相关信息");
                }
                Long userId = c.userId != null ? c.userId : (s.users.containsKey(b.getLongValue("userId")) ? b.getLongValue("userId") : null);
                return ok(theme(l, userId));
            }
            case "gvieMindListByLawyer": {
                int lawyerId = b.getIntValue("lawyerId");
                int p = b.getIntValue("page");
                List<JSONObject> all = s.mindsOf(lawyerId);
                JSONArray list = new JSONArray();
                for (JSONObject m : page(all, p, 10)) {
                    list.add(s.mindItem(m));
                }
                JSONObject o;
                if (p == 0) {
                    JSONObject data = new JSONObject();
                    data.put("list", list);
                    data.put("count", all.size());
                    o = ok(data);
                } else {
                    o = ok(list);
                }
                o.put("lastPage", (p + 1) * 10 >= all.size() ? 1 : 0);
                return o;
            }
            case "getReviewData": {
                int lawyerId = b.getIntValue("lawyerId");
                List<JSONObject> all = s.commentsOf(lawyerId);
                if (b.getIntValue("src") == 1) {
                    String phone = c.userId == null ? null : s.users.get(c.userId).getString("phone");
                    all.removeIf(cm -> phone == null || !phone.equals(cm.getString("phone")));
                }
                JSONArray list = new JSONArray();
                for (JSONObject cm : page(all, b.getIntValue("page"), 10)) {
                    list.add(s.commentItem(cm));
                }
                JSONObject o = new JSONObject();
                o.put("comment", list);
                return ok(o);
            }
            case "shareLawyer": {
                JSONObject l = s.lawyers.get(b.getIntValue("lawyerId"));
                if (l == null) {
                    return fail("律师不存在");
                }
                JSONObject o = new JSONObject();
                o.put("title", l.getString("appellation") + "的律师主页");
                o.put("content", l.getString("lawFirm") + "，执业" + l.getIntValue("workingAge") + "年，擅长" + s.categoryNames(l));
                o.put("url", s.baseUrl() + "/share/lawyer/" + l.getIntValue("lawyerId") + ".html");
                o.put("head", s.headUrl(l.getIntValue("lawyerId")));
                return ok(o);
            }
            case "collectLawyer": {
                int lawyerId = b.getIntValue("lawyerId");
                if (!s.lawyers.containsKey(lawyerId)) {
                    return fail("律师不存在");
                }
                Set<Integer> set = s.favorites.computeIfAbsent(c.userId, k -> new LinkedHashSet<>());
                // type 1 collects; type 0 (the lawyer home page's button) toggles.
                if (b.getIntValue("type") == 1 || !set.contains(lawyerId)) {
                    set.add(lawyerId);
                    return reply(1, "收藏成功", null);
                }
                set.remove(lawyerId);
                return reply(2, "已取消收藏", null);
            }
            case "getFavorites": {
                List<Integer> ids = new ArrayList<>(s.favorites.computeIfAbsent(c.userId, k -> new LinkedHashSet<>()));
                JSONArray list = new JSONArray();
                for (int i = ids.size() - 1; i >= 0; i--) {
                    list.add(s.lawyerItem(s.lawyers.get(ids.get(i))));
                }
                return ok(list);
            }
            case "getCityByProvinceId": {
                for (JSONObject p : s.provinces) {
                    if (p.getIntValue("provinceId") == b.getIntValue("provinceId")) {
                        JSONArray list = new JSONArray();
                        for (Object city : p.getJSONArray("cities")) {
                            JSONObject o = new JSONObject();
                            o.put("city", ((JSONObject) city).getString("city"));
                            o.put("cityId", ((JSONObject) city).getIntValue("cityId"));
                            list.add(o);
                        }
                        return ok(list);
                    }
                }
                return ok(new JSONArray());
            }
            case "getCityIdByCityName": {
                String name = b.getString("city") == null ? "" : b.getString("city").replace("市", "");
                for (JSONObject city : s.cities.values()) {
                    if (city.getString("city").equals(name)) {
                        JSONObject o = new JSONObject();
                        o.put("cityId", city.getIntValue("cityId"));
                        o.put("provinceId", city.getIntValue("provinceId"));
                        return ok(o);
                    }
                }
                return fail("当前城市暂未开通服务");
            }
            // ------------------------------------------------------------ products, orders, pay
            case "getUserTradeInfo": {
                JSONArray list = new JSONArray();
                for (Object o : s.seed.getJSONArray("userTradeInfo")) {
                    if (!b.containsKey("type") || ((JSONObject) o).getIntValue("type") == b.getIntValue("type")) {
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "getLawyerServiceInfo": {
                JSONArray list = new JSONArray();
                for (Object o : s.seed.getJSONArray("privateLawyer")) {
                    if (((JSONObject) o).getIntValue("serviceType") == b.getIntValue("serviceType")) {
                        list.add(o);
                    }
                }
                return list.isEmpty() ? fail("暂无该服务") : ok(list);
            }
            case "getDelayTimeParam": {
                JSONArray list = s.seed.getJSONObject("delayTimeParam").getJSONArray(b.getIntValue("type") == 1 ? "1" : "2");
                return ok(list);
            }
            case "saveTrade": {
                int lawyerId = b.getIntValue("lawyerId");
                JSONObject l = s.lawyers.get(lawyerId);
                if (lawyerId != 0 && l == null) {
                    return fail("律师不存在");
                }
                JSONObject fields = b.clone();
                fields.put("state", 0);
                if (fields.getDoubleValue("money") <= 0) {
                    fields.put("money", l != null ? l.getDoubleValue(fields.getIntValue("type") == 2 ? "telPrice" : "price")
                            : s.seed.getJSONObject("top").getDoubleValue(fields.getIntValue("type") == 2 ? "telPrice" : "price"));
                }
                if (l != null && fields.getIntValue("type") == 2) {
                    fields.put("buySecond", l.getIntValue("telBuySecond"));
                }
                JSONObject o = s.newOrder(c.userId, fields);
                s.addNews(c.userId, "订单提醒", "您的订单已生成，请在30分钟内完成支付", o.getString("tradeId"));
                return ok(payData(o, b.getIntValue("payType")));
            }
            case "rePay": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                if (b.getString("delayTime") != null && !b.getString("delayTime").isEmpty()) {
                    JSONObject delay = new JSONObject();
                    delay.put("delayTime", b.getString("delayTime"));
                    delay.put("payType", b.getIntValue("payType"));
                    o.put("pendingDelay", delay);
                } else if (o.getIntValue("state") != 0) {
                    return fail("订单已支付");
                }
                return ok(payData(o, b.getIntValue("payType")));
            }
            case "getPayState": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                // There is no payment service: nobody pays, so a new order (or a bought delay)
                // stays unpaid.
                if (o.getIntValue("state") == 0 || o.get("pendingDelay") != null) {
                    return reply(0, "订单未支付", null);
                }
                return reply(1, "订单已支付", null);
            }
            case "getTradeListV2": {
                long before = b.getLongValue("tradeTime") > 0 ? b.getLongValue("tradeTime") : Long.MAX_VALUE;
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : s.orders) {
                    if (o.getLongValue("userId") == c.userId && !o.getBooleanValue("deleted") && o.getLongValue("createTime") < before
                            && o.getIntValue("type") != 9) {
                        mine.add(o);
                    }
                }
                mine.sort((x, y) -> Long.compare(y.getLongValue("createTime"), x.getLongValue("createTime")));
                JSONArray list = new JSONArray();
                for (JSONObject o : page(mine, 0, 20)) {
                    list.add(orderItem(o));
                }
                return ok(list);
            }
            case "getTradeDetail": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                o.put("hasRead", 1);
                return ok(detail(o));
            }
            case "deleteTrade": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                int st = o.getIntValue("state");
                if (st == 2 || st == 4 || st == 7) {
                    return fail("服务中的订单不能删除");
                }
                o.put("deleted", true);
                return reply(1, "删除成功", null);
            }
            // ------------------------------------------------------------ consultation
            case "askLawyer": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                int st = o.getIntValue("state");
                if (st != 2 && st != 4) {
                    return fail(st == 0 ? "订单未支付" : "咨询已结束，无法追问");
                }
                if (b.getString("content") == null || b.getString("content").trim().isEmpty()) {
                    return fail("请输入内容");
                }
                s.addMessage(o, "chat", 1, 1, b.getString("content"), System.currentTimeMillis());
                return reply(1, "发送成功", null);
            }
            case "getMsgById": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                long msgId = b.getLongValue("msgId");
                JSONArray chat = o.getJSONArray("chat");
                if (b.getIntValue("range") == 0) {
                    for (Object m : chat) {
                        if (((JSONObject) m).getLongValue("msgId") == msgId) {
                            return ok(m);
                        }
                    }
                    return ok(null);
                }
                JSONArray list = new JSONArray();
                for (Object m : chat) {
                    if (((JSONObject) m).getLongValue("msgId") > msgId) {
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "confirmTradeFinish": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                if (o.getIntValue("state") != 4 && o.getIntValue("state") != 2) {
                    return fail("当前订单不能结束咨询");
                }
                o.put("state", 5);
                o.put("closeTime", System.currentTimeMillis());
                s.addNews(c.userId, "订单提醒", "您的咨询已结束，快去评价律师吧", o.getString("tradeId"));
                return reply(1, "咨询已结束", null);
            }
            case "timeOutChangeLawyer": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                JSONObject l = s.lawyers.get(b.getIntValue("lawyerId"));
                if (o == null || l == null) {
                    return fail(o == null ? "订单不存在" : "律师不存在");
                }
                if (o.getIntValue("state") != 2) {
                    return fail("律师已回复，不能更换");
                }
                o.put("lawyerId", l.getIntValue("lawyerId"));
                o.put("questionType", 1);
                String list = o.getIntValue("type") == 2 ? "log" : "chat";
                s.addMessage(o, list, 2, 1, "已为您更换为" + l.getString("appellation"), System.currentTimeMillis());
                s.addNews(c.userId, "订单提醒", "您的订单已更换为" + l.getString("appellation"), o.getString("tradeId"));
                return reply(1, "更换律师成功", null);
            }
            case "saveLightExplanation": {
                JSONObject from = s.order(c.userId, b.getString("fromTradeId"));
                if (from == null) {
                    return fail("订单不存在");
                }
                JSONObject fields = new JSONObject();
                fields.put("type", 1);
                fields.put("tradeType", b.containsKey("tradeType") ? b.getIntValue("tradeType") : -1);
                fields.put("state", 2);
                fields.put("lawyerId", from.getIntValue("lawyerId"));
                fields.put("cityId", b.getIntValue("cityId"));
                fields.put("categoryId", b.getIntValue("categoryId"));
                fields.put("fromTradeId", from.getString("tradeId"));
                JSONObject o = s.newOrder(c.userId, fields);
                JSONObject data = new JSONObject();
                data.put("tradeId", o.getString("tradeId"));
                return ok(data);
            }
            case "saveDeliveryClickLog": {
                JSONObject log = b.clone();
                log.put("createTime", System.currentTimeMillis());
                s.clickLogs.add(log);
                return ok(null);
            }
            // ------------------------------------------------------------ after-sales
            case "complaint": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                int st = o.getIntValue("state");
                if (st != 2 && st != 4 && st != 5) {
                    return fail("当前订单不能申请退款");
                }
                if (b.getString("content") == null || b.getString("content").trim().isEmpty()) {
                    return fail("请填写申请原因");
                }
                o.put("stateBeforeComplaint", st);
                o.put("state", 7);
                o.put("refundState", 0);
                o.put("isDelayTime", b.getIntValue("isDelayTime"));
                s.addMessage(o, o.getIntValue("type") == 2 ? "log" : "chat", 2, 8, b.getString("content"), System.currentTimeMillis());
                s.addNews(c.userId, "退款提醒", "您的退款申请已提交，客服将在1-3个工作日内处理", o.getString("tradeId"));
                return reply(1, "退款申请已提交", null);
            }
            case "cancelComplaint": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                if (o.getIntValue("state") != 7) {
                    return fail("没有进行中的退款申请");
                }
                o.put("state", o.getIntValue("stateBeforeComplaint"));
                o.put("refundState", -1);
                JSONArray list = o.getJSONArray(o.getIntValue("type") == 2 ? "log" : "chat");
                list.removeIf(m -> ((JSONObject) m).getIntValue("role") == 2 && ((JSONObject) m).getIntValue("contentType") == 8);
                s.addNews(c.userId, "退款提醒", "您已撤销退款申请", o.getString("tradeId"));
                return reply(1, "已撤销退款申请", null);
            }
            // ------------------------------------------------------------ evaluation, thanks (sent by the Weex
            // pages CommentLawyer.js and SendMind.js / MindPay.js through WXEventModule.userApiRequestMethod)
            case "commentLawyer": {
                JSONObject o = s.order(c.userId, b.getString("tradeId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                int st = o.getIntValue("state");
                if (st != 4 && st != 5 && st != 6) {
                    return fail("当前订单不能评价");
                }
                String[] stars = {"specialty", "serviceAttitude", "responseSpeed"};
                for (String key : stars) {
                    if (b.getIntValue(key) < 1 || b.getIntValue(key) > 5) {
                        return fail("请为律师评分");
                    }
                }
                // A second comment on the order (the page's action "update") replaces the first.
                s.comments.removeIf(cm -> o.getString("tradeId").equals(cm.getString("tradeId")));
                JSONObject comment = new JSONObject();
                comment.put("content", b.getString("content") == null ? "" : b.getString("content"));
                comment.put("createTime", System.currentTimeMillis());
                comment.put("src", 1);
                JSONObject item = new JSONObject();
                item.put("lawyerId", o.getIntValue("lawyerId"));
                item.put("tradeId", o.getString("tradeId"));
                item.put("phone", user(c).getString("phone"));
                item.put("content", comment.getString("content"));
                item.put("createTime", comment.getLongValue("createTime"));
                int sum = 0;
                for (String key : stars) {
                    comment.put(key, b.getIntValue(key));
                    item.put(key, b.getIntValue(key));
                    sum += b.getIntValue(key);
                }
                item.put("grade", Math.round(sum / 3.0));
                s.comments.add(0, item);
                o.put("comment", comment);
                o.put("isComment", 1);
                return reply(1, "评价成功", null);
            }
            case "giveMind": {
                // A thanks to a lawyer is an order of its own (type 9) that is paid like any other; it joins
                // the lawyer's minds once paid, which never happens here.
                JSONObject l = s.lawyers.get(b.getIntValue("lawyerId"));
                if (l == null) {
                    return fail("律师不存在");
                }
                if (b.getDoubleValue("money") <= 0) {
                    return fail("请选择心意金额");
                }
                JSONObject fields = new JSONObject();
                fields.put("type", 9);
                fields.put("state", 0);
                fields.put("lawyerId", l.getIntValue("lawyerId"));
                fields.put("money", b.getDoubleValue("money"));
                fields.put("payType", b.getIntValue("payType"));
                fields.put("content", b.getString("content"));
                fields.put("fromTradeId", b.getString("tradeId"));
                JSONObject o = s.newOrder(c.userId, fields);
                return ok(payData(o, b.getIntValue("payType")));
            }
            case "feedBack": {
                if (b.getString("content") == null || b.getString("content").trim().isEmpty()) {
                    return fail("请填写反馈内容");
                }
                JSONObject f = new JSONObject();
                f.put("id", s.nextFeedbackId++);
                f.put("userId", c.userId);
                f.put("content", b.getString("content"));
                f.put("phone", b.getString("phone"));
                f.put("phoneParam", b.getString("phoneParam"));
                f.put("actionType", b.getIntValue("actionType"));
                f.put("createTime", System.currentTimeMillis());
                s.feedbacks.add(0, f);
                JSONObject data = new JSONObject();
                data.put("id", f.getIntValue("id"));
                return reply(1, "反馈成功，感谢您的宝贵意见", data);
            }
            case "feedBackList": {
                JSONArray list = new JSONArray();
                for (JSONObject f : s.feedbacks) {
                    if (f.getLongValue("userId") == c.userId) {
                        JSONObject o = new JSONObject();
                        o.put("id", f.getIntValue("id"));
                        o.put("content", f.getString("content"));
                        o.put("createTime", f.getLongValue("createTime"));
                        o.put("replyContent", "");
                        o.put("replyTime", 0);
                        JSONArray pics = new JSONArray();
                        for (String path : s.objects.keySet()) {
                            // with the image-processing suffix of the OSS picture URLs, which the app cuts off
                            if (path.contains("feedback/" + f.getIntValue("id") + "-")) {
                                pics.add(s.baseUrl() + path + "@200w_200h_90q");
                            }
                        }
                        o.put("pic", pics);
                        list.add(o);
                    }
                }
                return ok(list);
            }
            // ------------------------------------------------------------ messages
            case "getMsgCenterData": {
                JSONObject user = user(c);
                JSONObject service = new JSONObject();
                for (JSONObject n : s.news) {
                    if (n.getLongValue("userId") == c.userId) {
                        service.put("title", n.getString("content"));
                        service.put("createTime", n.getLongValue("createTime"));
                        service.put("readState", !unreadNews(c.userId));
                        break;
                    }
                }
                JSONObject notify = new JSONObject();
                if (!s.notices.isEmpty()) {
                    JSONObject latest = s.notices.get(0);
                    notify.put("title", latest.getString("title"));
                    notify.put("createTime", latest.getLongValue("createTime"));
                    notify.put("readState", latest.getLongValue("createTime") <= user.getLongValue("noticeReadTime"));
                }
                JSONObject o = new JSONObject();
                o.put("serviceMsg", service);
                o.put("notifyMsg", notify);
                return ok(o);
            }
            case "clearMsgCenterDot":
                if (b.getIntValue("type") == 1) {
                    for (JSONObject n : s.news) {
                        if (n.getLongValue("userId") == c.userId) {
                            n.put("read", true);
                        }
                    }
                } else {
                    user(c).put("noticeReadTime", System.currentTimeMillis());
                }
                return ok(null);
            case "getMessageList": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject n : s.news) {
                    if (n.getLongValue("userId") == c.userId) {
                        mine.add(n);
                    }
                }
                JSONArray list = new JSONArray();
                for (JSONObject n : page(mine, b.getIntValue("page"), 10)) {
                    JSONObject o = new JSONObject();
                    o.put("typeName", n.getString("typeName"));
                    o.put("content", n.getString("content"));
                    o.put("createTime", n.getLongValue("createTime"));
                    o.put("tradeId", n.getString("tradeId"));
                    list.add(o);
                }
                return ok(list);
            }
            case "getNotifyList": {
                JSONArray list = new JSONArray();
                for (JSONObject n : s.notices) {
                    JSONObject o = new JSONObject();
                    o.put("title", n.getString("title"));
                    o.put("summary", n.getString("summary"));
                    o.put("pic", s.url(n.getString("pic")));
                    o.put("url", s.url(n.getString("url")));
                    o.put("createTime", n.getLongValue("createTime"));
                    list.add(o);
                }
                return ok(list);
            }
            default:
                return fail("没有这个接口: " + c.rpc);
        }
    }

    /**
     * The work of the OSS upload callback: a chat image or voice uploaded under
     * trade/&lt;date&gt;/&lt;tradeId&gt;/ becomes a user message of that order.
     */
    void uploaded(String objectKey, String url) {
        String[] parts = objectKey.split("/");
        if (parts.length < 4 || !"trade".equals(parts[0])) {
            return;
        }
        for (JSONObject o : s.orders) {
            if (o.getString("tradeId").equals(parts[2]) || String.valueOf(o.getLongValue("id")).equals(parts[2])) {
                boolean voice = objectKey.endsWith(".amr");
                s.addMessage(o, "chat", 1, voice ? 3 : 2, voice ? url : url + "@200w_200h_90q", System.currentTimeMillis());
            }
        }
    }

    private JSONObject login(ProductServer.Call c, JSONObject user) {
        long userId = user.getLongValue("userId");
        c.setSession = s.newSession(userId);
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("phone", user.getString("phone"));
        // 0 when nothing is unread.
        data.put("msgReadState", unreadNews(userId) ? 1 : 0);
        data.put("serviceTel", s.seed.getString("serviceTel"));
        data.put("cn66lawAdmin", "");
        data.put("cn66lawId", 0);
        data.put("loginCount", user.getIntValue("loginCount"));
        return reply(1, "登录成功", data);
    }

    private JSONObject user(ProductServer.Call c) {
        return s.users.get(c.userId);
    }

    private boolean unreadNews(long userId) {
        for (JSONObject n : s.news) {
            if (n.getLongValue("userId") == userId && !n.getBooleanValue("read")) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPaid(long userId, String content) {
        for (JSONObject o : s.orders) {
            if (o.getLongValue("userId") == userId && content.equals(o.getString("content")) && o.getIntValue("state") != 0
                    && o.getIntValue("state") != 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order's payment parameters for Alipay ("sign") and WeChat Pay. No payment service
     * exists, so these lead nowhere and the order stays unpaid.
     */
    private JSONObject payData(JSONObject o, int payType) {
        JSONObject d = new JSONObject();
        d.put("tradeId", o.getString("tradeId"));
        d.put("money", o.getDoubleValue("money"));
        d.put("payType", payType);
        // Alipay's app SDK expects a complete order string that the merchant server has signed,
        // with fields such as method, biz_content, sign_type and sign. This string carries only
        // the app id, order number and amount, and it has no signature.
        d.put("sign", "app_id=standin&out_trade_no=" + o.getString("tradeId") + "&total_amount=" + o.getDoubleValue("money"));
        // WeChat Pay's app request also carries a sign field computed over these parameters.
        // Nothing here computes one, and the "sign" key above holds only the Alipay-style order
        // string.
        d.put("appid", "YOUR_WECHAT_APP_ID");
        d.put("partnerid", "standin");
        d.put("prepayid", "standin" + o.getString("tradeId"));
        d.put("noncestr", Long.toHexString(System.nanoTime()));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("package", "Sign=WXPay");
        return d;
    }

    /**
     * A lawyer's home page (LawyerThemeInfo).
     */
    private JSONObject theme(JSONObject l, Long userId) {
        int id = l.getIntValue("lawyerId");
        JSONObject o = s.lawyerItem(l);
        o.put("grade", s.grade(id));
        // The lawyer home page (LawyerHomeMsg) reads workingAge as the year the practice began.
        o.put("workingAge", java.time.Year.now().getValue() - l.getIntValue("workingAge"));
        o.put("telBuySecond", l.getIntValue("telBuySecond"));
        o.put("textBuySecond", l.getIntValue("textBuySecond"));
        o.put("buySecond", l.getIntValue("telBuySecond"));
        o.put("pcn", l.getString("pcn"));
        o.put("introduce", l.getString("introduce"));
        o.put("mindCount", s.mindsOf(id).size());
        o.put("specialty", s.countAtLeast(id, "specialty", 4));
        o.put("serviceAttitude", s.countAtLeast(id, "serviceAttitude", 4));
        o.put("responseSpeed", s.countAtLeast(id, "responseSpeed", 4));
        o.put("headState", 1);
        o.put("workState", 1);
        o.put("realNameState", 1);
        o.put("hasCollect", userId != null && s.favorites.containsKey(userId) && s.favorites.get(userId).contains(id) ? 1 : 0);
        JSONArray records = new JSONArray();
        for (Object r : l.getJSONArray("serviceRecord")) {
            JSONObject rec = new JSONObject();
            rec.put("ServiceCategory", ((JSONObject) r).getString("category"));
            rec.put("ServiceTime", s.ago(((JSONObject) r).getLongValue("ago")));
            records.add(rec);
        }
        o.put("ServiceRecord", records);
        JSONArray comment = new JSONArray();
        for (JSONObject cm : page(s.commentsOf(id), 0, 10)) {
            comment.add(s.commentItem(cm));
        }
        o.put("comment", comment);
        JSONArray mind = new JSONArray();
        for (JSONObject m : page(s.mindsOf(id), 0, 10)) {
            mind.add(s.mindItem(m));
        }
        o.put("mind", mind);
        return o;
    }

    /**
     * An order as a row of the order list (OrderPage / OrderBean).
     */
    private JSONObject orderItem(JSONObject o) {
        JSONObject d = new JSONObject();
        for (String key : new String[]{"id", "tradeId", "type", "state", "money", "createTime", "closeTime", "lawyerId", "questionType",
                "content", "title", "hasRead", "isComment", "isDelivery", "refundState", "callSecond", "buySecond", "delayTime"}) {
            d.put(key, o.get(key));
        }
        String category = s.categories.get(o.getIntValue("categoryId"));
        d.put("category", category == null ? "" : category);
        JSONObject l = s.lawyers.get(o.getIntValue("lawyerId"));
        if (l != null) {
            d.put("appellation", l.getString("appellation"));
            d.put("lawyerName", l.getString("lawyerName"));
            d.put("headUrl", s.headUrl(l.getIntValue("lawyerId")));
        } else {
            d.put("appellation", "");
            d.put("lawyerName", "");
            d.put("headUrl", "");
        }
        d.put("lightTrade", new JSONArray());
        return d;
    }

    /**
     * An order's detail: a chat order (ChatMessage) for text and light trades, a call order
     * (CallMessage) for phone trades.
     */
    private JSONObject detail(JSONObject o) {
        JSONObject d = orderItem(o);
        d.remove("lightTrade");
        for (String key : new String[]{"categoryId", "cityId", "payType", "delayTimeState", "tradeType"}) {
            d.put(key, o.get(key));
        }
        d.put("refundTime", 0);
        d.put("lightTrade", o.getIntValue("type") == 6 ? 1 : 0);
        d.put("serviceType", o.getIntValue("type") == 2 ? "电话咨询" : "图文咨询");
        d.put("duration", o.getIntValue("questionType") == 1 ? 12 : 1);
        JSONObject l = s.lawyers.get(o.getIntValue("lawyerId"));
        d.put("haveLawyer", l == null ? 0 : 1);
        if (l != null) {
            int id = l.getIntValue("lawyerId");
            JSONObject city = s.cities.get(l.getIntValue("cityId"));
            d.put("grade", s.grade(id));
            d.put("mindCount", s.mindsOf(id).size());
            d.put("serverCount", l.getIntValue("serverCount"));
            d.put("lawFirm", l.getString("lawFirm"));
            d.put("workingAge", l.getIntValue("workingAge"));
            d.put("acceptTrade", l.getIntValue("acceptTrade"));
            d.put("acceptTelTrade", l.getIntValue("acceptTelTrade"));
            d.put("lawyerCity", city.getString("city"));
            d.put("lawyerProvince", city.getString("province"));
        }
        if (o.getIntValue("type") == 2) {
            d.put("log", o.getJSONArray("log").clone());
            d.put("telNumber", s.seed.getString("serviceTel"));
        } else {
            d.put("chat", o.getJSONArray("chat").clone());
        }
        if (o.get("comment") != null) {
            d.put("comment", o.get("comment"));
        }
        return d;
    }
}

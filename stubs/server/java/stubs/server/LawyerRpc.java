// Stand-in for the product's backend server: the /api/lawyer/<rpc> group (what the API gateway
// forwarded to the product's lawyer service), working on the in-memory data of ProductServer.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.ProductServer.fail;
import static stubs.server.ProductServer.ok;
import static stubs.server.ProductServer.page;

class LawyerRpc {

    private static final Set<String> RPCS = new HashSet<>(Arrays.asList(
            "findLawyer", "getLawyerPrice", "getChangeLawyerList", "getOneQMoreLawyer"));

    private final ProductServer s;

    LawyerRpc(ProductServer server) {
        this.s = server;
    }

    boolean known(String rpc) {
        return RPCS.contains(rpc);
    }

    boolean isPublic(String rpc) {
        return true;
    }

    JSONObject handle(ProductServer.Call c) {
        JSONObject b = c.body;
        switch (c.rpc) {
            case "findLawyer": {
                // type is the sort: 0 overall, 1 years of practice, 2 people served, 6 number of
                // comments; 5 is the search by name ("lawyer").
                int type = b.getIntValue("type");
                String name = b.getString("lawyer");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject l : s.lawyers.values()) {
                    if (matches(l, b.getIntValue("categoryId"), b.getIntValue("cityId"), b.getIntValue("provinceId"))
                            && (b.getIntValue("online") != 1 || l.getIntValue("online") == 1)
                            && (b.getIntValue("optimal") != 1 || l.getIntValue("optimal") == 1)
                            && (b.getIntValue("tel") != 1 || l.getIntValue("acceptTelTrade") == 1)
                            && (type != 5 || name == null || name.isEmpty()
                                || l.getString("lawyerName").contains(name) || l.getString("appellation").contains(name))) {
                        list.add(l);
                    }
                }
                Comparator<JSONObject> order;
                switch (type) {
                    case 1:
                        order = Comparator.comparingInt((JSONObject l) -> l.getIntValue("workingAge"));
                        break;
                    case 2:
                        order = Comparator.comparingInt((JSONObject l) -> l.getIntValue("serverCount"));
                        break;
                    case 6:
                        order = Comparator.comparingInt((JSONObject l) -> s.commentsOf(l.getIntValue("lawyerId")).size());
                        break;
                    default:
                        order = Comparator.comparingInt((JSONObject l) -> l.getIntValue("optimal"))
                                .thenComparingInt(l -> l.getIntValue("online"))
                                .thenComparingDouble(l -> s.grade(l.getIntValue("lawyerId")));
                }
                list.sort(order.reversed().thenComparingInt(l -> l.getIntValue("lawyerId")));
                int size = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : 10;
                return ok(items(page(list, b.getIntValue("page"), size)));
            }
            case "getLawyerPrice": {
                JSONObject l = s.lawyers.get(b.getIntValue("lawyerId"));
                if (l == null) {
                    return fail("律师不存在");
                }
                JSONObject text = new JSONObject();
                text.put("acceptTrade", l.getIntValue("acceptTrade"));
                text.put("textPrice", l.getDoubleValue("price"));
                text.put("textBuySecond", l.getIntValue("textBuySecond"));
                JSONObject tel = new JSONObject();
                tel.put("acceptTelTrade", l.getIntValue("acceptTelTrade"));
                tel.put("telPrice", l.getDoubleValue("telPrice"));
                tel.put("telBuySecond", l.getIntValue("telBuySecond"));
                JSONArray data = new JSONArray();
                data.add(text);
                data.add(tel);
                return ok(data);
            }
            case "getChangeLawyerList":
            case "getOneQMoreLawyer": {
                // Other lawyers of the speciality who take this kind of question for the money
                // paid, those of the order's city first: not the order's lawyer (sent as lawyerId
                // when switching), nor one who has an open order of this user in the speciality.
                boolean phone = b.getIntValue("type") == 2;
                double money = b.getDoubleValue("money");
                int cityId = b.getIntValue("cityId");
                Set<Integer> taken = new HashSet<>();
                taken.add(b.getIntValue("lawyerId"));
                for (JSONObject o : s.orders) {
                    int st = o.getIntValue("state");
                    if (c.userId != null && o.getLongValue("userId") == c.userId && !o.getBooleanValue("deleted")
                            && (st == 2 || st == 4) && o.getIntValue("categoryId") == b.getIntValue("categoryId")) {
                        taken.add(o.getIntValue("lawyerId"));
                    }
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject l : s.lawyers.values()) {
                    if (!taken.contains(l.getIntValue("lawyerId"))
                            && matches(l, b.getIntValue("categoryId"), 0, 0)
                            && l.getIntValue(phone ? "acceptTelTrade" : "acceptTrade") == 1
                            && (money <= 0 || l.getDoubleValue(phone ? "telPrice" : "price") <= money)) {
                        list.add(l);
                    }
                }
                list.sort(Comparator.comparingInt((JSONObject l) -> l.getIntValue("cityId") == cityId ? 0 : 1)
                        .thenComparingInt(l -> -l.getIntValue("online"))
                        .thenComparingInt(l -> l.getIntValue("lawyerId")));
                return ok(items("getOneQMoreLawyer".equals(c.rpc) ? page(list, 0, 5) : list));
            }
            default:
                return fail("没有这个接口: " + c.rpc);
        }
    }

    private boolean matches(JSONObject l, int categoryId, int cityId, int provinceId) {
        if (categoryId > 0 && !l.getJSONArray("categories").contains(categoryId)) {
            return false;
        }
        if (cityId > 0 && s.cities.containsKey(cityId)) {
            return l.getIntValue("cityId") == cityId;
        }
        // A municipality (Beijing, Shanghai...) is chosen in the app by its province id, sent as the cityId.
        int province = cityId > 0 ? cityId : provinceId;
        return province <= 0 || s.cities.get(l.getIntValue("cityId")).getIntValue("provinceId") == province;
    }

    private JSONArray items(List<JSONObject> lawyers) {
        JSONArray list = new JSONArray();
        for (JSONObject l : lawyers) {
            list.add(s.lawyerItem(l));
        }
        return list;
    }
}

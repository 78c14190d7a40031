package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): membership plans ("vipplans") and
 * their purchase. PayVIP only opens an unpaid order ("viporders") at the plan's price; the user
 * becomes VIP (t_VIPLevel = the plan's member type) when the payment service reports that order
 * paid to the app's notify address (Alipay/notify_url, wxpay/Notify) with its full amount.
 */
final class Vip implements Backend.Area {

    private final Backend b;

    Vip(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Vip/GetVIPList": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject plan : b.sorted("vipplans", "t_Sort")) {
                    if (plan.getString("t_MemberType").equals(arg(p, "Type"))) {
                        list.add(Backend.view(plan));
                    }
                }
                return list;
            }
            case "UserVip/PayVIP": {
                if (b.find("users", "Guid", arg(p, "userGuid")) == null) {
                    throw new Backend.Fail("请先登录");
                }
                JSONObject plan = null;
                for (JSONObject row : b.where("vipplans", "t_MemberType", arg(p, "type"))) {
                    if (row.getString("t_Month").equals(arg(p, "month"))) {
                        plan = row;
                    }
                }
                if (plan == null || !same(plan.getString("t_Money"), arg(p, "money"))) {
                    throw new Backend.Fail("会员套餐不存在");
                }
                JSONObject order = new JSONObject();
                order.put("NO", UUID.randomUUID().toString().replace("-", ""));
                order.put("payMoney", plan.getString("t_Money"));
                order.put("_userGuid", arg(p, "userGuid"));
                order.put("_type", plan.getString("t_MemberType"));
                order.put("_paid", false);
                b.insert("viporders", order);
                JSONObject answer = new JSONObject();
                answer.put("NO", order.getString("NO"));
                answer.put("payMoney", order.getString("payMoney"));
                return Collections.singletonList(answer);
            }
            case "Alipay/notify_url":
                return paid(arg(p, "out_trade_no"), "TRADE_SUCCESS".equals(arg(p, "trade_status")), arg(p, "total_amount"));
            case "wxpay/Notify":
                return paid(arg(p, "out_trade_no"), "SUCCESS".equals(arg(p, "result_code")),
                        arg(p, "total_fee").isEmpty() ? "" : new BigDecimal(arg(p, "total_fee")).movePointLeft(2).toPlainString());
            default:
                return Backend.NONE;
        }
    }

    /** Marks the order paid and its user VIP, once, when the payment covers it. */
    private String paid(String no, boolean success, String amount) {
        JSONObject order = b.find("viporders", "NO", no);
        if (order == null || !success || !same(order.getString("payMoney"), amount)) {
            throw new Backend.Fail("fail");
        }
        if (!order.getBooleanValue("_paid")) {
            order.put("_paid", true);
            b.find("users", "Guid", order.getString("_userGuid")).put("t_VIPLevel", order.getString("_type"));
        }
        return "success";
    }

    private static boolean same(String a, String c) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(c)) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}

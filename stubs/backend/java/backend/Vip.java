package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): membership plans ("vipplans"), a
 * member's VIP and the pictures of the member centre ("vippics": t_Type 0 VIP, 1 SVIP, by
 * t_Location). PayVIP only opens an unpaid order ("viporders") at the plan's price, whatever money
 * the app sends; the user becomes VIP (t_VIPLevel = the plan's member type, from today for the
 * plan's months, or those months more when he renews the same level) when the payment service
 * reports that order paid to the app's notify address (Alipay/notify_url, wxpay/Notify) with its
 * full amount. A notice for another order is left to the other areas (UserAd). Once those months
 * have passed, the membership ends before the next request is answered.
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
                if (plan == null) {
                    throw new Backend.Fail("会员套餐不存在");
                }
                JSONObject order = new JSONObject();
                order.put("NO", UUID.randomUUID().toString().replace("-", ""));
                order.put("payMoney", plan.getString("t_Money"));
                order.put("_userGuid", arg(p, "userGuid"));
                order.put("_type", plan.getString("t_MemberType"));
                order.put("_month", plan.getString("t_Month"));
                order.put("_paid", false);
                b.insert("viporders", order);
                JSONObject answer = new JSONObject();
                answer.put("NO", order.getString("NO"));
                answer.put("payMoney", order.getString("payMoney"));
                return Collections.singletonList(answer);
            }
            case "UserVip/GetVip": {
                JSONObject user = b.find("users", "Guid", arg(p, "userGuid"));
                if (user == null) {
                    throw new Backend.Fail("用户不存在");
                }
                JSONObject vip = new JSONObject();
                Backend.putUser(vip, "t_", user);
                vip.put("t_Type", user.getString("t_VIPLevel"));
                vip.put("t_StartDate", user.containsKey("_vipStart") ? user.getString("_vipStart") : "");
                vip.put("t_LimitMonth", user.containsKey("_vipMonths") ? user.getString("_vipMonths") : "");
                return Collections.singletonList(vip);
            }
            case "UserVip/GetUserVipPic": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject pic : b.where("vippics", "t_Type", arg(p, "type"))) {
                    if (pic.getString("t_Location").equals(arg(p, "loaction"))) {
                        list.add(Backend.view(pic));
                    }
                }
                return list;
            }
            case "Alipay/notify_url":
            case "wxpay/Notify": {
                JSONObject order = b.find("viporders", "NO", arg(p, "out_trade_no"));
                return order == null ? Backend.NONE : paid(order, paidAmount(path, p));
            }
            default:
                return Backend.NONE;
        }
    }

    /**
     * The amount that a payment service's notice (path Alipay/notify_url or wxpay/Notify) reports
     * paid, in yuan; null when it reports no success.
     */
    static String paidAmount(String path, Map<String, String> p) {
        if (path.startsWith("Alipay")) {
            return "TRADE_SUCCESS".equals(arg(p, "trade_status")) ? arg(p, "total_amount") : null;
        }
        return "SUCCESS".equals(arg(p, "result_code")) && !arg(p, "total_fee").isEmpty()
                ? new BigDecimal(arg(p, "total_fee")).movePointLeft(2).toPlainString() : null;
    }

    /** Marks the order paid and its user VIP, once, when the payment covers it. */
    private String paid(JSONObject order, String amount) {
        if (amount == null || !same(order.getString("payMoney"), amount)) {
            throw new Backend.Fail("fail");
        }
        if (!order.getBooleanValue("_paid")) {
            order.put("_paid", true);
            JSONObject user = b.find("users", "Guid", order.getString("_userGuid"));
            int months = Integer.parseInt(order.getString("_month"));
            if (order.getString("_type").equals(user.getString("t_VIPLevel")) && user.containsKey("_vipMonths")) {
                months += user.getIntValue("_vipMonths");
            } else {
                user.put("_vipStart", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            }
            user.put("t_VIPLevel", order.getString("_type"));
            user.put("_vipMonths", String.valueOf(months));
        }
        return "success";
    }

    /** Ends the memberships whose months have passed: the level reads "0", and a new payment starts a new term. */
    static void lapse(Backend b) {
        for (int i = 0; i < b.table("users").size(); i++) {
            JSONObject user = b.table("users").getJSONObject(i);
            if (user.containsKey("_vipStart") && !runs(user)) {
                user.put("t_VIPLevel", "0");
                user.remove("_vipStart");
                user.remove("_vipMonths");
            }
        }
    }

    /** Whether the user's membership runs today: its months from its start have not passed. */
    private static boolean runs(JSONObject user) {
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(user.getString("_vipStart")));
            end.add(Calendar.MONTH, Goods.number(user.getString("_vipMonths"), 0));
            return end.getTime().after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    static boolean same(String a, String c) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(c)) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}

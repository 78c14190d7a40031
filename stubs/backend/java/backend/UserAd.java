/*
 * Serves the ad calls and the payment notices for ad orders over Backend's tables: a purchase only
 * stores an unpaid order in adorders, and a notice whose amount matches turns it into a running ad
 * in userads, switching off the owner's earlier ads at that place.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): a shop owner's ads. The ad places
 * ("adplaces": t_Location, t_MinPrice a day) and the ads bought there ("userads", as GetAdList of
 * the home tab shows them). An ad runs from t_StartDate for t_LimitDay days. BuyUserAd only opens
 * an unpaid order ("adorders") for a place, days and money; the ad is added, and the owner's
 * earlier ad at that place taken off, when the payment service reports that order paid to the
 * app's notify address (Alipay/notify_url, wxpay/Notify) with its full amount. Refresh moves a
 * running ad to the front of its place, as often as the owner's VIP level allows (2, 3, 5 times).
 */
final class UserAd implements Backend.Area {

    private final Backend b;

    UserAd(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "UserAd/GetUserAdList": {
                JSONObject user = user(p);
                List<JSONObject> list = new ArrayList<JSONObject>();
                if ("1".equals(arg(p, "type"))) {
                    for (JSONObject ad : b.where("userads", "t_UserGuid", user.getString("Guid"))) {
                        if ("1".equals(ad.getString("t_PayState"))) {
                            list.add(Backend.view(ad));
                        }
                    }
                    Collections.sort(list, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject x, JSONObject y) {
                            return y.getString("t_AddDate").compareTo(x.getString("t_AddDate"));
                        }
                    });
                    return Goods.page(list, p);
                }
                JSONObject shop = b.find("shops", "t_UserGuid", user.getString("Guid"));
                for (JSONObject place : b.sorted("adplaces", "t_Sort")) {
                    JSONObject ad = running(user.getString("Guid"), place.getString("t_Location"));
                    JSONObject view = Backend.view(place);
                    view.put("t_ConverPic", shop == null ? "" : shop.getString("t_ConverPic"));
                    view.put("t_VIPLevel", user.getString("t_VIPLevel"));
                    view.put("t_OnOff", ad == null ? "0" : "1");
                    view.put("t_ADGuid", ad == null ? "" : ad.getString("Guid"));
                    view.put("refeshcounts", ad == null || !ad.containsKey("refeshcounts") ? "0" : ad.getString("refeshcounts"));
                    // The place's highest daily rate starts at its minimum and rises to any
                    // running ad's pay divided by its days, rounded to two places, so 100 for 3
                    // days gives 33.33.
                    BigDecimal max = new BigDecimal(place.getString("t_MinPrice"));
                    for (JSONObject other : b.where("userads", "t_Location", place.getString("t_Location"))) {
                        if (runs(other)) {
                            max = max.max(new BigDecimal(other.getString("t_PayMoney"))
                                    .divide(new BigDecimal(other.getString("t_LimitDay")), 2, RoundingMode.HALF_UP));
                        }
                    }
                    view.put("t_MaxPrice", max.stripTrailingZeros().toPlainString());
                    list.add(view);
                }
                return list;
            }
            case "UserAd/Refresh": {
                JSONObject user = user(p);
                JSONObject place = place(arg(p, "guid"));
                JSONObject ad = running(user.getString("Guid"), place.getString("t_Location"));
                if (ad == null) {
                    throw new Backend.Fail("该广告未上架");
                }
                int count = ad.getIntValue("refeshcounts");
                if (count >= new int[] {2, 3, 5}[Goods.number(user.getString("t_VIPLevel"), 0)]) {
                    throw new Backend.Fail("您已没有刷新次数");
                }
                ad.put("refeshcounts", String.valueOf(count + 1));
                // Refreshing reorders the shared userads list itself: removing the row and adding
                // it back at index 0 puts it first.
                b.table("userads").remove(ad);
                b.table("userads").add(0, ad);
                return "刷新成功";
            }
            case "UserAd/BuyUserAd": {
                JSONObject user = user(p);
                JSONObject shop = b.find("shops", "t_UserGuid", user.getString("Guid"));
                JSONObject place = place(arg(p, "guid"));
                int days = Goods.number(arg(p, "limitday"), 0);
                if (shop == null) {
                    throw new Backend.Fail("请先开通店铺");
                }
                if (days <= 0) {
                    throw new Backend.Fail("请输入广告时间");
                }
                BigDecimal money;
                try {
                    money = new BigDecimal(arg(p, "money"));
                } catch (NumberFormatException e) {
                    throw new Backend.Fail("请出价");
                }
                if (money.compareTo(new BigDecimal(place.getString("t_MinPrice")).multiply(new BigDecimal(days))) < 0) {
                    throw new Backend.Fail("出价不能低于最低价位");
                }
                JSONObject order = new JSONObject();
                order.put("N0", UUID.randomUUID().toString().replace("-", ""));
                order.put("payMoney", money.toPlainString());
                order.put("_userGuid", user.getString("Guid"));
                order.put("_shopGuid", shop.getString("Guid"));
                order.put("_location", place.getString("t_Location"));
                order.put("_days", String.valueOf(days));
                order.put("_paid", false);
                b.insert("adorders", order);
                JSONObject answer = new JSONObject();
                answer.put("N0", order.getString("N0"));
                answer.put("payMoney", order.getString("payMoney"));
                return Collections.singletonList(answer);
            }
            case "Alipay/notify_url":
            case "wxpay/Notify": {
                JSONObject order = b.find("adorders", "N0", arg(p, "out_trade_no"));
                if (order == null) {
                    return Backend.NONE;
                }
                String amount = Vip.paidAmount(path, p);
                if (amount == null || !Vip.same(order.getString("payMoney"), amount)) {
                    throw new Backend.Fail("fail");
                }
                // A repeated notice for an order already paid still answers success but adds no
                // second ad.
                if (!order.getBooleanValue("_paid")) {
                    order.put("_paid", true);
                    for (JSONObject ad : b.where("userads", "t_UserGuid", order.getString("_userGuid"))) {
                        if (ad.getString("t_Location").equals(order.getString("_location"))) {
                            ad.put("t_OnOff", "0");
                        }
                    }
                    JSONObject ad = new JSONObject();
                    ad.put("t_ShopGuid", order.getString("_shopGuid"));
                    ad.put("t_UserGuid", order.getString("_userGuid"));
                    ad.put("t_Location", order.getString("_location"));
                    ad.put("t_OnOff", "1");
                    ad.put("t_PayState", "1");
                    ad.put("t_NO", order.getString("N0"));
                    ad.put("t_StartDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    ad.put("t_LimitDay", order.getString("_days"));
                    ad.put("t_PayMoney", order.getString("payMoney"));
                    ad.put("refeshcounts", "0");
                    b.insert("userads", ad);
                }
                return "success";
            }
            default:
                return Backend.NONE;
        }
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject user = b.find("users", "Guid", arg(p, "userGuid"));
        if (user == null) {
            throw new Backend.Fail("请先登录");
        }
        return user;
    }

    private JSONObject place(String guid) {
        JSONObject place = b.find("adplaces", "Guid", guid);
        if (place == null) {
            throw new Backend.Fail("广告位不存在");
        }
        return place;
    }

    /** The user's listed ad at the place that still runs today, or null. */
    private JSONObject running(String user, String location) {
        for (JSONObject ad : b.where("userads", "t_UserGuid", user)) {
            if (ad.getString("t_Location").equals(location) && runs(ad)) {
                return ad;
            }
        }
        return null;
    }

    /** Whether the paid, listed ad runs today: its last day is today or later. */
    static boolean runs(JSONObject ad) {
        if (!"1".equals(ad.getString("t_OnOff")) || !"1".equals(ad.getString("t_PayState"))) {
            return false;
        }
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(ad.getString("t_StartDate")));
            // The end is midnight of the start day plus t_LimitDay days, so a one-day ad stops
            // running at the next midnight.
            end.add(Calendar.DAY_OF_MONTH, Goods.number(ad.getString("t_LimitDay"), 0));
            return end.getTime().after(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}

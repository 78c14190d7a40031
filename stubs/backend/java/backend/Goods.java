package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): goods, their lists and details,
 * the filter items of a style, collections, footprints and the tag analysis. Collections are kept
 * in table "collections" (t_UserGuid, t_AssociateGuid, t_Type: 0 goods), footprints in "userfoot"
 * (t_UserGuid, t_GoodGuid) and the tags of the goods a user has looked at in "usertipsanalysis"
 * (t_UserGuid, t_TipId, t_Count); "guess you like" ranks goods by those counts. The goods list of
 * a home block (table "indexes") holds the listed goods that carry one of the block's tags.
 */
final class Goods implements Backend.Area {

    private final Backend b;

    Goods(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "Goods/GetGoodsView": {
                JSONObject goods = b.find("goods", "Guid", arg(p, "guid"));
                if (goods == null) {
                    throw new Backend.Fail("产品不存在");
                }
                return Collections.singletonList(view(goods, user));
            }
            case "Goods/GetGoodsList": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject goods : b.where("goods", "t_SelectStyle", "1")) {
                    if (matches(goods, p)) {
                        rows.add(goods);
                    }
                }
                if ("1".equals(arg(p, "types"))) {
                    newestFirst(rows);
                }
                return views(page(rows, p), user);
            }
            case "Goods/GetIndexGoodsList": {
                JSONObject index = index(b, arg(p, "indexGuid"));
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject goods : b.where("goods", "t_SelectStyle", "1")) {
                    if (tagged(goods, index.getString("t_TipIds"))) {
                        rows.add(goods);
                    }
                }
                newestFirst(rows);
                return views(page(rows, p), user);
            }
            case "Goods/GetSimilarityGoodsList": {
                JSONObject goods = b.find("goods", "Guid", arg(p, "goodGuid"));
                if (goods == null) {
                    throw new Backend.Fail("产品不存在");
                }
                List<JSONObject> rows = b.where("goods", "t_StyleId", goods.getString("t_StyleId"));
                rows.remove(goods);
                return views(page(rows, p), user);
            }
            case "Goods/GetLikeGoods":
                return views(likeGoods(user, number(arg(p, "top"), 18)), user);
            case "SearchItem/GetSearchItem": {
                // a style without its own items takes its parent's
                List<JSONObject> items = b.where("searchitems", "t_StyleId", arg(p, "styleId"));
                JSONObject style = b.find("styles", "Id", arg(p, "styleId"));
                if (items.isEmpty() && style != null) {
                    items = b.where("searchitems", "t_StyleId", style.getString("t_fId"));
                }
                return Backend.views(items);
            }
            case "Style/GetTopParentStyle": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject style : b.sorted("styles", "t_Sort")) {
                    if (style.getString("t_fId").isEmpty() && "0".equals(style.getString("t_DelState"))) {
                        rows.add(Backend.view(style));
                    }
                }
                return rows;
            }
            case "Collection/AddOrCancelCollection": {
                login(user);
                String guid = arg(p, "associateGuid");
                for (JSONObject row : b.where("collections", "t_UserGuid", user)) {
                    if (guid.equals(row.getString("t_AssociateGuid")) && arg(p, "type").equals(row.getString("t_Type"))) {
                        b.table("collections").remove(row);
                        return "取消收藏成功";
                    }
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", user);
                row.put("t_AssociateGuid", guid);
                row.put("t_Remark", arg(p, "remark"));
                row.put("t_Type", arg(p, "type"));
                b.insert("collections", row);
                return "收藏成功";
            }
            case "UserFoot/AddUserFoot": {
                login(user);
                if (b.find("goods", "Guid", arg(p, "goodGuid")) == null) {
                    throw new Backend.Fail("产品不存在");
                }
                // one footprint a user and goods: a new visit moves it to now
                for (JSONObject row : b.where("userfoot", "t_UserGuid", user)) {
                    if (arg(p, "goodGuid").equals(row.getString("t_GoodGuid"))) {
                        b.table("userfoot").remove(row);
                    }
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", user);
                row.put("t_GoodGuid", arg(p, "goodGuid"));
                b.insert("userfoot", row);
                return "添加足迹成功";
            }
            case "UserTips/AddUserTipsAnalysis": {
                login(user);
                for (String tip : arg(p, "tipIds").split(",")) {
                    if (tip.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject count = tipCount(user, tip.trim());
                    if (count == null) {
                        count = new JSONObject();
                        count.put("t_UserGuid", user);
                        count.put("t_TipId", tip.trim());
                        count.put("t_Count", "0");
                        b.insert("usertipsanalysis", count);
                    }
                    count.put("t_Count", String.valueOf(number(count.getString("t_Count"), 0) + 1));
                }
                return "添加成功";
            }
            default:
                return Backend.NONE;
        }
    }

    private static void login(String user) {
        if (user.isEmpty()) {
            throw new Backend.Fail("请先登录");
        }
    }

    private JSONObject tipCount(String user, String tip) {
        for (JSONObject row : b.where("usertipsanalysis", "t_UserGuid", user)) {
            if (tip.equals(row.getString("t_TipId"))) {
                return row;
            }
        }
        return null;
    }

    /** The listed goods, those whose tags the user has looked at most first, then the newest. */
    private List<JSONObject> likeGoods(final String user, int top) {
        List<JSONObject> rows = b.where("goods", "t_SelectStyle", "1");
        newestFirst(rows);
        final Map<JSONObject, Integer> scores = new HashMap<JSONObject, Integer>();
        for (JSONObject goods : rows) {
            int score = 0;
            for (String tip : goods.getString("t_TipIds").split(",")) {
                JSONObject count = tipCount(user, tip.trim());
                score += count == null ? 0 : number(count.getString("t_Count"), 0);
            }
            scores.put(goods, score);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject c) {
                return scores.get(c) - scores.get(a);
            }
        });
        return rows.subList(0, Math.min(top, rows.size()));
    }

    /** Whether the goods pass the list's filters; an empty filter passes all. */
    private boolean matches(JSONObject goods, Map<String, String> p) {
        JSONObject style = b.find("styles", "Id", goods.getString("t_StyleId"));
        String styleId = arg(p, "styleId");
        return is(goods, "t_ShopGuid", arg(p, "shopGuid")) && is(goods, "t_ProvinceId", arg(p, "provinceId"))
                && is(goods, "t_CityId", arg(p, "cityId")) && is(goods, "t_DistrictId", arg(p, "districtId"))
                && is(goods, "t_ProduceAreaId", arg(p, "produceareaId"))
                && (styleId.isEmpty() || styleId.equals(goods.getString("t_StyleId"))
                || style != null && styleId.equals(style.getString("t_fId")))
                && is(goods, "t_SelectStyle", arg(p, "item1Id")) && is(goods, "t_Standard", arg(p, "item2Id"))
                && is(goods, "t_Net", arg(p, "item3Id")) && goods.getString("t_Name").contains(arg(p, "key"));
    }

    /** The home block with this Guid; a "false" answer when there is none. */
    static JSONObject index(Backend b, String guid) {
        JSONObject index = b.find("indexes", "Guid", guid);
        if (index == null) {
            throw new Backend.Fail("栏目不存在");
        }
        return index;
    }

    /** Whether the goods carry one of the tags (ids separated by commas). */
    static boolean tagged(JSONObject goods, String tipIds) {
        for (String tip : goods.getString("t_TipIds").split(",")) {
            if (!tip.trim().isEmpty() && ("," + tipIds + ",").contains("," + tip.trim() + ",")) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(JSONObject row, String key, String value) {
        return value.isEmpty() || value.equals(row.getString(key));
    }

    private static void newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject c) {
                return c.getString("t_AddDate").compareTo(a.getString("t_AddDate"));
            }
        });
    }

    /** The goods as beans GoodsDetails and GoodsList read them, for this user. */
    JSONObject view(JSONObject goods, String user) {
        JSONObject view = Backend.view(goods);
        JSONObject shop = b.find("shops", "Guid", goods.getString("t_ShopGuid"));
        JSONObject owner = b.find("users", "Guid", goods.getString("t_UserGuid"));
        view.put("shopName", shop == null ? "" : shop.getString("t_Name"));
        view.put("shopPic", shop == null ? "" : shop.getString("t_LogoPic"));
        view.put("t_UserMobile", owner == null ? "" : owner.getString("t_UserMobile"));
        view.put("ProvinceName", b.place(goods.getString("t_ProvinceId")));
        view.put("CityName", b.place(goods.getString("t_CityId")));
        view.put("DistrictName", b.place(goods.getString("t_DistrictId")));
        view.put("goodcounts", String.valueOf(b.where("goods", "t_ShopGuid", goods.getString("t_ShopGuid")).size()));
        view.put("funscounts", String.valueOf(b.where("friends", "t_FriendGuid", goods.getString("t_UserGuid")).size()));
        view.put("iscollection", "0");
        for (JSONObject row : b.where("collections", "t_UserGuid", user)) {
            if (goods.getString("Guid").equals(row.getString("t_AssociateGuid")) && "0".equals(row.getString("t_Type"))) {
                view.put("iscollection", "1");
            }
        }
        return view;
    }

    private List<JSONObject> views(List<JSONObject> rows, String user) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            list.add(view(row, user));
        }
        return list;
    }

    /** The page "Page" (from 1) of "pageSize" rows; all rows when no page is asked for. */
    static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int size = number(arg(p, "pageSize"), rows.size());
        int from = (number(arg(p, "Page"), 1) - 1) * size;
        if (from >= rows.size() || from < 0) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}

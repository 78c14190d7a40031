package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): a shop's details, its dynamics
 * (table "topics", keys as bean DynamicList reads them) and following a user (table "friends":
 * t_UserGuid follows t_FriendGuid; AddAttention follows, or unfollows when already following).
 * The shop lists (bean ShopList, with the pictures of the shop's listed goods): those whose name
 * holds the key, and those of a home block (table "indexes": its own shop and the shops with
 * listed goods that carry one of its tags).
 */
final class Shop implements Backend.Area {

    private final Backend b;

    Shop(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "Shop/GetShopView":
                return Collections.singletonList(view(shop(arg(p, "guid")), user));
            case "Shop/GetShopList":
            case "Shop/GetIndexShopList": {
                JSONObject index = path.endsWith("GetIndexShopList") ? Goods.index(b, arg(p, "indexGuid")) : null;
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < b.table("shops").size(); i++) {
                    JSONObject shop = b.table("shops").getJSONObject(i);
                    JSONArray pics = new JSONArray();
                    boolean tagged = false;
                    for (JSONObject goods : b.where("goods", "t_ShopGuid", shop.getString("Guid"))) {
                        if ("1".equals(goods.getString("t_SelectStyle"))) {
                            JSONObject pic = new JSONObject();
                            pic.put("Guid", goods.getString("Guid"));
                            pic.put("t_Name", goods.getString("t_Name"));
                            pic.put("t_ConverPic", goods.getString("t_ConverPic"));
                            pics.add(pic);
                            tagged |= index != null && Goods.tagged(goods, index.getString("t_TipIds"));
                        }
                    }
                    if (index == null ? shop.getString("t_Name").contains(arg(p, "key"))
                            : tagged || shop.getString("Guid").equals(index.getString("t_ShopGuid"))) {
                        JSONObject view = view(shop, user);
                        view.put("goodpic", pics);
                        list.add(view);
                    }
                }
                return Goods.page(list, p);
            }
            case "Friend/AddAttention": {
                String friend = arg(p, "friendGuid");
                if (user.isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                if (user.equals(friend)) {
                    throw new Backend.Fail("不能关注自己");
                }
                if (b.find("users", "Guid", friend) == null) {
                    throw new Backend.Fail("用户不存在");
                }
                JSONObject row = follow(user, friend);
                if (row != null) {
                    b.table("friends").remove(row);
                    return "取消关注成功";
                }
                row = new JSONObject();
                row.put("t_UserGuid", user);
                row.put("t_FriendGuid", friend);
                row.put("t_RemarkName", arg(p, "remarkName"));
                b.insert("friends", row);
                return "关注成功";
            }
            case "Topic/GetShopTopicList": {
                String owner = shop(arg(p, "shopGuid")).getString("t_UserGuid");
                List<JSONObject> rows = b.where("topics", "t_UserGuid", owner);
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject c) {
                        return c.getString("t_AddDate").compareTo(a.getString("t_AddDate"));
                    }
                });
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject topic : Goods.page(rows, p)) {
                    list.add(topic(topic, user));
                }
                return list;
            }
            default:
                return Backend.NONE;
        }
    }

    private JSONObject shop(String guid) {
        JSONObject shop = b.find("shops", "Guid", guid);
        if (shop == null) {
            throw new Backend.Fail("店铺不存在");
        }
        return shop;
    }

    private JSONObject follow(String user, String friend) {
        for (JSONObject row : b.where("friends", "t_UserGuid", user)) {
            if (friend.equals(row.getString("t_FriendGuid"))) {
                return row;
            }
        }
        return null;
    }

    /** The shop as beans ShopDetails and ShopCompanyDetails read it; VIP level and auth are its owner's. */
    private JSONObject view(JSONObject shop, String user) {
        JSONObject view = Backend.view(shop);
        String owner = shop.getString("t_UserGuid");
        JSONObject ownerRow = b.find("users", "Guid", owner);
        if (ownerRow != null) {
            view.put("t_VIPLevel", ownerRow.getString("t_VIPLevel"));
            view.put("auth", ownerRow.getString("auth"));
        }
        view.put("ProvinceName", b.place(shop.getString("t_ProvinceId")));
        view.put("CityName", b.place(shop.getString("t_CityId")));
        view.put("DistrictName", b.place(shop.getString("t_DistrictId")));
        view.put("businessarea", shop.getString("t_BusinessArea"));
        view.put("goodcount", String.valueOf(b.where("goods", "t_ShopGuid", shop.getString("Guid")).size()));
        view.put("funscount", String.valueOf(b.where("friends", "t_FriendGuid", owner).size()));
        view.put("isfuns", follow(user, owner) == null ? "0" : "1");
        view.put("iscollection", "0");
        for (JSONObject row : b.where("collections", "t_UserGuid", user)) {
            if (shop.getString("Guid").equals(row.getString("t_AssociateGuid"))) {
                view.put("iscollection", "1");
            }
        }
        return view;
    }

    /** A dynamic as Topic sends it, with its writer's shop. */
    private JSONObject topic(JSONObject topic, String user) {
        JSONObject view = new Topic(b).view(topic, user);
        JSONObject shop = b.find("shops", "t_UserGuid", topic.getString("t_UserGuid"));
        view.put("shopName", shop == null ? "" : shop.getString("t_Name"));
        view.put("shopPic", shop == null ? "" : shop.getString("t_LogoPic"));
        return view;
    }
}

package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the home tab's first page. The
 * picture slots of each section (table "indexes", t_Style 0 to 5, bean MainIndexList), the
 * guess-you-like list (dealers for a maker, goods for anyone else, bean MainLikeList), the count
 * and list of dynamics (table "topics"), the system messages (table "messages"; table
 * "messagereads" holds t_UserGuid and t_MessageGuid of the ones read) and the shop ads that run
 * at a place of the hot tab (table "userads", see UserAd; bean HotItemBean).
 */
final class Home implements Backend.Area {

    private final Backend b;

    Home(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "Index/GetIndex":
                return Backend.views(b.where("indexes", "t_Style", arg(p, "style")));
            case "Index/GetIndexLike": {
                JSONObject me = b.find("users", "Guid", user);
                List<JSONObject> list = new ArrayList<JSONObject>();
                if (me != null && "0".equals(me.getString("t_UserStyle"))) {
                    for (JSONObject row : Nearby.byDistance(b, b.where("users", "t_UserStyle", "1"), p)) {
                        JSONObject like = new JSONObject();
                        like.put("Guid", row.getString("Guid"));
                        like.put("userstyle", row.getString("t_UserStyle"));
                        like.put("pic", row.getString("t_UserPic"));
                        like.put("vip", row.getString("t_VIPLevel"));
                        like.put("name", row.getString("t_NickName"));
                        like.put("distance", row.getString("distance"));
                        like.put("iscollection", "0");
                        like.put("tips", Backend.views(b.where("usertips", "t_UserGuid", row.getString("Guid"))));
                        list.add(like);
                    }
                } else {
                    for (JSONObject row : newest("goods")) {
                        JSONObject like = new JSONObject();
                        like.put("Guid", row.getString("Guid"));
                        like.put("userstyle", "");
                        like.put("pic", row.getString("t_ConverPic"));
                        like.put("vip", "0");
                        like.put("name", row.getString("t_Name"));
                        like.put("distance", "");
                        like.put("iscollection", collected(user, row.getString("Guid")) ? "1" : "0");
                        list.add(like);
                    }
                }
                return Goods.page(list, p);
            }
            case "Topic/GetIndexTopicCount": {
                JSONObject count = new JSONObject();
                count.put("Count", String.valueOf(b.table("topics").size()));
                return Collections.singletonList(count);
            }
            case "Topic/GetIndexTopicList": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject row : Goods.page(newest("topics"), p)) {
                    JSONObject view = Backend.view(row);
                    JSONObject writer = b.find("users", "Guid", row.getString("t_UserGuid"));
                    Backend.putUser(view, "t_", writer);
                    list.add(view);
                }
                return list;
            }
            case "Message/GetMessage": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject row : Goods.page(newest("messages"), p)) {
                    JSONObject view = Backend.view(row);
                    view.put("ifRead", "0");
                    for (JSONObject read : b.where("messagereads", "t_MessageGuid", row.getString("Guid"))) {
                        if (user.equals(read.getString("t_UserGuid"))) {
                            view.put("ifRead", "1");
                        }
                    }
                    list.add(view);
                }
                return list;
            }
            case "UserAd/GetAdList": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject row : b.where("userads", "t_Location", arg(p, "location"))) {
                    JSONObject shop = b.find("shops", "Guid", row.getString("t_ShopGuid"));
                    JSONObject owner = b.find("users", "Guid", row.getString("t_UserGuid"));
                    if (UserAd.runs(row) && shop != null && owner != null) {
                        JSONObject view = Backend.view(row);
                        view.put("t_ADGuid", row.getString("Guid"));
                        view.put("t_Name", shop.getString("t_Name"));
                        view.put("t_ConverPic", shop.getString("t_ConverPic"));
                        view.put("t_LogoPic", shop.getString("t_LogoPic"));
                        Backend.putUser(view, "t_", owner);
                        list.add(view);
                    }
                }
                return Goods.page(list, p);
            }
            default:
                return Backend.NONE;
        }
    }

    /** The table's rows, the newest (t_AddDate) first. */
    private List<JSONObject> newest(String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < b.table(table).size(); i++) {
            rows.add(b.table(table).getJSONObject(i));
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return String.valueOf(y.getString("t_AddDate")).compareTo(String.valueOf(x.getString("t_AddDate")));
            }
        });
        return rows;
    }

    private boolean collected(String user, String guid) {
        for (JSONObject row : b.where("collections", "t_UserGuid", user)) {
            if (guid.equals(row.getString("t_AssociateGuid"))) {
                return true;
            }
        }
        return false;
    }
}

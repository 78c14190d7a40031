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
 * Part of the stand-in for the app's real server (see Backend): a member's collections (table
 * "collections": t_UserGuid, t_AssociateGuid the goods, t_Type 0 goods, 6 hot-shop goods), which
 * Goods adds and cancels. GetCollectionList lists those of one type, the newest first, with the
 * goods' name and cover; GetGoodsCollectionList groups them by the day they were added;
 * DelCollection deletes those whose Guid is in its comma-separated list.
 */
final class Collection implements Backend.Area {

    private final Backend b;

    Collection(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Collection/GetCollectionList":
                return Goods.page(collections(p), p);
            case "Collection/GetGoodsCollectionList": {
                List<JSONObject> days = new ArrayList<JSONObject>();
                for (JSONObject row : collections(p)) {
                    String day = row.getString("t_AddDate").substring(0, 10);
                    if (days.isEmpty() || !day.equals(days.get(days.size() - 1).getString("AddDate"))) {
                        JSONObject group = new JSONObject();
                        group.put("AddDate", day);
                        group.put("Collection", new JSONArray());
                        days.add(group);
                    }
                    days.get(days.size() - 1).getJSONArray("Collection").add(row);
                }
                return Goods.page(days, p);
            }
            case "Collection/DelCollection": {
                boolean removed = false;
                for (String guid : arg(p, "Guid").split(",")) {
                    removed |= b.remove("collections", "Guid", guid.trim());
                }
                if (!removed) {
                    throw new Backend.Fail("收藏不存在");
                }
                return "删除成功";
            }
            default:
                return Backend.NONE;
        }
    }

    /** The user's collections of the asked type, the newest first, with their goods' name and cover. */
    private List<JSONObject> collections(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : b.where("collections", "t_UserGuid", arg(p, "userGuid"))) {
            JSONObject goods = b.find("goods", "Guid", row.getString("t_AssociateGuid"));
            if (arg(p, "Type").equals(row.getString("t_Type")) && goods != null) {
                JSONObject view = Backend.view(row);
                view.put("name", goods.getString("t_Name"));
                view.put("pic", goods.getString("t_ConverPic"));
                rows.add(view);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("t_AddDate").compareTo(x.getString("t_AddDate"));
            }
        });
        return rows;
    }
}

package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the tag tree and the tags that
 * users choose. Table "tags": a group has t_fId "", its tags have t_fId = the group's Id. Table
 * "usertips": a user's tags, keys as bean UserTags reads them; t_Type "1" marks a tag that the
 * user named (its id is then the row's Guid), "0" one of the tree's tags.
 */
final class Tips implements Backend.Area {

    private final Backend b;

    Tips(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Tips/GetTip": {
                // the groups with their tags as children, each sorted by t_Sort
                List<JSONObject> all = b.sorted("tags", "t_Sort");
                List<JSONObject> groups = new ArrayList<JSONObject>();
                for (JSONObject group : all) {
                    if (group.getString("t_fId").isEmpty()) {
                        JSONArray children = new JSONArray();
                        for (JSONObject tag : all) {
                            if (group.getString("Id").equals(tag.getString("t_fId"))) {
                                children.add(Backend.view(tag));
                            }
                        }
                        JSONObject view = Backend.view(group);
                        view.put("children", children);
                        groups.add(view);
                    }
                }
                return groups;
            }
            case "UserTips/GetUserTips": {
                // the user's tags, by t_Sort
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : b.sorted("usertips", "t_Sort")) {
                    if (user(p).equals(row.getString("t_UserGuid"))) {
                        rows.add(Backend.view(row));
                    }
                }
                return rows;
            }
            case "UserTips/AddUserTip": {
                String user = user(p);
                boolean own = "1".equals(arg(p, "type"));
                JSONObject tag = b.find("tags", "Id", arg(p, "tipId"));
                if (own ? arg(p, "UserTipName").isEmpty() : tag == null) {
                    throw new Backend.Fail("标签不存在");
                }
                if (!own && chosen(user, "t_TipId", tag.getString("Id")) != null) {
                    throw new Backend.Fail("已添加该标签");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", user);
                row.put("t_TipId", own ? "" : tag.getString("Id"));
                row.put("t_TipName", own ? arg(p, "UserTipName") : tag.getString("t_TipName"));
                row.put("t_UserTipName", arg(p, "UserTipName"));
                row.put("t_Sort", arg(p, "sort"));
                row.put("t_Type", own ? "1" : "0");
                b.insert("usertips", row);
                return "添加成功";
            }
            case "UserTips/DelUserTip": {
                JSONObject row = chosen(user(p), "1".equals(arg(p, "type")) ? "Guid" : "t_TipId", arg(p, "tipId"));
                if (row == null) {
                    throw new Backend.Fail("标签不存在");
                }
                b.table("usertips").remove(row);
                return "删除成功";
            }
            default:
                return Backend.NONE;
        }
    }

    private static String user(Map<String, String> p) {
        if (arg(p, "userGuid").isEmpty()) {
            throw new Backend.Fail("请先登录");
        }
        return arg(p, "userGuid");
    }

    /** The user's tag whose key equals value, or null. */
    private JSONObject chosen(String user, String key, String value) {
        for (JSONObject row : b.where("usertips", "t_UserGuid", user)) {
            if (value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }
}

/*
 * Lists and clears a member's footprints from Backend's userfoot table.
 */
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
 * Part of the stand-in for the app's real server (see Backend): a member's footprints (table
 * "userfoot": t_UserGuid, t_GoodGuid, t_AddDate; Goods adds them). GetUserFootList groups them by
 * day, the newest first, with the goods' details; DelUserFoot clears them all.
 */
final class UserFoot implements Backend.Area {

    private final Backend b;

    UserFoot(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "UserFoot/GetUserFootList": {
                List<JSONObject> rows = b.where("userfoot", "t_UserGuid", user);
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return y.getString("t_AddDate").compareTo(x.getString("t_AddDate"));
                    }
                });
                List<JSONObject> days = new ArrayList<JSONObject>();
                for (JSONObject row : rows) {
                    JSONObject goods = b.find("goods", "Guid", row.getString("t_GoodGuid"));
                    if (goods == null) {
                        continue;
                    }
                    // Rows are newest first, so one day's rows sit together, and a group opens
                    // when the date part changes; footprints whose goods are not in the table are
                    // skipped.
                    String day = row.getString("t_AddDate").substring(0, 10);
                    if (days.isEmpty() || !day.equals(days.get(days.size() - 1).getString("t_AddDate"))) {
                        JSONObject group = new JSONObject();
                        group.put("t_AddDate", day);
                        group.put("userfoot", new JSONArray());
                        days.add(group);
                    }
                    JSONObject foot = Backend.view(row);
                    for (String key : new String[] {"t_Name", "t_StyleName", "t_ConverPic", "t_Standard", "t_Net", "t_ProduceDate", "t_Brand"}) {
                        foot.put(key, goods.getString(key));
                    }
                    days.get(days.size() - 1).getJSONArray("userfoot").add(foot);
                }
                return days;
            }
            case "UserFoot/DelUserFoot":
                if (user.isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                b.remove("userfoot", "t_UserGuid", user);
                return "清空成功";
            default:
                return Backend.NONE;
        }
    }
}

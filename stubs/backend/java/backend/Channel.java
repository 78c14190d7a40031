package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the channels that a user keeps
 * on the home tab (table "userchannels": t_UserGuid, t_StyleId, t_Sort), each named after its
 * style in table "styles", as bean ChannelIn reads them. The channels to choose from are the
 * top styles that the user has not chosen (bean ChannelOut). AddChannel adds one at the given
 * sort (after those of the same sort), EditSortIndex moves one to the given place (from 1)
 * among the user's channels and numbers them all again.
 */
final class Channel implements Backend.Area {

    private final Backend b;

    Channel(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "UserChannel/GetChannel": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : b.sorted("userchannels", "t_Sort")) {
                    if (arg(p, "userGuid").equals(row.getString("t_UserGuid"))) {
                        JSONObject view = Backend.view(row);
                        JSONObject style = b.find("styles", "Id", row.getString("t_StyleId"));
                        view.put("t_StyleName", style == null ? "" : style.getString("t_StyleName"));
                        rows.add(view);
                    }
                }
                return rows;
            }
            case "Style/GetNoChooseChannel": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject style : b.sorted("styles", "t_Sort")) {
                    if (style.getString("t_fId").isEmpty() && "0".equals(style.getString("t_DelState"))
                            && mine(arg(p, "userGuid"), style.getString("Id")) == null) {
                        rows.add(Backend.view(style));
                    }
                }
                return rows;
            }
            case "UserChannel/AddChannel": {
                if (b.find("users", "Guid", arg(p, "userGuid")) == null) {
                    throw new Backend.Fail("请先登录");
                }
                if (b.find("styles", "Id", arg(p, "styleId")) == null) {
                    throw new Backend.Fail("频道不存在");
                }
                if (mine(arg(p, "userGuid"), arg(p, "styleId")) != null) {
                    throw new Backend.Fail("频道已添加");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", arg(p, "userGuid"));
                row.put("t_StyleId", arg(p, "styleId"));
                row.put("t_Sort", arg(p, "sort"));
                row.put("t_Remark", "");
                b.insert("userchannels", row);
                return "添加成功";
            }
            case "UserChannel/DelChannel": {
                JSONObject row = mine(arg(p, "userGuid"), arg(p, "styleId"));
                if (row == null) {
                    throw new Backend.Fail("频道不存在");
                }
                b.table("userchannels").remove(row);
                return "删除成功";
            }
            case "UserChannel/EditSortIndex": {
                JSONObject row = mine(arg(p, "userGuid"), arg(p, "styleId"));
                if (row == null) {
                    throw new Backend.Fail("频道不存在");
                }
                List<JSONObject> rows = b.sorted("userchannels", "t_Sort");
                rows.retainAll(b.where("userchannels", "t_UserGuid", arg(p, "userGuid")));
                rows.remove(row);
                rows.add(Math.max(0, Math.min(rows.size(), Goods.number(arg(p, "sort"), 1) - 1)), row);
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).put("t_Sort", String.valueOf(i + 1));
                }
                return "修改成功";
            }
            default:
                return Backend.NONE;
        }
    }

    /** The user's channel of this style, or null. */
    private JSONObject mine(String user, String styleId) {
        for (JSONObject row : b.where("userchannels", "t_UserGuid", user)) {
            if (styleId.equals(row.getString("t_StyleId"))) {
                return row;
            }
        }
        return null;
    }
}

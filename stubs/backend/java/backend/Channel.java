package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the channels that a user keeps
 * on the home tab (table "userchannels": t_UserGuid, t_StyleId, t_Sort), each named after its
 * style in table "styles", as bean ChannelIn reads them.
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
            default:
                return Backend.NONE;
        }
    }
}

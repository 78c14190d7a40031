package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the hot search keys (table
 * "hotsearches": t_Key, t_Type 0 goods or 1 shops, t_Count searches), the most searched of a type
 * first, at most "top" of them (bean HotSearch).
 */
final class HotSearch implements Backend.Area {

    private final Backend b;

    HotSearch(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "HotSearch/GetHotKey": {
                List<JSONObject> rows = b.sorted("hotsearches", "t_Count");
                rows.retainAll(b.where("hotsearches", "t_Type", arg(p, "type")));
                Collections.reverse(rows);
                return Backend.views(new ArrayList<JSONObject>(rows.subList(0, Math.min(rows.size(), Goods.number(arg(p, "top"), rows.size())))));
            }
            default:
                return Backend.NONE;
        }
    }
}

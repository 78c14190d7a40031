package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): a user's stock label
 * (UserStockLabel.asmx; table "stocklabels", keys as bean UserStockLabel reads them), the chosen
 * tags as one text. A user has one: AddLabel makes it, ModifyLabel changes it.
 */
final class StockLabel implements Backend.Area {

    private final Backend b;

    StockLabel(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "UserStockLabel/GetStockLabelList":
                return Backend.views(b.where("stocklabels", "t_UserGuid", user));
            case "UserStockLabel/AddLabel": {
                check(user, p);
                if (!b.where("stocklabels", "t_UserGuid", user).isEmpty()) {
                    throw new Backend.Fail("已添加进货标签");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", user);
                row.put("t_Content", arg(p, "Content"));
                b.insert("stocklabels", row);
                return "添加成功";
            }
            case "UserStockLabel/ModifyLabel": {
                check(user, p);
                List<JSONObject> rows = b.where("stocklabels", "Guid", arg(p, "Guid"));
                if (rows.isEmpty() || !user.equals(rows.get(0).getString("t_UserGuid"))) {
                    throw new Backend.Fail("进货标签不存在");
                }
                rows.get(0).put("t_Content", arg(p, "Content"));
                return "修改成功";
            }
            default:
                return Backend.NONE;
        }
    }

    private static void check(String user, Map<String, String> p) {
        if (user.isEmpty()) {
            throw new Backend.Fail("请先登录");
        }
        if (arg(p, "Content").isEmpty()) {
            throw new Backend.Fail("请选择标签");
        }
    }
}

package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): "set out together", its areas
 * (table "enterpriseareas"), their enterprises (table "enterprises", t_Type "0" wine, "1" food
 * and drink) and the users enrolled with them (table "enrols"). A user enrols once with an
 * enterprise.
 */
final class Enterprise implements Backend.Area {

    private final Backend b;

    Enterprise(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Enterprise/GetEnterpriseArea":
                return Backend.views(b.sorted("enterpriseareas", "t_Sort"));
            case "Enterprise/GetEnterpriseList": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : b.where("enterprises", "t_EnterpriseAreaGuid", arg(p, "areaGuid"))) {
                    if (arg(p, "type").isEmpty() || arg(p, "type").equals(row.getString("t_Type"))) {
                        rows.add(Backend.view(row));
                    }
                }
                return Exhibition.page(rows, p);
            }
            case "Enterprise/GetEnterpriseView": {
                JSONObject row = b.find("enterprises", "Guid", arg(p, "guid"));
                if (row == null) {
                    throw new Backend.Fail("企业不存在");
                }
                return Collections.singletonList(Backend.view(row));
            }
            case "Enterprise/AddUserEnrol": {
                String user = arg(p, "userGuid");
                String guid = arg(p, "enterpriseGuid");
                if (b.find("users", "Guid", user) == null) {
                    throw new Backend.Fail("请先登录");
                }
                if (b.find("enterprises", "Guid", guid) == null) {
                    throw new Backend.Fail("企业不存在");
                }
                for (JSONObject enrol : b.where("enrols", "t_EnterpriseGuid", guid)) {
                    if (user.equals(enrol.getString("t_UserGuid"))) {
                        throw new Backend.Fail("您已报名该企业");
                    }
                }
                if (arg(p, "realname").isEmpty() || arg(p, "linkphone").isEmpty() || arg(p, "cardno").isEmpty()) {
                    throw new Backend.Fail("请填写完整的报名信息");
                }
                JSONObject enrol = new JSONObject();
                enrol.put("t_UserGuid", user);
                enrol.put("t_EnterpriseGuid", guid);
                enrol.put("t_RealName", arg(p, "realname"));
                enrol.put("t_Sex", arg(p, "sex"));
                enrol.put("t_LinkPhone", arg(p, "linkphone"));
                enrol.put("t_CardNo", arg(p, "cardno"));
                enrol.put("t_Remark", arg(p, "remark"));
                return Collections.singletonList(Backend.view(b.insert("enrols", enrol)));
            }
            default:
                return Backend.NONE;
        }
    }
}

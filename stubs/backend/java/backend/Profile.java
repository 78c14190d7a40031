package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the me tab's other paths. The
 * remark name of a member that the user follows (table "friends", t_RemarkName), feedback (kept
 * in table "feedbacks"), the help texts of a type (table "helps", t_Type; the texts are kept
 * plain and sent base64-encoded, as the app reads them) and the provinces of table "cities".
 */
final class Profile implements Backend.Area {

    private final Backend b;

    Profile(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Friend/EditRemarkName": {
                for (JSONObject row : b.where("friends", "t_UserGuid", arg(p, "userGuid"))) {
                    if (arg(p, "friendGuid").equals(row.getString("t_FriendGuid"))) {
                        row.put("t_RemarkName", arg(p, "remarkName"));
                        return "修改成功";
                    }
                }
                throw new Backend.Fail("请先关注该用户");
            }
            case "FeedBack/AddFeedBack": {
                if (arg(p, "contents").isEmpty()) {
                    throw new Backend.Fail("请输入您的意见和建议");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", arg(p, "userGuid"));
                row.put("t_Contents", arg(p, "contents"));
                b.insert("feedbacks", row);
                return "提交成功";
            }
            case "Contral/GetContral": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : b.where("helps", "t_Type", arg(p, "type"))) {
                    JSONObject view = Backend.view(row);
                    view.put("t_Contents", Base64.getEncoder().encodeToString(row.getString("t_Contents").getBytes(StandardCharsets.UTF_8)));
                    rows.add(view);
                }
                if (rows.isEmpty()) {
                    throw new Backend.Fail("暂无内容");
                }
                return rows;
            }
            case "City/GetProvince": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONArray provinces = b.table("cities");
                for (int i = 0; i < provinces.size(); i++) {
                    JSONObject province = new JSONObject();
                    province.put("ProvinceID", provinces.getJSONObject(i).getString("ProvinceID"));
                    province.put("ProvinceName", provinces.getJSONObject(i).getString("ProvinceName"));
                    rows.add(province);
                }
                return rows;
            }
            default:
                return Backend.NONE;
        }
    }
}

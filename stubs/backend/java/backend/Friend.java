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
 * Part of the stand-in for the app's real server (see Backend): a member's page as another member
 * sees it (whether he follows him and his remark name, the member's tags and the pictures of his
 * dynamics), and the looks at a member's page (table "userlooks": t_UserGuid was looked at by
 * t_LookUserGuid).
 */
final class Friend implements Backend.Area {

    private final Backend b;

    Friend(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "Friend/GetFriendView": {
                JSONObject friend = b.find("users", "Guid", arg(p, "friendGuid"));
                if (friend == null) {
                    throw new Backend.Fail("用户不存在");
                }
                JSONObject view = new Account(b).userInfo(friend);
                view.put("isfuns", "0");
                view.put("remarkname", "");
                for (JSONObject row : b.where("friends", "t_UserGuid", user)) {
                    if (friend.getString("Guid").equals(row.getString("t_FriendGuid"))) {
                        view.put("isfuns", "1");
                        view.put("remarkname", row.getString("t_RemarkName") == null ? "" : row.getString("t_RemarkName"));
                    }
                }
                view.put("tips", Backend.views(b.where("usertips", "t_UserGuid", friend.getString("Guid"))));
                List<JSONObject> topics = b.where("topics", "t_UserGuid", friend.getString("Guid"));
                Collections.sort(topics, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return y.getString("t_AddDate").compareTo(x.getString("t_AddDate"));
                    }
                });
                List<JSONObject> pics = new ArrayList<JSONObject>();
                for (JSONObject topic : topics) {
                    JSONArray pic = topic.getJSONArray("pic");
                    for (int i = 0; pic != null && i < pic.size(); i++) {
                        JSONObject one = new JSONObject();
                        one.put("t_PicUrl", pic.getJSONObject(i).getString("t_PicUrl"));
                        one.put("t_AssociateGuid", topic.getString("Guid"));
                        pics.add(one);
                    }
                }
                view.put("topics", pics);
                return Collections.singletonList(view);
            }
            case "User/AddLookUser": {
                String look = arg(p, "lookuserGuid");
                if (user.isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                if (b.find("users", "Guid", look) == null) {
                    throw new Backend.Fail("用户不存在");
                }
                if (!look.equals(user)) {
                    // one row a visiting member: a new visit moves it to now
                    for (JSONObject row : b.where("userlooks", "t_UserGuid", look)) {
                        if (user.equals(row.getString("t_LookUserGuid"))) {
                            b.table("userlooks").remove(row);
                        }
                    }
                    JSONObject row = new JSONObject();
                    row.put("t_UserGuid", look);
                    row.put("t_LookUserGuid", user);
                    b.insert("userlooks", row);
                }
                return "添加成功";
            }
            default:
                return Backend.NONE;
        }
    }
}

package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the members a member follows and
 * his fans (table "friends": t_UserGuid follows t_FriendGuid; Shop's AddAttention follows and
 * unfollows), and those who looked at his page (table "userlooks": t_UserGuid was looked at by
 * t_LookUserGuid; Friend's AddLookUser adds them), each with the other member's names, level,
 * goods count and whether the member follows him. DelLookUser clears the looks at a member.
 */
final class Follows implements Backend.Area {

    private final Backend b;

    Follows(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        switch (path) {
            case "Friend/FriendList":
                for (JSONObject row : b.where("friends", "t_UserGuid", user)) {
                    JSONObject friend = b.find("users", "Guid", row.getString("t_FriendGuid"));
                    JSONObject view = Backend.view(row);
                    Backend.putUser(view, "Friend", friend);
                    view.put("auth", friend.getString("auth"));
                    view.put("goodcounts", goods(friend));
                    view.put("isfriend", follows(friend.getString("Guid"), user));
                    list.add(view);
                }
                return list;
            case "Friend/FunsList":
                for (JSONObject row : b.where("friends", "t_FriendGuid", user)) {
                    JSONObject fan = b.find("users", "Guid", row.getString("t_UserGuid"));
                    JSONObject view = member(Backend.view(row), fan);
                    view.put("isfriend", follows(user, fan.getString("Guid")));
                    list.add(view);
                }
                return list;
            case "User/LookUserList": {
                List<JSONObject> rows = b.where("userlooks", "t_UserGuid", user);
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return y.getString("t_AddDate").compareTo(x.getString("t_AddDate"));
                    }
                });
                for (JSONObject row : Goods.page(rows, p)) {
                    JSONObject looker = b.find("users", "Guid", row.getString("t_LookUserGuid"));
                    JSONObject view = Backend.view(row);
                    view.put("t_UserGuid", looker.getString("Guid"));
                    Backend.putUser(view, "", looker);
                    view.put("goodcount", goods(looker));
                    view.put("isfuns", follows(user, looker.getString("Guid")));
                    view.put("t_IsClear", "0");
                    list.add(view);
                }
                return list;
            }
            case "User/DelLookUser":
                if (b.find("users", "Guid", user) == null) {
                    throw new Backend.Fail("请先登录");
                }
                b.remove("userlooks", "t_UserGuid", user);
                return "清空成功";
            default:
                return Backend.NONE;
        }
    }

    /** The row with the member's names, level, auth and goods count, under the keys of bean Fans. */
    private JSONObject member(JSONObject view, JSONObject member) {
        Backend.putUser(view, "t_", member);
        view.put("auth", member.getString("auth"));
        view.put("goodcounts", goods(member));
        return view;
    }

    private String goods(JSONObject member) {
        return String.valueOf(b.where("goods", "t_UserGuid", member.getString("Guid")).size());
    }

    /** "1" when user follows friend, else "0". */
    private String follows(String user, String friend) {
        for (JSONObject row : b.where("friends", "t_UserGuid", user)) {
            if (friend.equals(row.getString("t_FriendGuid"))) {
                return "1";
            }
        }
        return "0";
    }
}

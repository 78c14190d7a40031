package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the contact book of the messages
 * tab, the members that the user follows (table "friends": t_UserGuid follows t_FriendGuid, with
 * t_RemarkName), as bean ContactList reads them; a key keeps those whose name or remark holds it.
 */
final class Contact implements Backend.Area {

    private final Backend b;

    Contact(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Friend/FriendBookList": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject row : b.where("friends", "t_UserGuid", arg(p, "userGuid"))) {
                    JSONObject friend = b.find("users", "Guid", row.getString("t_FriendGuid"));
                    String remark = row.getString("t_RemarkName") == null ? "" : row.getString("t_RemarkName");
                    if (friend != null && (friend.getString("t_NickName").contains(arg(p, "key")) || remark.contains(arg(p, "key")))) {
                        JSONObject view = Backend.view(row);
                        view.put("t_RemarkName", remark);
                        Backend.putUser(view, "Friend", friend);
                        list.add(view);
                    }
                }
                return list;
            }
            default:
                return Backend.NONE;
        }
    }
}

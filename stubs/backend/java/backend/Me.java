package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the counts of the me tab. A
 * member's dynamics (table "topics"), the members that he follows and his fans (table "friends":
 * t_UserGuid follows t_FriendGuid), and the looks at his page (table "userlooks": t_UserGuid was
 * looked at by t_LookUserGuid on t_AddDate).
 */
final class Me implements Backend.Area {

    private final Backend b;

    Me(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        switch (path) {
            case "User/GetUserStatiscal": {
                JSONObject counts = new JSONObject();
                counts.put("topiccounts", String.valueOf(b.where("topics", "t_UserGuid", user).size()));
                counts.put("foucscounts", String.valueOf(b.where("friends", "t_UserGuid", user).size()));
                counts.put("funscounts", String.valueOf(b.where("friends", "t_FriendGuid", user).size()));
                return Collections.singletonList(counts);
            }
            case "User/LookUserCount": {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int all = 0, todays = 0;
                for (JSONObject row : b.where("userlooks", "t_UserGuid", user)) {
                    all++;
                    if (String.valueOf(row.getString("t_AddDate")).startsWith(today)) {
                        todays++;
                    }
                }
                JSONObject counts = new JSONObject();
                counts.put("lookcounts", String.valueOf(all));
                counts.put("todaycounts", String.valueOf(todays));
                counts.put("beforecounts", String.valueOf(all - todays));
                return Collections.singletonList(counts);
            }
            default:
                return Backend.NONE;
        }
    }
}

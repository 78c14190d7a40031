package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): praise of a dynamic (table
 * "praises": t_UserGuid praised t_AssociateGuid). AddOrCancelPraise praises, or takes the praise
 * back when there is one, and keeps the dynamic's parisecount.
 */
final class UserPraise implements Backend.Area {

    private final Backend b;

    UserPraise(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        if (!path.equals("UserPraise/AddOrCancelPraise")) {
            return Backend.NONE;
        }
        String user = arg(p, "userGuid");
        if (user.isEmpty()) {
            throw new Backend.Fail("请先登录");
        }
        JSONObject topic = new Topic(b).topic(arg(p, "associateGuid"));
        int count = Goods.number(topic.getString("parisecount"), 0);
        JSONObject praise = find(b, user, topic.getString("Guid"));
        if (praise != null) {
            b.table("praises").remove(praise);
            topic.put("parisecount", String.valueOf(count - 1));
            return "取消点赞成功";
        }
        praise = new JSONObject();
        praise.put("t_UserGuid", user);
        praise.put("t_AssociateGuid", topic.getString("Guid"));
        praise.put("t_Remark", arg(p, "remark"));
        b.insert("praises", praise);
        topic.put("parisecount", String.valueOf(count + 1));
        return "点赞成功";
    }

    /** The user's praise of the dynamic, or null. */
    static JSONObject find(Backend b, String user, String topicGuid) {
        for (JSONObject row : b.where("praises", "t_UserGuid", user)) {
            if (row.getString("t_AssociateGuid").equals(topicGuid)) {
                return row;
            }
        }
        return null;
    }
}

/*
 * Adds and lists comments on a dynamic in Backend's talks table.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): comments on a dynamic (table
 * "talks", keys as bean DynamicComments reads them). AddTalk adds one (Topic counts them
 * for the dynamic); GetTalk lists a dynamic's comments, the latest first, with their writers' names.
 */
final class UserTalk implements Backend.Area {

    private final Backend b;

    UserTalk(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "UserTalk/AddTalk": {
                if (arg(p, "fromUserGuid").isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                if (arg(p, "fromContent").isEmpty()) {
                    throw new Backend.Fail("请输入评论内容");
                }
                JSONObject topic = new Topic(b).topic(arg(p, "associateGuid"));
                JSONObject talk = new JSONObject();
                talk.put("t_AssociateGuid", topic.getString("Guid"));
                talk.put("t_FromUserGuid", arg(p, "fromUserGuid"));
                talk.put("t_ToUserGuid", arg(p, "toUserGuid"));
                talk.put("t_Contents", arg(p, "fromContent"));
                talk.put("t_Date", Backend.now());
                talk.put("t_DelState", "0");
                JSONArray pics = new JSONArray();
                if (!arg(p, "associatePic").isEmpty()) {
                    JSONObject pic = new JSONObject();
                    pic.put("t_PicUrl", b.savePicture(arg(p, "associatePic")));
                    pics.add(pic);
                }
                talk.put("pics", pics);
                b.insert("talks", talk);
                return "评论成功";
            }
            case "UserTalk/GetTalk": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject talk : Topic.newest(b.where("talks", "t_AssociateGuid", arg(p, "associateGuid")), "t_Date")) {
                    JSONObject view = Backend.view(talk);
                    JSONObject writer = b.find("users", "Guid", talk.getString("t_FromUserGuid"));
                    Backend.putUser(view, "t_", writer);
                    // Replies are not kept here: each comment reports replycount 0 and an empty
                    // Reply list.
                    view.put("replycount", "0");
                    view.put("Reply", new JSONArray());
                    list.add(view);
                }
                return Goods.page(list, p);
            }
            default:
                return Backend.NONE;
        }
    }
}

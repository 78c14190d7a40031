package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the notices of the messages tab.
 * GetHistoryPush type "0" lists the pushes sent to all or to the user (table "pushes", as bean
 * PromoteMsgList reads them); type "2" the comments on the user's dynamics by others (table
 * "talks"), type "3" their praises (table "praises"); GetGoodsHistoryPush the collections of the
 * user's goods by others (table "collections"); the newest first. ReadingSingle marks a system
 * message read (table "messagereads", which Home's GetMessage reads).
 */
final class Notice implements Backend.Area {

    private final Backend b;

    Notice(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        String user = arg(p, "userGuid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        switch (path) {
            case "Message/ReadingSingle": {
                if (user.isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                String guid = arg(p, "messageGuid");
                if (b.find("messages", "Guid", guid) == null) {
                    throw new Backend.Fail("消息不存在");
                }
                for (JSONObject read : b.where("messagereads", "t_MessageGuid", guid)) {
                    if (user.equals(read.getString("t_UserGuid"))) {
                        return "已阅读";
                    }
                }
                JSONObject read = new JSONObject();
                read.put("t_UserGuid", user);
                read.put("t_MessageGuid", guid);
                b.insert("messagereads", read);
                return "已阅读";
            }
            case "HistoryPush/GetHistoryPush": {
                String type = arg(p, "type");
                if (type.equals("0")) {
                    for (JSONObject row : Topic.newest(b.table("pushes"), "t_Date")) {
                        String to = row.getString("t_UserGuid");
                        if (to == null || to.isEmpty() || to.equals(user)) {
                            list.add(Backend.view(row));
                        }
                    }
                } else if (type.equals("2") || type.equals("3")) {
                    boolean talks = type.equals("2");
                    for (JSONObject row : Topic.newest(b.table(talks ? "talks" : "praises"), talks ? "t_Date" : "t_AddDate")) {
                        String from = row.getString(talks ? "t_FromUserGuid" : "t_UserGuid");
                        JSONObject topic = b.find("topics", "Guid", row.getString("t_AssociateGuid"));
                        if (topic != null && user.equals(topic.getString("t_UserGuid")) && !user.equals(from)) {
                            JSONArray pics = topic.getJSONArray("pic");
                            list.add(notice(row, type, from, talks ? row.getString("t_Contents") : "",
                                    pics != null && !pics.isEmpty() ? pics.getJSONObject(0).getString("t_PicUrl") : topic.getString("videopic"),
                                    row.getString(talks ? "t_Date" : "t_AddDate")));
                        }
                    }
                }
                return list;
            }
            case "HistoryPush/GetGoodsHistoryPush": {
                for (JSONObject row : Topic.newest(b.table("collections"), "t_AddDate")) {
                    String from = row.getString("t_UserGuid");
                    JSONObject goods = b.find("goods", "Guid", row.getString("t_AssociateGuid"));
                    if (goods != null && user.equals(goods.getString("t_UserGuid")) && !user.equals(from)) {
                        list.add(notice(row, row.getString("t_Type"), from, goods.getString("t_Name"),
                                goods.getString("t_ConverPic"), row.getString("t_AddDate")));
                    }
                }
                return list;
            }
            default:
                return Backend.NONE;
        }
    }

    /** A notice of what the member "from" did, with his name and avatar. */
    private JSONObject notice(JSONObject row, String type, String from, String name, String pic, String date) {
        JSONObject member = b.find("users", "Guid", from);
        JSONObject view = new JSONObject();
        view.put("Guid", row.getString("Guid"));
        view.put("type", type);
        view.put("t_AssociateGuid", row.getString("t_AssociateGuid"));
        view.put("userguid", from);
        view.put("nickname", member == null ? "" : member.getString("t_NickName"));
        view.put("userpic", member == null ? "" : member.getString("t_UserPic"));
        view.put("name", name);
        view.put("pic", pic == null ? "" : pic);
        view.put("date", date);
        return view;
    }
}

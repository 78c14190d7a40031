package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): dynamics (table "topics", keys
 * as bean DynamicList reads them). AddTopic posts one: its text, place and pictures (base64, one
 * or more separated by commas), kept and served under /upload/images/, and its video (base64),
 * kept and served under /upload/resource/. The text is kept and sent base64-encoded, as the app
 * reads it.
 * GetTopicList gives type "0" every dynamic but those that the user screened (AddTopicScreen,
 * table "topicscreens"), "1" those of the members he follows (table "friends"), "2" the member's own;
 * GetVedioList the unscreened ones with a video. Praise and comments: UserPraise, UserTalk; each
 * dynamic is sent with its comments' count and its newest two comments ("usertalk").
 */
final class Topic implements Backend.Area {

    private final Backend b;

    Topic(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Topic/AddTopic": {
                if (arg(p, "userGuid").isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                JSONArray pics = new JSONArray();
                for (String data : arg(p, "pics").split(",")) {
                    if (!data.trim().isEmpty()) {
                        JSONObject pic = new JSONObject();
                        pic.put("t_PicUrl", b.savePicture(data));
                        pic.put("t_Remark", "");
                        pics.add(pic);
                    }
                }
                String video = b.saveFile(arg(p, "vedio"), ".mp4");
                if (arg(p, "contents").isEmpty() && pics.isEmpty() && video.isEmpty()) {
                    throw new Backend.Fail("请输入动态内容");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", arg(p, "userGuid"));
                row.put("t_Contents", Base64.getEncoder().encodeToString(arg(p, "contents").getBytes(StandardCharsets.UTF_8)));
                row.put("t_Address", arg(p, "address"));
                row.put("t_Lat", arg(p, "lat"));
                row.put("t_Lng", arg(p, "lng"));
                row.put("t_IsTop", "0");
                row.put("t_ScanCount", "0");
                row.put("t_Vedio", video);
                row.put("videopic", "");
                row.put("videolength", "");
                row.put("pic", pics);
                row.put("thum_pic", pics);
                row.put("parisecount", "0");
                row.put("ispraise", "0");
                b.insert("topics", row);
                return "发布成功";
            }
            case "Topic/GetTopicList":
            case "Topic/GetVedioList": {
                String user = arg(p, "userGuid");
                String type = path.endsWith("GetVedioList") ? "video" : arg(p, "type");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject row : newest(b.table("topics"), "t_AddDate")) {
                    String writer = row.getString("t_UserGuid");
                    if (type.equals("1") ? follows(user, writer) : type.equals("2") ? user.equals(writer)
                            : !screened(user, row) && (!type.equals("video") || !row.getString("t_Vedio").isEmpty())) {
                        list.add(view(row, user));
                    }
                }
                return Goods.page(list, p);
            }
            case "Topic/GetTopicView":
                return Collections.singletonList(view(topic(arg(p, "guid")), arg(p, "userGuid")));
            case "Topic/ModifyScanCount": {
                JSONObject row = topic(arg(p, "topicGuid"));
                row.put("t_ScanCount", String.valueOf(Goods.number(row.getString("t_ScanCount"), 0) + 1));
                return row.getString("t_ScanCount");
            }
            case "Topic/AddTopicScreen": {
                if (arg(p, "userGuid").isEmpty()) {
                    throw new Backend.Fail("请先登录");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", arg(p, "userGuid"));
                row.put("t_TopicGuid", topic(arg(p, "topicGuid")).getString("Guid"));
                row.put("t_Types", arg(p, "types"));
                b.insert("topicscreens", row);
                return "屏蔽成功";
            }
            case "Topic/DelTopic": {
                boolean removed = false;
                for (String guid : arg(p, "guids").split(",")) {
                    removed |= b.remove("topics", "Guid", guid.trim());
                }
                if (!removed) {
                    throw new Backend.Fail("动态不存在");
                }
                return "删除成功";
            }
            default:
                return Backend.NONE;
        }
    }

    /** The dynamic with this Guid; a "false" answer when there is none. */
    JSONObject topic(String guid) {
        JSONObject row = b.find("topics", "Guid", guid);
        if (row == null) {
            throw new Backend.Fail("动态不存在");
        }
        return row;
    }

    /** A dynamic as beans DynamicList and DynamicDetails read it, for this user. */
    JSONObject view(JSONObject row, String user) {
        JSONObject view = Backend.view(row);
        String owner = row.getString("t_UserGuid");
        JSONObject writer = b.find("users", "Guid", owner);
        Backend.putUser(view, "t_", writer);
        view.put("IsAttention", follows(user, owner) ? "1" : "0");
        view.put("ispraise", UserPraise.find(b, user, row.getString("Guid")) == null ? "0" : "1");
        // the comments (UserTalk's table "talks"): their count, and the newest two that a row previews
        List<JSONObject> talks = newest(b.where("talks", "t_AssociateGuid", row.getString("Guid")), "t_Date");
        JSONArray preview = new JSONArray();
        for (JSONObject talk : talks.subList(0, Math.min(2, talks.size()))) {
            JSONObject talker = b.find("users", "Guid", talk.getString("t_FromUserGuid"));
            JSONObject shown = new JSONObject();
            shown.put("t_NickName", talker == null ? "" : talker.getString("t_NickName"));
            shown.put("t_Contents", talk.getString("t_Contents"));
            shown.put("t_Date", talk.getString("t_Date"));
            preview.add(shown);
        }
        view.put("usertalk", preview);
        view.put("talkcount", String.valueOf(talks.size()));
        return view;
    }

    private boolean follows(String user, String friend) {
        for (JSONObject row : b.where("friends", "t_UserGuid", user)) {
            if (row.getString("t_FriendGuid").equals(friend)) {
                return true;
            }
        }
        return false;
    }

    private boolean screened(String user, JSONObject topic) {
        for (JSONObject row : b.where("topicscreens", "t_UserGuid", user)) {
            if (row.getString("t_TopicGuid").equals(topic.getString("Guid"))) {
                return true;
            }
        }
        return false;
    }

    /** The rows, the latest first by the time in key (rows of one time: the last added first). */
    static List<JSONObject> newest(List<?> table, final String key) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object row : table) {
            rows.add(0, (JSONObject) row);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject c) {
                return c.getString(key).compareTo(a.getString(key));
            }
        });
        return rows;
    }
}

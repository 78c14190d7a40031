package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): dynamics (table "topics", keys
 * as bean DynamicList reads them). AddTopic posts one: its text, place and pictures (base64, one
 * or more separated by commas), kept and served under /upload/images/. No video is kept yet.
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
                if (arg(p, "contents").isEmpty() && pics.isEmpty()) {
                    throw new Backend.Fail("请输入动态内容");
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", arg(p, "userGuid"));
                row.put("t_Contents", arg(p, "contents"));
                row.put("t_Address", arg(p, "address"));
                row.put("t_Lat", arg(p, "lat"));
                row.put("t_Lng", arg(p, "lng"));
                row.put("t_IsTop", "0");
                row.put("t_ScanCount", "0");
                row.put("t_Vedio", "");
                row.put("videopic", "");
                row.put("videolength", "");
                row.put("pic", pics);
                row.put("thum_pic", pics);
                row.put("usertalk", new JSONArray());
                row.put("talkcount", "0");
                row.put("parisecount", "0");
                row.put("ispraise", "0");
                b.insert("topics", row);
                return "发布成功";
            }
            default:
                return Backend.NONE;
        }
    }
}

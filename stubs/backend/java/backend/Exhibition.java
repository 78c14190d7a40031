package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): exhibitions (table
 * "exhibitions"), their ratings (table "userstars": t_UserGuid, t_ExhibitionGuid, t_Stars from 1
 * to 10), and the loop pictures and cities that the exhibition list also reads. An exhibition's
 * sumstar is the average of its ratings, starcount their number, mystar the asking user's rating.
 */
final class Exhibition implements Backend.Area {

    private final Backend b;

    Exhibition(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "LoopPic/GetLoopPic": {
                // the pictures of one place in the app (t_Location), of the style when one is given
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : b.where("looppics", "t_Location", arg(p, "location"))) {
                    if (arg(p, "styleId").isEmpty() || arg(p, "styleId").equals(row.getString("t_StyleId"))) {
                        rows.add(row);
                    }
                }
                return Backend.views(rows);
            }
            case "City/getCitys":
                return b.table("cities");
            case "Exhibition/GetExhibitionList": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONArray all = b.table("exhibitions");
                for (int i = 0; i < all.size(); i++) {
                    JSONObject row = all.getJSONObject(i);
                    if (matches(row, "t_Style", arg(p, "style")) && matches(row, "t_ProvinceId", arg(p, "provinceId"))
                            && matches(row, "t_CityId", arg(p, "cityId")) && matches(row, "t_DistrictId", arg(p, "districtId"))
                            && row.getString("t_Date").startsWith(arg(p, "date"))) {
                        rows.add(exhibition(row, arg(p, "userGuid")));
                    }
                }
                return page(rows, p);
            }
            case "Exhibition/GetExhibitionView": {
                JSONObject row = b.find("exhibitions", "Guid", arg(p, "guid"));
                if (row == null) {
                    throw new Backend.Fail("展会不存在");
                }
                return Collections.singletonList(exhibition(row, arg(p, "userGuid")));
            }
            case "UserStar/AddUserStar": {
                String user = arg(p, "userGuid");
                String guid = arg(p, "exhibitionGuid");
                int stars = number(arg(p, "stars"));
                if (b.find("users", "Guid", user) == null) {
                    throw new Backend.Fail("请先登录");
                }
                if (b.find("exhibitions", "Guid", guid) == null) {
                    throw new Backend.Fail("展会不存在");
                }
                if (stars < 1 || stars > 10) {
                    throw new Backend.Fail("评分应在1到10分之间");
                }
                if (rating(guid, user) != null) {
                    throw new Backend.Fail("您已评过分了");
                }
                JSONObject star = new JSONObject();
                star.put("t_UserGuid", user);
                star.put("t_ExhibitionGuid", guid);
                star.put("t_Stars", String.valueOf(stars));
                return Collections.singletonList(Backend.view(b.insert("userstars", star)));
            }
            case "UserStar/GetUserStarStatiscal": {
                // per level (1 star = 1 or 2 points ... 5 stars = 9 or 10 points): points and raters
                String[] names = {"one", "two", "three", "four", "five"};
                int[] sums = new int[5];
                int[] counts = new int[5];
                int sum = 0;
                List<JSONObject> stars = b.where("userstars", "t_ExhibitionGuid", arg(p, "exhibitionGuid"));
                for (JSONObject star : stars) {
                    int n = number(star.getString("t_Stars"));
                    sums[(n - 1) / 2] += n;
                    counts[(n - 1) / 2]++;
                    sum += n;
                }
                JSONObject result = new JSONObject();
                result.put("sumuserstars", String.valueOf(sum));
                result.put("sumusercounts", String.valueOf(stars.size()));
                for (int i = 0; i < 5; i++) {
                    result.put("sum" + names[i] + "stars", String.valueOf(sums[i]));
                    result.put("sum" + names[i] + "usercounts", String.valueOf(counts[i]));
                }
                return Collections.singletonList(result);
            }
            default:
                return Backend.NONE;
        }
    }

    /** The exhibition as the app reads it, with its ratings counted. */
    private JSONObject exhibition(JSONObject row, String user) {
        JSONObject exhibition = Backend.view(row);
        List<JSONObject> stars = b.where("userstars", "t_ExhibitionGuid", row.getString("Guid"));
        int sum = 0;
        for (JSONObject star : stars) {
            sum += number(star.getString("t_Stars"));
        }
        JSONObject mine = rating(row.getString("Guid"), user);
        exhibition.put("sumstar", stars.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum * 1d / stars.size()));
        exhibition.put("starcount", String.valueOf(stars.size()));
        exhibition.put("mystar", mine == null ? "0" : mine.getString("t_Stars"));
        return exhibition;
    }

    private JSONObject rating(String exhibition, String user) {
        for (JSONObject star : b.where("userstars", "t_ExhibitionGuid", exhibition)) {
            if (user.equals(star.getString("t_UserGuid"))) {
                return star;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject row, String key, String value) {
        return value.isEmpty() || value.equals(row.getString(key));
    }

    /** The rows of page "Page" (from 1) of "pageSize" rows. */
    static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int size = Math.max(1, number(arg(p, "pageSize")));
        int from = Math.max(0, number(arg(p, "Page")) - 1) * size;
        return new ArrayList<JSONObject>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

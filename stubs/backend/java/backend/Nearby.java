package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): the members near a place. Each
 * member's last place is kept in table "useraddresses" (t_UserGuid, t_Longitude, t_Latitude);
 * GetCurrentUserList answers the members of the asked style (t_UserStyle) that have one, the
 * nearest first, as bean MerchantList reads them.
 */
final class Nearby implements Backend.Area {

    private final Backend b;

    Nearby(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "UserCurrentAddress/GetCurrentUserList": {
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int i = 0; i < b.table("users").size(); i++) {
                    JSONObject user = b.table("users").getJSONObject(i);
                    if (arg(p, "style").isEmpty() || arg(p, "style").equals(user.getString("t_UserStyle"))) {
                        users.add(user);
                    }
                }
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject user : byDistance(b, users, p)) {
                    if (user.containsKey("t_Longitude")) {
                        user.put("t_UserGuid", user.getString("Guid"));
                        user.put("t_ThumbUserPic", "");
                        user.put("usertips", Backend.views(b.where("usertips", "t_UserGuid", user.getString("Guid"))));
                        list.add(user);
                    }
                }
                return Goods.page(list, p);
            }
            default:
                return Backend.NONE;
        }
    }

    /**
     * Copies of the users with their place and "distance" from the asked lat and lng ("1.2km", ""
     * when either place is unknown), the nearest first, the ones with no place last.
     */
    static List<JSONObject> byDistance(Backend b, List<JSONObject> users, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject user : users) {
            JSONObject view = Backend.view(user);
            view.put("distance", "");
            view.put("_km", Double.MAX_VALUE);
            JSONObject place = b.find("useraddresses", "t_UserGuid", user.getString("Guid"));
            if (place != null) {
                view.put("t_Longitude", place.getString("t_Longitude"));
                view.put("t_Latitude", place.getString("t_Latitude"));
                double lat = number(arg(p, "lat")), lng = number(arg(p, "lng"));
                if (lat != 0 || lng != 0) {
                    double km = km(lat, lng, number(place.getString("t_Latitude")), number(place.getString("t_Longitude")));
                    view.put("_km", km);
                    view.put("distance", String.format("%.1fkm", km));
                }
            }
            list.add(view);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(x.getDoubleValue("_km"), y.getDoubleValue("_km"));
            }
        });
        for (JSONObject view : list) {
            view.remove("_km");
        }
        return list;
    }

    /** The great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

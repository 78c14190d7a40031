package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): market areas ("marketareas"),
 * their markets ("markets", key t_MarketAreaGuid) and the shops in a market ("shops", key
 * t_MarketGuid), with the counts computed from those tables.
 */
final class Market implements Backend.Area {

    private final Backend b;

    Market(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "Market/GetMarketArea": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < b.table("marketareas").size(); i++) {
                    JSONObject area = b.table("marketareas").getJSONObject(i);
                    JSONObject view = Backend.view(area);
                    int shops = 0;
                    List<JSONObject> markets = b.where("markets", "t_MarketAreaGuid", area.getString("Guid"));
                    for (JSONObject market : markets) {
                        shops += b.where("shops", "t_MarketGuid", market.getString("Guid")).size();
                    }
                    view.put("marketcounts", String.valueOf(markets.size()));
                    view.put("marketshopcounts", String.valueOf(shops));
                    list.add(view);
                }
                return list;
            }
            case "Market/GetRecommendMarketList": {
                // the first "top" markets by t_Sort, of one area or of all
                List<JSONObject> list = markets(arg(p, "marketAreaGuid"));
                return list.subList(0, Math.min(list.size(), Goods.number(arg(p, "top"), list.size())));
            }
            case "Market/GetMarketList": {
                if (b.find("marketareas", "Guid", arg(p, "marketAreaGuid")) == null) {
                    throw new Backend.Fail("市场专区不存在");
                }
                return Goods.page(markets(arg(p, "marketAreaGuid")), p);
            }
            case "Market/GetMarketShopList": {
                if (b.find("markets", "Guid", arg(p, "marketGuid")) == null) {
                    throw new Backend.Fail("市场不存在");
                }
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject shop : b.where("shops", "t_MarketGuid", arg(p, "marketGuid"))) {
                    JSONObject view = new JSONObject();
                    view.put("Guid", shop.getString("Guid"));
                    view.put("t_ShopName", shop.getString("t_Name"));
                    view.put("t_LinkPhone", shop.getString("t_LinkPhone"));
                    // the shop keeps its scope base64-encoded; this list carries it as text
                    view.put("t_BusinessScope", new String(Base64.getMimeDecoder().decode(shop.getString("t_BusinessScope")), StandardCharsets.UTF_8));
                    view.put("t_MarketGuid", shop.getString("t_MarketGuid"));
                    list.add(view);
                }
                return Goods.page(list, p);
            }
            default:
                return Backend.NONE;
        }
    }

    /** The markets by t_Sort, each with its count of shops. */
    private List<JSONObject> markets(String area) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject market : b.sorted("markets", "t_Sort")) {
            if (area.isEmpty() || area.equals(market.getString("t_MarketAreaGuid"))) {
                JSONObject view = Backend.view(market);
                view.put("marketshopcounts", String.valueOf(b.where("shops", "t_MarketGuid", market.getString("Guid")).size()));
                list.add(view);
            }
        }
        return list;
    }
}

package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's real server (see Backend): the paths that the start
 * screens call. Hot shop names, load ads and versions come from the store.
 */
final class Start implements Backend.Area {

    private final Backend b;

    Start(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "HotShopName/GetHotShopName":
                return Backend.views(b.sorted("hotshopnames", "t_Sort"));
            case "LoadAd/GetLoadAdList":
                return Backend.views(b.sorted("loadads", "t_Sort"));
            case "Config/GetVersion":
                // the newest version only
                List<JSONObject> versions = b.sorted("versions", "t_VersionNumber");
                if (versions.isEmpty()) {
                    throw new Backend.Fail("暂无版本信息");
                }
                return Collections.singletonList(Backend.view(versions.get(versions.size() - 1)));
            default:
                return Backend.NONE;
        }
    }
}

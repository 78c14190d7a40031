package backend;

import java.util.Map;

/**
 * Part of the stand-in for the app's real server (see Backend): the finance services that the me
 * tab lists (table "financeservices": t_name, t_ConverPic, t_LinkSrc the page that a tap opens), in
 * their t_Sort order.
 */
final class Finance implements Backend.Area {

    private final Backend b;

    Finance(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        if (path.equals("FinanceService/GetFinanceService")) {
            return Backend.views(b.sorted("financeservices", "t_Sort"));
        }
        return Backend.NONE;
    }
}

package backend;

import java.util.Map;

/**
 * Part of the stand-in for the app's real server (see Backend): the produce areas that goods
 * name in t_ProduceAreaId (table "produceareas": Id, t_Name, t_Sort, t_Remark; bean
 * ProduceArea), in their order.
 */
final class ProduceArea implements Backend.Area {

    private final Backend b;

    ProduceArea(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "ProduceArea/GetProduceArea":
                return Backend.views(b.sorted("produceareas", "t_Sort"));
            default:
                return Backend.NONE;
        }
    }
}

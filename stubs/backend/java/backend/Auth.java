/*
 * Keeps each user's certification steps in one "auths" row, which is created on the first write
 * but not on a read. Each step's fields come from the request, with "*" keys saved as pictures
 * through Backend.savePicture. Answers are built from a view that starts every field at "" and
 * state "0" and then overlays the row. AuthAll refuses the hand-in until each step has a value,
 * and nothing here sets the state past "1". None of this shows how the real server reviews these
 * steps.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): a user's certifications and his
 * application to open a shop. Table "auths": one record a user (t_UserGuid), keys as bean
 * BusinessLicense reads them, written step by step (licence, identity, person, Sesame, mobile);
 * AuthAll hands it in for review (t_AuthState "1"; the review, which sets "2" or "3" and the
 * amounts, is the server staff's). Table "relationships": the user's contacts. Table
 * "shopapplies": the shop data handed in by ApproveShop, which leaves the user's shop pending
 * (t_IsOpenShop "1").
 */
final class Auth implements Backend.Area {

    private static final String[] FIELDS = { "t_YourName", "t_YourPhoto", "t_ReversePhoto", "t_IdCardNo",
            "t_BusinessLlicense", "t_LegalPerson", "t_ResidentialAddress", "t_CorprorateTel", "t_Industry",
            "t_CorporateName", "t_PositivePhoto", "t_CorporateAddress", "t_CorporateProvince", "t_CorporateCity",
            "t_CorporateDistrict", "t_ResidentialProvince", "t_ResidentialCity", "t_ResindentialDistrict",
            "t_AuthRmark", "t_UserTel", "t_ZhiMaAuth" };

    private final Backend b;

    Auth(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "UserAuthentication/GetAuthenticationInfo":
                return Collections.singletonList(view(record(user(p), false)));
            case "UserAuthentication/AuthBusinessLlicense":
                set(record(user(p), true), p, "Industry", "LegalPerson", "CorporateName", "CorporateProvince",
                        "CorporateCity", "CorporateDistrict", "CorporateAddress", "CorprorateTel", "*BusinessLlicense");
                return "提交成功";
            case "UserAuthentication/AuthIdentity":
                set(record(user(p), true), p, "YourName", "IdCardNo", "*PositivePhoto", "*ReversePhoto", "*YourPhoto");
                return "提交成功";
            case "UserAuthentication/AuthPersonInfo":
                set(record(user(p), true), p, "ResidentialProvince", "ResidentialCity", "ResindentialDistrict",
                        "ResidentialAddress");
                return "提交成功";
            case "UserAuthentication/AuthRelationship": {
                String user = user(p);
                JSONObject row = new JSONObject();
                if (!arg(p, "RelationshipId").isEmpty()) {
                    row = b.find("relationships", "Guid", arg(p, "RelationshipId"));
                    if (row == null || !user.equals(row.getString("t_UserGuid"))) {
                        throw new Backend.Fail("联系人不存在");
                    }
                }
                set(row, p, "RelationShip", "Name", "Tel");
                if (!row.containsKey("Guid")) {
                    row.put("t_UserGuid", user);
                    b.insert("relationships", row);
                }
                return "保存成功";
            }
            case "UserAuthentication/AuthZhiMa": {
                // Sesame credit authorises the identity handed in before
                JSONObject record = record(user(p), true);
                if (view(record).getString("t_YourName").isEmpty()) {
                    throw new Backend.Fail("请先完成身份认证");
                }
                record.put("t_ZhiMaAuth", "1");
                return "授权成功";
            }
            case "UserAuthentication/AuthMyTle":
                set(record(user(p), true), p, "UserTel");
                return "认证成功";
            case "UserAuthentication/AuthAll": {
                JSONObject record = view(record(user(p), true));
                if (record.getString("t_Industry").isEmpty() || record.getString("t_YourName").isEmpty()
                        || record.getString("ResidentialProvinceName").isEmpty()
                        || record.getJSONArray("Relationship").isEmpty() || !"1".equals(record.getString("t_ZhiMaAuth"))
                        || record.getString("t_UserTel").isEmpty()) {
                    throw new Backend.Fail("请先完成全部认证");
                }
                b.find("auths", "t_UserGuid", record.getString("t_UserGuid")).put("t_AuthState", "1");
                return "提交成功";
            }
            case "Shop/ApproveShop": {
                JSONObject user = b.find("users", "Guid", user(p));
                if (arg(p, "name").isEmpty() || arg(p, "linkMan").isEmpty() || arg(p, "linkPhone").isEmpty()
                        || arg(p, "licensePic").isEmpty()) {
                    throw new Backend.Fail("请填写完整的店铺资料");
                }
                List<String> pictures = new ArrayList<String>();
                for (String data : arg(p, "licensePic").split(",")) {
                    pictures.add(b.savePicture(data));
                }
                JSONObject row = new JSONObject();
                row.put("t_UserGuid", user.getString("Guid"));
                row.put("t_Name", arg(p, "name"));
                row.put("t_LinkMan", arg(p, "linkMan"));
                row.put("t_LinkPhone", arg(p, "linkPhone"));
                row.put("t_ProvinceId", arg(p, "provinceId"));
                row.put("t_CityId", arg(p, "cityId"));
                row.put("t_DistrictId", arg(p, "disrictId"));
                row.put("t_Street", arg(p, "street"));
                row.put("t_Contents", arg(p, "content"));
                row.put("t_BusinessScope", arg(p, "businessScope"));
                row.put("t_BusinessArea", arg(p, "businessArea"));
                row.put("t_LicensePic", String.join(",", pictures));
                b.insert("shopapplies", row);
                user.put("t_IsOpenShop", "1");
                return "提交成功";
            }
            default:
                return Backend.NONE;
        }
    }

    private String user(Map<String, String> p) {
        if (arg(p, "userGuid").isEmpty()) {
            throw new Backend.Fail("请先登录");
        }
        if (b.find("users", "Guid", arg(p, "userGuid")) == null) {
            throw new Backend.Fail("用户不存在");
        }
        return arg(p, "userGuid");
    }

    /** The user's record; one with nothing handed in yet when he has none (kept when create). */
    private JSONObject record(String user, boolean create) {
        JSONObject record = b.find("auths", "t_UserGuid", user);
        if (record == null) {
            record = new JSONObject();
            record.put("t_UserGuid", user);
            if (create) {
                b.insert("auths", record);
            }
        }
        return record;
    }

    /** Sets t_&lt;key&gt; from each field, all of which must be given; a "*" key is a picture (base64). */
    private void set(JSONObject row, Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (arg(p, key.replace("*", "")).isEmpty()) {
                throw new Backend.Fail("请填写完整的认证信息");
            }
        }
        for (String key : keys) {
            String name = key.replace("*", "");
            row.put("t_" + name, key.startsWith("*") ? b.savePicture(p.get(name)) : arg(p, name));
        }
    }

    /**
     * The record as bean BusinessLicense reads it, a step not handed in yet as "" (state "0", no
     * amounts), with the places' names and the contacts.
     */
    private JSONObject view(JSONObject record) {
        JSONObject view = new JSONObject();
        for (String field : FIELDS) {
            view.put(field, "");
        }
        view.put("t_AuthState", "0");
        view.put("t_TotalAmount", "0.00");
        view.put("t_AmountUsed", "0.00");
        view.put("t_SurplusAmount", "0.00");
        view.putAll(Backend.view(record));
        view.put("CorporateProvinceName", b.place(record.getString("t_CorporateProvince")));
        view.put("CorporateCityName", b.place(record.getString("t_CorporateCity")));
        view.put("CorporateDistrictName", b.place(record.getString("t_CorporateDistrict")));
        view.put("ResidentialProvinceName", b.place(record.getString("t_ResidentialProvince")));
        view.put("ResidentialCityName", b.place(record.getString("t_ResidentialCity")));
        view.put("ResidentialDistrictName", b.place(record.getString("t_ResindentialDistrict")));
        view.put("Relationship", Backend.views(b.where("relationships", "t_UserGuid", record.getString("t_UserGuid"))));
        return view;
    }
}

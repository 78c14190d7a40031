/*
 * Answers the account paths of the in-memory server from its "users" table. Bad input throws
 * Backend.Fail with the message the app shows, and any other path returns Backend.NONE so that
 * Backend asks the next area. Login also keeps the request's Rid in the row's "_rid" key, which
 * Backend.view leaves out of every answer. None of this shows how the real server checks or stores
 * these fields.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

import static backend.Backend.arg;

/**
 * Part of the stand-in for the app's real server (see Backend): users and SMS codes. A user
 * who registers (AddUser) logs in with that mobile and password. No SMS is sent: SendSMS
 * answers the code itself, which is what the app reads (bean VerifyCode). A user's data,
 * password and mobile change through CompleteUser, EditPwdbyGuid and EditUserMobile.
 */
final class Account implements Backend.Area {

    private final Backend b;
    private final SecureRandom random = new SecureRandom();

    Account(Backend b) {
        this.b = b;
    }

    @Override
    public Object call(String path, Map<String, String> p) {
        switch (path) {
            case "SMS/SendSMS": {
                if (arg(p, "userMobile").isEmpty()) {
                    throw new Backend.Fail("请输入手机号");
                }
                JSONObject answer = new JSONObject();
                answer.put("state", "true");
                answer.put("result", "验证码已发送");
                answer.put("code", String.format("%06d", random.nextInt(1000000)));
                return answer;
            }
            case "User/AddUser": {
                String mobile = arg(p, "userMobile");
                if (mobile.isEmpty() || arg(p, "userPwd").isEmpty()) {
                    throw new Backend.Fail("请输入手机号和密码");
                }
                if (b.find("users", "t_UserMobile", mobile) != null) {
                    throw new Backend.Fail("该手机号已注册");
                }
                JSONObject user = new JSONObject();
                user.put("t_UserMobile", mobile);
                user.put("_pwd", arg(p, "userPwd"));
                user.put("t_NickName", arg(p, "nickName"));
                user.put("t_UserPic", b.savePicture(p.get("userPic")));
                user.put("t_UserStyle", arg(p, "userStyle"));
                user.put("t_ProvinceId", arg(p, "provinceId"));
                user.put("t_CityId", arg(p, "cityId"));
                user.put("t_DistrictId", arg(p, "districtId"));
                user.put("t_RecommendCode", arg(p, "recommendCode"));
                user.put("t_VIPLevel", "0");
                user.put("t_Remark", "");
                user.put("t_Sex", "");
                user.put("t_IsOpenShop", "0");
                user.put("shopGuid", "");
                user.put("auth", "0");
                return Collections.singletonList(userInfo(b.insert("users", user)));
            }
            case "User/Login": {
                JSONObject user = b.find("users", "t_UserMobile", arg(p, "userMobile"));
                if (user == null) {
                    throw new Backend.Fail("该手机号未注册");
                }
                if (!arg(p, "userPwd").equals(user.getString("_pwd"))) {
                    throw new Backend.Fail("密码错误");
                }
                user.put("_rid", arg(p, "Rid"));
                return Collections.singletonList(userInfo(user));
            }
            case "User/ForgetPwd": {
                JSONObject user = b.find("users", "t_UserMobile", arg(p, "userMobile"));
                if (user == null) {
                    throw new Backend.Fail("该手机号未注册");
                }
                if (arg(p, "userPwd").isEmpty()) {
                    throw new Backend.Fail("请输入密码");
                }
                user.put("_pwd", arg(p, "userPwd"));
                return "修改成功";
            }
            case "User/GetUserByGuid": {
                JSONObject user = b.find("users", "Guid", arg(p, "userGuid"));
                if (user == null) {
                    throw new Backend.Fail("用户不存在");
                }
                return Collections.singletonList(userInfo(user));
            }
            case "User/CompleteUser": {
                JSONObject user = user(p);
                if (!arg(p, "base64Pic").isEmpty()) {
                    user.put("t_UserPic", b.savePicture(p.get("base64Pic")));
                }
                user.put("t_NickName", arg(p, "nickName"));
                user.put("t_Remark", arg(p, "remark"));
                user.put("t_ProvinceId", arg(p, "provinceId"));
                user.put("t_CityId", arg(p, "cityId"));
                user.put("t_DistrictId", arg(p, "districtId"));
                return "修改成功";
            }
            case "User/EditPwdbyGuid": {
                JSONObject user = user(p);
                if (!arg(p, "oldUserPwd").equals(user.getString("_pwd"))) {
                    throw new Backend.Fail("旧密码错误");
                }
                if (arg(p, "userPwd").isEmpty()) {
                    throw new Backend.Fail("请输入新密码");
                }
                user.put("_pwd", arg(p, "userPwd"));
                return "修改成功";
            }
            case "User/EditUserMobile": {
                JSONObject user = user(p);
                JSONObject owner = b.find("users", "t_UserMobile", arg(p, "userMobile"));
                if (arg(p, "userMobile").isEmpty() || owner != null && owner != user) {
                    throw new Backend.Fail(owner != null ? "该手机号已注册" : "请输入手机号");
                }
                user.put("t_UserMobile", arg(p, "userMobile"));
                return "修改成功";
            }
            default:
                return Backend.NONE;
        }
    }

    /** The user of the field userGuid. */
    private JSONObject user(Map<String, String> p) {
        JSONObject user = b.find("users", "Guid", arg(p, "userGuid"));
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        return user;
    }

    /**
     * The user as bean UserInfo reads it: the row, the names of its province, city and district,
     * and isaddUserTips "1" once the user has tips (table "usertips", key t_UserGuid).
     */
    JSONObject userInfo(JSONObject user) {
        JSONObject info = Backend.view(user);
        info.put("province", b.place(user.getString("t_ProvinceId")));
        info.put("city", b.place(user.getString("t_CityId")));
        info.put("district", b.place(user.getString("t_DistrictId")));
        info.put("isaddUserTips", b.where("usertips", "t_UserGuid", user.getString("Guid")).isEmpty() ? "0" : "1");
        return info;
    }
}

/*
 * Collects the backend's web-service endpoints as string constants, plus helpers that build
 * request parameters and read responses. Each endpoint joins the base address, a service name, a
 * service suffix and a method name, so changing IP or URL moves every endpoint at once. Request
 * maps carry a Token produced by AESUtils.encode. Every builder first sets the static AESUtils.key
 * and then encodes, so the key left in force after a call is whatever that builder last set.
 * Responses are JSON objects with a state field and a result field; filterJson, parseJson and
 * showErrorMsg read state the same way and then check, convert or display result.
 */
package cn.melvirio.hahaxia.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.MD5Utils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口
 */

public final class API {

	// 后台地址
	public final static String IP = "http://api.example";
	/**
	 * Every service path below is built on this prefix; for example Login resolves to IP +
	 * "/WebService/User_WebService.asmx/Login".
	 */
	public final static String URL = IP + "/WebService/";

	// 图片
	public final static String IMAGE_URL = IP + "/upload/images/";
	// 视频
	public final static String VIDEO_URL = IP + "/upload/resource/";

	// 支付宝回调接口
	public static final String NOTIFY_URL_ALI = IP + "/Alipay/notify_url.aspx";
	// 微信回调接口
	public static final String NOTIFY_URL_WX = IP + "/wxpay/Notify.aspx";

	/**
	 * Most services append this suffix to their service name, giving service name +
	 * "_WebService.asmx/" + method name.
	 */
	public final static String ASMX = "_WebService.asmx/";

	// 用户
	public final static String User = URL + "User" + ASMX;
	public final static String Login = User + "Login";// 登录
	public final static String AddUser = User + "AddUser";// 注册
	public final static String EditRid = User + "EditRid";// 修改Rid
	public final static String EditPwdbyGuid = User + "EditPwdbyGuid";// 修改密码
	public final static String EditUserMobile = User + "EditUserMobile";// 修改绑定手机号
	public final static String LookUserCount = User + "LookUserCount";// 获取我的访客数量
	public final static String LookUserList = User + "LookUserList";// 获取我的访客列表
	public final static String AddLookUser = User + "AddLookUser";// 添加访客记录
	public final static String DelLookUser = User + "DelLookUser";// 删除访客记录
	public final static String ForgetPwd = User + "ForgetPwd";// 忘记密码
	public final static String GetUserByGuid = User + "GetUserByGuid";// 得到用户信息
	public final static String GetUserStatiscal = User + "GetUserStatiscal";// 获取统计数据
	public final static String CompleteUser = User + "CompleteUser";// 完善用户信息
	public final static String LoadPic = User + "LoadPic";// 下载图片

	// 用户认证
	public final static String UserAuthentication = URL + "UserAuthentication" + ASMX;
	public final static String AuthPersonInfo = UserAuthentication + "AuthPersonInfo";// 人员认证
	public final static String AuthBusinessLlicense = UserAuthentication + "AuthBusinessLlicense";// 商业认证
	public final static String AuthMyTle = UserAuthentication + "AuthMyTle";// 个人卖家认证
	public final static String AuthAll = UserAuthentication + "AuthAll";// 提交多项认证
	public final static String AuthZhiMa = UserAuthentication + "AuthZhiMa";// 分期支付宝认证
	public final static String AuthRelationship = UserAuthentication + "AuthRelationship";// 提交多项认证
	public final static String AuthIdentity = UserAuthentication + "AuthIdentity";// 修改身份认证
	public final static String GetAuthenticationInfo = UserAuthentication + "GetAuthenticationInfo";// 得到认证详细信息

	// 用户广告
	public final static String UserAd = URL + "UserAd" + ASMX;
	public final static String GetUserAdList = UserAd + "GetUserAdList";// 得到广告列表
	public final static String GetAdList = UserAd + "GetAdList";// 广告列表
	public final static String BuyUserAd = UserAd + "BuyUserAd";// 购买广告
	public final static String Refresh = UserAd + "Refresh";// 刷新点亮卖点

	// 凑单
	public final static String UserCurrentAddress = URL + "UserCurrentAddress" + ASMX;
	public final static String GetCurrentUserList = UserCurrentAddress + "GetCurrentUserList";// 得到凑单列表
	public final static String AddCurrentAddress = UserCurrentAddress + "AddCurrentAddress\t";// 凑单

	// 会员
	public final static String Vip = URL + "Vip" + ASMX;
	public final static String GetVIPList = Vip + "GetVIPList";// 获取会员列表

	// 好友
	public final static String Friend = URL + "Friend" + ASMX;
	public final static String FriendBookList = Friend + "FriendBookList";// 通讯录匹配库
	public final static String FriendList = Friend + "FriendList";// 得到好友列表
	public final static String FunsList = Friend + "FunsList";// 得到粉丝列表
	public final static String GetFriendView = Friend + "GetFriendView";// 关注用户、粉丝详情
	public final static String AddAttention = Friend + "AddAttention";// 添加、取消关注
	public final static String EditRemarkName = Friend + "EditRemarkName";// 好友备注

	// 库存标签
	public final static String UserStockLabel = URL + "UserStockLabel.asmx/";
	/**
	 * This service uses ".asmx/" directly instead of ASMX, so the path is
	 * .../WebService/UserStockLabel.asmx/AddLabel.
	 */
	public final static String AddLabel = UserStockLabel + "AddLabel";// 添加库存标签
	public final static String ModifyLabel = UserStockLabel + "ModifyLabel";// 编辑库存标签
	public final static String GetStockLabelList = UserStockLabel + "GetStockLabelList";// 库存标签列表

	// 热门店铺
	public final static String HotShopName = URL + "HotShopName.asmx/";
	/**
	 * This service also uses ".asmx/" instead of ASMX, so the result is
	 * .../WebService/HotShopName.asmx/GetHotShopName.
	 */
	public final static String GetHotShopName = HotShopName + "GetHotShopName";// 店铺名称列表

	// 大市场
	public final static String Market = URL + "Market" + ASMX;
	public final static String GetMarketArea = Market + "GetMarketArea";// 大市场专区
	public final static String GetMarketList = Market + "GetMarketList";// 大市场列表
	public final static String GetMarketShopList = Market + "GetMarketShopList";// 大市场店铺列表
	public final static String GetRecommendMarketList = Market + "GetRecommendMarketList";// 大市场人气推荐列表

	// 热搜
	public final static String HotSearch = URL + "HotSearch" + ASMX;
	public final static String GetHotKey = HotSearch + "GetHotKey";// 热搜列表

	// 搜索
	public final static String SearchItem = URL + "SearchItem" + ASMX;
	public final static String GetSearchItem = SearchItem + "GetSearchItem";// 搜索子项列表

	// 首页
	public final static String Index = URL + "Index" + ASMX;
	public final static String GetIndex = Index + "GetIndex";// 首页数据
	public final static String GetIndexLike = Index + "GetIndexLike";// 首页猜你喜欢

	// 商品
	public final static String Goods = URL + "Goods" + ASMX;
	public final static String GetIndexGoodsList = Goods + "GetIndexGoodsList";// 首页推荐的商品
	public final static String GetRecommendGoods = Goods + "GetRecommendGoods";// 人气推荐商品列表
	public final static String GetLikeGoods = Goods + "GetLikeGoods";// 猜你喜欢
	public final static String GetSimilarityGoodsList = Goods + "GetSimilarityGoodsList";// 相似推荐
	public final static String GetGoodsList = Goods + "GetGoodsList";// 商品列表
	public final static String GetGoodsView = Goods + "GetGoodsView";// 商品详情

	// 店铺
	public final static String Shop = URL + "Shop" + ASMX;
	public final static String GetIndexShopList = Shop + "GetIndexShopList";// 首页热门店铺
	public final static String GetRecommendShop = Shop + "GetRecommendShop";// 人气推荐店铺列表
	public final static String GetShopList = Shop + "GetShopList";// 店铺列表
	public final static String GetShopView = Shop + "GetShopView";// 店铺详情
	public final static String ApproveShop = Shop + "ApproveShop";// 申请店铺
	public final static String ModifyShop = Shop + "ModifyShop";// 修改店铺
	public final static String GetMyShop = Shop + "GetMyShop";// 得到我的店铺信息

	// 直播
	public final static String Exhibition = URL + "Exhibition" + ASMX;
	public final static String GetExhibitionList = Exhibition + "GetExhibitionList";// 直播列表
	public final static String GetHistoryExhibition = Exhibition + "GetHistoryExhibition";// 直播回放
	public final static String GetExhibitionView = Exhibition + "GetExhibitionView";// 直播详情、回放

	// 话题
	public final static String Topic = URL + "Topic" + ASMX;
	public final static String GetIndexTopicList = Topic + "GetIndexTopicList";// 热门话题列表
	public final static String GetIndexTopicCount = Topic + "GetIndexTopicCount";// 热门话题数量
	public final static String GetTopicList = Topic + "GetTopicList";// 话题列表
	public final static String GetTopicView = Topic + "GetTopicView";// 话题详情
	public final static String AddTopic = Topic + "AddTopic";// 发布话题
	public final static String DelTopic = Topic + "DelTopic";// 删除话题
	public final static String GetShopTopicList = Topic + "GetShopTopicList";// 查看店铺话题列表
	public final static String AddTopicScreen = Topic + "AddTopicScreen";// 刷屏
	public final static String GetVedioList = Topic + "GetVedioList";// 视频列表
	public final static String ModifyScanCount = Topic + "ModifyScanCount";// 添加话题浏览量

	// 机型
	public final static String Style = URL + "Style" + ASMX;
	public final static String GetStyle = Style + "GetStyle";// 得到机型
	public final static String GetTopParentStyle = Style + "GetTopParentStyle";// 得到顶级机型列表
	public final static String GetNoChooseChannel = Style + "GetNoChooseChannel";// 得到未选频道列表

	// 频道
	public final static String UserChannel = URL + "UserChannel" + ASMX;
	public final static String AddChannel = UserChannel + "AddChannel\t";// 新增频道
	public final static String DelChannel = UserChannel + "DelChannel";// 删除频道
	public final static String DelChannelByGuid = UserChannel + "DelChannelByGuid";// 删除频道
	/**
	 * The Java name carries a UserChannel suffix because UserTips has a server method with the
	 * same name; the URL itself ends only in EditSortIndex.
	 */
	public final static String EditSortIndexUserChannel = UserChannel + "EditSortIndex";// 修改排序
	public final static String EditSortIndexByGuidUserChannel = UserChannel + "EditSortIndexByGuid";// 修改排序
	public final static String GetChannel = UserChannel + "GetChannel";// 得到频道列表

	// 谈机
	public final static String UserTalk = URL + "UserTalk" + ASMX;
	public final static String AddTalk = UserTalk + "AddTalk";// 添加针对话题或者回复别人的谈机
	public final static String DelTalk = UserTalk + "DelTalk";// 删除谈机
	public final static String GetTalk = UserTalk + "GetTalk";// 获取某一事件下的关联提问
	public final static String GetTalkCount = UserTalk + "GetTalkCount";// 获取个人提机数量

	// 谈特惠
	public final static String UserTips = URL + "UserTips" + ASMX;
	public final static String AddUserTip = UserTips + "AddUserTip";// 添加谈特惠
	public final static String AddUserTipsAnalysis = UserTips + "AddUserTipsAnalysis";// 添加谈特惠，不分类
	public final static String DelUserTip = UserTips + "DelUserTip";// 删除谈特惠
	public final static String DelUserTipByGuid = UserTips + "DelUserTipByGuid";// 删除谈特惠
	/**
	 * The server method is EditSortIndex under the UserTips service, so only the service prefix
	 * tells it apart from EditSortIndexUserChannel.
	 */
	public final static String EditSortIndexUserTips = UserTips + "EditSortIndex";// 修改谈特惠排序
	public final static String EditSortIndexByGuidUserTips = UserTips + "EditSortIndexByGuid";// 修改谈特惠排序
	public final static String GetUserTips = UserTips + "GetUserTips";// 用户key的谈特惠列表

	// 找百晓
	public final static String Tips = URL + "Tips" + ASMX;
	public final static String GetTopParentTip = Tips + "GetTopParentTip";// 得到顶级百晓
	public final static String GetTip = Tips + "GetTip";// 得到机型下的百晓数据

	// 点赞
	public final static String UserPraise = URL + "UserPraise" + ASMX;
	public final static String AddOrCancelPraise = UserPraise + "AddOrCancelPraise";// 点赞、取消点赞

	// 浏览
	public final static String UserFoot = URL + "UserFoot" + ASMX;
	public final static String AddUserFoot = UserFoot + "AddUserFoot\t";// 新增浏览记录
	public final static String GetUserFootList = UserFoot + "GetUserFootList";// 获取足迹记录列表
	public final static String DelUserFoot = UserFoot + "DelUserFoot";// 删除足迹记录

	// VIP
	public final static String UserVip = URL + "UserVip" + ASMX;
	public final static String PayVIP = UserVip + "PayVIP";// 购买VIP
	public final static String GetVip = UserVip + "GetVip";// 会员详情
	public final static String GetUserVipPic = UserVip + "GetUserVipPic";// 个人或企业中心会员信息

	// 收藏
	public final static String Collection = URL + "Collection" + ASMX;
	public final static String AddOrCancelCollection = Collection + "AddOrCancelCollection";// 加入、取消收藏
	public final static String GetCollectionList = Collection + "GetCollectionList";// 收藏列表（谈机）
	public final static String GetGoodsCollectionList = Collection + "GetGoodsCollectionList";// 收藏列表（商地）
	public final static String DelCollection = Collection + "DelCollection";// 删除收藏记录

	// 历史推荐
	public final static String HistoryPush = URL + "HistoryPush" + ASMX;
	public final static String GetHistoryPush = HistoryPush + "GetHistoryPush";// 得到浏览记录列表
	public final static String GeHistoryPushCount = HistoryPush + "GeHistoryPushCount";// 得到谈机记录的条数
	public final static String GetGoodsHistoryPush = HistoryPush + "GetGoodsHistoryPush";// 得到商品的浏览记录列表
	public final static String EditRead = HistoryPush + "EditRead";// 修改阅读状态
	public final static String DelHistoryPush = HistoryPush + "DelHistoryPush";// 删除浏览记录

	// 城市
	public final static String City = URL + "City" + ASMX;
	public final static String GetProvince = City + "GetProvince";// 获取省级别地区
	public final static String GetCity = City + "GetCity";// 获取市级别地区,参数ProvinceCode、ParentProvince都是0时,同级别
	public final static String GetDistrict = City + "GetDistrict";// 根据城市代码和上级地区查询所以地区
	public final static String getCitys = City + "getCitys";// 根据预选城市三字组合

	// 产地
	public final static String ProduceArea = URL + "ProduceArea" + ASMX;
	public final static String GetProduceArea = ProduceArea + "GetProduceArea";// 得到产地

	// 反馈
	public final static String FeedBack = URL + "FeedBack" + ASMX;
	public final static String AddFeedBack = FeedBack + "AddFeedBack";// 反馈

	// 消息
	public final static String Message = URL + "Message" + ASMX;
	public final static String GetMessage = Message + "GetMessage";// 消息列表
	/**
	 * The constant name differs from the server method: this URL ends in
	 * Message_WebService.asmx/Reading.
	 */
	public final static String ReadingMessage = Message + "Reading";// 设置为已读
	public final static String ReadingSingleMessage = Message + "ReadingSingle";// 阅读单条消息
	public final static String DelMessage = Message + "DelMessage";// 删除消息
	public final static String NoReadCount = Message + "NoReadCount";// 未读消息数
	/**
	 * This URL ends in Message_WebService.asmx/Edit; only the Java name mentions Message.
	 */
	public final static String EditMessage = Message + "Edit";// 编辑消息状态

	// 短信
	public final static String SMS = URL + "SMS" + ASMX;
	public final static String SendSMS = SMS + "SendSMS";// 获取验证码

	// 企业
	public final static String Enterprise = URL + "Enterprise" + ASMX;
	public final static String GetEnterpriseArea = Enterprise + "GetEnterpriseArea";// 得到所有专区
	public final static String GetEnterpriseList = Enterprise + "GetEnterpriseList";// 得到所有企业
	public final static String GetEnterpriseView = Enterprise + "GetEnterpriseView";// 企业详情
	public final static String MyEnrolList = Enterprise + "MyEnrolList";// 我报名的企业
	public final static String AddUserEnrol = Enterprise + "AddUserEnrol";// 添加报名企业

	// 频道配置
	public final static String Contral = URL + "Contral" + ASMX;
	public final static String GetContral = Contral + "GetContral";// 得到频道配置字段

	// 金融届
	public final static String FinanceService = URL + "FinanceService" + ASMX;
	public final static String GetFinanceService = FinanceService + "GetFinanceService";// 得到金融服务

	// 版本
	public final static String Version = URL + "Config" + ASMX;
	/**
	 * The version endpoints go through the Config service name, so these URLs end in
	 * Config_WebService.asmx/GetVersion and so on, not in Version.
	 */
	public final static String GetVersion = Version + "GetVersion";// 得到最新版本信息
	public final static String OnOFF = Version + "OnOFF";// 服务器是否关闭
	public final static String OnOFFNew = Version + "OnOFFNew";// 服务器是否关闭

	// 广告
	public final static String LoadAd = URL + "LoadAd" + ASMX;
	public final static String GetLoadAdList = LoadAd + "GetLoadAdList";
	public final static String LoopPic = URL + "LoopPic" + ASMX;
	public final static String GetLoopPic = LoopPic + "GetLoopPic";

	// 用户打赏
	public final static String UserStar = URL + "UserStar" + ASMX;
	public final static String GetUserStarStatiscal = UserStar + "GetUserStarStatiscal";// 得到当前用户的礼物数量
	public final static String AddUserStar = UserStar + "AddUserStar";// 直播打赏

	// 用户是否登录
	public static boolean isLogin() {
		// The stored value is cast to Boolean, so the entry under is_login must hold a Boolean;
		// false is returned when SpUtils yields the default.
		return (Boolean) SpUtils.getData(ZmApplication.appContext, "is_login", false);
	}

	// 得到用户ID
	public static String getUserId() {
		// Reads user_id from stored preferences, falls back to an empty string and casts the value
		// to String.
		return (String) SpUtils.getData(ZmApplication.appContext, "user_id", "");
	}

	// 生成环信账号
	public static String getChatUsername(String Guid) {
		String username = Guid;
		if (!TextUtils.isEmpty(Guid)) {
			// A non-empty Guid is Base64-encoded from its bytes in the platform default charset,
			// with NO_WRAP so no line breaks enter the name. For example "ab" encodes to "YWI=".
			username = Base64.encodeToString(Guid.getBytes(), Base64.NO_WRAP);
		}
		Log.i(Guid + "的环信账号-->", username.toLowerCase());
		// The result is lower-cased before it is returned, so "YWI=" comes back as "ywi="; an
		// empty Guid is passed through and only lower-cased.
		return username.toLowerCase();
	}

	// 解析环信账号得到用户ID和账号保持一致
	public static String getUserId(String username) {
		String Guid = username;
		if (!TextUtils.isEmpty(username)) {
			// Decodes the Base64 text with NO_WRAP and builds a String from the bytes in the
			// default charset; an empty name is returned unchanged.
			Guid = new String(Base64.decode(username.getBytes(), Base64.NO_WRAP));
		}
		Log.i(username + "的用户账号-->", Guid);
		return Guid;
	}

	/**
	 * @return 获取Map集合
	 */
	public static Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Resets the shared key to the default before encoding, so a key left behind by
		// getParams(token, cValue) or getParamsSms does not carry into this token.
		AESUtils.key = AESUtils.default_key;
		// What gets encrypted is the literal text Token, so this map holds exactly one entry.
		params.put("Token", AESUtils.encode("Token"));
		Log.i("Token", AESUtils.encode("Token"));
		return params;
	}

	/**
	 * @param token
	 *            第一次AES加密的内容
	 * @param cValue
	 *            需要AES加密的内容
	 * @return 获取Map集合
	 */
	public static Map<String, String> getParams(String token, String cValue) {
		Map<String, String> params = new HashMap<String, String>();
		// An empty token yields an empty map and leaves AESUtils.key untouched.
		if (!TextUtils.isEmpty(token)) {
			// The key comes from MD5Utils.GetMD5Code applied to cValue. It must be in place before
			// encode, because encode reads the static AESUtils.key.
			AESUtils.key = MD5Utils.GetMD5Code(cValue);
			params.put("Token", AESUtils.encode(token));
			// Besides Token, the map holds one entry keyed by token itself. For example,
			// getParams("Guid", "abc") gives Token = encode("Guid") under the key derived from
			// "abc", plus Guid = "abc".
			params.put(token, cValue);
			Log.i("Token", AESUtils.encode(token));
			Log.i(token, cValue);
		}
		return params;
	}

	/**
	 * @return 获取验证码
	 */
	public static Map<String, String> getParamsSms(String userMobile, int type) {
		Map<String, String> params = new HashMap<String, String>();
		// Both a non-empty mobile and a type above zero are required; a type of 0 or below returns
		// an empty map without touching the key.
		if (!TextUtils.isEmpty(userMobile) && type > 0) {
			AESUtils.key = AESUtils.default_key;
			// First stage: the mobile number is encrypted under the default key, and this
			// ciphertext is what gets sent as userMobile.
			String userMobileAES = AESUtils.encode(userMobile);
			Log.i(userMobile + "AES加密", userMobileAES);

			// Second stage: the key is derived from the encrypted mobile, not the plain one, and
			// the literal text userMobile is encrypted under it to form Token. Swapping the two
			// stages would change both values. AESUtils.key keeps this derived key after the
			// method returns.
			AESUtils.key = MD5Utils.GetMD5Code(userMobileAES);
			String userMobileMD5 = AESUtils.encode("userMobile");
			Log.i("userMobile去AES加密", userMobileMD5);

			params.put("userMobile", userMobileAES);
			// type is sent as its decimal text, so 2 becomes "2".
			params.put("type", type + "");
			params.put("Token", userMobileMD5);
		}
		return params;
	}

	/**
	 * 过滤Json,返回状态
	 * 
	 * @param str
	 *            json
	 * @return true:请求成功<br>
	 *         false:请求失败
	 */
	public static boolean filterJson(String str) {
		// Starts false, so an empty string, unparseable JSON or a missing state field all report
		// failure.
		boolean isOk = false;
		try {
			if (!TextUtils.isEmpty(str)) {
				JSONObject object = new JSONObject(str);
				// state is read as text, so both a JSON true and the string "true" match; any
				// other value, including "True", does not.
				isOk = TextUtils.equals(object.getString("state"), "true");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * @param str
	 *            json
	 * @param t
	 *            泛型类型
	 * @return 转换成泛型集合
	 */
	public static <T> List<T> parseJson(String str, Class<T> t) {
		// The list starts empty and is returned unchanged on every failure path, so callers get an
		// empty list rather than null.
		List<T> list = new ArrayList<T>();
		try {
			if (!TextUtils.isEmpty(str)) {
				JSONObject object = new JSONObject(str);
				boolean isOk = TextUtils.equals(object.getString("state"), "true");
				if (isOk) {
					// getJSONArray throws JSONException when result is absent or is not an array;
					// the catch below then leaves the list empty.
					JSONArray jsonArr = object.getJSONArray("result");
					if (jsonArr != null && jsonArr.length() > 0) {
						// fastjson maps each array element onto T. Exceptions it raises are not
						// org.json JSONException, so this catch block does not handle them.
						list = JSON.parseArray(jsonArr.toString(), t);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param str
	 *            json
	 */
	public static void showErrorMsg(Context context, String str) {
		try {
			if (!TextUtils.isEmpty(str)) {
				JSONObject object = new JSONObject(str);
				boolean isOk = TextUtils.equals(object.getString("state"), "true");
				// Only failed responses show anything; a successful response, an empty string or
				// invalid JSON shows nothing.
				if (!isOk) {
					// On failure, result is expected to hold the message text; if it is missing,
					// getString throws and the catch skips the display.
					String result = object.getString("result");
					// The message is passed to AtyUtils.showShort with the caller's Context and
					// false as the third argument.
					AtyUtils.showShort(context, result, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.android.jj.superstudent.net;

import android.text.TextUtils;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述: 网络访问接口(post,put,get)
 */
public class HttpDao {

	/**
	 * @param role
	 *            用户uid
	 * @param limit
	 *            条目数
	 * @param page
	 *            页码
	 * @method GET
	 * @api /api/group/classannounce
	 * @description 获取班级通知
	 */

	public static JSONObject getClassNoticeInfo(String role, String limit,
			String page) {
		// The helper takes a map of String arrays, so each parameter is wrapped in a one-element
		// array. A HashMap keeps no insertion order, so the order of the put calls carries no
		// meaning.
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The argument named role carries the user id and goes out as uid. The "role" key below is
		// a fixed value and never comes from the caller.
		map.put("uid", new String[] { role });
		map.put("limit", new String[] { limit });
		map.put("page", new String[] { page });
		// Fixed value, sent on every call regardless of the arguments.
		map.put("role", new String[] { "2" });
		return HttpHelper.getRequest(map, "api/group/classannounce");
	}

	/**
	 * @param uid
	 *            用户uid
	 * @method GET
	 * @api /api/group/myclass
	 * @description 获取班级信息
	 */

	public static JSONObject myclass(String uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		return HttpHelper.getRequest(map, "api/group/myclass");
	}

	/**
	 * @param parentuid
	 *            家长uid
	 * @return
	 * @method GET
	 * @api /api/group/Children
	 * @description 获取家长的孩子们
	 */

	public static JSONObject getChildren(String parentuid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The id is sent under "parentuid", and the path segment keeps its capital C as written.
		map.put("parentuid", new String[] { parentuid });
		return HttpHelper.getRequest(map, "api/group/Children");
	}

	/**
	 * @param classcode
	 *            班级的classcode
	 * @param uid
	 *            用户uid
	 * @param chName
	 *            学生的中文名
	 * @description 获取班级学生信息
	 */
	public static JSONObject studentsByName(String classcode, String uid,
			String chName) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("classcode", new String[] { classcode });
		map.put("uid", new String[] { uid });
		// chName is sent under the key "ch_name".
		map.put("ch_name", new String[] { chName });
		return HttpHelper.getRequest(map, "api/group/studentsByName");
	}

	/**
	 * @method POST
	 * @api /api/user/improveInfo
	 * @param uid
	 * @param classcode
	 * @param gender
	 * @param creditid
	 * @param nfckey
	 * @param Filedata
	 * @description 完善信息
	 */
	public static JSONObject improveInfo(String uid, String classcode,
			String gender, String creditid, String nfckey, String Filedata) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("classcode", new String[] { classcode });
		// uid and classcode are always sent. Each optional field below is added only when
		// TextUtils.isEmpty is false, so both null and "" leave the key out entirely.
		if (!TextUtils.isEmpty(gender)) {
			map.put("gender", new String[] { gender });
		}
		if (!TextUtils.isEmpty(creditid)) {
			map.put("creditid", new String[] { creditid });

		}
		if (!TextUtils.isEmpty(nfckey)) {
			map.put("nfckey", new String[] { nfckey });

		}
		if (!TextUtils.isEmpty(Filedata)) {
			map.put("Filedata", new String[] { Filedata });

		}
		// This call uses postFormSecondary, unlike every other POST in this class, which goes
		// through postForm.
		return HttpHelper.postFormSecondary(map, "api/user/improveInfo");
	}

	/**
	 * @param uid
	 * @param mobile
	 *            移动手机号码
	 * @method POST
	 * @api /api/user/SendSMSCaptcha
	 * @description 发验证码
	 */
	public static JSONObject sendCode(String uid, String mobile) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("mobile", new String[] { mobile });
		return HttpHelper.postForm(map, "api/user/SendSMSCaptcha");
	}

	/**
	 * @param mobile
	 *            移动手机号码
	 * @return
	 * @method POST
	 * @api /api/loginapp/sendmcode
	 * @description 发送验证码
	 */
	public static JSONObject checkMcode(String mobile) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("mobile", new String[] { mobile });
		return HttpHelper.postForm(map, "api/loginapp/sendmcode");
	}

	/**
	 * @param mobile
	 *            移动手机号码
	 * @return
	 * @method GET
	 * @api /api/loginapp/checkuser
	 * @description 检查用户是否存在
	 */
	public static JSONObject checkuser(String mobile) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("mobile", new String[] { mobile });
		JSONObject jsonObject = HttpHelper.getRequest(map,
				"api/loginapp/checkuser");
		// opt returns null instead of throwing when "message" is absent, so a reply without that
		// key, or no reply, logs the text null.
		LogUtils.e("手机号检查的返回状态  ===  " + (jsonObject == null ? null : jsonObject.opt("message")));
		return jsonObject;
	}

	/**
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @method POST
	 * @api /api/userstep/login
	 * @description 登录
	 */
	public static JSONObject commonLogin(String username, String password) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("username", new String[] { username });
		map.put("password", new String[] { password });
		// rememberMe "0", issign "true" and usertype "2" are sent on every login. Only username
		// and password come from the caller.
		map.put("rememberMe", new String[] { "0" });
		map.put("issign", new String[] { "true" });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.postForm(map, "api/userstep/login");
	}

	/**
	 * @param username
	 *            用户名
	 * @param userpassword
	 *            用户名密码
	 * @param usertype
	 *            用户类型
	 * @param realname
	 *            真实姓名
	 * @param nickname
	 *            昵称
	 * @param mobile_code
	 *            移动手机验证码
	 * @param acd_key
	 * @param subject
	 *            科目
	 * @param grade
	 *            年级
	 * @param subjectid
	 *            科目ID
	 * @param gradeid
	 *            年级ID
	 * @param schoolid
	 * @param schoolname
	 * @param areaid
	 * @method POST
	 * @api /api/loginapp/reg
	 * @description 注册新用户接口
	 */
	public static JSONObject registerNewUser(String username,
			String userpassword, String usertype, String realname,
			String nickname, String mobile_code, String acd_key,
			String subject, String grade, String subjectid, String gradeid,
			String schoolid, String schoolname, String areaid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("username", new String[] { username });
		map.put("userpassword", new String[] { userpassword });
		map.put("usertype", new String[] { usertype });
		map.put("realname", new String[] { realname });
		map.put("nickname", new String[] { nickname });
		map.put("mobile_code", new String[] { mobile_code });
		map.put("acd_key", new String[] { acd_key });
		map.put("subject", new String[] { subject });
		map.put("grade", new String[] { grade });
		map.put("subjectid", new String[] { subjectid });
		map.put("gradeid", new String[] { gradeid });
		map.put("schoolid", new String[] { schoolid });
		map.put("schoolname", new String[] { schoolname });
		map.put("areaid", new String[] { areaid });
		return HttpHelper.postForm(map, "api/loginapp/reg");
	}

	/**
	 * @return
	 * @method 重置密码
	 * @api api/loginapp/resetpwd
	 */
	public static JSONObject resetpwd(String uid, String camail, String code,
			String newpwd) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// uid is optional. When it is null or empty, the request carries only emailormobile, code
		// and newpassword.
		if (!TextUtils.isEmpty(uid)) {
			map.put("uid", new String[] { uid });
		}
		// camail is sent under the key "emailormobile".
		map.put("emailormobile", new String[] { camail });
		map.put("code", new String[] { code });
		map.put("newpassword", new String[] { newpwd });
		return HttpHelper.postForm(map, "api/loginapp/resetpwd");
	}

	/**
	 * @param mobile
	 * @return
	 * @method 发送验证码
	 * @api api/loginapp/sendcode
	 */
	public static JSONObject sendcode(String mobile) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("mobile", new String[] { mobile });
		return HttpHelper.postForm(map, "api/loginapp/sendcode");
	}

	/**
	 * @param uid
	 * @return
	 * @method 个人中心学生资料修改
	 * @api api/user/studentInfo/{uid}
	 */
	public static JSONObject updateStudentInfo(String uid, String realname,
			String avatar, String gender, String creditid, String nfckey) {
		// Only non-empty fields are put, so a field the caller leaves null or "" is omitted
		// instead of being sent blank. If all five are empty, the PUT carries no fields at all.
		Map<String, String[]> map = new HashMap<String, String[]>();
		if (!TextUtils.isEmpty(realname)) {
			map.put("realname", new String[] { realname });
		}
		if (!TextUtils.isEmpty(avatar)) {
			map.put("avatar", new String[] { avatar });
		}
		if (!TextUtils.isEmpty(gender)) {
			map.put("gender", new String[] { gender });
		}
		if (!TextUtils.isEmpty(creditid)) {
			map.put("creditid", new String[] { creditid });
		}
		if (!TextUtils.isEmpty(nfckey)) {
			map.put("nfckey", new String[] { nfckey });
		}

		// uid is only ever the last path segment and is never put in the body, so it must be
		// non-empty.
		return HttpHelper.putRequest(map, "api/user/studentInfo/" + uid);
	}

	/**
	 * @param uid
	 * @param avatar
	 *            图片地址
	 * @param width
	 *            裁剪宽度
	 * @param height
	 *            裁剪高度
	 * @return JSONObject
	 * @method 头像裁剪
	 * @api api/user/cutavatar/{uid}
	 */
	public static JSONObject updateUserAvatar(String uid, String avatar,
			int width, int height) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The image address is sent under the key "url", not "avatar".
		map.put("url", new String[] { avatar });
		// Crop sizes become decimal text; for example, width 200 and height 150 are sent as "200"
		// and "150".
		map.put("width", new String[] { String.valueOf(width) });
		map.put("height", new String[] { String.valueOf(height) });
		return HttpHelper.putRequest(map, "api/user/cutavatar/" + uid);
	}

	/**
	 * 根据学生的ID获取其老师信息
	 * 
	 * @param studentid
	 * @return
	 */
	public static JSONObject teacherByStudent(String studentid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("studentid", new String[] { studentid });
		return HttpHelper.getRequest(map, "api/group/teacherByStudent");
	}

	/**
	 * 获取班级的投票列表
	 * 
	 * @param classid
	 * @param uid
	 * @param limit
	 * @param page
	 * @return
	 */
	public static JSONObject getVoteListByClassID(String classid, String uid,
			String limit, String page) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("classid", new String[] { classid });
		map.put("limit", new String[] { limit });
		map.put("page", new String[] { page });
		map.put("uid", new String[] { uid });
		// voters_type and webfrom are fixed for every call. Only class, user and paging come from
		// the caller.
		map.put("voters_type", new String[] { "student" });
		map.put("webfrom", new String[] { "jinjiang" });
		return HttpHelper.getRequest(map, "api/vote/votelistByClassid");
	}

	/**
	 * 根据投票ID获取详细投票信息
	 * 
	 * @param vote_id
	 *            投票ID
	 * @return
	 */
	public static JSONObject getvote(String uid, String vote_id) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("vote_id", new String[] { vote_id });
		return HttpHelper.getRequest(map, "api/vote/getvote");
	}

	/**
	 * 参与投票
	 * 
	 * @param uid
	 *            用户id
	 * @param aid
	 *            已选择答案
	 * @param vote_id
	 *            投票ID
	 * @param ip
	 *            ip
	 * @param voter_uid
	 *            投票人id
	 * @return
	 */
	public static JSONObject subvote(String uid, String aid, String vote_id,
			String ip, String voter_uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("aid", new String[] { aid });
		map.put("vote_id", new String[] { vote_id });
		map.put("ip", new String[] { ip });
		map.put("voter_uid", new String[] { voter_uid });
		// class_role is fixed. uid and voter_uid are sent as separate keys even when they hold the
		// same user.
		map.put("class_role", new String[] { "2" });
		return HttpHelper.postForm(map, "api/vote/subvote");
	}

	/**
	 * GET api/userstep/checkmobile 检查手机号
	 * 
	 * @param mobile
	 * @return
	 */
	public static JSONObject checkmobile(String mobile) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("mobile", new String[] { mobile });
		return HttpHelper.getRequest(map, "api/userstep/checkmobile");
	}

	/**
	 * POST /api/user/bindmobile 重新绑定手机号码
	 * 
	 * @param uid
	 * @param mobile
	 *            移动手机号码
	 * @param code
	 *            验证码
	 * @return
	 */
	public static JSONObject reBindmobile(String uid, String mobile, String code) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("mobile", new String[] { mobile });
		map.put("code", new String[] { code });
		return HttpHelper.postForm(map, "api/user/bindmobile");
	}

	/**
	 * GET api/userstep/workcode
	 * 
	 * @param uid
	 * @return
	 */
	public static JSONObject getHworkCode(String uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		return HttpHelper.getRequest(map, "api/userstep/workcode");
	}

	/**
	 * POST api/hwork/createHomework 留言接口
	 * 
	 * @param work_title
	 * @param work_desc
	 * @param work_expire
	 * @param work_author
	 * @param classes
	 * @param files
	 * @return
	 */
	public static JSONObject createHomework(String work_title, String work_desc,
			String work_expire, String work_author, String classes,
			String files) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("work_title", new String[] { work_title });
		// work_title, work_expire, work_author and classes are always sent. work_desc and files
		// are added only when non-empty.
		if (!TextUtils.isEmpty(work_desc)) {
			map.put("work_desc", new String[] { work_desc });
		}
		map.put("work_expire", new String[] { work_expire });
		map.put("work_author", new String[] { work_author });
		map.put("classes", new String[] { classes });
		if (!TextUtils.isEmpty(files)) {
			map.put("files", new String[] { files });
		}
		return HttpHelper.postForm(map, "api/hwork/createHomework");
	}

	/**
	 * GET api/hwork/myworks 获取我的留言
	 * 
	 * @param uid
	 * @param flag
	 * @param page
	 *            第几页
	 * @return
	 */
	public static JSONObject myWorks(String uid, String flag, String page) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("flag", new String[] { flag });
		// page is left out when null or empty, while uid and flag are always sent.
		if (!TextUtils.isEmpty(page)) {
			map.put("page", new String[] { page });
		}
		return HttpHelper.getRequest(map, "api/hwork/myworks");
	}

	/**
	 * GET api/hworknew/listhworksbycondi 获取我的留言列表
	 * 
	 * @param uid
	 * @param flag
	 * @param page
	 *            第几页
	 * @param subjectid
	 *            留言分类
	 * @return
	 */
	public static JSONObject myWorksList(String uid, String flag, String page,
			String subjectid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("flag", new String[] { flag });
		// page and subjectid are each left out when null or empty, while uid and flag are always
		// sent.
		if (!TextUtils.isEmpty(page)) {
			map.put("page", new String[] { page });
		}
		if (!TextUtils.isEmpty(subjectid)) {
			map.put("subjectid", new String[] { subjectid });
		}
		return HttpHelper.getRequest(map, "api/hworknew/listhworksbycondi");
	}

	/**
	 * GET api/note/notesListForParent 请假列表
	 * 
	 * @param child
	 * @param page
	 *            第几页
	 * @param pagesize
	 *            每页条目数
	 * @param status
	 * @return
	 */
	public static JSONObject getParentLeaveList(String child, String page,
			String pagesize, String status) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("child", new String[] { child });
		map.put("page", new String[] { page });
		// pagesize is sent under the key "limit", and child under "child".
		map.put("limit", new String[] { pagesize });
		map.put("status", new String[] { status });
		System.out.println("请假列表：uid:" + child + "===page:" + page
				+ "===pagesize:" + pagesize + "===status:" + status);
		return HttpHelper.getRequest(map, "api/note/notesListForParent");
	}

	/**
	 * GET api/hwork/replyDetail 获取具体留言详情
	 * 
	 * @param replyid
	 * @return
	 */
	public static JSONObject replyDetail(String replyid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("replyid", new String[] { replyid });
		return HttpHelper.getRequest(map, "api/hwork/replyDetail");
	}

	/**
	 * GET api/user/studentInfos 获取学生详情
	 * 
	 * @param childuid
	 *            孩子的uid
	 * @return
	 */
	public static JSONObject getUserInfo(String childuid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The child's id is sent under the key "uid".
		map.put("uid", new String[] { childuid });
		return HttpHelper.getRequest(map, "api/user/studentInfos");
	}

	/**
	 * POST /api/note/createNote 请假
	 * 
	 * @param uid
	 * @param child
	 *            孩子id
	 * @param content
	 *            内容说明
	 * @param receiver_uid
	 *            接收者uid
	 * @param stime
	 *            开始时间
	 * @param etime
	 *            结束时间
	 * @param class_id
	 *            班级ID
	 * @return
	 */
	public static JSONObject makeRequestForLeave(String uid, String child,
			String content, String receiver_uid, String stime, String etime,
			String class_id) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// All seven fields are always put, with none dropped when empty.
		map.put("uid", new String[] { uid });
		map.put("child", new String[] { child });
		map.put("class_id", new String[] { class_id });
		map.put("content", new String[] { content });
		map.put("receiver_uid", new String[] { receiver_uid });
		map.put("stime", new String[] { stime });
		map.put("etime", new String[] { etime });
		return HttpHelper.postForm(map, "api/note/createNote");
	}

	/**
	 * get请求
	 * 
	 * @param map
	 * @param url
	 * @return
	 */
	public static boolean getResult(String url, Map map) {
		JSONObject result = HttpHelper.getRequest(map, url);
		// A null reply from the helper counts as failure. So false means either the call produced
		// nothing or isSuccess rejected the reply, and callers cannot tell these apart.
		if (result != null) {
			return HttpHelper.isSuccess(result);
		}
		return false;
	}

	/**
	 * post请求
	 * 
	 * @param map
	 * @param url
	 * @return
	 */
	public static boolean postResult(String url, Map map) {
		JSONObject result = HttpHelper.postForm(map, url);
		// Same rule as getResult: a null reply yields false.
		if (result != null) {
			return HttpHelper.isSuccess(result);
		}
		return false;
	}

	/**
	 * put请求
	 * 
	 * @param map
	 * @param url
	 * @return
	 */
	public static boolean putResult(String url, Map map) {
		JSONObject result = HttpHelper.putRequest(map, url);
		// Same rule as getResult: a null reply yields false.
		if (result != null) {
			return HttpHelper.isSuccess(result);
		}
		return false;
	}

	/**
	 * @param mobile
	 *            手机号码
	 * @param type
	 * @param sendway
	 *            发送方式
	 * @param uid
	 * @api api/userstep/sendmcode 发送验证码
	 */
	public static JSONObject sendmcode(String mobile, String type,
			String sendway, String uid) {

		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("mobile", new String[] { mobile });
		map.put("type", new String[] { type });
		map.put("sendway", new String[] { sendway });
		map.put("uid", new String[] { uid });
		return HttpHelper.postForm(map, "api/userstep/sendmcode");
	}

	/**
	 * @param rootName
	 *            储存Bucket名字
	 * @return
	 * @method GET
	 * @api api/bucket/sign
	 */
	public static JSONObject sign(String rootName) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("rootName", new String[] { rootName });
		return HttpHelper.getRequest(map, "api/bucket/sign");
	}

	/**
	 * @param rootName
	 *            储存Bucket名字
	 * @param expired
	 *            失效时间
	 * @return
	 * @method GET
	 * @api api/bucket/sign
	 */
	public static JSONObject sign(String rootName, String expired) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("rootName", new String[] { rootName });
		// Same endpoint as sign(String); this overload only adds expired.
		map.put("expired", new String[] { expired });
		return HttpHelper.getRequest(map, "api/bucket/sign");
	}

	/**
	 * @param uid
	 *            未使用
	 * @param wcid
	 * @return
	 * @method GET
	 * @api api/lele/ledetailres
	 */
	public static JSONObject ledetailres(String uid, String wcid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("wcid", new String[] { wcid });
		return HttpHelper.getRequest(map, "api/lele/ledetailres");
	}

	/**
	 * @param uid
	 * @param wcid
	 * @return
	 * @method GET
	 * @api api/lele/studetailres
	 */
	public static JSONObject studetailres(String uid, String wcid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("wcid", new String[] { wcid });
		map.put("uid", new String[] { uid });
		return HttpHelper.getRequest(map, "api/lele/studetailres");
	}

	/**
	 * @param uid
	 * @param oldpass
	 * @param userpass
	 * @return
	 * @method PUT
	 * @api api/user/updatepass/{uid}
	 */
	public static JSONObject updateUserPassword(String uid, String oldpass,
			String userpass) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// uid goes only in the path. The old and new passwords go in the body as oldpassword and
		// userpassword.
		map.put("oldpassword", new String[] { oldpass });
		map.put("userpassword", new String[] { userpass });
		return HttpHelper.putRequest(map, "api/user/updatepass/" + uid);
	}

	/**
	 * @param srcuid
	 * @param targetuid
	 * @param gradename
	 *            作为mobile参数发送
	 * @return
	 * @method POST
	 * @api api/group/choseuser
	 */
	public static JSONObject choseuser(String srcuid, String targetuid,
			String gradename) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("srcuid", new String[] { srcuid });
		map.put("targetuid", new String[] { targetuid });
		// The gradename argument is sent under the key "mobile". The request carries no field
		// named gradename.
		map.put("mobile", new String[] { gradename });
		return HttpHelper.postForm(map, "api/group/choseuser");

	}

	/**
	 * @param uid
	 * @param rid
	 * @param replyto
	 *            评论内容
	 * @param content
	 *            评论ID
	 * @return
	 * @method POST
	 * @api api/classicle/commentResource
	 */
	public static JSONObject classComment(String uid, String rid,
			String replyto, String content) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("r_id", new String[] { rid });
		// replyto is sent as the comment text and content as c_id. Callers must pass the arguments
		// in that order, whatever the parameter names suggest.
		map.put("comment", new String[] { replyto });
		map.put("c_id", new String[] { content });
		// usertype is fixed to "2" here, as in the other classicle and messagecenter calls below.
		map.put("usertype", new String[] { "2" });
		return HttpHelper.postForm(map, "api/classicle/commentResource");
	}

	/**
	 * @param rid
	 *            用户uid
	 * @param uid
	 *            班级ID
	 * @param content
	 * @param imgs
	 * @return
	 * @method POST
	 * @api api/classicle/createResource
	 */
	public static JSONObject creatClassRound(String rid, String uid,
			String content, String imgs) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The first argument, rid, is sent as uid, and the second, uid, is sent as class_id.
		// Swapping them at the call site would post as the wrong user or into the wrong class.
		map.put("uid", new String[] { rid });
		map.put("class_id", new String[] { uid });
		map.put("content", new String[] { content });
		map.put("files", new String[] { imgs });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.postForm(map, "api/classicle/createResource");
	}

	/**
	 * @param uid
	 *            资源ID
	 * @return
	 * @method POST
	 * @api api/classicle/deleteResource
	 */
	public static JSONObject classDelete(String uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The argument named uid is the resource id and is sent as r_id.
		map.put("r_id", new String[] { uid });

		return HttpHelper.postForm(map, "api/classicle/deleteResource");
	}

	/**
	 * @param uid
	 * @param rid
	 * @return
	 * @method GET
	 * @api api/classicle/resource
	 */
	public static JSONObject getClassRoundDetail(String uid, String rid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("r_id", new String[] { rid });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.getRequest(map, "api/classicle/resource");
	}

	/**
	 * @param uid
	 * @param rid
	 * @return
	 * @method POST
	 * @api api/classicle/likeResource
	 */
	public static JSONObject classPraise(String uid, String rid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("r_id", new String[] { rid });
		map.put("usertype", new String[] { "2" });

		return HttpHelper.postForm(map, "api/classicle/likeResource");
	}

	/**
	 * @param uid
	 * @param rid
	 * @return
	 * @method POST
	 * @api api/classicle/dislikeResource
	 */
	public static JSONObject classUnPraise(String uid, String rid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("r_id", new String[] { rid });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.postForm(map, "api/classicle/dislikeResource");
	}

	/**
	 * @param uid
	 *            资源ID
	 * @param page
	 * @param limit
	 * @return
	 * @method GET
	 * @api api/classicle/comments
	 */
	public static JSONObject getClassComment(String uid, int page, int limit) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The argument named uid is sent as r_id. Page and limit become decimal text; for example,
		// page 1 and limit 20 are sent as "1" and "20".
		map.put("r_id", new String[] { uid });
		map.put("page", new String[] { String.valueOf(page) });
		map.put("limit", new String[] { String.valueOf(limit) });
		return HttpHelper.getRequest(map, "api/classicle/comments");
	}

	/**
	 * @param uid
	 *            资源ID
	 * @param page
	 * @param limit
	 * @return
	 * @method GET
	 * @api api/classicle/likes
	 */
	public static JSONObject getClassPraise(String uid, int page, int limit) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// Same mapping as getClassComment: uid is sent as r_id, and page and limit become text.
		map.put("r_id", new String[] { uid });
		map.put("page", new String[] { String.valueOf(page) });
		map.put("limit", new String[] { String.valueOf(limit) });
		return HttpHelper.getRequest(map, "api/classicle/likes");
	}

	/**
	 * @param uid
	 * @param page
	 * @param limit
	 * @return
	 * @method GET
	 * @api api/classicle/studentResources
	 */
	public static JSONObject getClassRoundList(String uid, int page, int limit) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		// Here uid is sent as uid, unlike the two listing calls above, which send it as r_id.
		map.put("page", new String[] { String.valueOf(page) });
		map.put("limit", new String[] { String.valueOf(limit) });
		return HttpHelper.getRequest(map, "api/classicle/studentResources");
	}

	/**
	 * @param uid
	 * @return
	 * @method GET
	 * @api api/messagecenter/unreadMessagesNumForMobile
	 */
	public static JSONObject unreadMessagesNumForMobile(String uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.getRequest(map, "api/messagecenter/unreadMessagesNumForMobile");
	}

	/**
	 * @param uid
	 * @return
	 * @method GET
	 * @api api/messagecenter/unreadResourceMessagesNumForMobile
	 */
	public static JSONObject unreadNewRound(String uid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.getRequest(map, "api/messagecenter/unreadResourceMessagesNumForMobile");
	}

	/**
	 * @param uid
	 * @param module_type
	 * @param function_type
	 * @return
	 * @method POST
	 * @api api/messagecenter/deleteMessages
	 */
	public static JSONObject deleteMessages(String uid, String module_type,
			String function_type) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("module_type", new String[] { module_type });
		map.put("function_type", new String[] { function_type });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.postForm(map, "api/messagecenter/deleteMessages");
	}

	/**
	 * @param uid
	 * @return
	 * @method GET
	 * @api api/messagecenter/messages
	 */
	public static JSONObject messages(String uid, String module_type,
			String function_type, int limit, int page) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("module_type", new String[] { module_type });
		map.put("function_type", new String[] { function_type });
		map.put("limit", new String[] { String.valueOf(limit) });
		map.put("page", new String[] { String.valueOf(page) });
		map.put("usertype", new String[] { "2" });
		return HttpHelper.getRequest(map, "api/messagecenter/messages");
	}

	/**
	 * @param replyid
	 * @method GET
	 * @api api/hworknew/recommendmsg
	 * @description 推荐作业内容详情
	 */

	public static JSONObject geRecommendHworkDetail(String replyid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("replyid", new String[] { replyid });
		return HttpHelper.getRequest(map, "api/hworknew/recommendmsg");
	}

	/**
	 * @param uid
	 * @return
	 * @description 通知回复
	 */
	public static JSONObject announceReply(String uid, String annid,
			String ahid, String parentid) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("uid", new String[] { uid });
		map.put("ann_id", new String[] { annid });
		// ahid is sent as annju_id, and parentid as parent_uid.
		map.put("annju_id", new String[] { ahid });
		map.put("parent_uid", new String[] { parentid });

		return HttpHelper.postForm(map, "api/group/announceReply");
	}

	/**
	 * @return
	 * @description 作业回复
	 */
	public static JSONObject createReply(String reWork, String reDesc,
			String reAuthor, String reStudent, String reWcid, String files) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("re_work", new String[] { reWork });
		map.put("re_desc", new String[] { reDesc });
		map.put("re_author", new String[] { reAuthor });
		map.put("re_student", new String[] { reStudent });
		map.put("re_wcid", new String[] { reWcid });
		// Every field, files included, is always put here, whereas createHomework drops an empty
		// files value.
		map.put("files", new String[] { files });

		return HttpHelper.postForm(map, "api/hwork/createReply");
	}

	/**
	 * @param uid
	 * @param typeid
	 * @param content
	 * @param userinfo
	 * @return
	 * @method POST
	 * @api api/appnew/userreport
	 */
	public static JSONObject userreport(String uid, String typeid,
			String content, String userinfo) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// uid and userinfo are optional and left out when empty. typeid and content are always
		// put.
		if (!TextUtils.isEmpty(uid)) {
			map.put("uid", new String[] { uid });
		}
		map.put("typeid", new String[] { typeid });
		map.put("content", new String[] { content });
		if (!TextUtils.isEmpty(userinfo)) {
			map.put("userinfo", new String[] { userinfo });
		}
		return HttpHelper.postForm(map, "api/appnew/userreport");
	}

}

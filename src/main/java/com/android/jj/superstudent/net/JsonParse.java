package com.android.jj.superstudent.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.entity.ClassInfo;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.entity.FileEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析从网络端获取的Json
 */
public class JsonParse {
    /**
     * Appends one ClassRoundEntity per element of "resources", in array order, to the caller's
     * list. If "resources" is missing or an element fails to parse, the exception is printed and
     * the list keeps only the entries added before the failure.
     */
    public static void roudnDataParse(JSONObject json, ArrayList roundDatas) {
        try {
            JSONArray jsonropes = json.getJSONArray("resources");
            final int size = jsonropes.length();

            for (int i = 0; i < size; i++) {
                roundDatas.add(roundSingleDataParse(jsonropes.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //圈子单个对象解析
    public static ClassRoundEntity roundSingleDataParse(JSONObject jsonRope) throws JSONException {
        // Scalar fields use optString, so a missing key gives an empty string rather than an
        // exception. The declared JSONException can only come from getJSONObject on the files
        // array.
        ClassRoundEntity ropeData = new ClassRoundEntity();
        ropeData.uid = jsonRope.optString("r_uid");//UID
        // Below, r_time gets "000" appended before CommonUtils.formatTime, so "12" becomes
        // "12000". A missing r_time becomes just "000".
        ropeData.id = jsonRope.optString("r_id");//圈子ID
        // 秒级时间戳补齐为毫秒
        ropeData.time = CommonUtils.formatTime(jsonRope.optString("r_time") + "000");//时间
        ropeData.content = jsonRope.optString("r_content");//内容
        ropeData.comment = jsonRope.optString("r_comment");//评论数
        ropeData.praise = jsonRope.optString("r_like");//点赞数

        String nick = jsonRope.optString("class_nick");//昵称
        // A nickname that is empty or the literal text "null" falls back to realname. The fallback
        // value is not checked, so name can still end up empty or "null".
        if ("null".equals(nick) || "".equals(nick)) {
            nick = jsonRope.optString("realname");//真实姓名
        }

        ropeData.name = nick;
        ropeData.iconPath = jsonRope.optString("avatar");//头像路径

        // optInt gives 0 for a missing or non-numeric "like", so only an explicit 1 marks the post
        // as praised.
        ropeData.isPraise = jsonRope.optInt("like") == 1;//点赞按钮是否被点过
        JSONArray picList = jsonRope.optJSONArray("files");//图片列表
        // fileList is assigned only when "files" is present and non-empty; otherwise this method
        // leaves the entity's fileList untouched.
        if (null != picList && picList.length() > 0) {
            ArrayList<FileEntity> fileList = new ArrayList<FileEntity>();
            ropeData.fileList = fileList;
            FileEntity file;
            JSONObject jsField;
            for (int i = 0; i < picList.length(); i++) {
                file = new FileEntity();
                jsField = picList.getJSONObject(i);
                file.setName(jsField.optString("f_name"));
                file.setSize(jsField.optString("f_size"));
                file.setThumPath(jsField.optString("f_thumbnail"));
                // Every parsed file is marked checked.
                file.setChecked(true);
                // Domain and relative path are joined with one slash, so f_domain "a" and f_path
                // "b/c.jpg" give "a/b/c.jpg". A missing key leaves that side empty, as in
                // "/b/c.jpg".
                file.setPath(jsField.optString("f_domain") + "/" + jsField.optString("f_path"));

                fileList.add(file);
            }
        }

        return ropeData;
    }

    /**
     * Reads the user record under "data" into a new ClassInfo. Card number and NFC key are set
     * only when they are non-empty and not the literal "null"; otherwise their setters are skipped
     * and ClassInfo's own values stay. Every other field is set as read, even when it is empty.
     */
    public static ClassInfo studentInfo2Parse(Context context, JSONObject info) {
        JSONObject json = (JSONObject) info.opt("data");
        //用户id
        String uid = json.optString("uid");
        //用户学号
        String s_name = json.optString("s_name");
        //卡号 creditid
        String creditid = json.optString("creditid");
        //NFC key
        String nfckey = json.optString("nfckey");
        //性别
        String gender = json.optString("gender");
        //手机号码
        String phonenumber = json.optString("mobile");
        //真实姓名
        String realname = json.optString("realname");
        //班级名称
        String class_name = json.optString("class_name");
        //学校名称
        String school_name = json.optString("school_name");
        //学生头像
        String avatar = json.optString("avatar");

        String class_id = json.optString("class_id");
        ClassInfo entity = new ClassInfo(context);

        entity.setAvatar(avatar);
        entity.setClass_name(class_name);
        //后台卡号为空时返回的value是“null”，
        // 不能用它覆盖本地值
        if (!TextUtils.isEmpty(creditid) && !"null".equals(creditid)) {
            entity.setCreditid(creditid);
        }

        entity.setGender(gender);
        entity.setPhonenumber(phonenumber);
        //更新NFCKey，同样的问题，后台为null的时候，返回的value是“null”
        if (!TextUtils.isEmpty(nfckey) && !"null".equals(nfckey)) {
            entity.setNfckey(nfckey);
        }
        entity.setClass_id(class_id);
        entity.setRealname(realname);
        entity.setS_name(s_name);
        entity.setSchool_name(school_name);
        entity.setUid(uid);
        return entity;
    }

    /**
     * 家长信息处理
     * @param context 当前的上下文
     * @param curUid 当前的家长id
     * @param curClassId 当前的班级id
     * @param mWorkerHandler 需要通知的handler
     * @param getById 发送消息的what值
     */
    public static void todoByChild(final Context context, final String curUid,
            final String curClassId, final Handler mWorkerHandler, final int getById) {
        // Any null argument makes the method return without sending a message, so the caller gets
        // no reply at all.
        if (context == null || curUid == null || curClassId == null || mWorkerHandler == null) {
            return;
        }
        //当前家长绑定的所有的学生信息
        SharedPrefUtil spChildInfo = new SharedPrefUtil(context, "ChildInfo");
        //获取默认选中孩子的id
        final String childuid = spChildInfo.getString("child_id", "");

        // The request runs on a new thread, and results reach the caller only through
        // mWorkerHandler, with what = getById and obj = a child uid string. childuid is read
        // before the thread starts and is "" when nothing is stored.
        new Thread() {
            public void run() {
                //一个家长可以绑定多个学生
                JSONObject result = HttpDao.getChildren(curUid);
                if (HttpHelper.isSuccess(result)) {
                    try {
                        // Each child field is read with getString, so a child missing any key
                        // throws. That jumps to the catch below, which discards the partly built
                        // list.
                        JSONArray childarray = (JSONArray) result.get("data");
                        ArrayList<ClassInfo> childlist = new ArrayList<ClassInfo>();
                        for (int idx = 0; idx < childarray.length(); idx++) {
                            JSONObject child = (JSONObject) childarray.get(idx);
                            //用户id
                            String uid = child.getString("uid");
                            //用户学号
                            String s_name = child.getString("s_name");

                            //卡号
                            String creditid = child.getString("creditid");
                            //NFC key
                            String nfckey = child.getString("nfckey");
                            //性别
                            String gender = child.getString("gender");
                            //真实姓名
                            String realname = child.getString("realname");
                            //班级名称
                            String class_name = child.getString("class_name");

                            //学生头像
                            String avatar = child.getString("avatar");

                            String class_id = child.getString("class_id");
                            //封装成类
                            ClassInfo entity = new ClassInfo(context);

                            entity.setAvatar(avatar);
                            entity.setClass_name(class_name);
                            entity.setCreditid(creditid);
                            entity.setGender(gender);
                            entity.setNfckey(nfckey);
                            entity.setClass_id(class_id);
                            entity.setRealname(realname);
                            entity.setS_name(s_name);
                            entity.setUid(uid);

                            //对应班级，加入集合
                            if (curClassId.equals(class_id)) {
                                // Only children whose class_id equals curClassId become
                                // candidates; children of other classes are parsed but dropped.
                                childlist.add(entity);
                            }
                        }

                        //再次扫描来自网络端所有的孩子
                        for (int idx = 0; idx < childlist.size(); idx++) {
                            //如果找到本地存储的孩子id等于我们从网络请求回来
                            // 的数据
                            if (childuid.equals(childlist.get(idx).getUid())) {
                                // 直接使用本地存储的孩子id发送消息
                                Message msg = mWorkerHandler.obtainMessage();
                                msg.what = getById;
                                //封装对象
                                msg.obj = childuid;
                                mWorkerHandler.sendMessage(msg);
                                //直接返回
                                return;
                            }
                        }

                        //如果找不到的话 直接使用第一个孩子作为默认选中的数据发送
                        if (childlist.size() > 0) {
                            // This runs only when the stored id is not among the candidates, so
                            // the first candidate in server order is sent. For example, stored ""
                            // with candidates u1 and u2 sends u1. With no candidate at all, no
                            // message is sent.
                            Message msg = mWorkerHandler.obtainMessage();
                            msg.what = getById;
                            //封装对象
                            msg.obj = childlist.get(0).getUid();
                            mWorkerHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // On any parse failure, and in the else branch on a failed request, the
                        // stored id is sent back unchanged; that is "" if none was saved.
                        e.printStackTrace();
                        //默认将本地保存的id作为结果传输过去
                        Message msg = mWorkerHandler.obtainMessage();
                        msg.what = getById;
                        //封装对象
                        msg.obj = childuid;
                        mWorkerHandler.sendMessage(msg);
                    }
                } else {
                    //默认将本地保存的id作为结果传输过去
                    Message msg = mWorkerHandler.obtainMessage();
                    msg.what = getById;
                    //封装对象
                    msg.obj = childuid;
                    mWorkerHandler.sendMessage(msg);
                }
            }
        }.start();
    }
}

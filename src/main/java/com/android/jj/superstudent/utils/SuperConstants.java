/*
 * Holds the app's shared constants: storage paths, image size limits, preference file names and
 * keys, extra keys passed between screens, request codes, relative server endpoint paths and field
 * names of server responses. Everything is a public static final field, and nothing is computed at
 * run time except the storage paths. The path fields are chained so that each directory is built
 * on its parent. The apk and image download folders, and the upload temp folder, all sit under the
 * one cache root, which sits under the SuperStudent folder.
 */
package com.android.jj.superstudent.utils;

import android.os.Environment;

/**
 * Fields set from literals are compile-time constants, so javac copies their values into every
 * class that reads them, and a changed value only takes effect in classes that are recompiled. The
 * path fields call Environment, so they are not inlined and are computed once, when this class is
 * first initialised.
 */
public class SuperConstants {
	
	public static final String CODE_TAG = "code_tag";

	public static final String NET_LENGTH = "length"; //网络返回来的数本头字段长度

	/**
	 * Key names for response fields. NET_MESSAGE and NET_MESSAGES differ only by the trailing "s",
	 * so use the exact name the response carries.
	 */
	public static final String NET_SUCCESS = "success";
	public static final String NET_MESSAGE = "message";
	public static final String NET_MESSAGES = "messages";
	
	/**
	 * 1024 by 768 is a 4:3 frame, since 1024/768 = 4/3.
	 */
	public static final int COMMON_IMAGE_WIDTH = 1024;
	public static final int COMMON_IMAGE_HEIGHT = 768;
	
	/**
	 * Thumbnails are bounded by an 80-pixel square. Full images are bounded by a 1024-pixel
	 * square, so a 1024x768 common image already fits inside the maximum.
	 */
	public static final int MAX_THUMBNAIL_WIDTH = 80;
	public static final int MAX_THUMBNAIL_HEIGHT = 80;
	public static final int MAX_IMAGE_WIDTH = 1024;
	public static final int MAX_IMAGE_HEIGHT = 1024;
	
	/**
	 * Name of a preferences file. It is a different string from SETTINGS further down, which
	 * differs only by its capital S.
	 */
	public static final String SHARED_SETTINGS = "settings"; //配置文件
	

	public static final String LOCAL_FILE = "SuperStudent";
	/**
	 * The external storage root is read only once, when the class loads. For example, a root of
	 * /storage/emulated/0 gives /storage/emulated/0/SuperStudent/CorrectImage/, and the trailing
	 * slash lets callers append a file name directly.
	 */
	public static final String CORRECT_IMAGE_PATH =  Environment.getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE + "/CorrectImage/";
	//只有图片,视频和apk升级包才会放入此缓存目录中，其他数据请存放在databases中
	public static final String CACHE_FILE = "cache";
	/**
	 * Root of the cache tree; the apk, image and upload temp folders are all built from this
	 * string. With the root above it is /storage/emulated/0/SuperStudent/cache/.
	 */
	public static final String CACHE_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE + "/" + CACHE_FILE + "/";
	/**
	 * With the example root this is /storage/emulated/0/SuperStudent/cache/apk/. It follows any
	 * change to CACHE_DATA_PATH, because it is concatenated from that field.
	 */
	public static final String DOWNLOAD_APK_PATH = CACHE_DATA_PATH + "apk/";
	//存储下载的图片
	public static final String DOWNLOAD_IMAGE_PATH = CACHE_DATA_PATH + "image/";

	/**
	 * 用于存储用户上传的图片数据, 路径： SuperStudent/cache/image/tempup/
	 */
	public static final String TEMP_UPLOAD_IMAGE_PATH = DOWNLOAD_IMAGE_PATH + "tempup/";
	
	public static final String LOG_FILE = "log";
	/**
	 * Built from the SuperStudent folder rather than from CACHE_DATA_PATH, so logs sit beside the
	 * cache folder and not inside it.
	 */
	public static final String LOG_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE + "/" + LOG_FILE + "/";


	/**
	 * The same string as CACHE_DATA_PATH, so work files share the cache root with the apk/ and
	 * image/ folders.
	 */
	public static final String WORK_DATA_PATH = CACHE_DATA_PATH;
	
	
	/**
	 * 保存用户信息的数据文件
	 */
	public static final String USER_INFOS = "userinfos";
	public static final String BABY_INFO = "baby_info";

	
	/********************************登录sp***********************************************/
	/**
	 * 2 A站登录
	 */
	public static final String USER_ACCOUNT_TYPE = "2";

	
	
	/********************************SharedPreferences***********************************************/
	/**
	 * 本地保存key
	 */
	public static final String CHILD_INFO = "ChildInfo";

	/********************************SharedPreferences***********************************************/
	

	/*******************************点击异常标识**************************/
	//课堂圈上传图片逻辑指定色标
	public static final String ADD_PICTURE_BUTTONPATH = "ClassDynamicActivity.AddPictureButton";
	//最大图片或者文件选择
	public static final String MAX_PICTURENUM = "SelectPicturesActivity.MaxPictureNumber";
	/**
	 * Extra keys are plain strings of the form screen.field. Sender and receiver must use the
	 * identical string, so renaming a value breaks any reader that still uses the old text.
	 */
	public static final String MAX_FILENUM = "SelectFileActivity.MaxFileNumber";
	//已经选择的图片或者文件数量
	public static final String SELECTED_PICTURENUM = "SelectPicturesActivity.selectedPictureNumber";
	public static final String SELECTED_FILENUM = "SelectFileActivity.selectedFileNumber";
	//已经选择的图片或者文件的地址
	public static final String SELECTED_PICTUREPATH = "SelectPicturesActivity.selectedPicturePath";
	public static final String SELECTED_FILEPATH = "SelectFileActivity.selectedFilePath";
	

	/**
	 * Keys for handing class choices between screens: the full class list, the chosen classes, the
	 * single-choice mode, and the chosen id and name.
	 */
	public static final String SELECTED_CLASS_INFOS = "SelectClassActivity.allClassInfos";
	public static final String SELECTED_CLASS_SELECTED = "SelectClassActivity.haveSelectedClass";
	public static final String SELECTED_CLASS_SINGLE = "SelectClassActivity.selectedSingleClass";
	public static final String SELECTED_CLASSID = "SelectClassActivity.selectedID";
	public static final String SELECTED_CLASSNAME = "SelectClassActivity.selectedName";

	

	/**
	 * Keys under which an upload dialog hands back its results. The main result and the thumbnail
	 * result have separate keys, so both can travel together.
	 */
	public static final String UPLOAD_TEACHER_RESULT = "UploadTeacherDialog.uploadTeacherResult";
	public static final String UPLOAD_TEACHER_THUMBNAIL_RESULT = "UploadTeacherDialog.uploadTeacherThumbnailResult";

	
	public static final String UPLOAD_WORK_RESULT = "UploadWorkDialog.uploadWorkResult";
	
	
	
	/*******************************请求码**************************/
	//拍照
	public static final int CALL_SYSTEM_CAMERA = 0x01;
	//本地相册
	public static final int CALL_SYSTEM_ALBUMS = 0x02;
	//本地地址
	public static final int CALL_SYSTEM_FILE = 0x03;
	//班级
	public static final int CALL_SELECT_CLASS = 0x04;
	//上传作业
	public static final int CALL_WORK_UPLOAD = 0x05;
	//录音
	public static final int CALL_SYSTEM_RECORD = 0x06;
	//下载作业
	public static final int CALL_WORK_DOWNLOAD = 0x07;
	//下载并提交作业
	public static final int CALL_WORK_DOWNLOAD_SUBMIT = 0x08;
	/**
	 * Request codes run from 0x01 to 0x09 and are all distinct, so each returning screen can be
	 * told apart. A new code must avoid these values.
	 */
	public static final int CALL_SYSTEM_TXT = 0x09;	
	
	
	public static final String MOBILE_PHONE = "mobile_phone";
	public static final String PHONE_NUM = "phone_num";
	
	public static final String CHILD_LOGIN_NAME = "child_login_name";
	/**
	 * Its value, "logintime", has no child_ prefix, unlike the keys next to it; readers must use
	 * this exact text.
	 */
	public static final String CHILD_LOGIN_TIME = "logintime";
	public static final String CHILD_LOGIN_INFO = "child_login_info";

	
	/**
	 * Keys within the preferences file named by CHILD_INFO; UserSharedPrefUtils reads and writes
	 * several of them.
	 */
	public static final String CHILD_ID = "child_id";
	public static final String CHILD_AVATAR = "child_avatar";
	public static final String CHILD_REALNAME = "child_realname";
	public static final String CHILD_USERNAME = "child_username";
	public static final String CHILD_NFCKEY = "child_nfckey";
	public static final String CHILD_GENDER = "child_gender";
	public static final String CHILD_MOBILE = "child_mobile";
	public static final String CHILD_SUBJECT = "child_subject";
	public static final String CHILD_CLASS_STU = "child_class_stu";
	public static final String CHILD_CREDITID = "child_creditid";
	public static final String CHILD_USERTOKEN = "child_usertoken";
	public static final String CHILD_CLASS_ID = "child_class_id";
	public static final String CHILD_CLASS_NAME = "child_class_name";
	public static final String CHILD_CLASS_NUMBER = "child_class_number";
	public static final String CHILD_GRADE = "child_grade";
	public static final String CHILD_GRADESUB = "child_gradesub";
	public static final String CHILD_PARENTS_NAME = "child_parents_name";
	public static final String IS_UPDATE_CLASS_LIST = "isUpdateClassList";

	public static final String CHILD_PASSWORD = "child_password";
	public static final String CHILD_SCHOOL_NAME = "child_school_name";
	/**
	 * Its value, "parent_uids", is plural although the constant name is singular; the value is
	 * what gets stored.
	 */
	public static final String PARENT_UID = "parent_uids";
	
	
	/**
	 * IM_SHARED names a preferences file; the IM_ fields after it are string keys.
	 */
	public static final String IM_SHARED = "IMAccounts";
	public static final String IM_CLASSNAME = "im_classname";
	public static final String IM_HXM = "im_hxm";  
	public static final String IM_HOMEWORK = "im_homework";
	//请假
	public static final String IM_LEAVE = "im_leave";
	//通知
	public static final String IM_NOTICE = "im_notice";
	

	/**
	 * Differs from SHARED_SETTINGS only by its capital S, so the two are separate strings.
	 */
	public static final String SETTINGS = "Settings";


	/*----------------------------------消息中心-----------------------------------*/
	public static final int MAX_PAGE_ITEM_NUM = 20;


	//put数据到消息中心
	public static final String PUSH_MESSAGE = "pull_message";
	
	



	public static final String PLOGIN_NAME = "plogin_name";
	public static final String PLOGIN_INFO = "plogin_info";


	/********************************云端数据***********************************************/
	public static final String CLOUD_ADDNEWDATA = "Refresh_addnewdata";
	/**
	 * Response field names for cloud data; CLOUD_ADDNEWDATA above them is a separate key string.
	 */
	public static final String CLOUD_DATA = "data";
	public static final String CLOUD_RESOURCES = "resources";








	
	/********************************网络统一访问URL***********************************************/	
	//获取token
	public static final String BUCKET_URL = "api/bucket/bucket";
	/**
	 * Bucket category values. BUCKET_TYPE_AVATAR belongs to the same set but is declared further
	 * down, next to the signing path.
	 */
	public static final String BUCKET_TYPE_WORK = "work";
	public static final String BUCKET_TYPE_ACTIVE = "active";
	public static final String BUCKET_TYPE_CLASS = "classicle";
	public static final String BUCKET_TYPE_RESOURCE = "resource";

	//学生登录
	public static final String USERSTEP_LOGIN_URL = "api/userstep/login";
	//学生发送验证码
	public static final String USERSTEP_SENDMCODE_URL = "api/userstep/sendmcode";
	//学生验证手机号
	public static final String USERSTEP_CHECKMOBILE_URL = "api/userstep/checkmobile";
	//学生获取验证码
	public static final String GETWORKCODE_URL = "api/userstep/workcode";
	/********************************************P站登录注册***********************************************/
	//登录
	public static final String LOGIN_URL = "api/login/login";
	//登录验证
	public static final String CHECKUSER_URL = "api/loginapp/checkuser";
	//注册
	public static final String REGISTER_URL = "api/loginapp/reg";
	//注册，重置密码-发送验证码
	public static final String SENDCODE_URL = "api/loginapp/sendcode";
	/**
	 * Same final segment as USERSTEP_SENDMCODE_URL but under api/loginapp, so the two are separate
	 * endpoints.
	 */
	public static final String SENDMCODE_URL = "api/loginapp/sendmcode";
	//重置密码
	public static final String RESETPWD_URL = "api/loginapp/resetpwd";
	//鉴权
	public static final String COSSIGN_URL = "api/bucket/sign";
	public static final String BUCKET_TYPE_AVATAR = "avatar";
	public static final String CHILDREN_URL = "api/group/Children";
	/*********************************************忘记密码****************************************************/
	public static final String SENDSMSCAPTCHA_URL = "api/user/SendSMSCaptcha";
	public static final String UPDATEUSERPASSWORD_URL = "api/user/updatepass";
	public static final String BINDMOBILE_URL = "api/user/bindmobile";
	
	/********************************************个人信息****************************************************/

	public static final String MYINFO_URL = "api/user/studentInfos";
	public static final String STUDENTSBYNAME_URL = "api/group/studentsByName";
	//改变基本数据
	public static final String UPDATESTUDENTINFO_URL = "api/user/studentInfo";
	//改变头像
	public static final String UPDATEUSERAVATAR_URL = "api/user/cutavatar";
	//完善信息
	public static final String IMPROVEINFO_URL = "api/user/improveInfo";
	/********************************************班级圈分割线********************************************/
	public static final String CLASS_ROUND_LIST_URL = "api/classicle/studentResources";				//获取班级圈列表

	/**
	 * Endpoint paths are relative, with no host and no leading slash, so they only form a full
	 * address once joined to a base.
	 */
	public static final String CLASS_ROUND_COMMENT_LIST_URL = "api/classicle/comments";			//获得资源所有评论

	public static final String CLASS_ROUND_COMMENT_URL = "api/classicle/commentResource";				//班级圈评论

	public static final String CLASS_ROUND_DETAIL_URL = "api/classicle/resource";				//班级圈详情

	public static final String CLASS_ROUND_CREART_URL = "api/classicle/createResource";				//班级圈创建

	public static final String CLASS_ROUND_DELETE_URL = "api/classicle/deleteResource";			//班级圈删除

	public static final String CLASS_ROUND_LIKE_URL = "api/classicle/likeResource";				//班级圈点赞

	public static final String CLASS_ROUND_CANCEL_LIKE_URL = "api/classicle/dislikeResource";		//班级圈取消赞


	public static final String CLASS_ROUND_PRAISE_LIST_URL = "api/classicle/likes";				//班级圈查看点赞列表

	/**
	 * Unread count for the class circle only; UNREAD_MSG_NUM_URL below is the message-centre
	 * count.
	 */
	public static final String UNREAD_ROUND_URL = "api/messagecenter/unreadResourceMessagesNumForMobile";	//班级圈未读消息数

	/********************************************班级管理-我的班级***********************************************/
	public static final String MYCLASS_URL = "api/group/myclass";


	
	/********************************************考勤-请假***********************************************/
	public static final String MAKE_REQUEST_LEAVE_URL = "api/note/createNote";

	public static final String MY_LEAVE_URL = "api/note/notesListForParent";
	/********************************************消息中心***********************************************/
	public static final String MESSAGES_URL = "api/messagecenter/messages";
	public static final String DELETE_MESSAGES_URL = "api/messagecenter/deleteMessages";
	public static final String USERREPORT_URL = "api/appnew/userreport";
	public static final String UNREAD_MSG_NUM_URL = "api/messagecenter/unreadMessagesNumForMobile";
	//学生作业列表
	public static final String GETRECOMMENDHWORK_URL = "api/hworknew/recommendmsg";
	//发布作业
	public static final String CREATEHOMEWORK_URL = "api/hwork/createHomework";
	public static final String CREATEREPLY_URL = "api/hwork/createReply";
	public static final String MYWORKS_URL = "api/hwork/myworks";	
	//通知
	public static final String CLASSNOTICEGET_URL = "api/group/classannounce";
	public static final String ANNOUNCEREPLY_URL = "api/group/announceReply";
	public static final String TEACHERBYSTUDENT_URL = "api/group/teacherByStudent";
	public static final String HOMEWORKID = "homeworkid";
	/**
	 * These two are value keys, not endpoint paths, even though they sit among the URL constants.
	 */
	public static final String HOMEWORK = "homework";

	//班级通知字段
	public static final String CNI_NCLASSID = "class_id";
	/**
	 * Field names of a class notice record. Their prefixes vary (class_, ann_, annju_, and some
	 * with none), so each must be copied exactly.
	 */
	public static final String CNI_NCLASSNAME = "class_name";
	public static final String CNI_NCONTENT = "ann_content";
	public static final String CNI_NEEDREPLY = "ann_need_reply";
	public static final String CNI_NID = "ann_id";
	public static final String CNI_NJU_ID = "annju_id";
	public static final String CNI_NPERSONID = "ann_putid";
	public static final String CNI_NPERSONNAME = "class_nick";
	public static final String CNI_NTIME = "ann_dateline";
	public static final String CNI_NTITLE = "ann_title";
	public static final String CNI_REPLIED = "replied";
	public static final String CNI_REPLYNUM = "reply_num";
	
	public static final String CHOSEUSER_URL = "api/group/choseuser";
	
	
	

	/**
	 * Lives under api/hworknew, while MYWORKS_URL lives under api/hwork.
	 */
	public static final String MYWORKS_LIST_URL = "api/hworknew/listhworksbycondi";
	//GET
	public static final String LEDETAILRES_URL = "api/lele/ledetailres";
	//GET
	public static final String STUDETAILRES_URL = "api/lele/studetailres";
	public static final String REPLYDETAIL_URL = "api/hwork/replyDetail";
	/********************************************图片美容***********************************************/
	public static final String GETIMAGETEMPLATE_URL = "api/appui/photosticker";
	/********************************************投票***********************************************/
	//根据classid获取投票列表
	public static final String GETVOTELISTBYCLASSID = "api/vote/votelistByClassid";
	
	public static final String GETVOTE = "api/vote/getvote";
	//GET
	public static final String SUBVOTE = "api/vote/subvote";	

	//如果使用新的作业新的评论和点赞系统，为true，则使用原来的为false
	public static final boolean USE_NEW_HOMEWORK = true;
	/************************************新版本下载**************************************/
	public static final String HAS_NEW_VERSION = "has_new_version";
	/**
	 * Keys for the update flow: whether a newer version exists and whether its apk is being
	 * downloaded.
	 */
	public static final String NEW_APK_IN_DOWNLOAD = "new_apk_in_download";



	/***************************************wifi情况下自动下载apk包******************************/
	public static final String WIFI_DOWNLOAD_NEWAPK = "wifi_download_apk";
	
}

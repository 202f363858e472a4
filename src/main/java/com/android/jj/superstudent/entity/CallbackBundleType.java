package com.android.jj.superstudent.entity;

/**
 * Constants are identified by name and position. Inserting or reordering them changes ordinal()
 * values, so check any code that stores or compares ordinals.
 */
public enum CallbackBundleType {
    CALLBACK_SHAKE_TRANSFER_ANSENTRY, // 摇一摇应答回调
    CALLBACK_REQUEST_CONNECTION_ANSENTRY, // 请求连接应答回调
    CALLBACK_TRANSFER_LIST, // 传输回调
    CALLBACK_FILE_MOVE, // 文件移动回调
    CALLBACK_CONNECTIVITY_CHANGE, // 网络变化回调
    CALLBACK_NEW_CHAT_MSG, // 新短信回调
    CALLBACK_EXIST_UPDATE, // 是否有新版本
    CALLBACK_FORCE_OFFLINE, // 被挤下线
    CALLBACK_UNREAD_MSG, // 未读消息
    CALLBACK_UPDATE_FILEMANAGER_DELETE, // 更新删除文件
    CALLBACK_REFRESH_DOWNLOADING_LIST, // 刷新下载列表
	CALLBACK_FILEMANAGER_SWITCH, // 切换文件列表
	CALLBACK_GROUP_PHONE_AGREE_INVITE, // 语音同意邀请加入
	CALLBACK_GROUP_PHONE_REFUSE_INVITE, // 拒绝语音邀请
	CALLBACK_GROUP_PHONE_CLOSE, // 关闭语音
	CALLBACK_MODIFY_GROUP_NICKNAME, // 修改组内昵称
}

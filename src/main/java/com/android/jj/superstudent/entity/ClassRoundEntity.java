/*
 * Serializable holder for one post with only public fields and no methods, so callers read and
 * write the fields directly. A parent is referenced both by parentId and by an embedded
 * parentEntity, and these are set independently. Serializing a post also serializes every
 * parentEntity it reaches.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassRoundEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主板ID
     */
    public String id;
    /**
     * 用户ID
     */
    public String uid;
    /**
     * 父板ID
     */
    public String parentId;
    /**
     * 父板实体
     */
    public ClassRoundEntity parentEntity;
    /**
     * 父板人
     */
    public String parentName;
    /**
     * 主题(标题)
     */
    public String subject;
    /**
     * 内容
     */
    public String content;
    /**
     * 添加时间
     */
    public String time;
    /**
     * 查看数
     */
    public String views;
    /**
     * 评论数
     */
    public String comment;
    /**
     * 名字
     */
    public String name;
    /**
     * 学校
     */
    public String school;
    /**
     * 年级
     */
    public String grade;
    /**
     * 真实姓名
     */
    public String realname;
    /**
     * 图片地址
     */
    public ArrayList imagePath;
    /**
     * 图标路径
     */
    public String iconPath;
    /**
     * 转发来源
     */
    public String forwardFrom;
    /**
     * 是否赞过
     */
    public boolean isPraise;
    /**
     * 赞的数
     */
    public String praise;

    /**
     * 文件地址
     */
    public ArrayList fileList;
}

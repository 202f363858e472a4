/*
 * Mutable holder for one class announcement: the poster's picture and name, date, time, title and
 * body, plus an int display field. The eight-argument constructor fills everything except
 * resource_id. Otherwise fields are set one at a time through setters, and nothing here validates
 * or parses any value.
 */
package com.android.jj.superstudent.entity;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:①头像：公告发布人的头像
        ②公告日期：年月日
        ③公告时间：时分
        ④公告标题
        ⑤公告发布人名称
        ⑥公告内容
 */
public class ClassMessageEntity{

	private String id;
    /**
     * Kept as an int, not a path, so it is 0 when the no-argument constructor is used and no
     * setter has run.
     */
    private int head_pic;
    private String people_name;
    /**
     * Date and time are two independent strings. Nothing here parses them or checks that they
     * belong together.
     */
    private String date;
    private String time;
    private int large_display;
    private String title_name;
    private String content_introduction;
    /**
     * Left out of the eight-argument constructor, so it stays null until setResource_id is called.
     */
    private String resource_id;
    
	public ClassMessageEntity() {
		super();
	}

	public ClassMessageEntity(String id, int head_pic, String people_name,
			String date, String time, int large_display, String title_name,
			String content_introduction) {
		super();
		this.id = id;
		this.head_pic = head_pic;
		this.people_name = people_name;
		this.date = date;
		this.time = time;
		this.large_display = large_display;
		this.title_name = title_name;
		this.content_introduction = content_introduction;
	}

	public String getContent_introduction() {
		return content_introduction;
	}

	public String getDate() {
		return date;
	}

	public int getHead_pic() {
		return head_pic;
	}

	public String getId() {
		return id;
	}

	public int getLarge_display() {
		return large_display;
	}

	public String getPeople_name() {
		return people_name;
	}

	public String getResource_id() {
		return resource_id;
	}

	public String getTime() {
		return time;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setContent_introduction(String content_introduction) {
		this.content_introduction = content_introduction;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHead_pic(int head_pic) {
		this.head_pic = head_pic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLarge_display(int large_display) {
		this.large_display = large_display;
	}

	public void setPeople_name(String people_name) {
		this.people_name = people_name;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
    
}

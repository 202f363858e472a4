package com.android.jj.superstudent;

/**
 * Layout resource IDs. Each value packs package, type and entry as 0xPPTTEEEE: package 0x7f,
 * layout type 0x03, and an entry index that counts up by one in name order. For example,
 * 2130903040 is 0x7F030000, entry 0. The values must match the app's resource table.
 */
public final class R$layout {
    /**
     * Being static final ints, these are compile-time constants. Java copies their values into
     * every class that uses them, so changing one here does not change classes built against the
     * old value.
     */
    public static final int activity_about_us = 2130903040;
    public static final int activity_auth = 2130903041;
    public static final int activity_class_message = 2130903042;
    public static final int activity_class_notice = 2130903043;
    public static final int activity_class_notice_info = 2130903044;
    public static final int activity_class_vote = 2130903045;
    public static final int activity_class_vote_details = 2130903046;
    public static final int activity_classround_add = 2130903047;
    public static final int activity_classround_detail = 2130903048;
    public static final int activity_classround_message = 2130903049;
    public static final int activity_contact_info = 2130903050;
    public static final int activity_correct_pic = 2130903051;
    public static final int activity_exam = 2130903052;
    public static final int activity_feed_back = 2130903053;
    public static final int activity_forget_password = 2130903054;
    public static final int activity_login = 2130903055;
    public static final int activity_new_work = 2130903056;
    public static final int activity_perfect_info = 2130903057;
    public static final int activity_picture_displaying = 2130903058;
    public static final int activity_picture_select = 2130903059;
    public static final int activity_picture_show = 2130903060;
    public static final int activity_play = 2130903061;
    public static final int activity_qrcode = 2130903062;
    /**
     * Used by RebindPhoneNumberActivity.setContentView: 2130903063 is 0x7F030017, entry 23.
     */
    public static final int activity_rebind_phone_number = 2130903063;
    /**
     * Used by RegisterActivity.setContentView: 2130903064 is 0x7F030018, entry 24, one past the
     * entry above in name order.
     */
    public static final int activity_register = 2130903064;
    public static final int activity_request_leave = 2130903065;
    public static final int activity_reset_password = 2130903066;
    public static final int activity_reset_phone_number = 2130903067;
    public static final int activity_select_class = 2130903068;
    public static final int activity_splash = 2130903069;
    public static final int activity_super = 2130903070;
    public static final int activity_update_single_item_info = 2130903071;
    public static final int activity_update_user_info = 2130903072;
    public static final int activity_upload_work = 2130903073;
    public static final int activity_user_private_info = 2130903074;
    public static final int activity_videohomework = 2130903075;
    public static final int activity_vworkanalysis = 2130903076;
    public static final int activity_work = 2130903077;
    public static final int activity_work_answer = 2130903078;
    public static final int activity_work_leave = 2130903079;
    public static final int activity_work_new_submit = 2130903080;
    public static final int activity_work_newanswer_detail = 2130903081;
    public static final int activity_work_preview_review_answer_detail = 2130903082;
    public static final int activity_work_recommend_detail = 2130903083;
    public static final int activity_work_record = 2130903084;
    public static final int activity_work_submit = 2130903085;
    public static final int activity_work_txt = 2130903086;
    public static final int activity_workanalysis = 2130903087;
    public static final int audit_cease_joinclass = 2130903088;
    public static final int audit_name_item = 2130903089;
    public static final int bottom_more_layout = 2130903090;
    public static final int checkedtextview = 2130903091;
    public static final int class_message_item = 2130903092;
    public static final int class_notice_list_item2 = 2130903093;
    public static final int class_round_detail_item = 2130903094;
    public static final int class_round_img_item = 2130903095;
    public static final int class_round_item = 2130903096;
    public static final int classround_detail_head = 2130903097;
    public static final int classround_head = 2130903098;
    public static final int classround_layout = 2130903099;
    public static final int code_camera = 2130903100;
    public static final int color_picker_advanced_component = 2130903101;
    public static final int color_picker_dialog_content = 2130903102;
    public static final int color_picker_dialog_title = 2130903103;
    public static final int common_dynamic_title = 2130903104;
    public static final int create_voice_call = 2130903105;
    public static final int date_time_picker = 2130903106;
    public static final int date_time_picker_dialog = 2130903107;
    public static final int date_time_suggestion = 2130903108;
    public static final int dialog_audit_addclass = 2130903109;
    public static final int dialog_audit_name = 2130903110;
    public static final int dialog_messagebox = 2130903111;
    public static final int dialog_select_mobile = 2130903112;
    public static final int dialog_select_mobile_item = 2130903113;
    public static final int dialog_super = 2130903114;
    public static final int dialog_update = 2130903115;
    public static final int dialog_update_sex = 2130903116;
    public static final int download_notify = 2130903117;
    public static final int dropdown_item = 2130903118;
    public static final int fragment_image = 2130903119;
    public static final int fragment_personal_center_item = 2130903120;
    public static final int fragment_user = 2130903121;
    public static final int fragment_work = 2130903122;
    public static final int homework_item = 2130903123;
    public static final int homework_new_item = 2130903124;
    public static final int homework_title = 2130903125;
    public static final int item_class_vote = 2130903126;
    public static final int item_class_vote_details = 2130903127;
    public static final int item_classround_leave = 2130903128;
    public static final int item_classvote_showhadvote = 2130903129;
    public static final int item_cyclewheel = 2130903130;
    public static final int list_item_work_answer_image = 2130903131;
    public static final int list_item_work_answer_record = 2130903132;
    public static final int list_item_work_answer_txt = 2130903133;
    public static final int list_item_work_teacher_record = 2130903134;
    public static final int multi_field_time_picker_dialog = 2130903135;
    public static final int personal_center_item = 2130903136;
    public static final int pic_select_item = 2130903137;
    public static final int picker_pop_layout = 2130903138;
    public static final int popupwindow_header = 2130903139;
    public static final int progress_layout = 2130903140;
    public static final int public_message_input = 2130903141;
    public static final int public_title = 2130903142;
    public static final int pull_to_refresh_head = 2130903143;
    public static final int pull_to_refresh_load_more = 2130903144;
    public static final int receiver_pop_layout = 2130903145;
    public static final int res_layout = 2130903146;
    public static final int saoyisao_title = 2130903147;
    public static final int select_class_item = 2130903148;
    public static final int select_pic_item = 2130903149;
    public static final int subject_homework_layout = 2130903150;
    public static final int subject_select_layout = 2130903151;
    public static final int title_more_layout = 2130903152;
    public static final int two_field_date_picker = 2130903153;
    public static final int validation_message_bubble = 2130903154;
    public static final int view_correct_image = 2130903155;
    public static final int view_homework = 2130903156;
    public static final int view_homework_detail = 2130903157;
    public static final int view_homework_new_detail = 2130903158;
    public static final int view_leave = 2130903159;
    public static final int view_new_homework = 2130903160;
    public static final int view_res_xwalkview = 2130903161;
    public static final int view_work_photo = 2130903162;
    /**
     * Last layout entry: 2130903163 - 2130903040 = 123, so this type holds 124 layouts, entries 0
     * to 123.
     */
    public static final int voice_verification = 2130903163;
}

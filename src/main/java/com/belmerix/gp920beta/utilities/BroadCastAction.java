/*
 * Collects the action strings that parts of the app share, each held as a public static final
 * String so every user refers to one literal. Most values carry the com.belmerix.gp920. prefix, a
 * block of meter connection values carries com.belmerix.android.ble., and a few depart from both,
 * so a value's prefix cannot be inferred from where it sits in the class. The class holds no state
 * and has no methods. Editing a value changes the string every user of that constant sees, while
 * renaming a constant leaves its string as it is.
 */
package com.belmerix.gp920beta.utilities;

/**
 * All members are static constants, so the class is used through its name and never needs an
 * instance.
 */
public class BroadCastAction {
  /**
   * Spells out the prefix that most public values below repeat in full; each value is written as a
   * complete literal rather than built from this field.
   */
  private static final String API_TAG = "com.belmerix.gp920.";

  /**
   * Action to start scan.
   */
  public static final String ACTION_START_SCAN = "action_start_scan";
  /**
   * Action to stop scan temporarily.
   */
  public static final String SERVICE_SCAN_TEMPORARY_STOP = "com.belmerix.gp920.service_scan_temporary_stop";
  /**
   * Sent when meter pair activity is initialized.
   */
  public static final String ACTION_METER_PAIR_ACTIVITY_INIT = "com.belmerix.gp920.meter_pair_activity_init";
  /**
   * Tells the meter pair activity to search again.
   */
  public static final String ACTION_METER_PAIR_ACTIVITY_SEARCH_AGAIN = "com.belmerix.gp920.meter_pair_activity_search_again";
  /**
   * This value uses the "com.belmerix.gp920.ble." namespace with a camel-case tail, so it follows
   * neither of the two prefixes used elsewhere.
   */
  public static final String ACTION_METER_CLEAN_UID = "com.belmerix.gp920.ble.meterCleanUID";
  /**
   * This value sits under the "com.belmerix.android.ble." namespace, although the constant is
   * declared among the gp920 actions.
   */
  public static final String RETRY_PARSE_RECORD = "com.belmerix.android.ble.retry_parse_record";

  /**
   * The four refresh values share the action_refresh_ pattern and differ only in the last words,
   * so each must keep its own tail to stay distinct from the others.
   */
  public static final String ACTION_REFRESH_OVERVIEW = "com.belmerix.gp920.action_refresh_overview";
  public static final String ACTION_REFRESH_LOGBOOK = "com.belmerix.gp920.action_refresh_logbook";
  public static final String ACTION_REFRESH_ABOUT_ME = "com.belmerix.gp920.action_refresh_about_me";
  public static final String ACTION_REFRESH_CLINIC_RELATIONS = "com.belmerix.gp920.action_refresh_clinic_relations";

  /**
   * Sent when the unread comment count changes.
   */
  public static final String UPDATE_TEAM_UNREAD_COUNT = "com.belmerix.gp920.update_team_unread_count";

  /**
   * Names the second namespace, which the meter connection block further down, RETRY_PARSE_RECORD
   * and GET_START_ACTION_SYNC_ALL spell out in full.
   */
  private static final String BLE_TAG = "com.belmerix.android.ble.";
  /**
   * Although declared just after the Bluetooth prefix, this value uses the gp920 namespace, not
   * the android.ble one.
   */
  public static final String CALLBACK_ON_FAILURE = "com.belmerix.gp920.callback_on_failure";
  /**
   * A new version for China has been found.
   */
  public static final String FIND_NEW_APP_VERSION_FOR_CN = "com.belmerix.gp920.find_new_app_version_for_cn";

  /**
   * Login success and failure are two separate strings, so the outcome is carried by which value
   * is used rather than by a field inside one value.
   */
  public static final String LOG_IN_SUCCESS = "com.belmerix.gp920.log_in_success";
  public static final String LOG_IN_FAIL = "com.belmerix.gp920.log_in_fail";
  public static final String SEND_SMS_LOCKED = "com.belmerix.gp920.send_sms_locked";
  /**
   * 完成註冊首頁，詢問電話號碼
   */
  public static final String NOTICE_MOBILE_SUCCESS = "com.belmerix.gp920.notice_mobile_success";
  /**
   * Failure partner of NOTICE_MOBILE_SUCCESS; the account error value that follows is a third,
   * separate string for the same step.
   */
  public static final String NOTICE_MOBILE_FAIL = "com.belmerix.gp920.notice_mobile_fail";
  public static final String NOTICE_MOBILE_ACCOUNT_ERROR = "com.belmerix.gp920.notice_mobile_account_error";
  /**
   * 輸入姓名，查詢統編
   */
  public static final String REGISTER_DETAIL_VERIFY_SUCCESS = "com.belmerix.gp920.enter_name_verify_success";
  /**
   * The value's tail reads enter_name_verify_fail, matching its success partner above rather than
   * the constant's REGISTER_DETAIL name, so a search for the string has to use enter_name.
   */
  public static final String REGISTER_DETAIL_VERIFY_FAIL = "com.belmerix.gp920.enter_name_verify_fail";
  /**
   * 手機簡訊驗證碼
   */
  public static final String VERIFY_SUCCESS = "com.belmerix.gp920.verify_success";
  /**
   * The three verify_success variants split the success case into old user success, old user fail
   * and new user, and each is a full string of its own rather than a suffix added to
   * VERIFY_SUCCESS.
   */
  public static final String VERIFY_SUCCESS_OLD_USER_SUCCESS = "com.belmerix.gp920.verify_success_old_user_success";
  public static final String VERIFY_SUCCESS_OLD_USER_FAIL = "com.belmerix.gp920.verify_success_old_user_fail";
  public static final String VERIFY_SUCCESS_NEW_USER = "com.belmerix.gp920.verify_success_new_user";
  public static final String VERIFY_FAIL = "com.belmerix.gp920.verify_fail";

  /**
   * Sent when user info download is complete.
   */
  public static final String USER_INFO_DOWNLOAD_COMPLETE = "com.belmerix.gp920.user_info_download_complete";
  /**
   * Unlike the two photo values that follow, this value carries no profile or follower qualifier.
   */
  public static final String AVATAR_DOWNLOAD_COMPLETE = "com.belmerix.gp920.avatar_download_complete";
  /**
   * Sent when user profile photo download is complete.
   */
  public static final String PROFILE_AVATAR_DOWNLOAD_COMPLETE = "com.belmerix.gp920.profile_avatar_download_complete";
  /**
   * Sent when a follower's profile photo download is complete.
   */
  public static final String FOLLOWER_AVATAR_DOWNLOAD_COMPLETE = "com.belmerix.gp920.follower_avatar_download_complete";
  /**
   * Sent when user info update from server is complete.
   */
  public static final String USER_INFO_UPDATE_COMPLETE = "com.belmerix.gp920.user_info_update_complete";
  /**
   * Sent when the meter's supplier cannot be recognized.
   */
  public static final String SUPPLIER_NOT_FOUND = "com.belmerix.gp920.supplier_not_found";
  /**
   * Sent when the meter check is denied.
   */
  public static final String METER_CHECK_DENIED = "com.belmerix.gp920.meter_check_denied";
  /**
   * BAN has its own string, distinct from METER_CHECK_DENIED above, so the two outcomes are never
   * the same value.
   */
  public static final String METER_CHECK_BAN = "com.belmerix.gp920.meter_check_ban";
  /**
   * Sent when this meter can be paired.
   */
  public static final String METER_CHECK_SUCCESS = "com.belmerix.gp920.meter_check_success";
  /**
   * Has no success or fail partner in this class; it is a single finish value.
   */
  public static final String METER_COMPARE_FINISH = "com.belmerix.gp920.meter_compare_finish";
  /**
   * Register warranty to server.
   */
  public static final String WARRANTY_REGISTER_SUCCESS = "com.belmerix.gp920.warranty_register_success";

  /**
   * Sits among the warranty values but its string names no warranty, so it is not tied to that
   * step by its value.
   */
  public static final String REMOTE_SERVER_IN_MAINTENANCE = "com.belmerix.gp920.remote_server_in_maintenance";
  public static final String WARRANTY_REGISTER_FAIL = "com.belmerix.gp920.warranty_register_fail";
  public static final String GET_CURRENT_TIME_FROM_INTERNET = "com.belmerix.gp920.get_current_time_from_internet";
  public static final String CHANGE_PHONE_NUMBER_SUCCESS = "com.belmerix.gp920.change_phone_number_success";
  public static final String CHANGE_PHONE_NUMBER_FAIL = "com.belmerix.gp920.change_phone_number_fail";
  /**
   * The constant names spell VERIVY while their values spell verify, so the identifier and the
   * string differ in that word.
   */
  public static final String GET_DEAUTHORIZE_VERIVY_CODE_SUCCESS = "com.belmerix.gp920.get_deauthorize_verify_code_success";
  public static final String GET_DEAUTHORIZE_VERIVY_CODE_FAIL = "com.belmerix.gp920.get_deauthorize_verify_code_fail";
  public static final String VOICE_CODE_SUCCESS = "com.belmerix.gp920.voice_code_success";
  /**
   * Voice code outcomes come in a plain and a deauthorize form for both success and failure,
   * giving four distinct strings.
   */
  public static final String VOICE_CODE_DEAUTHORIZE_SUCCESS = "com.belmerix.gp920.voice_code_deauthorize_success";
  public static final String VOICE_CODE_FAIL = "com.belmerix.gp920.voice_code_fail";
  public static final String VOICE_CODE_DEAUTHORIZE_FAIL = "com.belmerix.gp920.voice_code_deauthorize_fail";

  /**
   * Sent when glycemic goal sync is complete.
   */
  public static final String SYNC_GLYCEMIC_GOAL_COMPLETE = "com.belmerix.gp920.sync_glycemic_goal_complete";

  /**
   * Sent when a1c sync is complete.
   */
  public static final String SYNC_A1C_COMPLETE = "com.belmerix.gp920.sync_a1c_complete";

  /**
   * Sent when note text sync is complete.
   */
  public static final String SYNC_NOTE_TEXT_COMPLETE = "com.belmerix.gp920.sync_note_text_complete";

  /**
   * Sent when note photo sync is complete.
   */
  public static final String SYNC_NOTE_PHOTO_COMPLETE = "com.belmerix.gp920.sync_note_photo_complete";

  /**
   * Sent when regular daily schedule sync is complete.
   */
  public static final String SYNC_REGULAR_DAILY_SCHEDULE_COMPLETE = "com.belmerix.gp920.sync_regular_daily_schedule_complete";

  /**
   * Comment values come in finish, error, complete and fail forms, and POST_COMMENT alone has four
   * of them, each its own string.
   */
  public static final String DOWNLOAD_COMMENT_FINISH = "com.belmerix.gp920.download_comment_finish";
  public static final String NOTICE_COMMENT_COUNT = "com.belmerix.gp920.notice_comment_count";
  public static final String POST_COMMENT_FINISH = "com.belmerix.gp920.post_comment_finish";
  public static final String DISCARD_TOKEN_FINISH = "com.belmerix.gp920.discard_token_finish";
  public static final String POST_COMMENT_ERROR = "com.belmerix.gp920.post_comment_error";
  public static final String POST_COMMENT_COMPLETE = "com.belmerix.gp920.post_comment_complete";
  public static final String POST_COMMENT_FAIL = "com.belmerix.gp920.post_comment_fail";
  /**
   * Measure plan values cover upload failure, sync failure and download finish with separate
   * strings.
   */
  public static final String UPLOAD_MEASURE_PLAN_FAIL = "com.belmerix.gp920.upload_measure_plan_fail";
  public static final String SAVED_NOTE_OPTION = "com.belmerix.gp920.saved_note_option";
  public static final String SYNC_MEASURE_PLAN_FAIL = "com.belmerix.gp920.sync_measure_plan_fail";
  /**
   * The value shortens download to down, so it does not match the constant's name word for word.
   */
  public static final String DOWNLOAD_MEASURE_PLAN_FINISH = "com.belmerix.gp920.down_measure_plan_finish";
  /**
   * Image link lookup, image download and image upload each come as a finish and error pair.
   */
  public static final String GET_IMAGE_PUBLIC_LINK_FINISH = "com.belmerix.gp920.get_image_public_link_finish";
  public static final String GET_IMAGE_PUBLIC_LINK_ERROR = "com.belmerix.gp920.get_image_public_link_error";
  public static final String DOWNLOAD_IMAGE_FINISH = "com.belmerix.gp920.download_image_finish";
  public static final String DOWNLOAD_IMAGE_ERROR = "com.belmerix.gp920.download_image_error";
  public static final String UPLOAD_IMG_FINISH = "com.belmerix.gp920.upload_img_finish";
  public static final String UPLOAD_IMG_ERROR = "com.belmerix.gp920.upload_img_error";

  /**
   * START_CALL_API and FINISH_CALL_API share one pattern and differ only in start and finish.
   */
  public static final String START_CALL_API = "com.belmerix.gp920.start_call_api";
  public static final String GET_MESSAGE_LIST_FINISH = "com.belmerix.gp920.get_message_list_finish";
  /**
   * Uses the android.ble namespace although it sits among gp920 values.
   */
  public static final String GET_START_ACTION_SYNC_ALL = "com.belmerix.android.ble.get_start_action_sync_all";
  public static final String RECEIVE_NOTIFICATION_INAPP = "com.belmerix.gp920.receive_notification_inapp";
  public static final String RECEIVE_UPDATE_ME_INSIDE_DETAIL = "com.belmerix.gp920.receive_update_me_inside_detail";
  public static final String RECEIVE_UPDATE_RESULT_INSIDE_DETAIL = "com.belmerix.gp920.receive_update_result_inside_detail";
  public static final String FINISH_CALL_API = "com.belmerix.gp920.finish_call_api";

  /**
   * From here to GET_TEN_ERROR_CODE_AND_BATTERY_VOLTAGE, the meter connection and sync actions
   * share the "com.belmerix.android.ble." namespace.
   */
  public static final String BLE_PAIR_FINISH = "com.belmerix.android.ble.ble_pair_finish";
  public static final String BLE_BONDING = "com.belmerix.android.ble.ble_bonding";
  public static final String CONNECTING = "com.belmerix.android.ble.connecting";
  public static final String CONNECTED = "com.belmerix.android.ble.connected";
  /**
   * DISCONNECTED and DISCONNECT differ only by the trailing ED, so a slip between the two
   * identifiers gives the other string.
   */
  public static final String DISCONNECTED = "com.belmerix.android.ble.disconnected";
  public static final String DISCONNECT = "com.belmerix.android.ble.disconnect";
  public static final String GET_BRAND_NAME = "com.belmerix.android.ble.get_brand_name";
  public static final String GET_MODEL_NAME = "com.belmerix.android.ble.get_model_name";
  public static final String GET_FIRMWARE_VERSION = "com.belmerix.android.ble.get_firmware_version";
  public static final String GET_GLUCOSE = "com.belmerix.android.ble.get_glucose";
  public static final String GET_ERROR_CODE = "com.belmerix.android.ble.get_error_code";
  /**
   * The value keeps ruid in lower case even though the constant spells RUID.
   */
  public static final String GET_RUID_AND_TOTAL_FROM_METER = "com.belmerix.android.ble.get_ruid_and_total_from_meter";
  public static final String CHECK_RECORD_COUNT = "com.belmerix.android.ble.check_record_count";
  public static final String SYNCING = "com.belmerix.android.ble.syncing";
  public static final String STOP_BLE_BROADCAST = "com.belmerix.android.ble.stop_ble_broadcast";
  public static final String METER_SYNC_FINISH = "com.belmerix.android.ble.meter_sync_finish";
  /**
   * Last value in the android.ble block; the point and redeem values below return to the gp920
   * namespace.
   */
  public static final String GET_TEN_ERROR_CODE_AND_BATTERY_VOLTAGE = "com.belmerix.android.ble.get_ten_error_code_and_battery_voltage";

  public static final String POINT_QUERY_FINISH = "com.belmerix.gp920.point_query_finish";
  /**
   * The value reads point_query_trans_query_finish, which does not follow the constant's
   * POINT_TRANS_QUERY word order.
   */
  public static final String POINT_TRANS_QUERY_FINISH = "com.belmerix.gp920.point_query_trans_query_finish";
  public static final String POINT_REDEEM_EVENT_FINISH = "com.belmerix.gp920.point_redeem_event_finish";

  /**
   * Most values from here to the meter serial group come in success and fail pairs, each side a
   * string of its own.
   */
  public static final String REDEEM_STORE_QUERY_SUCCESS = "com.belmerix.gp920.redeem_store_query_success";
  public static final String REDEEM_STORE_QUERY_FAIL = "com.belmerix.gp920.redeem_store_query_fail";

  public static final String REDEEM_EXECUTE_SUCCESS = "com.belmerix.gp920.redeem_execute_success";
  public static final String REDEEM_EXECUTE_FAIL = "com.belmerix.gp920.redeem_execute_fail";

  public static final String STORE_QUERY_SUCCESS = "com.belmerix.gp920.store_query_success";
  public static final String STORE_QUERY_FAIL = "com.belmerix.gp920.store_query_fail";

  public static final String SLACK_SEND_SUCCESS = "com.belmerix.gp920.slack_send_success";
  public static final String SLACK_SEND_FAIL = "com.belmerix.gp920.slack_send_fail";

  public static final String EXCHANGE_COUPON_SUCCESS = "com.belmerix.gp920.exchange_coupon_success";
  public static final String EXCHANGE_COUPON_FAIL = "com.belmerix.gp920.exchange_coupon_fail";

  public static final String POINT_TRANS_SUCCESS = "com.belmerix.gp920.point_trans_success";
  public static final String POINT_TRANS_FAIL = "com.belmerix.gp920.point_trans_fail";

  /**
   * Third party auth and its description each have their own success and fail pair, so the
   * description strings differ from these by the _description part.
   */
  public static final String THIRD_PARTY_AUTH_SUCCESS = "com.belmerix.gp920.third_party_auth_success";
  public static final String THIRD_PARTY_AUTH_FAIL = "com.belmerix.gp920.third_party_auth_fail";

  public static final String THIRD_PARTY_AUTH_DESCRIPTION_SUCCESS = "com.belmerix.gp920.third_party_auth_description_success";
  public static final String THIRD_PARTY_AUTH_DESCRIPTION_FAIL = "com.belmerix.gp920.third_party_auth_description_fail";


  public static final String REMOVE_RELATION_SUCCESS = "com.belmerix.gp920.remove_relation_success";
  public static final String REMOVE_RELATION_FAIL = "com.belmerix.gp920.remove_relation_fail";

  public static final String VALID_MOBILE_NUMBER_BY_QR_CODE_SUCCESS = "com.belmerix.gp920.valid_mobile_number_by_qr_code_success";
  public static final String VALID_MOBILE_NUMBER_BY_QR_CODE_FAIL = "com.belmerix.gp920.valid_mobile_number_by_qr_code_fail";

  public static final String SYNC_RELATION_LIST_SUCCESS = "com.belmerix.gp920.sync_relation_list_success";

  /**
   * Uploading a meter serial has four separate strings: success, unbind, tied by others and unpair
   * fail.
   */
  public static final String UPLOAD_METER_SN_SUCCESS = "com.belmerix.gp920.upload_meter_sn_success";
  public static final String UPLOAD_METER_SN_UNBIND = "com.belmerix.gp920.upload_meter_sn_unbind";
  public static final String UPLOAD_METER_SN_TIED_BY_OTHERS = "com.belmerix.gp920.upload_meter_sn_tied_by_others";
  public static final String UPLOAD_METER_SN_UNPAIR_FAIL = "com.belmerix.gp920.upload_meter_sn_unpair_fail";
  /**
   * Support option values name a download and a count as two separate strings.
   */
  public static final String DOWNLOADED_SUPPORT_OPTION = "com.belmerix.gp920.downloaded_support_option";
  public static final String GET_SUPPORT_OPTION_COUNT = "com.belmerix.gp920.get_support_option_count";
  public static final String SEND_REINCARNATION_FAILED = "com.belmerix.gp920.send_reincarnation_failed";

  public static final String PAIR_GLUCOSE_UPLOAD_FINISH = "com.belmerix.gp920.pair_glucose_upload_finish";
  /**
   * Event values name separate outcomes; EVENT_REDEEMED_AND_ENDED is its own string, distinct from
   * both EVENT_REDEEMED and EVENT_ENDED.
   */
  public static final String EVENT_PAGE = "com.belmerix.gp920.event_page";
  public static final String EVENT_SUCCESS = "com.belmerix.gp920.event_success";
  public static final String EVENT_FAILED = "com.belmerix.gp920.event_failed";
  public static final String EVENT_NOT_EXISTED = "com.belmerix.gp920.event_not_existed";
  public static final String EVENT_REDEEMED = "com.belmerix.gp920.event_redeemed";
  public static final String EVENT_REDEEMED_AND_ENDED = "com.belmerix.gp920.event_redeemed_and_ended";
  /**
   * EVENT_OVER and EVENT_ENDED are two different strings.
   */
  public static final String EVENT_OVER = "com.belmerix.gp920.event_over";
  public static final String EVENT_ENDED = "com.belmerix.gp920.event_ended";
  public static final String EVENT_UNKNOWN_ERROR = "com.belmerix.gp920.event_unknown_error";


  /**
   * Has no fail partner in this class.
   */
  public static final String SINGLE_RECORD_UPLOAD_SUCCESS = "com.belmerix.gp920.single_record_upload_success";

  public static final String REDEEM_ITEM_NOT_FOUND = "com.belmerix.gp920.redeem_item_not_found";

  public static final String REDEEM_EVENT_IMAGE_DOWNLOAD_START = "com.belmerix.gp920.redeem_event_image_download_start";

  public static final String EVENT_COUPONS_SUCCESS = "com.belmerix.gp920.event_coupons_success";
  public static final String EVENT_COUPONS_FAIL = "com.belmerix.gp920.event_coupons_fail";

  /**
   * EVENT_IS_REDEEMED resembles EVENT_REDEEMED in name but its value is event_is_redeemed, so the
   * two are not interchangeable.
   */
  public static final String EVENT_QUOTA_IS_FULL = "com.belmerix.gp920.event_quota_is_full";
  public static final String EVENT_IS_REDEEMED = "com.belmerix.gp920.event_is_redeemed";
  public static final String EVENT_STORE_NOT_EXIST = "com.belmerix.gp920.event_store_not_exist";
  /**
   * Distinct from SINGLE_RECORD_UPLOAD_SUCCESS above; this value carries the event_ prefix in its
   * tail.
   */
  public static final String EVENT_SINGLE_RECORD_UPLOAD = "com.belmerix.gp920.event_single_record_upload";

  public static final String DELETE_RECORD_SUCCESS = "com.belmerix.gp920.delete_record_success";
  public static final String DELETE_RECORD_FAIL = "com.belmerix.gp920.delete_record_fail";

  /**
   * Server status outcomes use ok and wrong rather than the success and fail words used elsewhere.
   */
  public static final String CHECK_SERVER_STATUS_OK = "com.belmerix.gp920.check_server_status_ok";
  public static final String CHECK_SERVER_STATUS_WRONG = "com.belmerix.gp920.check_server_status_wrong";

  public static final String SAVE_SECTION_DATA_COMPLETE = "com.belmerix.gp920.save_section_data_complete";

  /**
   * Every value in this run shares the sync_main_all_data tail prefix; after COMPLETE and START,
   * each further value names one part of that sync.
   */
  public static final String SYNC_MAIN_ALL_DATA_COMPLETE = "com.belmerix.gp920.sync_main_all_data_complete";

  public static final String SYNC_MAIN_ALL_DATA_START = "com.belmerix.gp920.sync_main_all_data_start";

  public static final String SYNC_MAIN_ALL_DATA_CHECK_ACCOUNT = "com.belmerix.gp920.sync_main_all_data_check_account";

  public static final String SYNC_MAIN_ALL_DATA_PHOTO_UPLOAD = "com.belmerix.gp920.sync_main_all_data_photo_upload";

  public static final String SYNC_MAIN_ALL_DATA_DELETE_PHOTO_UPLOAD = "com.belmerix.gp920.sync_main_all_data_delete_photo_upload";

  public static final String SYNC_MAIN_ALL_DATA_METER_WARRANTY = "com.belmerix.gp920.sync_main_all_data_meter_warranty";

  public static final String SYNC_MAIN_ALL_DATA_RELATION_LIST = "com.belmerix.gp920.sync_main_all_data_relation_list";

  public static final String SYNC_MAIN_ALL_DATA_NOTE_OPTION = "com.belmerix.gp920.sync_main_all_data_note_option";

  public static final String SYNC_MAIN_ALL_DATA_HEALTH_DATA_SYNC_SERVER = "com.belmerix.gp920.sync_main_all_data_health_data_sync_server";

  public static final String SYNC_MAIN_ALL_DATA_POINT_QUERY = "com.belmerix.gp920.sync_main_all_data_point_query";

  public static final String SYNC_MAIN_ALL_DATA_POINT_REDEEM_EVENT_LIST = "com.belmerix.gp920.sync_main_all_data_point_redeem_event_list";

  public static final String SYNC_MAIN_ALL_DATA_POINT_TRANS_QUERY = "com.belmerix.gp920.sync_main_all_data_point_trans_query";

  public static final String SYNC_MAIN_ALL_DATA_GUIDE_LINE_SIGN = "com.belmerix.gp920.sync_main_all_data_guide_line_sign";

  public static final String SYNC_MAIN_ALL_DATA_GET_POINT_COUPON_NUM = "com.belmerix.gp920.sync_main_all_data_get_point_coupon_num";

  public static final String SYNC_MAIN_ALL_DATA_GET_NOTIFICATION_CONFIG = "com.belmerix.gp920.sync_main_all_data_get_notification_config";

  public static final String SYNC_MAIN_ALL_DATA_SYNC_LIST = "com.belmerix.gp920.sync_main_all_data_sync_list";

  public static final String SYNC_MAIN_ALL_DATA_UPLOAD_NOTE = "com.belmerix.gp920.sync_main_all_data_upload_note";

  public static final String SYNC_MAIN_ALL_DATA_GET_GLUCOSE_ARTICLE_RULE = "com.belmerix.gp920.sync_main_all_data_get_glucose_article_rule";

  public static final String SYNC_MAIN_ALL_DATA_METER_ERROR_RECORD = "com.belmerix.gp920.sync_main_all_data_meter_error_record";

  /**
   * Drops the ALL_DATA part, so a search on sync_main_all_data does not find this value.
   */
  public static final String SYNC_MAIN_UPLOAD_HEALTH_DATA = "com.belmerix.gp920.sync_main_upload_health_data";

  /**
   * Health data and HbA1c values are separate strings, so the delete and upload outcomes of each
   * are told apart by value alone.
   */
  public static final String HEALTH_DATA_SYNC_COMPLETE = "com.belmerix.gp920.health_data_sync_complete";
  public static final String HEALTH_DATA_DELETE_SUCCESSFUL = "com.belmerix.gp920.health_data_delete_successful";
  public static final String HEALTH_DATA_DELETE_FAILED = "com.belmerix.gp920.health_data_delete_failed";
  public static final String HBA1C_DELETE_SUCCESSFUL = "com.belmerix.gp920.hba1c_delete_successful";
  public static final String HEALTH_DATA_UPLOAD_SUCCESSFUL = "com.belmerix.gp920.health_data_upload_successful";
  public static final String HBA1C_UPLOAD_SUCCESSFUL = "com.belmerix.gp920.hba1c_upload_successful";
}

/*
 * Holds, as compile-time string constants in a companion object, the relative paths, path segments
 * and query fragments for the app's HTTP endpoints, plus one absolute address. The annotation
 * class has no parameters and serves only as the namespace that holds these values. Most endpoint
 * paths are followed by a private version constant that repeats the version segment written in the
 * path. Because they are private, those version constants can be read only inside this companion.
 * The fragments are plain strings meant to be joined by string concatenation, so their leading and
 * trailing slashes, "?", "&" and "=" decide how the pieces fit together.
 */
package com.belmerix.gp920beta.networks

/**
 * Runtime retention keeps the annotation readable through reflection. The const vals in its
 * companion compile to static final fields that Kotlin inlines at each use site, so a changed
 * value takes effect only where the using code is recompiled.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class NetWorkApiSpec {
    /**
     * Basic
     */
    companion object {
        // Api
        const val account = "/account/"
        /**
         * Path segment constants carry both a leading and a trailing slash, so one segment is
         * followed by a value and then the next segment. For example, account + "abc" + key gives
         * "/account/abc/key/". Joining two segments with nothing between them gives a double
         * slash.
         */
        const val newPhoneNumber = "/newPhoneNumber/"
        const val breakfast = "/breakfast/"
        const val channel = "/channel/"
        /**
         * Unlike the segment constants, "code=" and "id=" carry no "?" or "&" and no slash, so the
         * caller must supply the separator that goes before them.
         */
        const val code = "code="
        const val countRange = "/countRange/"
        const val dinner = "/dinner/"
        const val eventId = "/eventId/"
        const val eventItem = "/eventItem/"
        /**
         * This segment and errorRecord have a leading slash but no trailing one, so anything
         * appended after them must bring its own slash.
         */
        const val hbA1c = "/hbA1c"
        const val hi = "/hi/"
        const val id = "id="
        const val key = "/key/"
        const val lang = "/lang/"
        const val note = "/note/"
        const val status = "/status/"
        const val lunch = "/lunch/"
        const val resultBegin = "/resultBegin/"
        const val resultKey = "/resultKey/"
        const val section = "/section/"
        const val team = "/team/"
        const val to = "/to/"
        const val under = "/under/"
        const val wakeup = "/wakeup/"
        const val update = "/update/"
        const val uuid = "/uuid/"
        const val ym = "/ym/"
        /**
         * This fragment starts with "&", so it fits only after a query has already begun. For
         * example, "?" + id + "7" + page + "2" gives "?id=7&page=2".
         */
        const val page = "&page="
        /**
         * These query-prefixed names end with "=" and have no separator in front, the same shape
         * as code and id.
         */
        const val queryAccount = "account="
        const val queryAreaCode = "areaCode="
        const val queryBirthday = "birthday="
        const val queryTo = "to="
        // LogService
        const val uploadLogRequestApi = "/log/api/v1/upload"
        /**
         * In each endpoint-and-version pair in this companion, the private version value equals
         * the version segment inside the path declared just above it. Changing one without the
         * other leaves the two out of step.
         */
        private const val uploadLogRequestVersion = "v1"
        // Register
        const val bed = "/bed/"
        const val allowType = "/allowType/"
        const val lo = "/lo/"
        const val pid = "/pid/"
        // backfillSignInfoApi
        const val backfillSignInfoApi = "/sms/backfillSignInfo/account/"
        // sendVoiceCodeApi
        const val sendVoiceCodeApi = "/voice/v1/sendMobileNumberNoticeCode/areaCode/"
        private const val sendVoiceCodeApiVersion = "v1"
        // sendRelationRemoveNoticeCodeApi
        const val sendVoiceCodeRelationRemoveApi = "/voice/v1/sendRelationRemoveNoticeCode"
        private const val sendVoiceCodeRelationRemoveApiVersion = "v1"
        // campaign
        const val campaignApi = "/api/v1/campaign/"
        private const val campaignApiVersion = "v1"
        const val joinCampaignApi = "/api/v2/campaign/joinCampaign"
        private const val joinCampaignApiVersion = "v2"
        const val getCampaignStatusApi = "/api/v2/campaign/getCampaignStatus/code/"
        private const val getCampaignStatusApiVersion = "v2"
        // Care Relation
        const val removeRelationRequestApi = "/care-relations/v1/connections/"
        private const val removeRelationRequestVersion = "v1"
        const val addRelationRequestApi = "/care-relations/v1/connections/"
        private const val addRelationRequestVersion = "v1"
        const val queryInvitationCodeApi = "/care-relations/v1/invitation"
        private const val queryInvitationCodeApiVersion = "v1"
        // Active
        const val active = "/active/"
        const val errorRecord = "/errorRecord"
        const val appVersion = "/appVersion/"
        const val osVersion = "/osVersion/"
        /**
         * The path ends at "/meter/", so a following value is appended without an added slash.
         */
        const val meterErrorRecodeApi = "/api/v1/user/meter/"
        private const val meterErrorRecodeApiVersion = "v1"
        // Core Data Api
        const val deleteRecordApi = "/api/v1/measure/type/testDel/resultKey/"
        private const val deleteRecordApiVersion = "v1"
        /**
         * The single and list upload paths match except for the version segment, v5 versus v6.
         */
        const val singleRecordUploadApi = "/api/v5/measure/type/upload"
        private const val singleRecordUploadApiVersion = "v5"
        const val listRecordUploadApi = "/api/v6/measure/type/upload"
        private const val listRecordUploadApiVersion = "v6"
        /**
         * The path already opens the query with "?lastSyncTime=", so the time value goes straight
         * after it. Any further parameter must start with "&", as page does.
         */
        const val healthDataSyncServerApi = "/api/v2/user/type/healthData?lastSyncTime="
        private const val healthDataSyncServerApiVersion = "v2"
        const val redeem = "/redeem"
        // Reincarnation Api
        const val reincarnationApi = "/uninhibited/basic/reincarnation/v1/byKey/"
        private const val reincarnationApiVersion = "v1"
        // Account
        const val checkAccountApi = "/api/v2/user/type/check/uid/"
        private const val checkAccountApiVersion = "v2"
        const val accountSyncApi = "/api/v2/user/type/info/key/"
        private const val accountSyncApiVersion = "v2"
        const val userInfoModifyApi = "/api/v1/user/type/userInfoModify"
        private const val userInfoModifyApiVersion = "v1"
        const val uploadHbA1cApi = "/api/v1/user/type/hbA1c"
        private const val uploadHbA1cApiVersion = "v1"
        const val a1cTargetUploadApi = "/api/v1/user/type/a1cTargetUpload/target/"
        private const val a1cTargetUploadApiVersion = "v1"
        /**
         * This path uses hyphenated words, unlike the camelCase segments of the
         * "/api/v1/user/type/" paths.
         */
        const val deleteAccountApi = "/api/v1/delete-patient-data"
        private const val deleteAccountApiVersion = "v1"
        // meter register
        const val meterRegisterWarrantyApi = "/api/v1/user/type/meterRegisterWarranty"
        private const val meterRegisterWarrantyApiVersion = "v1"
        const val meterRegisterStoreQueryApi = "/api/v1/user/type/meterRegisterStoreQuery/storeCode/"
        private const val meterRegisterStoreQueryApiVersion = "v1"
        /**
         * The v2 and v3 meterBindCheck paths are identical apart from the version, and both end at
         * "/sn/" for the serial value.
         */
        const val meterBindCheckApi = "/api/v2/user/type/meterBindCheck/sn/"
        private const val meterBindCheckApiVersion = "v2"
        const val meterBindCheckOpenUidApi = "/api/v3/user/type/meterBindCheck/sn/"
        private const val meterBindCheckOpenUidApiVersion = "v3"
        /**
         * As with meterBindCheck, v2 and v3 differ only in the version segment, and both paths end
         * with a slash.
         */
        const val meterUploadApi = "/api/v2/user/type/meterUpload/"
        private const val meterUploadApiVersion = "v2"
        const val meterUploadOpenUidApi = "/api/v3/user/type/meterUpload/"
        private const val meterUploadOpenUidApiVersion = "v3"
        /**
         * The query form of sn follows the same "name=" pattern as the other query fragments.
         */
        const val querySn = "sn="
        const val verifyAccountOrBirthdayApi = "/check/v1/account-or-birthday"
        private const val verifyAccountOrBirthdayApiVersion = "v1"
        const val sendSimpleNotificationServiceInfoApi = "/sns/v2/sendSimpleNotificationServiceInfo"
        private const val sendSimpleNotificationServiceInfoApiVersion = "v2"
        const val checkStatusApi = "/check/v1/checkStatus"
        private const val checkStatusApiVersion = "v1"
        const val sendGuardianNoticeCodeApi = "/sms/v1/send-guardian-notice-code"
        private const val sendGuardianNoticeCodeApiVersion = "v1"
        /**
         * This path ends with "?", so query fields follow it directly. For example, appending code
         * and "1234" gives ".../valid-guardian-notice-code?code=1234".
         */
        const val validGuardianNoticeCodeApi = "/sms/v1/valid-guardian-notice-code?"
        private const val validGuardianNoticeCodeApiVersion = "v1"
        /**
         * The v3 and v4 registerAccountAdd paths differ only in their version segment.
         */
        const val registerAccountAddApi = "/register/v3/registerAccountAdd"
        private const val registerAccountAddApiVersion = "v3"
        const val registerAccountAndRelationApi = "/register/v4/registerAccountAdd"
        private const val registerAccountAndRelationApiVersion = "v4"
        const val registerWarrantyNoBluetoothApi = "/WIM/type/v1/nonbt-meter-register-warranty"
        private const val registerWarrantyNoBluetoothApiVersion = "v1"
        const val sendMobileNumberNoticeCodeApi = "/sms/v3/sendMobileNumberNoticeCode/areaCode/"
        private const val sendMobileNumberNoticeCodeApiVersion = "v3"
        /**
         * The path ends at "/code/", so the code value is appended to the path instead of being
         * sent as a query field.
         */
        const val validMobileNumberNoticeCodeApi = "/sms/v5/validMobileNumberNoticeCode/code/"
        private const val validMobileNumberNoticeCodeApiVersion = "v5"
        /**
         * Like the guardian validation path, this one ends with "?" and takes query fields
         * directly after it.
         */
        const val validAccountSyncNoticeCodeApi = "/sms/v1/valid-account-sync-notice-code?"
        private const val validAccountSyncNoticeCodeApiVersion = "v1"
        const val sendAccountSyncNoticeCodeApi = "/sms/v1/send-account-sync-notice-code"
        private const val sendAccountSyncNoticeCodeApiVersion = "v1"
        const val moveAccountApi = "/sms/v1/account-sync"
        private const val moveAccountApiVersion = "v1"
        const val sendRelationRemoveNoticeCodeApi = "/sms/v1/sendRelationRemoveNoticeCode"
        private const val sendRelationRemoveNoticeCodeApiVersion = "v1"
        /**
         * The path's name lacks the "Api" suffix, while its paired version constant has it.
         */
        const val validMobileNumberQRCode = "/scan/v1/validMobileNumberQRCode"
        private const val validMobileNumberQRCodeApiVersion = "v1"
        const val relationListSyncApi = "/api/v2/user/type/relationListSync"
        private const val relationListSyncApiVersion = "v2"
        const val relationRemoveApi = "/api/v3/user/type/relationRemove"
        private const val relationRemoveApiVersion = "v3"
        /**
         * The code value goes directly after "/code/".
         */
        const val changeMobileNumberApi = "/sms/v2/changeMobileNumber/code/"
        private const val changeMobileNumberApiVersion = "v2"
        // wide compare
        const val wideCompareApi = "/api/v2/measure/type/wideCompare/uid/"
        private const val wideCompareApiVersion = "v2"
        // meterWarranty info
        const val meterWarrantyInfoApi = "/api/v1/user/type/meterWarrantyInfo/sn/"
        private const val meterWarrantyInfoApiVersion = "v1"
        // meterCompare
        const val meterCompareApi = "/api/v1/user/type/meterCompare/key/"
        private const val meterCompareApiVersion = "v1"
        // pointQuery api
        const val pointQueryApi = "/api/v1/user/type/pointQuery"
        private const val pointQueryApiVersion = "v1"
        // notification pushes
        const val getUserNotificationConfigApi = "/api/v1/user/notification"
        private const val getUserNotificationConfigApiVersion = "v1"
        const val setUserNotificationConfigApi = "/api/v1/user/notification"
        private const val setUserNotificationConfigApiVersion = "v1"

        // MARK: - Chat Team
        // getTeamInfo api
        const val getTeamInfoApi = "/api/chat/v1/getTeamInfo/"
        private const val getTeamInfoApiVersion = "v1"
        // getUserInfo api
        const val getUserInfoApi = "/api/chat/v1/getUserInfo/under/"
        private const val getUserInfoApiVersion = "v1"
        // countUnread api
        const val countUnreadApi = "/api/chat/v1/countUnread/team/"
        private const val countUnreadApiVersion = "v1"
        // postTest api
        const val postTestApi = "/api/chat/v1/postTest/"
        private const val postTestApiVersion = "v1"
        // getChannelInfo api
        const val getChannelInfoApi = "/api/chat/v1/getChannelInfo/member/"
        private const val getChannelInfoApiVersion = "v1"
        // get sticker img strip
        const val getStickerImgApi = "/sticker/v1/getStickerImg/imgName/"
        private const val getStickerImgApiVersion = "v1"
        /**
         * This is the only constant holding a full address with scheme and host. All the others
         * are relative paths or fragments. It has no version constant.
         */
        const val logSheetsRequestApi = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec"
        // reading history
        const val readingHistoryApi = "/api/v1/article/readingHistory"
        private const val readingHistoryApiVersion = "v1"
        const val getGlucoseArticleRuleApi = "/api/v1/article/rule/ver/"
        private const val getGlucoseArticleRuleApiVersion = "v1"
        // uploadPushSchedules
        const val pushScheduleArticleApi = "/api/v1/article/pushSchedule"
        private const val pushScheduleArticleApiVersion = "v1"
        // push schedule delete api
        const val deletePushScheduleApi = "/api/v1/article/pushSchedule"
        private const val deletePushScheduleApiVersion = "v1"
        // test data delete api
        const val deleteBlueToothGlucoseApi = "/api/v1/delete-test-data"
        private const val deleteBlueToothGlucoseApiVersion = "v1"
        // query coupon history api
        const val CouponHistoryApi = "/api/v1/discount-coupon-trans-records?rawId="
        private const val couponHistoryVersion = "v1"

        // v2 meter note
        // noteOptionList
        const val noteOptionListSyncApi = "/api/v1/measure/type/noteOptionListSync/key/"
        private const val noteOptionListSyncApiVersion = "v1"
        // sync section record list
        const val syncListApi = "/api/v2/measure/type/syncList/uid/"
        private const val syncListApiVersion = "v2"
        // section record download
        const val sectionDownloadApi = "/api/v3/measure/type/download/uid/"
        private const val sectionDownloadApiVersion = "v3"
        // comment count notice
        const val commentCountNoticeApi = "/api/v1/measure/type/commentCountNotice/uid/"
        private const val commentCountNoticeApiVersion = "v1"
        // update note txt
        const val noteTxtUpdApi = "/api/v1/measure/type/noteTxtUpd/uid/"
        private const val noteTxtUpdApiVersion = "v1"
        // update note info
        const val noteInfoUpdApi = "/api/v1/measure/type/noteInfoUpd"
        private const val noteInfoUpdApiVersion = "v1"
        // sync note info
        const val noteInfoSyncApi = "/api/v1/measure/type/noteInfoSync/uid/"
        private const val noteInfoSyncApiVersion = "v1"
        // sync note txt related
        const val noteTextSyncApi = "/api/v1/measure/type/noteTextSync/uid/"
        private const val noteTextSyncApiVersion = "v1"
        // sync note photo related
        const val notePhotoSyncApi = "/api/v2/measure/type/notePhotoSync/uid/"
        private const val notePhotoSyncApiVersion = "v2"
        // note img download api
        const val noteImgGetApi = "/api/v2/measure/type/noteImgGet/uid/"
        private const val noteImgGetApiVersion = "v2"
        // note img upload api
        const val noteImgUpdApi = "/api/v1/measure/type/noteImgUpd"
        private const val noteImgUpdApiVersion = "v1"
        // note img delete api
        const val noteImgDelApi = "/api/v2/measure/type/noteImgDel"
        private const val noteImgDelApiVersion = "v2"
        // area code
        const val areaCode = "/areaCode/"
        /**
         * The path ends with "/imgName/", so the icon's image name is appended.
         */
        const val noteOptionIconApi = "/image/v1/download/type/noteOptionIcon/imgName/"
        private const val noteOptionIconApiVersion = "v1"

        /**
         * User status sync
         */
        // daily schedule upload
        const val regDailyScheduleUploadApi = "/api/v1/user/type/regDailyScheduleUpload/scheduleType/"
        private const val regDailyScheduleUploadApiVersion = "v1"
        // daily schedule compare
        const val regDailyScheduleCompareApi = "/api/v1/user/type/regDailyScheduleCompare/key/"
        private const val regDailyScheduleCompareApiVersion = "v1"
        // measure range upload
        const val measureRangeUploadApi = "/api/v1/user/type/measureRangeUpload/measureRangeType/"
        private const val measureRangeUploadApiVersion = "v1"
        // measure range compare
        const val measureRangeCompareApi = "/api/v2/user/type/measureRangeCompare/key/"
        private const val measureRangeCompareApiVersion = "v2"
        // measure plan sync
        const val measurePlanSyncApi = "/api/v1/user/type/measurePlanSync/key/"
        private const val measurePlanSyncApiVersion = "v1"
        // guideline sign upload
        const val guidelineSignApi = "/api/v1/user/type/guidelineSign"
        private const val guidelineSignApiVersion = "v1"
        // measurePlanNotifyUpload
        const val measurePlanNotifyUploadApi = "/api/v2/user/type/measurePlanNotifyUpload"
        private const val measurePlanNotifyUploadApiVersion = "v2"

        /**
         * Points and coupons
         */
        // Change home page point and coupon information
        const val pointAndCouponNumApi = "/WIM/api/v1/user/credits"
        private const val pointAndCouponNumApiVersion = "v1"
        // Points redemption event list
        const val pointRedeemEventListApiWithoutCoupon = "/api/v1/user/type/pointRedeemEventList/key/"
        private const val pointRedeemEventListApiVersionWithoutCoupon = "v1"
        const val pointRedeemEventListApi = "/api/v3/user/type/pointRedeemEventList/key/"
        private const val pointRedeemEventListApiVersion = "v3"
        // Points redemption execution
        const val pointRedeemExecuteApi = "/api/v1/user/type/pointRedeemExecute"
        private const val pointRedeemExecuteApiVersion = "v1"
        // Point redemption store query
        const val pointRedeemStoreQueryApi = "/api/v1/user/type/pointRedeemStoreQuery/storeCode/"
        private const val pointRedeemStoreQueryApiVersion = "v1"
        // Points trade query
        const val pointTransQueryApi = "/api/v1/user/type/pointTransQuery/rawId/"
        private const val pointTransQueryApiVersion = "v1"
        // Point transfer execution
        const val pointTransferExecuteApi = "/api/v1/user/type/pointTransferExecute"
        private const val pointTransferExecuteApiVersion = "v1"
        // third party authorization description
        const val getThirdPartyAuthorizationDescriptionApi = "/external/v1/patient/authorization/"
        private const val getThirdPartyAuthorizationDescriptionApiVersion = "v1"
        // third party authorization
        const val authorizationApi = "/external/v1/patient/authorization"
        private const val authorizationApiVersion = "v1"
        // exchange coupon
        const val exchangeCouponApi = "/api/v1/execute/discount-coupon-redeem"
        private const val exchangeCouponVersion = "v1"
        // HbA1c delete
        const val deleteHbA1cApi = "/api/v1/user/type/healthData/"
        private const val deleteHbA1cApiVersion = "v1"
        // Health data delete
        const val healthDataDeleteApi = "/api/v1/user/type/healthData/"
        private const val healthDataDeleteApiVersion = "v1"
        // Health data upload
        const val healthDataApi = "/api/v1/user/type/healthData"
        private const val healthDataApiVersion = "v1"
        // avatar get
        const val avatarGetApi = "/api/v1/user/type/avatarGet/uid/"
        private const val avatarGetApiVersion = "v1"
        // avatar update
        const val avatarUpdApi = "/api/v1/user/type/avatarUpd"
        private const val avatarUpdApiVersion = "v1"

        // account is restored
        const val restoreAccountApi = "/WIM/api/v1/user/account/restore"
        private const val restoreAccountApiVersion = "v1"
        // delete account done
        const val validDeleteAccountDoneApi = "/WIM/api/v1/user/account/"
        private const val validDeleteAccountDoneApiVersion = "v1"

        /**
         * The path opens the query with "?type=", so the type value follows directly.
         */
        const val discardTokenApi = "/api/v1/user/token?type="
        private const val discardTokenApiVersion = "v1"

        /**
         * Neither this path nor logSheetsRequestApi has a version constant, and this path contains
         * no version segment.
         */
        const val refreshTokenApi = "/oauth/token"
    }
}

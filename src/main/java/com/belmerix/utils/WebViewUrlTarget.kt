/*
 * Web addresses for in-app pages and browsers fall into three kinds: full URLs used as they are,
 * prefixes ending in '=' that need a value appended, and path-only entries.
 */
package com.belmerix.utils

enum class WebViewUrlTarget(val url: String) {
    PRIVACY_CONDITION("https://download.vendor.example/apps/GP920_privacy_police_zh-cn.html"),
    MEMBER_CONDITION("https://download.vendor.example/apps/GP920_terms_zh-cn.html"),
    ELECTRONIC_MANUAL("https://download.vendor.example/apps/VendorCare_usermanual.pdf"),
    GOOGLE_DOCS("http://docs.google.com/gview?embedded=true&url="),
    RELEASE_EINSTEIN_DOMAIN("https://chatbot-webview.vendor.example?data="),
    DEVELOP_EINSTEIN_DOMAIN("https://develop-chatbot-webview.iot-vendor.example?data="),
    CHINA_ICP_LINK_URl("https://beian.miit.gov.cn/"),
    FAQ_TW("https://www.vendor.example/zh-TW/faq/"),
    FAQ_EN("https://www.vendor.example/global/faq/"),
    FAQ_CN("https://www.vendor-cn.example/knowledge/lists.html"),
    /**
     * Path-only entries like this one, and the CARE_CENTER ones, are usable only after
     * WebViewUtils.getWebUrl prefixes the country web domain.
     */
    DELETE_ACCOUNT("/delete/announce"),
    CUSTOMER_SERVICE_LIVE_MESSAGE("https://app.smartsheet.com/b/form/FORM_ID"), // 即時留言單
    CARE_CENTER_COUPON("/coupon/list"),
    CARE_CENTER_POINT("/pointHomePage"),
    CARE_CENTER_MALAYSIA("/malaysiaCampaign?tab=0")
}

package com.belmerix.gp920beta.networks

/**
 * 回傳格式之型
 *
 * 標準格式 resultApi
 * return Json
 * result        成功: true       失敗: false
 * errorCode     成功: 0          失敗: 地區碼(ex: 700107483480)
 * data          JsonArray
 *
 * resultApiAccessToken(使用於openid連線)
 * return Json
 * result        成功: true       失敗: false
 * errorCode     成功: 0          失敗: 地區碼(ex: 700107483480)
 **/

annotation class ApiType {

    /**
     * JSON field names read from backend responses. errMsg and key are not part of the response
     * format listed above.
     */
    companion object{
        const val result = "result"
        const val errMsg = "errMsg"
        const val errorCode = "errorCode"
        const val data = "data"
        const val key = "key"
    }
}

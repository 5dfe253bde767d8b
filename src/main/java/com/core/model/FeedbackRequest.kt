/*
 * Carries one feedback submission, with its content, contact details, app source, device ID and
 * version; feedbackType starts at 1 unless set.
 */
package com.core.model

class FeedbackRequest {
    /**
     * 反馈类型
     */
    var feedbackType = 1

    /**
     * 反馈内容
     */
    var content: String? = null

    /**
     * 联系方式
     */
    var contactInformation: String? = null

    /*
    * 来源标识
     */
    var appSource: String? = null

    /*
     * 设备ID
     */
    var deviceId: String? = null
    
    /*
     * 版本号
     */
    var appVersion: String? = null
}

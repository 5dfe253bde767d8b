/*
 * Describes one system configuration entry: a key and value scoped by app source and channel, with
 * a display name, type, status, soft-delete flag, and timestamps kept as strings.
 */
package com.core.model

class SystemConfigEntry {
    /**
     * 编号
     */
    var id = 0
    /**
     * These start null, unlike the numeric fields, which start at 0.
     */
    var appSource: String? = null
    var channelName: String? = null

    /**
     * 显示名称
     */
    var name: String? = null

    /**
     * 类型
     */
    var type = 0

    /**
     * 配置的key
     */
    var configKey: String? = null

    /**
     * 配置的value
     */
    var configValue: String? = null

    var lastValues: String? = null

    /**
     * 备注说明
     */
    var remark: String? = null

    /**
     * 是否启用
     */
    var status = 0

    /**
     * 软删除标识
     */
    var deleted = 0

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 更新时间
     */
    var updateTime: String? = null
}

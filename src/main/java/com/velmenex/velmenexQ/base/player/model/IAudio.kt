/*
 * Defines the contract for a playable audio item: its album, id, title, duration, url, path and
 * type, plus saving, deleting, operator and attachment description.
 */
package com.velmenex.velmenexQ.base.player.model

/**
 * 播放的音频实体
 */
interface IAudio {
    fun album(): String

    fun id(): Int

    fun title(): String

    fun duration(): Int

    fun url(): String

    fun path(): String

    fun audioType(): Int

    /**
     * 加入播放列表
     */
    fun save(hasuid: String)

    /**
     * 删除音频
     */
    fun delete():Boolean

    /**
     * 操作人
     */
    fun operator(): String

    /**
     * 文件说明信息
     */
    fun attachmentDesc(): String?
}

package app.contacts.index

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * 名称转排序键：汉字转为小写拼音（无声调），其他字符原样保留（如 "aa北京" → "aabeijing"）
 */
object PinyinConverter {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** 地名里的多音字（pinyin4j 的第一个读音不对，如"长沙"的"长"给出 zhang） */
    private val placeReadings = mapOf('长' to "chang", '重' to "chong")

    fun toSortKey(name: String): String {
        val key = StringBuilder()
        for (c in name) {
            key.append(placeReadings[c] ?: PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c)
        }
        return key.toString()
    }
}

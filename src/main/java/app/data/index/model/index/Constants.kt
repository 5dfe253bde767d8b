/*
 * Holds a fixed table of per-city InsuranceItem rows and turns it into ContactItem entries with a
 * pinyin sort key. toItems reads source when it is called, so its result follows whatever source
 * holds then, in source order.
 */
package app.data.index.model.index

import app.contacts.index.PinyinConverter
import app.view.ui.model.item.ContactItem
import app.view.ui.model.item.InsuranceItem
import org.json.JSONException

object Constants {


    /**
     * Ids run 0 to 20 and equal each row's list index. Rows 0–7 have titles with a two-letter
     * prefix but repeat the numbers of the unprefixed row for the same city. The 13 unprefixed
     * titles are exactly the cities ContributionBase has limits for. This is a mutable ArrayList
     * in a singleton, so any change to it is seen by every later caller.
     */
    val source:ArrayList<InsuranceItem> = arrayListOf(

        InsuranceItem(0, "aa北京", "8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12"),
        InsuranceItem(1, "ab上海", "8", "21", "2", "11", "0.5", "1.5", "0", "0.5", "0", "1", "7", "7"),
        InsuranceItem(2, "ac广州", "8", "12", "2", "7", "0.5", "1.5", "0", "0.5", "0", "0.85", "5", "5"),
        InsuranceItem(3, "ad南京", "8", "20", "2", "9", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
        InsuranceItem(4, "ae天津", "8", "20", "2", "10", "1", "2", "0", "0.5", "0", "0.8", "11", "11"),
        InsuranceItem(5, "af杭州", "8", "14", "2", "11.5", "1", "2", "0", "0.5", "0", "0.6", "12", "12"),
        InsuranceItem(6, "ag长沙", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.7", "8", "8"),
        InsuranceItem(7, "ah成都", "20", "20", "2", "7.5", "1", "2", "0", "0.6", "0", "0.6", "6", "6"),

        InsuranceItem(8, "北京", "8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12"),
        InsuranceItem(9, "上海", "8", "21", "2", "11", "0.5", "1.5", "0", "0.5", "0", "1", "7", "7"),
        InsuranceItem(10, "广州", "8", "12", "2", "7", "0.5", "1.5", "0", "0.5", "0", "0.85", "5", "5"),
        InsuranceItem(11, "合肥", "8", "20", "2", "8", "1", "1", "0", "0.5", "0", "0.8", "5", "5"),
        InsuranceItem(12, "南京", "8", "20", "2", "9", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
        InsuranceItem(13, "天津", "8", "20", "2", "10", "1", "2", "0", "0.5", "0", "0.8", "11", "11"),
        InsuranceItem(14, "杭州", "8", "14", "2", "11.5", "1", "2", "0", "0.5", "0", "0.6", "12", "12"),
        InsuranceItem(15, "西安", "8", "20", "2", "7", "1", "2", "0", "1", "0", "0.5", "10", "10"),
        InsuranceItem(16, "太原", "8", "20", "2", "7", "1", "2", "0", "0.6", "0", "0.5", "10", "6"),
        InsuranceItem(17, "济南", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
        InsuranceItem(18, "福州", "8", "18", "2", "8", "1", "1", "0", "0.5", "0", "0.7", "12", "12"),
        InsuranceItem(19, "长沙", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.7", "8", "8"),
        InsuranceItem(20, "成都", "20", "20", "2", "7.5", "1", "2", "0", "0.6", "0", "0.6", "6", "6"),
    )

    /**
     * Builds a new list on each call and does not sort it by the key.
     */
    fun toItems():List<ContactItem>{
        val toResult = ArrayList<ContactItem>()

        try {

            for (item in source) {


                // The sort key is taken from the full title, prefix included. The last two fields
                // are always empty strings.
                toResult += ContactItem(
                    item.id,
                    item.title,
                    PinyinConverter.toSortKey(item.title),
                    "",
                    ""
                )
            }
        } catch (e: JSONException) {
            // A JSONException stops the loop after printing the stack trace, and the rows built
            // before it are still returned.
            e.printStackTrace()
        }
        return toResult
    }
}

package calculator.keyboard.layout

import com.tj.calendar.auspicious.R

/** 键盘布局：数字键的 id，下标即数字 */
enum class KeyLayouts(val buttonIds: IntArray) {
    CALCULATOR(
        intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    )
}

package app.math.complex

import app.audio.Calculator
import calculator.util.common.MoneyConverter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** 计算规则：按计算器的按键逐个输入，看算式与结果；再看按名称输入的函数和大写金额 */
@RunWith(RobolectricTestRunner::class)
class EngineRulesTest {

    private class Run(vararg input: String) : Calculator.CalcListener {
        var formula = ""
        var result = ""
        var history = ""
        val calc = Calculator()

        init {
            calc.setListener(this)
            keys(*input)
        }

        fun keys(vararg input: String) = apply { input.forEach { calc.handleInput(it) } }
        override fun showCapital() {}
        override fun showFormula(text: String) { formula = text }
        override fun showResult(text: String) { result = text }
        override fun showHistory(text: String) { history = text }
    }

    private fun result(vararg input: String) = Run(*input).result

    @Test
    fun precedenceAndImplicitMultiplication() {
        assertEquals("3", result("1", "0", "-", "4", "-", "3", "="))
        assertEquals("4", result("8", "÷", "4", "×", "2", "="))
        assertEquals("14", result("2", "(", "3", "+", "4", ")", "="))
        assertEquals("20", result("(", "2", "+", "3", ")", "4", "="))
        assertEquals("6.2831853072", result("2", "π", "="))
        assertEquals("512", result("2", "^", "3", "^", "2", "="))
        assertEquals("9", result("(", "1", "+", "2", ")", "^", "2", "="))
        assertEquals("5.3", result("5", "+", ".", "3", "="))
    }

    @Test
    fun bracketsBalancedOnEquals() {
        val open = Run("(", "2", "+", "3", "×", "(", "1", "+", "1", "=")
        assertEquals("(2+3×(1+1))=", open.history)
        assertEquals("8", open.result)
        assertEquals("括号不匹配", result("2", ")", "="))
    }

    @Test
    fun percentAndSign() {
        val percent = Run("5", "0", "%")
        assertEquals("0.5", percent.formula)
        assertEquals("1.5", percent.keys("+", "1", "=").result)
        val sign = Run("7", "+/-")
        assertEquals("(-7)", sign.formula)
        assertEquals("-14", sign.keys("×", "2", "=").result)
        assertEquals("0", result("0", "+/-", "="))
        // 小数点是逗号的语言下也一样
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("1.5", result("5", "0", "%", "+", "1", "="))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun functionsInDegreesAndRadians() {
        assertEquals("0.5", result("degrees", "sin", "3", "0", "="))
        assertEquals("30", result("degrees", "sin-1", "0", ".", "5", "="))
        assertEquals("表达式错误", result("degrees", "tan", "9", "0", "="))
        assertEquals("0", result("degrees", "cot", "9", "0", "="))
        assertEquals("表达式错误", result("degrees", "cot", "0", "="))
        assertEquals("-1.9952004122", result("Radians", "tan", "9", "0", "="))
        assertEquals("1", result("Radians", "sin", "π", "÷", "2", "="))
        assertEquals("3", result("2√", "9", "="))
        assertEquals("-2", result("3√", "-", "8", "="))
        assertEquals("3", result("lg", "1", "0", "0", "0", "="))
        assertEquals("1", result("ln", "e", "="))
        assertEquals("27", result("3", "x3", "="))
        assertEquals("1", result("7", "mod", "3", "="))
        assertEquals("30=", Run("degrees", "3", "Radians", "0", "=").history)
    }

    @Test
    fun factorial() {
        assertEquals("120", result("5", "!", "="))
        assertEquals("12", result("2", "×", "3", "!", "="))
        assertEquals("64", result("2", "^", "3", "!", "="))
        assertEquals("2,432,902,008,176,640,000", result("2", "0", "!", "="))
        val big = Run("1", "0", "0", "!", "=")
        assertEquals("值太大了，超出范围", big.result)
        assertEquals("7", big.keys("3", "+", "4", "=").result)
        assertEquals(listOf("值太大了，超出范围", "false"), ExpressionEvaluator.evaluate("100!").toList())
        assertEquals("阶乘只能作用于自然数", ExpressionEvaluator.evaluate("2.5!")[0])
    }

    @Test
    fun divisionByZeroAndErrorMessages() {
        assertEquals("表达式错误", result("5", "÷", "0", "="))
        assertEquals("表达式错误", result("0", "÷", "0", "="))
        assertEquals(listOf("没有函数 “foo(2)”", "true"), ExpressionEvaluator.evaluate("foo(2)").toList())
        assertEquals(listOf("表达式语法错误", "true"), ExpressionEvaluator.evaluate("3*").toList())
        assertEquals(listOf("括号不匹配", "true"), ExpressionEvaluator.evaluate("1+(2").toList())
        assertEquals(listOf("无法计算 “x”", "true"), ExpressionEvaluator.evaluate("x").toList())
        assertEquals("阶乘函数的参数必须是自然数", ExpressionEvaluator.evaluate("fact(-1)")[0])
        assertEquals("阶乘函数的参数必须是自然数", ExpressionEvaluator.evaluate("sum(2+fact(2-x),1,3)")[0])
        assertEquals("寻找函数零点 exp(x)-1 失败", ExpressionEvaluator.evaluate("fzero(exp(x)-1,20)")[0])
        // 结果是复数、无穷或 NaN：显示错误，再按 = 也不改变
        val asin = Run("degrees", "sin-1", "2", "=")
        assertEquals("函数不支持复数", asin.result)
        assertEquals("函数不支持复数", asin.keys("=").result)
        assertEquals("表达式错误", result("ln", "0", "="))
        assertEquals("表达式错误", result("1", "0", "mod", "0", "="))
    }

    @Test
    fun backspaceKeepsThousandsTogether() {
        val run = Run("1", "2", "3", "4", "+")
        run.calc.clearInput(run.calc.BACKSPACE)
        assertEquals("12,345", run.keys("5").formula)
        assertEquals("12,346", run.keys("+", "1", "=").result)
    }

    /** 自适应积分的误差估计若出错会细分到 2^20 段，远超时限 */
    @Test(timeout = 10_000)
    fun typedFunctionsOfTheTable() {
        Complex.angleMode = 1
        val answers = mapOf(
            "integ(x,0,1)" to "0.5", "integ(sin(x)*exp(x),0,10)" to "3249.9589719706", "sum(x,1,100)" to "5050", "diff(x^2,3)" to "6", "fzero(x^2-2,1)" to "1.4142135624",
            "lim(sin(x)/x,0)" to "1", "lim((2x+1)/(x+3),∞)" to "2", "sum(perm(5,2),1,3)" to "60", "sum(comb(5,2),1,3)" to "30",
            "comb(5,2)" to "10", "perm(5,2)" to "20", "gcd(12,18)" to "6", "lcm(4,6)" to "12",
            "log(2,8)" to "3", "root(27,3)" to "3", "abs(-3)" to "3", "gamma(5)" to "24", "prime(5)" to "11",
            "isPrime(7)" to "true", "round(2.567,2)" to "2.57", "max(2,3)" to "3", "acot(1)" to "0.7853981634"
        )
        answers.forEach { (text, value) -> assertEquals(text, listOf(value, "false"), ExpressionEvaluator.evaluate(text).toList()) }
    }

    @Test
    fun capitalAmounts() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", MoneyConverter.toCapital("1,234.56"))
        assertEquals("壹亿零壹元", MoneyConverter.toCapital("100,000,001"))
        assertEquals("壹万零壹拾元", MoneyConverter.toCapital("10010"))
        assertEquals("壹佰万元", MoneyConverter.toCapital("1,000,000."))
        assertEquals("伍角", MoneyConverter.toCapital("0.5"))
        assertEquals("零元", MoneyConverter.toCapital("0"))
    }
}

/*
 * Turns calculator key presses into two parallel strings and evaluates them. shownExpression and
 * shownOperand hold the display text, with comma grouping and negatives in brackets; expression
 * and operand hold the same input in a form the evaluator accepts. handleInput routes each key.
 * Digits build operand, an arithmetic operator waits in pendingOperator until the next token
 * flushes it, and functions and symbols go through handleOperator. "=" copies the display into
 * formula, and evaluate rewrites symbols, calls ExpressionEvaluator and reports through the
 * listener. Most paths call listener without a null check, so setListener must run before any
 * input.
 */
package app.audio;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import app.math.complex.ExpressionEvaluator;
import app.math.complex.Complex;
import app.ui.prefs.UserSettings;
import android.util.Log;

/** 计算器的逻辑实现类 **/
public class Calculator {
    /**
     * Snapshot of shownExpression taken on "=" and used as history text; balanceParentheses
     * appends any missing closing brackets to it.
     */
    public String formula = "";          // 显示字符串
    public String shownExpression = "";          // 中文算式
    /**
     * These are instance fields, not constants; clearInput compares its mode against them, and any
     * other value only flushes pendingOperator and resets overflow.
     */
    public int CLEAR_ALL = 1,BACKSPACE = 2; // 清除模式
    /**
     * Holds one of + × ÷ - until the next digit, function key or "=" appends it to both
     * expressions; while it is non-empty the last key was an arithmetic operator.
     */
    public String pendingOperator = "";    // 运算符存储
    public String RADIANS = "Radians", DEGREES = "degrees";        // 角度模式标记,角度和弧度
    public String angleMode = "Radians";    // 角度模式
    /**
     * Locale.CHINA formatting groups digits with commas and uses a dot for decimals, so operand =
     * shownOperand.replaceAll(",", "") recovers plain digits; the maximum fraction digits are
     * changed by handleInput and evaluate, so the formatter's state carries between calls.
     */
    public NumberFormat numberFormat = NumberFormat.getInstance(Locale.CHINA); // 逗号分组、点作小数点，与下面去逗号的写法一致
    public String shownOperand = "";       // 中文操作数
    public String operand = "";       // 英文操作数
    public String expression = "";       // 英文算式
    /**
     * Set by "!" when the operand has more than two characters, for example "120!" but not "99!";
     * evaluate then reports the value as too large instead of evaluating.
     */
    public boolean overflow = false; // 阶乘相关

    /**
     * Set by evaluate; the next digit discards the previous result so a new number starts fresh,
     * while an operator key clears it and keeps the result as the left operand.
     */
    public boolean justEvaluated = false;  // 数字重新输入标记

    /** 计算器事件监听接口 **/
    public interface CalcListener {
        void showCapital();             // 显示大写金额
        void showFormula(String text);  // 显示公式
        void showResult(String text);   // 显示结果
        void showHistory(String text);
    }

    public CalcListener listener;
    public void setListener(CalcListener listener) {
        this.listener = listener;
    }

    /**
     * The pending operator is flushed into both expressions first, so a backspace straight after
     * "+" removes that "+" as the last character.
     */
    public void clearInput(int mode) {
        shownExpression += pendingOperator;
        expression += pendingOperator;
        overflow = false;
        pendingOperator = "";
        if (mode == CLEAR_ALL) {
            // 全部清除
            formula = "";
            shownExpression = "";
            operand = "";
            expression = "";
            shownOperand = "";
            listener.showFormula("");
            listener.showHistory(formula);
        } else if (mode == BACKSPACE) {
            // 退格: 先删当前操作数,为空时从算式末尾删除,末尾不是数字时把前面的数字移回操作数
            if (!shownOperand.isEmpty()) {
                shownOperand = shownOperand.substring(0, shownOperand.length() - 1);
            } else if (!shownExpression.isEmpty()) {
                if (!shownExpression.substring(shownExpression.length() - 1).matches("[0-9]")) {
                    for (int i = shownExpression.length() - 1; i >= 0; i--) {
                        if (i == 0) {
                            shownOperand = shownExpression.substring(0, shownExpression.length() - 1);
                            shownExpression = "";
                            break;
                        }
                        if (!shownExpression.substring(i - 1, i).matches("[0-9.,]")) {
                            shownOperand = shownExpression.substring(i, shownExpression.length() - 1);
                            shownExpression = shownExpression.substring(0, i);
                            break;
                        }
                    }
                } else {
                    shownExpression = shownExpression.substring(0, shownExpression.length() - 1);
                }
            }
            // The engine strings get the same treatment independently; their class has no comma
            // because engine text is never grouped.
            if (!operand.isEmpty()) {
                operand = operand.substring(0, operand.length() - 1);
            } else if (!expression.isEmpty()) {
                if (!expression.substring(expression.length() - 1).matches("[0-9]")) {
                    for (int i = expression.length() - 1; i >= 0; i--) {
                        if (i == 0) {
                            operand = expression.substring(0, expression.length() - 1);
                            expression = "";
                            break;
                        }
                        if (!expression.substring(i - 1, i).matches("[0-9.]")) {
                            operand = expression.substring(i, expression.length() - 1);
                            expression = expression.substring(0, i);
                            break;
                        }
                    }
                } else {
                    expression = expression.substring(0, expression.length() - 1);
                }
            }
            listener.showFormula(shownExpression + shownOperand);
        }
    }

    /**
     * Routes a key label to its handling; labels matching no branch are ignored.
     */
    public void handleInput(String input) {

        if (input.equals("π") || input.equals("e") || input.equals("sin") || input.equals("!")
                || input.equals("cos") || input.equals("tan") || input.equals("cot") || input.equals("lg")
                || input.equals("^") || input.equals("√") || input.equals("sin-1") || input.equals("cos-1")
                || input.equals("tan-1") || input.equals("cot-1") || input.equals("ln") || input.equals("x2")
                || input.equals("x3") || input.equals("2√") || input.equals("3√")|| input.equals("mod")
                || input.equals("(") || input.equals(")")) {
            // The pending operator and current operand are flushed into both expressions before
            // the function token, and the operand is reset so input after the function starts
            // fresh.
            justEvaluated = false;
            shownExpression += pendingOperator;
            shownExpression += shownOperand;
            expression += pendingOperator;
            expression += operand;
            // 函数通过 handleOperator 处理
            handleOperator(input);
            shownOperand = "";
            operand = "";
            pendingOperator = "";
        } else if (input.equals("大写")) {
            // 交给 handleOperator 通知显示大写金额
            handleOperator(input);
        } else if (input.equals(RADIANS) || input.equals(DEGREES)) {
            justEvaluated = false;
            // 角度,弧度
            shownExpression += pendingOperator;
            shownExpression += shownOperand;
            expression += pendingOperator;
            expression +=operand;
            angleMode = input;      // 更改角度模式
            // Complex.angleMode is static, 1 for radians and 2 for degrees, so the choice applies
            // to every Calculator instance.
            if (input.equals(RADIANS)) {
                Complex.angleMode = 1;
            } else {
                Complex.angleMode = 2;
            }
            operand = "";
            shownOperand = "";
            pendingOperator = "";
        } else if (input.equals(".") || input.equals("%") || input.equals("+/-")) {
            // 点,百分号,正负号
            justEvaluated = false;
            handleOperator(input);
        } else if (input.equals("=")) {   // 等于操作符
            shownExpression += pendingOperator;
            shownExpression += shownOperand;
            expression += pendingOperator;
            expression += operand;
            // formula takes the display before evaluation for history. operand is cleared here,
            // and shownOperand is cleared by evaluate once a result is produced.
            formula = shownExpression;
            operand = "";
            pendingOperator = "";
            listener.showFormula(formula);
            handleOperator(input);
        } else if (input.equals("0") || input.equals("1") || input.equals("2") || input.equals("3")
                || input.equals("4") || input.equals("5") || input.equals("6") || input.equals("7")
                || input.equals("8") || input.equals("9")) {
            // A digit right after a result starts a new expression rather than extending the
            // result.
            if (justEvaluated) {
                expression = "";
                shownExpression = "";
                justEvaluated = false;
            }
            // 所有数字
            shownExpression += pendingOperator;
            expression += pendingOperator;
            operand += input;
            // Collapses repeated leading zeros: typing "0" then "0" gives operand "00", which
            // formats as "0", so operand is reset to "0".
            if (!operand.contains(".")) {
                BigDecimal value = new BigDecimal(operand);
                String formatted = numberFormat.format(value);
                if (formatted.equals("0") && input.equals("0")) {
                    operand = "0";      // 防止输入多个前导0
                }
            }
            // 防止0.10被格式化为0.1
            if (operand.contains(".") && operand.endsWith("0")) {
                shownOperand = operand;
            } else {
                // 这里如果小数点后面还有0不会加上去,原因是format函数
                BigDecimal value = new BigDecimal(operand);
                // Raising the limit to 30 keeps typed decimals from being rounded by the
                // formatter's default limit or by the precision evaluate last set; for example
                // operand "1234.5" shows as "1,234.5".
                numberFormat.setMaximumFractionDigits(30);
                shownOperand = numberFormat.format(value);
            }
            pendingOperator = "";
            listener.showFormula(shownExpression + shownOperand);
        } else if (input.equals("+") || input.equals("×") || input.equals("÷") || input.equals("-")) {
            justEvaluated = false;
            // 四则运算符
            if (pendingOperator.matches("[+×÷-]"))
                return;
            // For +, × and ÷ on an empty calculator, 0 becomes the left operand, so "+" first
            // gives "0+"; "-" is left out so an expression may start with a minus.
            if (!input.equals("-")) { // 防止历史栈为空
                if (shownOperand.isEmpty() && operand.isEmpty() && shownExpression.isEmpty()) {
                    shownOperand = "0";
                    operand = "0";
                }
            }
            // The operand moves into the expression while the operator is only held, so the
            // display adds it through showFormula.
            shownExpression += shownOperand;       // 中文操作数加入中文式子,结果加事先算式
            expression += operand;
            operand = "";
            shownOperand = "";
            pendingOperator = input; // 存储运算符
            listener.showFormula(shownExpression + input);
        }
    }

    /**
     * Appends each token to both expressions; trig, inverse trig and log names open a "(" that ")"
     * or balanceParentheses at "=" later closes.
     */
    public final void handleOperator(String operator) {
        switch (operator) {
            case "(":
            case ")":
                expression += operator;
                shownExpression +=operator;
                listener.showFormula(shownExpression);
                break;
            case "sin":
            case "cos":
            case "tan":
            case "cot":
                expression += operator + "(";
                shownExpression +=operator + "(";
                listener.showFormula(shownExpression);
                break;
            case "sin-1":
            case "cos-1":
            case "tan-1":
            case "cot-1":
                expression += operator + "(";
                shownExpression +=operator + "(";
                listener.showFormula(shownExpression);
                break;
            case "ln":
            case "lg":
                expression += operator + "(";
                shownExpression +=operator + "(";
                listener.showFormula(shownExpression);
                break;
            case "大写":
                // 通知监听器显示大写金额
                listener.showCapital();
                break;
            case "%":
                // The percent is applied at once by evaluating operand + "%", and the result
                // replaces the current operand; any error text from the evaluator is shown and the
                // operand stays unchanged.
                if (!operand.isEmpty()) {
                    String[] answer = ExpressionEvaluator.evaluate(operand + "%");
                    if (answer[0].equals("∞") || answer[0].equals("表达式错误") || answer[0].equals("nan+nan*i") ||
                            answer[0].equals("Infinity") || answer[0].equals("-Infinity")) {
                        listener.showFormula("表达式错误");
                        listener.showResult("表达式错误");
                        break;
                    }
                    BigDecimal value = new BigDecimal(answer[0]);
                    shownOperand = numberFormat.format(value);
                    operand = shownOperand.replaceAll(",", "");
                    listener.showFormula(shownExpression + shownOperand);
                }
                break;
            case "+/-":
                // 对一个数字加负号
                if (!operand.isEmpty() && !operand.equals("0")) { // 这里增加健壮性
                    // Negation evaluates "0-" + operand. Example: operand "3" gives "-3", and the
                    // display becomes "(-3)" so that "5-(-3)" stays readable. Operand "0" is
                    // skipped.
                    String[] answer = ExpressionEvaluator.evaluate("0-" + operand);
                    if (answer[0].equals("∞") || answer[0].equals("表达式错误") || answer[0].equals("nan+nan*i") ||
                            answer[0].equals("Infinity") || answer[0].equals("-Infinity")) {
                        listener.showFormula("表达式错误");
                        listener.showResult("表达式错误");
                        break;
                    }
                    BigDecimal value = new BigDecimal(answer[0]);
                    double num;
                    shownOperand = numberFormat.format(value);
                    operand = shownOperand.replaceAll(",", "");
                    num = Double.parseDouble(operand);
                    // 负数显示时加括号
                    if (num < 0) {
                        shownOperand = "(" + shownOperand + ")";
                    }
                    listener.showFormula(shownExpression + shownOperand);
                }
                // When the first ".0" is the last two characters, as in "-3.0", it is the only one
                // and is removed, giving "-3".
                if (!operand.isEmpty() && operand.indexOf(".0") == operand.length() - 2) {
                    operand = operand.replace(".0", "");
                }
                break;
            case ".":
                // After an operator, a "." first feeds digit 0 through handleInput, which also
                // flushes the operator, so "5+." becomes "5+0.".
                if (!pendingOperator.isEmpty()) handleInput("0"); // 运算符后直接按小数点：新的操作数从 0. 开始
                // Only one dot per operand. With no operand, the dot goes on the expression only
                // if the display has no dot anywhere, as when extending a result left after "=".
                if (!shownOperand.isEmpty() && !shownOperand.contains(".")) {
                    shownOperand += operator;
                    operand += operator;
                } else if (!shownExpression.isEmpty() && !shownExpression.contains(".")) {
                    shownExpression += ".";
                    expression += ".";
                }
                listener.showFormula(shownExpression + shownOperand);
                break;
            case "^":
            case "√":
            case "2√":
                // Allowed only after a digit, e, π or ")", or on an empty display; "2√" is written
                // to the engine as plain "√".
                if (endsWithOperand()) {
                    expression += operator.replace("2√", "√");
                    shownExpression += operator;
                    listener.showFormula(shownExpression);
                }
                break;
            case "3√":
                // 立方根处理
                expression += "cbrt" + "(";      // 底层已有3次方根运算
                shownExpression +=operator + "(";
                listener.showFormula(shownExpression);
                break;
            case "x2":
                // 平方处理
                expression += "^2";
                shownExpression += "^2";
                listener.showFormula(shownExpression);
                break;
            case "x3":
                // 立方处理
                expression += "^3";
                shownExpression += "^3";
                listener.showFormula(shownExpression);
                break;
            case "π":
                expression += operator;
                shownExpression += operator;
                listener.showFormula(shownExpression);
                break;
            case "e":
                expression += operator;
                shownExpression += operator;
                listener.showFormula(shownExpression);
                break;
            case "!":
                if (endsWithOperand()) {	// 前面有操作数才能阶乘
                    if (operand.length() > 2) {
                        overflow = true;
                    } else {
                        overflow = false;
                    }
                    expression += operator;
                    shownExpression +=operator;
                    listener.showFormula(shownExpression);
                }
                break;
            case "mod":
                if (endsWithOperand()) {	// 前面有操作数才能取模
                    expression += operator;
                    shownExpression +=operator;
                    listener.showFormula(shownExpression);
                }
                break;
            case "=":
                // "=" on an empty display does nothing.
                if (!shownExpression.isEmpty()) {
                    // 计算前会平衡括号
                    evaluate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty display counts as ending in an operand, so postfix and binary keys are accepted at
     * the start.
     */
    public final boolean endsWithOperand() {
        if (!shownExpression.isEmpty()) {
            String lastChar = shownExpression.substring(shownExpression.length() - 1);
            return lastChar.matches("[0-9eπ)]"); // 最后一个字符是数字、e、π或右括号时返回true
        }
        return true; // 输入为空时的默认行为
    }

    /**
     * Order matters: history is shown, brackets are balanced, display symbols are rewritten to
     * engine names, then the evaluator runs. The result array carries text in answer[0]; when
     * answer[1] is "true" that text is shown as is.
     */
    public final void evaluate() {
        justEvaluated = true;
        listener.showHistory(formula);
        balanceParentheses();   // 平衡括号
        expression = expression.replaceAll("×", "*");
        expression = expression.replaceAll("÷", "/");
        // mod becomes a comma and the whole expression is wrapped in remn(...), so "7mod3" is
        // evaluated as "remn(7,3)".
        expression = expression.replaceAll("mod", ",");
        expression = expression.replaceAll("sin-1", "asin");
        expression = expression.replaceAll("cos-1", "acos");
        expression = expression.replaceAll("tan-1", "atan");
        expression = expression.replaceAll("cot-1", "acot");
        try {
            // 值太大单独处理
            if (overflow) {
                listener.showFormula("值太大了，超出范围");
                listener.showResult("值太大了，超出范围");
                overflow = false;
            } else {
                String[] answer;
                if (expression.contains(",")) {
                    answer = ExpressionEvaluator.evaluate("remn(" + expression + ")"); // mod函数单独处理自成语句
                } else {
                    answer = ExpressionEvaluator.evaluate(expression);
                }

                if (answer[1].equals("true")) {
                    listener.showFormula(answer[0]);
                    listener.showResult(answer[0]);
                } else {
                    if (answer[0].equals("∞") || answer[0].equals("表达式错误") || answer[0].equals("nan+nan*i") ||
                            answer[0].equals("Infinity") || answer[0].equals("-Infinity") || answer[0].equals("NaN")) {
                        listener.showFormula("表达式错误");
                        listener.showResult("表达式错误");
                    } else {
                        // Results in scientific notation are shown unformatted and become the
                        // display expression.
                        if (answer[0].contains("E")) {      // 科学计数法表示的结果直接显示
                            shownExpression = answer[0];
                            listener.showFormula(answer[0]);
                            listener.showResult(answer[0]);
                        } else if (answer[0].contains("值太大了，超出范围")) {
                            listener.showFormula(answer[0]);
                        } else {
                            // expression becomes the numeric result so a following operator
                            // continues from it. Display digits follow the precision setting, with
                            // 0 meaning 10: "3.14159265358979" shows as "3.1415926536". A zero
                            // result clears shownExpression while expression keeps it.
                            expression = answer[0];
                            BigDecimal value = new BigDecimal(expression);
                            numberFormat.setMaximumFractionDigits(UserSettings.getInstance().getPrecision()==0? 10 : UserSettings.getInstance().getPrecision());        // 小数位数取设置值,未设置时为10位
                            shownOperand = numberFormat.format(value);
                            if (shownOperand.equals("0.0") || shownOperand.equals("0")) {
                                shownExpression = "";
                            } else {
                                shownExpression = shownOperand;
                            }
                            listener.showFormula(shownOperand);
                            listener.showResult(shownOperand);
                        }
                    }
                }
                // 结果已出,清空当前操作数
                operand = "";
                shownOperand = "";
            }
        } catch (Exception ex) {
            Log.e("Calculator", ex.toString());
            ex.printStackTrace();
        }
        // A trailing ".0" left on the result, such as "6.0", is removed to give "6".
        if (!expression.isEmpty() && expression.indexOf(".0") == expression.length() - 2) {
            expression = expression.replace(".0", "");
        }
    }

    // 平衡括号
    public final void balanceParentheses() {
        // formula and expression are counted and padded separately, so "sin(30" gets one ")" in
        // each; when ")" outnumbers "(", nothing is added. History then shows the padded formula
        // followed by "=".
        int leftFormula = 0, leftExpression = 0;
        int rightFormula = 0, rightExpression = 0;

        for (int i = 0; i < formula.length(); i++) {
            if (formula.charAt(i) == '(')
                leftFormula++;
            if (formula.charAt(i) == ')')
                rightFormula++;
        }
        for (int i = leftFormula - rightFormula; i>0; i--) formula += ")";
        for (int i = 0; i < expression.length(); i++) {
            if (expression.charAt(i) == '(')
                leftExpression++;
            if (expression.charAt(i) == ')')
                rightExpression++;
        }
        for (int i = leftExpression - rightExpression; i>0; i--) expression += ")";
        listener.showHistory(formula + "=");
    }
}

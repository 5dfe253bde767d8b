package calc.core.engine.calc;

/**
 * 计算引擎
 */
public class Calculator {

    /**
     * 15 点 Gauss-Legendre 求积权重（对称，只存一半）
     */
    public static final double[] GAUSS_WEIGHTS = {0.2025782419255613, 0.19843148532711158, 0.1861610000155622,
            0.16626920581699392, 0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727};
    public Node[] children;
    /**
     * 为 false 时中止当前计算
     */
    public volatile boolean running;
    public boolean refresh = false;
    public boolean failed = false;
    /**
     * 表达式文本
     */
    public String expression;
    public int[] argCount;

    /**
     * 在上下界之间对表达式求积分
     *
     * @param low      表达式左端
     * @param high     表达式右端
     * @param leftVal  下界
     * @param rightVal 上界
     *
     * @return 积分结果
     */
    public Result integrate(int low, int high, Complex leftVal, Complex rightVal) {
        if (leftVal.isNaN()) {
            Result resultCache = new Result(1);
            resultCache.setMessage("无效的下界");
            return resultCache;
        }

        if (rightVal.isNaN()) {
            Result resultCache = new Result(1);
            resultCache.setMessage("无效的上界");
            return resultCache;
        }

        /* 初步计算 */
        Result finalValue = parseRange(low, high, leftVal);
        if (finalValue.hasError()) {
            return finalValue;
        }
        if (Double.isInfinite(leftVal.real)) {
            if (Double.isInfinite(rightVal.real)) {
                // 两端都无穷时从中点拆成两段
                double mid = ((Complex.isFiniteValue(leftVal.imaginary) ? leftVal.imaginary : 0.0) + (Complex.isFiniteValue(rightVal.imaginary) ? rightVal.imaginary : 0.0)) / 2.0;
                return new Result(Complex.add(
                        integrate(low, high, leftVal, new Complex(0.0, mid)).source,
                        integrate(low, high, new Complex(0.0, mid), rightVal).source
                ));
            }
            // 交换上下界后取相反数
            Complex teler = integrate(low, high, rightVal, leftVal).source;
            return new Result(new Complex(-teler.real, -teler.imaginary));
        }
        return adaptiveIntegrate(low, high, leftVal, rightVal,
                estimate(low, high, leftVal, rightVal),
                1.0000000000000001e-16, 0);
    }

    /**
     * 质数判断
     *
     * @param x 输入
     */
    public final Complex primeCheck(Complex x) {
        if (x.imaginary != 0.0) {
            Complex cache = new Complex();
            cache.setError(3);
            return cache;
        }
        double y = x.real;
        if (y == 1.0) {
            return new Complex(false);
        }
        for (int i = 2; i <= Math.sqrt(y); i++) {
            if (y % i == 0.0) {
                return new Complex(false);
            }
        }
        return new Complex(true);
    }

    /**
     * 排列数 n! / (n - r)!
     *
     * @param c       n
     * @param leftVal r
     *
     * @return 排列数
     */
    public Complex chainSolve(Complex c, Complex leftVal) {
        Complex teler = Complex.subtract(c, leftVal);
        return stepwise(c, teler);
    }

    /**
     * 在 base 周围半径 1e-5 的点上取值并求平均
     *
     * @return 平均值
     */
    public Result evaluateAverage(int shelter, int s, Complex base) {
        Complex[] neo = new Complex[8];

        Complex operator = new Complex(0.0);
        for (int i = 0; i < 8; i++) {
            double sinas = Math.PI / 8 * i;
            Result operand = evaluateAt(shelter, s, base,
                    new Complex(Math.cos(sinas) * 1e-5, Math.sin(sinas) * 1e-5));
            if (operand.hasError()) {
                return operand;
            }
            operator = Complex.add(operator, neo[i] = operand.source);
        }

        operator.real /= 8.0;
        operator.imaginary /= 8.0;

        double c = 0.0;
        for (int i = 0; i < 8; i++) {
            c += Complex.subtract(neo[i], operator).abs();
        }
        Result operand = new Result(operator);
        // 各点偏差过大时只警告一次
        if (!refresh && c > 1e-5) {
            refresh = true;
            operand.addWarning("某些情况下函数失效");
        }
        return operand;
    }

    /**
     * 逐步约去相同因子求阶乘之比
     *
     * @param operator 分子的阶乘参数
     * @param gomez    分母的阶乘参数
     *
     * @return operator! / gomez!
     */
    public final Complex stepwise(Complex operator, Complex gomez) {
        Complex teler = new Complex(1.0);
        while (operator.real > 1.0 && gomez.real > 1.0) {
            if (operator.real - gomez.real >= 1.0) {
                teler = Complex.multiply(new Complex(operator.real), teler);
                operator.real -= 1.0;
            } else if (gomez.real - operator.real >= 1.0) {
                teler = Complex.divide(teler, new Complex(gomez.real));
                gomez.real -= 1.0;
            } else {
                teler = Complex.multiply(new Complex(operator.real / gomez.real), teler);
                operator.real -= 1.0;
                gomez.real -= 1.0;
            }
            if (!teler.isValid()) {
                return teler;
            }
            if (!running) {
                Complex neo = new Complex();
                neo.setError(2);
                return neo;
            }
        }
        if (operator.real != gomez.real || operator.imaginary != gomez.imaginary) {
            teler = Complex.multiply(Complex.divide(Complex.gamma(new Complex(operator.real + 1.0, operator.imaginary)),
                    Complex.gamma(new Complex(gomez.real + 1.0, gomez.imaginary))), teler);
        }
        return teler;
    }

    /**
     * 带阻尼的牛顿法求函数零点
     *
     * @param shelter 表达式左端
     * @param high    表达式右端
     * @param leftVal 初值
     *
     * @return 找到的零点
     */
    public Result searchWithDamping(int shelter, int high, Complex leftVal) {
        Result m;
        for (double fid = 1.0; fid > 5e-2; fid *= 7e-1) {
            if (!running) {
                return new Result(2); // 指示撤销当前计算
            }

            Result attempt = newtonSolve(shelter, high, leftVal, new Complex(fid), (int) Math.round(1500.0 / Math.sqrt(fid)));

            if (attempt.hasError()) {
                return attempt;
            }

            if (attempt.source.isFinite() && !attempt.source.isNaN()) {
                return attempt;
            }

            if (attempt.getStatus() == -1) {
                break;
            }
            if (fid == 1.0) {
                attempt.addWarning("尝试 Under-Relaxation 方法");
            }
        }

        m = new Result(1);
        m.setMessage("寻找函数零点 " + expression.substring(shelter, high + 1) + " 失败");
        return m;
    }
}

package app.math.complex.app;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式的分析与求值；括号结构在构造时预先计算
 */
public class Constants {

    public static Complex ZERO = new Complex();

    // 高斯-勒让德积分节点
    public static final double[] abscissas = {0.0, 0.20119409399743451, 0.3941513470775634,
            0.5709721726085388, 0.7244177313601701, 0.8482065834104272, 0.937273392400706, 0.9879925180204854};

    // 高斯-勒让德积分权重
    public static final double[] coefficients = {0.2025782419255613, 0.19843148532711158, 0.1861610000155622,
            0.16626920581699392, 0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727};

    // 预计算常见表达式
    public static final Complex ROOT2_PLUS_ONE_OVER_4 = new Complex((Math.sqrt(2.0) + 1.0) / 4.0);
    public static final Complex ONE_MINUS_SQRT2_OVER_4 = new Complex((1.0 - Math.sqrt(2.0)) / 4.0);
    public static final Complex ONE_PLUS_ROOT2 = new Complex(Math.sqrt(2.0) + 1.0);

    public int[] exponents;
    public Term[] terms; // 存储表达式的子项
    public volatile boolean ready; // 为 false 时中止正在进行的计算
    public boolean allowImplicitMul = false;
    public boolean failed = false;
    public String source; // 存储原始表达式
    public int[] depths; // 每个字符所在的括号深度
    public int[] openPos; // 括号或逗号所属的左括号位置
    public int[] nextSeparator; // 下一个逗号或右括号的位置
    public int[] argCounts; // 每个左括号内的逗号数
    public int currentDepth; // 左右括号的差值

    public Constants(String s) {
        source = s;
        depths = new int[s.length() + 1];
        openPos = new int[s.length() + 1];
        nextSeparator = new int[s.length() + 1];
        argCounts = new int[s.length() + 1];
        currentDepth = 0;
        int[] openStack = new int[s.length() + 1]; // 未闭合的左括号位置
        int[] lastSeparator = new int[s.length() + 1]; // 各层最近的分隔位置
        depths[0] = 0;
        int top = -1;
        for (int pos = 0; pos < s.length(); pos++) {
            openPos[pos] = -1;
            nextSeparator[pos] = -1;
            argCounts[pos] = 0;
            char c = s.charAt(pos);
            if (pos > 0) {
                depths[pos] = depths[pos - 1];
                if (s.charAt(pos - 1) == '(') {
                    depths[pos]++;
                }
                if (c == ')') {
                    depths[pos]--;
                }
            }
            if (c == '(') {
                top++;
                openStack[top] = pos;
                openPos[pos] = pos;
                lastSeparator[top] = pos;
                currentDepth++;
            }
            if (c == ',' && top >= 0) {
                openPos[pos] = openStack[top];
                argCounts[openStack[top]]++;
                nextSeparator[lastSeparator[top]] = pos;
                lastSeparator[top] = pos;
            }
            if (c == ')') {
                if (top >= 0) {
                    openPos[pos] = openStack[top];
                    nextSeparator[lastSeparator[top]] = pos;
                    top--;
                }
                currentDepth--;
            }
        }
    }

    public Complex connect(Complex a, Complex b) {
        return (complexPower(a, b));
    }

    /**
     * 沿直线路径对函数按实部步长 1 求和
     *
     * @param start      起始位置索引
     * @param end        结束位置索引
     * @param startPoint 路径起点
     * @param endPoint   路径终点
     * @return 求和结果
     */
    public SolveResult findPath(int start, int end, Complex startPoint, Complex endPoint) {
        double gammaReal = startPoint.re;
        double gammaImag = endPoint.re;

        // 上界或下界为无穷时，需要依据项的大小提前结束
        boolean mightBeInfinite = Double.isInfinite(gammaReal) || Double.isInfinite(gammaImag);

        if (gammaImag < gammaReal) {
            SolveResult rc = new SolveResult(1);
            rc.setError("上界小于下界");
            return rc;
        }

        Complex summis = new Complex(0.0); // 初始化 Summis
        Complex z = new Complex(0.0); // 初始化复数 z

        // 虚部随实部线性变化的斜率
        double t = (endPoint.im - startPoint.im) / (gammaImag - gammaReal);

        if (!Complex.isValidNumber(t)) {
            SolveResult rc = new SolveResult(1);
            rc.setError("无法运算求和的路径");
            return rc;
        }

        int smallCount = 0;
        for (z.re = gammaReal; z.re <= gammaImag; z.re++) {
            if (!ready)
                return new SolveResult(2);
            z.im = (z.re - gammaReal) * t + startPoint.im; // 计算复数 z

            SolveResult rc = parseRange(start, end, z);

            if (rc.isError()) {
                return rc;
            }

            if (!rc.value.isFinite()) {
                SolveResult Rc = new SolveResult(summis);
                Rc.setWarning("求和时发现错误 x=" + z.toString() + " ，求和可能不是有限的");
                return Rc;
            }

            if (mightBeInfinite) {
                if (rc.value.magnitude() < 1e-16)
                    smallCount++;
                else
                    smallCount = 0; // 只有连续出现极小项时才结束
                if (smallCount > 1000)
                    break;
            }

            summis = Complex.add(summis, rc.value); // 累加
        } // 循环结束
        return new SolveResult(summis); // 返回求和结果
    }

    // 中心差分求导: (f(a+b) - f(a-b)) / (2b)
    public SolveResult findDirectedPath(int start, int end, Complex firstZ, Complex secondZ) {
        SolveResult rc = parseRange(start, end, Complex.subtract(firstZ, secondZ));

        if (rc.isError()) {
            return rc; // 中断
        }
        Complex z2 = rc.value; // f(a-b)
        if (!z2.isValid()) {
            return new SolveResult(-1);
        }
        SolveResult rc2 = parseRange(start, end, Complex.add(firstZ, secondZ));

        if (rc2.isError()) {
            return rc2; // 中断
        }
        Complex direction = Complex.divide(Complex.subtract(rc2.value, z2),
                new Complex(secondZ.re * 2.0, secondZ.im * 2.0));
        return new SolveResult(direction); // 返回结果
    }

    // 实数的最大公约数（辗转相减法）
    public final SolveResult gcd(Complex firstZ, Complex secondZ) {
        if (firstZ.im != 0 || secondZ.im != 0)
            return new SolveResult(3); // 目前只能计算实数的最大公约数

        double a = firstZ.re; // 获取第一个复数的实部
        double b = secondZ.re; // 获取第二个复数的实部
        while (a != b) {
            if (!ready)
                return new SolveResult(2);
            if (a > b) {
                a = a - b;
            } else {
                b = b - a;
            }
        }
        return new SolveResult(new Complex(a)); // 返回最大公约数
    }

    // 沿给定方向逐步逼近，取相邻值差最小处作为极限
    public SolveResult findLimit(int start, int end, Complex zContant, Complex peak) {
        if (peak.re == 0.0 && peak.im == 0.0 || !peak.isFinite()) {
            SolveResult rc = new SolveResult(1);
            rc.setError("无效的方向值");
            return rc;
        }

        List<Complex> zList = new ArrayList<>();
        double equal = 1E200;
        int lastSign = -1;
        double get1adjust = peak.abs().re;
        double delta = 0.1;
        int keepF = 0;
        int sinceBest = 0;

        while (delta >= 1e-10) { // 精度要求
            SolveResult rc = rungeKuttaStep(start, end, zContant,
                    new Complex(peak.re / get1adjust * delta, peak.im / get1adjust * delta));
            if (rc.isError()) {
                SolveResult err = new SolveResult(1);
                err.setError("未找到极限");
                return err;
            }
            Complex tl = rc.value;
            if (keepF > 0) {
                double m = Complex.subtract(tl, zList.get(keepF - 1)).abs().re;
                if (m < equal) {
                    equal = m;
                    lastSign = keepF;
                    sinceBest = 0;
                } else {
                    sinceBest++;
                }
                if (sinceBest > 20) {
                    break;
                }
            }
            zList.add(tl);
            delta *= 0.9;
            keepF++;
        }
        if (lastSign < 1) {
            SolveResult rc = new SolveResult(1);
            rc.setError("函数在给定点上可能没有收敛");
            return rc;
        }

        Complex finalz = zList.get(lastSign - 1);
        if (equal > 1e-05) {
            SolveResult rc = new SolveResult(1);
            rc.setError("函数在给定点上可能没有收敛");
            return rc;
        }
        return new SolveResult(finalz); // 返回最终结果
    }
}

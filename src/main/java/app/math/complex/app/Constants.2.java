package app.math.complex.app;

public class Constants {
    public static final Complex SQRT2_PLUS_1 = new Complex(Math.sqrt(2.0) + 1.0);
    public static final Complex SQRT2_PLUS_1_OVER_4 = new Complex((Math.sqrt(2.0) + 1.0) / 4.0);

    // 在 z1 到 z2 的线段上自适应求积，误差估计不够小时对半拆分并递归
    public SolveResult expression(int xvector, int yvector, Complex z1, Complex z2,
                                   Complex source2, double tolerancePass,
                           int depthtrvsl) {
        Complex z12, s0, s1, s2;
        double linedist;
        SolveResult positive, negative;

        if (!ready) return new SolveResult(2);

        if (Double.isInfinite(z1.real)) {
            positive = new SolveResult(1);
            positive.setSource(new Complex(0));
            return positive;
        }

        if (Double.isInfinite(z2.real)) {
            linedist = z1.real;

            // 防止极大或极小可能导致的异常
            if (Math.abs(linedist) <= 100_000.0) {
                double pr;
                if (2.0 * Math.abs(linedist) < 1.0) pr = Math.exp(2.0 * Math.abs(linedist));
                else pr = 7.3890560989306495 * Math.abs(linedist); // e^2 * |x|

                if (z2.real > 0.0) z12 = new Complex(pr, z1.imag);
                else z12 = new Complex(-pr, z1.imag);
            } else {
                negative = new SolveResult(-1);
                negative.setSource(new Complex(0)); // 结果为 0
                return negative;
            }
        } else {
            z12 = new Complex((z1.real + z2.real) / 2.0,(z1.imag + z2.imag) / 2.0);
        }

        s0 = integrateSegment(xvector, yvector, z1, z12);
        s1 = integrateSegment(xvector, yvector, z12, z2);
        s2 = new Complex(0);
        if (s0.isFinite())  s2 = Complex.add(s2, s0);
        if (s1.isFinite())  s2 = Complex.add(s2, s1);

        // 用传入的值与两段之和相乘，作为误差估计
        source2 = Complex.multiply(source2, s2);

        if (source2.isZero() && (source2.norm() < 200.0 * tolerancePass)) return new SolveResult(s2);

        if ((depthtrvsl < 20)) {
            // 拆分
            s0 = expression(xvector, yvector, z1, z12, s0, tolerancePass / 4.0, depthtrvsl + 1).source;
            s1 = expression(xvector, yvector, z12, z2, s1, tolerancePass / 4.0, depthtrvsl + 1).source;
            s2 = Complex.add(s0, s1);

        } else {
            // 已达到最大拆分深度，不再平分
            positive = new SolveResult(s2);

            if (!failed && (source2.abs().real > 1e3 * tolerancePass)) {
                failed = true;
                positive.setMessage("某些情况下函数失效");
            }

            return positive;
        }

        positive = new SolveResult(s2);

        return positive;
    }
    public boolean failed = false;

    public String source;
    public int degree;
    public int[] exponents;
    public Term[] terms;
    public int[] digits;
    public volatile boolean ready;

    public final boolean isExponentSign(int idx) {
        char c, p;
        int j;
        if (idx == 0) return false;

        c = source.charAt(idx);
        if (c != '+' && c != '-') return false;

        p = source.charAt(idx - 1);
        if (isOperator(p) || p == 'E') return false;
        if (CharTypes.isDigit(p)) {
            j = idx + 1;
            while (j < source.length()) {
                p = source.charAt(j);
                if (p >= '0' && p <= '9') ++j;
                else break;
            }

            if (j == source.length()) {
                return false;
            } else if (j == idx + 1) {
                return true;
            } else {
                return CharTypes.isDigit(p) || (p >= 'A' && p <= 'F') || p == '.';
            }
        }
        return true;
    }

    public SolveResult extrapolate(int xvector, int yvector, Complex z1, Complex z2) {
        SolveResult l, r;

        l = findDirectedPath(xvector, yvector, z1, z2);
        if (l.isError()) return l;
        if (!l.source.isZero()) {
            return new SolveResult(-1);
        }
        r = findDirectedPath(xvector, yvector, z1, new Complex(2.0 * z2.real, 2.0 * z2.imag));
        if (r.isError()) return r;
        // 以步长 h 与 2h 的结果做外推：(4 * f(h) - f(2h)) / 3
        return new SolveResult(Complex.divide(new Complex(4.0 * l.source.real - r.source.real,
                        4.0 * l.source.imag - r.source.imag), new Complex(3.0)));
    }

    public SolveResult solveDirection(int xvector, int yvector, Complex z, Complex d) {
        SolveResult r;
        double abs;
        if (d.real == 0.0 && d.imag == 0.0 || !d.isFinite()) {
            r = new SolveResult(1);
            r.setError("无效的方向值");
            return r;
        }

        abs = d.abs().real;
        r = extrapolate(xvector, yvector, z, new Complex(d.real / abs * 1e-5, d.imag / abs * 1e-5));
        if (r.isError()) {
            return r;
        }
        return new SolveResult(r.source);
    }

    // 逐位进位，最高位溢出时继续向后写入
    public final void propagateCarry(int[] digits, int maxIdx) {
        int carry = 0;
        for (int i = 0; i <= maxIdx; i++) {
            digits[i] += carry;
            if (digits[i] <= 9) carry = 0;
            else if ((digits[i] > 9) && (i < maxIdx)) {
                carry = digits[i] / 10;
                digits[i] %= 10;
            } else if ((digits[i] > 9) && (i >= maxIdx)) {
                while (digits[i] > 9) {
                    carry = digits[i] / 10;
                    digits[i] %= 10;
                    digits[++i] = carry;
                }
            }
        }
    }
}

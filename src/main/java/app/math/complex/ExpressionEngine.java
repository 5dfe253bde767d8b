/*
 * Parses and evaluates a complex-valued expression string, with numeric calculus built on the same
 * evaluator. The constructor scans the brackets once into depths, openPos, closePos and argCounts.
 * solve then checks bracket balance, allocates the per-position caches and calls parseRange over
 * the whole text. parseRange splits a range by operator precedence, records the chosen split or
 * value in terms[start] keyed by the range end, and hands function calls to evaluateFunction.
 * Integrals, sums, limits, derivatives and root finding work by calling parseRange again on a
 * sub-range with other values of x, sharing those caches and the running, failed and refresh flags
 * that solve resets.
 */
package app.math.complex;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算引擎
 * 表达式的分析与求值；括号结构在构造时预先计算
 */
public class ExpressionEngine {
    /**
     * Non-negative nodes of the 15-point Gauss–Legendre rule; index 0 is the centre node.
     */
    public static final double[] nodes = {
            0.0,
            0.20119409399743451,
            0.3941513470775634,
            0.5709721726085388,
            0.7244177313601701,
            0.8482065834104272,
            0.937273392400706,
            0.9879925180204854
    };

    /**
     * Weights matching {@link #nodes}.
     */
    public static final double[] coefficients = {
            0.2025782419255613,
            0.19843148532711158,
            0.1861610000155622,
            0.16626920581699392,
            0.13957067792615432,
            0.10715922046717194,
            0.07036604748810812,
            0.03075324199611727
    };

    // ── State ─────────────────────────────────────────────────────────────────

    /**
     * Set to {@code false} to stop a running computation.
     */
    public volatile boolean running;

    /**
     * One cache per start position, allocated by initTerms. terms[s] holds entries for ranges
     * beginning at s, looked up by their end index, so re-evaluating the same range at new x
     * values replays the earlier split instead of rescanning the text.
     */
    public TermCache[] terms;
    /**
     * Set by integrateAdaptive the first time it gives up at its maximum depth, so its accuracy
     * warning is attached at most once per solve; solve clears it.
     */
    public boolean failed = false;

    /**
     * Evaluates the whole {@link #source} expression.
     */
    public SolveResult solve() {
        // These flags are per-solve. running is re-armed here, so a stop request made before solve
        // starts has no effect. Clearing failed and refresh lets integration and derivative
        // warnings appear again.
        running = true;
        failed = false;
        refresh = false;

        // Unbalanced brackets: report an error instead of evaluating.
        if (currentDepth != 0) {
            // currentDepth is the count of '(' minus ')' from the constructor. For example "(1+2"
            // leaves 1 and "1)" leaves -1, and both land here with code 1.
            SolveResult result = new SolveResult(1);
            result.setMessage("括号不匹配");
            return result;
        }

        // Initialise per-call parser state.
        initTerms();

        // For an empty source the range is 0..-1, which parseRange rejects as a syntax error
        // before touching the caches. At top level x has a NaN imaginary part; functions such as
        // integrals, sums, limits and solvers pass their own points for x.
        return parseRange(0, source.length() - 1, new Complex(0, Double.NaN));
    }

    /**
     * Integrates the sub-expression {@code [op, w]} along the straight segment
     * from {@code lower} to {@code upper} with the 15-point Gauss–Legendre rule.
     *
     * @param lower  start point of the segment
     * @param upper  end point of the segment
     */
    public Complex integrateSegment(int op, int w, final Complex lower, final Complex upper) {
        // h = difference (real = end-to-end span, imaginary = end-to-end slant)
        Complex h = new Complex(
                upper.real - lower.real,
                upper.imaginary - lower.imaginary);
        // g = h/2 (half-segment extents)
        Complex g = new Complex(h.real / 2, h.imaginary / 2);
        // midpoint
        Complex mid = new Complex(
                (lower.real + upper.real) / 2,
                (lower.imaginary + upper.imaginary) / 2);

        // Precompute 7 nodes on each side of the midpoint, along the segment.
        Complex[] plus = new Complex[7];
        Complex[] minus = new Complex[7];
        // Each sample point is mid ± nodes[i+1]·g, the Legendre node t mapped onto the segment by
        // z = mid + g·t, so t = ±1 would land on upper and lower. With lower 0 and upper 2i, g is
        // i and the outermost pair sits at about 1.988i and 0.012i.
        for (int i = 0; i < 7; i++) {
            plus[i] = new Complex(
                    mid.real + nodes[i + 1] * g.real,
                    mid.imaginary + nodes[i + 1] * g.imaginary);
            minus[i] = new Complex(
                    mid.real - nodes[i + 1] * g.real,
                    mid.imaginary - nodes[i + 1] * g.imaginary);
        }

        // Centre sample, then the symmetric pairs.
        Complex center = parseRange(op,w,mid).value;
        // The weights sum to 2 (0.2026 plus twice 0.8987). For f ≡ 1 the sum is therefore 2, and
        // the product with g returns 2g = upper − lower, the exact integral of dz along the
        // segment.
        Complex sum = new Complex(center.real * coefficients[0], center.imaginary * coefficients[0]);
        for (int i = 0; i < 7; i++) {
            // Sampled values are written back into plus and minus over the points they replace.
            // Only .value of each parseRange result is used here; error codes are not inspected.
            plus[i] = parseRange(op,w,plus[i]).value;
            minus[i] = parseRange(op,w,minus[i]).value;
            sum = Complex.add(sum,
                    new Complex(
                            (plus[i].real + minus[i].real) * coefficients[i + 1],
                            (plus[i].imaginary + minus[i].imaginary) * coefficients[i + 1]));
        }

        // ∫ f dz ≈ g · Σ w_i · f(...), with g the complex half-span.
        return Complex.multiply(sum, (g));
    }
    
    /**
     * Allocates per-position parser state for a new solve.
     */
    public final void initTerms() {
        // Called by solve before each parse. Sizing both arrays to source.length() gives every
        // start position its own empty TermCache and a -1 function slot, so splits cached by an
        // earlier solve are not reused.
        functionIndexCache = new int[source.length()];
        terms = new TermCache[source.length()];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = new TermCache();
            functionIndexCache[i] = -1;
        }
    }

    /**
     * Per-position index; -1 until assigned.
     */
    public int[] functionIndexCache;
    
    /**
     * Returns the n-th prime number, n being the real part of {@code x}.
     * Fails for a non-real argument and stops when {@link #running} is cleared.
     */
    public final SolveResult nthPrime(Complex x) {
        // Code 3 marks a non-real argument. The same code is used by gcd, lcm, primeCheck and
        // factorialOf.
        if (x.imaginary != 0.0) {
            return new SolveResult(3);
        }
        // Trial division runs over candidates 2, 3, 4, and so on; remaining counts down once per
        // prime found, so the candidate that brings it to zero is the n-th prime. For n = 3: 2 and
        // 3 bring remaining to 1, and 4 is rejected by divisor 2. 5 survives divisor 2 (5 % 2 ≠ 0)
        // and then passes at divisor 3, since 3 > 5/3, giving 5.
        double candidate = 2.0;
        double remaining = x.real;
        while (true) {
            double divisor = 1.0;
            do {
                if (!running) {
                    return new SolveResult(2);
                }
                divisor += 1.0;
                // divisor > candidate / divisor is divisor² > candidate without squaring. For
                // candidate 2 the first divisor 2 already exceeds 2/2 = 1, so 2 counts as prime.
                if (divisor > candidate / divisor) {
                    // No divisor up to the square root: candidate is prime.
                    remaining -= 1.0;
                    if (remaining == 0.0) {
                        return new SolveResult(new Complex(candidate));
                    }
                    // Resetting divisor to 1 makes candidate % divisor zero, which ends the
                    // do-while so the outer loop moves to the next candidate.
                    divisor = 1.0;
                }
            } while (candidate % divisor != 0.0);
            candidate += 1.0;
        }
    }

	// 常量
	public static final Complex ONE_MINUS_SQRT2_OVER_4 = new Complex((1 - Math.sqrt(2)) / 4),
			ONE_PLUS_ROOT2 = new Complex((Math.sqrt(2) + 1));

	/**
	 * DIRECTION_EPSILON is the smallest step findDirectionalLimit tries. LIMIT_TOLERANCE_THRESHOLD
	 * is the largest accepted gap between successive limit samples. PATHOLOGICAL_ROOT_THRESHOLD
	 * and NEWTONIAN_ERROR_THRESHOLD bound the step and residual newtonIterate needs to accept a
	 * root, and EPSILON is its early-exit bound after the first step.
	 */
	private static final double PI = Math.PI, DIRECTION_EPSILON = 1e-10, LIMIT_TOLERANCE_THRESHOLD = 1e-5,
			PATHOLOGICAL_ROOT_THRESHOLD = 1e-20, EPSILON = 1e-20, NEWTONIAN_ERROR_THRESHOLD = 1e-18;
	/**
	 * Eight directions at angles k·π/8 for k = 0…7 cover only a half turn. For a finite point,
	 * limit() samples both +y and −y, so the opposite half is covered as well.
	 */
	private static final int LIMIT_DIRECTIONS = 8;
	/**
	 * A '+' or '-' right after one of these characters is treated by isOperatorAt as a sign, not a
	 * binary operator.
	 */
	private static final char[] OPERATOR_CHARS = "+-*•/^√".toCharArray();
	public int[] funcIndexArr, argCountArr;

	/**
	 * Estimates the limit of the range start..end as x approaches target. It runs limit() along
	 * eight directions with a shrinking step, keeps in each direction the sample where successive
	 * values agreed best, and averages the directions that converged. An infinite real or
	 * imaginary part of target goes to findLimitAtInfinity with a unit direction along that axis;
	 * a real part of −∞, for example, gives direction −1.
	 */
	public SolveResult findDirectionalLimit(int start, int end, Complex target) {
		// 处理无穷大情况
		if (Double.isInfinite(target.real))
			return findLimitAtInfinity(start, end, target,
					new Complex(target.real > 0 ? 1.0 : -1.0));
		if (Double.isInfinite(target.imaginary))
			return findLimitAtInfinity(start, end, target, new Complex(0.0, target.imaginary > 0 ? 1.0 : -1.0));
		// Only directions that converged are stored, packed from index 0, so the first validCount
		// entries are the meaningful ones.
		Complex[] directionalLimits = new Complex[LIMIT_DIRECTIONS];
		Complex sumLimit = new Complex(0.0);
		int validCount = 0;
		// 沿 8 个方向逐步逼近目标点
		for (int dirIndex = 0; dirIndex < LIMIT_DIRECTIONS; dirIndex++) {
			List<Complex> points = new ArrayList<>();
			int stagnation = 0;
			// delta starts at 0.1 and shrinks by 0.9 per step until it drops below 1e-10, which is
			// about 197 samples at most. minDelta is the smallest gap seen between consecutive
			// samples, and maxIdx is the index where that gap ended.
			double delta = 0.1, minDelta = 1e200;
			int maxIdx = -1;
			for (int ptIdx = 0; delta >= DIRECTION_EPSILON; ptIdx++) {
				double angle = dirIndex * (PI / 8);
				SolveResult p = limit(start, end, target,
						new Complex(Math.cos(angle) * delta, Math.sin(angle) * delta));
				// A failure of any sample ends the whole search with code 1, not just this
				// direction.
				if (p.isError()) {
					SolveResult errorResult = new SolveResult(1);
					errorResult.setMessage("未找到极限");
					return errorResult;
				}

				Complex allNumber = p.value;
				// The gap at step ptIdx compares this sample with the previous one. A new smallest
				// gap resets stagnation, and more than 20 steps in a row without one end this
				// direction early.
				if (ptIdx > 0) {
					double dis = Complex.subtract(allNumber, points.get(ptIdx - 1)).abs().real;
					if (dis < minDelta) {
						minDelta = dis;
						maxIdx = ptIdx;
						stagnation = 0;
					} else
						stagnation++;
					if (stagnation > 20) {
						break;
					}
				}
				points.add(allNumber);
				delta *= 0.9;
			}
			// A direction whose best gap stays above 1e-5 is left out of the average.
			if (minDelta > LIMIT_TOLERANCE_THRESHOLD)
				new SolveResult(-1).setMessage("函数可能没有收敛");
			else {
				// The smallest gap lies between samples maxIdx − 1 and maxIdx, and the earlier of
				// the two is taken. maxIdx is at least 1 here, since minDelta can only fall below
				// its 1e200 start from ptIdx 1 on.
				Complex value = points.get(maxIdx - 1);
				sumLimit = Complex.add(sumLimit, value);
				directionalLimits[validCount++] = value;
			}
		}
		if (validCount == 0) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setMessage("未找到极限");
			return errorResult;
		}
		// The sum is divided by validCount, not by 8, so directions that did not converge do not
		// pull the average toward zero.
		sumLimit.real /= validCount;
		sumLimit.imaginary /= validCount;
		// maxError sums norm() of each direction's deviation from the average. A spread above 1e-5
		// still returns the average, but with a warning.
		double maxError = 0;
		for (int i = 0; i < validCount; i++) {
			Complex diff = Complex.subtract(directionalLimits[i], sumLimit);
			maxError += diff.norm();
		}
		SolveResult res = new SolveResult(sumLimit);
		if (maxError > LIMIT_TOLERANCE_THRESHOLD)
			res.setWarning("函数可能没有收敛到预期精度");
		return res;
	}

	/**
	 * 判断指定位置的字符与上一个字符之间是否省略了乘号（*）：
	 * 1. 当前为字母或 '(' 时，上一个字符为数字、')'、∞、π、°、!、% 或 BaseNumberParser 识别的符号
	 * 2. 当前为数字时，上一个字符为 ')'、∞、π、°、!、% 或字母
	 * 3. 当前为 ∞、π、%、°、√、Γ、! 时，上一个字符为以上任一种
	 *
	 * @param pos 当前检查的位置
	 * @return 是否需要隐式乘法
	 */
	public final boolean isImplicitMultiplyAt(int pos) {
		// Worked cases: in "2x", position 1 gives true (digit then letter), and in "x2" it also
		// gives true (letter then digit). In "sin(", the '(' after 'n' gives false because a
		// letter is not listed for '(', which keeps a function name attached to its bracket.
		// Consecutive letters such as "ab" give false, so multi-letter names stay one token.
		if (pos == 0)
			return false;
		char current = source.charAt(pos);
		char previous = source.charAt(pos - 1);
		boolean prevIsSpecial = previous == ')' || previous == '∞' || previous == 'π' || previous == '°' ||
				previous == '!' || previous == '%';
		boolean prevIsNumber = (previous >= '0' && previous <= '9') || previous == '.';
		boolean prevIsSymbol = BaseNumberParser.isBaseSymbol(previous);
		boolean prevIsLetter = (previous >= 'a' && previous <= 'z');
		boolean currIsNumber = (current >= '0' && current <= '9') || current == '.';
		boolean currIsLetter = (current >= 'a' && current <= 'z');
		boolean currIsSpecial = current == '∞' || current == 'π' || current == '°' ||
				current == '%' || current == 'Γ' || current == '√' || current == '!';
		if (currIsLetter || current == '(')
			if (prevIsNumber || prevIsSpecial || prevIsSymbol)
				return true;
		if (currIsNumber)
			if (prevIsSpecial || prevIsLetter)
				return true;
		if (currIsSpecial)
			if (prevIsNumber || prevIsSpecial || prevIsSymbol || prevIsLetter)
				return true;

		return false;
	}

	/**
	 * 迭代法求复数函数的根
	 *
	 * @param start   传给求值函数的起始下标
	 * @param end     传给求值函数的结束下标
	 * @param target  迭代的起点
	 * @param xValue  每步迭代结果所乘的因子
	 * @param maxIter 最大迭代次数
	 * @return 求解结果
	 */
	public SolveResult newtonIterate(int start, int end, Complex target, Complex xValue, int maxIter) {
		// The first step is a plain Newton step x1 = x0 − f(x0)/f'(x0), with f' taken from
		// evaluateDerivative. Each later step is a secant update on the ratio r = f/f' at the last
		// two points. STD_STAGNATION is how many steps may pass without a smaller step before the
		// search stops.
		final int STD_STAGNATION = 20;
		SolveResult resultSolve = parseRange(start, end, target);
		if (resultSolve.isError())
			return resultSolve;
		SolveResult f1ValueStore = evaluateDerivative(start, end, target);
		Complex f1Value = f1ValueStore.value, // 初始导数
				previousF2 = Complex.divide(resultSolve.value, f1Value);
		// A NaN ratio at the start point rejects that start with code 1.
		if (previousF2.isNaN()) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setMessage("无效的初始值");
			return errorResult;
		}
		Complex previousPoint = target;
		Complex currentPoint = Complex.subtract(target, previousF2);
		Complex currentValue = parseRange(start, end, currentPoint).value;
		// Returns at once when both the first Newton correction and the new residual have norm()
		// below 1e-20.
		if (previousF2.norm() < EPSILON && currentValue.norm() < EPSILON)
			return new SolveResult(currentPoint); // 根
		// 当前一阶导数
		SolveResult f3Value = directionalDerivative(start, end, currentPoint, previousF2);
		// The derivative at x1 is taken only along the direction of the first step, unlike the
		// eight-direction average evaluateDerivative supplies for every later point.
		Complex nextF2 = Complex.divide(currentValue, f3Value.value);
		if (nextF2.isNaN()) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setMessage("无效的初始值");
			return errorResult;
		}
		// k counts completed steps, maxF is the smallest step length seen and maxFidPos is its
		// index in solveFid. result starts as a code-0 result and is returned unchanged if the
		// step limit passes without an accepted root.
		int k = 0, maxFidPos = -1, stagnationCount = 0, maxSize = maxIter;
		double maxF = 1e200;
		SolveResult result = new SolveResult(0);
		List<Complex> solveFid = new ArrayList<>();
		while (k <= maxSize) {
			if (!running)
				return new SolveResult(2);
			// 割线更新：x - (x - x_prev)·r / (r - r_prev)，再乘以 xValue
			Complex pointT2 = Complex.subtract(currentPoint, previousPoint),
					pointT3 = Complex.multiply(pointT2, nextF2),
					pointT4 = Complex.subtract(nextF2, previousF2),
					denominator = Complex.divide(pointT3, pointT4),
					newPoint = Complex.subtract(currentPoint, denominator),
					nextPoint = Complex.multiply(newPoint, xValue);

			// dis is the norm() of the step just taken. solveFid keeps every proposed point, so
			// the point reached by the smallest step can be returned later.
			double dis = Complex.subtract(currentPoint, nextPoint).norm();
			solveFid.add(nextPoint);
			// Step 0 is not scored, so maxF and stagnation start counting from the second step.
			if (k > 0) {
				if (dis < maxF) {
					maxF = dis;
					maxFidPos = k;
					stagnationCount = 0;
				} else
					stagnationCount++;
				boolean non = !nextPoint.isFinite();
				// On a non-finite point, or after more than 20 steps without a smaller step, the
				// point reached by the smallest step is accepted. This needs that step at most
				// 1e-20 and the most recent residual norm at most 1e-18; otherwise the code-0
				// result carries a warning.
				if (non || stagnationCount > STD_STAGNATION) {
					if (maxFidPos < 0) break; // 还没有一步变近过
					Complex right = solveFid.get(maxFidPos);
					if (maxF > PATHOLOGICAL_ROOT_THRESHOLD || (currentValue.norm()
							> NEWTONIAN_ERROR_THRESHOLD))
						result.setWarning("某些情况下函数失效");
					else result = new SolveResult(right);
					break;
				}
			}
			// The next ratio uses evaluateDerivative again. A NaN ratio ends the search, and only
			// when xValue.real is 1, the factor of findZero's first attempt, is it turned into an
			// error.
			currentValue = parseRange(start, end, nextPoint).value;
			SolveResult f3ValueStore = evaluateDerivative(start, end, nextPoint);
			Complex nextRatio = Complex.divide(currentValue, f3ValueStore.value);
			if (nextRatio.isNaN()) {
				if (xValue.real == 1) {
					result = new SolveResult(1);
					result.setMessage("无效的迭代器，某些情况下函数失效");
				}
				break;
			}
			// Shifting both pairs keeps (previousPoint, previousF2) and (currentPoint, nextF2) as
			// the last two secant points for the next update.
			k++;
			previousF2 = nextF2;
			nextF2 = nextRatio;
			previousPoint = currentPoint;
			currentPoint = nextPoint;
		}
		return result;
	}

	/**
	 * 判断字符是否为运算符
	 *
	 * @param c 要判断的字符
	 * @return 是否为运算符
	 */
	public final boolean isOperator(char c) {
		// Builds a String from OPERATOR_CHARS on each call and looks c up in it, so '•' and '√'
		// count as operators alongside the ASCII ones.
		return new String(OPERATOR_CHARS).indexOf(c) != -1;
	}

    /**
     * Static, so a value stored by reg(v) through evaluateFunction is shared by every engine
     * instance and kept across solves. The literal "reg" and the call reg() both read it.
     */
    public static Complex register = new Complex();

    // 预计算常见表达式
    public static final Complex ROOT2_PLUS_ONE_OVER_4 = new Complex((Math.sqrt(2.0) + 1.0) / 4.0);

    public String source; // 存储原始表达式
    public int[] depths; // 每个字符所在的括号深度
    public int[] openPos; // 括号或逗号所属的左括号位置
    public int[] argCounts; // 每个左括号内的逗号数
    public int currentDepth; // 左右括号的差值

    /**
     * Scans the text once with a stack of open brackets; a bracket character sits at the outer
     * depth and its contents one deeper. For "f(a,b)" the depths are 0,0,1,1,1,0, openPos of ','
     * and ')' is 1, and argCounts[1] is 1. closePos links 1→3 and 3→5, the chain evaluateFunction
     * walks to find each argument.
     */
    public ExpressionEngine(String s) {
        source = s;
        depths = new int[s.length() + 1];
        openPos = new int[s.length() + 1];
        closePos = new int[s.length() + 1];
        argCounts = new int[s.length() + 1];
        currentDepth = 0;
        int[] openStack = new int[s.length() + 1]; // 未闭合的左括号位置
        int[] lastSeparator = new int[s.length() + 1]; // 各层最近的分隔位置
        depths[0] = 0;
        int top = -1;
        for (int pos = 0; pos < s.length(); pos++) {
            openPos[pos] = -1;
            closePos[pos] = -1;
            argCounts[pos] = 0;
            char c = s.charAt(pos);
            if (pos > 0) {
                depths[pos] = depths[pos - 1];
                if (s.charAt(pos - 1) == '(') {
                    depths[pos]++;
                }
                // Decrementing at ')' itself puts the closing bracket back at the depth of its
                // '('. A top-level scan in parseRange therefore sees both brackets of a group at
                // the same depth as the operators around them.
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
            // A comma outside any bracket (top < 0) is ignored here and keeps openPos −1.
            if (c == ',' && top >= 0) {
                openPos[pos] = openStack[top];
                argCounts[openStack[top]]++;
                // closePos of the previous separator, the '(' or an earlier comma, now points at
                // this comma, marking where that argument ends.
                closePos[lastSeparator[top]] = pos;
                lastSeparator[top] = pos;
            }
            // An unmatched ')' still lowers currentDepth, so solve rejects the text, but it does
            // not pop the empty stack.
            if (c == ')') {
                if (top >= 0) {
                    openPos[pos] = openStack[top];
                    closePos[lastSeparator[top]] = pos;
                    top--;
                }
                currentDepth--;
            }
        }
    }

    /**
     * Combination count, a choose b, computed by factorialRatio, which unrolls C(n,k) =
     * (n/k)·C(n−1,k−1).
     */
    public Complex combinations(Complex a, Complex b) {
        return (factorialRatio(a, b));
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
    public SolveResult sumAlongPath(int start, int end, Complex startPoint, Complex endPoint) {
        // gammaReal and gammaImag are the real parts of the start and end points. The loop steps
        // the real part by 1 from the first and stops once it would exceed the second, so a
        // fractional gap ends short of endPoint: from 0.5 to 2 it visits real parts 0.5 and 1.5.
        double gammaReal = startPoint.real;
        double gammaImag = endPoint.real;

        // 上界或下界为无穷时，需要依据项的大小提前结束
        boolean mightBeInfinite = Double.isInfinite(gammaReal) || Double.isInfinite(gammaImag);

        if (gammaImag < gammaReal) {
            SolveResult rc = new SolveResult(1);
            rc.setMessage("上界小于下界");
            return rc;
        }

        Complex sum = new Complex(0.0); // 初始化 sum
        Complex z = new Complex(0.0); // 初始化复数 z

        // 虚部随实部线性变化的斜率
        double t = endPoint.imaginary == startPoint.imaginary ? 0 : (endPoint.imaginary - startPoint.imaginary) / (gammaImag - gammaReal);

        // t is the change in imaginary part per unit of real part. From 1 to 3+2i it is 2/2 = 1,
        // visiting 1, 2+i and 3+2i. Equal real parts with different imaginary parts divide by
        // zero, and the non-finite slope is rejected here; with an infinite real bound and finite
        // imaginary parts the slope becomes 0.
        if (!Complex.isFiniteValue(t)) {
            SolveResult rc = new SolveResult(1);
            rc.setMessage("无法运算求和的路径");
            return rc;
        }

        int smallCount = 0;
        // z is one object whose parts are updated in place each step and passed to parseRange.
        for (z.real = gammaReal; z.real <= gammaImag; z.real++) {
            if (!running)
                return new SolveResult(2);
            z.imaginary = (z.real - gammaReal) * t + startPoint.imaginary; // 计算复数 z

            SolveResult rc = parseRange(start, end, z);

            if (rc.isError()) {
                return rc;
            }

            // A non-finite term stops the loop and returns the partial sum so far, with a warning
            // naming the point.
            if (!rc.value.isFinite()) {
                SolveResult Rc = new SolveResult(sum);
                Rc.setWarning("求和时发现错误 x=" + z.toString() + " ，求和可能不是有限的");
                return Rc;
            }

            // Only for an infinite bound: 1001 consecutive terms with norm() below 1e-16 end the
            // loop, and a single larger term restarts the count.
            if (mightBeInfinite) {
                if (rc.value.norm() < 1e-16)
                    smallCount++;
                else
                    smallCount = 0; // 只有连续出现极小项时才结束
                if (smallCount > 1000)
                    break;
            }

            sum = Complex.add(sum, rc.value); // 累加
        } // 循环结束
        return new SolveResult(sum); // 返回求和结果
    }

    // 中心差分求导: (f(a+b) - f(a-b)) / (2b)
    public SolveResult centralDifference(int start, int end, Complex firstZ, Complex secondZ) {
        // Evaluates at a − b first, giving up with code −1 if that value is not valid before the
        // second evaluation at a + b. For f(x) = x² at a = 1 with b = 0.1, the result is (1.21 −
        // 0.81)/0.2 = 2.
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
                new Complex(secondZ.real * 2.0, secondZ.imaginary * 2.0));
        return new SolveResult(direction); // 返回结果
    }

    // 实数的最大公约数（辗转相减法）
    public final SolveResult gcd(Complex firstZ, Complex secondZ) {
        if (firstZ.imaginary != 0 || secondZ.imaginary != 0)
            return new SolveResult(3); // 目前只能计算实数的最大公约数

        double a = firstZ.real; // 获取第一个复数的实部
        double b = secondZ.real; // 获取第二个复数的实部
        // Subtraction form of Euclid's algorithm: gcd(12, 18) reduces 18 to 6, then 12 to 6, and
        // stops at 6. A large ratio such as gcd(1, 1e9) takes about 1e9 rounds, hence the running
        // check.
        while (a != b) {
            if (!running)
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
    public SolveResult findLimitAtInfinity(int start, int end, Complex zContant, Complex peak) {
        // A zero or non-finite direction is rejected before get1adjust is used as a divisor.
        if (peak.real == 0.0 && peak.imaginary == 0.0 || !peak.isFinite()) {
            SolveResult rc = new SolveResult(1);
            rc.setMessage("无效的方向值");
            return rc;
        }

        List<Complex> zList = new ArrayList<>();
        double equal = 1E200;
        int lastSign = -1;
        // get1adjust is the modulus of peak, so peak / get1adjust · delta is a step of length
        // delta along the direction. When zContant is not finite, limit() places its samples
        // further out as delta shrinks.
        double get1adjust = peak.abs().real;
        double delta = 0.1;
        int keepF = 0;
        int sinceBest = 0;

        // Same schedule as findDirectionalLimit: delta falls from 0.1 by 0.9 per step to 1e-10.
        // The loop stops after more than 20 steps without a new smallest gap between consecutive
        // samples.
        while (delta >= 1e-10) { // 精度要求
            SolveResult rc = limit(start, end, zContant,
                    new Complex(peak.real / get1adjust * delta, peak.imaginary / get1adjust * delta));
            if (rc.isError()) {
                SolveResult err = new SolveResult(1);
                err.setMessage("未找到极限");
                return err;
            }
            Complex tl = rc.value;
            if (keepF > 0) {
                double m = Complex.subtract(tl, zList.get(keepF - 1)).abs().real;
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
        // lastSign is the index where the smallest gap ended, or −1 if no gap was measured. The
        // value returned is the sample just before it, and only when that gap is at most 1e-5.
        if (lastSign < 1) {
            SolveResult rc = new SolveResult(1);
            rc.setMessage("函数在给定点上可能没有收敛");
            return rc;
        }

        Complex finalz = zList.get(lastSign - 1);
        if (equal > 1e-05) {
            SolveResult rc = new SolveResult(1);
            rc.setMessage("函数在给定点上可能没有收敛");
            return rc;
        }
        return new SolveResult(finalz); // 返回最终结果
    }

    // 在 z1 到 z2 的线段上自适应求积，误差估计不够小时对半拆分并递归
    public SolveResult integrateAdaptive(int xvector, int yvector, Complex z1, Complex z2,
                                   Complex estimate, double tolerancePass,
                           int depth) {
        // Each call splits [z1, z2] at z12, integrates both halves with integrateSegment and
        // compares their sum with estimate, the caller's one-piece value for the same segment. It
        // accepts when the difference's norm() is below 200·tolerancePass. Otherwise it recurses
        // on each half with a quarter of the tolerance.
        Complex z12, s0, s1, s2;
        double linedist;
        SolveResult positive, negative;

        if (!running) return new SolveResult(2);

        // An infinite real lower end gives 0 with code 1; integrate moves infinite ends to z2
        // before calling here.
        if (Double.isInfinite(z1.real)) {
            positive = new SolveResult(1);
            positive.setValue(new Complex(0));
            return positive;
        }

        // With an infinite upper end there is no midpoint, so z12 is a finite point beyond z1:
        // e^(2|x|) when |x| < 0.5, else e²·|x|, signed like the infinity. From z1 = 3 this gives
        // about 22.17 and then 163.8 on the next level, so the right half walks outward by a
        // factor e² per level until |x| passes 100000 or depth 20 is reached.
        if (Double.isInfinite(z2.real)) {
            linedist = z1.real;

            // 防止极大或极小可能导致的异常
            if (Math.abs(linedist) <= 100_000.0) {
                double pr;
                if (2.0 * Math.abs(linedist) < 1.0) pr = Math.exp(2.0 * Math.abs(linedist));
                else pr = 7.3890560989306495 * Math.abs(linedist); // e^2 * |x|

                if (z2.real > 0.0) z12 = new Complex(pr, z1.imaginary);
                else z12 = new Complex(-pr, z1.imaginary);
            } else {
                // Beyond |x| = 100000 the remaining tail contributes 0 with code −1.
                negative = new SolveResult(-1);
                negative.setValue(new Complex(0)); // 结果为 0
                return negative;
            }
        } else {
            z12 = new Complex((z1.real + z2.real) / 2.0,(z1.imaginary + z2.imaginary) / 2.0);
        }

        s0 = integrateSegment(xvector, yvector, z1, z12);
        s1 = integrateSegment(xvector, yvector, z12, z2);
        s2 = new Complex(0);
        // Halves whose value is not finite are left out of s2.
        if (s0.isFinite())  s2 = Complex.add(s2, s0);
        if (s1.isFinite())  s2 = Complex.add(s2, s1);

        // 用传入的值与两段之和相减，作为误差估计
        estimate = Complex.subtract(estimate, s2);

        // A difference that is not valid never passes this test, so that segment is split further.
        if (estimate.isValid() && (estimate.norm() < 200.0 * tolerancePass)) return new SolveResult(s2);

        // Depth 20 bounds the recursion at 2^20 leaf segments. Each level quarters the tolerance,
        // so a leaf at depth d needs a difference below 200·tol/4^d.
        if ((depth < 20)) {
            // 拆分
            s0 = integrateAdaptive(xvector, yvector, z1, z12, s0, tolerancePass / 4.0, depth + 1).value;
            s1 = integrateAdaptive(xvector, yvector, z12, z2, s1, tolerancePass / 4.0, depth + 1).value;
            s2 = Complex.add(s0, s1);

        } else {
            // 已达到最大拆分深度，不再平分
            positive = new SolveResult(s2);

            // failed limits the depth-limit warning to its first occurrence in a solve; the sum is
            // returned either way.
            if (!failed && (estimate.abs().real > 1e3 * tolerancePass)) {
                failed = true;
                positive.setWarning("某些情况下函数失效");
            }

            return positive;
        }

        positive = new SolveResult(s2);

        return positive;
    }

    public int[] digits;

    public final boolean isOperatorAt(int idx) {
        char c, p;
        int j;
        // Decides whether a '+' or '-' at idx is a binary operator for parseRange's top-level
        // split. It is not one at position 0, after another operator (a sign, as in "2*-3"), or
        // after 'E' (an exponent, as in "1E-5").
        if (idx == 0) return false;

        c = source.charAt(idx);
        if (c != '+' && c != '-') return false;

        p = source.charAt(idx - 1);
        if (isOperator(p) || p == 'E') return false;
        // After a base symbol from BaseNumberParser, the digits after the sign are scanned. Digits
        // running to the end of the whole source mean not an operator, and no digits at all mean
        // an operator. Otherwise the first non-digit decides: a base symbol, a letter A–F or '.'
        // makes it an operator, and anything else does not.
        if (BaseNumberParser.isBaseSymbol(p)) {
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
                return BaseNumberParser.isBaseSymbol(p) || (p >= 'A' && p <= 'F') || p == '.';
            }
        }
        return true;
    }

    /**
     * A Richardson step on centralDifference: with D(h) = f' + c·h² + …, (4·D(h) − D(2h))/3
     * cancels the h² term. For f(x) = x³ at 1 with h = 0.1, D(h) = 3.01 and D(2h) = 3.04, giving
     * (12.04 − 3.04)/3 = 3 exactly.
     */
    public SolveResult extrapolate(int xvector, int yvector, Complex z1, Complex z2) {
        SolveResult l, r;

        l = centralDifference(xvector, yvector, z1, z2);
        if (l.isError()) return l;
        if (!l.value.isValid()) {
            return new SolveResult(-1);
        }
        r = centralDifference(xvector, yvector, z1, new Complex(2.0 * z2.real, 2.0 * z2.imaginary));
        if (r.isError()) return r;
        // 以步长 h 与 2h 的结果做外推：(4 * f(h) - f(2h)) / 3
        return new SolveResult(Complex.divide(new Complex(4.0 * l.value.real - r.value.real,
                        4.0 * l.value.imaginary - r.value.imaginary), new Complex(3.0)));
    }

    /**
     * Derivative along direction d: d is scaled to length 1e-5 by its modulus abs().real and
     * passed as the step to extrapolate, so only the direction of d matters. A zero or non-finite
     * d is rejected with code 1.
     */
    public SolveResult directionalDerivative(int xvector, int yvector, Complex z, Complex d) {
        SolveResult r;
        double abs;
        if (d.real == 0.0 && d.imaginary == 0.0 || !d.isFinite()) {
            r = new SolveResult(1);
            r.setMessage("无效的方向值");
            return r;
        }

        abs = d.abs().real;
        r = extrapolate(xvector, yvector, z, new Complex(d.real / abs * 1e-5, d.imaginary / abs * 1e-5));
        if (r.isError()) {
            return r;
        }
        return new SolveResult(r.value);
    }

    // 逐位进位，最高位溢出时继续向后写入
    public final void propagateCarry(int[] digits, int maxIdx) {
        // digits holds one decimal digit per slot, least significant first, but after a
        // multiplication the slots up to maxIdx may exceed 9. Worked example: after 24·5 the slots
        // [4,2] hold [20,10]. Slot 0 becomes 0 with carry 2, and slot 1 becomes 12, written as 2
        // with a 1 in slot 2, giving 120.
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

  public int[] digitBuffer;

  public int[] scratchBuffer;

  // Computes n! exactly as a decimal string; the array holds its digits, least significant first.
  public final SolveResult factorialOf(Complex x)
  {
    // Code 3 marks a non-real value and code 4 an argument of 100 or more. Callers check for
    // non-negative integers first, and the cast to int drops any fraction.
    if (x.imaginary != 0.0D) {
      return new SolveResult(3);
    }

    int n = (int)x.real;
    if (n >= 100) {
      return new SolveResult(4);
    }
    // scale ends as 1 + 2 + … + n = n(n+1)/2 and is used as the digit capacity. Each factor below
    // 100 adds at most two digits, so that bound leaves room; for n = 5 there are 16 slots for the
    // three digits of 120.
    double scale = 0.0D;
    for (int i = 1; i <= n; i++) {
      if (!this.running) return new SolveResult(2);
      scale += i;
    }

    int t = 1 + (int)scale;
    int[] result = new int[t];
    result[0] = 1;

    int hi = 0;
    // Each round multiplies every slot up to the current top digit hi by i, then normalises with
    // propagateCarry, which may extend the number past hi.
    for (int i = 2; i <= n; i++) {
      for (int k = t - 1; k >= 0; k--) {
        if (result[k] != 0) {
          hi = k;
          break;
        }
      }
      for (int k = 0; k <= hi; k++) {
        if (!this.running) return new SolveResult(2);
        result[k] *= i;
      }
      propagateCarry(result, hi);
    }

    // The final top digit is found again and the digits are emitted most significant first, so 0!
    // and 1! both give "1".
    for (int k = t - 1; k >= 0; k--) {
      if (result[k] != 0) {
        hi = k;
        break;
      }
    }
    StringBuffer sb = new StringBuffer();
    for (int i = hi; i >= 0; i--) {
      if (!this.running) return new SolveResult(2);
      sb.append(result[i]);
    }

    return new SolveResult(new Complex(sb.toString()));
  }

  // For a finite x, combines four samples placed symmetrically around x; otherwise samples
  // along the direction of y and extrapolates them.
  public final SolveResult limit(int t, int n, Complex x, Complex y)
  {
    // For a finite x the samples are x ± y and x ± (1+√2)·y, weighted (√2+1)/4 and (1−√2)/4. The
    // weights sum to 1, and the second-order terms cancel because (1+√2)² = 3+2√2 and (√2+1) +
    // (1−√2)(3+2√2) = 0. Odd terms cancel by symmetry, leaving an error of order |y|⁴.
    boolean finite = x.isFinite();

    Complex k1;
    Complex k2;
    Complex k3;
    Complex k4;
    if (finite) {
      k1 = Complex.add(x, y);
      k2 = Complex.add(x, Complex.multiply(y, ONE_PLUS_ROOT2));
      k3 = Complex.subtract(x, y);
      k4 = Complex.subtract(x, Complex.multiply(y, ONE_PLUS_ROOT2));
    }
    else {
      double d = y.norm(); // |y|²：取样点在 1/|y| … 4/|y|，y 越小越远
      k1 = new Complex(y.real / d, y.imaginary / d);
      k2 = new Complex(2.0D * k1.real, 2.0D * k1.imaginary);
      k3 = new Complex(3.0D * k1.real, 3.0D * k1.imaginary);
      k4 = new Complex(4.0D * k1.real, 4.0D * k1.imaginary);
    }

    SolveResult r;
    // A failing sample ends the limit with that sample's error.
    r = parseRange(t, n, k1); if (r.isError()) return r;
    Complex c1 = r.value;

    r = parseRange(t, n, k2); if (r.isError()) return r;
    Complex c2 = r.value;

    r = parseRange(t, n, k3); if (r.isError()) return r;
    Complex c3 = r.value;

    r = parseRange(t, n, k4); if (r.isError()) return r;
    Complex c4 = r.value;

    Complex re;
    if (finite)
    {
      Complex c1pc3 = Complex.add(c1, c3);
      Complex nearPart = Complex.multiply(c1pc3, ROOT2_PLUS_ONE_OVER_4);
      Complex c2pc4 = Complex.add(c2, c4);
      Complex farPart = Complex.multiply(c2pc4, ONE_MINUS_SQRT2_OVER_4);
      re = Complex.add(nearPart, farPart);
    }
    else
    {
      // The four far samples sit at distances in ratio 1:2:3:4. Weights −1, 24, −81 and 64 over 6
      // sum to 1 and cancel terms in 1/t, 1/t² and 1/t³ (for 1/t: −1 + 24/2 − 81/3 + 64/4 = 0),
      // extrapolating the samples to their value at infinity.
      re = new Complex((-c1.real + 24.0D * c2.real - 81.0D * c3.real + 64.0D * c4.real) / 6.0D, (-c1.imaginary + 24.0D * c2.imaginary - 81.0D * c3.imaginary + 64.0D * c4.imaginary) / 6.0D);
    }

    return new SolveResult(re);
  }

  public final Complex factorialRatio(Complex x, Complex y)
  {
    x = new Complex(x.real, x.imaginary); // 下面逐步递减，不改调用方的值
    y = new Complex(y.real, y.imaginary);
    Complex re = new Complex(1.0D);
    // Each round multiplies by x/y and lowers both arguments; the rest is permutations(x,
    // y)/Γ(y+1). For C(5,2) the loop multiplies by 5/2, leaving x = 4 and y = 1, and
    // permutations(4,1)/Γ(2) = 4, so the result is 10.
    while (x.real > 1.0D && y.real > 1.0D) {
      Complex q = new Complex(x.real / y.real);
      re = Complex.multiply(q, re);
      x.real -= 1.0D;
      y.real -= 1.0D;
      if (!re.isFinite()) {
        return re;
      }
      // This method returns a plain Complex, so cancellation is reported as a Complex carrying
      // error 2.
      if (!this.running) {
        Complex cancelled = new Complex();
        cancelled.setError(2);
        return cancelled;
      }
    }
    re = Complex.multiply(Complex.divide(permutations(x, y), Complex.gamma(new Complex(y.real + 1.0D, y.imaginary))), re);
    return re;
  }

    public int[] valueIDs;

    // Least common multiple of two real values: v1 * v2 / gcd(v1, v2).
    public final SolveResult lcm(Complex v1, Complex v2) {
        // Works on the real parts after gcd; only the cancelled code 2 from gcd is passed on.
        // Worked example: lcm(4, 6) is 24 divided by gcd 2, giving 12.
        if (v1.imaginary == 0.0 && v2.imaginary == 0.0) {
            final double x = v1.real;
            final double y = v2.real;
            final SolveResult imZero = gcd(v1, v2);
            if (imZero.getCode() == 2) {
                return imZero;
            }
            return new SolveResult(new Complex(x * y / imZero.value.real));
        }
        return new SolveResult(3);
    }

    /**
     * Memo for one start position. Each Entry records an end index, a node type, and either a
     * value (put, for numbers and constants, with index −1) or a split position (mark). lookup
     * returns the first entry added for that end.
     */
    public class TermCache {
        public List<Entry> nodes = new ArrayList<>();

        public void put(int position, int priority, Complex maxPriority) {
            nodes.add(new Entry(position, priority, -1, maxPriority));
        }

        public Entry lookup(int position) {
            for (int i = 0; i < nodes.size(); i++) {
                Entry n = nodes.get(i);
                if (n.end == position) {
                    return n;
                }
            }
            return null;
        }

        public void mark(int position, int priority, int argCount) {
            nodes.add(new Entry(position, priority, argCount, new Complex()));
        }
    }

	/**
	 * type selects the case in parseRange's cached switch, index is the split position or −1, and
	 * value is meaningful for types 0 and 10.
	 */
	public class Entry {
		public int end;
		public int type;
		public int index;
		public Complex value;

		public Entry(int end, int type,
				int index, Complex value) {
			this.end = end;
			this.type = type;
			this.index = index; // operator's index in the source string
			this.value = value;
		}	
	}
	
	/**
	 * Evaluates source[start..end] with x as the variable's value. A cached entry replays the
	 * earlier split; otherwise whitespace is trimmed and variables, constants and numbers are
	 * tried. The range is then split by precedence: rightmost top-level + or −, a leading sign,
	 * rightmost top-level *, •, /, ! or implicit product, leftmost top-level ^, a leading √, and
	 * finally brackets or a function call.
	 */
	public SolveResult parseRange(int start, int end, Complex x) {
		if (!running) {return new SolveResult(2);}
		if (start>end) {
			SolveResult error = new SolveResult(1);
			error.setMessage("表达式语法错误");
			return error;
		}
		/* >>> Dictionary BEGIN */
		Entry known = terms[start].lookup(end);
		if (known != null) {
			switch (known.type) {
				case 0: // parsed number
				case 10: // known constant
					return new SolveResult(known.value);    
				case 1: // binary plus
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.add(left.value, right.value));
	            }
				case 2: // unary plus
					return parseRange(start + 1, end, x);
				case 3: // subtraction
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.subtract(left.value, right.value));
	            }
				case 4: // negation
	            {
	                SolveResult value = parseRange(start + 1, end, x);
	                if (value.isError()) return value;
	                return new SolveResult(Complex.negate(value.value));
	            }
				case 5: // multiplication
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.multiply(left.value, right.value));
	            }
				case 6: // division
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.divide(left.value, right.value));
	            }
				// For an implicit product index is the first character of the right factor, so the
				// right part starts at index rather than index + 1.
				case 7: // implicit multiplication
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.multiply(left.value, right.value));
	            }
				case 8: // power
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(known.index + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.power(left.value, right.value));
	            }
				case 9: // square root
	            {
					SolveResult sqrtContent = parseRange(start + 1, end, x);
					if (sqrtContent.isError()) return sqrtContent;
					return new SolveResult(Complex.sqrt(sqrtContent.value));
	            }
				case 11: // function call
					return evaluateFunction(start, end, x);
				case 13: // brackets
					return parseRange(start + 1, end - 1, x);
				default:
					// Unknown type, proceed to main logic
					break;
			}
		}
		String expression = source.substring(start, end+1);
		// x and reg are matched before whitespace is trimmed, and these branches add nothing to
		// terms, so each call sees the current x and register.
		if (expression.equals("x")) {
			if ((x.isValid() || x.isNaN())) {
				return new SolveResult(x);
			}
		}
		if (expression.equals("reg")) {
			return new SolveResult(register);
		}
		// A leading or trailing space, newline or carriage return narrows the range by one and
		// re-parses, so " 2 " becomes "2" after two calls.
		if (source.charAt(start) == ' ' || source.charAt(start) == '\n' || source.charAt(start) == '\r') {return parseRange(start+1, end, x);}
		if (source.charAt(end) == ' ' || source.charAt(end) == '\n' || source.charAt(end) == '\r') {return parseRange(start, end-1, x);}
		// else proceed to check if the expression is a constant
		Complex knownValue = null;
		// Named constants are e, π, i, ∞, ° (π/180, so 30° is 30·π/180) and % (0.01, so 50% is 0.5
		// through implicit multiplication), then ConstantTable by name. A hit is cached as type
		// 10.
		if (expression.equals("e")) {
			knownValue = Complex.E;
		} else if (expression.equals("\u03c0")) {
			knownValue = Complex.PI;
		} else if (expression.equals("i")) {
			knownValue = Complex.I;
		} else if (expression.equals("\u221e")) { //∞
			knownValue = Complex.INFINITY;
		} else if (expression.equals("\u00b0")) { //°
			knownValue = new Complex(Math.PI / 180.0);
		} else if (expression.equals("%")) {
			knownValue = new Complex(0.01);
		} else {
			String defined = ConstantTable.constantMap().get(expression);
			if (defined != null) {knownValue = new Complex(defined);}
		}
		if (knownValue != null) {
			terms[start].put(end, 10, knownValue);
			return new SolveResult(knownValue);
		}
		try {
			// Strings holding e, I, N, X, P, x or p skip number parsing entirely;
			// Double.parseDouble would otherwise accept forms such as "Infinity", "NaN", "0x1p3"
			// or "1e3". A D or F goes to BaseNumberParser instead, as does anything
			// Double.parseDouble rejects. If that also throws NumberFormatException, parsing
			// continues with the operator splits.
			if (expression.indexOf('e')>=0
			 || expression.indexOf('I')>=0
			 || expression.indexOf('N')>=0
			 || expression.indexOf('X')>=0
			 || expression.indexOf('P')>=0
			 || expression.indexOf('x')>=0
			 || expression.indexOf('p')>=0)
			{throw new NumberFormatException();}
			try {
				if (expression.indexOf('D')>=0 || expression.indexOf('F')>=0)
				{throw new NumberFormatException();}
				double value = Double.parseDouble(expression);
				terms[start].put(end, 0, new Complex(value));
				return new SolveResult(new Complex(value));
			} catch (NumberFormatException exception) {
				double fallback = BaseNumberParser.parseDouble(expression);
				terms[start].put(end, 0, new Complex(fallback));
				return new SolveResult(new Complex(fallback));
			}
		} catch (NumberFormatException exception) {}
		/* BEGIN >>> CALCULATING-BASED DICTIONARY */
		// split on the rightmost top-level + or -
		for (int i = end; i > start; i--) {
			char c = source.charAt(i);
			if (depths[i] == depths[start] && isOperatorAt(i))
		{
			if (c == '+') {
				terms[start].mark(end, 1, i);
				SolveResult left = parseRange(start, i - 1, x);
				if (left.isError()) return left;
				SolveResult right = parseRange(i + 1, end, x);
				if (right.isError()) return right;
				return new SolveResult(Complex.add(left.value, right.value));
			}
			if (c == '-') {
				terms[start].mark(end, 3, i);
				SolveResult left = parseRange(start, i - 1, x);
				if (left.isError()) return left;
				SolveResult right = parseRange(i + 1, end, x);
				if (right.isError()) return right;
				return new SolveResult(Complex.subtract(left.value, right.value));
			}
		}
		}
		// A leading sign is reached only when no binary + or − exists at this level, so "-2*3" is
		// the negation of 2*3, and "-2^2" is −(2^2) = −4.
		if (source.charAt(start) == '+') {
			terms[start].mark(end, 2, -1);
			return parseRange(start + 1, end, x);
		}
		if (source.charAt(start) == '-') {
			terms[start].mark(end, 4, -1);
			SolveResult value = parseRange(start + 1, end, x);
			if (value.isError()) return value;
			return new SolveResult(Complex.negate(value.value));
		}
		// The rightmost top-level product, quotient, factorial or implicit product wins, so
		// "8/4/2" is (8/4)/2 = 1.
		for (int i = end; i > start; i--) { if (depths[i] == depths[start])
		{
			switch (source.charAt(i)) {
				case '*':
				case '\u2022':
	            {
	                terms[start].mark(end, 5, i);
	                SolveResult left = parseRange(start, i - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(i + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.multiply(left.value, right.value));
	            }
				case '!':
				{
						// 阶乘只作用于最后一个操作数：左边还有乘、除、乘方时先按它们拆分
						int op = i - 1;
						while (op > start && !(depths[op] == depths[start] && ("*\u2022/^".indexOf(source.charAt(op)) >= 0 || source.charAt(op) != '!' && isImplicitMultiplyAt(op)))) op--;
						// When another top-level *, •, /, ^ or implicit product lies to the left,
						// this '!' is passed over and the scan continues leftward. "2*3!"
						// therefore splits at '*' first and gives 2·6 = 12.
						if (op > start) continue;
						terms[start].mark(end, 14, i);
						SolveResult left = parseRange(start, i - 1, x);
						if (left.isError()) return left;
					// The factorial has to be the last character of the range.
					if (i != end) {
						SolveResult error = new SolveResult(1);
						error.setMessage("无法计算 “" + expression + "”");
						return error;
					}
					Complex val = left.value;
					// Only non-negative whole numbers reach factorialOf, which builds the exact
					// digits.
					if (val.real % 1.0 != 0.0 || val.real < 0) { 
						SolveResult error = new SolveResult(1);
						error.setMessage("阶乘只能作用于自然数");
						return error;
					 }
					return factorialOf(val);
				}
				case '/':
	            {
	                terms[start].mark(end, 6, i);
	                SolveResult left = parseRange(start, i - 1, x);
	                if (left.isError()) return left;
	                SolveResult right = parseRange(i + 1, end, x);
	                if (right.isError()) return right;
	                return new SolveResult(Complex.divide(left.value, right.value));
	            }
			}
			// The implicit product is checked after the switch, so "2(3+1)" splits at the '(' that
			// follows the 2, giving 2·(3+1) = 8.
			if (isImplicitMultiplyAt(i)) { 
				terms[start].mark(end, 7, i);
				SolveResult left = parseRange(start, i - 1, x);
				if (left.isError()) return left;
				SolveResult right = parseRange(i, end, x);
				if (right.isError()) return right;
				return new SolveResult(Complex.multiply(left.value, right.value));
			}
		}
		}
		// ^ is taken at its leftmost top-level position, so "2^3^2" is 2^(3^2) = 512.
		for (int i = start; i <= end; i++) { if (depths[i] == depths[start])
		{
			if (source.charAt(i) == '^') {
				terms[start].mark(end, 8, i);
				SolveResult left = parseRange(start, i - 1, x);
				if (left.isError()) return left;
				SolveResult right = parseRange(i + 1, end, x);
				if (right.isError()) return right;
				return new SolveResult(Complex.power(left.value, right.value));
			}
		}
		}
		
		// A leading √ covers the rest of the range only once no top-level operator remains. "√4^2"
		// has already split at '^' into (√4)² = 4, while "√(4)" reaches here.
		if (source.charAt(start) == '\u221a') {  //√
			terms[start].mark(end, 9, -1);
			SolveResult value = parseRange(start + 1, end, x);
			if (value.isError()) return value;
			return new SolveResult(Complex.sqrt(value.value));
		}
		/* <<< CALCULATING-BASED DICTIONARY END */
		
		if (source.charAt(end) == ')') {
			// A range ending in ')' is a bracketed group when it also starts with '(', and
			// otherwise a call whose name runs up to its '('. Anything else cannot be evaluated.
			if (source.charAt(start) == '(') {
				terms[start].mark(end, 13, -1);
				return parseRange(start+1, end-1, x);
			} else {
				terms[start].mark(end, 11, -1);
				return evaluateFunction(start, end, x);
			}
		} else {
			SolveResult error = new SolveResult(1);
			error.setMessage("无法计算 “" + expression + "”");
			return error; 
		}
	}

    public int[] positionTable;

    public int[] closePos;     // 左括号或逗号位置 > 下一个逗号或右括号位置

    /**
     * Evaluates the function call in source between start and end.
     *
     * @param start position of the function name in source
     * @param end   index of the closing bracket
     * @param x     value passed on when evaluating the arguments
     * @return the result, or an error result
     */
    public final SolveResult evaluateFunction( int start, int end,
                                               Complex x ) {

        String exp = source.substring( start, end + 1 );

        // The index of the first registry entry whose name followed by '(' starts the call text is
        // cached for this start position, so later evaluations skip the search.
        if ( functionIndexCache[start] < 0 ) {
            for( int i = 0; i < FunctionRegistry.FUNCTIONS.length; i++) {
                if ( exp.startsWith( FunctionRegistry.FUNCTIONS[i].name + "(" ))  {
                    functionIndexCache[start] = i;
                    break;
                }
            }
        }
        int findex = functionIndexCache[start];

        if ( findex < 0 ) {
            SolveResult err = new SolveResult( 1 );
            err.setMessage( "没有函数 “" + exp.substring( 0, exp.length() ) + "”" );
            return err;
        }

        int fid   = FunctionRegistry.FUNCTIONS[findex].id;

        // i_bracket is the position of the call's '(', so its argCounts and closePos entries come
        // from the constructor's scan.
        int i_bracket = start + FunctionRegistry.FUNCTIONS[findex].name.length();

        int reqArgc   = FunctionRegistry.FUNCTIONS[findex].argCount;
        int argc;
        // A '(' directly followed by ')' means no arguments; otherwise the count is commas plus
        // one, so "max(1,2)" gives 2.
        if ( source.charAt( i_bracket + 1 ) == ')' ) {
            // 0 argument
            argc = 0;
        } else {
            argc  = argCounts[i_bracket] + 1;
        }

        // At most 9 arguments are allowed, which keeps every index below the 10 slots of a.
        if ( argc > 9 ) {
            SolveResult err = new SolveResult( 1 );
            err.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数错误" );
            return err;
        }

        Complex[] a;
        a = new Complex[10];
        int i = i_bracket;

        if ( argc > 0 ) {
            // Walks the separator chain: from the '(' each closePos jumps to the next comma or the
            // ')', and the text between is one argument. The ')' has closePos −1, which ends the
            // walk.
            for( int n = 0; closePos[i] >= 0; n ++ ) {

                if ( n >= reqArgc ) { // arguments before reqArgc are not evaluated here

                    SolveResult solve = parseRange( i + 1, closePos[i] - 1, x );

                    if ( solve.isError() ) {
                        solve.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数无效" );
                        return solve;
                    }

                    a[n] = solve.value;
                }
                i = closePos[i];
            }
        }

        // The case label is the function id plus the argument count, so one function reaches
        // different cases for different counts; cases 211 and 212, for instance, are rounding with
        // one and two arguments. A count with no case falls to default with a parameter error.
        switch ( fid + argc ) {

            case 11: return new SolveResult( Complex.exp( a[0] ));
            case 21: return new SolveResult( Complex.ln( a[0] ));
            case 31: return new SolveResult( new Complex( a[0].real ));
            case 41: return new SolveResult( new Complex( a[0].imaginary ));
            case 51: return new SolveResult( Complex.sqrt( a[0]) );
            case 61: return new SolveResult( a[0].abs() );
            case 71: return new SolveResult( a[0].abs() );
            case 81: return new SolveResult( a[0].arg() );
            case 91: return new SolveResult( Complex.sin( a[0]) );
            case 101: return new SolveResult( Complex.cos( a[0]) );
            case 111:
                if ( Complex.angleMode == 2 ) {
                    if ( a[0].real == 90.0 ) {
                        SolveResult err = new SolveResult( 1 );
                        err.setMessage( "表达式错误" );
                        return err;
                    } else {
                        return new SolveResult( Complex.tan( a[0]) );
                    }
                } else {
                    return new SolveResult( Complex.tan( a[0]) );
                }
            case 121: return new SolveResult( Complex.asin( a[0]) );
            case 131: return new SolveResult( Complex.acos( a[0]) );
            case 141: return new SolveResult( Complex.atan( a[0]) );
            case 151: return new SolveResult( Complex.gamma( a[0]) );
            case 161: return new SolveResult( new Complex(
                Math.floor( a[0].real ),
                Math.floor( a[0].imaginary )));
            case 171: return new SolveResult( new Complex(
                Math.ceil( a[0].real ),
                Math.ceil( a[0].imaginary )));
            // reg() reads and reg(v) writes the static register, which stays set for later solves
            // and other instances.
            case 180: return new SolveResult( register );
            case 181:  register = a[0];
                return new SolveResult( a[0] );
            case 191: return new SolveResult( new Complex(
                a[0].real,
                -a[0].imaginary ));

            // Both parts are independent Math.random draws in [0, 1).
            case 200: return new SolveResult( new Complex(
                Math.random(),
                Math.random()));
            case 201: return new SolveResult( new Complex(
                a[0].real * Math.random(),
                a[0].imaginary * Math.random()));
            case 211: return new SolveResult( new Complex(
                Math.round( a[0].real ),
                Math.round( a[0].imaginary )));
            case 212:

                // The place count is rounded to an integer and limited to 0…15. For round(3.14159,
                // 2), n = 100 and Math.round(314.159) = 314, giving 3.14.
                double round2 = Math.round( a[1].real );
                if ( round2 < 0 ) {
                    SolveResult err = new SolveResult( 1 );
                    err.setMessage( "设置的精度过低" );
                    return err;
                } else if ( round2 > 15 ) {
                    SolveResult err = new SolveResult( 1 );
                    err.setMessage( "设置的精度过高" );
                    return err;
                }

                double n = Math.pow( 10, round2 );
                return new SolveResult( new Complex(
                    Math.round( a[0].real * n ) / n,
                    Math.round( a[0].imaginary * n ) / n ));

            case 222:
                // Functions taking an expression pass the text of their first argument, from
                // i_bracket + 1 up to its separator, to the calculus routines, which re-evaluate
                // it at their own points.
                return evaluateDerivative( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 223:
                return directionalDerivative( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 232:
                return findDirectionalLimit( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 233:
                return findLimitAtInfinity( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 242:
                // Evaluates the first argument's text with x set to the second argument.
                return parseRange( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 251:
                // With no start value, root finding begins from a random point whose parts both
                // lie in [−1, 1).
                return findZero( i_bracket + 1, closePos[i_bracket] - 1,
                new Complex( Math.random() * 2.0 - 1, Math.random() * 2.0 - 1 ));

            case 252:
                return findZero( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 263:
                return integrate( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );
            case 273:
                return sumAlongPath( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 282:
                return new SolveResult( permutations( a[0], a[1] ) );

            case 292:
                return new SolveResult( combinations( a[0], a[1] ) );

            case 300:
                SolveResult.setPrecision( 10 );
                SolveResult solve = new SolveResult( 0 );
                solve.setMessage( "精度设置为 " + SolveResult.precision + " 位小数" );
                return solve;
            case 301:
                if ( a[0].imaginary != 0.0 ) {
                    SolveResult err = new SolveResult( 3 );
                    return err;
                }
                // The precision is rounded to an integer and must be within
                // 0…SolveResult.maxPrecision. Values outside that range return code 1 with value 1
                // and a message.
                int accurancy = (int) Math.round( a[0].real );
                if ( accurancy < 0 ) {
                    SolveResult solve1 = new SolveResult( 1 );
                    solve1.setValue( new Complex( 1.0 ));
                    solve1.setMessage( "精度过低" );
                    return solve1;

                } else if ( accurancy > SolveResult.maxPrecision ) {
                    SolveResult solve2 = new SolveResult( 1 );
                    solve2.setValue( new Complex( 1.0 ));
                    solve2.setMessage( "设置的精度过高，最大精度是 " + SolveResult.maxPrecision + " 位小数" );
                    return solve2;
                }
                SolveResult.precision = accurancy;
                SolveResult solve3 = new SolveResult( 0 );
                solve3.setMessage( "精度设置为 " + accurancy + " 位小数" );
                return solve3;

            case 310:
                SolveResult.setPrecision( 10 );
                SolveResult solve2 = new SolveResult( 0 );
                solve2.setMessage( "输出进制被设置为 10 进制，精度为 " + SolveResult.precision + " 位小数" );
                return solve2;

            case 311:
                if ( a[0].imaginary != 0.0 ) {
                    SolveResult err = new SolveResult( 3 );
                    return err;
                }
                int read = (int) Math.round( a[0].real );
                // Accepted bases are 2 through 10, 12 and 16; an accepted call sets precision to
                // 10 in this branch.
                if ( read >= 2 && read <= 10 || read == 12 || read == 16 ) {
                    SolveResult.setPrecision( 10 );
                    SolveResult solve4 = new SolveResult( 0 );
                    solve4.setMessage( "输出进制被设置为 " + read + " 进制，精度为 " + SolveResult.precision + " 位小数" );
                    return solve4;
                } else {
                    SolveResult solve5 = new SolveResult( 1 );
                    solve5.setValue( new Complex( 1.0 ));
                    solve5.setMessage( "函数的参数无效" );
                    return solve5;
                }

            case 321:
                return new SolveResult( Complex.cbrt( a[0] ) );

            case 331:
                return new SolveResult( Complex.log( a[0] ));

            case 342:
                return new SolveResult( Complex.max( a[0], a[1] ));
                
            case 352:
                return new SolveResult( Complex.min( a[0], a[1] ));

            case 361:
                // The same natural-number check as the '!' operator in parseRange.
                if ( a[0].real % 1 != 0.0 || a[0].real < 0.0 ) {
                    SolveResult err2 = new SolveResult( 1 );
                    err2.setMessage( "阶乘函数的参数必须是自然数" );
                    return err2;
                }
                return factorialOf( a[0] );

            case 371:
                if ( a[0].real % 1 != 0.0 || a[0].real <= 0.0 ) {
                    SolveResult err1 = new SolveResult( 1 );
                    err1.setMessage( "寻找质数的参数必须是正整数" );
                    return err1;
                }
                return nthPrime( a[0] );

            case 381:
                if ( a[0].real % 1 != 0.0 || a[0].real <= 0.0 ) {
                    SolveResult err3 = new SolveResult( 1 );
                    err3.setMessage( "参数必须是正整数" );
                    return err3;
                }
                return new SolveResult( primeCheck( a[0] ));

            case 392:
                // gcd and lcm require positive integers, which the subtraction loop in gcd needs
                // in order to finish.
                if ( a[0].real % 1 != 0.0 || a[1].real % 1 != 0.0 ||
                   a[0].real <= 0 || a[1].real <= 0.0 ) {
                    SolveResult err4 = new SolveResult( 1 );
                    err4.setMessage( "参数必须是正整数" );
                    return err4;
                }
                return gcd( a[0], a[1] );

            case 402:
                if ( a[0].real % 1 != 0.0 || a[1].real % 1 != 0.0 ||
                   a[0].real <= 0 || a[1].real <= 0.0 ) {
                    SolveResult err5 = new SolveResult( 1 );
                    err5.setMessage( "参数必须是正整数" );
                    return err5;
                }
                return lcm( a[0], a[1] );

            case 412:
                return new SolveResult(
                    Complex.logab( a[0], a[1] ));

            case 421:
                if ( a[0].imaginary != 0.0 ) {
                    SolveResult err1 = new SolveResult( 3 );
                    return err1;
                }
                return new SolveResult( new Complex( Math.signum( a[0].real )));

            case 430:

                return new SolveResult( new Complex( Math.round( Math.random() )));

            case 431:
                if ( a[0].imaginary != 0.0 ) {
                    SolveResult err6 = new SolveResult( 3 );
                    return err6;
                }
                return new SolveResult( new Complex( Math.round( Math.random() * a[0].real )));

            case 432:
                if ( a[0].imaginary != 0.0 || a[1].imaginary != 0.0 ) {
                    SolveResult err6 = new SolveResult( 3 );
                    return err6;
                }
                return new SolveResult( new Complex( Math.round( a[0].real + Math.random() * ( a[1].real - a[0].real ))));

            case 442:
                if ( a[0].imaginary != 0.0 || a[1].imaginary != 0.0 ) {
                    SolveResult err1 = new SolveResult( 3 );
                    return err1;
                }
                // Java's % keeps the sign of the dividend, so mod(−7, 3) gives −1 and mod(7, −3)
                // gives 1.
                return new SolveResult( new Complex( a[0].real % a[1].real ));

            case 452:
                // Root of arbitrary order as a^(1/b); with a = 8 and b = 3 this is 8^(1/3).
                return new SolveResult(
                    Complex.power( a[0], Complex.divide( new Complex( 1.0 ), a[1] )));

            case 461:
                if ( Complex.angleMode == 2 ) {
                    if ( a[0].real == 0.0 ) {
                        SolveResult err = new SolveResult( 1 );
                        err.setMessage( "表达式错误" );
                        return err;
                    } else {
                        return new SolveResult( Complex.cot( a[0] ));
                    }
                } else {
                    return new SolveResult( Complex.cot( a[0] ));
                }

            case 471:
                return new SolveResult( Complex.acot( a[0]) );

            default:
                SolveResult err = new SolveResult( 1 );
                err.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数错误" );
                return err;
        }
    }

    /**
     * Set when evaluateDerivative attaches its spread warning, limiting that warning to once per
     * solve; solve clears it.
     */
    public boolean refresh = false;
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
    public SolveResult integrate(int low, int high, Complex leftVal, Complex rightVal) {
        // NaN bounds are rejected first. The expression is then evaluated once at the lower bound,
        // so a syntax or evaluation error is reported before any quadrature.
        if (leftVal.isNaN()) {
            SolveResult resultCache = new SolveResult(1);
            resultCache.setMessage("无效的下界");
            return resultCache;
        }

        if (rightVal.isNaN()) {
            SolveResult resultCache = new SolveResult(1);
            resultCache.setMessage("无效的上界");
            return resultCache;
        }

        /* 初步计算 */
        SolveResult finalValue = parseRange(low, high, leftVal);
        if (finalValue.isError()) {
            return finalValue;
        }
        // Infinite ends are moved to the upper side because integrateAdaptive extends only toward
        // an infinite z2, using ∫ from a to b = −∫ from b to a. With both ends infinite, the path
        // is split at the point on the imaginary axis halfway between their finite imaginary
        // parts, counting an infinite one as 0; −∞ to +∞ on the real axis splits at 0.
        if (Double.isInfinite(leftVal.real)) {
            if (Double.isInfinite(rightVal.real)) {
                // 两端都无穷时从中点拆成两段
                double mid = ((Complex.isFiniteValue(leftVal.imaginary) ? leftVal.imaginary : 0.0) + (Complex.isFiniteValue(rightVal.imaginary) ? rightVal.imaginary : 0.0)) / 2.0;
                return new SolveResult(Complex.add(
                        integrate(low, high, leftVal, new Complex(0.0, mid)).value,
                        integrate(low, high, new Complex(0.0, mid), rightVal).value
                ));
            }
            // 交换上下界后取相反数
            Complex swapped = integrate(low, high, rightVal, leftVal).value;
            return new SolveResult(new Complex(-swapped.real, -swapped.imaginary));
        }
        // The whole-segment Gauss–Legendre value is the first estimate, and a tolerance of about
        // 1e-16 gives an acceptance bound of about 2e-14 at depth 0.
        return integrateAdaptive(low, high, leftVal, rightVal,
                integrateSegment(low, high, leftVal, rightVal),
                1.0000000000000001e-16, 0);
    }

    /**
     * 质数判断
     *
     * @param x 输入
     */
    public final Complex primeCheck(Complex x) {
        // Code 3 marks a non-real argument, and 1 is not prime. Otherwise trial division runs from
        // 2 up to √y, so 9 fails at 3 and 7 passes after 2.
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
    public Complex permutations(Complex c, Complex leftVal) {
        // P(n, r) = n!/(n−r)! through factorialQuotient, which cancels common factors instead of
        // computing both factorials; P(5, 2) = 20.
        Complex difference = Complex.subtract(c, leftVal);
        return factorialQuotient(c, difference);
    }

    /**
     * 在 base 周围半径 1e-5 的点上取值并求平均
     *
     * @return 平均值
     */
    public SolveResult evaluateDerivative(int low, int high, Complex base) {
        // Each sample is extrapolate's derivative estimate with a step of length 1e-5 at angle
        // i·π/8. For a complex-differentiable function the eight agree, and their mean is
        // returned.
        Complex[] samples = new Complex[8];

        Complex mean = new Complex(0.0);
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI / 8 * i;
            SolveResult operand = extrapolate(low, high, base,
                    new Complex(Math.cos(angle) * 1e-5, Math.sin(angle) * 1e-5));
            if (operand.isError()) {
                return operand;
            }
            mean = Complex.add(mean, samples[i] = operand.value);
        }

        mean.real /= 8.0;
        mean.imaginary /= 8.0;

        // c sums norm() of each sample's distance from the mean. Above 1e-5 the directions
        // disagree, and the warning is attached only if refresh was not already set in this solve.
        double c = 0.0;
        for (int i = 0; i < 8; i++) {
            c += Complex.subtract(samples[i], mean).norm();
        }
        SolveResult operand = new SolveResult(mean);
        // 各点偏差过大时只警告一次
        if (!refresh && c > 1e-5) {
            refresh = true;
            operand.setWarning("某些情况下函数失效");
        }
        return operand;
    }

    /**
     * 逐步约去相同因子求阶乘之比
     *
     * @param numerator 分子的阶乘参数
     * @param denominator 分母的阶乘参数
     *
     * @return numerator! / denominator!
     */
    public final Complex factorialQuotient(Complex numerator, Complex denominator) {
        numerator = new Complex(numerator.real, numerator.imaginary); // 下面逐步递减，不改调用方（可能是缓存的字面量或常量）
        denominator = new Complex(denominator.real, denominator.imaginary);
        Complex quotient = new Complex(1.0);
        // Cancels factors while both arguments exceed 1: the larger contributes its top factor,
        // and when they differ by less than 1 their ratio is taken and both step down. For 5!/3!,
        // factors 5 and 4 give 20, then 3/3 and 2/2 leave it at 20 with both at 1, and equal
        // leftovers skip the gamma step.
        while (numerator.real > 1.0 && denominator.real > 1.0) {
            if (numerator.real - denominator.real >= 1.0) {
                quotient = Complex.multiply(new Complex(numerator.real), quotient);
                numerator.real -= 1.0;
            } else if (denominator.real - numerator.real >= 1.0) {
                quotient = Complex.divide(quotient, new Complex(denominator.real));
                denominator.real -= 1.0;
            } else {
                quotient = Complex.multiply(new Complex(numerator.real / denominator.real), quotient);
                numerator.real -= 1.0;
                denominator.real -= 1.0;
            }
            if (!quotient.isValid()) {
                return quotient;
            }
            if (!running) {
                Complex cancelled = new Complex();
                cancelled.setError(2);
                return cancelled;
            }
        }
        // Whatever remains, such as a fractional or complex part, is finished with
        // Γ(num+1)/Γ(den+1); the loop above steps only the real parts.
        if (numerator.real != denominator.real || numerator.imaginary != denominator.imaginary) {
            quotient = Complex.multiply(Complex.divide(Complex.gamma(new Complex(numerator.real + 1.0, numerator.imaginary)),
                    Complex.gamma(new Complex(denominator.real + 1.0, denominator.imaginary))), quotient);
        }
        return quotient;
    }

    /**
     * 带阻尼的牛顿法求函数零点
     *
     * @param low     表达式左端
     * @param high    表达式右端
     * @param leftVal 初值
     *
     * @return 找到的零点
     */
    public SolveResult findZero(int low, int high, Complex leftVal) {
        SolveResult m;
        // Tries factors 1, 0.7, 0.49 and so on while above 0.05, nine attempts ending near 0.058,
        // each from the same start. More steps are allowed as the factor shrinks: round(1500/√fid)
        // is 1500 for 1 and 1793 for 0.7.
        for (double fid = 1.0; fid > 5e-2; fid *= 7e-1) {
            if (!running) {
                return new SolveResult(2); // 指示撤销当前计算
            }

            SolveResult attempt = newtonIterate(low, high, leftVal, new Complex(fid), (int) Math.round(1500.0 / Math.sqrt(fid)));

            if (attempt.isError()) {
                return attempt;
            }

            // A finite, non-NaN value is taken as found. Errors return immediately, and code −1
            // stops further attempts.
            if (attempt.value.isFinite() && !attempt.value.isNaN()) {
                return attempt;
            }

            if (attempt.getCode() == -1) {
                break;
            }
            if (fid == 1.0) {
                attempt.setWarning("尝试 Under-Relaxation 方法");
            }
        }

        // After every factor fails, the message quotes the expression text that was searched.
        m = new SolveResult(1);
        m.setMessage("寻找函数零点 " + source.substring(low, high + 1) + " 失败");
        return m;
    }
}

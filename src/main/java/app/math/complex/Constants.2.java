package app.math.complex;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	// 常量
	public static final Complex ONE_MINUS_SQRT2_OVER_4 = new Complex((1 - Math.sqrt(2)) / 4),
			ONE_PLUS_ROOT2 = new Complex((Math.sqrt(2) + 1));

	private static final double PI = Math.PI, DIRECTION_EPSILON = 1e-10, LIMIT_TOLERANCE_THRESHOLD = 1e-5,
			PATHOLOGICAL_ROOT_THRESHOLD = 1e-20, EPSILON = 1e-20, NEWTONIAN_ERROR_THRESHOLD = 1e-18;
	private static final int MAX_FUNC_ARGS = 8;
	private static final char[] VALID_CHARS = "+-*•/^√".toCharArray();

	public volatile boolean running;
	public String expression;
	public int[] funcIndexArr, argCountArr;

	public SolveResult findDirectionalLimit(int start, int end, Complex target) {
		// 处理无穷大情况
		if (Double.isInfinite(target.real))
			return findLimitAtInfinity(start, end, target,
					new Complex(target.real > 0 ? 1.0 : -1.0));
		if (Double.isInfinite(target.imag))
			return findLimitAtInfinity(start, end, target, new Complex(0.0, target.imag > 0 ? 1.0 : -1.0));
		Complex[] directionalLimits = new Complex[MAX_FUNC_ARGS];
		Complex sumLimit = new Complex(0.0);
		int validCount = 0;
		// 沿 8 个方向逐步逼近目标点
		for (int dirIndex = 0; dirIndex < MAX_FUNC_ARGS; dirIndex++) {
			List<Complex> points = new ArrayList<>();
			int stagnation = 0;
			double delta = 0.1, minDelta = 1e200;
			int maxIdx = -1;
			for (int ptIdx = 0; delta >= DIRECTION_EPSILON; ptIdx++) {
				double angle = dirIndex * (PI / 8);
				SolveResult p = evaluateNear(start, end, target,
						new Complex(Math.cos(angle) * delta, Math.sin(angle) * delta));
				if (p.isError()) {
					SolveResult errorResult = new SolveResult(1);
					errorResult.setError("未找到极限");
					return errorResult;
				}

				Complex allNumber = p.source;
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
			if (minDelta > LIMIT_TOLERANCE_THRESHOLD)
				new SolveResult(-1).setError("函数可能没有收敛");
			else {
				Complex value = points.get(maxIdx - 1);
				sumLimit = Complex.add(sumLimit, value);
				directionalLimits[validCount++] = value;
			}
		}
		if (validCount == 0) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setError("未找到极限");
			return errorResult;
		}
		sumLimit.real /= validCount;
		sumLimit.imag /= validCount;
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
	 * 1. 当前为字母或 '(' 时，上一个字符为数字、')'、∞、π、°、!、% 或 CharClassifier 识别的符号
	 * 2. 当前为数字时，上一个字符为 ')'、∞、π、°、!、% 或字母
	 * 3. 当前为 ∞、π、%、°、√、Γ、! 时，上一个字符为以上任一种
	 *
	 * @param pos 当前检查的位置
	 * @return 是否需要隐式乘法
	 */
	public final boolean isImplicitMultiplyAt(int pos) {
		if (pos == 0)
			return false;
		char current = expression.charAt(pos);
		char previous = expression.charAt(pos - 1);
		boolean prevIsSpecial = previous == ')' || previous == '∞' || previous == 'π' || previous == '°' ||
				previous == '!' || previous == '%';
		boolean prevIsNumber = (previous >= '0' && previous <= '9') || previous == '.';
		boolean prevIsSymbol = CharClassifier.isSymbolChar(previous);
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
		final int STD_STAGNATION = 20;
		SolveResult resultSolve = evaluate(start, end, target);
		if (resultSolve.isError())
			return resultSolve;
		SolveResult f1ValueStore = evaluateDerivative(start, end, target);
		Complex f1Value = f1ValueStore.source, // 初始导数
				previousF2 = Complex.divide(resultSolve.source, f1Value);
		if (previousF2.isNaN()) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setError("无效的初始值");
			return errorResult;
		}
		Complex previousPoint = target;
		Complex currentPoint = Complex.subtract(target, previousF2);
		Complex currentValue = evaluate(start, end, currentPoint).source;
		if (previousF2.norm() < EPSILON && currentValue.norm() < EPSILON)
			return new SolveResult(currentPoint); // 根
		// 当前一阶导数
		SolveResult f3Value = evaluateDerivativeStep(start, end, currentPoint, previousF2);
		Complex nextF2 = Complex.divide(currentValue, f3Value.source);
		if (nextF2.isNaN()) {
			SolveResult errorResult = new SolveResult(1);
			errorResult.setError("无效的初始值");
			return errorResult;
		}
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

			double dis = Complex.subtract(currentPoint, nextPoint).norm();
			solveFid.add(nextPoint);
			if (k > 0) {
				if (dis < maxF) {
					maxF = dis;
					maxFidPos = k;
					stagnationCount = 0;
				} else
					stagnationCount++;
				boolean non = !nextPoint.isFinite();
				if (non || stagnationCount > STD_STAGNATION) {
					Complex right = solveFid.get(maxFidPos);
					if (maxF > PATHOLOGICAL_ROOT_THRESHOLD || (currentValue.norm()
							> NEWTONIAN_ERROR_THRESHOLD))
						result.setWarning("某些情况下函数失效");
					else result = new SolveResult(right);
					break;
				}
			}
			currentValue = evaluate(start, end, nextPoint).source;
			SolveResult f3ValueStore = evaluateDerivative(start, end, nextPoint);
			Complex nextRatio = Complex.divide(currentValue, f3ValueStore.source);
			if (nextRatio.isNaN()) {
				if (xValue.real == 1) {
					result = new SolveResult(1);
					result.setError("无效的迭代器，某些情况下函数失效");
				}
				break;
			}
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
		return new String(VALID_CHARS).indexOf(c) != -1;
	}
}

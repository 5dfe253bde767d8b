package app.math.complex.engine;

public class Constants {

	public static Complex ZERO = new Complex();

	// (sqrt(2)+1)/4
    public static final Complex SQRT2_PLUS_1_OVER_4 = new Complex((Math.sqrt(2) + 1.0) / 4.0);
    // (1-sqrt(2))/4
    public static final Complex ONE_MINUS_SQRT2_OVER_4 = new Complex((1.0 - Math.sqrt(2)) / 4.0);
	public TermTable[] terms; // cached parse results, indexed by start position
	public volatile boolean ready; // is the equation ready to evaluate?
	public boolean allowImplicitMul = false;
	public String source;
	public int[] exponents;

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
	
	public SolveResult parseRange(int start, int end, Complex x) {
		if (!ready) {return new SolveResult(2);}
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
	                SolveResult right = parseRange(known.index + 1, end, x);
	                return new SolveResult(Complex.add(left.value, right.value));
	            }
				case 2: // unary plus
					return parseRange(start + 1, end, x);
				case 3: // subtraction
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                SolveResult right = parseRange(known.index + 1, end, x);
	                return new SolveResult(Complex.subtract(left.value, right.value));
	            }
				case 4: // negation
	            {
	                SolveResult value = parseRange(start + 1, end, x);
	                return new SolveResult(Complex.negate(value.value));
	            }
				case 5: // multiplication
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                SolveResult right = parseRange(known.index + 1, end, x);
	                return new SolveResult(Complex.multiply(left.value, right.value));
	            }
				case 6: // division
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                SolveResult right = parseRange(known.index + 1, end, x);
	                return new SolveResult(Complex.divide(left.value, right.value));
	            }
				case 7: // implicit multiplication
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                SolveResult right = parseRange(known.index, end, x);
	                return new SolveResult(Complex.multiply(left.value, right.value));
	            }
				case 8: // power
	            {
	                SolveResult left = parseRange(start, known.index - 1, x);
	                SolveResult right = parseRange(known.index + 1, end, x);
	                return new SolveResult(Complex.power(left.value, right.value));
	            }
				case 9: // square root
	            {
					SolveResult sqrtContent = parseRange(start + 1, end, x);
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
		if (expression.equals("x")) {
			if ((x.isVariable() || x.isVariableName())) {
				return new SolveResult(x);
			}
		}
		if (expression.equals("reg")) {
			return new SolveResult(ZERO);
		}
		if (source.charAt(start) == ' ' || source.charAt(start) == '\n' || source.charAt(start) == '\r') {return parseRange(start+1, end, x);}
		if (source.charAt(end) == ' ' || source.charAt(end) == '\n' || source.charAt(end) == '\r') {return parseRange(start, end-1, x);}
		// else proceed to check if the expression is a constant
		Complex knownValue = null;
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
			String defined = (String) FunctionTable.functionMap().get(expression);
			if (defined != null) {knownValue = new Complex(defined);}
		}
		if (knownValue != null) {
			terms[start].put(end, 10, knownValue);
			return new SolveResult(knownValue);
		}
		try {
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
				double fallback = CharClassifier.parseDouble(expression);
				terms[start].put(end, 0, new Complex(fallback));
				return new SolveResult(new Complex(fallback));
			}
		} catch (NumberFormatException exception) {}
		/* BEGIN >>> CALCULATING-BASED DICTIONARY */
		// split on the rightmost top-level + or -
		for (int i = end; i > start; i--) {
			char c = source.charAt(i);
			if (exponents[i] == exponents[start] && isOperatorAt(i))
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
		for (int i = end; i > start; i--) { if (exponents[i] == exponents[start])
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
						terms[start].mark(end, 14, i);
						SolveResult left = parseRange(start, i - 1, x);
						if (left.isError()) return left;
					if (i != end) {
						SolveResult error = new SolveResult(1);
						error.setMessage("无法计算 “" + expression + "”");
						return error;
					}
					Complex val = left.value;
					if (val.re % 1.0 != 0.0 || val.re < 0) { 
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
		for (int i = start; i <= end; i++) { if (exponents[i] == exponents[start])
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
		
		if (source.charAt(start) == '\u221a') {  //√
			terms[start].mark(end, 9, -1);
			SolveResult value = parseRange(start + 1, end, x);
			if (value.isError()) return value;
			return new SolveResult(Complex.sqrt(value.value));
		}
		/* <<< CALCULATING-BASED DICTIONARY END */
		
		if (source.charAt(end) == ')') {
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
}

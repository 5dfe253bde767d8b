package app.math.complex;

/** 函数表：名称、编号（编号加参数个数即 evaluateFunction 的分支）、以表达式作参数的个数 */
public class FunctionRegistry {

    public static class Function {
        public final String name;
        public final int id;
        public final int argCount;

        Function(String name, int id, int argCount) {
            this.name = name;
            this.id = id;
            this.argCount = argCount;
        }
    }

    public static final Function[] FUNCTIONS = {
            new Function("exp", 10, 0), new Function("ln", 20, 0), new Function("re", 30, 0),
            new Function("im", 40, 0), new Function("sqrt", 50, 0), new Function("abs", 60, 0),
            new Function("norm", 70, 0), new Function("arg", 80, 0), new Function("sin", 90, 0),
            new Function("cos", 100, 0), new Function("tan", 110, 0), new Function("asin", 120, 0),
            new Function("acos", 130, 0), new Function("atan", 140, 0), new Function("gamma", 150, 0),
            new Function("floor", 160, 0), new Function("ceil", 170, 0), new Function("reg", 180, 0),
            new Function("conj", 190, 0), new Function("rand", 200, 0), new Function("round", 210, 0),
            new Function("diff", 220, 1), new Function("lim", 230, 1), new Function("eval", 240, 1),
            new Function("fzero", 250, 1), new Function("integ", 260, 1), new Function("sum", 270, 1),
            new Function("perm", 280, 0), new Function("comb", 290, 0), new Function("prec", 300, 0),
            new Function("base", 310, 0), new Function("cbrt", 320, 0), new Function("lg", 330, 0),
            new Function("max", 340, 0), new Function("min", 350, 0), new Function("fact", 360, 0),
            new Function("prime", 370, 0), new Function("isPrime", 380, 0), new Function("gcd", 390, 0),
            new Function("lcm", 400, 0), new Function("log", 410, 0), new Function("sign", 420, 0),
            new Function("randInt", 430, 0), new Function("remn", 440, 0), new Function("root", 450, 0),
            new Function("cot", 460, 0), new Function("acot", 470, 0)
    };
}

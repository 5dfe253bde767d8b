package app.math.complex;

public class Constants {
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

    public String source;

    public ActivityLauncher[] terms;
    public boolean failed = false;
    public int degree;

    public boolean allowImplicitMul = false;

    /**
     * Evaluates the whole {@link #source} expression.
     */
    public SolveResult solve() {
        running = true;
        failed = false;
        allowImplicitMul = false;

        // Unbalanced brackets: report an error instead of evaluating.
        if (degree != 0) {
            SolveResult result = new SolveResult(1);
            result.closePos("括号不匹配");
            return result;
        }

        // Initialise per-call parser state.
        initTerms();

        return parseRange(0, source.length() - 1, new Complex(0, Double.NaN));
    }

    /**
     * Integrates the sub-expression {@code [op, w]} along the straight segment
     * from {@code lower} to {@code upper} with the 15-point Gauss–Legendre rule.
     *
     * @param lower  start point of the segment
     * @param upper  end point of the segment
     */
    public Complex integrate(int op, int w, final Complex lower, final Complex upper) {
        // h = difference (real = end-to-end span, imaginary = end-to-end slant)
        Complex h = new Complex(
                upper.exponents - lower.exponents,
                upper.imaginary - lower.imaginary);
        // g = h/2 (half-segment extents)
        Complex g = new Complex(h.exponents / 2, h.imaginary / 2);
        // midpoint
        Complex mid = new Complex(
                (lower.exponents + upper.exponents) / 2,
                (lower.imaginary + upper.imaginary) / 2);

        // Precompute 7 nodes on each side of the midpoint, along the segment.
        Complex[] plus = new Complex[7];
        Complex[] minus = new Complex[7];
        for (int i = 0; i < 7; i++) {
            plus[i] = new Complex(
                    mid.exponents + nodes[i + 1] * g.exponents,
                    mid.imaginary + nodes[i + 1] * g.imaginary);
            minus[i] = new Complex(
                    mid.exponents - nodes[i + 1] * g.exponents,
                    mid.imaginary - nodes[i + 1] * g.imaginary);
        }

        // Centre sample, then the symmetric pairs.
        Complex center = parseRange(op,w,mid).source;
        Complex sum = new Complex(center.exponents * coefficients[0], center.imaginary * coefficients[0]);
        for (int i = 0; i < 7; i++) {
            plus[i] = parseRange(op,w,plus[i]).source;
            minus[i] = parseRange(op,w,minus[i]).source;
            sum = Complex.add(sum,
                    new Complex(
                            (plus[i].exponents + minus[i].exponents) * coefficients[i + 1],
                            (plus[i].imaginary + minus[i].imaginary) * coefficients[i + 1]));
        }

        // ∫ f dz ≈ g · Σ w_i · f(...), with g the complex half-span.
        return Complex.multiply(sum, (g));
    }
    
    /**
     * Allocates per-position parser state for a new solve.
     */
    public final void initTerms() {
        functionIndexCache = new int[source.length()];
        terms = new ActivityLauncher[source.length()];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = new ActivityLauncher();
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
        if (x.imaginary != 0.0) {
            return new SolveResult(3);
        }
        double candidate = 2.0;
        double remaining = x.exponents;
        while (true) {
            double divisor = 1.0;
            do {
                if (!running) {
                    return new SolveResult(2);
                }
                divisor += 1.0;
                if (divisor > candidate / divisor) {
                    // No divisor up to the square root: candidate is prime.
                    remaining -= 1.0;
                    if (remaining == 0.0) {
                        return new SolveResult(new Complex(candidate));
                    }
                    divisor = 1.0;
                }
            } while (candidate % divisor != 0.0);
            candidate += 1.0;
        }
    }
}

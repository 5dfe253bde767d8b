package app.math.complex.app;

public class Constants
{
  public static final Complex ROOT2_PLUS_ONE_OVER_4 = new Complex((Math.sqrt(2.0D) + 1.0D) / 4.0D);
  public static final Complex ONE_MINUS_SQRT2_OVER_4 = new Complex((1.0D - Math.sqrt(2.0D)) / 4.0D);
  public static final Complex ONE_PLUS_ROOT2 = new Complex(Math.sqrt(2.0D) + 1.0D);

  // Cleared to cancel a running computation (reported as error code 2).
  public volatile boolean running;

  public int[] digitBuffer;

  public int[] scratchBuffer;

  // Computes n! exactly as a decimal string; the array holds its digits, least significant first.
  public final SolveResult factorial(Complex x)
  {
    if (x.im != 0.0D) {
      return new SolveResult(3);
    }

    int n = (int)x.re;
    if (n >= 100) {
      return new SolveResult(4);
    }
    double scale = 0.0D;
    for (int i = 1; i <= n; i++) {
      if (!this.running) return new SolveResult(2);
      scale += i;
    }

    int t = 1 + (int)scale;
    int[] result = new int[t];
    result[0] = 1;

    int hi = 0;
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
      propagateCarries(result, hi);
    }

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
      double d = y.abs();
      k1 = new Complex(y.re / d, y.im / d);
      k2 = new Complex(2.0D * k1.re, 2.0D * k1.im);
      k3 = new Complex(3.0D * k1.re, 3.0D * k1.im);
      k4 = new Complex(4.0D * k1.re, 4.0D * k1.im);
    }

    SolveResult r;
    r = evaluateAt(t, n, k1); if (r.isError()) return r;
    Complex c1 = r.value;

    r = evaluateAt(t, n, k2); if (r.isError()) return r;
    Complex c2 = r.value;

    r = evaluateAt(t, n, k3); if (r.isError()) return r;
    Complex c3 = r.value;

    r = evaluateAt(t, n, k4); if (r.isError()) return r;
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
      re = new Complex((-c1.re + 24.0D * c2.re - 81.0D * c3.re + 64.0D * c4.re) / 6.0D, (-c1.im + 24.0D * c2.im - 81.0D * c3.im + 64.0D * c4.im) / 6.0D);
    }

    return new SolveResult(re);
  }

  public final Complex factorialRatio(Complex x, Complex y)
  {
    Complex re = new Complex(1.0D);
    while (x.re > 1.0D && y.re > 1.0D) {
      Complex q = new Complex(x.re / y.re);
      re = Complex.multiply(q, re);
      x.re -= 1.0D;
      y.re -= 1.0D;
      if (!re.isFinite()) {
        return re;
      }
      if (!this.running) {
        Complex cancelled = new Complex();
        cancelled.setError(2);
        return cancelled;
      }
    }
    re = Complex.multiply(Complex.divide(ratioNumerator(x, y), Complex.gamma(new Complex(y.re + 1.0D, y.im))), re);
    return re;
  }
}

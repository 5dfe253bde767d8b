package app.math.complex;

public class BracketIntegrator {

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

    public int[] functionIndexCache;   // 函数名位置 > 函数序号

    public String source;

    public int[] positionTable;

    public int[] closePos;     // 左括号或逗号位置 > 下一个逗号或右括号位置
    public int[] argCount;     // 左括号位置 > 逗号个数

    public volatile boolean running;  // 计算状态

    public static Complex ZERO = new Complex();

    public boolean allowImplicitMul = false;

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

        int i_bracket = start + FunctionRegistry.FUNCTIONS[findex].name.length();

        int reqArgc   = FunctionRegistry.FUNCTIONS[findex].argCount;
        int argc;
        if ( source.charAt( i_bracket + 1 ) == ')' ) {
            // 0 argument
            argc = 0;
        } else {
            argc  = argCount[i_bracket] + 1;
        }

        if ( argc > 9 ) {
            SolveResult err = new SolveResult( 1 );
            err.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数错误" );
            return err;
        }

        Complex[] a;
        a = new Complex[10];
        int i = i_bracket;

        if ( argc > 0 ) {
            for( int n = 0; closePos[i] >= 0; n ++ ) {

                if ( n >= reqArgc ) { // arguments before reqArgc are not evaluated here

                    SolveResult solve = findLimit( i + 1, closePos[i] - 1, x );

                    if ( solve.isError() ) {
                        solve.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数无效" );
                        return solve;
                    }

                    a[n] = solve.value;
                }
                i = closePos[i];
            }
        }

        switch ( fid + argc ) {

            case 11: return new SolveResult( Complex.sin( a[0] ));
            case 21: return new SolveResult( Complex.cos( a[0] ));
            case 31: return new SolveResult( new Complex( a[0].real ));
            case 41: return new SolveResult( new Complex( a[0].imaginary ));
            case 51: return new SolveResult( Complex.tan( a[0]) );
            case 61: return new SolveResult( a[0].conjugate() );
            case 71: return new SolveResult( a[0].negate() );
            case 81: return new SolveResult( a[0].abs() );
            case 91: return new SolveResult( Complex.asin( a[0]) );
            case 101: return new SolveResult( Complex.acos( a[0]) );
            case 111:
                if ( Complex.angleMode == 1 ) {
                    if ( a[0].real == 90.0 ) {
                        SolveResult err = new SolveResult( 1 );
                        err.setMessage( "表达式错误" );
                        return err;
                    } else {
                        return new SolveResult( Complex.atan( a[0]) );
                    }
                } else {
                    return new SolveResult( Complex.atan( a[0]) );
                }
            case 121: return new SolveResult( Complex.log( a[0]) );
            case 131: return new SolveResult( Complex.exp( a[0]) );
            case 141: return new SolveResult( Complex.ln( a[0]) );
            case 151: return new SolveResult( Complex.sqrt( a[0]) );
            case 161: return new SolveResult( new Complex(
                Math.floor( a[0].real ),
                Math.floor( a[0].imaginary )));
            case 171: return new SolveResult( new Complex(
                Math.ceil( a[0].real ),
                Math.ceil( a[0].imaginary )));
            case 180: return new SolveResult( ZERO );
            case 181:  ZERO = a[0];
                return new SolveResult( a[0] );
            case 191: return new SolveResult( new Complex(
                a[0].real,
                -a[0].imaginary ));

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
                return integrateLeft( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 223:
                return integrateMidpoint( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 232:
                return parseRange( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 233:
                return integrateAdaptive( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 242:
                return findLimit( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 251:
                return integrateSimpson( i_bracket + 1, closePos[i_bracket] - 1,
                new Complex( Math.random() * 2.0 - 1, Math.random() * 2.0 - 1 ));

            case 252:
                return integrateSimpson( i_bracket + 1, closePos[i_bracket] - 1, a[1] );

            case 263:
                return integrateSweep( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );
            case 273:
                return integrateGrid( i_bracket + 1, closePos[i_bracket] - 1, a[1], a[2] );

            case 282:
                return new SolveResult( solveBinary( a[0], a[1] ) );

            case 292:
                return new SolveResult( connect( a[0], a[1] ) );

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
                return new SolveResult( Complex.gamma( a[0] ) );

            case 331:
                return new SolveResult( Complex.sinh( a[0] ));

            case 342:
                return new SolveResult( Complex.max( a[0], a[1] ));
                
            case 352:
                return new SolveResult( Complex.min( a[0], a[1] ));

            case 361:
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
                return primeFactors( a[0] );

            case 381:
                if ( a[0].real % 1 != 0.0 || a[0].real <= 0.0 ) {
                    SolveResult err3 = new SolveResult( 1 );
                    err3.setMessage( "参数必须是正整数" );
                    return err3;
                }
                return new SolveResult( primeCount( a[0] ));

            case 392:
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
                    Complex.remainder( a[0], a[1] ));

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
                return new SolveResult( new Complex( a[0].real % a[1].real ));

            case 452:
                return new SolveResult(
                    Complex.quotient( a[0], Complex.reciprocal( new Complex( 1.0 ), a[1] )));

            case 461:
                if ( Complex.angleMode == 1 ) {
                    if ( a[0].real == 90.0 ) {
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
                return new SolveResult( Complex.sec( a[0]) );

            default:
                SolveResult err = new SolveResult( 1 );
                err.setMessage( "函数 “" + FunctionRegistry.FUNCTIONS[findex].name + "” 参数错误" );
                return err;
        }
    }

}

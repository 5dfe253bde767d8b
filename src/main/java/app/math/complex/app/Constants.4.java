package app.math.complex.app;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static Complex ZERO = new Complex();
    public String source;
    public int[] argCounts;
    public int[] valueIDs;

    // Least common multiple of two real values: v1 * v2 / gcd(v1, v2).
    public final SolveResult divide(Complex v1, Complex v2) {
        if (v1.imag == 0.0 && v2.imag == 0.0) {
            final double x = v1.real;
            final double y = v2.real;
            final SolveResult imZero = connect(v1, v2);
            if (imZero.getCode() == 2) {
                return imZero;
            }
            return new SolveResult(new Complex(x * y / imZero.value.real));
        }
        return new SolveResult(3);
    }

    public class ActivityLauncher {
        public List<Node> nodes = new ArrayList<>();

        public void add(int position, int priority, Complex maxPriority) {
            nodes.add(new Node(position, priority, -1, maxPriority));
        }

        public Node findNode(int position) {
            for (int i = 0; i < nodes.size(); i++) {
                Node n = nodes.get(i);
                if (n.id == position) {
                    return n;
                }
            }
            return null;
        }

        public void addWithArgCount(int position, int priority, int argCount) {
            nodes.add(new Node(position, priority, argCount, new Complex()));
        }
    }

    public class Node {
        public int id;
        public int depth;
        public int argCount;
        public Complex closePos;

        public Node(int position, int priority, int argCount, Complex maxPriority) {
            this.id = position;
            this.depth = priority;
            this.argCount = argCount;
            this.closePos = maxPriority;
        }
    }
}

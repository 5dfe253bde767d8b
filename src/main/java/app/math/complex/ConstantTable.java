package app.math.complex;

import java.util.HashMap;
import java.util.Map;

/** 命名常量表：名称 → 数值 */
public class ConstantTable {
    private static Map<String, String> constants;

    public static Map<String, String> constantMap() {
        if (constants == null) {
            Map<String, String> map = new HashMap<>();
            map.put("true", "1");
            map.put("false", "0");
            constants = map;
        }
        return constants;
    }
}

package app.math.complex;

import java.util.HashMap;
import java.util.Map;

/** 命名常量表：名称 → 数值 */
public class FunctionTable {
    private static Map<String, String> constants;

    public static Map<String, String> functionMap() {
        if (constants == null) {
            Map<String, String> map = new HashMap<>();
            map.put("c", "299792458");          // 光速
            map.put("h", "6.62607015E-34");     // 普朗克常数
            map.put("k", "1.380649E-23");       // 玻尔兹曼常数
            map.put("G", "6.6743E-11");         // 万有引力常数
            map.put("N", "6.02214076E23");      // 阿伏伽德罗常数
            map.put("R", "8.314462618");        // 气体常数
            map.put("true", "1");
            map.put("false", "0");
            constants = map;
        }
        return constants;
    }
}

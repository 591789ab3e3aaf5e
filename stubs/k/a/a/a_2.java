/*
 * Stand-in for the simplified/traditional Chinese converter that LanguageUtils calls under its
 * shortened name (no registry serves it): it hands the work on to opencc4j.
 */
package k.a.a;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class a_2 {
    private static a_2 instance;

    /** The converter instance. */
    public static synchronized a_2 a() throws IOException {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Traditional to simplified. */
    public String a(String s) {
        return ZhConverterUtil.toSimple(s);
    }

    /** Simplified to traditional. */
    public String b(String s) {
        return ZhConverterUtil.toTraditional(s);
    }
}

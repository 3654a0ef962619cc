// Stand-in for the support library's hash of several values (TextParams.hashCode).
package util;

import java.util.Arrays;

public final class TextParamsHash {
    private TextParamsHash() {
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}

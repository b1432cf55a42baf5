package com.pelnevex.book.util.skin;

public final class Flags {

    /**
     * 判断掩码是否包含全部给定标志位
     *
     * @param stdFlags - 掩码值
     * @param flags - 要求的标志位
     * @return 判定是否数值掩码包含了所要求的标志位
     */
    public static boolean hasFlags(int stdFlags, int flags) {
        // Zero flags always match. For example, hasFlags(4162, 66) is true because 4162 =
        // 4096|64|2.
        return (stdFlags & flags) == flags;
    }
}

/*
 * Source-retention annotation with a nested singleton holding the token type strings "0" to "3".
 * Only "1" and "2" have getters, reached through the interface constant values.
 */
package com.hihonor.gamecenter.lcore.lib.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Token 类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TokenType {

    /**
     * Annotation types may hold nested classes; values below is implicitly public static final.
     */
    final class TokenTypeValues {
        /**
         * 单例
         */
        static final TokenTypeValues INSTANCE = new TokenTypeValues();

        private static String TYPE_ZERO = "0";
        private static String TYPE_ONE = "1";
        private static String TYPE_TWO = "2";
        private static String TYPE_THREE = "3";

        /**
         * 初始化
         */
        private TokenTypeValues() {
        }

        /**
         * getTypeOne
         *
         * @return String
         */
        public final String getTypeOne() {
            return TYPE_ONE;
        }

        /**
         * getTypeTwo
         *
         * @return String
         */
        public final String getTypeTwo() {
            return TYPE_TWO;
        }
    }

    /**
     * TokenType 取值
     */
    TokenTypeValues values = TokenTypeValues.INSTANCE;
}

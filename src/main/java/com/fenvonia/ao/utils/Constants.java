/*
 * App-wide constant values: network timeouts, build flavour names, single-character strings,
 * intent and index keys, folder names, an HTML tag pattern, and Guava joiners and splitters for
 * list text.
 */
package com.fenvonia.ao.utils;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

public class Constants {

    public static final int CONNECTION_TIMEOUT = 60000;
    public static final int SOCKET_TIMEOUT = 60000;

    public static final String CHATFOSS_BUILD = "chatfoss";
    public static final String SYNCEDUP_BUILD = "syncedup";

    public static final String SYMBOL_APOSTROPHE = "'";
    public static final String SYMBOL_SQUARE_OPEN_BRACKET = "[";
    public static final String SYMBOL_SQUARE_CLOSE_BRACKET = "]";
    public static final String SYMBOL_COLON = ":";
    public static final String SYMBOL_COMMA = ",";
    public static final String SYMBOL_DOT = ".";
    public static final String SYMBOL_UNDERSCORE = "_";
    public static final String SYMBOL_SPACE = " ";
    public static final String SYMBOL_PLUS = "+";
    public static final String SYMBOL_OPEN_BRACKET = "(";
    public static final String SYMBOL_CLOSE_BRACKET = ")";
    public static final String SYMBOL_SEMICOLON = ";";
    public static final String SYMBOL_PERCENT = "%";
    public static final String SYMBOL_QUOTE = "\"";
    public static final String SYMBOL_NEW_LINE = "\n";

    public static final String PROGRESS_TEXT = "PROGRESS_TEXT";
    public static final String FILE_TOTAL_SIZE = "FILE_TOTAL_SIZE";
    public static final String FILENAME_TEXT = "FILENAME_TEXT";
    public static final String ACTION_STATUS_NAME = "ACTION_STATUS_NAME";

    public static final String FOLDER_NAME_HOME = "Home";
    public static final String AUDIO_FOLDER = "Audio";
    public static final String PREVIEW_FOLDER = "Preview";

    /**
     * Matches one HTML tag from '<' to the next '>', for example "<b>" or "</p>".
     */
    public static final String HTML_REG_EXP = "<[^>]+>";

    public static final int NULL = -1;

    public static final String YES = "Y";
    public static final String NO = "N";

    public static final String INDEX_READ = "read";

    public static final String INDEX_FLAG = "flag";

    public static final String IOS_PATTERN = "%@";

    /**
     * Guava joiners and splitters are immutable and can be shared as constants. skipNulls drops
     * null items, so joining ["a", null, "b"] gives "a, b".
     */
    public static final Joiner COMMA_SEPARATED_JOINER = Joiner.on(", ").skipNulls();

    /**
     * Splits only on the exact two-character ", " separator, so "a,b" stays one item, and an empty
     * string yields a single empty item.
     */
    public static final Splitter COMMA_SEPARATED_SPLITTER = Splitter.on(", ");

    /**
     * Pairs with SPECIAL_SEPARATED_SPLITTER; a join followed by a split gives back the original
     * items only when none of them contains the separator text itself.
     */
    public static final Joiner SPECIAL_SEPARATED_JOINER = Joiner.on(",^__^,").skipNulls();

    public static final Splitter SPECIAL_SEPARATED_SPLITTER = Splitter.on(",^__^,");

    public static final float LOGO_ALPHA_GET_COEFFICIENT = 100.0f;
    public static final float LOGO_ALPHA_SEND_COEFFICIENT = 10000.0f;
}

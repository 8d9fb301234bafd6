/*
 * Replaces text by looking each position's upcoming characters up in a table of key/replacement
 * pairs. The base translator calls translate at each index and advances by the count it returns,
 * where 0 means nothing matched. The constructor records the shortest and longest key lengths so
 * the lookup only tries lengths that some key has.
 */
package com.fenvonia.ao.utils.html_escape;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import org.apache.commons.text.translate.CharSequenceTranslator;

public class LookupTranslator extends CharSequenceTranslator {
    private final HashMap<String, CharSequence> lookupMap;
    private final int shortest;
    private final int longest;

    public LookupTranslator(CharSequence[] ... lookup) {
        this.lookupMap = new HashMap<>();
        int _shortest = Integer.MAX_VALUE;
        int _longest = 0;
        // With null or no pairs, shortest stays Integer.MAX_VALUE and longest stays 0, so
        // translate's loop never runs and it always returns 0.
        if (lookup != null) {
            int count = lookup.length;

            for(int pairIndex = 0; pairIndex < count; ++pairIndex) {
                CharSequence[] seq = lookup[pairIndex];
                // The first element of each pair is the key and the second its replacement; a
                // repeated key keeps the last replacement given.
                this.lookupMap.put(seq[0].toString(), seq[1]);
                int sz = seq[0].length();
                if (sz < _shortest) {
                    _shortest = sz;
                }

                if (sz > _longest) {
                    _longest = sz;
                }
            }
        }

        this.shortest = _shortest;
        this.longest = _longest;
    }

    // Tries the longest possible key first and writes the first match found.
    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        int max = this.longest;
        // Near the end of input, lengths are capped at what remains, e.g. longest 6, length 10,
        // index 7 gives max 3.
        if (index + this.longest > input.length()) {
            max = input.length() - index;
        }

        for(int i = max; i >= this.shortest; --i) {
            CharSequence subSeq = input.subSequence(index, index + i);
            CharSequence result = this.lookupMap.get(subSeq.toString());
            if (result != null) {
                out.write(result.toString());
                // The matched key's length is returned so the caller skips exactly the characters
                // that were replaced.
                return i;
            }
        }

        return 0;
    }
}

package com.welvotor.phone;

import java.io.File;

/**
 * Names the next counter file of a directory.
 */
public class FileCounter {
    private String dir;

    public FileCounter(String dir) {
        this.dir = dir;
    }

    /**
     * The largest all-digit file name in the directory plus one; "1" when there is none or no
     * directory.
     */
    public String getDirectory() {
        long last = 0;
        String[] names = new File(dir).list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d+")) {
                    // Only all-digit names count, so "12.txt" is skipped; names "7" and "12" give
                    // "13".
                    last = Math.max(last, Long.parseLong(name));
                }
            }
        }
        return String.valueOf(last + 1);
    }
}

package com.epages.index.entities;

import java.util.regex.Pattern;

public final class ImageUtil {

    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.+");

    private ImageUtil() {
    }

    /**
     * @return true if the image is given by a URL rather than by a file name
     */
    public static boolean isUrl(String image) {
        // A null image is treated as a file name, not a URL.
        return image != null && URL.matcher(image).matches();
    }
}

/*
 * Wraps one path or URL string, as built for public file attributes, with a readable toString.
 */
package com.epages.product.attribute.entry;

public class FilePath {
    private final String pathString;
    
    public FilePath(String pathString)  {
        this.pathString = pathString;
    }
    
    public String getPathString() {
        return pathString;
    }

    @Override
    public String toString() {
        return String.format("FilePath [pathString=%s]", pathString);
    }
}

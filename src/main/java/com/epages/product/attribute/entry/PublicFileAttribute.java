/*
 * Creates attribute entries that point to a public file, keyed like other attributes and holding
 * the file's path. The public Builder forwards each setting either to an AttributeKeyBuilder or to
 * the private PathBuilder, and builds both on build. A filename that ImageUtil.isUrl accepts is
 * kept as is; otherwise the path is joined from web root, store, escaped shop parent and alias, a
 * directory part and the filename.
 */
package com.epages.product.attribute.entry;

import com.epages.commons.builder.IBuilder;
import com.epages.commons.guid.GUID;
import com.epages.index.entities.ImageUtil;

import org.apache.commons.lang.StringUtils;

public class PublicFileAttribute extends AttributeMapEntry<FilePath> {
    public PublicFileAttribute(AttributeKey key, FilePath value) {
        super(key, value);
    }

    private static final class PathBuilder implements IBuilder<FilePath> {
        private String filename;
        private String filenamePathPart;
        private String guid;
        private String webRoot;
        private String storeName;
        private String shopParent;
        private String shopAlias;

        public PathBuilder() {

        }

        @Override
        public FilePath build() {
            // A URL skips all the other fields, so web root, shop names and guid may stay unset.
            if (ImageUtil.isUrl(this.filename)) {
                return new FilePath(this.filename);
            }
            
            // Example: web root "/w", store "S", parent "Shops", alias "Demo", part "a/b" and file
            // "x_s.jpg" give "/w/S/Shops/Demo/a/b/x_xs.jpg". An unset web root or store is
            // appended as "null"; shop parent and alias must be set, since convertPathChars
            // rejects null.
            StringBuilder sb = new StringBuilder();
            sb.append(this.webRoot);
            sb.append("/");
            sb.append(this.storeName);
            sb.append("/");
            // Characters such as '.', '/', space or non-ASCII become hex codes, e.g. "my.shop"
            // turns into "my_002E_shop".
            sb.append(FileUtil.convertPathChars(this.shopParent));
            sb.append("/");
            sb.append(FileUtil.convertPathChars(this.shopAlias));
            sb.append("/");
            
            sb.append(getFilenamePathPart());
            sb.append("/");
            // Every "_s." in the name becomes "_xs.", e.g. "x_s.jpg" becomes "x_xs.jpg"; other
            // names stay unchanged.
            sb.append(this.filename.replace("_s.", "_xs."));

            return new FilePath(sb.toString());
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setWebRoot(String webRoot) {
            this.webRoot = webRoot;
        }

        public void setShopParent(String shopParent) {
            this.shopParent = shopParent;
        }

        public void setShopAlias(String shopAlias) {
            this.shopAlias = shopAlias;
        }

        public void setFilenamePathPart(String filenamePathPart) {
            this.filenamePathPart = filenamePathPart;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        /**
         * A null, empty or whitespace part falls back to the GUID's path form, so guid is then
         * required; a given part leaves guid unused.
         */
        private String getFilenamePathPart() {
            return StringUtils.isBlank(this.filenamePathPart) ? new GUID(this.guid).getAsPath() : this.filenamePathPart;
        }

        public void setStorename(String storeName) {
            this.storeName = storeName;
        }

    }

    public static final class Builder implements IBuilder<PublicFileAttribute> {
        private final AttributeKeyBuilder attributeKeyBuilder;
        private final PathBuilder pathBuilder;

        /**
         * The variation id may be 0 for a plain key; withVariationId replaces it later, with 0
         * again meaning no variation.
         */
        public Builder(int objectId, int variationId, String attributeKey) {
            this.attributeKeyBuilder = new AttributeKeyBuilder(objectId, attributeKey).withVariationId(variationId);
            this.pathBuilder = new PathBuilder();
        }

        public Builder withVariationId(int variationId) {
            this.attributeKeyBuilder.withVariationId(variationId);
            return this;
        }

        public Builder fileOrUrl(String filename) {
            this.pathBuilder.setFilename(filename);
            return this;
        }

        public Builder webRoot(String webRoot) {
            this.pathBuilder.setWebRoot(webRoot);
            return this;
        }

        public Builder storeName(String storeName) {
            this.pathBuilder.setStorename(storeName);
            return this;
        }

        public Builder shopParent(String shopParent) {
            this.pathBuilder.setShopParent(shopParent);
            return this;
        }

        public Builder shopAlias(String shopAlias) {
            this.pathBuilder.setShopAlias(shopAlias);
            return this;
        }

        public Builder filenamePathPart(String filenamePathPart) {
            this.pathBuilder.setFilenamePathPart(filenamePathPart);
            return this;
        }

        public Builder guid(String guid) {
            this.pathBuilder.setGuid(guid);
            return this;
        }

        /**
         * Builds both key and path from the current settings; it can be called more than once.
         */
        @Override
        public PublicFileAttribute build() {
            return new PublicFileAttribute(this.attributeKeyBuilder.build(), this.pathBuilder.build());
        }
    }
}

/*
 * Element kinds, where each constant is the factory for its own Element2 subclass and carries bit
 * flags. fromName turns a type name into a new element, ignoring case.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public enum ElementType implements ElementFactory
{
    GROUP (1) {
        @Override
        public Element2 createElement() {
            return new GroupElement();
        }
    },
    CATALOG (1) {
        @Override
        public Element2 createElement() {
            return new CatalogElement();
        }
    },
    PDF (1) {
        @Override
        public Element2 createElement() {
            return new PdfElement();
        }
    },
    OFFICE (4) {
        @Override
        public Element2 createElement() {
            return new MimeTypes();
        }
    },
    VIDEO (1) {
        @Override
        public Element2 createElement() {
            return new VideoElement();
        }
    },
    WEBSITE (2) {
        @Override
        public Element2 createElement() {
            return new ElementWebsite();
        }
    },
    USER_GROUP(1) {
        @Override
        public Element2 createElement() {
            return new UserGroupElement();
        }
    },
    IMAGEGALLERY (2) {
        @Override
        public Element2 createElement() {
            return new ImageGalleryElement();
        }
    };

    /**
     * A null or unmatched key yields a new CatalogElement, so callers never receive null; "pdf" or
     * "PDF" both produce a PdfElement.
     */
    public static Element2 fromName(String key)
    {
        if (key == null) {
            return CATALOG.createElement();
        } else {
            for (ElementType elementType : values()) {
                if (elementType.matchesName(key)) {
                    return elementType.createElement();
                }
            }
        }
        return CATALOG.createElement();
    }

    private boolean matchesName(String name)
    {
        return this.name().equalsIgnoreCase(name);
    }
    /**
     * Bit flags: 4 marks office formats and 2 marks web-based types, while 1 sets neither bit. So
     * only OFFICE is an office format, and only WEBSITE and IMAGEGALLERY are web based.
     */
    private int flags;

    public boolean isOfficeFormat() {return (flags & 4) == 4;}
    public boolean isWebBased() {return (flags & 2) == 2;}

    ElementType(int flags) {
        this.flags = flags;
    }
}

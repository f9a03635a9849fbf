/*
 * Abstract string transformation tagged with a ModifierType that says which part of an item it
 * targets; subclasses supply apply.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model;

public abstract class Modifier {

    /**
     * Tagged VOID and returns its input unchanged, so it can be used where no transformation is
     * wanted.
     */
    public static Modifier IDENTITY = new Modifier(ModifierType.VOID) {
        @Override
        public String apply(String value) {
            return value;
        }
    };
    private final ModifierType type;

    public Modifier(final ModifierType type) {
        this.type = type;
    }

    public ModifierType getType() {
        return type;
    }

    public abstract String apply(String value);

    public enum ModifierType {
        TITLE_MODIFIER,
        DESCRIPTION_MODIFIER,
        CONTENT_MODIFIER,
        VOID,
    }
}

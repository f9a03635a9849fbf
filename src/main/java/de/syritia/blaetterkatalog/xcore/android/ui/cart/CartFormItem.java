/*
 * Mutable holder for one field of the cart order form: its input kind, whether it is required, a
 * key and current value, a validator, a list of options and an int label key. The constructor sets
 * all seven fields, and each has a setter that replaces it. Getters return the stored references
 * as they are, so a caller that changes the options list changes the item's list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import java.util.ArrayList;
import java.util.List;

public final class CartFormItem {

    private Type type;
    private boolean required;
    private String key;
    private String value;
    private CartFormValidator validator;
    /**
     * The constructor always replaces this empty list with its argument, so the options can be
     * null if null is passed in.
     */
    private List<String> options = new ArrayList<>();
    private int labelKey;

    public CartFormItem(int labelKey, Type type, boolean required, List<String> options, String key, String value, CartFormValidator validator) {
        this.labelKey = labelKey;
        this.type = type;
        this.required = required;
        this.key = key;
        this.value = value;
        this.validator = validator;
        this.options = options;
    }

    public String getKey() {
        return key;
    }

    public int getLabelKey() {
        return labelKey;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean getRequired() {
        return required;
    }

    public Type getType() {
        return type;
    }

    public CartFormValidator getValidator() {
        return validator;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabelKey(int labelKey) {
        this.labelKey = labelKey;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setValidator(CartFormValidator validator) {
        this.validator = validator;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public enum Type {
        STRING, SELECTION, NUMBER_ONLY, HEADER, PHONE, EMAIL
    }
}

/*
 * Holds the id, image URL, size and position of a button read from a template node and exposes
 * them through the same name-based property and method protocol as TemplateArea. create returns
 * null unless button_id, button_url and a positive width and height are present. x and y start at
 * 0 and change only through properties or the setX/setY methods. TemplateArea reads buttonUrl as
 * its fallback image URL.
 */
package animation;

public final class TemplateButton extends BaseModel {


    private String buttonId;
    public String buttonUrl;
    private int width;
    private int height;
    private int x;
    private int y;

    /**
     * Size and position start at 0; create fills width and height right after construction.
     */
    private TemplateButton(String buttonId, String buttonUrl) {
        this.buttonId=buttonId;
        this.buttonUrl=buttonUrl;
        this.width=0;
        this.height=0;
        this.x=0;
        this.y=0;
    }

    /**
     * TemplateArea.create passes its own node here, so these width and height attributes are the
     * same ones the area itself uses.
     */
    private static boolean hasRequiredFields(XmlNode y) {
        return y != null && XmlUtil.hasAttribute(y, "button_id") && XmlUtil.hasAttribute(y, "button_url") &&
                XmlUtil.hasAttribute(y, "width") && ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "width"))) > 0 &&
                XmlUtil.hasAttribute(y, "height") && ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "height"))) > 0;
    }

    /**
     * Returns null for a null node or any missing or non-positive required field. Nothing is
     * logged here; the caller only sees a null button.
     */
    public static TemplateButton create(XmlNode y) {
        TemplateButton ret = null;
        if(hasRequiredFields(y)) {
            ret = new TemplateButton(ValueConverter.toStr(XmlUtil.getAttribute(y, "button_id")), ValueConverter.toStr(XmlUtil.getAttribute(y, "button_url")));
            ret.setWidth(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "width"))));
            ret.setHeight(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "height"))));
        }
        else {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns the value so invokeMethod can pass it back to the script caller.
     */
    private int setWidth(int w) {
        this.width = w;
        return w;
    }

    private int setHeight(int h) {
        this.height = h;
        return h;
    }

    @Override
    public final double setNumberProperty(String name, double value, boolean returnOldValue) {
        if(name != null) {
            switch(name) {
                case "_width": width = (int)value; return value;
                case "_height": height = (int)value; return value;
                case "_x": x = (int)value; return value;
                case "_y": y = (int)value; return value;
            }
        }

        return super.setNumberProperty(name, value, returnOldValue);
    }
    @Override
    public final Object setProperty(String name, Object value, boolean returnOldValue) {
        if(name != null) {
            switch(name) {
                case "_button_url": buttonUrl = ValueConverter.toStr(value); return value;
                case "_button_id": buttonId = ValueConverter.toStr(value); return value;
                case "_width": width = ValueConverter.toInt(value); return value;
                case "_height": height = ValueConverter.toInt(value); return value;
                case "_x": x = ValueConverter.toInt(value); return value;
                case "_y": y = ValueConverter.toInt(value); return value;
            }
        }

        return super.setProperty(name, value, returnOldValue);
    }
    @Override
    public final Object getProperty(String name, boolean give_error_msg_if_undefined, boolean return_class_if_undefined, boolean return_scoped_class_if_undefined) {
        if(name != null) {
            switch(name) {
                case "_button_url": return buttonUrl;
                case "_button_id": return buttonId;
                case "getButtonId": return new BoundMethod(this, "getButtonId");
                case "setWidth": return new BoundMethod(this, "setWidth");
                case "_width": return width;
                case "getWidth": return new BoundMethod(this, "getWidth");
                case "setHeight": return new BoundMethod(this, "setHeight");
                case "_height": return height;
                case "getHeight": return new BoundMethod(this, "getHeight");
                case "_x": return x;
                case "getX": return new BoundMethod(this, "getX");
                case "_y": return y;
                case "getY": return new BoundMethod(this, "getY");
                case "setX": return new BoundMethod(this, "setX");
                case "setY": return new BoundMethod(this, "setY");
                case "getButtonUrl": return new BoundMethod(this, "getButtonUrl");
            }
        }
        return super.getProperty(name, give_error_msg_if_undefined, return_class_if_undefined, return_scoped_class_if_undefined);
    }


    @Override
    public final double getNumberProperty(String name, boolean error_if_undefined, boolean not_inherited_only) {
        if(name != null) {
            switch(name) {
                case "_width": return width;
                case "_height": return height;
                case "_x": return x;
                case "_y": return y;
            }
        }

        return super.getNumberProperty(name, error_if_undefined, not_inherited_only);
    }

    @Override
    public final void writeState(PropertyWriter w) {
        w.register("_y");
        w.register("_x");
        w.register("_height");
        w.register("_width");
        w.register("_button_url");
        w.register("_button_id");
        super.writeState(w);
    }
    /**
     * setX and setY assign and return the converted int, while setWidth and setHeight go through
     * the private setters. Every setter reads args[0].
     */
    @Override public final Object invokeMethod(String name, Object[] args) {
        if(name != null) {
            switch(name) {
                case "setX": return x = ValueConverter.toInt(args[0]);
                case "getX": return x;
                case "setY": return y = ValueConverter.toInt(args[0]);
                case "getY": return y;
                case "getButtonUrl": return buttonUrl;
                case "getButtonId": return buttonId;
                case "setWidth": return setWidth(ValueConverter.toInt(args[0]));
                case "getWidth": return width;
                case "setHeight": return setHeight(ValueConverter.toInt(args[0]));
                case "getHeight": return height;
            }
        }
        return super.invokeMethod(name, args);
    }

}

/*
 * Builds rectangular template areas from XML template nodes and exposes their geometry, name and
 * image URL through a name-based property and method protocol. create validates the node, checks
 * its visibility window, and hands some names to other factories; otherwise it constructs a plain
 * area. It then applies optional x, y and an inline image URL and rebuilds the hit rectangle.
 * initRect derives that rectangle from x, y, width and height, grown on every side by
 * touchSizeFactor times lineWidth. The property, invokeMethod and writeState overrides map
 * underscore-prefixed names onto the fields and pass unknown names to MapArea.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public class TemplateArea extends MapArea {

    /**
     * All field setup lives in init, which is reached here only from the fallback branch of
     * create.
     */
    private TemplateArea(String name, TemplateButton button, int w, int h) {
        init(this, name, button, w, h);
    }

    /**
     * Leaves every field at its Java default (null name, zero size, touchSizeFactor 0), so isValid
     * stays false until init or the property setters fill them in.
     */
    public TemplateArea() {
    }

    /**
     * Multiplier of lineWidth by which initRect grows the hit rectangle on each side; init sets it
     * to 2.
     */
    private int touchSizeFactor;

    public String name;
    private TemplateButton button;
    private String inlineImageUrl;
    public int width;
    public int height;
    public int x;
    public int y;
    /**
     * Backs both the _visible property and the isVisible script method; init sets it to true.
     */
    public boolean visible2;

    /**
     * Fields are assigned after MapArea.initDefaults, and initRect runs last so the rectangle sees
     * the final size. x and y are forced to 0 here; create overwrites them and calls initRect
     * again.
     */
    protected static void init(TemplateArea area, String name, TemplateButton button, int w, int h) {

        area.touchSizeFactor = 2;  // default, can be overwritten through the _INCREASE_TOUCH_SIZE_FACTOR property

        MapArea.initDefaults(area);

        area.name = name;
        area.button = button;
        area.width = w;
        area.height = h;
        area.x = 0;
        area.y = 0;

        area.valid = true;
        area.visible2 = true;
        area.initRect();

    }

    private void initRect() {

        // initAreaForRect receives the unenlarged rectangle, and rect is then replaced by a grown
        // copy. Example: x=10, y=20, 100x50, factor 2, lineWidth 1 gives an offset of -2 to (8,18)
        // and a growth of 4 to 104x54, which is 2 units wider on every side.
        initAreaForRect(rect = new Rect2(new Vector2D(x, y), new Vector2D(width, height)));

        // enlarge the touch area on every side
        rect = rect.offset(-touchSizeFactor*lineWidth, -touchSizeFactor*lineWidth);
        rect = rect.enlarge(touchSizeFactor*2*lineWidth, touchSizeFactor*2*lineWidth);
    }

    /**
     * A null node fails. The && chain parses width and height only after confirming the attribute
     * exists, and both must parse to values above zero.
     */
    public static boolean hasRequiredFields(XmlNode y) {
        return y != null && XmlUtil.hasAttribute(y, "name") &&
                XmlUtil.hasAttribute(y, "width") && ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "width"))) > 0 &&
                XmlUtil.hasAttribute(y, "height") && ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "height"))) > 0;
    }

    /**
     * A null node counts as visible. Each bound applies only when its parsed value is above zero,
     * and both bounds are inclusive. With visibleFrom parsed as 1000, a clock of 999 hides the
     * area, while 1000 shows it.
     */
    public static boolean isVisibleNow(XmlNode y) {
        if(y == null) return true;
        try {
            double now = Clock.getInstance().calendar.getTimeInMillis();
            if(XmlUtil.hasAttribute(y,"visibleFrom")) {
                double from = BaseModel.parseDate(XmlUtil.getAttribute(y,"visibleFrom"));
                if(from > 0 && now < from) {
                    Log.debug("TemplateAreaButton", "Not yet visible");
                    return false;
                }
            }
            if(XmlUtil.hasAttribute(y,"visibleTo")) {
                double to = BaseModel.parseDate(XmlUtil.getAttribute(y,"visibleTo"));
                if(to >0 && now > to) {
                    Log.debug("TemplateAreaButton", "Not visible any more");
                    return false;
                }
            }
        }
        catch(Throwable e) {
            // Any failure while reading the clock or parsing a date ends here and falls through to
            // true, so an unreadable date never hides an area.
            Log.warn("TemplateAreaButton", "unable to parse visible");
        }

        return true;
    }

    static public TemplateArea create(CatalogModel h, XmlNode y) {

        // True only when a catalog model is given and its add-to-cart CTA type, lowercased, equals
        // "gif". It gates the [ADD2CART_CTA] branch below.
        boolean add2CartCTAisGIF = false;
        if(h != null) {
            String ctaType = h.getCTATypeAdd2Cart();
            if(ctaType != null) {
                add2CartCTAisGIF = ValueConverter.eq("gif", ctaType.toLowerCase());
            }
        }

        TemplateArea ret = null;
        if(hasRequiredFields(y) && isVisibleNow(y)) {
            Log.debug("TemplateArea", "template valid and visible");

            // Branches are tried in order and the first match wins. An inline_image whose URL ends
            // in gif goes to AnimationAsset before the CTA placeholder check, and any other
            // inline_image becomes a plain TemplateArea.
            if(ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "popup_video")) {
                ret = IdentifiedVideo.fromXml(y);
            }
            else if(ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "popup_image_gallery")) {
                ret = ImageGalleryArea.fromXml(y);
            }
            else if(ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "youtube_video")) {
                ret = SimpleVideo.fromXml(y);
            }
            else if(ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "inline_animation")) {
                ret = AnimationAsset.parse(y);
            }
            else if(ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "inline_image") && XmlUtil.hasAttribute(y, "url") && BaseModel.hasExtension(XmlUtil.getAttribute(y, "url"),"gif")) {
                ret = AnimationAsset.parse(y);
            }
            else if(add2CartCTAisGIF && ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "inline_image") && XmlUtil.hasAttribute(y, "url") && ValueConverter.eq(XmlUtil.getAttribute(y, "url"),"[ADD2CART_CTA]")) {
                // The placeholder URL becomes an animation only when the CTA type is gif.
                // Otherwise it falls to the plain branch and is stored as inlineImageUrl.
                ret = AnimationAsset.parse(y);
            }

            else {
                // button is null when the node lacks button_id, button_url or a positive size,
                // because TemplateButton.create then returns null.
                ret = new TemplateArea(ValueConverter.toStr(XmlUtil.getAttribute(y, "name")), TemplateButton.create(y), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "width"))), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "height"))));
            }

            // The specialised factories may return null; the node is then logged and create
            // returns null.
            if(ret != null) {
                // Applied after construction because init zeroed x and y. A missing attribute
                // keeps whatever value the factory left.
                if (XmlUtil.hasAttribute(y, "x")) ret.setX(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "x"))));
                if (XmlUtil.hasAttribute(y, "y")) ret.setY(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(y, "y"))));

                if (ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "inline_image")) {
                    if (XmlUtil.hasAttribute(y, "url")) {
                        ret.inlineImageUrl = XmlUtil.getAttribute(y, "url");
                    } else {
                        // The area is still returned. getImageResourceUrl then falls back to the
                        // button URL, or null.
                        Log.error("TemplateArea", "fatalog error: inline_image without url");
                    }
                }

                // Rebuilds the rectangle with the x and y just applied; the earlier initRect in
                // init used 0,0.
                ret.initRect();
            }
            else {
                Log.warn("TemplateArea", "error parsing template " + XmlUtil.getAttribute(y, "name") );
            }

        }
        else {
            // "header" templates are skipped without a warning
            if(!XmlUtil.hasAttribute(y, "name") || !ValueConverter.eq(XmlUtil.getAttribute(y, "name"), "header")) Log.warn("TemplateArea", "template invalid/invisible");
            // Invalid or invisible nodes, header included, yield null.
            ret = null;
        }
        return ret;
    }

    /**
     * Does not rebuild rect; callers must run initRect afterwards. It returns the value so
     * invokeMethod can hand it back.
     */
    private int setX(int i) {
        this.x = i;
        return i;
    }
    private int setY(int i) {
        this.y = i;
        return i;
    }

    @Override
    public double setNumberProperty(String name, double value, boolean returnOldValue) {
        if(name != null) {
            switch(name) {
                case "_width": width = (int)value; return value;
                case "_height": height = (int)value; return value;
                case "_x": x = (int)value; return value;
                case "_y": y = (int)value; return value;
                case "_INCREASE_TOUCH_SIZE_FACTOR": touchSizeFactor = (int)value; return value;
            }
        }

        return super.setNumberProperty(name, value, returnOldValue);
    }

    @Override
    public Object setProperty(String name, Object value, boolean returnOldValue) {
        if(name != null) {
            switch(name) {
                case "_width": width = ValueConverter.toInt(value); return value;
                case "_height": height = ValueConverter.toInt(value); return value;
                case "_x": x = ValueConverter.toInt(value); return value;
                case "_y": y = ValueConverter.toInt(value); return value;
                case "_INCREASE_TOUCH_SIZE_FACTOR": touchSizeFactor = ValueConverter.toInt(value); return value;
                case "_name": this.name = ValueConverter.toStr(value); return value;
                case "_inlineImageUrl": inlineImageUrl = ValueConverter.toStr(value); return value;
                case "_button": button = (TemplateButton)value; return value;
                case "_visible": visible2 = ValueConverter.toBoolean((Boolean)value); return value;
            }
        }

        return super.setProperty(name, value, returnOldValue);
    }

    @Override
    public Object getProperty(String name, boolean give_error_msg_if_undefined, boolean return_class_if_undefined, boolean return_scoped_class_if_undefined) {
        if(name != null) {
            switch(name) {
                case "_width": return width;
                case "getWidth": return new BoundMethod(this, "getWidth");
                case "_height": return height;
                case "getHeight": return new BoundMethod(this, "getHeight");
                case "_x": return x;
                case "getX": return new BoundMethod(this, "getX");
                case "_y": return y;
                case "getY": return new BoundMethod(this, "getY");
                case "_INCREASE_TOUCH_SIZE_FACTOR": return touchSizeFactor;
                case "_name": return this.name;
                case "getName": return new BoundMethod(this, "getName");
                case "_inlineImageUrl": return inlineImageUrl;
                case "setInlineImageUrl": return new BoundMethod(this, "setInlineImageUrl");
                case "_button": return button;
                case "getImageResourceUrl": return new BoundMethod(this, "getImageResourceUrl");
                case "initRect": return new BoundMethod(this, "initRect");
                case "setX": return new BoundMethod(this, "setX");
                case "setY": return new BoundMethod(this, "setY");
                case "shutdown": return new BoundMethod(this, "shutdown");
                case "_visible": return visible2;
                case "isVisible": return new BoundMethod(this, "isVisible");
                case "isValid": return new BoundMethod(this, "isValid");
                case "isMap": return new BoundMethod(this, "isMap");
            }
        }
        return super.getProperty(name, give_error_msg_if_undefined, return_class_if_undefined, return_scoped_class_if_undefined);
    }


    @Override
    public double getNumberProperty(String name, boolean error_if_undefined, boolean not_inherited_only) {
        if(name != null) {
            switch(name) {
                case "_width": return width;
                case "_height": return height;
                case "_x": return x;
                case "_y": return y;
                case "_INCREASE_TOUCH_SIZE_FACTOR": return touchSizeFactor;
            }
        }

        return super.getNumberProperty(name, error_if_undefined, not_inherited_only);
    }

    @Override
    public void writeState(PropertyWriter w) {
        w.register("_visible");
        w.register("_y");
        w.register("_x");
        w.register("_height");
        w.register("_width");
        w.register("_name");
        w.register("_inlineImageUrl");
        w.register("_button");
        w.register("_INCREASE_TOUCH_SIZE_FACTOR");

        super.writeState(w);
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        switch(name) {
            case "getWidth": return width;
            case "getHeight": return height;
            case "getX": return x;
            case "getY": return y;
            case "setX": return setX(ValueConverter.toInt(args[0]));
            case "setY": return setY(ValueConverter.toInt(args[0]));
            case "getImageResourceUrl": return getImageResourceUrl();
            case "shutdown": return ValueConverter.invoke(this, name, args);
            case "setInlineImageUrl": inlineImageUrl = ValueConverter.toStr(args[0]); return null;
            case "getName": return this.name;
            case "isVisible": return visible2;
            case "isMap": return ValueConverter.invoke(this, name, args);
            case "initRect": initRect(); return null;
            case "isValid": return ValueConverter.invoke(this, name, args);
        }
        return super.invokeMethod(name, args);
    }

    @Override
    public final boolean isMap() {
        return false;
    }

    /**
     * An inline URL, including the [ADD2CART_CTA] placeholder, takes precedence over the button
     * image. With neither set, the result is null.
     */
    public final String getImageResourceUrl() {
        if(inlineImageUrl != null) {
            return inlineImageUrl;
        }
        else if(button != null) {
            return button.buttonUrl;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        if(name != null && name.length() > 0 && width > 0 && height > 0) {
            return true;
        }
        else {
            return false;
        }
    }



    @Override
    public void shutdown() {
        super.shutdown();
        button = null;
    }

}

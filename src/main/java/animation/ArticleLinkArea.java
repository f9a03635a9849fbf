/*
 * Represents a clickable area on a page that links either to a plain URL or to a pair of JSON and
 * data URLs, built from an XML area element. fromXml fills the fields from attributes and child
 * elements, and isValid decides whether the result can be used. getProperty, invokeMethod and
 * setProperty expose fields and methods by string name to a dynamic binding layer, and pass any
 * name they don't handle, or a null name, to the superclass. writeState lists the underscore names
 * of the state fields, placed before the inherited ones.
 */
package animation;

public class ArticleLinkArea extends LinkArea {
   public String jsonUrl;
   public String dataUrl;
   private String tooltip;

   /**
    * Passes byte 0 to the superclass, resets the defaults, and then sets click and highlight
    * behaviour to "articlelink", so these two settings replace whatever the defaults set.
    */
   public ArticleLinkArea() {
      super((byte) 0);
      LinkArea.resetDefaults(this);
      this.setClickBehaviour("articlelink");
      this.setHighlightBehaviour("articlelink");
   }

   public static ArticleLinkArea fromXml(XmlNode xmlArea) {
      ArticleLinkArea linkArea = new ArticleLinkArea();
      // The shape type is settled before the coords are read, because setCoords needs it to read
      // them; with no type attribute, "rect" is used.
      String areaType = "rect";
      if(XmlUtil.hasAttribute(xmlArea, "type")) {
         areaType = XmlUtil.getAttribute(xmlArea, "type");
      }

      // Without a coords attribute setCoords is not called, so rect keeps the value it had after
      // construction.
      if(XmlUtil.hasAttribute(xmlArea, "coords")) {
         linkArea.setCoords(XmlUtil.getAttribute(xmlArea, "coords"), areaType);
      }

      if(XmlUtil.hasAttribute(xmlArea, "id")) {
         linkArea.id = XmlUtil.getAttribute(xmlArea, "id");
      }

      // Each child is read only when it exists and also has a value attribute; otherwise the field
      // is left unchanged, so jsonUrl, dataUrl and tooltip stay null.
      if(XmlQuery.hasChild(xmlArea, "url") && XmlUtil.hasAttribute(XmlUtil.getChildElement(xmlArea, "url"), "value")) {
         linkArea.url = XmlUtil.getAttribute(XmlUtil.getChildElement(xmlArea, "url"), "value");
      }

      if(XmlQuery.hasChild(xmlArea, "json_url") && XmlUtil.hasAttribute(XmlUtil.getChildElement(xmlArea, "json_url"), "value")) {
         linkArea.jsonUrl = XmlUtil.getAttribute(XmlUtil.getChildElement(xmlArea, "json_url"), "value");
      }

      if(XmlQuery.hasChild(xmlArea, "data_url") && XmlUtil.hasAttribute(XmlUtil.getChildElement(xmlArea, "data_url"), "value")) {
         linkArea.dataUrl = XmlUtil.getAttribute(XmlUtil.getChildElement(xmlArea, "data_url"), "value");
      }

      if(XmlQuery.hasChild(xmlArea, "tooltip") && XmlUtil.hasAttribute(XmlUtil.getChildElement(xmlArea, "tooltip"), "value")) {
         linkArea.tooltip = XmlUtil.getAttribute(XmlUtil.getChildElement(xmlArea, "tooltip"), "value");
      }

      return linkArea;
   }

   @Override
   public final boolean isValid() {
      // Needs both a rect and an id, and then either a url alone or both jsonUrl and dataUrl. For
      // example, url null, jsonUrl "a" and dataUrl null gives false.
      if(this.rect != null && this.id != null) {
         return this.url != null?true:this.jsonUrl != null && this.dataUrl != null;
      } else {
         return false;
      }
   }

   @Override
   public final Object getProperty(String name, boolean asAttr, boolean asConstructor, boolean asSetter) {
      if(name == null) {
         return super.getProperty(name, asAttr, asConstructor, asSetter);
      } else {
         // Method names return a BoundMethod wrapper for a later call, while underscore names
         // return the raw field value, including the private tooltip.
         switch(name) {
         case "getDataUrl":
            return new BoundMethod(this, "getDataUrl");
         case "_dataUrl":
            return this.dataUrl;
         case "getJsonUrl":
            return new BoundMethod(this, "getJsonUrl");
         case "getTooltip":
            return new BoundMethod(this, "getTooltip");
         case "getId":
            return new BoundMethod(this, "getId");
         case "setDataUrl":
            return new BoundMethod(this, "setDataUrl");
         case "_jsonUrl":
            return this.jsonUrl;
         case "_tooltip":
            return this.tooltip;
         case "setJsonUrl":
            return new BoundMethod(this, "setJsonUrl");
         case "setTooltip":
            return new BoundMethod(this, "setTooltip");
         case "isValid":
            return new BoundMethod(this, "isValid");
         default:
            return super.getProperty(name, asAttr, asConstructor, asSetter);
         }
      }
   }

   @Override
   public final Object invokeMethod(String method, Object[] args) {
      if(method == null) {
         return super.invokeMethod(method, args);
      } else {
         switch(method) {
         case "getDataUrl":
            return this.dataUrl;
         case "getJsonUrl":
            return this.jsonUrl;
         case "getTooltip":
            return this.tooltip;
         case "getId":
            return this.id;
         // Setters convert args[0] with toStringValue and return null, so the caller must pass at
         // least one argument; isValid goes through ValueConverter.callMethod.
         case "setDataUrl":
            this.dataUrl = ValueConverter.toStringValue(args[0]);
            return null;
         case "setJsonUrl":
            this.jsonUrl = ValueConverter.toStringValue(args[0]);
            return null;
         case "setTooltip":
            this.tooltip = ValueConverter.toStringValue(args[0]);
            return null;
         case "isValid":
            return ValueConverter.callMethod(this, method, args);
         default:
            return super.invokeMethod(method, args);
         }
      }
   }

   @Override
   public final void writeState(PropertyWriter array) {
      // The names are added before super.writeState, so this class's fields come before the
      // inherited ones in the list.
      array.add("_tooltip");
      array.add("_dataUrl");
      array.add("_jsonUrl");
      super.writeState(array);
   }

   @Override
   public final Object setProperty(String name, Object value, boolean asAttribute) {
      if(name == null) {
         return super.setProperty(name, value, asAttribute);
      } else {
         switch(name) {
         // The stored field holds the converted string, but the original value object is returned.
         case "_dataUrl":
            dataUrl = ValueConverter.toStringValue(value);
            return value;
         case "_jsonUrl":
            jsonUrl = ValueConverter.toStringValue(value);
            return value;
         case "_tooltip":
            tooltip = ValueConverter.toStringValue(value);
            return value;
         default:
            return super.setProperty(name, value, asAttribute);
         }
      }
   }
}

/*
 * Describes a template area for an image gallery, holding the pictures read from XML plus optional
 * picture width, picture height and aspect ratio. fromXml checks the required fields, builds the
 * area through the private constructor with the number of pic elements, and then adds a picture
 * for each pic that has both url and title. The picture array is created only when that count is
 * above zero, addImageGalleryPicture ignores pictures when there is no array, and shutdown
 * releases the array. The remaining overrides expose fields and methods by string name to the
 * binding layer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ImageGalleryArea extends TemplateArea {
   public ImageGalleryPictureArray imageGalleryPictures;
   public int picWidth;
   public int picHeight;
   private double aspectRatio;

   /**
    * pictureCount is an Object so that null, used when there are no pics, maps to 0. The count
    * only decides whether the array is created and does not size it.
    */
   private ImageGalleryArea(String name, TemplateButton button, int width, int height, Object pictureCount) {
      int count = ValueConverter.isEqual(pictureCount, (Object)null)?0:ValueConverter.toInt(pictureCount);
      TemplateArea.init(this, name, button, width, height);
      this.imageGalleryPictures = null;
      if(count > 0) {
         this.imageGalleryPictures = ImageGalleryPictureArray.create();
      } else {
         Log.warn("ImageGalleryTemplateArea", "have 0 pictures - will be invalid");
      }

      this.picWidth = 0;
      this.picHeight = 0;
      // These are reset to zero here, so fromXml must set them after construction.
      this.aspectRatio = 0.0;
   }

   private void addImageGalleryPicture(ImageGalleryPicture image) {
      if(this.imageGalleryPictures != null) {
         this.imageGalleryPictures.add(image);
      }
   }

   /**
    * Returns the stored value, which invokeMethod boxes as its result.
    */
   private double setAspectRatio(double aspectRatio) {
      return this.aspectRatio = aspectRatio;
   }

   public static ImageGalleryArea fromXml(XmlNode xml) {
      ImageGalleryArea imgTemplateArea = null;
      // Returns null when the required fields are missing.
      if(TemplateArea.hasRequiredFields(xml)) {
         if(XmlQuery.hasChild(xml, "pics") && XmlQuery.hasChild(XmlUtil.getChildElement(xml, "pics"), "pic")) {
            Log.debug("ImageGalleryTemplateArea", "have pics");
            // The count passed in covers every pic element, including those skipped later. For
            // example, three pics with one missing a title give an array holding two pictures, and
            // if all are invalid the array exists but is empty.
            imgTemplateArea = new ImageGalleryArea(ValueConverter.toStringValue(XmlUtil.getAttribute(xml, "name")),
                    TemplateButton.create(xml),
                    ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "width"))),
                    ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "height"))),
                    XmlUtil.getChildElements(XmlUtil.getChildElement(xml, "pics"), "pic").size);
            PropertyWriter children = XmlUtil.getChildElements(XmlUtil.getChildElement(xml, "pics"), "pic");

            for(int i = 0; i < children.size; i++) {
               XmlNode node = (XmlNode)children.get(i);
               ImageGalleryPicture picture;
               // url and title are required, while id and description are optional.
               if(XmlUtil.hasAttribute(node, "url") && XmlUtil.hasAttribute(node, "title")) {
                  picture = ImageGalleryPicture.create();
                  picture.setTitle(XmlUtil.getAttribute(node, "title"));
                  picture.setPath(XmlUtil.getAttribute(node, "url"));
                  if(XmlUtil.hasAttribute(node, "id")) {
                     picture.setIdent(XmlUtil.getAttribute(node, "id"));
                  }

                  if(XmlUtil.hasAttribute(node, "description")) {
                     picture.setDescription(XmlUtil.getAttribute(node, "description"));
                  }
               } else {
                  Log.warn("ImageGalleryTemplateArea", "xml invalid - check url und title");
                  picture = null;
               }

               if(picture != null) {
                  imgTemplateArea.addImageGalleryPicture(picture);
               }
            }
         } else {
            Log.debug("ImageGalleryTemplateArea", "have no pics");
            imgTemplateArea = new ImageGalleryArea(ValueConverter.toStringValue(XmlUtil.getAttribute(xml, "name")),
                    TemplateButton.create(xml),
                    ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "width"))),
                    ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "height"))),
               null);
         }

         // Applied only after construction, since the constructor resets these fields to zero;
         // each one is set only when its attribute is present.
         if(XmlUtil.hasAttribute(xml, "aspect_ratio")) {
            imgTemplateArea.setAspectRatio(XmlUtil.parseLooseDouble(XmlUtil.getAttribute(xml, "aspect_ratio")));
         }

         if(XmlUtil.hasAttribute(xml, "pic_width")) {
            imgTemplateArea.setPicWidth(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "pic_width"))));
         }

         if(XmlUtil.hasAttribute(xml, "pic_height")) {
            imgTemplateArea.setPicHeight(ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "pic_height"))));
         }
      } else {
         Log.warn("ImageGalleryTemplateArea", "skip invalid xml");
      }

      return imgTemplateArea;
   }

   private int setPicWidth(int width) {
      return this.picWidth = width;
   }

   private int setPicHeight(int height) {
      return this.picHeight = height;
   }

   @Override
   public final boolean isValid() {
      return super.isValid();
   }

   @Override
   public final void shutdown() {
      super.shutdown();
      if(this.imageGalleryPictures != null) {
         this.imageGalleryPictures.shutdown();
         this.imageGalleryPictures = null;
      }

   }

   @Override
   public final double setNumberProperty(String name, double value, boolean asAttribute) {
      if(name == null) {
         return super.setNumberProperty(name, value, asAttribute);
      } else {
         switch(name) {
         case "_pic_height":
            // The casts to int truncate the fractional part of the value.
            this.picHeight = (int) value;
            return value;
         case "_pic_width":
            this.picWidth = (int) value;
            return value;
         case "_aspect_ratio":
            this.aspectRatio = (double) value;
            return value;
         default:
            return super.setNumberProperty(name, value, asAttribute);
         }
      }
   }

   @Override
   public final Object setProperty(String name, Object value, boolean asAttribute) {
      if(name == null) {
         return super.setProperty(name, value, asAttribute);
      } else {
         switch(name) {
         // The value is cast straight to ImageGalleryPictureArray, so another type throws
         // ClassCastException.
         case "_imageGalleryPictures":
            this.imageGalleryPictures = (ImageGalleryPictureArray)value;
            return value;
         case "_pic_width":
            this.picWidth = ValueConverter.toInt(value);
            return value;
         case "_pic_height":
            this.picHeight = ValueConverter.toInt(value);
            return value;
         case "_aspect_ratio":
            this.aspectRatio = ValueConverter.toDouble(value);
            return value;
         default:
            return super.setProperty(name, value, asAttribute);
         }
      }
   }

   @Override
   public final Object getProperty(String name, boolean asAttr, boolean asConstructor, boolean asSetter) {
      // Underscore names return the raw field values, and method names return BoundMethod
      // wrappers, including ones for the private setters.
      if(name == null) {
         return super.getProperty(name, asAttr, asConstructor, asSetter);
      } else {
         switch(name) {
         case "setAspectRatio":
            return new BoundMethod(this, "setAspectRatio");
         case "setPicHeight":
            return new BoundMethod(this, "setPicHeight");
         case "shutdown":
            return new BoundMethod(this, "shutdown");
         case "_imageGalleryPictures":
            return this.imageGalleryPictures;
         case "getImageGalleryPictures":
            return new BoundMethod(this, "getImageGalleryPictures");
         case "_pic_width":
            return this.picWidth;
         case "setPicWidth":
            return new BoundMethod(this, "setPicWidth");
         case "getPicWidth":
            return new BoundMethod(this, "getPicWidth");
         case "addImageGalleryPicture":
            return new BoundMethod(this, "addImageGalleryPicture");
         case "getPicHeight":
            return new BoundMethod(this, "getPicHeight");
         case "_pic_height":
            return this.picHeight;
         case "isValid":
            return new BoundMethod(this, "isValid");
         case "_aspect_ratio":
            return this.aspectRatio;
         default:
            return super.getProperty(name, asAttr, asConstructor, asSetter);
         }
      }
   }

   @Override
   public final double getNumberProperty(String name, boolean full, boolean isInitialize) {
      if(name == null) {
         return super.getNumberProperty(name, full, isInitialize);
      } else {
         switch(name) {
         case "_pic_height":
            return (double)this.picHeight;
         case "_pic_width":
            return (double)this.picWidth;
         case "_aspect_ratio":
            return this.aspectRatio;
         default:
            return super.getNumberProperty(name, full, isInitialize);
         }
      }
   }

   @Override
   public final Object invokeMethod(String method, Object[] args) {
      // Unlike the other overrides, there is no null check here; switching on a null String throws
      // NullPointerException, so method must be non-null. Setters return the newly stored value
      // boxed, and shutdown and isValid go through ValueConverter.callMethod.
      switch(method) {
      case "setAspectRatio":
         return Double.valueOf(this.setAspectRatio(ValueConverter.toDouble(args[0])));
      case "setPicHeight":
         return Integer.valueOf(this.setPicHeight(ValueConverter.toInt(args[0])));
      case "shutdown":
      case "isValid":
         return ValueConverter.callMethod(this, method, args);
      case "getImageGalleryPictures":
         return this.imageGalleryPictures;
      case "getPicWidth":
         return Integer.valueOf(this.picWidth);
      case "setPicWidth":
         return Integer.valueOf(this.setPicWidth(ValueConverter.toInt(args[0])));
      case "addImageGalleryPicture":
         this.addImageGalleryPicture((ImageGalleryPicture)args[0]);
         return null;
      case "getPicHeight":
         return Integer.valueOf(this.picHeight);
      default:
         return super.invokeMethod(method, args);
      }
   }

   @Override
   public final void writeState(PropertyWriter array) {
      // Lists the gallery fields before the inherited ones, including the picture array itself.
      array.add("_pic_height");
      array.add("_pic_width");
      array.add("_aspect_ratio");
      array.add("_imageGalleryPictures");
      super.writeState(array);
   }
}

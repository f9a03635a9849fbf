/*
 * A button item that shows an animation, keyed by the asset's animation URL.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ButtonAnimationArea extends ButtonItem {

    public ButtonAnimationArea(final AnimationAsset animationAsset) {
        super();
        
        ButtonItem.init(this, animationAsset);
        // It starts at 1.0, unlike AnnotationImageArea's 0.0, so no fade-in ramp applies.
        this.fadeIn = 1.0;

        final String animationUrl = animationAsset.steAnimation_url;
        Log.debug("ButtonAnimationArea", "GIF: animation resourceUrl = " + animationUrl);

        resourceKey = ImageResourceUrlKey.fromUrl(animationUrl);
    }
}

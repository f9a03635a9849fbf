/*
 * Names imprint.html as the page, takes its title from the string lookup, and builds a script that
 * sets the style of every h2 heading and every link to the base tint colour.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class ImprintPage extends HtmlFragment {

    @Override
    protected String getInjectedScript() {
        int color = ContextCompat.getColor(getContext(), R.color.base_tint_color);
        // toHexString turns the ARGB int into hex, for example opaque red 0xFFFF0000 becomes
        // "ffff0000", and the substring below keeps "ff0000". Leading zeros are not padded, so the
        // two-character cut relies on an alpha byte of at least 0x10.
        String colorStr = Integer.toHexString(color);
        // drop the alpha part of the ARGB value
        colorStr = colorStr.substring(2, colorStr.length());

        // tint all h2 headings and links with the app color
        String script = "";
        script += "var h2Elements = document.getElementsByTagName('h2');";
        script += "for(var i = 0; i < h2Elements.length; i++) {";
        script += "h2Elements[i].setAttribute('style', 'color: #" + colorStr + "');}";

        script += "var aElements = document.getElementsByTagName('a');";
        script += "for(var i = 0; i < aElements.length; i++) {";
        script += "aElements[i].setAttribute('style', 'color: #" + colorStr + "');}";


        return script;
    }

    @Override
    protected String getTitleText() {
        // Falls back to an empty title while appComponent is null.
        return appComponent != null ? appComponent.getStringLookup().getText(R.string.sidebar_menu_item_imprint) : "";
    }

    @Override
    protected String getPageName() {
        return "imprint.html";
    }
}

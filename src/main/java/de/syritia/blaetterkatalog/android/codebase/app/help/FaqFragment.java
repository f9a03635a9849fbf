/*
 * Supplies the FAQ page to the shared HTML help dialog: the page name "faq.html", a localized
 * title, and a script that recolors the FAQ questions with the app's tint color.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class FaqFragment extends HtmlFragment {

  @Override
  protected String getPageName() {
    return "faq.html";
  }

  @Override
  protected String getTitleText() {
    // Without a session there is no string lookup, so the title falls back to empty.
    if (appComponent != null) {
      return appComponent.getStringLookup().getText(R.string.sidebar_menu_item_faq);
    }

    return "";
  }


  @Override
  protected String getInjectedScript() {

    int colorCode = ContextCompat.getColor(getContext(), R.color.base_tint_color);
    String hexColor = Integer.toHexString(colorCode);
    // getColor returns an ARGB int, so an opaque tint 0xFF3366CC gives "ff3366cc", and dropping
    // the first two characters (alpha) leaves "3366cc" for the CSS below.
    String formattedHexColor = hexColor.substring(2, hexColor.length());

    String script = "$(\'.faqquestion\').css(\'border\', \'1px solid #" + formattedHexColor + "\');";
    script = script + "$(\'.faqquestion\').css(\'color\', \'#" + formattedHexColor + "\');";

    // A style element is appended to the head because a :hover rule and !important cannot be set
    // through the .css() calls above.
    script = script + "var styleNode = document.createElement(\'style\'); styleNode.type = \'text/css\';";

    script = script + "styleNode.innerHTML = \'.faqaktiv { background-color: #" + formattedHexColor + " !important; } ";
    script = script + ".faqquestion:hover { background-color: #F7F7F7; cursor: default; }\';";
    script = script + "document.getElementsByTagName(\'head\').item(0).appendChild(styleNode);";

    return script;
  }
}

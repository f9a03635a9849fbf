/*
 * Turns an HTML fragment into a stream of ContentItems. It wraps the fragment in a root element,
 * parses it as XML with the DOM API, and walks the resulting tree. parse2 builds the document and
 * starts walk at the root. walk checks whether an element still holds block markup; if it does, it
 * splits the children into a leading text run and the blocks that follow. handleNode recurses into
 * div and p, and turns img and iframe into IMAGE, TRACKING_PIXEL or WEB items. Text is serialized
 * back to markup with toXml and stripped of its outer wrapper tags.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem.ContentType;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.IoUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomParser {

    /**
     * Returns the index of the first div, p, img or iframe among the direct children, or -1 when
     * there is none. walk uses this index to separate the leading text run from the blocks.
     */
    private int findFirstBlock(final NodeList nodeList) {
        for(int i=0; i<nodeList.getLength(); i++) {
            final Node item = nodeList.item(i);
            if(isBlock(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * div and p recurse through walk; img and iframe become media items. A node has only one name,
     * so at most one branch runs. Text nodes and other elements return false, and the caller emits
     * them as text.
     */
    private boolean handleNode(final ObservableEmitter<ContentItem> emitter, final Node node) {
        boolean handled = false;
        if (isDiv(node) || isParagraph(node)) {
            walk(emitter, (Element) node);
            handled = true;
        }
        if (isImg(node)) {
            emitImage(emitter, (Element) node);
            handled = true;
        }
        if (isIframe(node)) {
            emitWeb(emitter, (Element) node);
            handled = true;
        }
        return handled;
    }

    /**
     * Checks whether nested blocks remain once the element's own outer root, p or div tag is
     * removed. For example, "<div><img src='a'/></div>" strips to the img tag, which gives true,
     * while "<p>Hi</p>" strips to "Hi", which gives false. A null result counts as markup.
     */
    private boolean hasMarkup(final Node node) {
        final String xml = toXml(node);
        final String content = stripTags(xml);
        return content == null || (content.contains("<p") || content.contains("<div") || content.contains("<img") || content.contains("<iframe"));
    }

    /**
     * Elements are serialized with their tags, so inline markup such as <b> survives. Other nodes
     * contribute their raw value. Empty results emit nothing.
     */
    private void emitText(final ObservableEmitter<ContentItem> emitter, final Node node) {
        if (isElement(node) && StringUtils.isNotEmpty(toXml(node))) {
            emitter.onNext(ContentItem.create(toXml(node), ContentType.TEXT));
        } else {
            if (StringUtils.isNotEmpty(node.getNodeValue())) {
                emitter.onNext(ContentItem.create(node.getNodeValue(), ContentType.TEXT));
            }
        }
    }

    /**
     * Tag names are compared case-insensitively, so DIV and div both count. The p, img and iframe
     * checks follow the same rule.
     */
    private boolean isDiv(final Node node) {
        return node instanceof Element && node.getNodeName().equalsIgnoreCase("div");
    }

    private boolean isIframe(final Node item) {
        return item instanceof Element && item.getNodeName().equalsIgnoreCase("iframe");
    }

    /**
     * Creates a string representation of the given node contents.
     *
     * @param container The node containing the data.
     * @return May be null, when an error occurred.
     */
    private static String toXml(final Node container) {
        final StringWriter writer = new StringWriter();
        final StreamResult result = new StreamResult(writer);
        // A new factory and transformer are created on every call, so nothing is shared between
        // calls.
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            final Transformer transformer = transformerFactory.newTransformer();
            // The XML declaration is left out so that serialized nodes can be concatenated and
            // emitted as text.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(container), result);
            return result.getWriter().toString();
        } catch (TransformerException e) {
            return null;
        }
    }

    /**
     * Removes at most one leading and one trailing tag of each kind, in the order root, p, div.
     * For example, "<div><p>Hi</p></div>" becomes "<p>Hi</p>", because the p pass runs before the
     * div tag is gone. Empty or null input returns null.
     */
    private String stripTags(final String tags) {
        if (StringUtils.isEmpty(tags)) {
            return null;
        }

        return tags.replaceFirst("^<root>", "").replaceFirst("</root>$", "")
                .replaceFirst("^<p.*?>", "").replaceFirst("</p>$", "")
                .replaceFirst("^<div.*?>","").replaceFirst("</div>$", "");
    }

    /**
     * These four tags break a run of inline content into separate items.
     */
    private boolean isBlock(final Node node) {
        return isDiv(node) || isParagraph(node) || isImg(node) || isIframe(node);
    }

    private boolean isParagraph(final Node node) {
        return node instanceof Element && node.getNodeName().equalsIgnoreCase("p");
    }

    /**
     * An iframe without src produces nothing. Width and height are set only when they parse to
     * positive integers.
     */
    private void emitWeb(final ObservableEmitter<ContentItem> e, final Element orig) {
        ContentItem contentItem = null;
        if (orig.hasAttribute("src")) {
            contentItem = ContentItem.create(orig.getAttribute("src"), ContentType.WEB);
            if (getWidth(orig) > 0) {
                contentItem.setWidth(getWidth(orig));
            }
            if (getHeight(orig) > 0) {
                contentItem.setHeight(getHeight(orig));
            }
        }

        if (contentItem != null) {
            e.onNext(contentItem);
        }
    }

    /**
     * A missing or non-numeric width, such as "100%" or "100px", yields 0, which callers treat as
     * unknown. getHeight below follows the same rule.
     */
    private int getWidth(final Element orig) {
        if (orig.hasAttribute("width")) {
            try {
                return Integer.valueOf(orig.getAttribute("width"));
            } catch (final NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private int getHeight(final Element orig) {
        if (orig.hasAttribute("height")) {
            try {
                return Integer.valueOf(orig.getAttribute("height"));
            } catch (final NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private boolean isElement(final Node node) {
        return node instanceof Element;
    }

    /**
     * Both dimensions must be exactly 1; a width of 1 alone is not enough.
     */
    private boolean isOnePixel(final Element element) {
        return getWidth(element) == 1 && getHeight(element) == 1;
    }

    /**
     * Empty input fails at once with an error Observable. Otherwise parsing is deferred until
     * subscription and runs again for each subscriber.
     */
    public Observable<ContentItem> parse2(final String content) {
        if (StringUtils.isEmpty(content)) {
            return Observable.error(new IllegalArgumentException("Feed content must not be null or empty."));
        }
        return Observable.create(new ObservableOnSubscribe<ContentItem>() {
            @Override
            public void subscribe(final ObservableEmitter<ContentItem> emitter) throws Exception {
                // The root wrapper gives the document a single top-level element, since several
                // sibling tags alone are not well-formed XML. Newlines are removed so that line
                // breaks between tags do not become text nodes; "<p>A</p>\n<p>B</p>" yields a root
                // with exactly two p children.
                final String wrappedContent = stripNewlines("<?xml version=\"1.0\"?><root>" + content + "</root>");
                final ByteArrayInputStream stream = new ByteArrayInputStream(wrappedContent.getBytes("UTF-8"));
                try {
                    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    final DocumentBuilder builder = factory.newDocumentBuilder();
                    final Document document = builder.parse(stream);
                    // Merges adjacent text nodes, so each run of text is a single child.
                    document.getDocumentElement().normalize();

                    // iteration starts here
                    walk(emitter, document.getDocumentElement());
                    emitter.onComplete();
                } catch (final Exception e) {
                    // Any parse failure, for example an unescaped ampersand, reaches the
                    // subscriber wrapped in IllegalArgumentException, and onComplete is not
                    // called.
                    emitter.onError(new IllegalArgumentException(e));
                } finally {
                    // The stream is closed whether parsing succeeded or failed.
                    IoUtils.close(stream);
                }
            }
        });
    }

    /**
     * Walks through the given element and creates content items while iterating over the data.
     *
     * @param emitter The emitter the created items should be emitted on.
     * @param element The element to walk through.
     */
    void walk(final ObservableEmitter<ContentItem> emitter, final Element element) {
        // An element with no nested blocks is emitted whole as one TEXT item that keeps its inline
        // tags. For example, <p>Hi <b>you</b></p> yields "Hi <b>you</b>".
        if (!hasMarkup(element)) {
            final String content = stripTags(toXml(element));
            if (!StringUtils.isEmpty(content)) {
                emitter.onNext(ContentItem.create(content, ContentType.TEXT));
            }
        } else {
            final NodeList children = element.getChildNodes();
            final int firstBlockIndex = findFirstBlock(children);

            // If at least one block is found (DIV, P, IMG, IFRAME) ...
            if (firstBlockIndex >= 0) {
                // First combine all nodes before the first block into a single TEXT item.
                final StringBuilder sb = new StringBuilder();
                // For "Hi <b>x</b><p>y</p>", the first item is TEXT "Hi <b>x</b>", after which the
                // p is walked.
                for(int i=0; i<firstBlockIndex; i++) {
                    sb.append(toXml(element.getChildNodes().item(i)));
                }
                if (StringUtils.isNotEmpty(sb.toString())) {
                    emitter.onNext(ContentItem.create(sb.toString(), ContentType.TEXT));
                }

                // Then handle all blocks - if any text fragments are there, they are regarded as TEXT, nested
                // blocks are parsed as the appropriate media element.
                for(int i=firstBlockIndex; i<element.getChildNodes().getLength(); i++) {
                    final Node item = element.getChildNodes().item(i);
                    // Inline nodes after the first block are not merged. Each node that handleNode
                    // rejects becomes its own TEXT item through emitText.
                    if(!handleNode(emitter, item)) {
                        emitText(emitter, item);
                    }
                }
            } else {
                // This branch runs when the block tags that hasMarkup saw sit deeper than the
                // direct children. For example, <p><b><img src='a'/></b></p> emits the bold
                // element, with its image inside, as a single TEXT item.
                final String content = stripTags(toXml(element));
                if (!StringUtils.isEmpty(content)) {
                    emitter.onNext(ContentItem.create(content, ContentType.TEXT));
                }
            }
        }
    }

    /**
     * An image without src emits nothing. A 1x1 image becomes a TRACKING_PIXEL with no size; any
     * other image becomes IMAGE with any positive declared width and height.
     */
    private void emitImage(final ObservableEmitter<ContentItem> e, final Element orig) {
        ContentItem contentItem = null;
        if (orig.hasAttribute("src")) {
            if (isTrackingPixel(orig)) {
                contentItem = ContentItem.create(orig.getAttribute("src"), ContentType.TRACKING_PIXEL);
            } else {
                contentItem = ContentItem.create(orig.getAttribute("src"), ContentType.IMAGE);
                if (getWidth(orig) > 0) {
                    contentItem.setWidth(getWidth(orig));
                }
                if (getHeight(orig) > 0) {
                    contentItem.setHeight(getHeight(orig));
                }
            }
        }

        if (contentItem != null) {
            e.onNext(contentItem);
        }
    }

    private boolean isTrackingPixel(final Element element) {
        return isOnePixel(element);
    }

    private boolean isImg(Node node) {
        return node instanceof Element && node.getNodeName().equalsIgnoreCase("img");
    }

    /**
     * Drops every CR and LF and joins the lines directly, with no space, so "a\nb" becomes "ab".
     */
    String stripNewlines(final String content) {
        return content.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
    }
}
